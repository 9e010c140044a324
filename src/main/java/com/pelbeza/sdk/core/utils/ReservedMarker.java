/*
 * Declares an empty final class with no fields, methods or constructors.
 */
package com.pelbeza.sdk.core.utils;

public final class ReservedMarker {}
