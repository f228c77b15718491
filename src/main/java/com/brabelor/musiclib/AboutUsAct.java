package com.brabelor.musiclib;

import android.app.Activity;

/** The about screen of the first player generation, named by the home menu. */
public class AboutUsAct extends Activity {
}
