// Stand-in for the ffmpeg library's Util: process helpers for running Debian's ffmpeg (see README).
package com.github.kohiyadav.libffmpeg;

public class Util {
    public static boolean isProcessCompleted(Process process) {
        return !process.isAlive();
    }

    public static void destroyProcess(Process process) {
        if (process != null) {
            process.destroy();
        }
    }
}
