package com.pelbeza.sdk.ad.utils;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.ad.api.APIBaseAD;
import com.pelbeza.sdk.ad.api.TouchData;
import com.pelbeza.sdk.ad.utils.display.AdDisplayCache;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.LogUtils;

/** 广告点击处理器，负责管理广告视图的触摸事件。
 * <p> 该类包含：
 * <ul>
 *   <li>管理广告视图的触摸事件监听</li>
 *   <li>处理透明覆盖层的触摸事件</li>
 * </ul>
 * <p>
 */

public class AdClickHandler {
  private static final String TAG = StringFog.a(new byte[]{}, new byte[]{});

    public final String trackingId;
    public final String placementId;

    final ClickListener listener;

    public AdClickHandler(String trackingId, String placementId, ClickListener listener) {
        this.listener = listener;
        this.trackingId = trackingId;
        this.placementId = placementId;
    }



    private boolean isTracked() {
        return AdDisplayCache.hasRecord(trackingId, placementId);
    }

    /**
     * ☆绑定透明覆盖层的触摸事件
     * @param view            目标视图
     * @param touchStartPoint 触摸后需恢复显示的视图
     */
    private void bindOverlayTouch(View view, View touchStartPoint) {
        view.setClickable(false);
        view.setOnTouchListener(new OverlayTouchListener(this, view, touchStartPoint));
    }

    /**
     * ☆绑定点击事件监听器
     * @param view 需要绑定的视图
     */
    public final void bindClickListener(View view) {
        if (view == null) {
            return;
        }
        //点击状态
        view.setClickable(false);
        final TouchData touchData = new TouchData();
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
                if (AdDisplayCache.hasRecord(trackingId, placementId)) {
                    LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                            StringFog.a(new byte[]{}, new byte[]{}));
                    AdDisplayCache.markShown(trackingId, placementId); // 标记为已点击
                    return false;
                }
                LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                        StringFog.a(new byte[]{}, new byte[]{}));

                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    touchData.x = (int) event.getX(); //按下时的坐标
                    touchData.y = (int) event.getY();
                }
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    touchData.clickX = (int) event.getX(); //抬起时的坐标
                    touchData.clickY = (int) event.getY();
                    listener.onAdClick(touchData);   //触发点击事件
                }

                return true;
            }
        });
    }

    /**
     * ☆在广告位置上覆盖一层视图，拦截点击事件
     *
     * @param view       原始视图
     * @param adBaseInfo 广告基础信息
     * @param bannerView 横幅视图
     */
    private void showOverlay(ViewGroup view, APIBaseAD adBaseInfo, View bannerView) {
        //对传入的参数进行判空
        if (view == null || bannerView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) view.getRootView();
        if (parent == null) {
            return;
        }
        TouchOverlay overlay = new TouchOverlay(APCore.getContext());
        ViewClickCallback callback = new ViewClickCallback(this, bannerView, adBaseInfo, view);
        //获取banner在父布局中的位置，之后将覆盖图层放在这个位置
        Rect rect = new Rect();
        Point offset = new Point();
        view.getGlobalVisibleRect(rect, offset);
        final FrameLayout horizentalLayout = new FrameLayout(overlay.context);
        horizentalLayout.setBackgroundColor(Color.parseColor(StringFog.a(new byte[]{}, new byte[]{})));
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(view.getWidth(), view.getHeight());
        horizentalLayout.setLayoutParams(params);
        horizentalLayout.setTag(TouchOverlay.TAG);
        TouchOverlay.setViewPosition(horizentalLayout, overlay.originX = offset.x, overlay.originY = offset.y);
        //按照缩放比例设置覆盖层
        horizentalLayout.setScaleX(overlay.scaleX);
        horizentalLayout.setScaleY(overlay.scaleY);
        horizentalLayout.setOnTouchListener(new TouchOverlay.DelegatingTouchListener(overlay, callback));
        // 将蒙层添加到根视图上
        parent.addView(horizentalLayout);
        parent.setOnHierarchyChangeListener(new HierarchyChangeListener(this, horizentalLayout, parent));
    }

    /** 点击事件监听器接口。
     */
    public interface ClickListener {
        void onAdClick(TouchData inputPoint);
    }
}
