package com.pelbeza.sdk.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.pelbeza.sdk.ad.receiver.APKInstallReceiver;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.config.APConfigManager;
import com.pelbeza.sdk.core.utils.config.APConfigManagerTest;
import com.pelbeza.sdk.core.utils.receiver.ReceiverRegistrar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class APADTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private Collection<?> pending;

    /** The ad module starts as in a fresh process: config not ready, nothing queued. */
    @Before
    public void freshProcess() throws Exception {
        Field ready = APAD.class.getDeclaredField("configReady");
        ready.setAccessible(true);
        ready.set(null, false);
        Field queue = APAD.class.getDeclaredField("pendingQueue");
        queue.setAccessible(true);
        pending = (Collection<?>) queue.get(null);
        pending.clear();
        APCore.setContext(app);
    }

    @Test
    public void initRegistersTheInstallReceiverAndFlushesTheQueueWhenTheConfigIsReady() {
        APAD.init();
        boolean registered = false;
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            registered |= wrapper.broadcastReceiver instanceof APKInstallReceiver;
        }
        assertTrue(registered);

        Object first = "banner-1";
        Object second = "interstitial-2";
        Object dropped = "native-3";
        APAD.enqueue(first);
        APAD.enqueue(second);
        APAD.enqueue(dropped);
        APAD.removePending(dropped);
        assertEquals(2, pending.size());
        assertFalse(APAD.isConfigReady());

        APConfigManagerTest.keepConfig("{}");
        APConfigManager.getInstance().loadConfig(true);
        assertTrue(APAD.isConfigReady());
        assertTrue(pending.isEmpty());
    }

    @Test
    public void installReceiverLogsTheInstalledPackage() {
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
        filter.addDataScheme("package");
        ReceiverRegistrar.register(app, new APKInstallReceiver(), filter);

        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.newgame")));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("installed com.example.newgame", ShadowLog.getLogsForTag(APKInstallReceiver.TAG).get(0).msg);
    }
}
