package com.pelbeza.sdk.core.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import com.pelbeza.sdk.ad.utils.ReflectUtils;
import com.pelbeza.sdk.core.APSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class CoreRulesTest {

    @Test
    public void reflectUtilsLoadsPlainAndBase64NamesAndSwallowsFailures() {
        assertSame(APSDK.class, ReflectUtils.loadClass(CoreUtils.splicing("core.APSDK")));
        String encoded = Base64.encodeToString("java.lang.StringBuilder".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertSame(StringBuilder.class, ReflectUtils.loadClass(encoded));
        assertNull(ReflectUtils.loadClass("com.pelbeza.sdk.Missing"));

        Method length = ReflectUtils.getMethod(String.class, "length");
        assertEquals(5, ReflectUtils.invokeMethod("sdk-5", length));
        assertNull(ReflectUtils.getMethod(String.class, "noSuchMethod"));
        Method charAt = ReflectUtils.getMethod(String.class, "charAt", int.class);
        assertNull(ReflectUtils.invokeMethod("x", charAt, 9));
    }

    @Test
    public void preferencesRoundTripAndSkipEmptyValues() {
        PreferencesHelper prefs = new PreferencesHelper(RuntimeEnvironment.getApplication());
        prefs.writeString("name", "racer", false);
        assertEquals("racer", prefs.readString("name", null, false));
        prefs.writeString("name", "", false);
        assertEquals("racer", prefs.readString("name", null, false));

        prefs.putLong("shown", 42L);
        assertEquals(42L, prefs.getLong("shown", 0L));
        assertTrue(prefs.hasKey("shown"));
        prefs.removeKey("shown");
        assertFalse(prefs.hasKey("shown"));
        assertEquals(7L, prefs.getLong("shown", 7L));
    }

    @Test
    public void coreUtilsEmptinessAndClassNames() {
        assertTrue(CoreUtils.isEmpty(null));
        assertTrue(CoreUtils.isEmpty(""));
        assertTrue(CoreUtils.isEmpty(Collections.emptyList()));
        assertTrue(CoreUtils.isEmpty(new byte[0]));
        assertFalse(CoreUtils.isEmpty(" "));
        assertTrue(CoreUtils.isNotEmpty(new Object()));

        assertEquals("com.pelbeza.sdk.ad.APAD", CoreUtils.splicing("ad.APAD"));
        assertTrue(CoreUtils.isClassExist(CoreUtils.splicing("core.APSDK")));
        assertFalse(CoreUtils.isClassExist(CoreUtils.splicing("")));
    }

    @Test
    public void hexUtilsWritesBothCasesAndAnswersNullForAStreamThatFails() {
        byte[] data = {(byte) 0xAB, 0x01};
        assertEquals("AB01", HexUtils.toHexString(data, true));
        assertEquals("ab01", HexUtils.toHexString(data, false));

        InputStream failing = new InputStream() {
            @Override
            public int read() throws IOException {
                throw new IOException("disk gone");
            }
        };
        assertNull(HexUtils.streamToBytes(failing));
    }

    @Test
    public void cryptoRoundTripsWithTheSameKeyOnly() throws Exception {
        byte[] plain = "{\"appId\":\"pub-1\"}".getBytes(StandardCharsets.UTF_8);
        byte[] sealed = CryptoUtils.encrypt(plain, "0123456789abcdef", "fedcba9876543210");
        assertFalse(new String(sealed, StandardCharsets.ISO_8859_1).contains("pub-1"));
        assertArrayEquals(plain, CryptoUtils.decrypt(sealed, "0123456789abcdef", "fedcba9876543210"));
    }
}
