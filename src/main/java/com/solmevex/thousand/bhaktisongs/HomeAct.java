package com.solmevex.thousand.bhaktisongs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.LocalBroadcastManager;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.evrobex.billing.EvrobexBilling;
import com.evrobex.sdk.billing.helpers.EvrobexBillingStubHelper;
import com.evrobex.sdk.billing.helpers.IBinderWalletNotInstalled;
import com.evrobex.sdk.billing.helpers.WalletUtils;
import com.evrobex.util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solmevex.thousand.bhaktisongs.helper.AlbumGridAdapter;
import com.solmevex.thousand.bhaktisongs.helper.ParserCls;
import com.solmevex.thousand.bhaktisongs.parser.CategoryModelClass;
import com.solmevex.thousand.bhaktisongs.parser.DataManager;
import com.solmevex.thousand.bhaktisongs.parser.MoreAppsModelClass;
import com.solmevex.thousand.bhaktisongs.parser.Wallpapercls;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.AboutUsAct;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.musiclib.PopupWindow;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.SongListPagerAct;
import com.brabelor.musiclib.template.AlbumCls;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.HomeItemCls;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.simpleinappbillingv3.ui.base.AppPreferenceManager;

import java.util.ArrayList;

public class HomeAct extends Activity {

	Context context;
	Utilities utilities;
	private Dialog dialog;
	ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	ArrayList<AlbumCls> alAlbums = new ArrayList<AlbumCls>();
	ArrayList<CategoryModelClass> alCat = new ArrayList<CategoryModelClass>();
	ArrayList<MoreAppsModelClass> alMoreApps = new ArrayList<MoreAppsModelClass>();
	ArrayList<Wallpapercls> alWallpaper = new ArrayList<Wallpapercls>();
	ArrayList<HomeItemCls> alHomeItems;

	DataManager dataManager;
	public static boolean added = false, started = false;

	String strXMLURL, strVerXMLURL;
	private ParserCls parserCls;

	GridView grdvwAlbums;
	AlbumGridAdapter mAlbumGridAdapter;
	AlertDialog alertDialogPopUp;

	AlertDialog.Builder ExitConfirmationDialog;

	public static String FIRSTTIME = "FIRSTTIME";
    public final String TAG="HomeAct";
	String wallpaperLink = "http://apps.example/TemplateApps/1000BhaktiSongs/XML/Live/1000BhaktiWP.xml";

