/*
 * Writes a message to PlayerLog under the krsdk_show tag.
 */
package cn.telsarel.krplayer.sdk.request;

import cn.telsarel.playerbase.log.PlayerLog;

public class ShowLogger {
    public static void log(String string) {
        PlayerLog.log("krsdk_show", string);
    }
}
