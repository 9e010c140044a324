package com.pelbeza.sdk.core.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Follows the app's activities and tells the kill listeners when its last activity is destroyed.
 */
public class AppLifecycleTracker {
    public interface KillListener {
        void onAppKill();
    }

    private static final List<KillListener> killListeners = new CopyOnWriteArrayList<>();
    private static Application trackedApp;
    private static int liveActivities;

    public static synchronized void track(Context context) {
        Application app = (Application) context.getApplicationContext();
        if (app == trackedApp) {
            return;
        }
        trackedApp = app;
        // The activity that starts tracking is already live.
        liveActivities = context instanceof Activity ? 1 : 0;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                liveActivities++;
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if (--liveActivities == 0) {
                    for (KillListener listener : killListeners) {
                        listener.onAppKill();
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }
        });
    }

    public static void registerAppKillMonitor(KillListener listener) {
        killListeners.add(listener);
    }
}
