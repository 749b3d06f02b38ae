/*
 * Checks the home screen's pick flow under Robolectric. The button must send a pick request for
 * the external video collection, and a cancelled result must start nothing. A result carrying a
 * media-store URI must open the crop screen with the file path read from that row. The row lives
 * in Robolectric's media store, and only its path is read, so no video file needs to exist.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import com.calsaro.slowmotionvideomaker.videoeditor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainActivity3Test {
    @Test
    public void pickedVideoOpensCropScreenAndCancelledPickOpensNothing() {
        MainActivity3 activity = Robolectric.setupActivity(MainActivity3.class);
        activity.findViewById(R.id.btn_select_video).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, pick.getData());

        // Null data with RESULT_CANCELED takes the early return. Idling the looper lets any posted
        // start happen before the check.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, "clip.mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "Movies/");
        // Only a display name and a relative folder are given. The store fills in the DATA path
        // that MainActivity3 reads.
        Uri video = activity.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(video));
        shadowOf(Looper.getMainLooper()).idle();
        Intent crop = shadowOf(activity).getNextStartedActivity();
        // The crop screen must be started directly, not through a chooser.
        assertEquals(VideoCropActivity.class.getName(), crop.getComponent().getClassName());
        // The media store makes each file name unique: clip-<number>.mp4.
        String path = crop.getStringExtra("videofilename");
        assertTrue(path, path.startsWith(new File(Environment.getExternalStorageDirectory(), "Movies/clip").getAbsolutePath()));
        assertTrue(path, path.endsWith(".mp4"));
    }
}
