package com.brabelor.musiclib.v2;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.brabelor.dm.DownloadActivity;
import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.DownloadManager.Status;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.NotificationService;
import com.brabelor.musiclib.media.BrabelorMediaPlayer;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.adapter.MoreAppsRVListAdapter;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongExpListFragment;
import com.brabelor.musiclib.v2.fragment.SongListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.musiclib.v2.fragment.VideoListFragment;
import com.brabelor.musiclib.v2.fragment.WallpaperGridFragment;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.simpleinappbillingv3.ui.base.AppPreferenceManager;
import com.brabelor.simpleinappbillingv3.ui.base.InApp_Main;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

/**
 * Extends DownloadActivity, which supplies getDownloadManager and the download callbacks
 * overridden below. Subclasses can override the protected hooks such as showFullScreenAd and
 * startDownloading.
 */
public class BaseAct extends DownloadActivity {
	
	/**
	 * Intent extra keys read in onCreate and firstFragment. HEADER_TEXT is also put on the intent
	 * that the notification opens.
	 */
	public static final String HOME_ITEMS_LIST="com.brabelor.musiclib.v2.HOME_ITEMS_LIST";
	public static final String FIRST_FRAGMENT_INDEX="com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX";
	public static final String HEADER_TEXT = "com.brabelor.musiclib.v2.HEADER_TEXT";
	public static final String MORE_APPS_LIST = "com.brabelor.musiclib.v2.MORE_APPS_LIST";
	private static String headerText;
	/**
	 * Home items drive the options menu, the first fragment shown and back navigation. A
	 * HOME_ITEMS_LIST extra replaces this list; without that extra, the list left by an earlier
	 * instance stays in use.
	 */
	public static ArrayList<HomeItemCls> alHomeItems = new ArrayList<HomeItemCls>();
	/**
	 * Playlist that iPosition indexes for play, next, previous and completion. firstFragment fills
	 * it only while it is still null, so the first song list loaded stays the playback list unless
	 * other code assigns it.
	 */
	public static ArrayList<AudioCls> alBaseAudio;
	private static ArrayList<WallpapersCls> alWallpaper;

	/**
	 * Used both as the concurrency limit given to the DownloadManager in onCreate and as the cap
	 * on the download list size checked in startItemDownloading.
	 */
	public static int MAX_DOWNLOADS = 5;
	public static String strFragmentTAG;
	/**
	 * Length of the startDownTimer countdown, in seconds. timer is -1 while no countdown runs;
	 * otherwise it holds the seconds left.
	 */
	public final int DOWN_TIME = 15; 
	protected int timer = -1; 
	
	private static final String TAG = "BaseAct";
	
	public static final String REPLACE_FRAGMENT = "REPLACE_FRAGMENT";
	
	/**
	 * Shared by all instances. onCreate creates it only when it is null, so playback survives the
	 * activity being recreated, and each initViews call replaces the listeners that an earlier
	 * instance set.
	 */
	public static BrabelorMediaPlayer mediaPlayer = null;
	/**
	 * Used as an extra key, not a value: sendNotification puts true under this name on the
	 * notification intent.
	 */
	public static String strPlayFrom="";	
	/**
	 * LIST_ARTIST_ID is the index into alHomeItems of the list being shown. BASE_ARTIST_ID copies
	 * it when alBaseAudio is first filled. NUM_OF_ARTIST greater than 1 selects the multi-list
	 * branches in firstFragment and onOptionsItemSelected.
	 */
	public static int LIST_ARTIST_ID = 0;
	public static int BASE_ARTIST_ID = 0;
	public static int NUM_OF_ARTIST  = 1;

	/**
	 * Set when the player reports prepared and cleared on completion or when the radio stream
	 * restarts.
	 */
	public boolean isPrepared;
	
	/**
	 * PLAY_SONG_NUMBER follows iPosition after next or previous. strLocalSongURL is the downloaded
	 * copy's path that checkLocalFile sets, or null when that song has not finished downloading.
	 */
	public static int PLAY_SONG_NUMBER=0;
	public static int iPosition = 0;
	public static String strSongTitle="";
	public static String strSongURL=null;
	public static String strLocalSongURL = null;	
	/**
	 * Read together. Playing and not paused means audio is running. Playing and paused means a
	 * prepared song is paused. Not playing means the play button must prepare the song again.
	 * getTime shows 00:00 whenever the song is not playing and is paused.
	 */
	public static boolean bSongPlaying = false;
	public static boolean bSongPaused = true;
	/**
	 * Repeat mode, stored in default shared preferences under "bRepeatOne" and "bRepeatAll". The
	 * repeat button cycles off, then one, then all, then off again.
	 */
	public static boolean bRepeatOne = false;
	public static boolean bRepeatAll = false;
	public static boolean bMoreAppsClicked = false;
	public static boolean isLocalFile = false;
	public static HashMap<String,Integer> progressMapBase=new HashMap<String,Integer>();
	/**
	 * True between onResume and onPause.
	 */
	public static boolean bShowAds = false;
	/**
	 * One notification ID shared by sendNotification, removeNotification and the exit dialog, so
	 * each new notification replaces the previous one.
	 */
	public static int iNotificationID = NotificationService.NOTIFICATION_ID;
	/**
	 * Set when a call rings or goes off-hook. The idle case only resumes or restores state when
	 * this flag is set.
	 */
	static boolean isPhoneRinging = false;

	private AdView mAdView;
	private ImageView imgvwIABAdsFree;
	private InApp_Main inApp_Main;
	
	ProgressDialog progressDialog;
	protected Utilities mUtilities;
	AlertDialog alertDialog;

	public DownloadManager downloadManager;
	CallStateListner mCallStateListner;

	public TextView txtvwTitle, txtvwTotalTime, txtvwCurrTime;
	public TextView txtvwHeaderTitle;
	public SeekBar skBar;
	public ImageView imgvwPlayPause, imgvwNext, imgvwPrev, imgvwRepeat, imgvwDownload, imgvwSearchIcon;
	public ImageView imgvwShare;
	DownloadListener downloadListener;
	HighlightListener highlightListener;
	RelativeLayout relativeLayoutMoreapp;
	public ImageView ivOpenPlayer;

	RecyclerView rclvwMoreApps;
	private LinearLayoutManager layoutManager;
	MoreAppsRVListAdapter moreAppsRVListAdapter;

	private BaseEnt mBaseEnt; 

	/**
	 * Time of the last share click that was acted on, in milliseconds. It starts at -1 so the
	 * first click always passes the 1500 ms check.
	 */
	long clicktime = -1;
	/**
	 * downTimerTick is the countdown runnable and seekBarUpdater the seek bar updater. Both are
	 * posted to handler and cancelled with handler.removeCallbacks.
	 */
	public static Runnable downTimerTick;
	Runnable seekBarUpdater;
	/**
	 * Follows the fragment back stack as (fragment tag, header title) pairs. replaceFragment
	 * pushes entries and onBackPressed pops them to restore strFragmentTAG, the header and
	 * LIST_ARTIST_ID.
	 */
	Stack<StackCls> tagStack = new Stack<StackCls>();
	ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();

	/**
	 * Taken from the OPEN_PLAYER extra. When true, initViews opens the full screen player for
	 * iPosition as its last step.
	 */
	public boolean bOpenPlayer = false;

    /**
     * Static configuration that must be set through initBaseEnt before this activity starts.
     * Without it, onCreate broadcasts a restart request and finishes.
     */
    static BaseEnt baseEnt; 

    /**
	 * initialize {@link BaseEnt} entity class which used to configure app
	 * @param entity {@link BaseEnt}
	 */
	public static void initBaseEnt(BaseEnt entity){
		baseEnt = entity;
	}

	/**
	 * The order matters: the overflow-menu change comes before the menu is built, the notification
	 * service is bound before the configuration is checked, and the player and download manager
	 * must exist before initViews attaches listeners and calls checkLocalFile.
	 */
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		makeActionOverflowMenuShown();
		Intent serviceIntent = new Intent(this, NotificationService.class);
		bindService(serviceIntent, serviceConnection, Context.BIND_AUTO_CREATE);

		mUtilities = new Utilities(this);

		if (baseEnt != null) {
			mBaseEnt = baseEnt;
		}

		if (mBaseEnt == null) {
			mBaseEnt = baseEnt;
		}

		if (mBaseEnt != null) {

			setContentView(mBaseEnt.res_layout_base_screen);
			Toolbar toolbar = (Toolbar) findViewById(mBaseEnt.res_id_toolbar);
			setSupportActionBar(toolbar);
			ActionBar actionBar = getSupportActionBar();
			if (actionBar != null) {
				actionBar.setBackgroundDrawable(new ColorDrawable(mBaseEnt.action_bar_color));
			}

			// Downloads continue in the background, may use mobile data, start as soon as they are
			// queued, and at most MAX_DOWNLOADS run at once.
			downloadManager = getDownloadManager();
			if (downloadManager != null) {
				downloadManager.setDownloadBackgroud(true);
				downloadManager.setDownloadCellular(true);
				downloadManager.setDownloadAutoStart(true);
				downloadManager.setMaxNumDownload(MAX_DOWNLOADS);
			}
			// Makes the hardware volume keys control the music stream while this screen is in
			// front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			if (mediaPlayer == null) {
				mediaPlayer = new BrabelorMediaPlayer();
			}
	
			Intent intent = getIntent();

			if (intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
			}
			// Each extra is read only when present. A missing extra leaves the static value from
			// an earlier instance in place, so artist IDs and the song number carry over between
			// launches.
			if (intent.hasExtra(HOME_ITEMS_LIST)) {
				alHomeItems = intent.getParcelableArrayListExtra(HOME_ITEMS_LIST);
			}
			if (intent.hasExtra(MORE_APPS_LIST)) {
				alMoreApps = intent.getParcelableArrayListExtra(MORE_APPS_LIST);
			}
			if (intent.hasExtra("LIST_ARTIST_ID")) {
				LIST_ARTIST_ID = intent.getExtras().getInt("LIST_ARTIST_ID");
				MyLog.d(TAG, "LIST_ARTIST_ID = " + LIST_ARTIST_ID);
			}
			if (intent.hasExtra("FAVOURITE_LIST_ID")) {
				FavouriteListActivity.FAVOURITE_LIST_ID = intent.getExtras().getInt("FAVOURITE_LIST_ID");
				MyLog.d(TAG, "FAVOURITE_LIST_ID = " + FavouriteListActivity.FAVOURITE_LIST_ID);
			}
			if (intent.hasExtra("BASE_ARTIST_ID")) {
				BASE_ARTIST_ID = intent.getExtras().getInt("BASE_ARTIST_ID");
				MyLog.d(TAG, "BASE_ARTIST_ID = " + BASE_ARTIST_ID);
			}
			if (intent.hasExtra("NUM_OF_ARTIST")) {
				NUM_OF_ARTIST = intent.getExtras().getInt("NUM_OF_ARTIST");
				MyLog.d(TAG, "NUM_OF_ARTIST = " + NUM_OF_ARTIST);
			}
			if (intent.hasExtra("PLAY_SONG_NUMBER")) {
				PLAY_SONG_NUMBER = intent.getExtras().getInt("PLAY_SONG_NUMBER");
				MyLog.d(TAG, "PLAY_SONG_NUMBER = " + PLAY_SONG_NUMBER);
			}
			if (intent.hasExtra("WALLPAPER_LIST")) {
				alWallpaper = intent.getParcelableArrayListExtra("WALLPAPER_LIST");
			}
			if (intent.hasExtra("OPEN_PLAYER")) {
				bOpenPlayer = intent.getBooleanExtra("OPEN_PLAYER", false);
			}
			// Needs mBaseEnt, mediaPlayer and downloadManager set, because it attaches player
			// listeners and may call checkLocalFile.
			initViews();

