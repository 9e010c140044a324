package com.pelbeza.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Log;

import com.pelbeza.sdk.core.config.Config;
import com.pelbeza.sdk.core.others.APAdError;
import com.pelbeza.sdk.core.others.ErrorCodes;
import com.pelbeza.sdk.core.utils.PreferencesHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class APSDKTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final List<APAdError> errors = new ArrayList<>();

    /** APSDK.init runs once per process; each test starts as a fresh process would. */
    @Before
    public void freshProcess() throws Exception {
        Field initialized = APSDK.class.getDeclaredField("initialized");
        initialized.setAccessible(true);
        ((AtomicBoolean) initialized.get(null)).set(false);
    }

    private void assertLastError(int code) {
        APAdError error = errors.get(errors.size() - 1);
        assertEquals(code, error.getCode());
        assertEquals(ErrorCodes.getErrorMsg(code), error.getMsg());
    }

    @Test
    public void initAnswersItsErrorsThroughTheListenerAndCanBeRetriedAfterThem() {
        APSDK.init(null, "pub-1", errors::add);
        assertLastError(59804);
        APSDK.init(context, "", errors::add);
        assertLastError(59803);

        ShadowLog.clear();
        APSDK.init(context, "pub-1", null);
        assertEquals(2, errors.size());
        assertEquals(Log.ERROR, ShadowLog.getLogs().get(ShadowLog.getLogs().size() - 1).type);

        // A retry with valid arguments gets past the once-guard, to the hidden property name.
        assertThrows(IllegalArgumentException.class, () -> APSDK.init(context, "pub-1", errors::add));
        APSDK.init(context, "pub-1", errors::add);
        assertLastError(59802);
        assertEquals(3, errors.size());
    }

    @Test
    public void initKeepsTheSdkPackageThenStopsAtItsHiddenPropertyName() {
        // The system property's name is a hidden string, "" under the stand-in, which
        // System.setProperty refuses.
        assertThrows(IllegalArgumentException.class, () -> APSDK.init(context, " pub-1 ", errors::add));

        assertTrue(errors.isEmpty());
        assertEquals(Config.SDK_MAIN_PKG, PreferencesHelper.getInstance(context).readString("", null, false));
    }

    @Test
    public void settingsReachTheCore() throws Exception {
        APCore.setContext(context);
        PreferencesHelper prefs = new PreferencesHelper(context);
        APSDK.setDeviceImei("");
        assertNull(prefs.readString("", null, false));
        APSDK.setDeviceImei("356938035643809");
        assertEquals("356938035643809", prefs.readString("", null, false));

        assertEquals(BuildInfo.SDK_VERSION, APSDK.getSdkVersion());

        APDeviceParamsController controller = new APDeviceParamsController() {
        };
        APSDK.setDeviceParamsController(controller);
        Field held = APCore.class.getDeclaredField("deviceParamsController");
        held.setAccessible(true);
        assertSame(controller, held.get(null));
    }
}
