package com.obvevo.play.sdk.seekbar.view;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SeekBarLayoutTest {

    /** The single bar's floating time label shows while time runs and hides again back at 00:00. */
    @Test
    public void floatingTimeLabelHidesBackAtZero() {
        SeekBarLayout layout = new SeekBarLayout(RuntimeEnvironment.getApplication(), true);

        layout.updateCurTime(65000, 120000);
        assertEquals(View.VISIBLE, layout.mCurTimeView.getVisibility());
        assertEquals("01:05", layout.mCurTimeView.getText().toString());

        layout.updateCurTime(0, 120000);
        assertEquals(View.INVISIBLE, layout.mCurTimeView.getVisibility());
    }
}
