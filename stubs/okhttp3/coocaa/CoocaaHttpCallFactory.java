// Replaces the vendor OkHttp call factory (its DNS/host mapping for the named domain is not available).
package okhttp3.coocaa;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * A plain Call.Factory over the given client; requests go to the host their URL names.
 */
public class CoocaaHttpCallFactory implements Call.Factory {
    private final OkHttpClient client;

    public CoocaaHttpCallFactory(OkHttpClient client, String domainName) {
        this.client = client;
    }

    @Override
    public Call newCall(Request request) {
        return client.newCall(request);
    }
}
