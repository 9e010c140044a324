/*
 * Plays an ad's local video file in a NativeVideoTextureView wrapped in a centred LinearLayout.
 * getOrCreateLayout builds that pair once and keeps it in view and videoView. playVideo then
 * starts, resumes or reopens playback, while pause, skipVideo, resumePlayback and stopPlayback
 * forward to videoView, so all of them need a player to have been built first. nativeMode is read
 * only at the moment a player is built.
 */
package com.pelbeza.sdk.ad.api.view;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.components.NativeVideoTextureView;
import com.pelbeza.sdk.ad.nativ.fit.APINativeBase;
import com.pelbeza.sdk.ad.nativ.fit.APNativeVideoListener;
import com.pelbeza.sdk.core.utils.LogUtils;

import java.io.File;

/**
 * 原生广告视频播放
 */
public class NativeVideoPlayer {

    private static final String TAG = StringFog.decrypt(new byte[]{}, new byte[]{});

    public final APIBaseAD adData;
    public final Context context;
    public final APNativeVideoListener callback;
    public final APINativeBase nativeAd;
    public boolean looping = false;
    public boolean nativeMode = false;
    public View view; //播放器的视图
    public NativeVideoTextureView videoView; //视频播放器

    public NativeVideoPlayer(Context context, APINativeBase nativeAd, APIBaseAD adData, APNativeVideoListener callback) {
        this.adData = adData;
        this.context = context;
        this.nativeAd = nativeAd;
        this.callback = callback;
    }

    /**
     * Affects only players built after this call, since setNative is applied when a player is
     * created.
     */
    private void setNativeMode(boolean nativeMode) {
        this.nativeMode = nativeMode;
    }


    /**
     * Builds a new player on every call and replaces videoView, but does not store the wrapper in
     * view.
     */
    private View createVideoLayout(int screenWidth, int heightVideo) {
        videoView = new NativeVideoTextureView(context, nativeAd, adData, callback);
        videoView.setNative(nativeMode);
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.addView(videoView, new ViewGroup.LayoutParams(screenWidth, heightVideo));
        return linearLayout;
    }

    private void pause() {
        videoView.pause();
    }


    private void skipVideo() {
        videoView.setSkipStatus(true);
    }


    //重用
    private View getOrCreateLayout(int screenWidth, int heightVideo) {
        // Builds once; later calls return the same wrapper even when different sizes are passed.
        if (view == null) {
            videoView = new NativeVideoTextureView(context, nativeAd, adData, callback);
            videoView.setNative(nativeMode);
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setGravity(Gravity.CENTER);
            linearLayout.addView(videoView, new ViewGroup.LayoutParams(screenWidth, heightVideo));
            view = linearLayout;
        }
        return view;
    }

    //开始播放
    private void playVideo(boolean looping) {
        this.looping = looping;
        NativeVideoTextureView player = this.videoView;
        // Built with Uri.fromFile from the ad's video path, so it is always a file Uri and is
        // compared against videoUri below.
        Uri uri = Uri.fromFile(new File(adData.getVideoPath()));
        boolean loop = this.looping;
        String tag = NativeVideoTextureView.TAG;
        LogUtils.i(tag, StringFog.decrypt(new byte[]{}, new byte[]{}) + uri
                + StringFog.decrypt(new byte[]{}, new byte[]{}) + loop);
        player.playCompleted = false;
        if (player.mediaPlayer != null) {
            LogUtils.i(tag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            // With an existing media player and the same Uri, that player is reused. The mute
            // state is reapplied and looping is updated, and if it was not playing it is restarted
            // and the listener is told of the resume at the current position.
            if (player.videoUri.equals(uri)) {
                // 同一视频：继续播放
                LogUtils.i(tag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                player.setMutePlay(player.muted);
                if (player.mediaPlayer.isPlaying()) {
                    player.mediaPlayer.setLooping(loop);
                    LogUtils.i(tag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                } else {
                    player.mediaPlayer.setLooping(loop);
                    player.startPlay();
                    if (player.videoListener != null) {
                        double position = player.getCurrentPosition();
                        player.videoListener.onVideoResume(player.nativeBase, null, position);
                    }
                }
            } else {
                // 换了视频：释放后重新打开
                player.videoUri = uri;
                LogUtils.i(tag, StringFog.decrypt(new byte[]{}, new byte[]{}));
                player.release();
                player.openVideo(loop);
            }
        } else {
            player.videoUri = uri;
            LogUtils.i(tag, StringFog.decrypt(new byte[]{}, new byte[]{}));
            player.openVideo(loop);
        }
        // videoUri and looping are assigned again on every path before updatePlayState, so the
        // player's fields match this call's arguments whichever branch ran.
        player.videoUri = uri;
        player.looping = loop;
        player.updatePlayState();
    }


    private void resumePlayback() {
        videoView.resume();
    }

    private void stopPlayback() {
        videoView.stop();
    }
}
