package com.albera.extension;

import android.content.Intent;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the game under Robolectric (not a test; the test run skips it):
 * {@code mvn -q test -Dtest=GameLauncher -Dsurefire.failIfNoSpecifiedTests=false}.
 * It starts the manifest's MAIN/LAUNCHER activity, hands it what the system would (a new intent,
 * an activity result) and prints what reaches the Unity stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class GameLauncher {
    @Test
    public void run() {
        ActivityController<SpungePlayerActivity> game = SpungePlayerActivityTest.launch();
        System.out.println("started " + game.get().getComponentName().flattenToShortString());
        game.newIntent(new Intent(Intent.ACTION_VIEW));
        game.get().onActivityResult(1, 0, new Intent().putExtra("RESPONSE_CODE", 0));
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
            System.out.println("Unity <- " + item.msg);
        }
    }
}
