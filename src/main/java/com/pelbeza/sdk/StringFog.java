/*
 * Static entry point over one shared k0.a_2 instance; a and decrypt both pass their byte arrays
 * straight to its a method.
 */
package com.pelbeza.sdk;

public final class StringFog {
    private static final k0.a_2 fog = new k0.a_2();

    public static String a(byte[] data, byte[] key) {
        return fog.a(data, key);
    }

    public static String decrypt(byte[] data, byte[] key) {
        return a(data, key);
    }
}
