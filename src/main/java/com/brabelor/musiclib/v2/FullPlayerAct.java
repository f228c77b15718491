/*
 * Runs a full-screen music player screen whose layout and view ids come from a FullPlayerEnt
 * stored statically by initActivity before launch; without one, or with a zero layout id, the
 * activity finishes at once. Playback state lives in static BaseAct fields (shared player,
 * playlist, current index, title, URL, playing/paused/repeat flags), which the play/pause, next,
 * previous, repeat and seek handlers read and change. Before each source is set, checkLocalFile
 * asks the download manager whether the song's URL has a completed download on disk and, if so,
 * plays that file instead of streaming. After prepareAsync a progress dialog stays up until a
 * broadcast receiver, registered in onResume and unregistered in onStop, gets the prepared event.
 * One Handler carries two self-repeating loops, a per-second seekbar and time refresh and a
 * wallpaper pager auto-swipe, both cleared in onDestroy.
 */
package com.brabelor.musiclib.v2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.adapter.WallpaperPagerAdapter;
import com.brabelor.musiclib.v2.entity.FullPlayerEnt;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.simpleinappbillingv3.ui.base.AppPreferenceManager;
import com.brabelor.simpleinappbillingv3.ui.base.InApp_Main;

import java.io.File;
import java.util.ArrayList;

/**
 * Extends DownloadActivity, which supplies getDownloadManager and the download callbacks
 * overridden at the end. Implements the pager listener to remember the shown wallpaper, and the
 * adapter's click listener so tapping a wallpaper advances the pager.
 */
public class FullPlayerAct extends DownloadActivity implements ViewPager.OnPageChangeListener, WallpaperPagerAdapter.ItemClickListener {
    private static final String TAG = "FullPlayerAct";
    /**
     * Created with the activity, so its runnables run on the thread that built it; both repeating
     * loops post here, which is why one removeCallbacksAndMessages(null) in onDestroy stops them
     * all.
     */
    Handler handler = new Handler();
    /**
     * Holds the runnable most recently posted by the seekbar updater; onBackPressed removes only
     * this one, so the auto-swipe loop keeps running until onDestroy.
     */
    private Runnable seekBarUpdater;
    /**
     * True from onResume until onPause or onStop; public and static so code outside this screen
     * can test it.
     */
    public static boolean bPlayerVisible = false;
    /**
     * Static, so a list from an earlier launch stays in use when the launching intent carries no
     * WALLPAPER_LIST extra.
     */
    private static ArrayList<WallpapersCls> alWallpaper;
    /**
     * Set by initActivity and read in onCreate; if it is still null there, the activity finishes
     * without showing anything.
     */
    private static FullPlayerEnt fullPlayerEnt;
    private TextView tvSongTitle;
    private ImageView ivDownload, ivPlayPause, ivRepeat;
    private SeekBar sbPlayer;
    private TextView tvCurrentTime;
    private TextView tvTotalTime;
    Utilities mUtilities;
    private ViewPager vpWallpaper;
    private FullPlayerEnt mFullPlayerEnt;
    private DownloadManager downloadManager;
    /**
     * Delay in milliseconds between auto-swipes; it is read each time a swipe is scheduled, so a
     * new value applies from the next swipe on.
     */
    public static long iAutoSwipeTime = 10000;
    private InApp_Main inApp_Main;
    private com.google.android.gms.ads.AdView mAdView;
    SongCompletionReceiver mSongCompletionReceiver;

    /**
     * Static, so the wallpaper page selected last time is restored when the screen is opened
     * again.
     */
    public static int iPagerPosition = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Takes this instance's copy of the entity that initActivity stored.
        if (fullPlayerEnt != null) {
            mFullPlayerEnt = fullPlayerEnt;
        }

