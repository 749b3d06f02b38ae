// Stand-in for the ffmpeg library's FileUtils: instead of a bundled binary it names Debian's
// ffmpeg program (see README).
package com.github.kohiyadav.libffmpeg;

import android.content.Context;

public class FileUtils {
    public static String getFFmpeg(Context context) {
        // The context is ignored, whereas the library builds a path under the app's files folder.
        return "ffmpeg";
    }
}
