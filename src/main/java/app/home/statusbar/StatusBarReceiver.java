/*
 * Base for status bar listeners of environment changes. Each instance registers itself with
 * EnvManager on construction and refreshes the movie source display when ENV_MOVIE_SOURCE_CHANGED
 * arrives.
 */
package app.home.statusbar;

import app.cheese.base.AppConfig;
import app.cheese.base.CheeseLog;
import app.home.env.EnvManager;

import com.obvevo.home.system.env.IHomeEnvReceiver;
import com.obvevo.home.ui.statusbar.StatusBarLayout;

/**
 * 状态条数据接收器
 */

public abstract class StatusBarReceiver implements IHomeEnvReceiver {

    public String tag = "HomeStatusBar";
    public StatusBarLayout statusBar;

    public StatusBarReceiver() {
        int interval = AppConfig.pollInterval;
        EnvManager.getInstance().addReceiver(this);
    }

    /**
     * Does not check statusBar, so callers must set it first, as onEnvChangeReceived does.
     */
    public final void refreshMovieSource() {
        statusBar.updateMoviesourceStatus();
    }

    @Override
    public void onEnvChangeReceived(String key, String value) {

        if (key.equals("ENV_MOVIE_SOURCE_CHANGED")) {
            CheeseLog.debug(tag, "onEnvChangeReceived----------->RECEIVE moviesource is changed!");
            if (statusBar != null) {
                refreshMovieSource();
            }
        }
    }
}
