/*
 * Test helpers that do Android's part on the crop screen. They give Robolectric's player a media
 * length, fire the video view's prepared callback, pump the main looper until another activity
 * starts, and run ffmpeg tools as external processes. prepare must be called after the activity is
 * set up, because it looks up the video view and calls the listener the activity registered on it.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.widget.VideoView;

import com.calsaro.slowmotionvideomaker.videoeditor.R;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/** What the tests and RunApp do in Android's place on the crop screen. */
final class CropScreen {
    private CropScreen() {
    }

    /** Prepares the crop screen's player as Android would, with a video of the given length. */
    static void prepare(VideoCropActivity activity, String path, int durationMs) throws Exception {
        // Robolectric's player prepares only sources it has media info for. This entry gives the
        // path its length and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(durationMs, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(path);
        mp.prepare();
        VideoView videoView = activity.findViewById(R.id.videoview);
        // Hands the prepared player to the activity's own listener, as a real VideoView would once
        // loading ends.
        shadowOf(videoView).getOnPreparedListener().onPrepared(mp);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the activity starts another one, for at most a minute. */
    static Intent awaitStartedActivity(VideoCropActivity activity) throws InterruptedException {
        // 600 rounds of a 100 ms sleep make the one-minute limit. Idling between checks runs
        // whatever other threads have posted to the main looper.
        for (int i = 0; i < 600; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            if (started != null) {
                return started;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("no activity started");
    }

    /** A command's first line of output, such as ffprobe's duration. */
    static String run(String... command) throws Exception {
        Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()))) {
            // Only the first line is read, with stderr merged in. On failure, the error's first
            // line goes into the assertion message.
            String line = reader.readLine();
            if (process.waitFor() != 0) {
                throw new AssertionError(String.join(" ", command) + ": " + line);
            }
            return line;
        }
    }

    static double durationSeconds(String path) throws Exception {
        return Double.parseDouble(run("ffprobe", "-v", "error", "-show_entries", "format=duration", "-of", "csv=p=0", path));
    }
}
