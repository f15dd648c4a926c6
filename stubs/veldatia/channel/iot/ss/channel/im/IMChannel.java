// Stand-in for the IoT channel SDK's message channel (veldatia.channel.iot.ss.channel.im.IMChannel).
package veldatia.channel.iot.ss.channel.im;

/**
 * Sends IM messages over a connected channel.
 */
public interface IMChannel {
    void send(IMMessage message);
}
