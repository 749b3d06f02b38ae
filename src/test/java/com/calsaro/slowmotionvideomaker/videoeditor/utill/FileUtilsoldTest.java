/*
 * Checks under Robolectric how FileUtilsold.getTargetFileName picks an output path: it keeps the
 * file name, puts it in a folder directly under external storage that the call creates, and adds a
 * numbered suffix once the name is taken.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.utill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class FileUtilsoldTest {
    @Test
    public void targetIsInTheAppFolderAndNumberedPastExistingFiles() throws Exception {
        String first = FileUtilsold.getTargetFileName("/storage/emulated/0/DCIM/clip.MP4");
        File folder = new File(first).getParentFile();
        assertTrue(folder.isDirectory());
        assertEquals(Environment.getExternalStorageDirectory(), folder.getParentFile());
        assertEquals("clip.MP4", new File(first).getName());
        // A name that is still free maps to itself, so passing a result back in before it exists
        // changes nothing.
        assertEquals(first, FileUtilsold.getTargetFileName(first));

        assertTrue(new File(first).createNewFile());
        String second = FileUtilsold.getTargetFileName(first);
        assertEquals(new File(folder, "clip_1.MP4").getAbsolutePath(), second);
        assertEquals(second, FileUtilsold.getTargetFileName(second));
        assertTrue(new File(second).createNewFile());
        // With clip.MP4 and clip_1.MP4 both on disk, a source from any folder gets the next free
        // number, 2.
        assertEquals(new File(folder, "clip_2.MP4").getAbsolutePath(), FileUtilsold.getTargetFileName("/other/clip.MP4"));

        assertTrue(new File(folder, "clip").createNewFile());
        // Without an extension the suffix goes at the end, and the existing clip_1.MP4 does not
        // block clip_1.
        assertEquals(new File(folder, "clip_1").getAbsolutePath(), FileUtilsold.getTargetFileName("/other/clip"));
    }
}
