/*
 * Holds shared string constants and one numeric timeout for the ad code. Every string is computed
 * when the class is first initialized, from a StringFog.a call on two byte arrays; the FORMAT_
 * fields pass one such result to String.format as the pattern and two more as its arguments.
 * Because these values come from method calls, they are not compile-time constants, so javac does
 * not inline them into other classes, and reading any one field initializes the whole class,
 * running the initializers top to bottom.
 */
package com.pelbeza.sdk.ad.constants;

import com.pelbeza.sdk.StringFog;

public class AdConstants {
    public static final String STRING_A = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_B = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_C = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_E = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_F = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_G = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_H = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_I = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_J = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_K = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_L = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_M = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_N = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_O = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_P = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_Q = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_R = StringFog.a(new byte[]{}, new byte[]{});

    public static final String STRING_S = StringFog.a(new byte[]{}, new byte[]{});

    /**
     * Stored as a double rather than an int or long, so arithmetic with integer times widens to
     * double; beyond the field name, nothing here fixes a unit.
     */
    public static final double TIMEOUT_MILLIS = 3000.0;

    /**
     * The first StringFog.a result is the pattern and the next two are its arguments;
     * String.format ignores arguments the pattern does not use, and a malformed pattern throws
     * IllegalFormatException here, surfacing as ExceptionInInitializerError and leaving
     * AdConstants unusable afterwards.
     */
    public static final String FORMAT_T = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

    public static final String FORMAT_U = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

    public static final String FORMAT_V = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

    public static final String FORMAT_W = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

    public static final String FORMAT_X = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

    public static final String FORMAT_Y = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

    public static final String FORMAT_Z = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));

    /**
     * Built the same way as the other FORMAT_ fields, and it is the last initializer to run.
     */
    public static final String FORMAT_UPPER_A = String.format(StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}), StringFog.a(new byte[]{}, new byte[]{}));
}
