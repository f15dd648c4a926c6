package com.obvevo.movie;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ccos.tvlauncher.sdk.BaseTvLauncherPlugin;
import com.ccos.tvlauncher.sdk.IPluginConnector;
import com.ccos.tvlauncher.sdk.ITvLauncherPlugin;
import com.ccos.tvlauncher.sdk.TvLauncherPluginBoundaryCallback;
import com.galbera.tab.HomeTabPluginParams;
import com.galbera.tab.IHomeTabPlugin;
import com.galbera.tab.IHomeTabPluginCallback;

import app.cheese.base.CheeseLog;
import home.helper.MainThreadRunner;
import home.helper.NewThreadRunner;

/**
 * The loading app's part for the launcher plug-ins (-Dplugin=CLASS): creates the plug-in by name and calls it as its
 * SDK says. A TV launcher (v8) plug-in puts its content view above its shortcut view; a home-app (v7) plug-in its
 * one view. Extra "tag_name" goes to a v7 plug-in's params.
 */
public class PluginHost extends Activity {
    public static final String PLUGIN = "plugin";
    public Object plugin;
    FrameLayout content, shortcut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        content = new FrameLayout(this);
        shortcut = new FrameLayout(this);
        LinearLayout layout = new LinearLayout(this); // scrolls to the focused area
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(content);
        layout.addView(shortcut);
        ScrollView page = new ScrollView(this);
        page.setVerticalScrollBarEnabled(false);
        page.addView(layout);
        setContentView(page);
        try {
            plugin = Class.forName(getIntent().getStringExtra(PLUGIN)).newInstance();
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        if (plugin instanceof BaseTvLauncherPlugin) {
            final BaseTvLauncherPlugin p = (BaseTvLauncherPlugin) plugin;
            p.attach(this, new IPluginConnector() { // the launcher's user: not signed in
                public User user() {
                    return new User() {
                        public UserInfo getUserInfo() {
                            return new UserInfo();
                        }

                        public void addUserChangeListener(UserChangeListener listener) {
                        }

                        public void removeUserChangeListener(UserChangeListener listener) {
                        }
                    };
                }
            }, new BaseTvLauncherPlugin.PluginCallback() {
                public void onContentViewCreated(ITvLauncherPlugin plugin, View view) {
                    show(content, view);
                }

                public void onShortcutViewCreated(ITvLauncherPlugin plugin, View view) {
                    show(shortcut, view);
                }
            }, new TvLauncherPluginBoundaryCallback() { // focus goes between the two areas; other edges are the launcher's
                public boolean onPluginContentBoundary(ITvLauncherPlugin plugin, int direction) {
                    return direction == 3 && p.shortcutObtainFocus();
                }

                public boolean onPluginShortcutBoundary(ITvLauncherPlugin plugin, int direction) {
                    return direction == 1 && p.contentObtainFocus();
                }
            }, true);
            NewThreadRunner.runInNewThread(() -> {
                p.onInit();
                MainThreadRunner.runOnMain(p::onShow);
            }, "plugin8");
        } else {
            final IHomeTabPlugin p = (IHomeTabPlugin) plugin;
            HomeTabPluginParams params = new HomeTabPluginParams();
            params.tag_name = getIntent().getStringExtra("tag_name");
            p.setContext(this, this);
            p.setParams(params);
            p.setPluginCallback(new IHomeTabPluginCallback() {
                public void onPluginUICreated(IHomeTabPlugin plugin, boolean success) {
                    CheeseLog.debug("PluginHost", "onPluginUICreated " + success);
                    if (!success) return;
                    show(content, p.getView());
                    MainThreadRunner.runOnMain(p::onLayoutShow);
                }

                public void onStartRefreshHomePlugin(IHomeTabPlugin plugin) {
                }
            });
            NewThreadRunner.runInNewThread(p::initData, "plugin7");
        }
    }

    private static void show(FrameLayout slot, View view) {
        MainThreadRunner.runOnMain(() -> {
            slot.removeAllViews();
            slot.addView(view);
        });
    }
}
