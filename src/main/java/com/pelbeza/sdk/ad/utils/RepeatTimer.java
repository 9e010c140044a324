package com.pelbeza.sdk.ad.utils;

import com.pelbeza.sdk.StringFog;
import com.pelbeza.sdk.core.utils.AppLifecycleTracker;

import java.util.Timer;
import java.util.TimerTask;

public class RepeatTimer {

    private final int durationMillis;
    private final int periodMillis;
    private int tickCount;

    public RepeatTimer(int durationMillis, int periodMillis) {
        this.durationMillis = durationMillis;
        this.periodMillis = periodMillis;
    }

    public final void schedule(final ScheduleListener listener) {
        final Timer timer = new Timer(StringFog.a(new byte[]{}, new byte[]{}));
        timer.schedule(new TimerTask() {

            @Override
            public void run() {
                tickCount++;
                if(tickCount * periodMillis > durationMillis) {
                    listener.onTimeout();
                    timer.cancel();
                    tickCount = 0;
                } else if(AppLifecycleTracker.isAppRunningInBackground()) {
                    listener.onBackground();
                    timer.cancel();
                    tickCount = 0;
                }
            }

        }, 0, periodMillis);
    }

    public interface ScheduleListener {

        void onTimeout();

        void onBackground();
    }
}
