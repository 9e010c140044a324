package com.pelbeza.sdk.ad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.pelbeza.sdk.core.APCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class APDialogActivityTest {

    @Test
    public void showDialogStartsTheTwoButtonDialogThatStopsAtItsHiddenColour() {
        Application app = RuntimeEnvironment.getApplication();
        APCore.setContext(app);
        APDialogActivity.showDialog("Download the new track?", null);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(APDialogActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The text's and the mode's extra names are both hidden, "" under the stand-in, so the
        // mode (0, two buttons) is what the extra holds.
        assertEquals(0, started.getIntExtra("", -1));

        // Its background colour is a hidden string too, which Color.parseColor refuses.
        assertThrows(StringIndexOutOfBoundsException.class,
                () -> Robolectric.buildActivity(APDialogActivity.class, started).create());
    }
}
