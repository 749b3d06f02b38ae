/*
 * Plays one saved video in a loop and offers buttons that hand it to other apps through send
 * intents, while a banner ad and an interstitial ad load. onCreate reads the video path from the
 * launch extras, binds the views, starts playback and attaches the listeners. Each share listener
 * builds a content URI from the same videoPath field through FileProvider. The home button, the
 * Back key and closing the interstitial all open MainActivity3 with the same flags and then finish
 * this screen. The home listener replaces mInterstitialAd with a fresh, loading instance after
 * each tap.
 */
package com.calsaro.slowmotionvideomaker.videoeditor.Activity;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.calsaro.slowmotionvideomaker.videoeditor.R;

import java.io.File;

public class ShareActivity extends Activity {
    private final String TAG = ShareActivity.class.getSimpleName();

    /**
     * Current interstitial; created and loaded in onCreate, then replaced with a new loading
     * instance by HomeClickListener after every show attempt.
     */
    private InterstitialAd mInterstitialAd;


    /**
     * File path taken from the "VideoPath" extra; used for playback and by every share listener to
     * build the shared URI.
     */
    private String videoPath;
    private Bundle extras;
    private VideoView vvScreen;
    private LinearLayout iv_facebook, iv_whatsandroid, iv_Insta, iv_Share_More;
    private ImageView ic_back, txtHome;

    /**
     * Filled from the "position" and "isfrommain" extras; in this class they are only logged.
     */
    String MainList_Position;
    String Get_Screen;



    /**
     * Returns an unloaded interstitial for the resource ad unit, so loadInterstitial must follow
     * before isLoaded can be true. Only onAdClosed acts, so a shown ad delays navigation home
     * until the user dismisses it; load success and failure do nothing here.
     */
    private InterstitialAd newInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen2));
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int errorCode) {

            }

            @Override
            public void onAdClosed() {

                Intent i = new Intent(ShareActivity.this, MainActivity3.class);
                // Same destination and flags as the fallback in showInterstitial and in
                // onBackPressed, so every route home ends the same way.
                i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }
        });
        return interstitialAd;
    }

    /**
     * Shows the ad only when loading has finished; otherwise it navigates home at once, so a tap
     * never waits on the ad network.
     */
    private void showInterstitial() {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        } else {
            Intent i = new Intent(ShareActivity.this, MainActivity3.class);
            i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(i);
            finish();

        }
    }
    private void loadInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        // Loads whatever mInterstitialAd holds at call time, so newInterstitialAd must have
        // assigned the field first or this throws on null.
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);

        // Creating and loading here gives the ad the time the user spends on this screen to become
        // ready before the home button is tapped.
        mInterstitialAd = newInterstitialAd();
        loadInterstitial();

