/*
 * Lets the user pick a segment of a video passed in the "videofilename" extra and writes a slowed,
 * silent copy of it with an ffmpeg process. A VideoView previews the file while a two-thumb slice
 * seek bar writes the segment bounds in milliseconds into videoPlayerState, and a spinner supplies
 * the speed factor. The create button starts videotrimasync, which runs ffmpeg off the main thread
 * and parses its stderr into progress posted to the dialog. On a zero exit status the result is
 * scanned into the media store, and the user goes to ShareActivity, through an interstitial ad
 * when one is loaded. videoPlayerState and totalOutputSeconds are the state shared between the UI
 * callbacks and the background task.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.github.kohiyadav.libffmpeg.FileUtils;
import com.github.kohiyadav.libffmpeg.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calsaro.slowmotionvideomaker.videoeditor.R;
import com.calsaro.slowmotionvideomaker.videoeditor.model.VideoPlayerState;
import com.calsaro.slowmotionvideomaker.videoeditor.utill.FileUtilsold;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class VideoCropActivity extends Activity {
    /**
     * The target file of the last conversion
     */
    public static File outputVideoFile;
    /**
     * Formatted "mm:ss" labels of the thumbs; the ffmpeg command reads videoPlayerState instead of
     * these strings.
     */
    String endTime;
    float item;
    private InterstitialAd mInterstitialAd;
    ProgressDialog mProgressDialog;
    String outputfile;
    String path;
    Spinner spinner;
    private TextView textViewLeft;
    private TextView textViewRight;
    /**
     * Length in seconds of the slowed output: the segment's duration divided by the speed factor
     */
    private float totalOutputSeconds;
    private TextView tv_filename;
    View videoControlBtn;
    VideoSliceSeekBarH videoSliceSeekBar;
    VideoView videoView;
    /**
     * A flag to determine whether something is running or not.
     */
    private boolean isRunning = false;
    /**
     * Parsed into item inside doInBackground; the filter's speed comes from getValueFromSpinner,
     * not from this value.
     */
    String item1 = "1.0";
    /**
     * Most recent percentage from durationToProgress, returned again for stderr lines that carry
     * no time stamp.
     */
    int last = 0;
    View.OnClickListener onclickCreate = new TrimClickListener();
    /**
     * Written only inside the runnable that updateProgress posts to the main looper.
     */
    double percent = 0.0d;
    String startTime = "00";
    /**
     * Matches the stamp ffmpeg prints on stderr, such as "time=00:01:05.50"; the '.' in the
     * pattern matches any character.
     */
    String timeRe = "\\btime=\\b\\d\\d:\\d\\d:\\d\\d.\\d\\d";
    /**
     * Holds start and stop in milliseconds from the seek bar and the playback position saved in
     * onPause; after a configuration change FindByID replaces it with the retained instance.
     */
    private VideoPlayerState videoPlayerState = new VideoPlayerState();
    /**
     * Created as the activity is constructed, so its messages run on that thread and it may touch
     * the views.
     */
    private StateObserver videoStateObserver = new StateObserver();
    private int counter = 0;

    private final String TAG = VideoCropActivity.class.getSimpleName();

    /**
     * Every ad built here carries the same close handler, which finishes this activity and opens
     * ShareActivity with outputVideoFile, so outputVideoFile must be set before the ad can be
     * shown.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen12));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdClosed() {
                Intent intent = new Intent(VideoCropActivity.this, ShareActivity.class);
                intent.putExtra("VideoPath", outputVideoFile.getAbsolutePath());
                intent.putExtra("position", 0);
                intent.putExtra("isfrommain", "0");
                finish();
                // NEW_TASK together with CLEAR_TOP puts ShareActivity on top after this activity
                // has been finished.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });
        return interstitialAd;
    }

    /**
     * When no ad is loaded, it does the same navigation as onAdClosed at once, so in both cases
     * the user reaches ShareActivity.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent intent = new Intent(VideoCropActivity.this, ShareActivity.class);
            intent.putExtra("VideoPath", outputVideoFile.getAbsolutePath());
            intent.putExtra("position", 0);
            intent.putExtra("isfrommain", "0");
            finish();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }

    /**
     * Needs mInterstitialAd to be non-null; both callers assign it on the line before.
     */
    private void loadInterstitial() {
        mInterstitialAd.loadAd(new AdRequest.Builder().setRequestAgent("android_studio:ad_template").build());
    }

    /**
     * Runs once per click. AsyncTask instances can execute only once, so TrimClickListener builds
     * a new one each time.
     */
    public class videotrimasync extends AsyncTask<Object, Object, Boolean> {
        String inputFileName;
        private String outputformat;

        @Override
        protected synchronized Boolean doInBackground(Object... voids) {
            // Both values come from videoPlayerState in milliseconds and are passed to ffmpeg as
            // seconds after division by 1000.
            String startSeconds = String.valueOf(videoPlayerState.getStart() / 1000);
            String durationSeconds = String.valueOf(videoPlayerState.getDuration() / 1000);
            inputFileName = path;
            String outfilename;
            // The first extension found picks the branch. Only the lower-case spelling is
            // replaced, so for example "clip.3gp" becomes "clip.mp4" before the name goes to
            // FileUtilsold.getTargetFileName.
            if (this.inputFileName.contains(".3gp") || this.inputFileName.contains(".3GP")) {
                outfilename = FileUtilsold.getTargetFileName(this.inputFileName.replace(".3gp", ".mp4"));
                Log.e("1", outfilename + "-");
            } else if (this.inputFileName.contains(".flv") || this.inputFileName.contains(".FLv")) {
                outfilename = FileUtilsold.getTargetFileName(this.inputFileName.replace(".flv", ".mp4"));
                Log.e("2", outfilename + "-");
            } else if (this.inputFileName.contains(".mov") || this.inputFileName.contains(".MOV")) {
                outfilename = FileUtilsold.getTargetFileName(this.inputFileName.replace(".mov", ".mp4"));
                Log.e("3", outfilename + "-");
            } else if (this.inputFileName.contains(".wmv") || this.inputFileName.contains(".WMV")) {
                outfilename = FileUtilsold.getTargetFileName(this.inputFileName.replace(".wmv", ".mp4"));
            } else if (this.inputFileName.contains(".mkv") || this.inputFileName.contains(".MKV")) {
                outfilename = FileUtilsold.getTargetFileName(this.inputFileName.replace(".mkv", ".mp4"));
            } else if (this.inputFileName.contains(".mp4") || this.inputFileName.contains(".MP4")) {
                outfilename = FileUtilsold.getTargetFileName(this.inputFileName.replace(".mp4", ".MP4"));
            } else {
                outfilename = FileUtilsold.getTargetFileName(this.inputFileName);
                Log.e("4", outfilename + "-");
            }
            // outputfile is the value the scan, outputVideoFile and ShareActivity later use, so it must be set
            // here before onPostExecute runs.
            outputfile = FileUtilsold.getTargetFileName(outfilename);
            Log.e("async", "yes");
            item = Float.parseFloat(item1);
            Log.e("item", item + "-");
            Log.e("inputFileName", inputFileName + "-");
            Log.e("outputfile", outputfile + "-");
            // With the "1/2x" entry the factor is 0.5, giving "setpts=1/0.5*PTS", which doubles
            // every frame timestamp so playback takes twice as long.
            String filterStr = "setpts=1/" + getValueFromSpinner() + "*PTS";
            // "-y" overwrites an existing output, "-ss" and "-t" before "-i" cut the segment from
            // the input, "-an" drops the audio, and the ultrafast preset trades file size for
            // encoding speed.
            String[] complexCommand = {FileUtils.getFFmpeg(VideoCropActivity.this), "-y", "-ss", startSeconds, "-t", durationSeconds, "-i", this.inputFileName, "-vf", filterStr, "-an", "-preset", "ultrafast", outputfile};
            // Must be set before the process starts, because durationToProgress and updateProgress
            // divide by it for every progress line.
            totalOutputSeconds = Float.parseFloat(durationSeconds) / getValueFromSpinner();
            System.gc();
            Process process = null;
            boolean converted = false;
            try {
                process = Runtime.getRuntime().exec(complexCommand);
                BufferedReader reader = new BufferedReader(new InputStreamReader(process.getErrorStream()));
                // ffmpeg writes its progress on stderr, so that stream is read line by line until
                // Util reports the process done; null reads are skipped and polling continues.
                while (!Util.isProcessCompleted(process)) {
                    String line = reader.readLine();
                    if (line != null) {
                        Log.e("process", line);
                        durationToProgress(line);
                    }
                }
                converted = process.exitValue() == 0;
            } catch (IOException e) {
                // An IOException from exec or reading leaves converted false, so the task reports
                // failure instead of crashing.
                e.printStackTrace();
            } catch (Throwable th) {
                // Any other error still kills the child process before it propagates.
                Util.destroyProcess(process);
                throw th;
            }
            Util.destroyProcess(process);
            // True only when ffmpeg ran and exited with status 0; onPostExecute shares outputfile
            // only then.
            return converted;
        }

        @Override
        protected void onPreExecute() {
            // The dialog must exist before the first progress line arrives, because updateProgress
            // writes to mProgressDialog.
            showProgressDialog();
            isRunning = true;
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(Boolean aBoolean) {

            super.onPostExecute(aBoolean);
            cancelProgressDialog();
            isRunning = false;
            // On failure no file is scanned and no navigation happens; the user stays here and may
            // try again.
            if (!aBoolean) {
                Toast.makeText(VideoCropActivity.this, "Slow motion video could not be made", Toast.LENGTH_LONG).show();
                return;
            }
            // The text after the last dot, for example "mp4" from ".../clip.MP4" after
            // lower-casing, is what the MIME lookup receives; with no dot, the whole path is used.
            outputformat = outputfile.substring(outputfile.lastIndexOf(".") + 1);
            // outputVideoFile must be assigned before showInterstitial, since both the direct path and
            // onAdClosed read outputVideoFile.getAbsolutePath().
            outputVideoFile = new File(outputfile);
            // The extension's MIME type is passed as the type, and the broadcast asks the media
            // scanner to index the new file so galleries can list it.
            MediaScannerConnection.scanFile(VideoCropActivity.this, new String[]{outputVideoFile.getAbsolutePath()}, new String[]{MimeTypeMap.getSingleton().getMimeTypeFromExtension(outputformat.toLowerCase())}, null);
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(outputVideoFile)));
            Log.e("going in view", "activity");
            // The current ad, if loaded, is shown first; a fresh one is then requested so that a
            // later conversion has one ready.
            showInterstitial();
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
        }
    }

    /**
     * Called on the worker thread for each stderr line; it converts every time stamp in the line
     * to seconds and forwards it to updateProgress.
     */
    private int durationToProgress(String line) {
        Matcher matcher = Pattern.compile(timeRe).matcher(line);
        int percentage = 0;
        // Lines without "time=", such as ffmpeg's banner, keep the previous percentage.
        if (TextUtils.isEmpty(line) || !line.contains("time=")) {
            Log.e("time", "not contain time " + line);
            return last;
        }
        while (matcher.find()) {
            String timeRaw = matcher.group();
            // "time=00:01:05.50" splits into "00", "01" and "05.50", giving 0*3600 + 1*60 + 5.5 =
            // 65.5 seconds.
            String[] dur = timeRaw.substring(timeRaw.lastIndexOf('=') + 1).split(":");
            float writtenSeconds = (Float.parseFloat(dur[0]) * 3600.0f) + (Float.parseFloat(dur[1]) * 60.0f) + Float.parseFloat(dur[2]);
            Log.e("time", "totalSecond:" + writtenSeconds);
            // Progress is measured against totalOutputSeconds. With 65.5 s done and
            // totalOutputSeconds 131, this gives 50.
            percentage = (int) ((writtenSeconds * 100.0f) / totalOutputSeconds);
            updateProgress(writtenSeconds);
        }
        // If the line contains "time=" but nothing matches the full pattern, percentage stays 0
        // and last is reset to 0.
        last = percentage;
        return last;
    }

    /**
     * A new main-looper Handler is made per call; each call posts one runnable that rewrites the
     * dialog message.
     */
    private void updateProgress(final float sec) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                // Recomputed on the main thread because the dialog may only be touched there. With
                // sec 65.5 and totalOutputSeconds 131, percent becomes 50 and is then shown as 52.
                percent = (sec * 100.0d) / totalOutputSeconds;
                // Adding 2 would pass 100 once percent exceeds 98, so the value is clamped to 100
                // instead.
                if (percent + 2.0d > 100.0d) {
                    percent = 100.0d;
                } else {
                    percent += 2.0d;
                }
                mProgressDialog.setMessage("Please wait..." + String.format("%.0f", percent) + "%");
            }
        });
    }

    /**
     * Not cancelable, so the user cannot dismiss it while ffmpeg is still running.
     */
    private void showProgressDialog() {
        Log.e("progress", "yes");
        mProgressDialog = new ProgressDialog(this);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mProgressDialog.setMessage("Making Video Slow ...");
        mProgressDialog.setCancelable(false);
        mProgressDialog.show();
    }

    /**
     * Clearing the reference makes repeated calls harmless.
     */
    private void cancelProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.cancel();
            mProgressDialog = null;
        }
    }

    public void onStart() {
        super.onStart();
    }

    public void onStop() {
        super.onStop();
    }

    /**
     * Restores the position saved by onPause; videoView is set in onCreate, which always runs
     * before the first onResume.
     */
    protected void onResume() {
        videoView.seekTo(videoPlayerState.getCurrentTime());
        super.onResume();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("i", "error");
        // Must be read before FindByID and initVideoView, which both use path; a missing extra
        // leaves it null and those calls fail.
        path = getIntent().getStringExtra("videofilename");
        setContentView(R.layout.activity_videocrop);
        ((AdView) findViewById(R.id.adView)).loadAd(new AdRequest.Builder().build());
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

        FrameLayout layout = (FrameLayout) findViewById(R.id.rl_container);
        // The cast needs rl_container's parent in the layout to be a LinearLayout; the same params
        // object is set back on the view.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layout.getLayoutParams();
        layout.setLayoutParams(layoutParams);
        // Runs before initVideoView, so the spinner and seek bar exist before the player can
        // report prepared.
        FindByID();
        initVideoView();
    }

    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }


    /**
     * Handing the state object to the platform lets FindByID pick up the same start, stop and
     * position after a rotation.
     */
    public Object onRetainNonConfigurationInstance() {
        return videoPlayerState;
    }

    /**
     * The position is saved after super.onPause so onResume can seek back to it.
     */
    protected void onPause() {
        super.onPause();
        videoPlayerState.setCurrentTime(videoView.getCurrentPosition());
    }

    private void FindByID() {
        ((ImageView) findViewById(R.id.back)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        textViewLeft = (TextView) findViewById(R.id.left_pointer);
        textViewRight = (TextView) findViewById(R.id.right_pointer);
        videoSliceSeekBar = (VideoSliceSeekBarH) findViewById(R.id.seek_bar);
        tv_filename = (TextView) findViewById(R.id.tv_filename);
        this.spinner = (Spinner) findViewById(R.id.video_speed_spinner);
        setSpinnerAdapter();
        // For "/sdcard/Movies/clip.mp4", substring keeps "/clip.mp4" and the remaining slash is
        // stripped to show "clip.mp4".
        tv_filename.setText(path.substring(path.lastIndexOf("/")).replaceAll("/", ""));
        this.videoControlBtn = findViewById(R.id.buttonply);
        this.videoControlBtn.setOnClickListener(new PlayButtonClickListener());
        // A retained state means a configuration change; otherwise a fresh state is given the
        // path.
        Object retained = getLastNonConfigurationInstance();
        if (retained != null) {
            videoPlayerState = (VideoPlayerState) retained;
        } else {
            videoPlayerState.setFilename(path);
        }
        ((RelativeLayout) findViewById(R.id.btn_createvideo)).setOnClickListener(onclickCreate);
    }

    private void initVideoView() {
        this.videoView = (VideoView) findViewById(R.id.videoview);
        this.videoView.setVideoPath(path);
        // Computed before the player is prepared; onPrepared overwrites it with the prepared
        // player's duration.
        this.endTime = getTimeForTrackFormat(this.videoView.getDuration(), true);
        this.videoView.setOnPreparedListener(new PreparedListener());
    }

    /**
     * Toggles preview playback. Playing always restarts from the left thumb, and the observer
     * stops it at the right thumb.
     */
    private void performVideoViewClick() {
        if (videoView.isPlaying()) {
            videoView.pause();
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
            return;
        }
        videoView.seekTo(videoSliceSeekBar.getLeftProgress());
        videoView.start();
        videoSliceSeekBar.videoPlayingProgress(videoSliceSeekBar.getLeftProgress());
        videoStateObserver.startVideoProgressObserving();
    }

    /**
     * The icon is chosen from the state before the toggle: a playing video shows the play icon
     * because it is about to pause.
     */
    class PlayButtonClickListener implements View.OnClickListener {
        PlayButtonClickListener() {
        }

        public void onClick(View v) {
            if (videoView != null && videoView.isPlaying()) {
                videoControlBtn.setBackgroundResource(R.drawable.ic_sb_play_circle);
            } else {
                videoControlBtn.setBackgroundResource(R.drawable.pause);
            }
            performVideoViewClick();
        }
    }

    class PreparedListener implements MediaPlayer.OnPreparedListener {
        PreparedListener() {
        }

        /**
         * The seek bar listener is attached only here, once the real duration is known, so thumb
         * changes never see an unset maximum.
         */
        public void onPrepared(MediaPlayer mp) {
            videoSliceSeekBar.setSeekBarChangeListener(new SeekBarListener());
            endTime = getTimeForTrackFormat(mp.getDuration(), true);
            // The bar works in milliseconds; with a 30000 ms clip the thumbs start at 0 and 30000,
            // covering the whole video.
            videoSliceSeekBar.setMaxValue(mp.getDuration());
            videoSliceSeekBar.setLeftProgress(0);
            videoSliceSeekBar.setRightProgress(mp.getDuration());
            videoSliceSeekBar.setProgressMinDiff(0);
            // Shows the frame at 100 ms, the same position the observer returns to when playback
            // reaches the right thumb.
            videoView.seekTo(100);
        }

        class SeekBarListener implements VideoSliceSeekBarH.SeekBarChangeListener {
            SeekBarListener() {
            }


            public void SeekBarValueChanged(int leftProgress, int rightProgress) {
                // Only when thumb 1 is selected does the preview follow the left position.
                if (videoSliceSeekBar.getSelectedThumb() == 1) {
                    videoView.seekTo(videoSliceSeekBar.getLeftProgress());
                }
                textViewLeft.setText(getTimeForTrackFormat(leftProgress, true));
                textViewRight.setText(getTimeForTrackFormat(rightProgress, true));
                startTime = getTimeForTrackFormat(leftProgress, true);
                // These millisecond values are what videotrimasync later turns into "-ss" and "-t"
                // seconds.
                videoPlayerState.setStart(leftProgress);
                endTime = getTimeForTrackFormat(rightProgress, true);
                videoPlayerState.setStop(rightProgress);
            }
        }
    }

    /**
     * Polls playback every 50 ms on the main thread, moving the status thumb and pausing once the
     * right thumb is reached.
     */
    private class StateObserver extends Handler {
        /**
         * Guards against queuing a second message while one is pending; it is cleared when the
         * message is handled.
         */
        private boolean alreadyStarted;
        private Runnable observerWork;

        private class ProgressRunnable implements Runnable {
            @Override
            public void run() {
                startVideoProgressObserving();
            }
        }

        private StateObserver() {
            this.alreadyStarted = false;
            this.observerWork = new ProgressRunnable();
        }

        private void startVideoProgressObserving() {
            if (!this.alreadyStarted) {
                this.alreadyStarted = true;
                sendEmptyMessage(0);
            }
        }

        /**
         * With the right thumb at 8000 ms, polling repeats until the position reaches 8000; the
         * next tick then pauses, resets the icon and seeks to 100 ms. A manual pause also ends
         * here because isPlaying is false.
         */
        public void handleMessage(Message msg) {
            this.alreadyStarted = false;
            videoSliceSeekBar.videoPlayingProgress(videoView.getCurrentPosition());
            if (videoView.isPlaying() && videoView.getCurrentPosition() < videoSliceSeekBar.getRightProgress()) {
                postDelayed(this.observerWork, 50);
                return;
            }
            if (videoView.isPlaying()) {
                videoView.pause();
                videoControlBtn.setBackgroundResource(R.drawable.ic_sb_play_circle);
                videoView.seekTo(100);
            }
            videoSliceSeekBar.setSliceBlocked(false);
            videoSliceSeekBar.removeVideoStatusThumb();
        }
    }

    /**
     * Converts milliseconds to "m:ss": 125000 gives "02:05" with display true and "2:05" without.
     * Hours are dropped by min % 60, so 3900000 ms gives "5:00".
     */
    public static String getTimeForTrackFormat(int timeInMills, boolean display) {
        int min = timeInMills / 60000;
        int sec = (timeInMills - ((min * 60) * 1000)) / 1000;
        String duration = (display && min < 10 ? "0" : "") + (min % 60) + ":";
        if (sec < 10) {
            duration = duration + "0";
        }
        String result = duration + sec;
        Log.e("", "Display Result" + result);
        return result;
    }

    /**
     * Queries the media store for videos whose path contains FolderName, newest _id first; with at
     * least one row it reads the first row's _id and steps once, returning nothing.
     */
    public void SearchVideo(Context context, String FolderName, int month, int year) {
        Cursor cursor = managedQuery(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"_data", "_id"}, "_data  like ?", new String[]{"%" + FolderName + "%"}, " _id DESC");
        int count = cursor.getCount();
        Log.e("", "count" + count);
        if (count > 0) {
            cursor.moveToFirst();
            cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
            cursor.moveToNext();
        }
    }

    /**
     * The entries come from the without_array resource; the selection listener is empty, so the
     * choice is read only when the conversion starts.
     */
    private void setSpinnerAdapter() {
        this.spinner.invalidate();
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(this, R.array.without_array, android.R.layout.simple_spinner_item);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.spinner.setAdapter(spinnerAdapter);
        this.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    /**
     * Maps the selected label to the factor used in both the setpts filter and totalOutputSeconds;
     * for example "1/4x" gives 0.25, so a 10 s segment is expected to become 40 s.
     */
    public Float getValueFromSpinner() {
        Float stretch_factor;

        String item = this.spinner.getSelectedItem().toString();
        if (item.equalsIgnoreCase("1/2x")) {
            stretch_factor = Float.valueOf(0.5f);
        } else if (item.equalsIgnoreCase("1/3x")) {
            stretch_factor = Float.valueOf(0.33f);
        } else if (item.equalsIgnoreCase("1/4x")) {
            stretch_factor = Float.valueOf(0.25f);
        } else if (item.equalsIgnoreCase("1/5x")) {
            stretch_factor = Float.valueOf(0.2f);
        } else if (item.equalsIgnoreCase("1/6x")) {
            stretch_factor = Float.valueOf(0.16f);
        } else if (item.equalsIgnoreCase("1/7x")) {
            stretch_factor = Float.valueOf(0.14f);
        } else if (item.equalsIgnoreCase("1/8x")) {
            stretch_factor = Float.valueOf(0.12f);
        } else if (item.equalsIgnoreCase("1/9x")) {
            stretch_factor = Float.valueOf(0.11f);
        } else if (item.equalsIgnoreCase("1/10x")) {
            stretch_factor = Float.valueOf(0.1f);
        } else if (item.equalsIgnoreCase("0.9x")) {
            stretch_factor = Float.valueOf(0.9f);
        } else if (item.equalsIgnoreCase("0.8x")) {
            stretch_factor = Float.valueOf(0.8f);
        } else if (item.equalsIgnoreCase("0.7x")) {
            stretch_factor = Float.valueOf(0.7f);
        } else {
            // A label that matches none of the branches falls back to 0.5, the same as "1/2x".
            stretch_factor = 0.5f;
        }
        // "0.6x" and "0.5x" are checked after the chain, so they override the 0.5 fallback.
        if (item.equalsIgnoreCase("0.6x")) {
            stretch_factor = Float.valueOf(0.6f);
        }
        return item.equalsIgnoreCase("0.5x") ? 0.5f : stretch_factor;
    }

    /**
     * Pauses the preview if it is playing, then starts a new conversion of the selected segment.
     */
    class TrimClickListener implements View.OnClickListener {
        TrimClickListener() {
        }

        public void onClick(View v) {
            if (videoView != null && videoView.isPlaying()) {
                videoView.pause();
            }
            new videotrimasync().execute();
        }
    }
}
