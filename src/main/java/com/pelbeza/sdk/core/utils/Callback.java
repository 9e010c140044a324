/*
 * A no-argument action with no result, run through execute.
 */
package com.pelbeza.sdk.core.utils;

public abstract interface Callback
{
    public abstract void execute();
}
