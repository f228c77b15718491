package com.brabelor.musiclib.v2.entity;

/**
 * Configuration of BaseAct (and the icons FullPlayerAct borrows): layout and view ids, drawables,
 * the ARGB action bar colour, feature flags and share/billing texts. Installed with
 * BaseAct.initBaseEnt.
 */
public class BaseEnt {

	public int res_layout_base_screen, res_id_toolbar, res_id_frmlayMainLayout, action_bar_color;
	public int res_id_txtvwSongTitle, res_id_imgvwPlayPause, res_id_seekbar, res_id_imgvwPrev, res_id_imgvwNext,
			res_id_imgvwDownload, res_id_iv_open_player, res_id_txtvwHeaderTitle, res_id_txtvwCurrTime,
			res_id_txtvwTotalTime, res_id_imgvwRepeat, res_id_imgvwIABAdsFree, res_id_imgvwShare, res_id_adview;
	public int res_drawable_playIcon, res_drawable_pauseIcon, res_drawable_repeatOff, res_drawable_repeatOne,
			res_drawable_repeatAll;
	/** -1 = no icon on the options menu. */
	public int res_drawable_menu_icon;

	public boolean More_Apps_Corousel_Required;
	public int res_id_rclvwMoreApps, res_id_relativelayoutMoreappsbtn;
	/** Row of the more-apps carousel (MoreAppsRVListAdapter). */
	public int res_layout_more_apps_item, res_id_txtvwMoreAppName;

	public boolean Open_Full_Screen_Player_Icon_Required, Full_Screen_Player_Required, Share_Required,
			Song_Repeat_Required, Song_Notification_Required, Exit_From_Here,
			showAdOnNextBtnClicked, showAdOnPrevBtnClicked;

	public boolean IN_APP_PURCHASE_REQUIRED;
	public String IN_APP_PURCHASE_BASE_64_KEY, IN_APP_PURCHASE_PRODUCT_ID;

	public boolean Admob_Banner_Required, ChildDirectedTreatment_Required, ChildDirectedTreatment_Flag;

	public String EXTRA_SUBJECT, EXTRA_TEXT, EXTRA_TITLE, BITLY_LINK, CHOOSER_TITLE;

	public NotificationEnt notificationEnt = new NotificationEnt();

	public BaseEnt() {
	}

	/** The "now playing" notification. */
	public static class NotificationEnt {
		/** Flattened ComponentName of the activity the notification opens, e.g. "pkg/.HomeAct". */
		public String HomeActClass;
		public int Small_Icon_Res_ID;
		public String Content_Title;

		public NotificationEnt() {
		}
	}
}
