/*
 * Chooses a free output path for a converted video in the app's folder on external storage,
 * creating the folder if it is absent.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.utill;

import android.os.Environment;

import java.io.File;

public class FileUtilsold {
    /**
     * The app's own folder on external storage, where converted videos are written.
     */
    private static final String FOLDER_NAME = "SlowMotionVideoMaker";

    /**
     * The path a converted video is written to: the input's file name in the app's folder. When a
     * file of that name exists, a number goes before the extension (name_1.mp4, name_2.mp4, ...),
     * so no earlier video, nor the input itself, is overwritten.
     */
    public static String getTargetFileName(String inputFileName) {
        File folder = new File(Environment.getExternalStorageDirectory(), FOLDER_NAME);
        folder.mkdirs();
        String name = new File(inputFileName).getName();
        int dot = name.lastIndexOf('.');
        String base = dot < 0 ? name : name.substring(0, dot);
        String extension = dot < 0 ? "" : name.substring(dot);
        File target = new File(folder, name);
        // With clip.mp4 and clip_1.mp4 already present, the loop stops at clip_2.mp4. A name with
        // no dot gets the number at its end, as in notes_1.
        for (int i = 1; target.exists(); i++) {
            target = new File(folder, base + "_" + i + extension);
        }
        return target.getAbsolutePath();
    }
}
