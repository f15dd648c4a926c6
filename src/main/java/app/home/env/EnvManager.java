/*
 * Keeps one shared HomeEnvReceiver, created and registered when the class loads through INSTANCE,
 * and forwards receiver additions and removals to it; onStart and onStop do nothing.
 */
package app.home.env;

import com.obvevo.home.system.env.HomeEnvReceiver;
import com.obvevo.home.system.env.IHomeEnvReceiver;

public class EnvManager {
    public static EnvManager INSTANCE = new EnvManager();
    public HomeEnvReceiver receiver;

    public EnvManager() {
        receiver = new HomeEnvReceiver();
        receiver.registerReceivers();
    }

    public static EnvManager getInstance() {
        return INSTANCE;
    }

    public void addReceiver(IHomeEnvReceiver r) {
        receiver.addReceiver(r);
    }

    public void removeReceiver(IHomeEnvReceiver r) {
        receiver.removeReceiver(r);
    }

    public void onStart() {

    }

    public void onStop() {

    }

}