        if (mFullPlayerEnt == null)
            mFullPlayerEnt = fullPlayerEnt;
        if (mFullPlayerEnt != null) {
            // A zero layout id means none was configured; finishing and returning here keeps the
            // view lookups below from running without a layout.
            if (mFullPlayerEnt.res_layout_full_player_screen != 0)
                setContentView(mFullPlayerEnt.res_layout_full_player_screen);
            else {
                finish();
                return;
            }

            mUtilities = new Utilities(this);
            // Each setting below is applied only when the manager exists; checkLocalFile calls the
            // manager without a null check, so the play, next and previous paths depend on it
            // being non-null.
            downloadManager = getDownloadManager();
            if (downloadManager != null) {
                downloadManager.setDownloadBackgroud(true);
                downloadManager.setDownloadCellular(true);
                downloadManager.setDownloadAutoStart(true);
                downloadManager.setMaxNumDownload(BaseAct.MAX_DOWNLOADS);
            }


            // The wallpaper list is replaced only when the launching intent carries
            // WALLPAPER_LIST; otherwise the static list is kept.
            Bundle bundle = getIntent().getExtras();
            if (bundle.containsKey("WALLPAPER_LIST"))
                alWallpaper = bundle.getParcelableArrayList("WALLPAPER_LIST");

            if (BaseAct.strSongTitle != null)
                mUtilities.showToast(BaseAct.strSongTitle);

            // Only created here; onResume registers it for the two song events and onStop
            // unregisters it.
            mSongCompletionReceiver = new SongCompletionReceiver();

            setupToolbar();

            // Must run after setContentView and setupToolbar's use of the same layout; besides
            // finding the views it starts the auto-swipe and per-second refresh loops.
            setupViews();

            AppPreferenceManager appPreferenceManager = new AppPreferenceManager(FullPlayerAct.this);
            String strAppPurchaseStatus = appPreferenceManager.getPurchaseStatus(AppConstants.IN_APP_PURCHASE_PRODUCT_ID);
            // Ads are set up only when the stored purchase status for the product is a non-null
            // empty string; a null or any other value skips setupAdMob.
            if (strAppPurchaseStatus != null && strAppPurchaseStatus.equalsIgnoreCase("")) {
                setupAdMob();
            }


        } else {
            finish();
        }
    }


    /**
     * Does nothing unless the entity asks for a banner. The request treats the emulator as a test
     * device and takes its child-directed flag from the entity. The listener shows the view once
     * an ad loads, hides it on failure, and logs an analytics event for each callback.
     */
    private void setupAdMob() {
        if (mFullPlayerEnt.Admob_Banner_Required) {
            mAdView = (AdView) findViewById(mFullPlayerEnt.res_id_admob_ad_view);
            AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
            adRequestBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR);
            adRequestBuilder.tagForChildDirectedTreatment(mFullPlayerEnt.Admob_Child_Directed_Treatment_Required);
            final AdRequest adRequest = adRequestBuilder.build();

            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    mAdView.setVisibility(View.VISIBLE);
                    AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent(
                            "Admob Banner Loaded", "Admob Banner Loaded",
                            "Admob Banner Loaded", null);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                    AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Admob Banner Ad Opened", "Admob Banner Opened", "Admob Banner Opened", null);
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Admob Banner Closed", "Admob Banner Closed",
                            "Admob Banner Closed", null);
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    mAdView.setVisibility(View.GONE);
                    AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Admob Banner Failed to load", "Admob Failed to load", "Admob Failed to load", null);
                }
            });
            // When in-app purchase is enabled, an ad is loaded only if InApp_Main reports the
            // product as not bought; a bought product hides the banner instead.
            if (BaseAct.baseEnt.IN_APP_PURCHASE_REQUIRED) {
                inApp_Main = new InApp_Main(this);
                inApp_Main.setBASE_64_KEY(BaseAct.baseEnt.IN_APP_PURCHASE_BASE_64_KEY);
                if (!inApp_Main.is_inApp_done(BaseAct.baseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
                    mAdView.loadAd(adRequest);
                } else {
                    mAdView.setVisibility(View.GONE);
                }
            } else {
                mAdView.loadAd(adRequest);
            }
            // Offline, the banner is hidden even after loadAd has been called; a later onAdLoaded
            // callback sets it visible again.
            if (!mUtilities.isOnline()) {
                mAdView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The toolbar id comes from the entity and the bar colour from BaseAct.baseEnt; the up arrow
     * it enables is handled in onOptionsItemSelected.
     */
    private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(mFullPlayerEnt.res_id_toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(BaseAct.baseEnt.action_bar_color));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up goes through onBackPressed so the seekbar updater is removed before the
                // activity finishes.
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Each view id comes from mFullPlayerEnt, so these lookups only work with the layout set in
     * onCreate.
     */
    private void setupViews() {
        tvSongTitle = (TextView) findViewById(mFullPlayerEnt.res_id_tv_song_title);
        ivPlayPause = (ImageView) findViewById(mFullPlayerEnt.res_id_iv_play_pause);
        ImageView ivPrevious = (ImageView) findViewById(mFullPlayerEnt.res_id_iv_previous);
        sbPlayer = (SeekBar) findViewById(mFullPlayerEnt.res_id_seekbar);
        ImageView ivNext = (ImageView) findViewById(mFullPlayerEnt.res_id_iv_next);
        ivDownload = (ImageView) findViewById(mFullPlayerEnt.res_id_iv_download);
        tvCurrentTime = (TextView) findViewById(mFullPlayerEnt.res_id_tv_current_time);
        tvTotalTime = (TextView) findViewById(mFullPlayerEnt.res_id_tv_total_time);
        vpWallpaper = (ViewPager) findViewById(mFullPlayerEnt.res_id_vp_wallpaper);
        ivRepeat = (ImageView) findViewById(mFullPlayerEnt.res_id_iv_repeat);

        // Listener will be called whenever a new page is viewed
        vpWallpaper.addOnPageChangeListener(FullPlayerAct.this);

        WallpaperPagerAdapter wallpaperPagerAdapter = new WallpaperPagerAdapter(
                FullPlayerAct.this, mFullPlayerEnt, alWallpaper);
        wallpaperPagerAdapter.setItemClickListener(this);
        vpWallpaper.setAdapter(wallpaperPagerAdapter);
        // Posted so the page change runs later on the UI thread, after the adapter is attached;
        // auto-swipe then counts its first delay from the restored page.
        vpWallpaper.post(new Runnable() {

            @Override
            public void run() {
                vpWallpaper.setCurrentItem(iPagerPosition, true);
                startAutoSwipe();
            }
        });

        tvSongTitle.setText(BaseAct.strSongTitle);

        // With no current song, the first playlist item is picked. After that, an existing player
        // that is marked playing is toggled between pause and resume. An existing player not
        // marked playing is given a new source and prepared. With no player, a BrabelorMediaPlayer
        // is created and prepared. The icon and notification follow the toggle.
        ivPlayPause.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Base Player", "PlayPause Button Clicked", "PlayPause Button Clicked - " + BaseAct.strSongTitle, null);
                if (BaseAct.alBaseAudio != null) {

                    // Example: with a three-song playlist and no URL yet, iPosition becomes 0 and
                    // item 0's title and link are used; an empty playlist shows a toast and stops
                    // here.
                    if (BaseAct.strSongURL == null || BaseAct.strSongTitle == null) {
                        BaseAct.iPosition = 0;
                        if (BaseAct.alBaseAudio.size() > 0) {
                            BaseAct.strSongTitle = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrTitle();
                            BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrSLink();
                            checkLocalFile();

                        } else {
                            mUtilities.showToast(AppConstants.SongsNotAvailable);
                            return;
                        }
                    }
                    MyLog.d(TAG, "SONG URL " + BaseAct.strLocalSongURL + "======= " + BaseAct.strSongURL);
                    if (BaseAct.mediaPlayer != null) {
                        // Playing and paused resumes with the pause icon and a notification;
                        // playing and not paused pauses with the play icon and removes the
                        // notification.
                        if (BaseAct.bSongPlaying) {
                            if (BaseAct.bSongPaused) {
                                BaseAct.mediaPlayer.start();
                                ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_pauseIcon);
                                BaseAct.bSongPaused = false;
                                BaseAct.sendNotification(FullPlayerAct.this);
                            } else {
                                BaseAct.mediaPlayer.pause();
                                ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_playIcon);
                                BaseAct.bSongPaused = true;
                                BaseAct.removeNotification(FullPlayerAct.this);
                            }

                        } else {
                            MyLog.d(TAG, "imgvwPlayPause====== bSongPlaying= " + BaseAct.bSongPlaying + "; strSongURL=" + BaseAct.strSongURL);
                            try {
                                mUtilities.showProgressDialog();
                                // Cleared before the source changes; nothing in this class sets it
                                // back to true.
                                BaseAct.bSongPlaying = false;
                                BaseAct.mediaPlayer.reset();
                                // checkLocalFile decides between the downloaded file path and the
                                // stream URL and also updates isLocalFile, which the seekbar
                                // listener reads.
                                if (checkLocalFile()) {
                                    BaseAct.mediaPlayer.setDataSource(BaseAct.strLocalSongURL);
                                } else {
                                    BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
                                }
                                // Returns before preparation ends; the progress dialog shown above
                                // stays until the receiver gets the prepared event, or is hidden
                                // by the catch below if setting the source throws.
                                BaseAct.mediaPlayer.prepareAsync();
                            } catch (Exception e) {
                                e.printStackTrace();
                                mUtilities.hideProgressDialog();
                            }
                        }

                    } else {
                        MyLog.d(TAG, "MEDIA PLAYER MEDIA PLAYER IS NULL");
                        // Unlike the reset path above, this path shows no progress dialog before
                        // preparing.
                        try {
                            BaseAct.bSongPlaying = false;
                            BaseAct.mediaPlayer = new BrabelorMediaPlayer();
                            if (checkLocalFile()) {
                                BaseAct.mediaPlayer.setDataSource(BaseAct.strLocalSongURL);
                            } else {
                                BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
                            }
                            BaseAct.mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    tvSongTitle.setText(BaseAct.strSongTitle);
                } else {
                    mUtilities.showToast(AppConstants.SongsNotAvailable);
                }
            }
        });

        // Order matters: the notification is removed and the play icon set before the source
        // changes. With repeat-one the current song is prepared again; otherwise the index moves
        // forward with wrap-around. Outer catches turn playlist and player failures into a toast
        // and a reset UI.
        ivNext.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseAct.removeNotification(FullPlayerAct.this);
                ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_playIcon);
                mUtilities.showProgressDialog();
                MyLog.d(TAG, "NEXT BUTTON CLICKED");
                try {
                    BaseAct.bSongPlaying = false;
                    // A null shared player throws here, and the NullPointerException catch below
                    // shows the songs-not-available toast and hides the dialog.
                    BaseAct.mediaPlayer.reset();
                    if (BaseAct.bRepeatOne) {
                        if (checkLocalFile()) {
                            BaseAct.mediaPlayer.setDataSource(BaseAct.strLocalSongURL);
                        } else {
                            BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
                        }
                        BaseAct.mediaPlayer.prepareAsync();

                    } else {
                        BaseAct.iPosition++;
                        // Example: with five songs and iPosition 4, the index becomes 5, which is
                        // not below 5, so it wraps to 0. With an empty playlist it wraps to 0 and
                        // get(0) throws, landing in the IndexOutOfBoundsException catch.
                        if (BaseAct.iPosition >= BaseAct.alBaseAudio.size()) {
                            BaseAct.iPosition = 0;
                        }
                        BaseAct.PLAY_SONG_NUMBER = BaseAct.iPosition;
                        BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrSLink();
                        BaseAct.strSongTitle = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrTitle();
                        // The seekbar is set to 0 of 1000 until the per-second updater reads the
                        // new track's position and duration.
                        sbPlayer.setMax(1000);
                        sbPlayer.setProgress(0);
                        sbPlayer.setSecondaryProgress(0);
                        try {
                            BaseAct.bSongPlaying = false;
                            BaseAct.mediaPlayer.reset();
                            if (checkLocalFile()) {
                                BaseAct.mediaPlayer.setDataSource(BaseAct.strLocalSongURL);
                            } else {
                                BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
                            }
                            BaseAct.mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            // Rethrown so the outer catches below handle source and prepare
                            // failures the same way as lookup failures.
                            throw e;
                        }
                    }

                    if (BaseAct.strSongTitle != null)
                        tvSongTitle.setText(BaseAct.strSongTitle);
                    ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_playIcon);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    mUtilities.showToast(AppConstants.SongsNotAvailable);
                    tvSongTitle.setText("");
                    sbPlayer.setMax(1000);
                    sbPlayer.setProgress(0);
                    sbPlayer.setSecondaryProgress(0);
                    tvCurrentTime.setText(BaseAct.getTime(0));
                    tvTotalTime.setText(BaseAct.getTime(0));
                    mUtilities.hideProgressDialog();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mUtilities.showToast(AppConstants.SongsNotAvailable);
                    mUtilities.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_playIcon);
                    tvSongTitle.setText("");
                    sbPlayer.setMax(1000);
                    sbPlayer.setProgress(0);
                    mUtilities.hideProgressDialog();
                }
                com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Full Player Screen", "Next Button Clicked", "Next Button Clicked - " + BaseAct.strSongTitle, null);
                MyLog.d(TAG, "NEXT CLick Ended " + BaseAct.strSongTitle);

                // isLocalFile reflects the last checkLocalFile call; when the song is streamed and
                // the device is offline, the dialog is hidden and a network toast is shown, even
                // though preparation has already been requested.
                if (!BaseAct.isLocalFile) {
                    if (!mUtilities.isOnline()) {
                        mUtilities.hideProgressDialog();
                        mUtilities.showToast(AppConstants.NetworkNotAvailable);
                    }
                }
            }
        });

        // Mirrors the next handler with the index moving backwards. Its IndexOutOfBounds and
        // NullPointer catches only show a toast and hide the dialog, leaving the title and seekbar
        // as they were.
        ivPrevious.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BaseAct.removeNotification(FullPlayerAct.this);
                ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_playIcon);
                MyLog.d(TAG, "PREV BUTTON CLICKED " + BaseAct.iPosition);
                mUtilities.showProgressDialog();
                try {
                    BaseAct.bSongPlaying = false;
                    BaseAct.mediaPlayer.reset();
                    if (BaseAct.bRepeatOne) {
                        if (checkLocalFile()) {
                            BaseAct.mediaPlayer.setDataSource(BaseAct.strLocalSongURL);
                        } else {
                            BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
                        }
                        BaseAct.mediaPlayer.prepareAsync();

                    } else {
                        BaseAct.iPosition--;
                        // Example: with five songs and iPosition 0, the index goes to -1 and wraps
                        // to 4. With an empty playlist it wraps to -1, so get(-1) throws and the
                        // IndexOutOfBoundsException catch runs.
                        if (BaseAct.iPosition < 0) {
                            BaseAct.iPosition = BaseAct.alBaseAudio.size() - 1;
                        }
                        BaseAct.PLAY_SONG_NUMBER = BaseAct.iPosition;
                        BaseAct.strSongURL = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrSLink();
                        BaseAct.strSongTitle = BaseAct.alBaseAudio.get(BaseAct.iPosition).getStrTitle();
                        sbPlayer.setMax(1000);
                        sbPlayer.setProgress(0);
                        sbPlayer.setSecondaryProgress(0);

                        BaseAct.bSongPlaying = false;
                        try {
                            BaseAct.mediaPlayer.reset();
                            if (checkLocalFile()) {
                                BaseAct.mediaPlayer.setDataSource(BaseAct.strLocalSongURL);
                            } else {
                                BaseAct.mediaPlayer.setDataSource(BaseAct.strSongURL);
                            }
                            BaseAct.mediaPlayer.prepareAsync();
                        } catch (Exception e) {
                            throw e;
                        }
                    }

                    tvSongTitle.setText(BaseAct.strSongTitle);
                    ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_playIcon);
                } catch (IndexOutOfBoundsException e) {
                    e.printStackTrace();
                    mUtilities.showToast(AppConstants.SongsNotAvailable);
                    mUtilities.hideProgressDialog();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    mUtilities.showToast(AppConstants.SongsNotAvailable);
                    mUtilities.hideProgressDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                    ivPlayPause.setImageResource(BaseAct.baseEnt.res_drawable_playIcon);
                    tvSongTitle.setText("");
                    sbPlayer.setMax(1000);
                    sbPlayer.setProgress(0);
                    mUtilities.hideProgressDialog();
                }
                com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Full Player Screen", "Previous Button Clicked", "Previous Button Clicked - " + BaseAct.strSongTitle, null);

                if (!BaseAct.isLocalFile) {
                    if (!mUtilities.isOnline()) {
                        mUtilities.hideProgressDialog();
                        mUtilities.showToast(AppConstants.NetworkNotAvailable);
                    }
                }
            }
        });

        // Nothing is downloaded here; the screen sets the RESULT_DOWNLOAD_CLICKED result code and
        // closes, leaving the download to whoever reads that result.
        ivDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(AppConstants.RESULT_DOWNLOAD_CLICKED);
                onBackPressed();

            }
        });
        // When repeat is not enabled in BaseAct.baseEnt, the button gets no listener and the
        // stored repeat flags are not loaded here.
        if (BaseAct.baseEnt.Song_Repeat_Required) {
            ivRepeat.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Each click cycles Off, then One, then All, then back to Off, updating the
                    // BaseAct flags, the icon and the saved preferences together. If both flags
                    // were true, no branch would match; the restore below keeps that from
                    // happening.
                    if (BaseAct.bRepeatOne == false && BaseAct.bRepeatAll == true) {
                        BaseAct.bRepeatOne = false;
                        BaseAct.bRepeatAll = false;
                        ivRepeat.setImageResource(BaseAct.baseEnt.res_drawable_repeatOff);
                        Toast toast = Toast.makeText(FullPlayerAct.this, "Repeat OFF", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        mUtilities.saveInPreferences("bRepeatOne", false);
                        mUtilities.saveInPreferences("bRepeatAll", false);
                        MyLog.d(TAG, "===============Repeat OFF is active");
                        com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat OFF", null);

                    } else if (BaseAct.bRepeatOne == false && BaseAct.bRepeatAll == false) {
                        BaseAct.bRepeatOne = true;
                        BaseAct.bRepeatAll = false;
                        ivRepeat.setImageResource(BaseAct.baseEnt.res_drawable_repeatOne);
                        Toast toast = Toast.makeText(FullPlayerAct.this, "Repeat ONE", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        mUtilities.saveInPreferences("bRepeatOne", true);
                        mUtilities.saveInPreferences("bRepeatAll", false);
                        MyLog.d(TAG, "===============Repeat ONE is active");
                        com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ONE", null);
                    } else if (BaseAct.bRepeatOne == true && BaseAct.bRepeatAll == false) {
                        BaseAct.bRepeatOne = false;
                        BaseAct.bRepeatAll = true;
                        ivRepeat.setImageResource(BaseAct.baseEnt.res_drawable_repeatAll);
                        Toast toast = Toast.makeText(FullPlayerAct.this, "Repeat ALL", Toast.LENGTH_SHORT);
                        toast.setGravity(Gravity.CENTER, 0, 0);
                        toast.show();
                        mUtilities.saveInPreferences("bRepeatOne", false);
                        mUtilities.saveInPreferences("bRepeatAll", true);
                        MyLog.d(TAG, "================Repeat ALL is active");
                        com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).TrackEvent("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ALL", null);
                    }
                }
            });

            // Restores the saved mode. If both values are stored true, One wins and All is
            // cleared, so at most one flag is set and one click branch always matches.
            BaseAct.bRepeatOne = mUtilities.getFromPreferences("bRepeatOne", false);
            BaseAct.bRepeatAll = mUtilities.getFromPreferences("bRepeatAll", false);
            if (BaseAct.bRepeatOne) {
                BaseAct.bRepeatOne = true;
                BaseAct.bRepeatAll = false;
                ivRepeat.setImageResource(BaseAct.baseEnt.res_drawable_repeatOne);
            } else if (BaseAct.bRepeatAll) {
                BaseAct.bRepeatOne = false;
                BaseAct.bRepeatAll = true;
                ivRepeat.setImageResource(BaseAct.baseEnt.res_drawable_repeatAll);
            } else {
                BaseAct.bRepeatOne = false;
                BaseAct.bRepeatAll = false;
                ivRepeat.setImageResource(BaseAct.baseEnt.res_drawable_repeatOff);
            }
        }

        sbPlayer.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            public void onStopTrackingTouch(SeekBar seekBar) {
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only user drags seek: setProgress calls from the updater arrive with fromUser false.
            // Whether the song is local, offline or online, a drag seeks the shared player to
            // progress, which the updater keeps in the player's own position units.
            public void onProgressChanged(SeekBar seekBar, int progress,
                                          boolean fromUser) {
                boolean isOnline = false;
                if (fromUser) {
                    if (mUtilities.isOnline()) {
                        isOnline = true;
                    } else {
                        isOnline = false;
                    }
                }

                if (BaseAct.isLocalFile) {
                    if (fromUser) {
                        if (BaseAct.mediaPlayer != null)
                            BaseAct.mediaPlayer.seekTo(progress);
                    }
                } else if (!isOnline) {
                    if (fromUser) {
                        if (BaseAct.mediaPlayer != null)
                            BaseAct.mediaPlayer.seekTo(progress);
                    }
                } else if (fromUser) {
                    if (BaseAct.mediaPlayer != null)
                        BaseAct.mediaPlayer.seekTo(progress);
                }
            }
        });
        // Starts the per-second refresh loop; each run posts the next before updating the views.
        seekbarPlayingTimeUpdater();
    }

    // Moves the wallpaper pager to the next page every iAutoSwipeTime ms, wrapping around at the end
    void startAutoSwipe() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with three wallpapers on page 2, the next index 3 is not below 3, so
                // the pager returns to page 0. A null list moves nothing, but the loop is still
                // rescheduled.
                int iPosition = vpWallpaper.getCurrentItem() + 1;
                if (alWallpaper != null) {
                    if (iPosition < alWallpaper.size()) {
                        vpWallpaper.setCurrentItem(iPosition, true);
                    } else {
                        vpWallpaper.setCurrentItem(0, true);
                    }
                }
                startAutoSwipe();
            }
        }, iAutoSwipeTime);
    }

    /**
     * Returns true only when the download manager reports the current URL COMPLETE and a file
     * exists at the path it gives. Sets BaseAct.strLocalSongURL and BaseAct.isLocalFile as side
     * effects. The download button is made invisible in every branch except a missing file while
     * strFragmentTAG is not Songs. Needs downloadManager and ivDownload to be set first.
     */
    protected boolean checkLocalFile() {
        if (downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.COMPLETE)
            BaseAct.strLocalSongURL = downloadManager.getFilePath(BaseAct.strSongURL);
        else
            BaseAct.strLocalSongURL = null;
        if (BaseAct.strLocalSongURL != null) {
            File fileLocal = new File(BaseAct.strLocalSongURL);
            if (fileLocal.exists()) {
                ivDownload.setVisibility(View.INVISIBLE);
                MyLog.d(TAG, "playing local file = " + BaseAct.strLocalSongURL);
                BaseAct.isLocalFile = true;
                return true;
            } else {
                // A completed download whose file is gone hides the button only when the active
                // fragment tag is Songs.
                if ("Songs".equals(BaseAct.strFragmentTAG))
                    ivDownload.setVisibility(View.INVISIBLE);
                MyLog.d(TAG, "no local file = " + BaseAct.strLocalSongURL);
            }
        } else {
            if (downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.IN_PROGRESS) {
                ivDownload.setVisibility(View.INVISIBLE);
            } else {
                ivDownload.setVisibility(View.INVISIBLE);
            }
            MyLog.d(TAG, "no download file = " + BaseAct.strSongURL);
        }
        // Both fall-through cases, a missing file and no completed download, end here marked as
        // not local.
        BaseAct.isLocalFile = false;
        return false;
    }

    /**
     * Per-second UI refresh. Each call posts a runnable that calls this method again 1000 ms
     * later, so it keeps running until onBackPressed or onDestroy removes it. While bSongPlaying is
     * true, BaseAct.mediaPlayer must be non-null, because getCurrentPosition is called without a
     * check.
     */
    private void seekbarPlayingTimeUpdater() {
        seekBarUpdater = new Runnable() {
            public void run() {
                if (seekBarUpdater != null)
                    seekbarPlayingTimeUpdater();
            }
        };
        // The next run is posted before any player calls below, so an exception later in this
        // method does not stop the loop.
        handler.postDelayed(seekBarUpdater, 1000);

        // A progress above the max resets the bar to 0 of 1000 instead of reading the player this
        // tick.
        if (sbPlayer.getProgress() <= sbPlayer.getMax()) {
            if (BaseAct.bSongPlaying) {
                // Progress is set before the max, so a position beyond the old max is first
                // clamped to it. Example: after a track change the max is 1000; at 5000 ms
                // progress becomes 1000 and the max becomes the duration, and the next tick shows
                // 6000.
                sbPlayer.setProgress(BaseAct.mediaPlayer.getCurrentPosition());
                sbPlayer.setMax(BaseAct.mediaPlayer.getDuration());
            }
            if (BaseAct.mediaPlayer != null) {
                // Times are shown only while the position is below the duration; at or past the
                // end both labels show zero.
                if (BaseAct.mediaPlayer.getCurrentPosition() < BaseAct.mediaPlayer
                        .getDuration()) {
                    tvCurrentTime.setText(BaseAct.getTime(BaseAct.mediaPlayer
                            .getCurrentPosition()));
                    tvTotalTime.setText(BaseAct.getTime(BaseAct.mediaPlayer
                            .getDuration()));
                } else {
                    tvCurrentTime.setText(BaseAct.getTime(0));
                    tvTotalTime.setText(BaseAct.getTime(0));
                }
            }

        } else {
            sbPlayer.setMax(1000);
            sbPlayer.setProgress(0);
        }

        // Only the pause icon is set here; the play icon comes from the click handlers. A paused
        // song keeps its seekbar position, while a player that is neither playing nor paused, or
        // no player at all, resets the bar to 0 of 1000.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                ivPlayPause.setImageResource(mFullPlayerEnt.res_drawable_pauseIcon);
            } else if (BaseAct.bSongPaused) {
            } else {
                sbPlayer.setMax(1000);
                sbPlayer.setProgress(0);
            }
        } else {
            if (BaseAct.bSongPaused) {
            } else {
                sbPlayer.setMax(1000);
                sbPlayer.setProgress(0);
            }
        }
        // Refreshed every tick, so a title changed in BaseAct from elsewhere appears within about
        // a second.
        tvSongTitle.setText(BaseAct.strSongTitle);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called; the activity finishes directly after the updater is
        // removed, and the auto-swipe runnable is cleared later in onDestroy.
        handler.removeCallbacks(seekBarUpdater);
        finish();
    }

    /**
     * Must be called before the activity starts, since onCreate reads this static entity; it is
     * shared by every later instance until replaced.
     */
    public static void initActivity(FullPlayerEnt entity) {
        fullPlayerEnt = entity;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both flags are set back to true in onResume.
        BaseAct.bShowAds = false;
        bPlayerVisible = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Starts analytics tracking for this screen; onStop ends it under the same screen name.
        com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).onStart(AppConstants.Google_Analytics_ID, "Full Player");
    }

    @Override
    protected void onStop() {
        try {
            bPlayerVisible = false;
            // unregisterReceiver throws if the receiver is not registered; any exception in this
            // block finishes the activity, and super.onStop still runs afterwards.
            if (mSongCompletionReceiver != null)
                unregisterReceiver(mSongCompletionReceiver);
            com.brabelor.rateus.AnalyticsHelper.getInstance(FullPlayerAct.this).onStop("Full Player");
        } catch (Exception e) {
            finish();
        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Stops the per-second refresh and the auto-swipe, which would otherwise keep running.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaseAct.bShowAds = true;
        bPlayerVisible = true;
        // Registered on every resume for both song events and unregistered in onStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.brabelor.musiclib.v2.EVENT_SONG_COMPLETED");
        intentFilter.addAction("com.brabelor.musiclib.v2.EVENT_SONG_ON_PREPARED");
        registerReceiver(mSongCompletionReceiver, intentFilter);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Stored statically so the pager reopens on this page next time.
        iPagerPosition = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * A completion event shows the progress dialog and a prepared event hides it, so the dialog
     * covers the gap between a track ending and a new source reporting ready.
     */
    public class SongCompletionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.brabelor.musiclib.v2.EVENT_SONG_COMPLETED")) {
                mUtilities.showProgressDialog();
            } else if (intent.getAction().equals("com.brabelor.musiclib.v2.EVENT_SONG_ON_PREPARED")) {
                mUtilities.hideProgressDialog();
            }
        }
    }

    /**
     * The download callbacks are left empty; this screen reads download state only on demand in
     * checkLocalFile.
     */
    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String filePath) {

    }

    @Override
    public void onDownloadStatusChanged(DownloadManager.Status status, String Url,
                                        String filePath) {
    }

    @Override
    public void onItemDownloadProgressChanged(String url, int iProgress) {

    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a wallpaper moves to the following page with wrap-around, e.g. a tap on page 2
        // of 3 gives 3, which is not below 3, so page 0 is shown.
        int selPos = position + 1;
        if (selPos < alWallpaper.size()) {
            vpWallpaper.setCurrentItem(selPos, true);
        } else {
            vpWallpaper.setCurrentItem(0, true);
        }

    }
}
