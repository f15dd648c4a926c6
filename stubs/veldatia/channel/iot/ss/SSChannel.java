// Stand-in for the IoT channel SDK's connected channel (veldatia.channel.iot.ss.SSChannel).
package veldatia.channel.iot.ss;

import veldatia.channel.iot.ss.channel.im.IMChannel;
import veldatia.channel.iot.ss.session.SessionManager;

/**
 * A connected IoT channel: its sessions and its message channel.
 */
public interface SSChannel {
    SessionManager getSessionManager();

    IMChannel getIMChannel();
}
