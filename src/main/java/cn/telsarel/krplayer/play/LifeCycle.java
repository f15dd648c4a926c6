/*
 * Six callbacks that a LifeCycleFragment relays from its host's lifecycle.
 */
package cn.telsarel.krplayer.play;

import android.os.Bundle;

public interface LifeCycle {

    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onResume();
    void onPause();
    void onStop();
    void onDestroy();

}
