package com.pelbeza.sdk.ad.utils;

import android.view.View;
import android.view.ViewGroup;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.LogUtils;

/**容器（rootView）对子视图的增删事件进行监听，一旦有新子视图加入，就把输入蒙层 horizentalLayout 重新移到子视图列表的最后，确保它始终叠在最顶层，从而继续阻断触摸事件。
 *
 */
public final class HierarchyChangeListener implements ViewGroup.OnHierarchyChangeListener {
    final AdClickHandler owner;
    final View overlayView;
    final ViewGroup rootView;
    public HierarchyChangeListener(AdClickHandler owner, View overlayView, ViewGroup rootView) {
        this.owner = owner;
        this.overlayView = overlayView;
        this.rootView = rootView;
    }

    @Override
    public final void onChildViewAdded(View parent, View child) {
        if (child.getTag() != null && child.getTag().equals(StringFog.a(new byte[]{}, new byte[]{}))) {
            //若为蒙板本身add，则跳过操作
            LogUtils.i(StringFog.a(new byte[]{}, new byte[]{}),
                    StringFog.a(new byte[]{}, new byte[]{}));
            return;
        }
        if (overlayView != null && overlayView.getParent() != null) {
            rootView.removeView(overlayView);
            rootView.addView(overlayView);
        }
    }

    @Override
    public final void onChildViewRemoved(View parent, View child) {

    }
}
