/*
 * Serializable snapshot of playback state that SeekBarPresenter.updateProgress reads to move the
 * bar: total, current and buffered times and a pause flag. The fields start at zero and false.
 */
package com.obvevo.play.sdk.seekbar.bean;

import java.io.Serializable;

public class SeekBarData implements Serializable {
    public long totalTime = 0;
    public long currentTime = 0;
    /**
     * Unlike the other times this is an int; updateProgress scales it against the same totalTime
     * as currentTime.
     */
    public int bufferTime = 0;
    public boolean isPaused = false;

    public SeekBarData() {

    }

    public int getBufferTime() {
        return bufferTime;
    }

    public long getCurrentTime() {
        return currentTime;
    }

    public long getTotalTime() {
        return totalTime;
    }

    public boolean isPaused() {
        return isPaused;
    }

    public void setBufferTime(int bufferTime) {
        this.bufferTime = bufferTime;
    }

    public void setCurrentTime(long currentTime) {
        this.currentTime = currentTime;
    }

    public void setPaused(boolean paused) {
        isPaused = paused;
    }

    public void setTotalTime(long totalTime) {
        this.totalTime = totalTime;
    }
}
