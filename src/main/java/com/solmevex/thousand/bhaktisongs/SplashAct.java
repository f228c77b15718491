/*
 * Starts the app: it fills each configuration object of the player library with this app's
 * resources, then parses the offline catalogue through ParserHelper on a background thread. The
 * configuration is installed synchronously in onCreate, before the parse starts, so it is in place
 * by the time HomeAct is opened. When parsing ends, openHome turns each parsed song into an
 * AudioCls whose stream link follows the saved quality setting. It then stores songs, categories,
 * more apps and wallpapers in DataManager, copies the ad settings into AppConstants and
 * preferences, and replaces itself with HomeAct.
 */
package com.solmevex.thousand.bhaktisongs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.SearchAct;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.FullPlayerAct;
import com.brabelor.musiclib.v2.entity.BaseEnt;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.entity.FullPlayerEnt;
import com.brabelor.musiclib.v2.entity.SongItemEnt;
import com.brabelor.musiclib.v2.entity.SongListPagerEnt;
import com.brabelor.musiclib.v2.fragment.AboutUsFragment;
import com.brabelor.musiclib.v2.fragment.FavouriteListFragment;
import com.brabelor.musiclib.v2.fragment.SongListPagerFragment;
import com.solmevex.thousand.bhaktisongs.parser.AdCls;
import com.solmevex.thousand.bhaktisongs.parser.AudioContainer;
import com.solmevex.thousand.bhaktisongs.parser.AudioModelClass;
import com.solmevex.thousand.bhaktisongs.parser.DataManager;
import com.solmevex.thousand.bhaktisongs.parser.ParserHelper;

import java.util.ArrayList;

/**
 * The launcher: configures the player library, loads the bundled catalogue into DataManager and
 * opens HomeAct. EntityMonitor also calls the set... methods on a bare instance, so they use only
 * their Context argument.
 */
public class SplashAct extends Activity {

	public SplashAct() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Each set... call fills an entity from this app's resources and passes it to a static
		// init method of the library class it configures.
		setBaseAct(this);
		setFullPlayerAct(this);
		setSongListPagerFragment(this);
		setAboutUsFragment(this);
		setSearchActivity(this);
		setAppConstants(this);
		setUserRegEntity(this);
		// The favourites list reuses the same row setup as the song pages and adds only its own
		// screen layout and list id.
		FavouriteListEnt favouriteListEnt = new FavouriteListEnt();
		setSongItem(this, favouriteListEnt);
		favouriteListEnt.res_layout_favourite_list_screen = R.layout.favourite_list_screen;
		favouriteListEnt.res_id_rclvwFavouriteSongs = R.id.rclvwFavouriteSongs;
		FavouriteListFragment.initFavouriteListFragment(favouriteListEnt);

