/*
 * Shares one ChangePanelCallback through a static instance; getCallback returns whatever was last
 * assigned to the public field, or null before that.
 */
package app.bririrel.http;

import com.obvevo.home.ui.personal.bririrel.ChangePanelCallback;

public class BririRelCallbackHolder {

    public static BririRelCallbackHolder instance = new BririRelCallbackHolder();

    public static BririRelCallbackHolder getInstance() {
        return instance;
    }

    public ChangePanelCallback callback;

    public ChangePanelCallback getCallback() {
        return callback;
    }

}
