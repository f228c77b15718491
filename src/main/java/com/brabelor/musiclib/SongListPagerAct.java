package com.brabelor.musiclib;

import android.app.Activity;

/** The paged song-list screen of the first player generation, named by the home menu. */
public class SongListPagerAct extends Activity {
}
