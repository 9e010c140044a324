/*
 * Final class with no members: it can be instantiated but never subclassed.
 */
package com.pelbeza.sdk.ad.components;

public final class AdComponents {
}
