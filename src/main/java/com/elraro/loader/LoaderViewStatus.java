/*
 * Lists the states a loader view can be in, from idle and checking through download and install.
 */
package com.elraro.loader;

public enum LoaderViewStatus {
    IDLE,
    CHECK,
    NEW,
    DOWNLOAD,
    REDOWNLOAD,
    MD5,
    INSTALL,
    @Deprecated
    INSTALLED,
    @Deprecated
    REINSTALL,
    DIALOG,
    CUR_INFO,
    GET_CUR_INFO,
    CHECK_FAILED
}
