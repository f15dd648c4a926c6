/*
 * Activity-style lifecycle hooks for a tab plugin (intent, pause, resume, stop, destroy,
 * configuration, saved state), a system-time-change notice, and a settable validity flag.
 */
package com.galbera.tab;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.PersistableBundle;

public interface IHomeTabPluginLifeCycle {

    boolean isPluginValid();
    void setPluginValidState(boolean validState);

    void onNewIntent(Intent intent);

    void onPause();

    void onResume();

    void onStop();

    void onDestroy();

    void onConfigurationChanged(Configuration newConfig);

    void onSaveInstanceState(Bundle outState);

    void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState);

    void onSystemTimeChanged();
}
