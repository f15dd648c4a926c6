// Replaces the player framework's cover-request handler (cn.telsarel.playerbase).
package cn.telsarel.playerbase.assist;

import android.os.Bundle;

/** Gets every cover event and request; the default handles the covers' requests. */
public class AssistEventHandler {
    public static final int CODE_REQUEST_PAUSE = -66001;
    public static final int CODE_REQUEST_RESUME = -66003;
    public static final int CODE_REQUEST_SEEK = -66005;
    public static final int CODE_REQUEST_STOP = -66007;
    public static final int CODE_REQUEST_RETRY = -66011;

    public void onAssistEvent(AssistPlay assist, int code, Bundle bundle) {
        switch (code) {
            case CODE_REQUEST_RETRY:
                assist.rePlay(bundle != null ? bundle.getInt("int_data") : 0);
                break;
            case CODE_REQUEST_PAUSE:
                assist.pause();
                break;
            case CODE_REQUEST_RESUME:
                assist.resume();
                break;
            case CODE_REQUEST_STOP:
                assist.stop();
                break;
            case CODE_REQUEST_SEEK:
                if (bundle != null) assist.seekTo(bundle.getInt("int_data"));
                break;
            default:
                break;
        }
    }
}
