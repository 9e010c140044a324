package com.pelbeza.sdk.ad.utils;

import android.view.View;

final class OverlayRestoreRunnable implements Runnable {
    final OverlayTouchListener owner;

    OverlayRestoreRunnable(OverlayTouchListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.overlayView.setVisibility(View.VISIBLE);
    }
}
