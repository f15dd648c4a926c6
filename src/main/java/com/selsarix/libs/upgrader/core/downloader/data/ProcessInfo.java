/*
 * Parcelable snapshot of download progress, filled by ProgressTask with bytes done, total bytes,
 * speed and a whole-number percent.
 */
package com.selsarix.libs.upgrader.core.downloader.data;

import android.os.Parcelable;

import com.obvevo.home.ipc.JObject;

public class ProcessInfo extends JObject {
    public static final Parcelable.Creator<ProcessInfo> CREATOR = createCREATOR(ProcessInfo.class, null);

    public long current = 0;    // 当前已经下载字节数
    public long length = 0;     // 总字节数
    public float speed = 0;     // 平均速度
    public int percent = 0;     // 百分比

}