    EvrobexBilling mService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);

		// billing
		Intent serviceIntent = new Intent("com.evrobex.wallet.iab.action.BIND");
		serviceIntent.setPackage(util.getBillingServicePackageProxy());
		bindServiceProxyWallet(this, serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);

		utilities = new Utilities(HomeAct.this);
		strXMLURL = getString(R.string.str_xml_url);
		strVerXMLURL = getString(R.string.str_version_xml_url);
		context = HomeAct.this;
		// The menu's Settings and All Songs read this parser's lists; startParsing replaces it.
		parserCls = new ParserCls(HomeAct.this, null);

		alHomeItems = new ArrayList<HomeItemCls>();
		setupViews();

		if (!started) {
			startAdsTimer();
			started = true;
		}

		dataManager = DataManager.getInstance();
		alAudio = dataManager.getAlAudio();
		alCat = dataManager.getAlCat();
		alMoreApps = dataManager.getAlMoreApps();
		alWallpaper = dataManager.getAlWallpaper();

		Bundle b = getIntent().getExtras();
		if (b != null) {
			String strHeaderText = b.getString("com.brabelor.musiclib.v2.HEADER_TEXT");
			boolean openFav = b.getBoolean("FavouriteListFragment", false);
			if (BaseAct.mediaPlayer != null) {
				if (BaseAct.mediaPlayer.isPlaying()) {
					Intent intent = new Intent(context, BaseAct.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
							| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					intent.putExtra("com.brabelor.musiclib.v2.HEADER_TEXT", strHeaderText);
					if (openFav) {
						intent.putExtra("com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX", 1);
					}
					intent.putExtra("OPEN_PLAYER", true);
					startActivity(intent);
					hideProgressDialog();
				} else {
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					mNotificationManager.cancel(BaseAct.iNotificationID);
				}
			} else {
				NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mNotificationManager.cancel(BaseAct.iNotificationID);
			}
		}
		setAdapter();

		if (!utilities.getFromPreferences(FIRSTTIME, false)) {
			showPopUp();
		}

		broadcastReceiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				startAdsTimer();
			}
		};
		LocalBroadcastManager.getInstance(this).registerReceiver(
				broadcastReceiver, new IntentFilter("activity-2-initialized"));
	}

	BroadcastReceiver broadcastReceiver;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	private void dismissAlertDialogPopUp() {
		if ((alertDialogPopUp != null) && (alertDialogPopUp.isShowing()))
			alertDialogPopUp.dismiss();
	}

	public void showPopUp() {
		dismissAlertDialogPopUp();
		alertDialogPopUp = new AlertDialog.Builder(this).setPositiveButton(
				"OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialogPopUp.dismiss();
					}
				}).create();
		alertDialogPopUp.setTitle("" + getString(getApplicationInfo().labelRes));
		alertDialogPopUp.setMessage(AppConstants.RADIOMSG);
		if (!isFinishing()) {
			alertDialogPopUp.show();
			utilities.saveInPreferences(FIRSTTIME, true);
		}
	}

	public void startAdsTimer() {
		if (adsRunnable != null)
			adsHandler.removeCallbacks(adsRunnable);
		adsHandler.postDelayed(adsRunnable,
				(AppConstants.iAdsAfterTimeLimit * 1000));
	}

	Handler adsHandler = new Handler();
	Runnable adsRunnable = new Runnable() {

		@Override
		public void run() {
			if (utilities.isOnline()) {
				if (BaseAct.bShowAds) {
					if (AppConstants.isCampgionAd) {
						BaseAct.bShowAds = false;
						String strAdunitID = utilities
								.getFromPreferences(
										AppConstants.ADMOB_CAMPGION_PREFERENCE_STRING,
										AppConstants.ADMOB_CAMPGION_AD_UNIT_ID);
						if (utilities.isOnline()) {
								AppPreferenceManager appPreferenceManager = new AppPreferenceManager(HomeAct.this);
								String strAppPurchaseStatus = appPreferenceManager.getPurchaseStatus(
										AppConstants.IN_APP_PURCHASE_PRODUCT_ID);
								if (strAppPurchaseStatus!=null&&strAppPurchaseStatus.equalsIgnoreCase("")){
									Intent intentCampagion = new Intent(HomeAct.this, CampaignAds.class);
									intentCampagion.putExtra("CampagionID",
											strAdunitID);
									startActivity(intentCampagion);
								}
						}
					} else {
							AppPreferenceManager appPreferenceManager = new AppPreferenceManager(HomeAct.this);
							String strAppPurchaseStatus = appPreferenceManager.getPurchaseStatus(
									AppConstants.IN_APP_PURCHASE_PRODUCT_ID);
							if (strAppPurchaseStatus!=null&&strAppPurchaseStatus.equalsIgnoreCase("")) {
								showAdmobinterstitials();
							}
					}
				} else {
					startAdsTimer();
				}
			} else {
				startAdsTimer();
			}
		}
	};

	protected void showAdmobinterstitials() {
		runOnUiThread(new Runnable() {
			public void run() {
				final InterstitialAd interstitial = new InterstitialAd(
						HomeAct.this);
				interstitial.setAdUnitId(utilities.getFromPreferences(
						AppConstants.ADMOB_INTERSTITIAL_ID, getString(R.string.admob_interstitial_ad_unit_id)));
				AdRequest adRequest = new AdRequest.Builder()
						.build();
				interstitial.loadAd(adRequest); // Load ad for delayed displaying
				interstitial.setAdListener(new AdListener() {

					@Override
					public void onAdLoaded() {
						if (BaseAct.bShowAds) {
							Toast.makeText(
									HomeAct.this.getApplicationContext(),
									"Loading Ad.",
									Toast.LENGTH_SHORT).show();

							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									if (BaseAct.bShowAds) {
										interstitial.show();
										AnalyticsHelper
												.getInstance(
														HomeAct.this)
												.TrackEvent(
														"Home Screen Interstitial Ads",
														"Home Screen Interstitial AdLoaded",
														"Admob Interstitial AdLoaded",
														null);
										BaseAct.bShowAds = false;
									}
								}
							}, 1000L);
						}
					}

					@Override
					public void onAdOpened() {
						super.onAdOpened();
						BaseAct.bShowAds = true;
						AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
								"Home Screen Interstitial Ads",
								"Home Screen Interstitial AdOpened",
								"Admob Interstitial AdOpened", null);
					}

					@Override
					public void onAdFailedToLoad(int errorCode) {
						BaseAct.bShowAds = true;
						super.onAdFailedToLoad(errorCode);
						startAdsTimer();
						AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
								"Home Screen Interstitial Ads",
								"Home Screen Interstitial AdFailedToLoad",
								"Admob Interstitial AdFailedToLoad", null);
						MyLog.e("SplashAct", "started onAdFailedToLoad errorCode="
								+ errorCode);
					}

					@Override
					public void onAdClosed() {
						BaseAct.bShowAds = true;
						super.onAdClosed();
						AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
								"Home Screen Interstitial Ads",
								"Home Screen Interstitial AdClosed",
								"Admob Interstitial AdClosed", null);
						startAdsTimer();
					}

				});
			}
		});
	}


	private void setAdapter() {
		if (alCat != null) {
			/* favourites goes to the last position, radio to the first */
			if (!added) {
				CategoryModelClass favouritesCat = new CategoryModelClass();
				favouritesCat.setTitle(context.getString(R.string.favourites));
				alCat.add(favouritesCat);

				CategoryModelClass radioCat = new CategoryModelClass();
				radioCat.setTitle(context.getString(R.string.nonstopradio) + "");
				alCat.add(0, radioCat);
				added = true;

			}

			addBaseItemsData();
			mAlbumGridAdapter = new AlbumGridAdapter(context, alCat);
			grdvwAlbums.setAdapter(mAlbumGridAdapter);
			grdvwAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					String album = alCat.get(position).getTitle();
					if (album
							.equalsIgnoreCase(context
									.getString(R.string.nonstopradio))) {

						Intent mIntent = new Intent(context, BaseAct.class);
						SongListPagerFragment.alAudio = getRadioList();
						BaseAct.alHomeItems = alHomeItems;
						mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mIntent.putExtra("com.brabelor.musiclib.v2.HEADER_TEXT", ""
								+ alCat.get(position).getTitle());
						mIntent.putExtra("LIST_ARTIST_ID", 0);
						mIntent.putExtra("BASE_ARTIST_ID",
								BaseAct.BASE_ARTIST_ID);
						mIntent.putExtra("NUM_OF_ARTIST",
								alCat.size());
						mIntent.putParcelableArrayListExtra(
								"WALLPAPER_LIST", getWallpaperlist());
						startActivity(mIntent);
					} else if (album
							.equalsIgnoreCase(context
									.getString(R.string.favourites))) {
						Intent mIntent = new Intent(context, BaseAct.class);
						mIntent.putExtra("FAVOURITE_LIST_ID", 1);
						BaseAct.alHomeItems = alHomeItems;
						mIntent.putExtra("com.brabelor.musiclib.v2.FIRST_FRAGMENT_INDEX", 1);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
						startActivity(mIntent);
					} else if (alCat.get(position).getTitle()
							.equalsIgnoreCase(context.getString(R.string.all_songs))) {

						Intent mIntent = new Intent(context, BaseAct.class);
						SongListPagerFragment.alAudio = alAudio;
						BaseAct.alHomeItems = alHomeItems;
						mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mIntent.putExtra("com.brabelor.musiclib.v2.HEADER_TEXT", ""
								+ alCat.get(position).getTitle());
						mIntent.putExtra("LIST_ARTIST_ID", 0);
						mIntent.putExtra("BASE_ARTIST_ID",
								BaseAct.BASE_ARTIST_ID);
						mIntent.putExtra("NUM_OF_ARTIST",
								alCat.size());
						mIntent.putParcelableArrayListExtra(
								"WALLPAPER_LIST", getWallpaperlist());
						startActivity(mIntent);
					} else {
						Intent mIntent = new Intent(context, BaseAct.class);
						SongListPagerFragment.alAudio = getPlayList(alCat.get(
								position).getTitle());
						BaseAct.alHomeItems = alHomeItems;
						mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mIntent.putExtra("com.brabelor.musiclib.v2.HEADER_TEXT", ""
								+ alCat.get(position).getTitle());
						mIntent.putExtra("LIST_ARTIST_ID", 0);
						mIntent.putExtra("BASE_ARTIST_ID",
								BaseAct.BASE_ARTIST_ID);
						mIntent.putExtra("NUM_OF_ARTIST",
								alCat.size());
						mIntent.putParcelableArrayListExtra(
								"WALLPAPER_LIST", getWallpaperlist());
						startActivity(mIntent);
					}
					AnalyticsHelper.getInstance(HomeAct.this).TrackEvent(
							"Category Screen",
							"Categroy Item Clicked : " + album,
							"Categroy Item Clicked : " + album, null);
				}
			});
		}
	}

	private ArrayList<AudioCls> getRadioList() {
		ArrayList<AudioCls> audioClses = new ArrayList<AudioCls>();
		AudioCls audioCls = new AudioCls();
		audioCls.setStrSLink(AppConstants.strNonStopRadio);
		audioCls.setStrAlbum("Non Stop Radio");
		audioCls.setStrTitle("Radio");
		audioCls.setStrArtist("Non Stop Radio");
		audioClses.add(audioCls);
		return audioClses;
	}

	private ArrayList<? extends Parcelable> getWallpaperlist() {
		ArrayList<WallpapersCls> alwallpaper = new ArrayList<>();
		for (int i = 0; i < alWallpaper.size(); i++) {
			WallpapersCls wallpapersCls = new WallpapersCls();
			wallpapersCls.setStrTLink(alWallpaper.get(i).getStrTlink());
			wallpapersCls.setiId(alWallpaper.get(i).getiId());
			alwallpaper.add(wallpapersCls);
		}
		return alwallpaper;
	}

	private int getStreamingQualitySaved() {
		String qlty = PreferenceManager.getDefaultSharedPreferences(context)
				.getString("com.brabelor.musiclib.STREAMING_QUALITY", "");
		int i = 0;
		for (String quality : BaseActivity.StreamingQualityOptionsItems) {
			if (quality.equalsIgnoreCase(qlty)) {
				return i;
			}
			i++;
		}
		return -1;
	}

	protected void showStreamingQualityOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Select Default Audio Quality");
		builder.setSingleChoiceItems(
				BaseActivity.StreamingQualityOptionsItems,
				getStreamingQualitySaved(),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						HomeAct.this.onStreamingQualityOptionClicked(which);
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.setCancelable(false);
		builder.show();

	}

	private void startParsing() {
		parserCls = new ParserCls(HomeAct.this, getParserType());
		ParserAsync mParserAsync = new ParserAsync(parserCls);
		mParserAsync.execute(strXMLURL, strVerXMLURL);
	}

	private ParserCls.ParserType getParserType() {
		String quality = BaseActivity.StreamingQualityOptionsItems[getStreamingQualitySaved()];
		if (quality.equalsIgnoreCase("2G/EDGE")) {
			return ParserCls.ParserType.LOW;
		} else if (quality.equalsIgnoreCase("3G/Wi-Fi")) {
			return ParserCls.ParserType.MEDIUM;
		} else if (quality.equalsIgnoreCase("HIGH")) {
			return ParserCls.ParserType.HIGH;
		}
		return null;
	}

	public class ParserAsync extends AsyncTask<String, String, Void> {

		ParserCls parserCls;

		public ParserAsync(ParserCls parserCls) {
			if (parserCls != null) {
				this.parserCls = parserCls;
			} else {
				new ParserCls(HomeAct.this, getParserType());
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(context);
		}

		@Override
		protected Void doInBackground(String... params) {
			if (!parserCls.parseData(params[0], params[1])) {
				//If Parsing Fails then the parserCls method will return 'false'
				MyLog.d(TAG,"========ParserAsync=============== PARSING ERROR FOUND =====================");
			} else {
				MyLog.d(TAG,"========ParserAsync=============== PARSING SUCCESS =====================");
				//If Parsing successful then the parseData in ParserCls method will return 'true'
				alAudio = parserCls.getAlAudio();
				alAlbums = parserCls.getAlAlbums();
				BaseAct.alBaseAudio = alAudio;
				SongListAct.alAudio = alAudio;
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (addBaseItemsData()) {
				hideProgressDialog();
			}
			if (alAlbums != null) {
				if (alAlbums.size() <= 0) {
					if (utilities.isOnline()) {
						Toast toast = Toast.makeText(HomeAct.this,
								AppConstants.DataNotAvailable,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(HomeAct.this,
								AppConstants.NetworkNotAvailable,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
				}
			} else {
				if (utilities.isOnline()) {
					Toast toast = Toast.makeText(HomeAct.this,
							AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(HomeAct.this,
							AppConstants.NetworkNotAvailable, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			}
		}
	}

	public class SongsParserAsync extends AsyncTask<String, String, Void> {
		ParserCls parserCls = new ParserCls(HomeAct.this,
				getParserType());
		int position = 0;

		public SongsParserAsync(int pos) {
			position = pos;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog(context);
		}

		@Override
		protected Void doInBackground(String... params) {
			if (!parserCls.parseData(params[0], params[1])) {
				MyLog.d(TAG,"=====SongsParserAsync================== PARSING ERROR FOUND =====================");
			} else {
				MyLog.d(TAG,"=====SongsParserAsync================== PARSING SUCCESS =====================");
			}

			parserCls.parseWallpapers(wallpaperLink);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (parserCls.getAlAudio() != null) {
				if (parserCls.getAlAudio().size() > 0) {
					if (alAlbums
							.get(position)
							.getStrTitle()
							.equalsIgnoreCase(
									context.getString(R.string.all_songs))) {
						Intent mIntent = new Intent(context, BaseAct.class);
						SongListPagerFragment.alAudio = parserCls.getAlAudio();
						mIntent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST", alHomeItems);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mIntent.putExtra("com.brabelor.musiclib.v2.HEADER_TEXT", ""
								+ alAlbums.get(position).getStrTitle());
						mIntent.putExtra("LIST_ARTIST_ID", 0);
						mIntent.putExtra("BASE_ARTIST_ID",
								BaseAct.BASE_ARTIST_ID);
						mIntent.putExtra("NUM_OF_ARTIST",
								alAlbums.size());
						mIntent.putParcelableArrayListExtra(
								"WALLPAPER_LIST",
								parserCls.getAlWallpaper());
						HomeAct.this.startActivity(mIntent);

					} else {
						Intent mIntent = new Intent(context, BaseAct.class);
						SongListPagerFragment.alAudio = parserCls.getAlAudio();
						mIntent.putParcelableArrayListExtra("com.brabelor.musiclib.v2.HOME_ITEMS_LIST", alHomeItems);
						mIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
								| Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
								| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
						mIntent.putExtra("com.brabelor.musiclib.v2.HEADER_TEXT", ""
								+ alAlbums.get(position).getStrTitle());
						mIntent.putExtra("LIST_ARTIST_ID", 0);
						mIntent.putExtra("BASE_ARTIST_ID",
								BaseAct.BASE_ARTIST_ID);
						mIntent.putExtra("NUM_OF_ARTIST",
								alAlbums.size());
						mIntent.putParcelableArrayListExtra(
								"WALLPAPER_LIST",
								parserCls.getAlWallpaper());
						HomeAct.this.startActivity(mIntent);
					}
				} else {
					if (utilities.isOnline()) {
						Toast toast = Toast.makeText(HomeAct.this,
								AppConstants.DataNotAvailable,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					} else {
						Toast toast = Toast.makeText(HomeAct.this,
								AppConstants.NetworkNotAvailable,
								Toast.LENGTH_LONG);
						toast.setGravity(Gravity.CENTER_HORIZONTAL
								| Gravity.CENTER_VERTICAL, 0, 0);
						toast.show();
					}
				}
			} else {
				if (utilities.isOnline()) {
					Toast toast = Toast.makeText(HomeAct.this,
							AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				} else {
					Toast toast = Toast.makeText(HomeAct.this,
							AppConstants.NetworkNotAvailable, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL, 0, 0);
					toast.show();
				}
			}
		}
	}

	protected void divideListByArtist() {

	}

	private void setupViews() {
		grdvwAlbums = (GridView) findViewById(R.id.xgrdvwAlbums);
	}


	protected ArrayList<AudioCls> getAudioList(String album) {
		ArrayList<AudioCls> temp = new ArrayList<AudioCls>();
		for (AudioCls audioCls : alAudio) {
			if (album.equalsIgnoreCase(audioCls.getStrAlbum())) {
				temp.add(audioCls);
			}
		}
		return temp;
	}

	private ArrayList<AudioCls> getPlayList(String strPlaylistName) {
		ArrayList<AudioCls> alAlbumSongs = new ArrayList<AudioCls>();

		if (null != strPlaylistName) {
			strPlaylistName = strPlaylistName.trim();
			for (int i = 0; i < alAudio.size(); i++) {
				if (alAudio.get(i).getStrAlbum() != null) {
					if ((alAudio.get(i).getStrAlbum())
							.equalsIgnoreCase(strPlaylistName)) {
						alAlbumSongs.add(alAudio.get(i));
					}
				}
			}
		}
		return (alAlbumSongs);
	}

	private boolean addBaseItemsData() {
		alHomeItems.clear();
		HomeItemCls home = new HomeItemCls();
		home.setStrTitleText(getString(R.string.home));
		home.setItemActivity(HomeAct.class);
		home.setItemFragment(SongListPagerFragment.class);
		home.setImgvwIconResID(R.drawable.top_menu_home_icon);
		alHomeItems.add(home);

		HomeItemCls all_songs = new HomeItemCls();
		all_songs.setStrTitleText(context.getString(R.string.all_songs));
		all_songs.setItemActivity(SongListPagerAct.class);
		all_songs.setItemFragment(SongListPagerFragment.class);
		all_songs.setImgvwIconResID(R.drawable.top_menu_home_icon);

		HomeItemCls favourites = new HomeItemCls();
		favourites.setStrTitleText(getString(R.string.favourites));
		favourites.setItemActivity(FavouriteListActivity.class);
		favourites.setItemFragment(FavouriteListFragment.class);
		favourites.setImgvwIconResID(R.drawable.top_menu_fav_icon);
		alHomeItems.add(favourites);

		if (alMoreApps != null) {
			for (MoreAppsModelClass moreAppsCls : alMoreApps) {
				HomeItemCls appx = new HomeItemCls();
				appx.setStrTitleText(moreAppsCls.getStrAppName());
				appx.setMoreAppsRequired(true);
				appx.setMoreAppsLink(moreAppsCls.getStrAppLink());
				appx.setMoreAppsID(moreAppsCls.getId());
				appx.setImgvwIconResID(R.drawable.top_menu_other_icon);
				alHomeItems.add(appx);
			}
		}
		HomeItemCls settings = new HomeItemCls();
		settings.setStrTitleText(context.getString(R.string.settings));
		settings.setItemActivity(SettingsAct.class);
		settings.setSettingRequired(true);
		settings.setImgvwIconResID(R.drawable.top_menu_settings_icon);
		alHomeItems.add(settings);

		HomeItemCls share = new HomeItemCls();
		share.setStrTitleText(context.getString(R.string.share));
		share.setShareAppRequired(true);
		share.setImgvwIconResID(R.drawable.top_menu_share_icon);
		alHomeItems.add(share);

		HomeItemCls aboutus = new HomeItemCls();
		aboutus.setStrTitleText(getString(R.string.about_us));
		aboutus.setItemActivity(AboutUsAct.class);
		aboutus.setItemFragment(AboutUsFragment.class);
		aboutus.setImgvwIconResID(R.drawable.top_menu_about_us_icon);
		alHomeItems.add(aboutus);

		BaseAct.alHomeItems = alHomeItems;
		BaseActivity.mItemClickListener = miItemClickListener;
		return true;
	}

	AdapterView.OnItemClickListener miItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
								long id) {
			HomeItemCls item = alHomeItems.get(position);
			PopupWindow popupWindow = BaseActivity.popupWindow;
			if (popupWindow != null) {
				popupWindow.dismiss();
			}
			if (!item.getStrTitleText().equalsIgnoreCase(
					popupWindow.getHeaderText())) {
				if (item.getStrTitleText().equalsIgnoreCase(
						context.getString(R.string.settings))) {
					Intent mIntent = new Intent(context, SettingsAct.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					mIntent.putParcelableArrayListExtra(
							"com.brabelor.musiclib.MORE_APPS_LIST",
							parserCls.getAlMoreApps());
					context.startActivity(mIntent);
				}
				if (alHomeItems.get(position).getStrTitleText()
						.equalsIgnoreCase(context.getString(R.string.home))) {
					Intent mIntent = new Intent(context, HomeAct.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					context.startActivity(mIntent);
					popupWindow.getActivity().finish();
				}
				if (alHomeItems
						.get(position)
						.getStrTitleText()
						.equalsIgnoreCase(context.getString(R.string.all_songs))) {
					Intent mIntent = new Intent(context, SongListPagerAct.class);
					mIntent.putParcelableArrayListExtra(
							"com.brabelor.musiclib.SONG_LIST", parserCls.getAlAudio());
					startActivity(mIntent);
					popupWindow.getActivity().finish();
				}
				if (alHomeItems
						.get(position)
						.getStrTitleText()
						.equalsIgnoreCase(getString(R.string.favourites))) {
					Intent mIntent = new Intent(context,
							FavouriteListActivity.class);
					mIntent.putExtra("FAVOURITE_LIST_ID", 1);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
					startActivity(mIntent);
					popupWindow.getActivity().finish();
				}
				if (alHomeItems
						.get(position)
						.getStrTitleText()
						.equalsIgnoreCase(getString(R.string.share))) {
					createShareIntent();
				}
				if (item.getStrTitleText().equalsIgnoreCase(
						context.getString(R.string.about_us))) {
					Intent mIntent = new Intent(context, AboutUsAct.class);
					mIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
							| Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
					context.startActivity(mIntent);
				}

				if (item.isMoreAppsRequired()) {
					String url = item.getMoreAppsLink();
					Intent i = new Intent(Intent.ACTION_VIEW);
					i.setData(Uri.parse(url));
					startActivity(i);
				}
			}
		}
	};

	public void createShareIntent() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
				context.getResources().getString(R.string.app_name));
		sharingIntent.putExtra(
				android.content.Intent.EXTRA_TEXT,
				"Check out amazing '"
						+ context.getResources().getString(R.string.app_name)
						+ "' app by "
						+ context.getResources().getString(
								R.string.client_name)
						+ " at Google Play Store \n\n"
						+ context.getResources().getString(R.string.bitly_link)
						+ " ");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TITLE, context
				.getResources().getString(R.string.app_name));
		sharingIntent.setType("text/plain");
		startActivity(Intent.createChooser(sharingIntent, "Share via..."));
	}

	@SuppressLint("InlinedApi")
	void createExitDialog() {
		ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(
				context, android.R.style.Theme_Holo_Light_Dialog);
		ExitConfirmationDialog = new AlertDialog.Builder(contextThemeWrapper);
		ExitConfirmationDialog.setTitle(""+getString(R.string.app_name));
		ExitConfirmationDialog.setMessage("Are you sure you want to exit?");
		ExitConfirmationDialog.setPositiveButton("Yes. Exit",
				new DialogInterface.OnClickListener() {
					@Override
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
							NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
							mNotificationManager.cancel(BaseAct.iNotificationID);
							removePreferences();
							MyLog.d("HomeActivity", "removeNotification");
							HomeAct.this.finish();
							android.os.Process.killProcess(android.os.Process.myPid());
						} catch (Exception e) {
							e.printStackTrace();
						}
						dialog.dismiss();
					}
				});
		ExitConfirmationDialog.setNegativeButton("No. Continue",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
	}

	protected void removePreferences() {
		try {
			SharedPreferences mSelectPreferences = PreferenceManager
					.getDefaultSharedPreferences(HomeAct.this);
			SharedPreferences.Editor mPrefsEditor = mSelectPreferences.edit();
			mPrefsEditor.putBoolean("BASE_OPENED", false);
			mPrefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		createExitDialog();
		ExitConfirmationDialog.show();
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			AnalyticsHelper.getInstance(this).onStart(
					AppConstants.Google_Analytics_ID, "Home Screen");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		AnalyticsHelper.getInstance(HomeAct.this).onStop("Home Screen");
		super.onStop();
	}

	void showProgressDialog(Context mcontext) {
		try {
			if (dialog != null) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
			}
			dialog = new ProgressDialog(mcontext);
			dialog.setTitle("");
			((ProgressDialog) dialog).setMessage("Please wait...");
			dialog.setCancelable(true);
			((ProgressDialog) dialog).setCanceledOnTouchOutside(false);
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void hideProgressDialog() {
		try {
			dialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	protected void pauseAllDownloads() {
		if (BaseActivity.downloadManager != null) {
			ArrayList<Downloader> list = BaseActivity.downloadManager
					.getDownloadList();
			for (Downloader downloader : list) {
				downloader.pause();
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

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

	private void saveStreamingQuality(String quality) {
		try {
			SharedPreferences mSelectPreferences = PreferenceManager
					.getDefaultSharedPreferences(HomeAct.this);
			SharedPreferences.Editor mPrefsEditor = mSelectPreferences.edit();
			mPrefsEditor.putString(
					"com.brabelor.musiclib.STREAMING_QUALITY", quality);
			mPrefsEditor.commit();
			Toast toast = Toast.makeText(HomeAct.this,
					"Default audio quality set successfully", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			startParsing();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// billing
	private static volatile ServiceConnection sServiceConnection;
	ServiceConnection mServiceConn = sServiceConnection = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mService = EvrobexBillingStubHelper.Stub.asInterface(service);

			try {
				Bundle ownedItems = mService.getPurchases(3, getPackageName(), "inapp", null);
				int response = ownedItems.getInt("RESPONSE_CODE");
				if (response == 0) {
					ArrayList<String> ownedSkus =
							ownedItems.getStringArrayList("INAPP_PURCHASE_ITEM_LIST");
					ArrayList<String> purchaseDataList =
							ownedItems.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
					ArrayList<String> signatureList =
							ownedItems.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
					String continuationToken =
							ownedItems.getString("INAPP_CONTINUATION_TOKEN");

					for (int i = 0; i < purchaseDataList.size(); ++i) {
						String purchaseData = purchaseDataList.get(i);
						String signature = signatureList.get(i);
						String sku = ownedSkus.get(i);

						// remember that the product was bought
						if(sku!=null&&sku.equalsIgnoreCase(AppConstants.IN_APP_PURCHASE_PRODUCT_ID)){

							AppPreferenceManager appPreferenceManager = new AppPreferenceManager(HomeAct.this);

							appPreferenceManager.setPurchaseStatus(AppConstants.IN_APP_PURCHASE_PRODUCT_ID+"");

						}
					}
				}
			}
			catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(broadcastReceiver);
		adsHandler.removeCallbacks(adsRunnable);
		started = false;
		if (mService != null) {
			unbindService(mServiceConn);
		}
	}

	private static boolean bindServiceProxyWallet(Context context,
												  Intent intent, ServiceConnection serviceConnection,
												  int intFlags) {
		boolean blnAvailable = false;
		try {
			if (!WalletUtils.hasWalletInstalled()) {
				blnAvailable = true;
				startWalletWhenNotInstalled();
			} else {
				blnAvailable = context.bindService(intent,
						serviceConnection, intFlags);
			}
		} catch (Exception iexp) {
			iexp.printStackTrace();
		}
		return blnAvailable;
    }

    private static void startWalletWhenNotInstalled() {
		ComponentName mcnmWallet = new ComponentName("", "");
		IBinder mibWallet = new IBinderWalletNotInstalled();
		sServiceConnection.onServiceConnected(mcnmWallet, mibWallet);
	}

}
