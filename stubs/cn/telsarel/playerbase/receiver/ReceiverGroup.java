// Replaces the player framework's cover group (cn.telsarel.playerbase).
package cn.telsarel.playerbase.receiver;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The covers of a player by key, with the values they share. */
public class ReceiverGroup {

    /** The player side of a group: shows cover views and takes cover events and requests. */
    public interface Host {
        void onReceiverAdded(Receiver receiver);

        void onReceiverRemoved(Receiver receiver);

        void onReceiverEvent(Receiver from, int eventCode, Bundle bundle);

        void onRequest(int code, Bundle bundle);
    }

    private final GroupValue groupValue;
    private final Map<String, Receiver> receivers = new LinkedHashMap<>();
    private Host host;

    public ReceiverGroup(GroupValue groupValue) {
        this.groupValue = groupValue != null ? groupValue : new GroupValue();
    }

    public GroupValue getGroupValue() {
        return groupValue;
    }

    public void addReceiver(String key, Receiver receiver) {
        Receiver old = receivers.remove(key);
        if (old != null) {
            unbind(old);
        }
        receivers.put(key, receiver);
        receiver.bindGroup(this);
        // the cover's view exists before it is bound
        receiver.getView();
        receiver.onReceiverBind();
        if (host != null) {
            host.onReceiverAdded(receiver);
        }
    }

    public Receiver getReceiver(String key) {
        return receivers.get(key);
    }

    public boolean containsReceiver(String key) {
        return receivers.containsKey(key);
    }

    public List<Receiver> getReceivers() {
        return new ArrayList<>(receivers.values());
    }

    /** Unbinds and removes every cover. */
    public void release() {
        for (Receiver receiver : getReceivers()) {
            unbind(receiver);
        }
        receivers.clear();
    }

    private void unbind(Receiver receiver) {
        receiver.onReceiverUnBind();
        if (host != null) {
            host.onReceiverRemoved(receiver);
        }
        receiver.bindGroup(null);
    }

    public void setHost(Host host) {
        this.host = host;
    }

    public Host getHost() {
        return host;
    }

    void dispatchFromReceiver(Receiver from, int eventCode, Bundle bundle) {
        for (Receiver receiver : getReceivers()) {
            if (receiver != from) {
                receiver.onReceiverEvent(eventCode, bundle);
            }
        }
        if (host != null) {
            host.onReceiverEvent(from, eventCode, bundle);
        }
    }

    void request(int code, Bundle bundle) {
        if (host != null) {
            host.onRequest(code, bundle);
        }
    }

    /** Hands producer data (e.g. network_state) to every cover. */
    public void dispatchProducerData(String key, Object data) {
        for (Receiver receiver : getReceivers()) {
            receiver.onProducerData(key, data);
        }
    }
}
