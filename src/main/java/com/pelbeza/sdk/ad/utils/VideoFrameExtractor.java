package com.pelbeza.sdk.ad.utils;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

/**
 * ☆视频帧提取类
 */
public class VideoFrameExtractor {
    /**
     * ☆提取视频帧图像
     *
     * @param videoFilePath 视频文件路径
     * @return 图像
     */
    public static Bitmap extractFrame(String videoFilePath) {
        // MediaMetadataRetriever 用于从媒体文件中检索帧和元数据
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        // 设置要解析的视频文件路径
        retriever.setDataSource(videoFilePath);

        // 获取指定时间点的帧画面
        return retriever.getFrameAtTime(0);
    }
}
