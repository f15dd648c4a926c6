/*
 * Callback for when a video's display rectangle leaves the screen.
 */
package com.rentator.video;

public interface VideoRectChangeListener {

    void onVideoRectOutFromScreen();

}
