// Stand-in for the CCOS hardware API (common.hardware.api.system.CcosApi), over the Android audio, connectivity and infrared services.
package common.hardware.api.system;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.RouteInfo;

import com.elraro.net.data.SkyIpInfo;
import com.elraro.system.callback.OnInfraredLearnedCallback;

import java.net.InetAddress;
import java.util.List;

public class CcosApi {
    private static CcosApi instance;
    private final Context context;

    private CcosApi(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized CcosApi getInstance(Context context) {
        if (instance == null) {
            instance = new CcosApi(context);
        }
        return instance;
    }

    private AudioManager audio() {
        return (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    private ConnectivityManager connectivity() {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public int getVolume() {
        return audio().getStreamVolume(AudioManager.STREAM_MUSIC);
    }

    public void setVolume(int volume) {
        audio().setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }

    public boolean isMute() {
        return audio().isStreamMute(AudioManager.STREAM_MUSIC);
    }

    public void setMute(boolean mute) {
        audio().adjustStreamVolume(AudioManager.STREAM_MUSIC,
                mute ? AudioManager.ADJUST_MUTE : AudioManager.ADJUST_UNMUTE, 0);
    }

    /** ETHERNET, WIFI, MOBILE, UNKNOW, or null without a network. */
    public String getNetTypeName() {
        Network network = connectivity().getActiveNetwork();
        NetworkCapabilities caps = network == null ? null : connectivity().getNetworkCapabilities(network);
        if (caps == null) {
            return null;
        }
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) {
            return "ETHERNET";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
            return "WIFI";
        } else if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
            return "MOBILE";
        }
        return "UNKNOW";
    }

    /** The active network's addresses, or null without a network. */
    public SkyIpInfo getNetInfo() {
        Network network = connectivity().getActiveNetwork();
        LinkProperties lp = network == null ? null : connectivity().getLinkProperties(network);
        if (lp == null) {
            return null;
        }
        SkyIpInfo info = new SkyIpInfo();
        for (LinkAddress address : lp.getLinkAddresses()) {
            if (address.getAddress().getAddress().length == 4) {
                info.ip = address.getAddress().getHostAddress();
                int prefix = address.getPrefixLength();
                int mask = prefix == 0 ? 0 : -1 << (32 - prefix);
                info.netmask = ((mask >>> 24) & 0xff) + "." + ((mask >>> 16) & 0xff) + "."
                        + ((mask >>> 8) & 0xff) + "." + (mask & 0xff);
            }
        }
        for (RouteInfo route : lp.getRoutes()) {
            if (route.isDefaultRoute() && route.getGateway() != null) {
                info.gateway = route.getGateway().getHostAddress();
            }
        }
        List<InetAddress> dns = lp.getDnsServers();
        if (dns.size() > 0) {
            info.dns0 = dns.get(0).getHostAddress();
        }
        if (dns.size() > 1) {
            info.dns1 = dns.get(1).getHostAddress();
        }
        return info;
    }

    /** Sends a raw infrared pattern (carrier 38 kHz; pairs of on/off microseconds). */
    public void sendInfraredCode(byte[] data) {
        ConsumerIrManager ir = (ConsumerIrManager) context.getSystemService(Context.CONSUMER_IR_SERVICE);
        if (ir == null || !ir.hasIrEmitter() || data == null) {
            return;
        }
        int[] pattern = new int[data.length / 2];
        for (int i = 0; i < pattern.length; i++) {
            pattern[i] = ((data[2 * i] & 0xff) << 8) | (data[2 * i + 1] & 0xff);
        }
        ir.transmit(38000, pattern);
    }

    /** Android has no infrared receiver API: learning always fails (-1). */
    public void learnInfrared(Context context, OnInfraredLearnedCallback callback, boolean enterLearnMode) {
        callback.onInfraredLearnedFailed(-1);
    }
}
