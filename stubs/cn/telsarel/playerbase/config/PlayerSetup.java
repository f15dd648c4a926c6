// Replaces the player framework's library init (cn.telsarel.playerbase).
package cn.telsarel.playerbase.config;

import android.app.Application;

public class PlayerSetup {
    private static Application application;

    public static void init(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }
}