		// Parsing runs on the AsyncTask's worker thread, while onPostExecute runs on the main
		// thread, where openHome can show a Toast and start an activity.
		final ParserHelper parserHelper = new ParserHelper(this, getPackageName());
		new AsyncTask<Void, Void, AudioContainer>() {
			@Override
			protected AudioContainer doInBackground(Void... params) {
				return parserHelper.Parse_OffLineJSON();
			}

			@Override
			protected void onPostExecute(AudioContainer container) {
				openHome(container);
			}
		}.execute();
	}

	/**
	 * Always ends in HomeAct, even when parsing failed: a null container shows a toast and sets
	 * empty category, more-apps and wallpaper lists and an empty song list, so DataManager gets
	 * empty lists rather than null.
	 */
	private void openHome(AudioContainer container) {
		ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
		if (container != null) {
			// When nothing is saved, the default is the first quality option. Example: with no
			// saved value, quality equals option 0, so bLowLink is true and every song plays its
			// low link.
			String quality = PreferenceManager.getDefaultSharedPreferences(this)
					.getString("com.brabelor.musiclib.STREAMING_QUALITY", BaseActivity.StreamingQualityOptionsItems[0]);
			boolean bLowLink = BaseActivity.StreamingQualityOptionsItems[0].equalsIgnoreCase(quality);
			for (AudioModelClass song : container.getAudio_List()) {
				AudioCls audioCls = new AudioCls();
				audioCls.setiId(song.getiId());
				audioCls.setStrTitle(song.getStrTitle());
				audioCls.setStrAlbum(song.getStrAlbum());
				audioCls.setStrArtist(song.getStrArtist());
				audioCls.setStrComposer(song.getStrComposer());
				audioCls.setStrTlink(song.getStrTlink());
				audioCls.setStrDura(song.getStrDura());
				// Both links are kept on the song; setStrSLink holds the one in use, and that is
				// the key SongItemsAdapter uses for download status and favourites.
				audioCls.setStrSLinkMid(song.getStrMidLink());
				audioCls.setStrSLinkLow(song.getStrLowLink());
				audioCls.setStrSLink(bLowLink ? song.getStrLowLink() : song.getStrMidLink());
				alAudio.add(audioCls);
			}
			DataManager.setAlCat(container.getCategory_List());
			DataManager.setAlMoreApps(container.getMore_Apps());
			DataManager.setAlWallpaper(container.getAlWallpaper());
			AppConstants.strNonStopRadio = container.getStrNonStopRadio();
			// The active flag and unit id of the campaign interstitial go straight into
			// AppConstants statics.
			AppConstants.isCampgionAd = container.getAdMobCampaignAdInterstitials().isbActive();
			AppConstants.ADMOB_CAMPGION_AD_UNIT_ID = container.getAdMobCampaignAdInterstitials().getStrId();
			AdCls interstitial = container.getAdMobInterstitials();
			// A blank interstitial id leaves the saved preference as it was.
			if (!TextUtils.isEmpty(interstitial.getStrId())) {
				new Utilities(this).saveInPreferences(AppConstants.ADMOB_INTERSTITIAL_ID, interstitial.getStrId());
			}
			// Only a positive time replaces iAdsAfterTimeLimit; 0 or less keeps its current value.
			if (interstitial.getiTime() > 0) {
				AppConstants.iAdsAfterTimeLimit = interstitial.getiTime();
			}
		} else {
			Toast.makeText(this, AppConstants.DataNotAvailable, Toast.LENGTH_LONG).show();
			DataManager.setAlCat(new ArrayList<>());
			DataManager.setAlMoreApps(new ArrayList<>());
			DataManager.setAlWallpaper(new ArrayList<>());
		}
		// Set on both paths; after a failed parse it is the empty list created at the start of
		// this method.
		DataManager.setAlAudio(alAudio);
		startActivity(new Intent(this, HomeAct.class));
		// Finishing removes the splash from the back stack, so Back from HomeAct does not return
		// here.
		finish();
	}

	/**
	 * Only the flags set true here are enabled; the others, such as the more-apps carousel, the
	 * ads on next and previous, and child-directed treatment, stay false by default.
	 */
	public void setBaseAct(Context context) {
		BaseEnt baseEnt = new BaseEnt();
		baseEnt.res_layout_base_screen = R.layout.base_screen;
		baseEnt.res_id_toolbar = R.id.toolbar;
		baseEnt.res_id_frmlayMainLayout = R.id.frmlayMainLayout;
		// Resolved to an ARGB int here, because BaseEnt stores the colour itself, not the resource
		// id.
		baseEnt.action_bar_color = context.getResources().getColor(R.color.action_bar);
		baseEnt.res_id_txtvwSongTitle = R.id.txtvwSongTitle;
		baseEnt.res_id_imgvwPlayPause = R.id.imgvwPlayPause;
		baseEnt.res_id_seekbar = R.id.seekbar;
		baseEnt.res_id_imgvwPrev = R.id.imgvwPrev;
		baseEnt.res_id_imgvwNext = R.id.imgvwNext;
		baseEnt.res_id_imgvwDownload = R.id.imgvwDownload;
		baseEnt.res_id_iv_open_player = R.id.ivOpenPlayer;
		baseEnt.res_id_txtvwHeaderTitle = R.id.txtvwHeaderTitle;
		baseEnt.res_id_txtvwCurrTime = R.id.txtvwCurrTime;
		baseEnt.res_id_txtvwTotalTime = R.id.txtvwTotalTime;
		baseEnt.res_id_imgvwRepeat = R.id.imgvwRepeat;
		baseEnt.res_id_imgvwIABAdsFree = R.id.imgvwIABAdsFree;
		baseEnt.res_id_imgvwShare = R.id.imgvwShare;
		baseEnt.res_id_adview = R.id.adview;
		baseEnt.res_drawable_playIcon = R.drawable.ic_play;
		baseEnt.res_drawable_pauseIcon = R.drawable.ic_pause;
		baseEnt.res_drawable_repeatOff = R.drawable.ic_repeat_off;
		baseEnt.res_drawable_repeatOne = R.drawable.ic_repeat_one;
		baseEnt.res_drawable_repeatAll = R.drawable.ic_repeat_all;
		baseEnt.res_drawable_menu_icon = -1;
		baseEnt.Full_Screen_Player_Required = true;
		baseEnt.Open_Full_Screen_Player_Icon_Required = true;
		baseEnt.Song_Repeat_Required = true;
		baseEnt.Share_Required = true;
		baseEnt.Song_Notification_Required = true;
		baseEnt.Admob_Banner_Required = true;
		baseEnt.IN_APP_PURCHASE_REQUIRED = true;
		baseEnt.IN_APP_PURCHASE_PRODUCT_ID = AppConstants.IN_APP_PURCHASE_PRODUCT_ID;
		baseEnt.Exit_From_Here = true;
		String appName = context.getString(R.string.app_name);
		String bitlyLink = context.getString(R.string.bitly_link);
		baseEnt.EXTRA_SUBJECT = appName;
		// share_text is a format string that takes the app name, the client name and the short
		// link as its three arguments, in that order.
		baseEnt.EXTRA_TEXT = context.getString(R.string.share_text, appName,
				context.getString(R.string.client_name), bitlyLink);
		baseEnt.EXTRA_TITLE = appName;
		baseEnt.BITLY_LINK = bitlyLink;
		baseEnt.CHOOSER_TITLE = context.getString(R.string.share);
		// Joined as package + "/" + full class name, the flattened ComponentName form, e.g.
		// "pkg/pkg.HomeAct".
		baseEnt.notificationEnt.HomeActClass = context.getPackageName() + "/" + HomeAct.class.getName();
		baseEnt.notificationEnt.Small_Icon_Res_ID = R.drawable.music_note;
		baseEnt.notificationEnt.Content_Title = appName;
		BaseAct.initBaseEnt(baseEnt);
	}

	public void setFullPlayerAct(Context context) {
		FullPlayerEnt fullPlayerEnt = new FullPlayerEnt();
		fullPlayerEnt.res_layout_full_player_screen = R.layout.full_player_screen;
		fullPlayerEnt.res_id_toolbar = R.id.fpToolbar;
		fullPlayerEnt.res_id_tv_song_title = R.id.tvSongTitle;
		fullPlayerEnt.res_id_iv_play_pause = R.id.ivPlayPause;
		fullPlayerEnt.res_id_iv_previous = R.id.ivPrevious;
		fullPlayerEnt.res_id_seekbar = R.id.fpSeekbar;
		fullPlayerEnt.res_id_iv_next = R.id.ivNext;
		fullPlayerEnt.res_id_iv_download = R.id.ivDownload;
		fullPlayerEnt.res_id_tv_current_time = R.id.tvCurrentTime;
		fullPlayerEnt.res_id_tv_total_time = R.id.tvTotalTime;
		fullPlayerEnt.res_id_vp_wallpaper = R.id.vpWallpaper;
		fullPlayerEnt.res_id_iv_repeat = R.id.ivRepeat;
		fullPlayerEnt.res_drawable_pauseIcon = R.drawable.ic_pause;
		fullPlayerEnt.res_layout_wallpaper_pager_item = R.layout.wallpaper_pager_item;
		fullPlayerEnt.res_id_iv_wallpaper = R.id.ivWallpaper;
		// The banner is on; child-directed treatment is left false.
		fullPlayerEnt.Admob_Banner_Required = true;
		fullPlayerEnt.res_id_admob_ad_view = R.id.fpAdView;
		FullPlayerAct.initActivity(fullPlayerEnt);
	}

	public void setSongListPagerFragment(Context context) {
		SongListPagerEnt songListPagerEnt = new SongListPagerEnt();
		// The row fields are filled first; the lines below add the pager screen, its page item and
		// the search icon.
		setSongItem(context, songListPagerEnt);
		songListPagerEnt.res_layout_songs_list_pager_screen = R.layout.songs_list_pager_screen;
		songListPagerEnt.res_id_vwpgrSongs = R.id.vwpgrSongs;
		songListPagerEnt.res_id_txtvwPageIndicator = R.id.txtvwPageIndicator;
		songListPagerEnt.res_id_imgvwLeftArrow = R.id.imgvwLeftArrow;
		songListPagerEnt.res_id_imgvwRightArrow = R.id.imgvwRightArrow;
		songListPagerEnt.Search_Required = true;
		// This id names a view in base_screen, the layout BaseAct uses, not in the pager screen.
		songListPagerEnt.res_id_imgvwSearchIcon = R.id.imgvwSearchIcon;
		songListPagerEnt.res_layout_songs_pager_item = R.layout.songs_pager_item;
		songListPagerEnt.res_id_rclvwSongs = R.id.rclvwSongs;
		// Each page holds single_list_size songs, so this value must stay above 0.
		songListPagerEnt.single_list_size = 10;
		SongListPagerFragment.initFragment(songListPagerEnt);
	}

	public void setAboutUsFragment(Context context) {
		AboutUsFragment.initFragment(context.getString(R.string.about_us_text));
	}

	public void setSearchActivity(Context context) {
		SearchAct.initActivity(context.getString(R.string.search_hint));
	}

	public void setAppConstants(Context context) {
		// The default unit id from resources; openHome later saves the catalogue's id, when it has
		// one, in preferences under AppConstants.ADMOB_INTERSTITIAL_ID.
		AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID = context.getString(R.string.admob_interstitial_ad_unit_id);
	}

	public void setUserRegEntity(Context context) {
		// Nothing in the code defines a user-registration entity, so there is nothing to set.
	}

	/** The song row shared by the song pages and the favourites list. */
	private static void setSongItem(Context context, SongItemEnt songItemEnt) {
		// All five optional flags are set true below, so SongItemsAdapter looks up and wires each
		// of these ids, and each must exist in song_list_item. Show_Play_After_Download and
		// bShowAlbumName stay false, so play shows before a download and the subtitle is the
		// artist.
		songItemEnt.res_layout_song_list_item = R.layout.song_list_item;
		songItemEnt.res_id_txtvwSongTitle = R.id.txtvwRowTitle;
		songItemEnt.res_id_txtvwSongArtist = R.id.txtvwRowArtist;
		songItemEnt.res_id_progBarDownload = R.id.progBarRowDownload;
		songItemEnt.res_id_imgvwSongPlayPause = R.id.imgvwRowPlayPause;
		songItemEnt.res_id_imgvwSongDownload = R.id.imgvwRowDownload;
		songItemEnt.res_id_imgvwDownloadCancel = R.id.imgvwRowCancel;
		songItemEnt.res_id_imgvwRingtone = R.id.imgvwRowRingtone;
		songItemEnt.res_id_imgvwSongFavourite = R.id.imgvwRowFavourite;
		songItemEnt.res_id_imgvwSongShare = R.id.imgvwRowShare;
		// getColor gives the ARGB value that SongItemsAdapter passes straight to setTextColor.
		songItemEnt.res_color_item_normal = context.getResources().getColor(R.color.item_normal);
		songItemEnt.res_color_item_highlight = context.getResources().getColor(R.color.item_highlight);
		songItemEnt.res_drawable_list_play = R.drawable.ic_list_play;
		songItemEnt.res_drawable_favourite_normal = R.drawable.ic_fav_normal;
		songItemEnt.res_drawable_favourite_selected = R.drawable.ic_fav_selected;
		songItemEnt.Item_Play_Pause_Required = true;
		songItemEnt.Item_Download_Required = true;
		songItemEnt.Item_Favourite_Required = true;
		songItemEnt.Item_Ringtone_Required = true;
		songItemEnt.Item_Share_Required = true;
	}
}
