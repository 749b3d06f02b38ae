/*
 * Lets the user pick a video from the media store and opens the crop screen on that video's file
 * path. A button press sends a pick request for the external video collection. onActivityResult
 * then reads the DATA column of the returned content URI to get a file path. It starts
 * VideoCropActivity with that path in the "videofilename" extra, which the crop screen reads.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.calsaro.slowmotionvideomaker.videoeditor.R;

/**
 * The launcher and Home screen: picks a video and opens VideoCropActivity with its file path.
 */
public class MainActivity3 extends Activity {
    /**
     * Request code that ties a result in onActivityResult back to this screen's own pick request.
     */
    private static final int REQUEST_PICK_VIDEO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
        findViewById(R.id.btn_select_video).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, REQUEST_PICK_VIDEO);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, a result for another request, or a result with no data starts nothing,
        // and the user stays on this screen.
        if (requestCode != REQUEST_PICK_VIDEO || resultCode != RESULT_OK || data == null) {
            return;
        }
        // The try-with-resources closes the cursor on every path. A null or empty cursor starts
        // nothing.
        try (Cursor cursor = getContentResolver().query(data.getData(), new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                Intent intent = new Intent(this, VideoCropActivity.class);
                intent.putExtra("videofilename", cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
                startActivity(intent);
            }
        }
    }
}
