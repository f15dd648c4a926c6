package com.obvevo.home;

import android.content.Intent;

import app.home.plugin.data.MajorPluginData;

import com.obvevo.home.presenter.HomePresenter;
import com.obvevo.movie.StandInApp;

import home.license.LicenseChecker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(application = StandInApp.class)
public class HomePageActivityTest {

    /** Opened as the splash opens it: tabs from the server, the focused page built, and the licence refusal shown. */
    @Test
    public void buildsTheServerTabsBehindTheLicenceCheck() {
        Intent intent = new Intent().setClass(RuntimeEnvironment.getApplication(), HomePageActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        HomePageActivity home = Robolectric.buildActivity(HomePageActivity.class, intent).setup().get();
        HomePresenter presenter = (HomePresenter) home.presenter;

        assertTrue(StandInApp.waitFor(() -> presenter.majorPluginList != null && presenter.majorPluginList.size() == 5
                && presenter.majorPluginList.get(0).plugin != null && presenter.majorPluginList.get(0).plugin.getView() != null
                && presenter.majorPluginList.get(0).plugin.getView().getChildCount() > 0
                && LicenseChecker.instance != null && LicenseChecker.instance.dialog != null));
        List<Integer> tabIds = new ArrayList<>();
        for (MajorPluginData page : presenter.majorPluginList) tabIds.add(page.tagId);
        assertEquals(Arrays.asList(1, 2, 3, 4, -101), tabIds);
        assertTrue(LicenseChecker.instance.dialog.isShowing());
    }
}
