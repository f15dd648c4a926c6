// Stand-in for the TV IPC service's connector interface (com.obbetia.framework.skysdk.ipc.IIPCConnector); the IPC service is a system app that is not here.
package com.obbetia.framework.skysdk.ipc;

import android.os.RemoteException;

public interface IIPCConnector {
    byte[] sendWithAck(int id, byte[] cmd, byte[] data) throws RemoteException;

    void send(int targetId, byte[] cmd, byte[] data) throws RemoteException;

    void removeReceiver(int id) throws RemoteException;

    void addReceiver(int id, String receiverName, ICmdReceiver receiver) throws RemoteException;

    int getTargetTransportID(String receiverName) throws RemoteException;
}
