/*
 * Stores one full URL per service domain in the private SharedPreferences file "home_server",
 * keyed by the entry's domain. saveHomeServer takes the first URL listed for each HomeServerEntry
 * domain and joins it with that entry's path. It writes each result through saveValue.
 * getSavedValue reads a stored value back and yields "" when the key is absent.
 */
package com.galbera.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.List;
import java.util.Map;

public class HomeServerConfig {

    public final String TAG = "HomeServer";

    public Context context;

    public HomeServerConfig(Context context) {
        this.context = context;
    }

    public void loadServerVerificationConfig() {
    }

    private String getSavedValue(String entry) {
        SharedPreferences sp = context.getSharedPreferences("home_server", Context.MODE_PRIVATE);
        return sp.getString(entry, "");
    }

    private void saveHomeServer(Map<String/*domain*/, List<String>> serverValid) {
        for (HomeServerEntry server : HomeServerEntry.values()) {
            if (!serverValid.containsKey(server.domain())) {
                continue;
            }
            // Only the first URL of each list is used, and domains with no entry in the map are
            // skipped.
            List<String> urlList = serverValid.get(server.domain());
            if (urlList == null || urlList.isEmpty()) {
                continue;
            }
            String url;
            // A slash is added only when neither side has one, and one is dropped when both do.
            if (!urlList.get(0).endsWith("/") && !server.path().startsWith("/")) {
                url = urlList.get(0) + "/" + server.path();
            } else if (urlList.get(0).endsWith("/") && server.path().startsWith("/")) {
                url = urlList.get(0) + server.path().substring(1);
            } else {
                url = urlList.get(0) + server.path();
            }
            Log.d(TAG, "save server, entry=" + server.domain() + ", url=" + url);
            saveValue(server.domain(), url);
        }
    }

    private void saveValue(String key, String value) {
        SharedPreferences sp = context.getSharedPreferences("home_server", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        // apply writes asynchronously, so a read straight after may still see the old file
        // contents.
        editor.apply();
    }
}
