package com.pelbeza.sdk.ad.utils;

import android.view.MotionEvent;
import android.view.View;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.utils.display.AdDisplayCache;
import com.pelbeza.sdk.core.utils.CoreUtils;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.async.handler.AsyncExecutor;

/** 蒙层触摸监听器。
 * <p> 处理蒙层的触摸事件，负责：
 * <ul>
 *   <li>记录点击信息</li>
 *   <li>隐藏并移除被触摸的视图</li>
 *   <li>延迟恢复另一视图的可见性</li>
 * </ul>
 * <p>
 */

public final class OverlayTouchListener implements View.OnTouchListener {
    //传进来的参数
    final AdClickHandler owner;
    final View touchedView;
    final View overlayView;
    //中间变量
    boolean wasVisible;
    TouchData clickInfo;

    public OverlayTouchListener(AdClickHandler owner, View touchedView, View overlayView) {
        this.owner = owner;
        this.touchedView = touchedView;
        this.overlayView = overlayView;
        this.wasVisible = false;
        this.clickInfo = null;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {

        if (AdDisplayCache.hasRecord(owner.trackingId, owner.placementId)) {//若重复点击
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                   StringFog.a(new byte[]{}, new byte[]{}));
            AdDisplayCache.markShown(owner.trackingId ,owner.placementId); // 标记为已点击

            clickInfo = new TouchData();
            clickInfo.width = touchedView.getWidth();
            clickInfo.height = touchedView.getHeight();
            clickInfo.downTime = 0;
            clickInfo.upTime = 0;
        } else {
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                    StringFog.a(new byte[]{}, new byte[]{}));
            owner.listener.onAdClick(null);
        }
        boolean visible  = overlayView.getVisibility() == View.VISIBLE;
        wasVisible = visible;
        overlayView.setVisibility(View.GONE);

        touchedView.setVisibility(View.GONE);
        CoreUtils.removeSelfFromParent(touchedView);

        //延迟恢复可见
        if (wasVisible) {
            AsyncExecutor.runDelayed(new OverlayRestoreRunnable(this), 5L);
        }
        return false;
    }
}
