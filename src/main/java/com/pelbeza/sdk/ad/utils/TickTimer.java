package com.pelbeza.sdk.ad.utils;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.WeakHandler;

public abstract class TickTimer implements WeakHandler.IHandler {

    private static final int MSG_TICK = 1;
    private String TAG = StringFog.a(new byte[]{}, new byte[]{});

    private final long delayMillis;
    private final long periodMillis;
    private long nextTickTime;
    public boolean stopped = false;
    private Handler handler = new WeakHandler(this);

    public TickTimer(long delayMillis, long periodMillis) {
        this.delayMillis = delayMillis;
        this.periodMillis = periodMillis;
    }

    private boolean isStopped() {
        return stopped;
    }

    public final synchronized void stop() {
        stopped = true;
        handler.removeMessages(MSG_TICK);
        handler.removeCallbacksAndMessages(null);
    }

    public final synchronized TickTimer start() {
        stopped = false;
        if(delayMillis <= 0L) {
            onFinish();
            return this;
        }
        nextTickTime = SystemClock.elapsedRealtime() + delayMillis;
        handler.sendMessage(handler.obtainMessage(MSG_TICK));
        return this;
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (TickTimer.this) {
            if(isStopped()) {
                return;
            }
            long millisLeft = nextTickTime - SystemClock.elapsedRealtime();
            if(millisLeft <= 0) {
                onFinish();
            } else {
                long start = SystemClock.elapsedRealtime();
                onTick();
                long cost = SystemClock.elapsedRealtime() - start;
                long delay;
                if(millisLeft < periodMillis) {
                    if(millisLeft - cost < 0) {
                        delay = 0;
                    } else {
                        delay = millisLeft - cost;
                    }
                } else {
                    delay = periodMillis - cost;
                    while(delay < 0) {
                        delay += periodMillis;
                    }
                }
                handler.sendMessageDelayed(handler.obtainMessage(MSG_TICK), delay);
            }
        }
    }

    public abstract void onFinish();

    public abstract void onTick();
}
