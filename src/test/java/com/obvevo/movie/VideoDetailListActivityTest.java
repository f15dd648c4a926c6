package com.obvevo.movie;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoDetailListActivityTest {

    /** Started by class with neither action nor type, the page parses its intent (was an NPE). */
    @Test
    public void intentWithoutActionOrTypeParses() {
        VideoDetailListActivity page = new VideoDetailListActivity();
        page.resetFields();
        page.setIntent(new Intent());
        page.parseIntent();
        assertEquals("", page.listType);

        page.setIntent(new Intent("selsarix.intent.u14.recommend"));
        page.parseIntent();
        assertEquals("followYourHeart", page.listType);
    }
}
