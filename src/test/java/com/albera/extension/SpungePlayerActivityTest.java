package com.albera.extension;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SpungePlayerActivityTest {

    /** Starts the manifest's launcher activity from its launch intent, as the system does. */
    static ActivityController<SpungePlayerActivity> launch() {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SpungePlayerActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(SpungePlayerActivity.class, launch).setup();
    }

    static String lastUnityMessage() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(UnityPlayer.TAG);
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void activityResultIsSentToGlobalWithOnlyThePurchaseExtras() throws Exception {
        SpungePlayerActivity activity = launch().get();
        assertSame(activity, UnityPlayer.currentActivity);

        Intent data = new Intent()
                .putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"orderId\":\"1\"}")
                .putExtra("INAPP_DATA_SIGNATURE", "sig")
                .putExtra("OTHER", "dropped");
        activity.onActivityResult(1001, -1, data);
        String prefix = "Global.OnActivityResult: ";
        String message = lastUnityMessage();
        assertEquals(prefix, message.substring(0, prefix.length()));
        JSONObject json = new JSONObject(message.substring(prefix.length()));
        assertEquals(1001, json.getInt("request"));
        assertEquals(-1, json.getInt("result"));
        JSONObject extras = json.getJSONObject("data");
        assertEquals(3, extras.length());
        assertEquals(0, extras.getInt("RESPONSE_CODE"));
        assertEquals("sig", extras.getString("INAPP_DATA_SIGNATURE"));

        activity.onActivityResult(7, 0, null);
        json = new JSONObject(lastUnityMessage().substring(prefix.length()));
        assertEquals(7, json.getInt("request"));
        assertFalse(json.has("data"));
    }

    @Test
    public void newIntentBecomesCurrentAndItsActionIsSent() {
        ActivityController<SpungePlayerActivity> controller = launch();
        Intent intent = new Intent("com.example.OPEN_GARAGE");
        controller.newIntent(intent);

        assertSame(intent, controller.get().getIntent());
        assertEquals("Global.OnNewIntent: com.example.OPEN_GARAGE", lastUnityMessage());
    }
}
