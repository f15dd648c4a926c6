/*
 * Forwards send and receiver-registration calls to the IIPCConnector given through setIpcService,
 * and makes each call a no-op while none is set.
 */
package com.obbetia.framework.skysdk.ipc.internal;

import android.os.RemoteException;

import com.obbetia.framework.skysdk.ipc.ICmdReceiver;
import com.obbetia.framework.skysdk.ipc.IIPCConnector;

/**
 * 调用Ipc服务发送消息
 *
 */
public class SkyIpcSender implements ISender {
    /**
     * Null until setIpcService is called, or after it is given null; every method checks it first.
     */
    public IIPCConnector ipcService; // A-B 应用间

    public void setIpcService(IIPCConnector ipcService) {
        this.ipcService = ipcService;
    }

    /**
     * Gives the same answer as canSend, based only on a non-null reference, not on whether the
     * remote side is alive.
     */
    public boolean isIpcConnected() {
        return ipcService != null;
    }

    @Override
    public boolean canSend() {
        return ipcService != null;
    }

    @Override
    public byte[] sendWithAck(int id, byte[] cmd, byte[] data) throws RemoteException {
        // Returns null when no service is set, which callers cannot tell apart from a null reply.
        if (ipcService != null) {
            return ipcService.sendWithAck(id, cmd, data);
        }
        return null;
    }

    @Override
    public void send(int targetId, byte[] cmd, byte[] data) throws RemoteException {
        // Dropped silently when no service is set; a RemoteException from the remote call passes
        // to the caller.
        if (ipcService != null) {
            ipcService.send(targetId, cmd, data);
        }
    }

    public void removeReceiver(int id) throws RemoteException {
        if (ipcService != null) {
            ipcService.removeReceiver(id);
        }
    }

    public void addReceiver(int id, String receiverName, ICmdReceiver receiver) throws RemoteException {
        if (ipcService != null) {
            ipcService.addReceiver(id, receiverName, receiver);
        }

    }

    public int getTargetTransportID(String receiverName) throws RemoteException {
        if (ipcService != null) {
            return ipcService.getTargetTransportID(receiverName);
        }
        // 0 is returned when no service is set.
        return 0;
    }
}
