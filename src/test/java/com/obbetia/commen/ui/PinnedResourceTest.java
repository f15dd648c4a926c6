package com.obbetia.commen.ui;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The ids that the first commit writes into its R classes, or as plain numbers in its code, resolve
 * to resources of the same name and type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PinnedResourceTest {
    private final Resources res = RuntimeEnvironment.getApplication().getResources();

    private void assertPinned(String type, String name, int id) {
        assertEquals(type + "/" + name, res.getResourceTypeName(id) + "/" + res.getResourceEntryName(id));
    }

    @Test
    public void commenUiIdsResolveToTheirNames() {
        assertPinned("anim", "dialog_enter", R.anim.dialog_enter);
        assertPinned("attr", "layoutManager", R.attr.layoutManager);
        assertPinned("color", "a_10", R.color.a_10);
        assertPinned("dimen", "ten_dp", R.dimen.ten_dp);
        assertPinned("drawable", "loading_9", R.drawable.loading_9);
        assertPinned("id", "sky_dialog_btn_2", R.id.sky_dialog_btn_2);
        assertPinned("integer", "default_blur_radius", R.integer.default_blur_radius);
        assertPinned("string", "t9_keyboard", R.string.t9_keyboard);
        assertPinned("style", "transparent_dialog", R.style.transparent_dialog);
        assertEquals(R.attr.overlayColor, R.styleable.PxBlurringView[R.styleable.PxBlurringView_overlayColor]);
    }

    @Test
    public void playSdkIdsResolveToTheirNames() {
        assertPinned("drawable", "seekbar_thumb", com.obvevo.play.sdk.R.drawable.seekbar_thumb);
        assertPinned("layout", "seekbar", com.obvevo.play.sdk.R.layout.seekbar);
        assertPinned("string", "test", com.obvevo.play.sdk.R.string.test);
    }

    @Test
    public void iotAndPlayerIdsResolveToTheirNames() {
        assertPinned("mipmap", "ic_launcher_round", com.evtanix.iotssemsg.R.mipmap.ic_launcher_round);
        assertPinned("xml", "network_security_config", com.evtanix.iotssemsg.R.xml.network_security_config);
        assertPinned("string", "app_name", com.evtanix.iotssemsg.R.string.app_name);
        assertPinned("string", "test", com.selsarix.player.R.string.test);
    }

    @Test
    public void numbersInTheCodeResolveToTheirNames() {
        // ButtonLayout compares a view id with 2131165270 where the top row holds the author button
        assertEquals(com.obvevo.movie.R.id.button_author, 2131165270);
        assertPinned("anim", "rotate_loading", 2130771986);
        assertPinned("drawable", "hot_search_digit_0", 0x7f0600fe);
        assertPinned("string", "major_plugin_load_failed", 2131427418);
        assertPinned("style", "login_dialog", 2131493195);
    }
}
