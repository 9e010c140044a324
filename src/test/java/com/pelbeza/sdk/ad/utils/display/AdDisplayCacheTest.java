package com.pelbeza.sdk.ad.utils.display;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.albera.extension.SpungePlayerActivity;
import com.pelbeza.sdk.ad.APAD;
import com.pelbeza.sdk.ad.APADIntegrationHandler;
import com.pelbeza.sdk.ad.APAdType;
import com.pelbeza.sdk.ad.constants.AdConstants;
import com.pelbeza.sdk.core.APCore;
import com.pelbeza.sdk.core.utils.AppLifecycleTracker;
import com.pelbeza.sdk.core.utils.PreferencesHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AdDisplayCacheTest {

    @Test
    public void recordsAnswerUntilClearedOrTheAppIsKilled() {
        ActivityController<SpungePlayerActivity> game = Robolectric.buildActivity(SpungePlayerActivity.class).setup();
        APCore.setContext(game.get());
        AppLifecycleTracker.track(game.get());
        APAD.init();
        PreferencesHelper.getInstance(APCore.getContext()).removeKey("");

        AdDisplayCache.addRecord("slot-1", "video");
        assertTrue(AdDisplayCache.hasRecord("slot-1", "video"));
        assertFalse(AdDisplayCache.isAvailable("slot-1", "video"));
        AdDisplayCache.markShown("slot-1", "video");
        assertTrue(AdDisplayCache.isAvailable("slot-1", "video"));
        AdDisplayCache.clearRecords("slot-1");
        assertFalse(AdDisplayCache.hasRecord("slot-1", "video"));

        AdDisplayCache.addRecord("slot-2", "video");
        game.pause().stop().destroy();
        assertFalse(AdDisplayCache.hasRecord("slot-2", "video"));
    }

    @Test
    public void canShowNeedsAnEnabledCompleteHandlerOutsideTheCooldown() {
        APCore.setContext(Robolectric.buildActivity(SpungePlayerActivity.class).setup().get());
        PreferencesHelper.getInstance(APCore.getContext()).removeKey("");
        APADIntegrationHandler handler = new APADIntegrationHandler();
        assertFalse(AdDisplayCache.canShow(null, APAdType.NATIVE));
        assertFalse(AdDisplayCache.canShow(handler, APAdType.NATIVE));

        handler.appKey = "app-key";
        handler.adInfo = new APADIntegrationHandler.AdInfo(AdConstants.FORMAT_X);
        handler.adInfo.slotId = "slot";
        handler.adInfo.unitId = "unit";
        assertFalse(AdDisplayCache.canShow(handler, APAdType.NATIVE));
        handler.adInfo.enabled = true;
        assertTrue(AdDisplayCache.canShow(handler, APAdType.NATIVE));

        handler.adInfo.unitId = "";
        assertFalse(AdDisplayCache.canShow(handler, APAdType.NATIVE));
        handler.adInfo.unitId = "unit";
        handler.appKey = null;
        assertFalse(AdDisplayCache.canShow(handler, APAdType.NATIVE));
        handler.appKey = "app-key";

        AdDisplayCache.saveLastShowTime();
        assertFalse(AdDisplayCache.canShow(handler, APAdType.NATIVE));
    }
}
