// Stand-in for the IoT channel SDK's entry point (veldatia.channel.iot.IOTChannel) and the TV's IoT channel service
// behind it (a system app that is not here); the channel runs in-process.
package veldatia.channel.iot;

import android.content.Context;
import android.content.Intent;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import app.cheese.base.CheeseLog;
import veldatia.channel.iot.ss.SSChannel;
import veldatia.channel.iot.ss.SSChannelClient;
import veldatia.channel.iot.ss.channel.im.IMChannel;
import veldatia.channel.iot.ss.channel.im.IMMessage;
import veldatia.channel.iot.ss.session.Session;
import veldatia.channel.iot.ss.session.SessionManager;

/**
 * Opens the IoT channel: the first open connects the calling app and every open hands it the same channel. A message
 * from a device in the room (a phone) is delivered by starting the app's client service (action ACTION_CLIENT) with
 * the message in SSChannelClient.EXTRA_MESSAGE; a new sender joins the room. What the app sends is kept in sent.
 */
public class IOTChannel {

    public static final IOTChannel mananger = new IOTChannel();

    /** Service action of an app's client service, the one that takes the delivered messages. */
    public static final String ACTION_CLIENT = "veldatia.channel.iot.ss.client";

    /** The app's sends over the channel, in order. */
    public final List<IMMessage> sent = new CopyOnWriteArrayList<>();

    private final Set<String> room = new HashSet<>();
    private final List<SessionManager.OnRoomDevicesUpdateListener> roomListeners = new CopyOnWriteArrayList<>();
    private SSChannel ssChannel;

    public interface OpenCallback {
        void onConntected(SSChannel channel);

        void onError(String message);
    }

    public synchronized SSChannel getSSChannel() {
        return ssChannel;
    }

    public void open(Context context, String name, OpenCallback callback) {
        SSChannel channel;
        synchronized (this) {
            if (ssChannel == null) {
                ssChannel = new Channel(context.getPackageName());
            }
            channel = ssChannel;
        }
        callback.onConntected(channel);
    }

    /** A message from a device in the room to the app in context: starts the app's client service with it. */
    public void deliver(Context context, IMMessage message) {
        int devices;
        synchronized (this) {
            devices = room.add(message.from) ? room.size() : 0;
        }
        if (devices > 0) {
            for (SessionManager.OnRoomDevicesUpdateListener l : roomListeners) {
                l.onRoomDevicesUpdate(devices);
            }
        }
        context.startService(new Intent(ACTION_CLIENT).setPackage(context.getPackageName())
                .putExtra(SSChannelClient.EXTRA_MESSAGE, message));
    }

    private class Channel implements SSChannel, SessionManager, IMChannel {
        private final Session mySession = new Session();

        Channel(String owner) {
            mySession.id = owner;
            mySession.owner = owner;
        }

        @Override
        public SessionManager getSessionManager() {
            return this;
        }

        @Override
        public IMChannel getIMChannel() {
            return this;
        }

        @Override
        public Session getMySession() {
            return mySession;
        }

        @Override
        public void addRoomDevicesOnUpdateListener(OnRoomDevicesUpdateListener listener) {
            roomListeners.add(listener);
        }

        @Override
        public void send(IMMessage message) {
            sent.add(message);
            CheeseLog.info("IOTChannel", "send " + message);
        }
    }
}
