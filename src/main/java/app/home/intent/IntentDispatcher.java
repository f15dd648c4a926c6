/*
 * Forwards each incoming Intent first to SecondCategoryCache and then to SecondPageCache; the
 * result of neither call is checked.
 */
package app.home.intent;

import android.content.Intent;

import app.home.intent.cache.SecondCategoryCache;
import app.personal.util.SecondPageCache;

/**
 * 处理新的 Intent
 */
public class IntentDispatcher {
    /**
     * 分发新的 Intent
     */
    public static void dispatchIntent(Intent intent) {
        SecondCategoryCache.handleIntent(intent);
        SecondPageCache.handleIntent(intent);
    }
}
