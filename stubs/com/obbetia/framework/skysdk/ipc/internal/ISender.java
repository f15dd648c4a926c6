// Stand-in for the TV-system SDK's IPC sender interface (com.obbetia.framework.skysdk.ipc.internal.ISender).
package com.obbetia.framework.skysdk.ipc.internal;

import android.os.RemoteException;

public interface ISender {
    boolean canSend();

    byte[] sendWithAck(int id, byte[] cmd, byte[] data) throws RemoteException;

    void send(int targetId, byte[] cmd, byte[] data) throws RemoteException;
}
