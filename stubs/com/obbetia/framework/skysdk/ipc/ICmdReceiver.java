// Stand-in for the TV IPC service's receiver interface (com.obbetia.framework.skysdk.ipc.ICmdReceiver); the IPC service is a system app that is not here.
package com.obbetia.framework.skysdk.ipc;

public interface ICmdReceiver {
}
