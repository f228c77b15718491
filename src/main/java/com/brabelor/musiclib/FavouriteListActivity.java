package com.brabelor.musiclib;

import android.app.Activity;

/** The favourites screen of the first player generation, named by the home menu. */
public class FavouriteListActivity extends Activity {
	/** 1 while the favourites list is the source of playback, 0 for a song list. */
	public static int FAVOURITE_LIST_ID;
}
