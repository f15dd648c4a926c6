/*
 * Lists four playback resolutions, each carrying its label string, for example "720p" for
 * RESOLUTION_720.
 */
package cn.telsarel.krplayer.sdk.player;

import android.text.TextUtils;

public enum Resolution {
    RESOLUTION_360("360p"),
    RESOLUTION_480("480p"),
    RESOLUTION_720("720p"),
    RESOLUTION_1080("1080p");

    public String value;

    Resolution(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches labels exactly. Any other input, including null, "720P" or "240p", falls through to
     * RESOLUTION_1080, as does "1080p" itself.
     */
    public static Resolution getResolutionByValue(String value){
        if(TextUtils.equals(value, RESOLUTION_360.getValue())){
            return RESOLUTION_360;
        }
        if(TextUtils.equals(value, RESOLUTION_480.getValue())){
            return RESOLUTION_480;
        }
        if(TextUtils.equals(value, RESOLUTION_720.getValue())){
            return RESOLUTION_720;
        }
        return RESOLUTION_1080;
    }
}
