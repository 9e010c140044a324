/*
 * Callback contract with argument-free start and stop hooks.
 */
package com.pelbeza.sdk.ad;

public interface LifecycleListener {

    void onStart();

    void onStop();
}
