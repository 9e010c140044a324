/*
 * Starts a background cookie clear through AsyncExecutor, but only when ConfigFlags reports the
 * feature enabled.
 */
package com.pelbeza.sdk.core.utils;

import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.task.executor.AsyncExecutor;

public class AppStartup {

    public final static void start() {
        // The first use of ConfigFlags runs its static initializer, which loads the flags before
        // this check reads them.
        if (ConfigFlags.isEnabled()) {
            AsyncExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        CookieUtils.clearCookies(APCore.getContext());
                    } catch (Throwable e) {

                    }
                }
            });
        }
    }

}
