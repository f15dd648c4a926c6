package com.obbetia.commen.ui;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The ids that the first commit writes into its R classes resolve to resources of the same name. */
@RunWith(RobolectricTestRunner.class)
public class PinnedResourceTest {
    @Test
    public void handWrittenIdsResolveToTheirNames() {
        Context ctx = RuntimeEnvironment.getApplication();
        assertEquals("app_name", ctx.getResources().getResourceEntryName(com.obvevo.tv.yst.R.string.app_name));
    }
}
