/*
 * Holds app-wide constants: preference and intent keys, user-facing messages, ad and feature
 * flags, numeric limits, broadcast action names and result codes. Fields without final are shared
 * static state that any code in the process may overwrite at runtime. Utilities reads
 * NetworkNotAvailable and DialogTitle for its toasts and dialogs, and the wallpaper adapter passes
 * NetworkNotAvailable to Utilities.showDialog when a download is clicked offline.
 */
package com.brabelor.musiclib.utilities;

public class AppConstants {

	/**
	 * Keys naming each ad slot; each value is the same text as its role.
	 */
	public static final String strBannerAdMobId = "BANNER_ADMOB";
	public static final String strBannerFBId = "BANNER_FB";
	public static final String strInterstitialsAdMobId = "INTERSTITIALS_ADMOB";
	public static final String strInterstitialsAdFBId = "INTERSTITIALS_FB";
	public static final String strNativeAdMobId = "NATIVE_ADMOB";

	/**
	 * Null until assigned at runtime.
	 */
	public static String ADMOB_BANNER_AD_UNIT_ID;
	public static String ADMOB_INTERSTITIAL_AD_UNIT_ID;

	public static final String ADS_COUNT_INTERSTITIAL = "ADS_COUNT_INTERSTITIAL";

	public static String IN_APP_PURCHASE_PRODUCT_ID = "admob_ads_free_product";
	/**
	 * Base server address, ending with a slash.
	 */
	public static String strSeverLink = "http://uat.musicapp.example/";
	/**
	 * These start empty and keep that value until some code assigns them.
	 */
	public static String twitter_consumer_key = "";
	public static String twitter_secret_key = "";
	public static String CALLBACK_URL = "";
	public static String Flurry_Key = "";
	public static String Flurry_Key_Tablet = "";
	public static String Google_Analytics_ID = "";
	public static String App_Playstore_Link_twitter = "";
	public static String Facebook_App_ID = "";
	public static String ApplicationProductCode = "";
	/**
	 * Text for both the offline toast in Utilities and the offline dialog from the wallpaper
	 * download button.
	 */
	public static String NetworkNotAvailable = "Internet connection not available";
	public static String ADMOB_BANNER_ID = "ADMOB_BANNER_ID";
	public static String ADMOB_INTERSTITIAL_ID = "ADMOB_INTERSTITIAL_ID";

	public static final String OPEN_PLAYER = "OPEN_PLAYER";
	public static final String SONG_TITLE = "SONG_TITLE";
	public static final String PLAY_SONG_NUMBER = "PLAY_SONG_NUMBER";

	public static final String TOKEN_REGISTRATION_TIME = "TOKEN_REGISTRATION_TIME";

	public static String RADIOMSG = "Now, Enjoy all time favourite Bhakti Songs on Non Stop Radio.";
	public static String ServerErrorMessage = "Server not responding, Please try later.";
	public static String DataNotAvailable = "Data not available, Please try later.";
	public static String SongsNotAvailable = "Current playlist is empty. Please select song from the list to play.";
	public static String SDCardNotAvailable = "SD Card is not mounted, Please try later.";
	public static String FavouritesNotAvailable = "Favourites List is Empty";
	public static String EntityNotAvailable = "Please Exit and re-open the App.";
	/**
	 * Used as the title by showAlertDialog, showDialog and showFinishingDialog in Utilities.
	 */
	public static String DialogTitle = "Info";
	public static int iFavSongsLimit = 50;
	public static int iAdsAfterTimeLimit = 60;
	public static int iAdsAfterClickCount = 4;

	public static String strNonStopRadio = "";
	public static String Radio = "Radio is playing, Please turn off the Radio.";
	/**
	 * All four ad flags start false, so no ad type counts as active until code sets one.
	 */
	public static boolean bFBBannerActive = false;
	public static boolean bFBInterstitialsActive = false;
	public static boolean bAdMobBannerActive = false;
	public static boolean bAdMobInterstitialsrActive = false;
	/**
	 * Broadcast action names qualified with the package name, which keeps them distinct from other
	 * apps' actions.
	 */
	public static final String EVENT_SONG_COMPLETED = "com.brabelor.musiclib.v2.EVENT_SONG_COMPLETED";
	public static final String EVENT_SONG_ON_PREPARED = "com.brabelor.musiclib.v2.EVENT_SONG_ON_PREPARED";
/**For Wallpaper */
    public static final String WALLPAPER_LIST= "WALLPAPER_LIST";
    /**
     * Keys for the wallpaper popup's stored state.
     */
    public static final String WALLPAPER_POPUP_DISABLED="WALLPAPER_POPUP_DISABLED";
    public static final String WALLPAPER_POPUP_DISABLE_DIALOG="WALLPAPER_POPUP_DISABLE_DIALOG";
    public static int WALLPAPER_POPUP_REPEAT_TIME = 60;
    public static int WALLPAPER_POPUP_PAGE_SWIPE_TIME = 7;
    public static final String WALLPAPER_POPUP_INDEX="WALLPAPER_POPUP_INDEX";

	public static boolean isCampgionAd =false;
	public static String ADMOB_CAMPGION_AD_UNIT_ID;
	public static String ADMOB_CAMPGION_PREFERENCE_STRING ="ADMOB_CAMPGION_PREFERENCE_STRING";//Preference string for whether campgion is on or off
	/**
	 * Error_Code starts at 0 and bCreditVidya at null until assigned.
	 */
	public static int Error_Code;
	public static String bCreditVidya =	null;

	public static final String SONG_POSITION= "SONG_POSITION";

	/**
	 * Five distinct consecutive codes, 101 to 105, so a receiver can tell each control action
	 * apart.
	 */
	public static final int RESULT_PLAY_PAUSE_CLICKED=101;
	public static final int RESULT_PREVIOUS_CLICKED=102;
	public static final int RESULT_NEXT_CLICKED=103;
	public static final int RESULT_DOWNLOAD_CLICKED=104;
	public static final int RESULT_SHOW_INTERSTITIAL=105;

}
