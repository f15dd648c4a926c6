/*
 * Holds a download task's byte progress and lifecycle state as a JObject that can be carried in a
 * Parcel.
 */
package com.selsarix.app.core.downloader.data;

import com.obvevo.home.ipc.JObject;
import android.os.Parcelable;

public class AppCoreDownTaskInfo extends JObject {

  /**
   * Both counters start at -1 rather than zero.
   */
  public long current = -1;
  public long length = -1;

  public TASK_STATE state = TASK_STATE.CREATE;

  public enum TASK_STATE {
    CREATE,
    READY,
    PREPARED,
    PROCESSING,
    STOPED,
    FINISH
  }

  /**
   * Android needs this static CREATOR to rebuild the object from a Parcel.
   */
  public static final Parcelable.Creator<AppCoreDownTaskInfo> CREATOR = JObject.createCREATOR(AppCoreDownTaskInfo.class, null);
}
