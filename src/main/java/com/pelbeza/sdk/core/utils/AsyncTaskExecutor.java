/*
 * Runs an AsyncTask on the shared APThreadPool executor instead of AsyncTask's default, and
 * reports start failures to CoreUtils.
 */
package com.pelbeza.sdk.core.utils;

import android.os.AsyncTask;

import com.pelbeza.sdk.core.utils.pool.APThreadPool;

public class AsyncTaskExecutor {

    @SafeVarargs
    public static <T> void executeOnPool(AsyncTask<T, ?, ?> task, T... params) {
        try {
            // executeOnExecutor throws IllegalStateException when this task was already started;
            // the catch hands that to CoreUtils.handleExceptions.
            task.executeOnExecutor(APThreadPool.getInstance().getExecutorService(), params);
        } catch (Throwable e) {
            CoreUtils.handleExceptions(e);
        }
    }
}