// admob banner initialize

        AdView mAdView = (AdView) findViewById(R.id.adView);
        // The banner uses a plain request, without the request agent set for the interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Must run before the listeners are attached below, because it assigns the button fields
        // those calls use.
        bind();
        // Installs a VM policy built with no detections enabled, replacing whatever VM policy the
        // process had.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        vvScreen = (VideoView) findViewById(R.id.videoView);
        extras = getIntent().getExtras();
        // extras is used without a null check, so this screen must be started with a Bundle
        // holding "VideoPath".
        videoPath = extras.getString("VideoPath");
        Log.e("videoPath", videoPath);
        MainList_Position = extras.getString("position");
        Get_Screen = extras.getString("isfrommain");
        Log.e("", "POS" + MainList_Position);
        Log.e("", "Get_Screen" + Get_Screen);
        vvScreen.setVideoPath(videoPath);
        // Moves the start position to 100 ms before start is called.
        vvScreen.seekTo(100);
        vvScreen.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            // Restarting on completion makes the video loop until the screen pauses or finishes.
            public void onCompletion(MediaPlayer mp) {
                vvScreen.start();
            }
        });
        // VideoErrorListener returns true, marking the error handled, so the VideoView skips its
        // own error dialog and does not call the completion listener.
        vvScreen.setOnErrorListener(new VideoErrorListener());
        vvScreen.start();
        txtHome.setOnClickListener(new HomeClickListener(this));
        iv_whatsandroid.setOnClickListener(new WhatsAppShareListener(this));
        iv_facebook.setOnClickListener(new FacebookShareListener(this));
        iv_Insta.setOnClickListener(new InstagramShareListener(this));
        iv_Share_More.setOnClickListener(new ShareGenericListener(this));
    }


    /**
     * The back arrow only finishes this activity, unlike onBackPressed, which routes to
     * MainActivity3.
     */
    private void bind() {
        ic_back = (ImageView) findViewById(R.id.ic_back);
        ic_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        iv_whatsandroid = (LinearLayout) findViewById(R.id.iv_whatsandroid);
        iv_facebook = (LinearLayout) findViewById(R.id.iv_facebook);
        iv_Insta = (LinearLayout) findViewById(R.id.iv_Insta);
        iv_Share_More = (LinearLayout) findViewById(R.id.iv_Share_More);

        txtHome = (ImageView) findViewById(R.id.txtHome);
    }


    class VideoErrorListener implements MediaPlayer.OnErrorListener {
        public boolean onError(MediaPlayer mp, int what, int extra) {
            Toast.makeText(getApplicationContext(), "Video Player Not Supproting", Toast.LENGTH_SHORT).show();
            return true;
        }
    }

    class HomeClickListener implements View.OnClickListener {
        /**
         * Kept as the Toast context in the share listeners; the home listener stores it but calls
         * the outer methods directly.
         */
        final ShareActivity activity;

        HomeClickListener(ShareActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            // Shows or skips the current ad first, then swaps in a new one; a shown ad keeps its
            // own listener, so its close still navigates home.
            showInterstitial();
            mInterstitialAd = newInterstitialAd();
            loadInterstitial();
            
        }
    }

    class WhatsAppShareListener implements View.OnClickListener {
        final ShareActivity activity;

        WhatsAppShareListener(ShareActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            try {
                // Shares the videoPath file played above. FileProvider throws
                // IllegalArgumentException if the file lies outside the provider's configured
                // paths, and the catch reports that with the same "not installed" toast.
                Uri videoURI = FileProvider.getUriForFile(ShareActivity.this, "com.calsaro.slowmotionvideomaker.videoeditor.provider", new File(videoPath));
                // setPackage limits the send to one target app, and the intent is wrapped in a
                // chooser with a fixed title.
                Intent normal = new Intent("android.intent.action.SEND");
                normal.setPackage("com.whatsapp");
                // The text extra joins the app name with a store link built from this app's own
                // package name at run time.
                normal.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                normal.setType("video/*");
                normal.putExtra("android.intent.extra.STREAM", videoURI);
                startActivity(Intent.createChooser(normal, "Share Slow Motion Video"));
            } catch (Exception e) {
                Toast.makeText(activity, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();

            }
        }
    }

    class FacebookShareListener implements View.OnClickListener {
        final ShareActivity activity;

        FacebookShareListener(ShareActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            try {

                // Same provider authority as the other share listeners; FileProvider rejects an
                // authority that no provider of this app declares, which lands in the catch.
                Uri videoUri = FileProvider.getUriForFile(ShareActivity.this, "com.calsaro.slowmotionvideomaker.videoeditor.provider", new File(videoPath));
                Intent normal = new Intent("android.intent.action.SEND");
                normal.setPackage("com.facebook.katana");
                normal.setType("video/*");
                normal.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                normal.putExtra("android.intent.extra.STREAM", videoUri);
                startActivity(Intent.createChooser(normal, "Share Slow Motion Video"));

            } catch (Exception e) {
                Toast.makeText(activity, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    }

    class InstagramShareListener implements View.OnClickListener {
        final ShareActivity activity;

        InstagramShareListener(ShareActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            try {
                Uri videoUri = FileProvider.getUriForFile(ShareActivity.this, "com.calsaro.slowmotionvideomaker.videoeditor.provider", new File(videoPath));
                Intent normal = new Intent("android.intent.action.SEND");
                normal.setPackage("com.instagram.android");
                normal.setType("video/*");
                normal.putExtra("android.intent.extra.TEXT", getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                normal.putExtra("android.intent.extra.STREAM", videoUri);
                startActivity(Intent.createChooser(normal, "Share Slow Motion Video"));
            } catch (Exception e) {
                Toast.makeText(activity, "Instagram doesn't installed", Toast.LENGTH_LONG).show();

            }
        }
    }

    class ShareGenericListener implements View.OnClickListener {
        final ShareActivity activity;

        ShareGenericListener(ShareActivity activity) {
            this.activity = activity;
        }

        public void onClick(View view) {
            try {

                Uri videoUri = FileProvider.getUriForFile(ShareActivity.this, "com.calsaro.slowmotionvideomaker.videoeditor.provider", new File(videoPath));
                // No setPackage here, so the chooser lists every app that accepts a video send.
                Intent normal = new Intent(Intent.ACTION_SEND);
                normal.setType("video/*");
                normal.putExtra(Intent.EXTRA_TEXT, getResources().getString(R.string.app_name) + " Created By : https://play.google.com/store/apps/details?id=" + getApplicationContext().getPackageName() + "&hl=en");
                normal.putExtra(Intent.EXTRA_STREAM, videoUri);
                startActivity(Intent.createChooser(normal, "Share Slow Motion Video"));

            } catch (Exception e) {
                // Any failure, including a path outside the provider's configured paths, ends in
                // this toast.
                Toast.makeText(activity, "Video can't be shared", Toast.LENGTH_LONG).show();
            }
        }
    }


    @Override
    protected void onResume() {
        // vvScreen is always assigned in onCreate before the first onResume, so resuming restarts
        // playback whenever the screen returns to the foreground.
        vvScreen.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Pausing here keeps the video from playing while the screen is hidden; onResume starts it
        // again.
        vvScreen.pause();
        super.onPause();
    }

    @Override
    public void onBackPressed() {

        // Back skips the interstitial and goes straight to MainActivity3 rather than to the
        // previous screen.
        Intent i = new Intent(ShareActivity.this, MainActivity3.class);
        i.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
    }

}
