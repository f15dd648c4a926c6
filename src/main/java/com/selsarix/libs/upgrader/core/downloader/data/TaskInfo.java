/*
 * Parcelable status of a download task, where -1 in current and length marks a value not yet known
 * and state starts at CREATE.
 */
package com.selsarix.libs.upgrader.core.downloader.data;

import android.os.Parcelable;

import com.obvevo.home.ipc.JObject;

public class TaskInfo extends JObject {
    public static final Parcelable.Creator<TaskInfo> CREATOR = createCREATOR(TaskInfo.class, null);

    public enum TASK_STATE {
        CREATE, READY, PREPARED, PROCESSING, STOPED, FINISH
    }

    public long current = -1;    // 当前已经下载字节数
    public long length = -1;     // 总字节数
    public TASK_STATE state = TASK_STATE.CREATE;
}
