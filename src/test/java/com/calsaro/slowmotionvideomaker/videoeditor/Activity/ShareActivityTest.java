/*
 * Checks the share screen opened with a VideoPath extra. Share buttons must send that file inside
 * a chooser, as a content URI from the app's FileProvider authority. A file outside the provider's
 * paths must instead show a toast and start nothing. The Home button and system back must return
 * to the home screen with the task cleared, while the back arrow only closes. Every test points
 * Android at one temporary external storage root, set before each test.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.calsaro.slowmotionvideomaker.videoeditor.R;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    // FileProvider keeps the first external storage root it sees for the whole run, so every test
    // here gives Android the same one.
    @ClassRule
    public static TemporaryFolder externalStorage = new TemporaryFolder();

    @Before
    public void setExternalStorage() {
        ShadowEnvironment.setExternalStorageDirectory(externalStorage.getRoot().toPath());
    }

    /**
     * Builds and resumes the screen with only the path extra in its intent.
     */
    private ShareActivity open(String videoPath) {
        Intent intent = new Intent().putExtra("VideoPath", videoPath);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    private ShareActivity open() {
        // A fixed device-style path outside the temporary storage root, used where the tests need
        // a path the provider does not cover.
        return open("/storage/emulated/0/SlowMotionVideoMaker/clip.MP4");
    }

    /**
     * Clicks a share button and unwraps the chooser's inner send intent. It checks that the stream
     * is a content URI of the app's authority whose path ends in the shown file's name, then
     * returns the send intent so callers can check its target package.
     */
    private static Intent sharedIntent(ShareActivity activity, int button) {
        activity.findViewById(button).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.calsaro.slowmotionvideomaker.videoeditor.provider", stream.getAuthority());
        assertTrue(stream.getPath().endsWith("/clip.MP4"));
        return send;
    }

    @Test
    public void sharesTheShownFileThroughTheFileProvider() throws Exception {
        File shown = new File(Environment.getExternalStorageDirectory(), "clip.MP4");
        // Made inside the shared storage root, so it falls under the provider's paths.
        shown.createNewFile();
        // A different, earlier conversion must not be the one shared.
        VideoCropActivity.outputVideoFile = new File(Environment.getExternalStorageDirectory(), "older.MP4");
        ShareActivity activity = open(shown.getAbsolutePath());

        // One button targets a fixed app package, while the generic share leaves the package unset
        // so any app may take it.
        assertEquals("com.whatsapp", sharedIntent(activity, R.id.iv_whatsandroid).getPackage());
        assertNull(sharedIntent(activity, R.id.iv_Share_More).getPackage());
    }

    @Test
    public void shareOfAFileOutsideTheProviderPathsShowsToastNamingTheApp() {
        ShareActivity activity = open();

        activity.findViewById(R.id.iv_Insta).performClick();
        // A failed share starts no chooser at all.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Instagram doesn't installed", ShadowToast.getTextOfLatestToast());
    }

    private static void assertWentHomeWithTaskCleared(ShareActivity activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity3.class.getName(), started.getComponent().getClassName());
        // assertEquals compares the whole flag set, so exactly these three flags must be set, and
        // no others.
        int flags = Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, started.getFlags());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void homeAndSystemBackGoToMainScreenAndBackArrowOnlyCloses() {
        ShareActivity home = open();
        home.findViewById(R.id.txtHome).performClick();
        assertWentHomeWithTaskCleared(home);

        ShareActivity back = open();
        back.onBackPressed();
        assertWentHomeWithTaskCleared(back);

        // The back arrow finishes without starting the home screen, unlike the Home button and
        // system back.
        ShareActivity arrow = open();
        arrow.findViewById(R.id.ic_back).performClick();
        assertNull(shadowOf(arrow).getNextStartedActivity());
        assertTrue(arrow.isFinishing());
    }
}
