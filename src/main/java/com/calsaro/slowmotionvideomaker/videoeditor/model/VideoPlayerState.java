/*
 * Plain holder for the crop screen's file name, span bounds and playback position. It checks
 * nothing, so its values may be set in any order.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.model;

/**
 * The crop screen's player state: the video's file name, the chosen span and the playback
 * position, all times in milliseconds.
 */
public class VideoPlayerState {
    private String filename;
    private int start;
    private int stop;
    private int currentTime;

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getStart() {
        return start;
    }

    public void setStart(int start) {
        this.start = start;
    }

    public void setStop(int stop) {
        this.stop = stop;
    }

    /**
     * The length of the chosen span.
     */
    public int getDuration() {
        // A stop before start gives a negative length. Start 1500 and stop 2300 give 800.
        return stop - start;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }
}
