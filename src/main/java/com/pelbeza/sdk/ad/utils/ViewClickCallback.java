package com.pelbeza.sdk.ad.utils;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.utils.display.AdDisplayCache;
import com.pelbeza.sdk.core.utils.LogUtils;
import com.pelbeza.sdk.core.utils.ViewUtils;

/**用一个接口回调实现点击事件的传递
 *
 */
public final class ViewClickCallback implements TouchOverlay.OnTouchEventHandler {
    final AdClickHandler owner;
    final View target;
    final APIBaseAD ad;
    final ViewGroup container;

    public ViewClickCallback(AdClickHandler owner, View target, APIBaseAD ad, ViewGroup container) {
        this.owner = owner;
        this.target = target;
        this.ad = ad;
        this.container = container;
    }

    @Override
    public final boolean onTouchConsume(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            float rawX = event.getRawX();
            float rawY = event.getRawY();
            //按下位置落在目标视图内
            if(ViewUtils.isPointInView(target, rawX, rawY)) {
                if (AdDisplayCache.hasRecord(owner.trackingId, owner.placementId)) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                           StringFog.a(new byte[]{}, new byte[]{}));
                    AdDisplayCache.markShown(owner.trackingId ,owner.placementId); // 标记为已点击
                }

                if (ad != null) {
                    TouchData touchData = new TouchData();
                    touchData.clickX = (int)event.getX(); //按下时的坐标同时作为点击坐标
                    touchData.clickY = (int)event.getY();
                    touchData.y = (int)event.getY();  //按下时的坐标
                    touchData.x = (int)event.getX();

                    touchData.width = container.getWidth();  //广告宽度
                    touchData.height = container.getHeight(); //广告高度
                    ad.handleClick(touchData);
                }
                return true;
            }
        }
        return false;
    }
}
