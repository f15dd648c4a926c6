/*
 * Holds a shared list of key listeners and fans each dispatched key code out to them. addCallback
 * rejects a callback already present by equals, and dispatchKey calls the callbacks in the order
 * they were added.
 */
package com.obvevo.home;

import java.util.ArrayList;
import java.util.List;

public class MonitorKeysManager {

    public MonitorKeysManager() {
        init();
    }

    public static MonitorKeysManager instance = new MonitorKeysManager();

    public List<MonitorKeyCallback> callbacks = new ArrayList<>();

    public static MonitorKeysManager getInstance() {
        return instance;
    }

    public final void init() {

    }

    public void addCallback(MonitorKeyCallback callback) {
        if (!callbacks.contains(callback))
            callbacks.add(callback);
    }

    public void removeCallback(MonitorKeyCallback callback) {
        if (callbacks!=null&&callbacks.size()>0&&callbacks.contains(callback)) {
            callbacks.remove(callback);
        }
    }

    /**
     * Iterates the live list, so callbacks must not add or remove listeners from inside
     * onKeyListener while a dispatch is running.
     */
    public void dispatchKey(int key){
        if (callbacks!=null&&callbacks.size()>0){
            for (MonitorKeyCallback c: callbacks){
                c.onKeyListener(key);
            }
        }
    }

    public interface MonitorKeyCallback {
        public void onKeyListener(int keyCode);

    }
}
