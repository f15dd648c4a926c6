// Stand-in for the IoT channel SDK's client side (veldatia.channel.iot.ss.SSChannelClient).
package veldatia.channel.iot.ss;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import app.cheese.base.CheeseLog;

import veldatia.channel.iot.IOTChannel;
import veldatia.channel.iot.ss.channel.im.IMMessage;

public class SSChannelClient {

    /** Intent extra holding the delivered IMMessage. */
    public static final String EXTRA_MESSAGE = "veldatia.channel.iot.extra.MESSAGE";

    /**
     * Service that the channel starts with each IM message for this app; the subclass handles it
     * in a(message, channel).
     */
    public abstract static class SSChannelClientService extends Service {
        private final String name;

        public SSChannelClientService(String name) {
            this.name = name;
        }

        /** Handles one delivered message; true when it was consumed. */
        public abstract boolean a(IMMessage message, SSChannel channel);

        @Override
        public int onStartCommand(Intent intent, int flags, int startId) {
            IMMessage message = intent == null ? null : intent.getParcelableExtra(EXTRA_MESSAGE);
            if (message != null) {
                boolean handled = a(message, IOTChannel.mananger.getSSChannel());
                CheeseLog.debug(name, "message handled=" + handled);
            }
            return START_NOT_STICKY;
        }

        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }
    }
}
