/*
 * Parcelable error record for a download: errcode stays 0 until set and error holds a message,
 * while the negative constants name specific failures from -1000 down to -1004.
 */
package com.selsarix.libs.upgrader.core.downloader.data;

import android.os.Parcelable;

import com.obvevo.home.ipc.JObject;

public class DownloadError extends JObject {
    public static final Parcelable.Creator<DownloadError> CREATOR = createCREATOR(DownloadError.class, null);

    public static final int ERRCODE_NO_DISK_SPACE = -1000;
    public static final int ERRCODE_MD5_CHECK_ERROR = -1001;
    public static final int ERRCODE_DISCONNECT = -1002;
    public static final int ERRCODE_END_OF_STREAM = -1003;
    public static final int ERRCODE_TIMEOUT_MAX = -1004;

    /**
     * Generic code, kept apart from the -1000 series.
     */
    public static final int ERRCODE = -999;

    public int errcode = 0;
    public String error = "";
}
