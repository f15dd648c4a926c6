/*
 * Viewless fragment that relays each of its six lifecycle callbacks to one LifeCycle. It calls
 * super first, so the fragment's own step completes before the listener runs. With no LifeCycle
 * set, the callbacks do nothing beyond super.
 */
package cn.telsarel.krplayer.play;

import android.app.Fragment;
import android.os.Bundle;

public class LifeCycleFragment extends Fragment {

    public LifeCycle lifeCycle;

    /**
     * Replaces any earlier listener. Callbacks that have already passed, such as onCreate, are not
     * replayed for a listener set later.
     */
    public void setLifeCycle(LifeCycle lifeCycle) {
        this.lifeCycle = lifeCycle;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (lifeCycle != null) {
            lifeCycle.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (lifeCycle != null) {
            lifeCycle.onDestroy();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (lifeCycle != null) {
            lifeCycle.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (lifeCycle != null) {
            lifeCycle.onResume();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (lifeCycle != null) {
            lifeCycle.onStart();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (lifeCycle != null) {
            lifeCycle.onStop();
        }
    }

}
