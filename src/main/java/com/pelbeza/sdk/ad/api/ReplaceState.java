/*
 * Holds one mutable flag read and cleared by ParamReplacer.
 */
package com.pelbeza.sdk.ad.api;

public class ReplaceState {
    public boolean negative;

    private void reset() {
        negative = false;
    }
}
