// Stand-in for the TV-system SDK's command address (com.obbetia.framework.skysdk.ipc.SkyCmdURI).
package com.obbetia.framework.skysdk.ipc;

import android.net.Uri;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * A command address elraro://package/service?cmd=NAME.
 */
public class SkyCmdURI {
    public static class SkyCmdPathErrorException extends Exception {
        public SkyCmdPathErrorException(String message) {
            super(message);
        }
    }

    public final String packageName;
    public final String serviceName;
    public final String cmd;

    public SkyCmdURI(String uri) throws URISyntaxException, SkyCmdPathErrorException {
        if (uri != null) {
            new URI(uri); // malformed text throws URISyntaxException
        }
        Uri parsed = uri == null ? null : Uri.parse(uri);
        if (parsed == null || !"elraro".equals(parsed.getScheme()) || TextUtils.isEmpty(parsed.getAuthority())) {
            throw new SkyCmdPathErrorException("bad command uri: " + uri);
        }
        String path = parsed.getPath();
        cmd = parsed.getQueryParameter("cmd");
        if (TextUtils.isEmpty(path) || path.length() < 2 || TextUtils.isEmpty(cmd)) {
            throw new SkyCmdPathErrorException("bad command uri: " + uri);
        }
        packageName = parsed.getAuthority();
        serviceName = path.substring(1);
    }

    @Override
    public String toString() {
        return "elraro://" + packageName + "/" + serviceName + "?cmd=" + cmd;
    }
}