			// Registers for call state changes so that playback pauses during calls; see
			// CallStateListner.
			mCallStateListner = new CallStateListner ();
			TelephonyManager mgr = (TelephonyManager) getSystemService (TELEPHONY_SERVICE);
			if(mgr != null) {
				mgr.listen ( mCallStateListner, PhoneStateListener.LISTEN_CALL_STATE);
			}
		} else {
			// With no configuration the screen cannot be laid out, so it asks the app to restart
			// through a broadcast named after the package, clears the playback notification,
			// returns result code 5 and closes.
			Intent intent = new Intent (getApplicationContext ().getPackageName () + ".RESTART_APP");
			sendBroadcast (intent);
			removeNotification(this);
			setResult (5);
			finish ();
		}
	};

	/**
	 * Looks up the player views using IDs from BaseEnt and enables only the optional parts whose
	 * BaseEnt flags are set. It attaches the seek bar and player listeners, restores the repeat
	 * state, shows the first fragment, sets up ads, syncs the buttons with a player that may
	 * already be running, and can open the full player.
	 */
	private void initViews() {

		txtvwTitle=(TextView)findViewById(mBaseEnt.res_id_txtvwSongTitle);
		imgvwPlayPause=(ImageView)findViewById(mBaseEnt.res_id_imgvwPlayPause);
		skBar=(SeekBar)findViewById(mBaseEnt.res_id_seekbar);
		imgvwPrev=(ImageView)findViewById(mBaseEnt.res_id_imgvwPrev);
		imgvwNext=(ImageView)findViewById(mBaseEnt.res_id_imgvwNext);
		imgvwDownload=(ImageView)findViewById(mBaseEnt.res_id_imgvwDownload);
		ivOpenPlayer = (ImageView) findViewById (mBaseEnt.res_id_iv_open_player);
		txtvwHeaderTitle=(TextView)findViewById(mBaseEnt.res_id_txtvwHeaderTitle);
		txtvwCurrTime=(TextView)findViewById(mBaseEnt.res_id_txtvwCurrTime);
		txtvwTotalTime=(TextView)findViewById(mBaseEnt.res_id_txtvwTotalTime);
		imgvwRepeat=(ImageView)findViewById(mBaseEnt.res_id_imgvwRepeat);
		
		// The more-apps carousel is a horizontal RecyclerView. Its adapter is set only when the
		// list has entries. Its toggle state is the static bMoreAppsClicked, so it carries over to
		// the next instance.
		if (mBaseEnt.More_Apps_Corousel_Required) {

		rclvwMoreApps = (RecyclerView) findViewById (mBaseEnt.res_id_rclvwMoreApps);
		layoutManager = new LinearLayoutManager (this);
		layoutManager.setOrientation (LinearLayoutManager.HORIZONTAL);
		rclvwMoreApps.setHasFixedSize (true);
		rclvwMoreApps.setLayoutManager (layoutManager);
		if (alMoreApps != null && alMoreApps.size () > 0) {
			moreAppsRVListAdapter = new MoreAppsRVListAdapter (this, alMoreApps, mBaseEnt);
			rclvwMoreApps.setAdapter (moreAppsRVListAdapter);
		}

		relativeLayoutMoreapp = (RelativeLayout) findViewById (mBaseEnt.res_id_relativelayoutMoreappsbtn);
		relativeLayoutMoreapp.setOnClickListener (new View.OnClickListener () {
			@Override
			public void onClick (View v) {
				if (bMoreAppsClicked) {
					rclvwMoreApps.setVisibility (View.GONE);
					bMoreAppsClicked = false;
				} else {
					rclvwMoreApps.setVisibility (View.VISIBLE);
					bMoreAppsClicked = true;
				}

			}
		});
		}
		
		// Opens the full screen player only while a song is playing and iPosition is inside the
		// playlist.
		if (mBaseEnt.Open_Full_Screen_Player_Icon_Required) {
			ivOpenPlayer.setOnClickListener (new View.OnClickListener () {
				@Override
				public void onClick (View v) {
					if (bSongPlaying && iPosition < alBaseAudio.size()) {
						showFullPlayer (iPosition, alBaseAudio.get (iPosition));
					}
				}
			});
		}
		
		// The ads-free button starts a purchase only when the product has not been bought, and it
		// is hidden once the purchase is done.
		if (mBaseEnt.IN_APP_PURCHASE_REQUIRED) {
			inApp_Main=new InApp_Main(this);
			inApp_Main.setBASE_64_KEY(mBaseEnt.IN_APP_PURCHASE_BASE_64_KEY);
			imgvwIABAdsFree=(ImageView)findViewById(mBaseEnt.res_id_imgvwIABAdsFree);
			imgvwIABAdsFree.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					if (mBaseEnt.IN_APP_PURCHASE_REQUIRED && !inApp_Main.is_inApp_done(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
						inApp_Main.askForPurchase(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID);
					}
				}
			});
			
			if (inApp_Main.is_inApp_done(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
				imgvwIABAdsFree.setVisibility(View.INVISIBLE);
			}
		}
		if (mBaseEnt.Share_Required) {
			imgvwShare=(ImageView)findViewById(mBaseEnt.res_id_imgvwShare);
			imgvwShare.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Share Button Clicked", "Share Button Clicked", null);
                    // Ignores repeat taps: with clicks at 0 ms and 1000 ms the second does
                    // nothing, while a click at 1600 ms opens the share chooser again.
                    if ((System.currentTimeMillis()-clicktime)>=1500) {
                        clicktime = System.currentTimeMillis();
                        createShareIntent();

                    }
                }
            });
		}

		skBar.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

			@Override 
			public void onStopTrackingTouch(SeekBar seekBar) {
				hideProgressDialog();
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			// Only user drags seek, so the updater's own setProgress calls never move playback.
			// Local files seek at once. Streams, online or not, seek and show the wait dialog,
			// which onStopTrackingTouch hides or the updater dismisses once audio resumes.
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress,
					boolean fromUser) {

				boolean isOnline=false;
				if(fromUser)
				{
					isOnline=mUtilities.isOnline();
				}
				if (isLocalFile) {
					if (fromUser) {
						mediaPlayer.seekTo(progress);
					}
				} else {
					if (!isOnline) {
						if(fromUser)
						{
						mediaPlayer.seekTo(progress);
						showProgressDialog();
						}
					} else {
						if(fromUser)
						{
						mediaPlayer.seekTo(progress);
						showProgressDialog();
						}
					}
				}
			}

		});		

		// Decides whether a prepared song starts now or after a countdown. It starts at once for a
		// local file, for a path under external storage, or when the saved quality index is above
		// 0. Otherwise, for example when option 0 is saved or nothing matches (index -1),
		// startDownTimer runs for about fifteen seconds before startOnPrepared.
		mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                isPrepared = true;
                // Cancels any countdown left from the previous song before deciding, so two timers
                // can never run together.
                resetDownTimer();

                if (!checkLocalFile()) {
                    if (strLocalSongURL != null) {
                        if (strLocalSongURL.contains(Environment.getExternalStorageDirectory().toString())) {
                            startOnPrepared();

                        } else {
                            if (getStreamingQualitySavedIndex() > 0) {
                                startOnPrepared();

                            } else {
                                startDownTimer();
                            }
                        }
                    } else {
                        if(getStreamingQualitySavedIndex()>0){
                            startOnPrepared();
                        } else {
                            startDownTimer();
                        }
                    }
                } else {
                    startOnPrepared();
                }
                AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Songs Screen", "Song Played - " + strSongTitle, "Song Played - " + strSongTitle, null);
            }
		});
		// Marks the song as not playing and paused, so the next play tap prepares it again. For
		// extra values -1004 and -1003 it shows a server or network toast, stops the seek updater,
		// clears the list highlight and removes the notification; for -38 it only stops the
		// updater. Returning true marks the error as handled, so the player does not also call
		// onCompletion.
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				MyLog.d("BaseAct", "MEDIA PLAYER ERROR onError: what=" + what + " ; " + "extra=" + extra + "; " + "url=" + mediaPlayer.getStrDataSoure());
				bSongPlaying = false;
				bSongPaused = true;

				switch (extra) {
					case MediaPlayer.MEDIA_ERROR_IO:
					case -1003:
						hideProgressDialog();
						if (mUtilities.isOnline()) {
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog.cancel();
							}
							mUtilities.showToast(AppConstants.ServerErrorMessage);
						} else {
							if (progressDialog != null) {
								progressDialog.dismiss();
								progressDialog.cancel();
							}
							mUtilities.showToast(AppConstants.NetworkNotAvailable);
						}
						handler.removeCallbacks(seekBarUpdater);
						skBar.setMax(1000);
						skBar.setProgress(0);
						if (highlightListener != null) {
							highlightListener.removeHighlightOnListItems();
						}
						imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
						removeNotification(BaseAct.this);
						break;

					case -38:
						handler.removeCallbacks(seekBarUpdater);
						skBar.setMax(1000);
						skBar.setProgress(0);
						break;
					default:
						skBar.setMax(1000);
						skBar.setProgress(0);
						break;
				}
				return true;
			}
		});

		// The secondary progress tracks buffering in the same units as the bar. With a max of
		// 240000 ms and 25 percent buffered, it is set to 240000 * 25 / 100 = 60000.
		mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
			@Override
			public void onBufferingUpdate(MediaPlayer mp, int percent) {
				if (bSongPlaying) {
					int prog = skBar.getMax() * percent / 100;
					skBar.setSecondaryProgress(prog);
				}
			}
		});

		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override 
			public void onCompletion(MediaPlayer mp) {
				// A title of "Radio" (any case) marks the continuous stream. On completion it
				// reconnects to AppConstants.strNonStopRadio when online, and shows a network
				// toast when offline.
				if (strSongTitle != null) {
					if (strSongTitle.equalsIgnoreCase("Radio")) {
						if (mUtilities.isOnline()) {
							strSongTitle = "Radio";
							txtvwTitle.setText(strSongTitle);
							strSongURL = AppConstants.strNonStopRadio;
							if (mediaPlayer != null) {
								if (mediaPlayer.isPlaying()) {
									mediaPlayer.stop();
								}
								bSongPlaying = false;
								isPrepared = false;
								mediaPlayer.reset();
								skBar.setProgress(0);
								skBar.setSecondaryProgress(0);
							}
							removeNotification(BaseAct.this);
							try {
								mediaPlayer.setDataSource(strSongURL);
								mediaPlayer.prepareAsync();
							} catch (IOException e) {
								e.printStackTrace();
							}
						} else {
							mUtilities.showNetworkErrotToast(BaseAct.this);
						}
						
					} else {
	                    // For normal songs, it announces completion, resets the player and the
	                    // bar, clears the title, notification and highlight, and then chooses what
	                    // plays next from the connection state and the repeat mode.
	                    isPrepared = false;

						try {
							Intent intent= new Intent("com.brabelor.musiclib.v2.EVENT_SONG_COMPLETED");
							sendBroadcast(intent);
							imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
							mediaPlayer.reset();
							skBar.setMax(1000);
							skBar.setProgress(0);
							skBar.setSecondaryProgress(0);
							txtvwTitle.setText("");
							removeNotification(BaseAct.this);
							if (highlightListener != null) {
								highlightListener.removeHighlightOnListItems();
							}
							// Offline, only downloaded songs can play. Repeat one replays the
							// current song, repeat all looks forward for a downloaded song, and no
							// repeat moves on only while a later song exists.
							if (!mUtilities.isOnline()) {
								if (bRepeatOne) {
									if (alBaseAudio.size() > 0) {
										showProgressDialog();
										if (checkLocalFile()) {
											mediaPlayer.setDataSource(strLocalSongURL);
										} else {
											mediaPlayer.setDataSource(strSongURL);
										}
										mediaPlayer.prepareAsync();
									} else {
										strSongTitle=null;
										strSongURL=null;
										Toast toast = Toast.makeText(BaseAct.this, AppConstants.SongsNotAvailable, Toast.LENGTH_SHORT);
										toast.setGravity(Gravity.CENTER, 0, 0);
										toast.show();
									}
								} else if (bRepeatAll) {
									// offline: play the next song that is available locally
									int temp = iPosition;
									iPosition++;
									if (iPosition >= alBaseAudio.size()) {
										iPosition=0;
									}
									boolean isBreak=false;
									for (int i=0;i<alBaseAudio.size();i++) {
										if (i>=iPosition) {
											iPosition=i;
											strSongURL=alBaseAudio.get(i).getStrSLink();
											strSongTitle=alBaseAudio.get(i).getStrTitle();
											
											if (checkLocalFile()) {
												showProgressDialog();
												mediaPlayer.setDataSource(strLocalSongURL);
												mediaPlayer.prepareAsync();
												isBreak=true;
												break;
											}
										}
									}
									if (!isBreak) {
										iPosition=temp;
										imgvwNext.performClick();
									}
								} else {
									// Without repeat, it searches forward for a downloaded song
									// only when the current song is not the last one. At the end
									// of the list, the else branch clears the state instead.
									if((iPosition+1)<alBaseAudio.size())
									{
                                        int temp = iPosition;
										iPosition++;
                                        boolean isBreak=false;
                                        for (int i=0;i<alBaseAudio.size();i++) {
											if (i>=iPosition) {
												iPosition=i;
												strSongURL=alBaseAudio.get(i).getStrSLink();
												strSongTitle=alBaseAudio.get(i).getStrTitle();
												
												if (checkLocalFile()) {
													showProgressDialog();
													mediaPlayer.setDataSource(strLocalSongURL);
													mediaPlayer.prepareAsync();
													isBreak=true;
													break;
												}
											}
										}
                                        if (!isBreak) {
											iPosition=temp;
											imgvwNext.performClick();
										}
									} else {
										// Clearing strSongURL and strSongTitle makes the next play
										// tap start again from index 0, because the play handler
										// resets iPosition when either is null.
										imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
										txtvwTitle.setText("");
										txtvwCurrTime.setText(getTime(0));
										txtvwTotalTime.setText(getTime(0));
										skBar.setMax(1000);
										skBar.setProgress(0);
										skBar.setSecondaryProgress(0);
										strSongTitle=null;
										strSongURL=null;
										bSongPlaying=false;
										bSongPaused=false;
										imgvwDownload.setVisibility(View.INVISIBLE);
										handler.sendEmptyMessage(11);
									}
								}
							} else {
								// The online branch runs on the UI thread. Repeat all uses the
								// next button, which wraps to index 0. Without repeat, the last
								// song stops the player the same way as offline, and any other
								// song moves on through the next button.
								final int size=alBaseAudio.size();
								BaseAct.this.runOnUiThread(new Runnable() {
									
									@Override
									public void run() {
										try {
											if (bRepeatOne) {
												if (alBaseAudio.size() > 0) {
													showProgressDialog();
													if (checkLocalFile()) {
														mediaPlayer.setDataSource(strLocalSongURL);
													} else {
														mediaPlayer.setDataSource(strSongURL);
													}
													mediaPlayer.prepareAsync();
												} else {
													strSongTitle=null;
													strSongURL=null;
													mUtilities.showToast(AppConstants.SongsNotAvailable);
												}
												mediaPlayer.prepareAsync();
											} else if (bRepeatAll) {
												imgvwNext.performClick();
											} else {
												if ((iPosition+1) >= size) {
													imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
													txtvwTitle.setText("");
													txtvwCurrTime.setText(getTime(0));
													txtvwTotalTime.setText(getTime(0));
													skBar.setMax(1000);
													skBar.setProgress(0);
													skBar.setSecondaryProgress(0);
													strSongTitle=null;
													strSongURL=null;
													bSongPlaying=false;
													bSongPaused=false;
													imgvwDownload.setVisibility(View.INVISIBLE);
													handler.sendEmptyMessage(11);
													
												} else {
													showProgressDialog();
													imgvwNext.performClick();
												}
											}
										} catch (Exception e) {
											e.printStackTrace();
										}
									}
								});
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		});

		// Hidden until checkLocalFile decides the current song can be downloaded.
		imgvwDownload.setVisibility(View.INVISIBLE);
		imgvwDownload.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Songs Screen", "Download Button Clicked", "Download Button Clicked - " + strSongTitle, null);

				// Needs external storage and a connection before it calls startDownloading, which
				// subclasses may override.
				if (!mUtilities.isSDCardAvailable()) {
					Toast toast = Toast.makeText(BaseAct.this, AppConstants.SDCardNotAvailable, Toast.LENGTH_SHORT);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				} else {
					// download starts here
					MyLog.d("SongsListAct", "DOWNLOAD BUTTON CLICKED");
					if (!mUtilities.isOnline()) {
						mUtilities.showToast(AppConstants.NetworkNotAvailable);
					} else {
						startDownloading();
					}
				}
			}
		});

		// If no song is selected yet, it starts from index 0, or shows a toast when the playlist
		// is empty. A prepared song toggles between pause and resume, showing the notification on
		// resume and removing it on pause. An unprepared song is reset and prepared again, and the
		// prepared listener starts it.
		imgvwPlayPause.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "PlayPause Button Clicked", "PlayPause Button Clicked - " + strSongTitle, null);
				
				if (alBaseAudio != null) {
					if (strSongURL == null || strSongTitle == null) {
						// Choosing index 0 also calls checkLocalFile so that strLocalSongURL and
						// the download icon match the new song before preparing.
						iPosition = 0;
						if (alBaseAudio.size() > 0) {
							strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
	
							strSongURL = alBaseAudio.get(iPosition).getStrSLink();
							checkLocalFile();
						} else {
							mUtilities.showToast(AppConstants.SongsNotAvailable);
							return ;	
						}
					}
					MyLog.d("BaseAct", "SONG URL " + strLocalSongURL + "======= " + strSongURL);
					if (mediaPlayer != null) {
						if (bSongPlaying) {
							if (bSongPaused) {
								// Start or resume the playing song
								mediaPlayer.start();
								imgvwPlayPause .setImageResource(mBaseEnt.res_drawable_pauseIcon);
								bSongPaused = false;
								sendNotification(BaseAct.this);
								
							} else {
								// playing; hence pause it
								mediaPlayer.pause();
								imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
								bSongPaused = true;
								removeNotification(BaseAct.this);
							}
						} else {
							MyLog.d("BaseAct", "imgvwPlayPause====== bSongPlaying= "+bSongPlaying + "; strSongURL="+strSongURL);
							try {
								showProgressDialog();
								bSongPlaying = false;
								mediaPlayer.reset();
								if (checkLocalFile()) {
									mediaPlayer.setDataSource(strLocalSongURL);
								} else {
									mediaPlayer.setDataSource(strSongURL);
								}
								mediaPlayer.prepareAsync();
							} catch (Exception e) {
								e.printStackTrace();
								hideProgressDialog();
							}
						}
					} else {
						MyLog.d("BaseAct", "MEDIA PLAYER MEDIA PLAYER IS NULL");
						try {
							bSongPlaying = false;
							mediaPlayer = new BrabelorMediaPlayer();
							if (checkLocalFile()) {
								mediaPlayer.setDataSource(strLocalSongURL);
							} else {
								mediaPlayer.setDataSource(strSongURL);
							}
							mediaPlayer.prepareAsync();
							
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					txtvwTitle.setText(strSongTitle);
				} else {
					mUtilities.showToast(AppConstants.SongsNotAvailable);
				}
			}
		});

		// Moves to the next song, or replays the same one in repeat-one mode. The index wraps:
		// with 3 songs, iPosition 2 becomes 3 and then 0. An empty playlist makes get(0) throw
		// IndexOutOfBoundsException, which is caught to show a toast and reset the bar; a null
		// playlist is caught as NullPointerException.
		imgvwNext.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (highlightListener != null) {
					highlightListener.removeHighlightOnListItems();
				}
				removeNotification(BaseAct.this);
				
				// showFullScreenAd is an empty hook here; subclasses supply the ad.
				if (mBaseEnt.showAdOnNextBtnClicked) {
					showFullScreenAd();
				}
				imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				showProgressDialog();
				MyLog.d("BaseAct", "NEXT BUTTON CLICKED");

				try {
					bSongPlaying = false;
					mediaPlayer.reset();
					if (bRepeatOne) {
						if (checkLocalFile()) {
							mediaPlayer.setDataSource(strLocalSongURL);
						} else {
							mediaPlayer.setDataSource(strSongURL);
						}
						mediaPlayer.prepareAsync();
					} else {
						iPosition++;
						if (iPosition >= alBaseAudio.size()) {
							iPosition = 0;
						}
						PLAY_SONG_NUMBER = iPosition;
						strSongURL = alBaseAudio.get(iPosition).getStrSLink();
						strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
						skBar.setMax(1000);
						skBar.setProgress(0);
						skBar.setSecondaryProgress(0);
						
						try {
							bSongPlaying = false;
							mediaPlayer.reset();

							if (checkLocalFile()) {
								mediaPlayer.setDataSource(strLocalSongURL);
							} else {
								mediaPlayer.setDataSource(strSongURL);
							}
							mediaPlayer.prepareAsync();

						} catch (Exception e) {
							throw e;
						}
					}
					if (strSongTitle != null) {
						txtvwTitle.setText(strSongTitle);
					}
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					mUtilities.showToast(AppConstants.SongsNotAvailable);
					txtvwTitle.setText("");
					skBar.setMax(1000);
					skBar.setProgress(0);
					skBar.setSecondaryProgress(0);
					txtvwCurrTime.setText(getTime(0));
					txtvwTotalTime.setText(getTime(0));
					hideProgressDialog();
				} catch (NullPointerException e) {
					e.printStackTrace();
					mUtilities.showToast(AppConstants.SongsNotAvailable);
					hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
					txtvwTitle.setText("");
					skBar.setMax(1000);
					skBar.setProgress(0);
					hideProgressDialog();
				}

				AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Next Button Clicked", "Next Button Clicked - " + strSongTitle, null);

				MyLog.d("BaseAct", "NEXT CLick Ended "+strSongTitle);

				// isLocalFile was just set by checkLocalFile for the new song. A stream with no
				// connection cannot prepare, so the wait dialog is removed straight away.
				if (!isLocalFile) {
					if (!mUtilities.isOnline()) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
						}
					}
				}
			}
		});

		// Same as next but moves backward. With iPosition 0, the index becomes -1 and wraps to
		// size - 1. An empty playlist gives get(-1), whose IndexOutOfBoundsException is caught and
		// shows a toast. A stream with no connection also shows a network toast.
		imgvwPrev.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (highlightListener != null) {
					highlightListener.removeHighlightOnListItems();
				}
				removeNotification(BaseAct.this);
				if (mBaseEnt.showAdOnPrevBtnClicked) {
					showFullScreenAd();
				}
				imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);

				MyLog.d ("BaseAct", "PREV BUTTON CLICKED "+iPosition);
				
				showProgressDialog();
				try {
					bSongPlaying = false;
					mediaPlayer.reset();
					if (bRepeatOne) {
						if (checkLocalFile()) {
							mediaPlayer.setDataSource(strLocalSongURL);
						} else {
							mediaPlayer.setDataSource(strSongURL);
						}
						mediaPlayer.prepareAsync();
					} else {
						iPosition--;
						if (iPosition < 0) {
							iPosition = alBaseAudio.size() - 1;
						}
						PLAY_SONG_NUMBER = iPosition;
						strSongURL = alBaseAudio.get(iPosition).getStrSLink();
						strSongTitle = alBaseAudio.get(iPosition).getStrTitle();
						skBar.setMax(1000);
						skBar.setProgress(0);
						skBar.setSecondaryProgress(0);
						bSongPlaying = false;
						try {
							mediaPlayer.reset();
							if (checkLocalFile()) {
								mediaPlayer.setDataSource(strLocalSongURL);
							} else {
								mediaPlayer.setDataSource(strSongURL);

							}
							mediaPlayer.prepareAsync();

						} catch (Exception e) {
							throw e;
						}
					}
					txtvwTitle.setText(strSongTitle);
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				} catch (IndexOutOfBoundsException e) {
					e.printStackTrace();
					mUtilities.showToast(AppConstants.SongsNotAvailable);
					hideProgressDialog();
				} catch (NullPointerException e) {
					e.printStackTrace();
					mUtilities.showToast(AppConstants.SongsNotAvailable);
					hideProgressDialog();
				} catch (Exception e) {
					e.printStackTrace();
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
					txtvwTitle.setText("");
					skBar.setMax(1000);
					skBar.setProgress(0);
					hideProgressDialog();
				}
				AnalyticsHelper.getInstance(BaseAct.this).TrackEvent("Base Player", "Previous Button Clicked", "Previous Button Clicked - " + strSongTitle, null);

				if (!isLocalFile) {
					if (!mUtilities.isOnline()) {
						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
						}
						mUtilities.showToast(AppConstants.NetworkNotAvailable);
					}
				}
			}
		});

		// Each tap moves to the next repeat state, saves both flags at once and updates the icon.
		// After wiring the button, the saved flags are loaded; if both were ever stored as true,
		// repeat one wins.
		if (mBaseEnt.Song_Repeat_Required) {

			imgvwRepeat.setOnClickListener (new OnClickListener () {
				@Override
				public void onClick (View v) {

					if (!bRepeatOne && bRepeatAll) {
						bRepeatOne = false;
						bRepeatAll = false;

						imgvwRepeat.setImageResource (mBaseEnt.res_drawable_repeatOff);
						Toast toast = Toast.makeText (BaseAct.this, "Repeat OFF", Toast.LENGTH_SHORT);
						toast.setGravity (Gravity.CENTER, 0, 0);
						toast.show ();

						saveBooleanInPrefs ("bRepeatOne", false);
						saveBooleanInPrefs ("bRepeatAll", false);

						MyLog.d ("BaseAct", "===============Repeat OFF is active");
						AnalyticsHelper.getInstance (BaseAct.this).TrackEvent ("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat OFF", null);

					} else if (!bRepeatOne && !bRepeatAll) {
						bRepeatOne = true;
						bRepeatAll = false;

						imgvwRepeat.setImageResource (mBaseEnt.res_drawable_repeatOne);

						Toast toast = Toast.makeText (BaseAct.this, "Repeat ONE", Toast.LENGTH_SHORT);
						toast.setGravity (Gravity.CENTER, 0, 0);
						toast.show ();

						saveBooleanInPrefs ("bRepeatOne", true);
						saveBooleanInPrefs ("bRepeatAll", false);

						MyLog.d ("BaseAct", "===============Repeat ONE is active");
						AnalyticsHelper.getInstance (BaseAct.this).TrackEvent ("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ONE", null);

					} else if (bRepeatOne && !bRepeatAll) {
						bRepeatOne = false;
						bRepeatAll = true;
						imgvwRepeat.setImageResource (mBaseEnt.res_drawable_repeatAll);
						Toast toast = Toast.makeText (BaseAct.this, "Repeat ALL", Toast.LENGTH_SHORT);
						toast.setGravity (Gravity.CENTER, 0, 0);
						toast.show ();

						saveBooleanInPrefs ("bRepeatOne", false);
						saveBooleanInPrefs ("bRepeatAll", true);
						MyLog.d ("BaseAct", "================Repeat ALL is active");
						AnalyticsHelper.getInstance (BaseAct.this).TrackEvent ("Base Player", "Repeat Button Clicked", "Repeat Button Clicked - Repeat ALL", null);
					}
				}
			});
			bRepeatOne = getBooleanFromPrefs ("bRepeatOne", false);
			bRepeatAll = getBooleanFromPrefs ("bRepeatAll", false);
			if (bRepeatOne) {
				bRepeatOne = true;
				bRepeatAll = false;

				imgvwRepeat.setImageResource (mBaseEnt.res_drawable_repeatOne);
			} else if (bRepeatAll) {
				bRepeatOne = false;
				bRepeatAll = true;

				imgvwRepeat.setImageResource (mBaseEnt.res_drawable_repeatAll);
			} else {
				bRepeatOne = false;
				bRepeatAll = false;

				imgvwRepeat.setImageResource (mBaseEnt.res_drawable_repeatOff);
			}
		}
		// Shows 00:00 and a 0 to 100 range until the updater or startOnPrepared sets the bar to
		// the song's duration in milliseconds.
		txtvwCurrTime.setText(getTime(0));
		txtvwTotalTime.setText(getTime(0));
		skBar.setMax(100);
		skBar.setProgress(0);
		
		firstFragment();
        // Banner ads are set up only when the stored purchase status for
        // AppConstants.IN_APP_PURCHASE_PRODUCT_ID is non-null and empty.
        AppPreferenceManager appPreferenceManager = new AppPreferenceManager(this);
        String strAppPurchaseStatus = appPreferenceManager.getPurchaseStatus(AppConstants.IN_APP_PURCHASE_PRODUCT_ID);
        if (strAppPurchaseStatus!=null && strAppPurchaseStatus.equalsIgnoreCase("")) {
        	setupAdMob();

		}		
		initPlayer();

		// Needs alBaseAudio to be non-null and to hold iPosition.
		if(bOpenPlayer){
			showFullPlayer(iPosition, alBaseAudio.get(iPosition));
		}
	};

	/**
	 * Covers returning to a player that another instance started: if audio is already running, it
	 * marks the song as playing and starts the seek bar updater so the labels follow it.
	 */
	private void initPlayer() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				bSongPlaying = true;
				seekbarPlayingTimeUpdater();
				if (bSongPaused) {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
				} else {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				}
			} else if (bSongPaused) {
			}
		}
	}

	/**
	 * Home item index taken from FIRST_FRAGMENT_INDEX, or -1. onBackPressed finishes the screen
	 * when the header still shows this item's title.
	 */
	int iFragIndex = -1;
	/**
	 * Chooses the first content fragment. A FIRST_FRAGMENT_INDEX extra comes first, then a
	 * FAVOURITE_LIST_ID extra, then the home list: the LIST_ARTIST_ID item when NUM_OF_ARTIST is
	 * above 1, otherwise item 0. Song fragments get their audio under
	 * "com.brabelor.musiclib.SONG_LIST" and fill alBaseAudio if it is still empty.
	 */
	private void firstFragment()  {
		if (getIntent().hasExtra(FIRST_FRAGMENT_INDEX)) {
			iFragIndex=getIntent().getExtras().getInt(FIRST_FRAGMENT_INDEX, -1);
			if (iFragIndex!=-1) {
				Fragment fragment = null;
				// The index must be inside alHomeItems; an index outside it throws
				// IndexOutOfBoundsException, which is not caught here.
				Class<?> fragmentClass = alHomeItems.get(iFragIndex).getItemFragment();
				if (fragmentClass == SongListFragment.class) {
					fragment = new SongListFragment();
					if (alBaseAudio==null) {
						alBaseAudio=alHomeItems.get(iFragIndex).getAlAudio();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
					}
					Bundle bundle=new Bundle();
					bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(iFragIndex).getAlAudio());
					fragment.setArguments(bundle);
					replaceFragment(fragment, alHomeItems.get(iFragIndex).getStrTitleText(), "SongListFragment");
                    
                } else if (fragmentClass == SongListPagerFragment.class) {
                    fragment = new SongListPagerFragment();
                    if (alBaseAudio==null) {
                        alBaseAudio=alHomeItems.get(iFragIndex).getAlAudio();
                        BASE_ARTIST_ID = LIST_ARTIST_ID;
                    }
                    Bundle bundle=new Bundle();
                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(iFragIndex).getAlAudio());
                    fragment.setArguments(bundle);
                    replaceFragment(fragment, alHomeItems.get(iFragIndex).getStrTitleText(), "SongListPagerFragment");
                    
                } else if (fragmentClass == VideoListFragment.class) {
					fragment = new VideoListFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST", alHomeItems.get(iFragIndex).getAlVideo());
					fragment.setArguments(bundle);
					replaceFragment(fragment, alHomeItems.get(iFragIndex).getStrTitleText(), "VideoListFragment");
				} else if (fragmentClass == WallpaperGridFragment.class) {
					fragment = new WallpaperGridFragment();
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST", alHomeItems.get(iFragIndex).getAlWallpaper());
					fragment.setArguments(bundle);
					replaceFragment(fragment, alHomeItems.get(iFragIndex).getStrTitleText(), "WallpaperListFragment");
				} else if (fragmentClass == AboutUsFragment.class) {
					fragment = new AboutUsFragment();
					replaceFragment(fragment, alHomeItems.get(iFragIndex).getStrTitleText(), "AboutUsFragment");
				} else if (fragmentClass == FavouriteListFragment.class) {
					fragment = new FavouriteListFragment();
					replaceFragment(fragment, alHomeItems.get(iFragIndex).getStrTitleText(), "FavouriteListFragment");
					txtvwHeaderTitle.setText(alHomeItems.get(iFragIndex).getStrTitleText());
				}
			}
		} else if (getIntent().hasExtra("FAVOURITE_LIST_ID")) {

			Fragment fragment = new FavouriteListFragment();

			replaceFragment(fragment, "Favourites", "FavouriteListFragment");
			txtvwHeaderTitle.setText("Favourites");
		} else if (alHomeItems!=null && alHomeItems.size()>0) {
			// The loop acts only where i equals LIST_ARTIST_ID, so one fragment is shown when
			// LIST_ARTIST_ID is below NUM_OF_ARTIST, and none otherwise. NUM_OF_ARTIST must not
			// exceed the size of alHomeItems.
			if (NUM_OF_ARTIST > 1) {
				for (int i = 0; i < NUM_OF_ARTIST; i++) {
					Fragment fragment;
					if (LIST_ARTIST_ID == i) {
						if (alHomeItems.get(i).getItemFragment() == SongListFragment.class) {
							fragment = new SongListFragment();
							if (alBaseAudio==null) {
								alBaseAudio = alHomeItems.get(i).getAlAudio();
								BASE_ARTIST_ID = LIST_ARTIST_ID;
							}
							Bundle bundle=new Bundle();
							bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(i).getAlAudio());
							fragment.setArguments(bundle);
							replaceFragment(fragment, alHomeItems.get(i).getStrTitleText(),"SongListFragment");
							txtvwHeaderTitle.setText(alHomeItems.get(i).getStrTitleText());
						} else if (alHomeItems.get(i).getItemFragment() == SongListPagerFragment.class) {
                            String strHeaderText = alHomeItems.get(i).getStrTitleText();
                            // A HEADER_TEXT extra replaces the item's own title in the header and
                            // in the back stack entry.
                            if (getIntent().hasExtra(HEADER_TEXT)) {
                                strHeaderText = getIntent().getExtras().getString(HEADER_TEXT);
                            }

                            fragment = new SongListPagerFragment();
                            if (alBaseAudio==null) {
                                alBaseAudio = alHomeItems.get(i).getAlAudio();
                                BASE_ARTIST_ID = LIST_ARTIST_ID;
                            }
                            Bundle bundle=new Bundle();
                            bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(i).getAlAudio());
                            fragment.setArguments(bundle);
                            replaceFragment(fragment, strHeaderText,"SongListPagerFragment");
                            txtvwHeaderTitle.setText(strHeaderText);
                        } else if (alHomeItems.get(i).getItemFragment() == FavouriteListFragment.class) {
                            String strHeaderText = alHomeItems.get(i).getStrTitleText();
                            if (getIntent().hasExtra(HEADER_TEXT)) {
                                strHeaderText = getIntent().getExtras().getString(HEADER_TEXT);
                            }
							replaceFragment(new FavouriteListFragment(), strHeaderText,"FavouriteListFragment");
							txtvwHeaderTitle.setText(strHeaderText);
						}
					}
				}
			} else {

				// With a single list, only item 0 is checked, and only the three song fragment
				// classes are handled; any other class leaves the frame empty.
				if (alHomeItems.get(0).getItemFragment() == SongListFragment.class) {
					Fragment fragment = new SongListFragment();
					if (alBaseAudio==null) {
						alBaseAudio = alHomeItems.get(0).getAlAudio();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
					}
					Bundle bundle=new Bundle();
					bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(0).getAlAudio());
					fragment.setArguments(bundle);
					replaceFragment(fragment, alHomeItems.get(0).getStrTitleText(),"SongListFragment");
				} else if (alHomeItems.get(0).getItemFragment() == SongExpListFragment.class) {
					Fragment fragment = new SongExpListFragment();

					if (alBaseAudio==null) {
						alBaseAudio = alHomeItems.get(0).getAlAudio();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
					}
					Bundle bundle=new Bundle();
					bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(0).getAlAudio());
					fragment.setArguments(bundle);
					replaceFragment(fragment, alHomeItems.get(0).getStrTitleText(),"SongExpListFragment");
				} else if (alHomeItems.get(0).getItemFragment() == SongListPagerFragment.class) {
					Fragment fragment = new SongListPagerFragment();
					if (alBaseAudio==null) {
						alBaseAudio = alHomeItems.get(0).getAlAudio();
						BASE_ARTIST_ID = LIST_ARTIST_ID;
					}
					Bundle bundle = new Bundle();
					bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(0).getAlAudio());
					fragment.setArguments(bundle);
					replaceFragment(fragment, alHomeItems.get(0).getStrTitleText(),"SongListPagerFragment");
				}
			}
		}
	}

	/**
	 * Hook called on next or previous when BaseEnt asks for it, and after the full player returns
	 * result 105. It does nothing here.
	 */
	protected void showFullScreenAd() {
		
	}
	
	/**
	 * Hook that downloads the current song; subclasses may change what is downloaded.
	 */
	protected void startDownloading(){
		startItemDownloading(iPosition,strSongURL);
	};
	
	/**
	 * Syncs the screen with state that may have changed while it was hidden: the player, the
	 * repeat icon (another screen may have changed the saved flags), the banner, paused downloads
	 * and the purchase status. The purchase status is also saved under the product ID key.
	 * Failures are logged, so bShowAds is always set.
	 */
	protected void onResume() {
		try {
			super.onResume();
			resumeMediaPlayer();
			if (baseEnt.Song_Repeat_Required) {
				resumeRepeatButton();
			}
			if (mAdView != null) {
				mAdView.resume();
			}
			if (downloadManager != null) {
				DownloadManager.resumeAllDownload();
			}

			if (baseEnt.IN_APP_PURCHASE_REQUIRED && inApp_Main != null) {
				if (inApp_Main.is_inApp_done(baseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
					if (imgvwIABAdsFree != null) {
						imgvwIABAdsFree.setVisibility(View.INVISIBLE);
					}
					if (mAdView != null) {
						mAdView.setVisibility(View.GONE);
					}
					saveBooleanInPrefs(baseEnt.IN_APP_PURCHASE_PRODUCT_ID, true);
				} else {
					if (imgvwIABAdsFree != null) {
						imgvwIABAdsFree.setVisibility(View.VISIBLE);
					}
					saveBooleanInPrefs(baseEnt.IN_APP_PURCHASE_PRODUCT_ID, false);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		bShowAds = true;

	};

	/**
	 * Reloads the flags from preferences. If both are true, no branch matches and the icon stays
	 * as it was.
	 */
	private void resumeRepeatButton () {
		bRepeatOne = getBooleanFromPrefs("bRepeatOne", false);
		bRepeatAll = getBooleanFromPrefs("bRepeatAll", false);

		if (!bRepeatOne && bRepeatAll) {
			imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatAll);
        } else if (!bRepeatOne && !bRepeatAll) {
            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOff);
        } else if (bRepeatOne && !bRepeatAll) {
            imgvwRepeat.setImageResource(mBaseEnt.res_drawable_repeatOne);
        }
    }
	
	/**
	 * Matches the buttons and bar to the shared player. If audio is running, it is marked as
	 * playing and not paused. Otherwise it is marked as paused, with bSongPlaying left as it was,
	 * so a song paused earlier shows as paused and not as stopped.
	 */
	private void resumeMediaPlayer () {

		if (alBaseAudio != null && alBaseAudio.size() != 0) {
		}

		if (mediaPlayer != null) {
			MyLog.d("BaseAct", "onResume: mediaPlayer.isPlaying() = " + mediaPlayer.isPlaying());
			MyLog.d("BaseAct", " onResume: bSongPlaying = " + bSongPlaying);
			MyLog.d("BaseAct", " onResume: bSongPaused = " + bSongPaused);

			if (mediaPlayer.isPlaying()) {
				if (imgvwPlayPause != null) {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
				}
				if (skBar != null) {
					skBar.setVisibility(View.VISIBLE);
				}
				MyLog.d("BaseAct", "SONG DURATION in seconds = " + mediaPlayer.getDuration() / 1000);
				
				MyLog.d ("BaseAct", "===== song is paused by user");
				bSongPaused = false;
				bSongPlaying = true;
			} else {

				if (imgvwPlayPause != null) {
					imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
				}
				skBar.setMax(1000);
				skBar.setProgress(0);
				bSongPaused = true;
			}

			// Also, start the progress bar updater
			seekbarPlayingTimeUpdater();

			// A prepared but paused song gets its real range back after the reset above. For
			// example, a song paused at 75000 of 240000 ms shows 01:15 of 04:00.
			if (bSongPlaying && bSongPaused) {
				if (skBar != null) {
					skBar.setMax(mediaPlayer.getDuration());
					skBar.setProgress(mediaPlayer.getCurrentPosition());
				}

				if (txtvwTotalTime != null) {
					txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
				}

				if (txtvwCurrTime != null) {
					txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
				}
			}

			if (bSongPaused) {
				MyLog.d("BaseAct", "Song is paused " + bSongPaused);
			} else {
				MyLog.d("BaseAct", "Song is not paused " + bSongPaused);
			}
		}

		if (txtvwTitle != null) {
			txtvwTitle.setText(strSongTitle);
		}
	}
	
	/**
	 * When the binding connects, it also starts NotificationService through the bound instance, so
	 * the service is started and not only bound; onDestroy unbinds it.
	 */
	ServiceConnection serviceConnection=new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName className) {
			MyLog.d(TAG, "onServiceDisconnected is called;"+className.getClassName());
		}
		
		@Override
		public void onServiceConnected(ComponentName className, IBinder binder) {
			try {
				NotificationService.NoteBinder bind = (NotificationService.NoteBinder) binder;
				NotificationService service = bind.service;
				Intent intent=new Intent(BaseAct.this, NotificationService.class);
				service.startService(intent);
				MyLog.d(TAG, "onServiceConnected is called; " + className.getClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/**
	 * Sends the configured app text to a plain-text chooser. It also adds "name", "description",
	 * "caption" and "link" extras for receivers that read them. If offline, a toast is shown after
	 * the chooser opens.
	 */
	public void createShareIntent(){

		Intent sharingIntent = new Intent (Intent.ACTION_SEND);

		sharingIntent.putExtra (Intent.EXTRA_SUBJECT, mBaseEnt.EXTRA_SUBJECT);
		sharingIntent.putExtra (Intent.EXTRA_TEXT, mBaseEnt.EXTRA_TEXT);
		sharingIntent.putExtra (Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
		sharingIntent.putExtra ("name", mBaseEnt.EXTRA_SUBJECT);
		sharingIntent.putExtra ("description", mBaseEnt.EXTRA_TEXT);
		sharingIntent.putExtra ("caption", mBaseEnt.EXTRA_TITLE);
		sharingIntent.putExtra ("link", mBaseEnt.BITLY_LINK);

		sharingIntent.setType ("text/plain");
		startActivity (Intent.createChooser (sharingIntent, mBaseEnt.CHOOSER_TITLE));
		if (!mUtilities.isOnline()) {
			mUtilities.showToast(AppConstants.NetworkNotAvailable);
		}
	}

	protected void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
	}

	/**
	 * Called when playback should really begin: directly from the prepared listener, or when the
	 * countdown ends. It broadcasts EVENT_SONG_ON_PREPARED, starts audio, hides the dialog, may
	 * open the full player, posts the notification, sets the flags, sizes the bar in milliseconds,
	 * starts the updater and highlights the list row.
	 */
	protected void startOnPrepared() {
        Intent intent = new Intent("com.brabelor.musiclib.v2.EVENT_SONG_ON_PREPARED");
        sendBroadcast(intent);

        mediaPlayer.start();
		hideProgressDialog();

		if (iPosition >= alBaseAudio.size()) {
			iPosition = alBaseAudio.size()-1;
		}
		if (iPosition < alBaseAudio.size()) {
			showFullPlayer(iPosition, alBaseAudio.get(iPosition));
		}
		sendNotification(BaseAct.this);
		
		bSongPlaying = true;
		bSongPaused = false;

		imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
		skBar.setVisibility(View.VISIBLE);
		// The bar's range is the duration in milliseconds, so the updater can pass
		// getCurrentPosition straight to setProgress.
		skBar.setMax(mediaPlayer.getDuration());
		skBar.setProgress(0);
		txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
		txtvwCurrTime.setText(getTime(0));
		
		seekbarPlayingTimeUpdater();

		MyLog.d("BaseAct", "SONG DURATION in seconds = " + mediaPlayer.getDuration() / 1000);
		if (highlightListener!=null) {
			highlightListener.highlightOnListItem(iPosition);
		}
	};
	
	/**
	 * Reschedules itself every 1000 ms through seekBarUpdater until handler.removeCallbacks stops
	 * it; each call first removes the pending run, so only one chain runs. Each run copies the
	 * player's position and duration into the bar and labels, and dismisses the wait dialog once
	 * audio is running, which also covers buffering after a seek.
	 */
	private void seekbarPlayingTimeUpdater() {

		handler.removeCallbacks(seekBarUpdater);
		seekBarUpdater = new Runnable() {
			public void run() {
				if (seekBarUpdater != null) {
					seekbarPlayingTimeUpdater();
				}
			}
		};
		handler.postDelayed(seekBarUpdater, 1000);

		if (skBar.getProgress() <= skBar.getMax()) {
			if (bSongPlaying) {

				skBar.setProgress(mediaPlayer.getCurrentPosition());
				skBar.setMax(mediaPlayer.getDuration());
			}

			// For example, at 75000 of 240000 ms the labels read 01:15 and 04:00. At or past the
			// end, both labels show 00:00.
			if (mediaPlayer.getCurrentPosition() < mediaPlayer.getDuration()) {

				txtvwCurrTime.setText(getTime(mediaPlayer.getCurrentPosition()));
				txtvwTotalTime.setText(getTime(mediaPlayer.getDuration()));
				txtvwTitle.setText (strSongTitle);

			} else {

				// when media player is stopped
				txtvwCurrTime.setText(getTime(0));
				txtvwTotalTime.setText(getTime(0));
			}
		} else {
			skBar.setMax(1000);
			skBar.setProgress(0);
		}

		if (mediaPlayer != null) {

			if (mediaPlayer.isPlaying()) {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog.cancel();
				}

				imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
			} else {
				if (bSongPaused) {

				} else {
					skBar.setMax(1000);
					skBar.setProgress(0);
				}
			}
		} else {
			if (bSongPaused) {

			} else {
				skBar.setMax(1000);
				skBar.setProgress(0);
			}
		}
	}
	
	/**
	 * Turns milliseconds into "mm:ss" using integer division, so parts of a second are dropped
	 * (59999 ms gives "00:59"). Minutes are not wrapped into hours: 3725000 ms gives 62 min 5 s,
	 * or "62:05". It returns "00:00" whatever the input while the song is not playing and is
	 * paused.
	 */
	public static String getTime(int durationInMilliSec) {

		int iValueInSecs;
		int iStartTimeMins;
		int iStartTimeSecs;

		String min;
		String sec;

		iValueInSecs = durationInMilliSec / 1000;
		iStartTimeMins = iValueInSecs / 60;
		iStartTimeSecs = iValueInSecs % 60;

		min = Integer.toString(iStartTimeMins);
		sec = Integer.toString(iStartTimeSecs);

		if (iStartTimeMins < 10) {
			min = "0" + Integer.toString(iStartTimeMins);
		}
		if (iStartTimeSecs < 10) {
			sec = "0" + Integer.toString(iStartTimeSecs);
		}
		if (iStartTimeSecs > 60) {
			sec = "00";
		}
		String time = min + ":" + sec;

		if (!bSongPlaying && bSongPaused) {
			time = "00:00";
		}
		return time;
	}
	
	/**
	 * Replaces any existing wait dialog, so only one is on screen. It can be cancelled with back
	 * but not by touching outside, and it closes any open alert first.
	 */
	protected void showProgressDialog() {
		MyLog.d("BaseAct", "showProgressDialog from base activity");
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog.cancel();
		}
		ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
		progressDialog = new ProgressDialog(wrapper);
		progressDialog.setIcon(android.R.drawable.ic_dialog_info);
		progressDialog.setMessage("Please wait...");
		progressDialog.setCancelable(true);
		progressDialog.setOnCancelListener(new OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		progressDialog.setCanceledOnTouchOutside(false);
		if (alertDialog != null) {

			alertDialog.dismiss();
		}



		progressDialog.show();
	}

	/**
	 * Reuses the same AlertDialog and only updates its message, so repeated calls never stack
	 * alerts.
	 */
	protected Dialog showAlertDialog1(String message) {

		hideProgressDialog();
		if (alertDialog != null) {
			alertDialog.dismiss();
			alertDialog.cancel();
		}
		if (alertDialog == null) {
			ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
	
			alertDialog = new AlertDialog.Builder(wrapper).create();
		}
		alertDialog.setMessage(message);
		alertDialog.setTitle(AppConstants.DialogTitle);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(true);
		alertDialog.setButton(AlertDialog.BUTTON_NEUTRAL, "OK",
				new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		alertDialog.show();
		return alertDialog;
	}

	/**
	 * Core check before every setDataSource. It sets strLocalSongURL only when the download for
	 * strSongURL is COMPLETE, and returns true only when that file exists, setting isLocalFile to
	 * match. The download icon is hidden for local files and for downloads in progress, and shown
	 * when nothing has been downloaded. downloadManager must not be null.
	 */
	protected boolean checkLocalFile(){
		boolean result=true;
		if (downloadManager.getStatus(strSongURL)==Status.COMPLETE) {
			strLocalSongURL=downloadManager.getFilePath(strSongURL);
		} else {
			strLocalSongURL=null;
		}
		if (strLocalSongURL != null) {
			File file = new File(strLocalSongURL);
			if (file.exists()) {
				imgvwDownload.setVisibility(View.INVISIBLE);
				MyLog.d("BaseAct", "playing local file = "+strLocalSongURL);
				isLocalFile = true;
				return result;
			}
			if (strFragmentTAG=="Songs") {
				imgvwDownload.setVisibility(View.VISIBLE);
			}
			MyLog.d("BaseAct", "no local file = "+strLocalSongURL);
		} else {
			if (downloadManager.getStatus(strSongURL)==Status.IN_PROGRESS) {
				imgvwDownload.setVisibility(View.INVISIBLE);
			} else {
				imgvwDownload.setVisibility(View.VISIBLE);
			}
			MyLog.d("BaseAct", "no download file = "+strSongURL);
		}
		isLocalFile=false;
		return false;
	}

	 /**
	  * From Honeycomb on, there is one "Option" submenu that is always shown in the action bar.
	  * Older versions add each home item as a top-level submenu. Item IDs are home item indices;
	  * an icon ID of 0 means no icon, and -1 in BaseEnt means no submenu icon.
	  */
	 @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
	 public boolean onCreateOptionsMenu(Menu menu) {
		 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			 SubMenu sub=menu.addSubMenu("Option");
			 if (mBaseEnt.res_drawable_menu_icon!=-1) {
				 sub.setIcon(mBaseEnt.res_drawable_menu_icon);
			 }
			 for (int i = 0; i < alHomeItems.size(); i++) {
				if (alHomeItems.get(i).getImgvwIconResID()==0) {
					sub.add(Menu.NONE, i, Menu.NONE, alHomeItems.get(i).getStrTitleText());
				} else {
					sub.add(Menu.NONE, i, Menu.NONE, alHomeItems.get(i).getStrTitleText()).setIcon(alHomeItems.get(i).getImgvwIconResID());
				}
			 }

			 sub.getItem().setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		 }else {
			for (int i = 0; i < alHomeItems.size(); i++) {
				if (alHomeItems.get(i).getImgvwIconResID()==0) {
					menu.addSubMenu(Menu.NONE, i, Menu.NONE, alHomeItems.get(i).getStrTitleText());
				} else {
					menu.addSubMenu(Menu.NONE, i, Menu.NONE, alHomeItems.get(i).getStrTitleText()).setIcon(alHomeItems.get(i).getImgvwIconResID());
				}
			}
		 }
		 return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Finds the home item whose title matches the chosen one. Choosing the title already in the
	 * header does nothing. Otherwise it opens the more-apps link, shares, opens the quality
	 * dialog, or moves between content fragments. Each fragment branch either pops the back stack
	 * (when tagStack has a matching entry and more than one transaction is stacked) or replaces
	 * the content.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
    /*
     * The action bar item.getItemId() is the position of the element from the action bar
     */
        Fragment fragment = null;
		String name=item.getTitle().toString();
		boolean handled=false;
		Class<?> fragmentClass = null;
		int position=-1;
		for (int i=0;i<alHomeItems.size();i++) {
			if (name==alHomeItems.get(i).getStrTitleText()) {
				fragmentClass=alHomeItems.get(i).getItemFragment();
				position=i;
				break;
			}
		}
		if (name.equalsIgnoreCase(txtvwHeaderTitle.getText().toString())) {
			handled=true;
		} else {
			if (position != -1) {
                if (alHomeItems.get(position).isMoreAppsRequired()) {
                    String url = alHomeItems.get(position).getMoreAppsLink();
                    showYesNoDialog(url);
                } else if (alHomeItems.get(position).isShareAppRequired()) {
                    createShareIntent();
                } else if (alHomeItems.get(position).isSettingRequired()) {
                    showStreamingQualityOptionsDialog();
                } else {
                    if (fragmentClass == SongListFragment.class) {
                        if (NUM_OF_ARTIST > 1) {
                            if (tagStack.contains(new StackCls("SongListFragment", name))) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                }
                            } else {
                                fragment = new SongListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(position).getAlAudio());
                                fragment.setArguments(bundle);
                                replaceFragment(fragment, name, "SongListFragment");
                                // In multi-list mode, selecting a list also makes it the current
                                // artist list.
                                LIST_ARTIST_ID = position;
                            }
                            txtvwHeaderTitle.setText(name);
                        } else {
                            if (strFragmentTAG != "SongListFragment") {
                                if (tagStack.contains(new StackCls("SongListFragment", alHomeItems.get(position).getStrTitleText()))) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    if (fm.getBackStackEntryCount() > 1) {
                                        fm.popBackStack();
                                    }
                                } else {
                                    fragment = new SongListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(position).getAlAudio());
                                    fragment.setArguments(bundle);
                                    replaceFragment(fragment, name, "SongListFragment");
                                }
                                txtvwHeaderTitle.setText(name);
                            }
                        }
                    } else if (fragmentClass == SongExpListFragment.class) {

                        if (NUM_OF_ARTIST > 1) {

                            if (tagStack.contains(new StackCls("SongExpListFragment", name))) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                }
                            } else {
                                fragment = new SongExpListFragment();
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(position).getAlAudio());
                                fragment.setArguments(bundle);
                                replaceFragment(fragment, name, "SongListFragment");
                            }
                            txtvwHeaderTitle.setText(name);
                        } else {
                            if (strFragmentTAG != "SongExpListFragment") {
                                if (tagStack.contains(new StackCls("SongExpListFragment", name))) {
                                    FragmentManager fm = getSupportFragmentManager();
                                    if (fm.getBackStackEntryCount() > 1) {
                                        fm.popBackStack();
                                        tagStack.pop();
                                        strFragmentTAG = tagStack.peek().TAG;
                                    }
                                } else {
                                    fragment = new SongExpListFragment();
                                    Bundle bundle = new Bundle();
                                    bundle.putParcelableArrayList("com.brabelor.musiclib.SONG_LIST", alHomeItems.get(position).getAlAudio());
                                    fragment.setArguments(bundle);
                                    replaceFragment(fragment, name, "SongExpListFragment");
                                }
                                txtvwHeaderTitle.setText(name);
                            }
                        }
                    } else if (fragmentClass == VideoListFragment.class) {
                        if (tagStack.contains(new StackCls("VideoListFragment", name))) {
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 1) {
                                fm.popBackStack();
                                tagStack.pop();
                                strFragmentTAG = tagStack.peek().TAG;
                            }
                        } else {
                            fragment = new VideoListFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST", alHomeItems.get(position).getAlVideo());
                            fragment.setArguments(bundle);
                            replaceFragment(fragment, name, "VideoListFragment");
                        }
                    } else if (fragmentClass == WallpaperGridFragment.class) {
                        if (tagStack.contains(new StackCls("WallpaperListFragment", name))) {
                            FragmentManager fm = getSupportFragmentManager();
                            if (fm.getBackStackEntryCount() > 1) {
                                fm.popBackStack();
                                tagStack.pop();
                                strFragmentTAG = tagStack.peek().TAG;
                            }
                        } else {
                            fragment = new WallpaperGridFragment();
                            Bundle bundle = new Bundle();
                            bundle.putParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST", alHomeItems.get(position).getAlWallpaper());
                            fragment.setArguments(bundle);
                            replaceFragment(fragment, alHomeItems.get(position).getStrTitleText(), "WallpaperListFragment");
                        }
                    } else if (fragmentClass == AboutUsFragment.class) {
                        if (strFragmentTAG != "AboutUsFragment") {
                            if (tagStack.contains("AboutUsFragment")) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                    tagStack.pop();
                                    strFragmentTAG = tagStack.peek().TAG;
                                }
                            } else {
                                fragment = new AboutUsFragment();
                                replaceFragment(fragment, name, "AboutUsFragment");
                            }
                            txtvwHeaderTitle.setText(name);
                        }
                    } else if (fragmentClass == FavouriteListFragment.class) {
                        if (strFragmentTAG != "FavouriteListFragment") {
                            if (tagStack.contains("FavouriteListFragment")) {
                                FragmentManager fm = getSupportFragmentManager();
                                if (fm.getBackStackEntryCount() > 1) {
                                    fm.popBackStack();
                                    tagStack.pop();
                                    strFragmentTAG = tagStack.peek().TAG;
                                }
                            } else {
                                fragment = new FavouriteListFragment();
                                replaceFragment(fragment, name, "FavouriteListFragment");
                            }
                            txtvwHeaderTitle.setText(name);
                        }
                    } else {
                        // A home item with a fragment class not handled here closes the screen.
                        finish();
                    }
                }
            }
			handled=super.onOptionsItemSelected(item);
		}
		return handled;
	}
	
	/**
	 * Asks before leaving for the link. On Yes, the URL opens in a viewer only when online;
	 * otherwise a network toast appears. The dialog cannot be dismissed with back or an outside
	 * touch.
	 */
	private void showYesNoDialog(String url) {
		 ContextThemeWrapper wrapper = new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
		AlertDialog alertDialog=new AlertDialog.Builder(wrapper).create();
		String name = url.replace("http://www.", "");
		int i=name.indexOf(".com") +4;
		name.substring(0, i);
		alertDialog.setMessage("Redirecting to "+url+" \nDo you want to continue?");
		alertDialog.setTitle(AppConstants.DialogTitle);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.setCancelable(false);
		alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "Yes",
				new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
						dialog.cancel();
						if (mUtilities.isOnline()) {
							Intent i = new Intent(Intent.ACTION_VIEW);
							i.setData(Uri.parse(url));
							startActivity(i);
						} else {
							mUtilities.showToast(AppConstants.NetworkNotAvailable);
						}
					}
				});
		alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "No",
				new DialogInterface.OnClickListener() {
					public void onClick(
							final DialogInterface dialog,
							final int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		alertDialog.show();

	}
	
	/**
	 * Single-choice list of the quality names in BaseActivity, with the saved choice checked. A
	 * choice is stored at once, and the toast asks the user to restart the app for it to apply.
	 */
	@SuppressLint("InlinedApi")
	protected void showStreamingQualityOptionsDialog() {
		ContextThemeWrapper wrapper=new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Dialog);
		AlertDialog.Builder builder=new AlertDialog.Builder(wrapper);
		 		
		builder.setTitle("Audio Quality Options");
		builder.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems, getStreamingQualitySaved(), new DialogInterface.OnClickListener() {
			public void onClick(
					DialogInterface dialog, int which) {
				onStreamingQualityOptionClicked(which);
				dialog.dismiss();
				dialog.cancel();
			}
		});
		
		builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
			}
		});
		builder.show();
	}
	
	/**
	 * Only indices 0 to 2 are stored; any other index is ignored.
	 */
	protected void onStreamingQualityOptionClicked(int which) {
		switch (which) {
			case 0:
				saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[0]);
				break;
			case 1:
				saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[1]);
				break;
			case 2:
				saveStreamingQuality(BaseActivity.StreamingQualityOptionsItems[2]);
				break;
				
			default:
				break;
		}
	}
	
	/**
	 * commit writes to disk before returning, so the value is saved even if the app is killed
	 * right after.
	 */
	private void saveStreamingQuality(String quality) {
		SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		SharedPreferences.Editor prefsEditor=selectPreferences.edit();
		prefsEditor.putString("com.brabelor.musiclib.STREAMING_QUALITY", quality);
		prefsEditor.commit();
		Toast.makeText(this, "Please exit and re-open the app to apply new settings", Toast.LENGTH_LONG).show();
	}

    private void saveBooleanInPrefs(String key, boolean value) {
        SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor prefsEditor = selectPreferences.edit();
        prefsEditor.putBoolean(key, value);
        prefsEditor.commit();
    }

    private boolean getBooleanFromPrefs(String key, boolean bDefault) {
        SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        return selectPreferences.getBoolean(key, bDefault);
    }
	
	/**
	 * When nothing is saved, it falls back to the first option, so a new install shows option 0
	 * checked. It returns -1 only when the stored value matches no option.
	 */
	private int getStreamingQualitySaved () {
		SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String qlty = selectPreferences.getString("com.brabelor.musiclib.STREAMING_QUALITY", BaseActivity.StreamingQualityOptionsItems[0]);
		int i = 0;
		for (String quality : BaseActivity.StreamingQualityOptionsItems) {
			if (quality.equalsIgnoreCase(qlty)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Runs only when BaseEnt wants a banner. The emulator is registered as a test device, and the
	 * child-directed tag is added when configured. The listener shows the banner on load and hides
	 * it on failure. With in-app purchases on, the ad loads only until the product is bought;
	 * inApp_Main was created in initViews under the same flag. Offline, the view is hidden.
	 */
	private void setupAdMob() {
		if (mBaseEnt.Admob_Banner_Required) {

			mAdView = (AdView) findViewById (mBaseEnt.res_id_adview);
			AdRequest adRequest = null;
			AdRequest.Builder builder = new AdRequest.Builder ();
			builder.addTestDevice (AdRequest.DEVICE_ID_EMULATOR);
			if (mBaseEnt.ChildDirectedTreatment_Required) {
				builder.tagForChildDirectedTreatment (mBaseEnt.ChildDirectedTreatment_Flag);
			}

			adRequest = builder.build ();

			mAdView.setAdListener (new AdListener () {
				@Override
				public void onAdLoaded () {
					super.onAdLoaded ();
					mAdView.setVisibility (View.VISIBLE);
					AnalyticsHelper.getInstance (BaseAct.this).TrackEvent("Admob Banner Loaded", "Admob Banner Loaded", "Admob Banner Loaded", null);


				}

				@Override
				public void onAdOpened () {
					super.onAdOpened ();
					AnalyticsHelper.getInstance (BaseAct.this).TrackEvent("Admob Banner Ad Opened", "Admob Banner Opened", "Admob Banner Opened", null);

				}

				@Override
				public void onAdClosed () {
					super.onAdClosed ();
					AnalyticsHelper.getInstance (BaseAct.this).TrackEvent("Admob Banner Closed", "Admob Banner Closed", "Admob Banner Closed", null);

				}

				@Override
				public void onAdFailedToLoad (int errorCode) {
					super.onAdFailedToLoad (errorCode);
					mAdView.setVisibility (View.GONE);
					AnalyticsHelper.getInstance (BaseAct.this).TrackEvent("Admob Banner Failed to load", "Admob Failed to load", "Admob Failed to load", null);

				}
			});

			if (mBaseEnt.IN_APP_PURCHASE_REQUIRED) {
				if (!inApp_Main.is_inApp_done(mBaseEnt.IN_APP_PURCHASE_PRODUCT_ID)) {
					mAdView.loadAd(adRequest);
				} else {
					mAdView.setVisibility(View.GONE);
				}
			} else {
				mAdView.loadAd(adRequest);
			}

			if (!mUtilities.isOnline()) {
				mAdView.setVisibility(View.GONE);
			}

	   }
	}
	/**
	 * Uses reflection to set the private ViewConfiguration field sHasPermanentMenuKey to false for
	 * this context, so the action bar shows the overflow menu even on devices with a menu key. If
	 * the field is missing, the exception is logged and nothing else happens.
	 */
	private void makeActionOverflowMenuShown() {

        // make the action overflow menu show even on devices with a hardware menu key
        try {
			final ViewConfiguration config = ViewConfiguration.get(this);

			Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");

			if(menuKeyField != null) {
            	menuKeyField.setAccessible(true);
            	menuKeyField.setBoolean(config, false);
			}
        } catch (Exception e) {
            Log.d(TAG, e.getLocalizedMessage());
        }
    }

	/**
	 * Only one listener is kept; setting another replaces it, and setting null stops forwarding.
	 */
	public void setDownloadListener(DownloadListener listener){
		downloadListener=listener;
	}
	
	public void setHighlightListener(HighlightListener listener){
		highlightListener=listener;
	}
	
	/**
	 * Forwards per-URL progress to the registered listener, if there is one.
	 */
	@Override
	public void onItemDownloadProgressChanged(String url, int iProgress) {
		if (downloadListener!=null) {
			downloadListener.onItemDownloadProgressChanged(url, iProgress);
		}
	}

	/**
	 * Status changes are forwarded only while a connection is present.
	 */
	@Override
	public void onDownloadStatusChanged(Downloader.DownloadStatus status, String url, String filePath) {

		if (mUtilities.isOnline ()) {
			if (downloadListener != null) {
				downloadListener.onDownloadStatusChanged (status, url, filePath);
			}
		}
	}
	
/**
 * Adds REPLACE_FRAGMENT to the fragment's existing arguments; a fragment with no arguments is
 * given none. The back stack entry is named after the previous strFragmentTAG, so addToBackStack
 * must run before strFragmentTAG becomes the new tag. The header then shows the new title.
 */
private void replaceFragment(Fragment fragment, String name, String tag) {

		if (!tagStack.contains(name)) {
			StackCls stack = new StackCls(tag, name);
			stack.strName = name;
			stack.TAG = tag;
			tagStack.push(stack);
		}
		 Bundle bundle = fragment.getArguments();
		if (null != bundle) {
			bundle.putBoolean(REPLACE_FRAGMENT, true);
		}

		fragment.setArguments(bundle);

		MyLog.d(TAG, "push in backstack " + tag + " - " + tagStack.size());

		FragmentManager fragmentManager = getSupportFragmentManager();
		FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
		fragmentTransaction.replace(mBaseEnt.res_id_frmlayMainLayout, fragment, tag);
		fragmentTransaction.addToBackStack(strFragmentTAG);
		fragmentTransaction.commit();
		strFragmentTAG = tag;
		if (imgvwSearchIcon != null) {
			imgvwSearchIcon.setVisibility(View.GONE);
		}
		txtvwHeaderTitle.setText(name);
	}
	
	/**
	 * Matches the bindService call at the start of onCreate, which runs even when onCreate
	 * finishes early. It also stops the seek bar updater.
	 */
	protected void onDestroy() {
		unbindService(serviceConnection);
		handler.removeCallbacks(seekBarUpdater);
		super.onDestroy();
	};

	/**
	 * Static so that other screens can call it; it reads the static baseEnt, which must be set.
	 * The content intent targets the component named by notificationEnt.HomeActClass in
	 * package/class form, with its parent stack built by TaskStackBuilder. FLAG_NO_CLEAR stops the
	 * user swiping it away, and the shared ID makes each call replace the previous notification.
	 */
	public static void sendNotification(Context context) {
		if (baseEnt.Song_Notification_Required) {
			Intent resultIntent = new Intent();

			resultIntent.setComponent (ComponentName.unflattenFromString (baseEnt.notificationEnt.HomeActClass));
			resultIntent.setFlags (Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
			resultIntent.putExtra(strPlayFrom, true);
			resultIntent.putExtra (HEADER_TEXT, headerText);

			NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
			stackBuilder.addNextIntent(resultIntent);
			stackBuilder.addParentStack(
					ComponentName.unflattenFromString (baseEnt.notificationEnt.HomeActClass));

			PendingIntent resultPendingIntent =
					stackBuilder.getPendingIntent (
							0, 268566528);

			NotificationCompat.Builder builder = new NotificationCompat.Builder (context);
			Notification notification = builder
					.setContentIntent (resultPendingIntent)
					.setSmallIcon (baseEnt.notificationEnt.Small_Icon_Res_ID)
					.setTicker ("Now Playing - "+strSongTitle)
					.setWhen (System.currentTimeMillis ())
					.setContentTitle(baseEnt.notificationEnt.Content_Title)
					.setContentText("Now Playing - "+strSongTitle)
					.build ();
			notification.defaults = Notification.DEFAULT_LIGHTS;
			notification.flags |= Notification.FLAG_NO_CLEAR;
			mNotificationManager.notify (iNotificationID, notification);
			MyLog.d(TAG, "sendNotification "+iNotificationID);
		}
	}

	/**
	 * Cancels the shared playback notification; this does nothing if none is showing.
	 */
	public static void removeNotification(Context context){
		NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(iNotificationID);
		
		MyLog.d(TAG, "removeNotification "+iNotificationID);
	}
	
	/**
	 * Maps the saved quality name to a download subfolder: "2G/EDGE" gives "2G", "3G/Wi-Fi" gives
	 * "3G" and "HIGH" gives "HIGH". Any other value gives an empty folder name.
	 */
	public String getQualityFolder(){
		String folder="";
		String qlty = getStreamingQualitySavedName();
		
		if (qlty.equalsIgnoreCase("2G/EDGE")) {
			folder="2G";
		} else if (qlty.equalsIgnoreCase("3G/Wi-Fi")) {
			folder="3G";
		} else if (qlty.equalsIgnoreCase("HIGH")) {
			folder="HIGH";
		}
		return folder;
	}
	
	public String getStreamingQualitySavedName() {
		SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		return selectPreferences.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
	}
	
	/**
	 * Pairs a fragment tag with its header title for tagStack. The outer class reads the private
	 * fields TAG and strName directly, which an inner class allows.
	 */
	public class StackCls {

		private String TAG = "";
		private String strName = "";

		public StackCls(String TAG, String strName) {
			super();
			this.TAG = TAG;
			this.strName = strName;
		}

		public String getTAG() {
			return TAG;
		}

		public String getStrName() {
			return strName;
		}

	}

	/**
	 * If the top of tagStack is the first home item, back shows the exit dialog or finishes,
	 * depending on BaseEnt. A screen opened at a given index finishes while that item is in the
	 * header. Otherwise it pops one fragment, restores strFragmentTAG, the header and
	 * LIST_ARTIST_ID from the new top entry, and exits when nothing is left to pop.
	 */
	public void onBackPressed() {
		 
		if (NUM_OF_ARTIST >= 1 && alHomeItems!=null && alHomeItems.size()>0 && !tagStack.isEmpty() && tagStack.peek()!=null && alHomeItems.get(0).getStrTitleText().equalsIgnoreCase(tagStack.peek().strName)) {
			if (mBaseEnt.Exit_From_Here) {
				showExitDialog();
			} else {
				finish();
			}
		} else {
			if (iFragIndex!=-1) { 
				String name = txtvwHeaderTitle.getText().toString();
				if (alHomeItems.get(iFragIndex).getStrTitleText().equalsIgnoreCase(name)) {
					finish();
					return ;
				} 
			}
			FragmentManager fm = getSupportFragmentManager();
			if (fm.getBackStackEntryCount() > 1) {
				fm.popBackStack();
				if (!tagStack.isEmpty()) {
					Log.i(TAG, tagStack.pop() + " popping backstack " + tagStack.size());
				}
				if (!tagStack.isEmpty()) {
					StackCls topItem = tagStack.peek();
					strFragmentTAG = topItem.TAG;

					String name = topItem.strName;

					// Finds the home item whose title matches the restored entry; if several
					// match, the last one wins.
					for (int i=0;i<alHomeItems.size();i++) {
						if (name.equalsIgnoreCase(alHomeItems.get(i).getStrTitleText())) {
							LIST_ARTIST_ID=i;
						}
					}
					txtvwHeaderTitle.setText(topItem.strName);
				}
				if (alHomeItems!=null) {
					if (strFragmentTAG.equalsIgnoreCase(alHomeItems.get(0).getStrTitleText())) {

						clearBackStack();
					}
				}
				Log.i(TAG, strFragmentTAG + " current backstack " + tagStack.size());

			} else {
				Log.i(TAG, "nothing on backstack, calling super");
				if (baseEnt!=null) {
					if (baseEnt.Exit_From_Here) {
						showExitDialog();
					} else {
						finish();
					}
				} else {
					finish();
				}
			}
		}
	}
	/**
	 * Pops every back stack entry, including the first, leaving only the content that was added
	 * without the back stack.
	 */
	private void clearBackStack() {
		FragmentManager manager = getSupportFragmentManager();
		if (manager.getBackStackEntryCount() > 0) {
			FragmentManager.BackStackEntry first = manager.getBackStackEntryAt(0);
			manager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
		}
	}
	
	
	/**
	 * Yes stops and releases the player held by BaseActivity, pauses all downloads and cancels the
	 * notification. It then finishes and kills the process, which also clears all static state
	 * here. Errors during cleanup are logged so that the exit still goes ahead.
	 */
	@SuppressLint("InlinedApi")
	public void showExitDialog() {
		ContextThemeWrapper contextThemeWrapper=new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault);
		AlertDialog.Builder ExitConfirmationDialog = new AlertDialog.Builder(contextThemeWrapper);
		ExitConfirmationDialog.setTitle("" + getString(getApplicationInfo().labelRes));
		ExitConfirmationDialog.setMessage("Are you sure you want to exit?");
		ExitConfirmationDialog.setPositiveButton("Yes. Exit", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				try {
					if (BaseAct.mediaPlayer != null) {
						if (BaseAct.mediaPlayer.isPlaying()) {
							BaseAct.mediaPlayer.stop();
							BaseAct.mediaPlayer.reset();
							BaseAct.mediaPlayer = null;
						} else {
							BaseAct.mediaPlayer.reset();
							BaseAct.mediaPlayer = null;
						}
					}
					// pause all current downloads
					pauseAllDownloads();
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(iNotificationID);
					MyLog.d(TAG, "removeNotification");
					
				} catch (Exception e) {
					e.printStackTrace();
				}
				dialog.dismiss();
				finish();
				android.os.Process.killProcess(android.os.Process.myPid());
				
			}
		});
		ExitConfirmationDialog.setNegativeButton("No. Continue", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		ExitConfirmationDialog.show();
	}
	
		/**
		 * Pauses each Downloader in the manager's list; downloadManager must not be null.
		 */
		protected void pauseAllDownloads() {
			ArrayList<Downloader> list=downloadManager.getDownloadList();
			for (Downloader downloader: list){
				downloader.pause();
			}
		}

	/**
	 * Queues one URL for download unless the manager already holds MAX_DOWNLOADS entries; with a
	 * limit of 5 and 5 listed, it only shows a toast. The file name is the last path part, so
	 * ".../b/song.mp3" gives "song.mp3". It is saved under the default folder plus the quality
	 * folder. A URL already COMPLETE, or missing free space, shows the same toast.
	 */
	public void startItemDownloading(int pos, String url) {
		boolean bSDcard_spaceAvaliable = mUtilities.isFreeSpaceAvailableOnSDCard();
		int iCount = 0;
		try {
			iCount = downloadManager.getDownloadList().size();
			if (iCount < MAX_DOWNLOADS) {
				// The download icon is hidden only when the queued song is the one now selected in
				// the player.
				if (pos == iPosition) {
					imgvwDownload.setVisibility(View.INVISIBLE);

				}
				if (downloadManager.getStatus(url) != Status.COMPLETE && bSDcard_spaceAvaliable) {
					String filename = "" + url.substring(url.lastIndexOf("/") + 1);
					String path = new DownloadHelper(BaseAct.this).getStrDefaultFolder() + File.separator + getQualityFolder() + File.separator;
					MyLog.d("BaseAct", "BaseAct path=" + path + "; filename=" + filename);
					downloadManager.addToDownloadList(url, path, filename);
					downloadManager.getFilePath(url);
					MyLog.d("BaseAct", "startItemDownloading saved url=" + url + "; path=" + path + "; filename=" + filename);
				} else {
					mUtilities.showToast("Song Already Downloaded..");
				}
			} else {
				mUtilities.showToast("we cannot add more than " + MAX_DOWNLOADS + " files for downloading.");

				imgvwDownload.setVisibility(View.VISIBLE);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Ads should not be shown while the screen is paused.
	 */
	protected void onPause() {
		super.onPause();

		bShowAds = false;
	};
	/**
	 * Pauses playback when an incoming call rings, in any ringer mode, or when a call goes
	 * off-hook, and on idle resumes only a song that was playing and not paused. Ringing sets
	 * bSongPaused, so after an incoming call the song stays paused. Off-hook leaves it unset, so
	 * after an outgoing call started during playback, audio resumes.
	 */
	class CallStateListner extends PhoneStateListener {

		@Override
		public void onCallStateChanged(int state, String incomingNumber) {
			int ringerMode=99;

		    AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
			switch (state) {
			case TelephonyManager.CALL_STATE_RINGING:
				isPhoneRinging=true;
				if(incomingNumber != null && mediaPlayer!=null){
					ringerMode=am.getRingerMode();
					switch (ringerMode) {
					case AudioManager.RINGER_MODE_SILENT:
						if(mediaPlayer.isPlaying()){
							mediaPlayer.pause();
							bSongPaused=true;
							imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
						}else{
							if(!mediaPlayer.isPlaying())
							{
								mediaPlayer.pause();
								imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
							}
						}
						break;
					case AudioManager.RINGER_MODE_VIBRATE:
						if(mediaPlayer.isPlaying()){
							mediaPlayer.pause();
							bSongPaused=true;
							imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
						}else{
							if(!mediaPlayer.isPlaying())
							{
								mediaPlayer.pause();
								imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
							}
						}
						break;
					case AudioManager.RINGER_MODE_NORMAL:
						if(mediaPlayer.isPlaying()){
							mediaPlayer.pause();
							bSongPaused=true;
							imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
						}else{
							if(!mediaPlayer.isPlaying())
							{
								mediaPlayer.pause();
								imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
							}
						}
						break;
					}
				}

				break; 
			case TelephonyManager.CALL_STATE_OFFHOOK:
				isPhoneRinging=true;
				if(mediaPlayer!= null){
					if(mediaPlayer.isPlaying()){
						mediaPlayer.pause();
						imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
						bSongPlaying=true;
					}
				}

				break;
			case TelephonyManager.CALL_STATE_IDLE:
				if(isPhoneRinging==true && mediaPlayer != null){
					if(bSongPaused){
						imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_playIcon);
						bSongPaused=true;
					}else if(bSongPlaying && !bSongPaused){
						mediaPlayer.start();
						imgvwPlayPause.setImageResource(mBaseEnt.res_drawable_pauseIcon);
						bSongPaused=false;
					}
					isPhoneRinging=false;
				}
				break;

			default:
				break;
			}

			super.onCallStateChanged(state, incomingNumber);

		}
	}

	/**
	 * Settings.System.canWrite exists only from API 23; setAsRingTone calls this only after its
	 * SDK check.
	 */
	@SuppressLint("NewApi")
	public boolean canWriteSettings() {
        return Settings.System.canWrite(this);
    }

	/**
	 * On API 23 and later without write-settings permission, it opens the system screen for this
	 * package and returns without setting anything, so the caller must try again afterwards.
	 * Otherwise it inserts a MediaStore row, deletes every row with the same title, including the
	 * one just added, and inserts it again, leaving one fresh row whose URI becomes the default
	 * ringtone.
	 */
	public void setAsRingTone(String strAbsPath, String title, String artist) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !canWriteSettings()) {

            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + getApplicationContext().getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityForResult(intent, 1);

        } else {
            try {
                File ringtonePath = new File(strAbsPath);

                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DATA, ringtonePath.getAbsolutePath());
                values.put(MediaStore.MediaColumns.TITLE, title);
                values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
                values.put(MediaStore.MediaColumns.SIZE, ringtonePath.length());
                values.put(MediaStore.Audio.Media.ARTIST, artist);
                values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
                values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
                values.put(MediaStore.Audio.Media.IS_ALARM, false);
                values.put(MediaStore.Audio.Media.IS_MUSIC, true);

                Uri uri = MediaStore.Audio.Media.getContentUriForPath(ringtonePath.getAbsolutePath());
                getContentResolver().insert(uri, values);
                getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE + "=?", new String[] { title });
                Uri newUri = getContentResolver().insert(uri, values);

                RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);

                Toast toast = Toast.makeText(BaseAct.this, "'" + title + "' Ringtone set successfully", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            } catch (Exception e) {
                e.printStackTrace();
                Toast toast = Toast.makeText(BaseAct.this, "'" + title + "' Ringtone was not set successfully", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        }
    }

	@Override
	public void onRequestPermissionsResult(int requestCode,
			@NonNull String[] permissions,
			@NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		switch (requestCode) {
			case 101:
			{
				if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {

				}
				return;
			}
		}
	}

	public void createShareIntent(String title) {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, mBaseEnt.EXTRA_SUBJECT);
		String EXTRA_TEXT = "I am listening to '"+title+"' song from "+mBaseEnt.EXTRA_SUBJECT+". Now you can also listen, download the app at "+mBaseEnt.BITLY_LINK;
		sharingIntent.putExtra(Intent.EXTRA_TEXT, EXTRA_TEXT);
		sharingIntent.putExtra(Intent.EXTRA_TITLE, mBaseEnt.EXTRA_TITLE);
		sharingIntent.putExtra("name", mBaseEnt.EXTRA_SUBJECT);
		sharingIntent.putExtra("description", mBaseEnt.EXTRA_TEXT);
		sharingIntent.putExtra("caption", mBaseEnt.EXTRA_TITLE);
		sharingIntent.putExtra("link", mBaseEnt.BITLY_LINK);
		sharingIntent.setType("text/plain");
		startActivity(Intent.createChooser(sharingIntent, mBaseEnt.CHOOSER_TITLE));
	}

	/**
	 * Returns true when position lies between the first and last visible items, inclusive. For
	 * example, with positions 2 to 5 visible, position 4 gives true and position 6 gives false.
	 */
	public boolean checkIfVisible (LinearLayoutManager layoutManager, int position) {
		if (layoutManager != null) {
			for (int i = layoutManager.findFirstVisibleItemPosition (); i <= layoutManager.findLastVisibleItemPosition (); i++) {
				if (position == i) {
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDownloadStatusChanged(Status status, String url, String filePath) {

	}

	/**
	 * Returns the index of the first option that matches the stored value, ignoring case, or -1.
	 * Unlike getStreamingQualitySaved, it puts no default in place when nothing was saved, and
	 * onPrepared uses this difference to choose between starting at once and the countdown.
	 */
	public int getStreamingQualitySavedIndex() {
		SharedPreferences selectPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		String qlty = selectPreferences.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
		int i = 0;
		for (String quality : BaseActivity.StreamingQualityOptionsItems) {
			if (quality.equalsIgnoreCase(qlty)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	/**
	 * Cancels the pending countdown tick, marks the timer as idle and restores the dialog text.
	 */
	public void resetDownTimer() {
		handler.removeCallbacks(downTimerTick);
		timer = -1;
		if (progressDialog != null) {
			progressDialog.setMessage("Please wait...");
		}
	}

	/**
	 * Each call counts down one second and posts itself again. The first call sets timer from -1
	 * to 15 and lowers it to 14. The fifteenth call, about 14 seconds later, lowers it from 1 to
	 * 0, then resets it to -1, starts playback and removes the tick it just posted. The dialog
	 * shows the seconds left.
	 */
	public void startDownTimer() {
		downTimerTick = new Runnable() {
			@Override
			public void run() {
				if (downTimerTick != null) {
					startDownTimer();
				}
			}
		};

		if (timer == -1) {
			timer = DOWN_TIME;
		}

		if (timer>0 && timer <= DOWN_TIME) {
			timer--;
			handler.postDelayed(downTimerTick,1000);
		}
		if (timer == 0) {
			timer = -1;
			startOnPrepared();
			handler.removeCallbacks(downTimerTick);
		}

		if (progressDialog==null) {
			showPercentDialog();
		} 
		if (progressDialog!=null) {
			progressDialog.setMessage("Almost there...\n"+timer+" seconds");
		}
		MyLog.d("BaseAct", "startDownTimer = "+timer);
	}

	/**
	 * Used when the countdown finds no wait dialog. Unlike showProgressDialog, it uses the
	 * activity's own theme and logs any exception instead of throwing it.
	 */
	void showPercentDialog() {
		try {
			MyLog.d("BaseAct", "showPercentDialog from base activity");
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog.cancel();
			}
			progressDialog = new ProgressDialog(this);
			progressDialog.setIcon(android.R.drawable.ic_dialog_info);
			progressDialog.setMessage("Please wait...");
			progressDialog.setCancelable(true);
			progressDialog.setOnCancelListener(new OnCancelListener() {

				@Override
				public void onCancel(DialogInterface dialog) {
				}
			});
			progressDialog.setCanceledOnTouchOutside(false);
			if (alertDialog != null) {

				alertDialog.dismiss();
			}
			progressDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Created on the UI thread, so posted runnables such as the seek bar updater and the countdown
	 * run there. Message 9 closes the wait dialog and shows a network toast when offline.
	 */
	public Handler handler = new Handler () {
		@Override
		public void handleMessage (Message msg) {
			switch (msg.what) {
				case 9:
					if (!mUtilities.isOnline()) {

						if (progressDialog != null) {
							progressDialog.dismiss();
							progressDialog.cancel();
						}
						mUtilities.showToast(AppConstants.NetworkNotAvailable);
					}
					break;
				default:
					break;
			}
		}
	};

	/**
	 * Slides the carousel up by its own height over 800 ms and makes it visible when the animation
	 * ends; headerSlideDown reverses this and ends with it gone.
	 */
	private void headerSlideUp () {

			TranslateAnimation anim = new TranslateAnimation(
					0,
					0,
					0,
					0 - rclvwMoreApps.getHeight ());
			anim.setDuration (800);
			anim.setAnimationListener (new Animation.AnimationListener () {
				@Override
				public void onAnimationStart (Animation animation) {

				}

				@Override
				public void onAnimationRepeat (Animation animation) {

				}

				@Override
				public void onAnimationEnd (Animation animation) {
					rclvwMoreApps.setVisibility (View.VISIBLE);
				}
			});
			rclvwMoreApps.startAnimation (anim);

	}

	private void headerSlideDown () {
		TranslateAnimation anim = new TranslateAnimation(
				0,
				0,
				0 - rclvwMoreApps.getHeight (),
				0);
		anim.setDuration (800);
		anim.setAnimationListener (new Animation.AnimationListener () {
			@Override
			public void onAnimationStart (Animation animation) {

			}

			@Override
			public void onAnimationRepeat (Animation animation) {

			}

			@Override
			public void onAnimationEnd (Animation animation) {
				rclvwMoreApps.setVisibility (View.GONE);
			}
		});
		rclvwMoreApps.startAnimation (anim);

	}

	/**
	 * Opens FullPlayerAct only when BaseEnt enables it and that screen is not already visible,
	 * based on its static flag. The flags bring an existing instance to the front, and its result
	 * codes come back through onActivityResult.
	 */
	public void showFullPlayer(int position, AudioCls audioCls){
		if (mBaseEnt.Full_Screen_Player_Required && !FullPlayerAct.bPlayerVisible) {
			Intent intent = new Intent (BaseAct.this, FullPlayerAct.class);
			intent.putExtra ("SONG_TITLE", audioCls.getStrTitle ());
			intent.putExtra ("SONG_POSITION", position);
			intent.putParcelableArrayListExtra ("WALLPAPER_LIST", alWallpaper);
			intent.setFlags (Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivityForResult (intent, 1);
		}
	}

	/**
	 * Switches on the result code, not the request code, so the full player can drive the buttons
	 * here: 101 play/pause, 102 previous, 103 next and 104 download. Code 105, after 2 seconds,
	 * reads the stored interstitial counter and adds one; once that reaches
	 * AppConstants.iAdsAfterClickCount, it stores 0 and calls showFullScreenAd.
	 */
	@Override
	protected void onActivityResult (int requestCode, int resultCode, Intent data) {
		super.onActivityResult (requestCode, resultCode, data);
		switch (resultCode) {
			case AppConstants.RESULT_PLAY_PAUSE_CLICKED:
				if (imgvwPlayPause != null) {
					imgvwPlayPause.performClick ();
				}
				break;
			case AppConstants.RESULT_PREVIOUS_CLICKED:
				if (imgvwPrev != null) {
					imgvwPrev.performClick ();
				}
				break;
			case AppConstants.RESULT_NEXT_CLICKED:
				if (imgvwNext != null) {
					imgvwNext.performClick ();
				}
				break;
			case AppConstants.RESULT_DOWNLOAD_CLICKED:
				if (imgvwDownload != null) {
					imgvwDownload.performClick ();
				}
				break;
			case AppConstants.RESULT_SHOW_INTERSTITIAL:
				handler.postDelayed (new Runnable () {

					@Override
					public void run () {
						int count = mUtilities.getFromPreferences("ADS_COUNT_INTERSTITIAL", 0);
						count++;
						if (count >= AppConstants.iAdsAfterClickCount) {
							mUtilities.saveInPreferences ("ADS_COUNT_INTERSTITIAL", 0);
							showFullScreenAd ();
						}
					}
				}, 2000);
				break;
			default:
				break;
		}
	}
}
