/*
 * Callbacks for a follow click, a key event on a view that returns a boolean, scroll direction and
 * full-screen changes.
 */
package com.obvevo.movie.subpage.videolist.main;

import android.view.View;

public interface OnMainEventListener {
    void onFollowClick();

    boolean onMainBoundEvent(View v, int keyCode);

    void onMainScrollEvent(boolean isUP);

    void onPlayerSizeChanged(boolean isFullScreen);
}
