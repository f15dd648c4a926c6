// Stand-in for the IoT channel SDK's session manager (veldatia.channel.iot.ss.session.SessionManager).
package veldatia.channel.iot.ss.session;

/**
 * Sessions of a connected channel.
 */
public interface SessionManager {
    Session getMySession();

    void addRoomDevicesOnUpdateListener(OnRoomDevicesUpdateListener listener);

    interface OnRoomDevicesUpdateListener {
        void onRoomDevicesUpdate(int count);
    }
}
