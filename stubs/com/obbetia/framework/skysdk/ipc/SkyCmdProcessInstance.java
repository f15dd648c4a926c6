// Stand-in for the TV-system SDK's IPC process holder (com.obbetia.framework.skysdk.ipc.SkyCmdProcessInstance); only its debug switch is used.
package com.obbetia.framework.skysdk.ipc;

public class SkyCmdProcessInstance {
    /** Logs each IPC command when true. */
    public static boolean DEBUG = false;
}
