/*
 * Runs the whole app flow on a real video under Robolectric: home screen, pick, crop screen,
 * conversion and share screen. It then prints what a user would see. The video path comes from the
 * video system property and the speed label from speed, which defaults to 1/2x. The label must
 * exactly match an entry of the without_array resource, because its index selects the spinner
 * item. Only Android's own steps are simulated, namely the picker's answer and the player's
 * preparation; the app's code does the rest.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.Spinner;
import android.widget.TextView;

import com.calsaro.slowmotionvideomaker.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * Starts the app under Robolectric, doing Android's part and no more:
 * mvn -B test -Dtest=RunApp -Dsurefire.failIfNoSpecifiedTests=false -Dvideo=PATH -Dspeed=1/4x
 */
@RunWith(RobolectricTestRunner.class)
public class RunApp {
    @Test
    public void run() throws Exception {
        // Fails at once, with a hint, when no video is given, before any activity starts.
        assertNotNull("give -Dvideo=PATH", System.getProperty("video"));
        File video = new File(System.getProperty("video")).getAbsoluteFile();
        String speed = System.getProperty("speed", "1/2x");

        MainActivity3 main = Robolectric.setupActivity(MainActivity3.class);
        main.findViewById(R.id.btn_select_video).performClick();
        Intent pick = shadowOf(main).getNextStartedActivity();
        // The picker's answer: the video, stored in the media store as a gallery would.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        Uri picked = main.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        try (Cursor cursor = main.getContentResolver().query(picked, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            // The store chose this DATA path, and the real video is copied there so the crop
            // screen reads genuine content. Files.copy throws if the target already exists.
            File stored = new File(cursor.getString(0));
            stored.getParentFile().mkdirs();
            Files.copy(video.toPath(), stored.toPath());
        }
        // The picked URI is answered as a gallery would answer it.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        shadowOf(Looper.getMainLooper()).idle();

        Intent cropIntent = shadowOf(main).getNextStartedActivity();
        String path = cropIntent.getStringExtra("videofilename");
        VideoCropActivity crop = Robolectric.buildActivity(VideoCropActivity.class, cropIntent).setup().get();
        // The fake player's length is measured with ffprobe and turned from seconds into whole ms,
        // so 3.2 s becomes 3200.
        CropScreen.prepare(crop, path, (int) (CropScreen.durationSeconds(path) * 1000));
        Spinner spinner = crop.findViewById(R.id.video_speed_spinner);
        spinner.setSelection(Arrays.asList(crop.getResources().getStringArray(R.array.without_array)).indexOf(speed));
        crop.findViewById(R.id.btn_createvideo).performClick();
        // Waits up to a minute for the conversion to finish and the share screen to be started.
        Intent share = CropScreen.awaitStartedActivity(crop);
        // Opens the share screen on the same intent, so it must start on the produced path.
        Robolectric.buildActivity(ShareActivity.class, share).setup();

        VideoSliceSeekBarH seekBar = crop.findViewById(R.id.seek_bar);
        System.out.println("File name shown: " + ((TextView) crop.findViewById(R.id.tv_filename)).getText());
        // The span is read back from the seek bar, so it shows the thumbs as the crop screen left
        // them.
        System.out.println("Span: " + VideoCropActivity.getTimeForTrackFormat(seekBar.getLeftProgress(), true)
                + " to " + VideoCropActivity.getTimeForTrackFormat(seekBar.getRightProgress(), true)
                + ", speed " + spinner.getSelectedItem());
        System.out.println("Output: " + VideoCropActivity.outputVideoFile + " (" + VideoCropActivity.outputVideoFile.length() + " bytes)");
        System.out.println("ShareActivity opened with VideoPath: " + share.getStringExtra("VideoPath"));
    }
}
