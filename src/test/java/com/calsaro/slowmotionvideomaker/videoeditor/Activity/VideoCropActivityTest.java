/*
 * Exercises the crop screen through its views: conversion with ffmpeg and the share screen, a
 * failed conversion, thumb drags, the play button, pause and recreate, the speed spinner and the
 * time format. Each test opens the screen through open, which builds the activity with a path
 * extra and then prepares its player through CropScreen with a chosen length. As the tests expect,
 * that length becomes the bar's max and the right thumb's start. Conversion tests need ffmpeg and
 * ffprobe on the path and wait on the main looper for up to a minute.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.VideoView;

import com.calsaro.slowmotionvideomaker.videoeditor.R;
import com.calsaro.slowmotionvideomaker.videoeditor.model.VideoPlayerState;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class VideoCropActivityTest {
    /**
     * No file is made at this path. Tests using it need only the player's fake length.
     */
    private static final String CLIP = "/storage/emulated/0/Movies/clip.mp4";

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ActivityController<VideoCropActivity> open(String path, int durationMs) throws Exception {
        Intent intent = new Intent().putExtra("videofilename", path);
        ActivityController<VideoCropActivity> controller = Robolectric.buildActivity(VideoCropActivity.class, intent).setup();
        CropScreen.prepare(controller.get(), path, durationMs);
        return controller;
    }

    private static void touch(View view, int action, float x) {
        // Touch at mid height. A downTime of 0 and no meta state are enough, since the seek bar
        // reads only x and the action.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }

    /**
     * One full gesture: press to pick the thumb nearest fromX, one move to toX, then release.
     */
    private static void drag(View view, float fromX, float toX) {
        touch(view, MotionEvent.ACTION_DOWN, fromX);
        touch(view, MotionEvent.ACTION_MOVE, toX);
        touch(view, MotionEvent.ACTION_UP, toX);
    }

    @Test
    public void createsSlowMotionVideoOfTheSpanAndOpensShareScreen() throws Exception {
        String input = new File(folder.getRoot(), "clip.mp4").getAbsolutePath();
        // A 3 s synthetic test pattern at 160x120 and 10 fps keeps the conversion quick.
        CropScreen.run("ffmpeg", "-v", "error", "-y", "-f", "lavfi", "-i", "testsrc=duration=3:size=160x120:rate=10", input);
        VideoCropActivity activity = open(input, (int) (CropScreen.durationSeconds(input) * 1000)).get();
        assertEquals("clip.mp4", ((TextView) activity.findViewById(R.id.tv_filename)).getText().toString());
        VideoSliceSeekBarH seekBar = activity.findViewById(R.id.seek_bar);
        // Sets the span from 1 s to the end. Spinner position 0 maps to 0.5 in
        // everySpeedLabelMapsToItsFactor.
        seekBar.setLeftProgress(1000);
        ((Spinner) activity.findViewById(R.id.video_speed_spinner)).setSelection(0);

        activity.findViewById(R.id.btn_createvideo).performClick();
        Intent share = CropScreen.awaitStartedActivity(activity);

        File output = VideoCropActivity.outputVideoFile;
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals(output.getAbsolutePath(), share.getStringExtra("VideoPath"));
        // The output keeps the input's base name but has an upper-case MP4 extension.
        assertEquals("clip.MP4", output.getName());
        // The output must be handed to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(output.getAbsolutePath()));
        // The 2 s span from 1 s to the end, at half speed.
        assertEquals(4.0, CropScreen.durationSeconds(output.getAbsolutePath()), 0.5);
        // The progress dialog shows a percentage while it works and is dismissed before the share
        // screen opens.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog).getMessage().toString().matches("Please wait...\\d+%"));
        assertFalse(dialog.isShowing());
        // The crop screen finishes once the share screen is started.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void failedConversionStaysOnTheCropScreenAndSaysSo() throws Exception {
        // An empty file is no video, so ffmpeg exits with an error.
        VideoCropActivity activity = open(folder.newFile("clip.mp4").getAbsolutePath(), 3000).get();

        activity.findViewById(R.id.btn_createvideo).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls until the progress dialog closes, for at most a minute.
        for (int i = 0; i < 600 && dialog.isShowing(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertFalse(dialog.isShowing());
        // A failure starts no activity and leaves the crop screen open; only the toast tells the
        // user.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
        assertEquals("Slow motion video could not be made", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void draggingThumbsSetsTheSpanAndLeftThumbMovesPreview() throws Exception {
        VideoCropActivity activity = open(CLIP, 3000).get();
        VideoSliceSeekBarH seekBar = activity.findViewById(R.id.seek_bar);
        VideoView videoView = activity.findViewById(R.id.videoview);
        VideoPlayerState state = (VideoPlayerState) activity.onRetainNonConfigurationInstance();
        TextView left = activity.findViewById(R.id.left_pointer);
        TextView right = activity.findViewById(R.id.right_pointer);
        // setup has laid the view out, so its width is real and touch x values map to progress.
        int width = seekBar.getWidth();
        assertTrue(width > 0);
        assertEquals("00:00", left.getText().toString());
        assertEquals("00:03", right.getText().toString());
        assertEquals(3000, state.getDuration());

        // Dragging from the right end to three quarters of the width moves the right thumb to near
        // 2250 of 3000. The thumbRadius margins skew it slightly, hence the range check.
        drag(seekBar, width, width * 0.75f);
        int rightProgress = seekBar.getRightProgress();
        assertTrue(rightProgress > 2000 && rightProgress < 2500);
        assertEquals("00:02", right.getText().toString());
        // After a right-thumb drag, the preview is expected at 100 ms, not at the right thumb.
        assertEquals(100, videoView.getCurrentPosition());

        // A press at x 0 picks the left thumb. The gesture is left unreleased so the selection can
        // be checked mid-drag.
        touch(seekBar, MotionEvent.ACTION_DOWN, 0);
        touch(seekBar, MotionEvent.ACTION_MOVE, width / 2f);
        assertEquals(1, seekBar.getSelectedThumb());
        // Half the width maps to exactly 1500, because the equal margins on both sides cancel at
        // the centre.
        assertEquals(1500, seekBar.getLeftProgress());
        assertEquals("00:01", left.getText().toString());
        assertEquals(1500, state.getStart());
        // The bar's change flows into the state: start becomes 1500, and the span shrinks by that
        // much.
        assertEquals(rightProgress - 1500, state.getDuration());
        assertEquals(1500, videoView.getCurrentPosition());

        // A left-thumb drag past the right thumb stops at it, so the min diff here is zero.
        touch(seekBar, MotionEvent.ACTION_MOVE, width);
        touch(seekBar, MotionEvent.ACTION_UP, width);
        assertEquals(rightProgress, seekBar.getLeftProgress());
        assertEquals(rightProgress, seekBar.getRightProgress());
        assertEquals(0, seekBar.getSelectedThumb());
    }

    @Test
    public void playButtonPlaysTheSpanAndStopsAtTheRightThumb() throws Exception {
        VideoCropActivity activity = open(CLIP, 3000).get();
        VideoSliceSeekBarH seekBar = activity.findViewById(R.id.seek_bar);
        VideoView videoView = activity.findViewById(R.id.videoview);
        View play = activity.findViewById(R.id.buttonply);
        seekBar.setLeftProgress(1000);
        seekBar.setRightProgress(2000);

        play.performClick();
        // Play starts at the left thumb and swaps the button to the pause drawable.
        assertTrue(videoView.isPlaying());
        assertEquals(1000, videoView.getCurrentPosition());
        assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
        // While playing, the bar is blocked, so this drag leaves the left thumb at 1000.
        drag(seekBar, 0, seekBar.getWidth() / 2f);
        assertEquals(1000, seekBar.getLeftProgress());

        // Reaching the right thumb and letting 100 ms pass must stop playback, put the preview at
        // 100 ms and restore the play icon.
        videoView.seekTo(2000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(videoView.isPlaying());
        assertEquals(100, videoView.getCurrentPosition());
        assertEquals(R.drawable.ic_sb_play_circle, shadowOf(play.getBackground()).getCreatedFromResId());

        // Play, then pause: the second click stops playback and restores the play icon.
        play.performClick();
        play.performClick();
        assertFalse(videoView.isPlaying());
        assertEquals(R.drawable.ic_sb_play_circle, shadowOf(play.getBackground()).getCreatedFromResId());
        // After the pause, the bar takes drags again. A press at a third of the width grabs the
        // left thumb at 1000 and moves it to 0.
        drag(seekBar, seekBar.getWidth() / 3f, 0);
        assertEquals(0, seekBar.getLeftProgress());
    }

    @Test
    public void positionSurvivesPauseAndStateSurvivesRecreateAndBackArrowCloses() throws Exception {
        ActivityController<VideoCropActivity> controller = open(CLIP, 3000);
        VideoView videoView = controller.get().findViewById(R.id.videoview);
        // The position set before pause must be restored on resume, even though it was moved to 0
        // while paused.
        videoView.seekTo(1500);
        controller.pause();
        videoView.seekTo(0);
        controller.resume();
        assertEquals(1500, videoView.getCurrentPosition());

        ((VideoSliceSeekBarH) controller.get().findViewById(R.id.seek_bar)).setLeftProgress(1000);
        // The retained instance is the VideoPlayerState itself. recreate must hand back that same
        // object, so the span survives.
        Object state = controller.get().onRetainNonConfigurationInstance();
        controller.recreate();
        assertSame(state, controller.get().onRetainNonConfigurationInstance());
        assertEquals(1000, ((VideoPlayerState) state).getStart());

        controller.get().findViewById(R.id.back).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void everySpeedLabelMapsToItsFactor() throws Exception {
        VideoCropActivity activity = open(CLIP, 3000).get();
        Spinner spinner = activity.findViewById(R.id.video_speed_spinner);
        // Expected factor for each spinner position, in the order of the label array. The count
        // check leaves no label untested.
        float[] factors = {0.5f, 0.33f, 0.25f, 0.2f, 0.16f, 0.14f, 0.12f, 0.11f, 0.1f, 0.9f, 0.8f, 0.7f, 0.6f, 0.5f};
        assertEquals(factors.length, spinner.getCount());
        for (int i = 0; i < factors.length; i++) {
            spinner.setSelection(i);
            // A delta of 0 demands the very same float value.
            assertEquals(spinner.getSelectedItem().toString(), factors[i], activity.getValueFromSpinner(), 0f);
        }
    }

    @Test
    public void timeFormatPadsMinutesOnlyForDisplayAndWrapsAtAnHour() {
        // 125000 ms is 2 min 5 s. true pads the minutes to two digits; false does not.
        assertEquals("02:05", VideoCropActivity.getTimeForTrackFormat(125000, true));
        assertEquals("2:05", VideoCropActivity.getTimeForTrackFormat(125000, false));
        // 3725000 ms is 1 h 2 min 5 s. The expected text drops the hour and leaves the minutes
        // unpadded even with true.
        assertEquals("2:05", VideoCropActivity.getTimeForTrackFormat(3725000, true));
        // 999 ms shows as 0 seconds, so parts of a second are dropped.
        assertEquals("00:00", VideoCropActivity.getTimeForTrackFormat(999, true));
    }
}
