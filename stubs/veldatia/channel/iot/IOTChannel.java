// Stand-in for the IoT channel SDK's entry point (veldatia.channel.iot.IOTChannel); the IoT channel service is a system app that is not here.
package veldatia.channel.iot;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

import veldatia.channel.iot.ss.SSChannel;

/**
 * Opens the IoT channel named by the caller. The channel lives in a device service reached by
 * that name as a service action; without it (or with a service speaking an unknown protocol) the
 * open reports an error and no channel is kept.
 */
public class IOTChannel {

    public static final IOTChannel mananger = new IOTChannel();

    private SSChannel ssChannel;

    public interface OpenCallback {
        void onConntected(SSChannel channel);

        void onError(String message);
    }

    public synchronized SSChannel getSSChannel() {
        return ssChannel;
    }

    public void open(Context context, String name, OpenCallback callback) {
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(new Intent(name), 0);
        if (services == null || services.isEmpty()) {
            callback.onError("IoT channel service not installed: " + name);
        } else {
            callback.onError("IoT channel service protocol not supported: " + name);
        }
    }
}
