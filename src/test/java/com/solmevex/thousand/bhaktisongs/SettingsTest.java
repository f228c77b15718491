/*
 * Robolectric tests of SettingsAct. Streaming-quality and song-option choices are shown on their
 * rows and saved to the default shared preferences. The share-app row opens a chooser with the
 * share text, and the banner appears once the looper idles. A saved quality that is no longer
 * offered leaves its label empty.
 */
package com.solmevex.thousand.bhaktisongs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.brabelor.musiclib.template.MoreAppsCls;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Test
	public void settingsSavesAndShowsChoicesSharesAndShowsBanner() {
		HomeAct home = AppStart.home();
		// The intent of HomeAct's menu listener, SettingsAct's only starter (BaseAct's Settings item
		// opens its own quality dialog); its more-apps list comes from ParserCls, none here.
		Intent intent = new Intent(home, SettingsAct.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		// An empty list under this key gives the screen no more-apps entries.
		intent.putParcelableArrayListExtra("com.brabelor.musiclib.MORE_APPS_LIST", new ArrayList<MoreAppsCls>());
		SettingsAct settings = Robolectric.buildActivity(SettingsAct.class, intent).setup().get();
		TextView quality = settings.findViewById(R.id.xtxtvwStreamingQuality);
		TextView options = settings.findViewById(R.id.xtxtvwSongOptions);
		// With nothing saved, quality reads "2G/EDGE" and song options read empty.
		assertEquals("2G/EDGE", quality.getText().toString());
		assertEquals("", options.getText().toString());

		settings.findViewById(R.id.xlinlayStreamingQuality).performClick();
		// Item 1 of the quality dialog is "3G/Wi-Fi", and that label text itself is what gets
		// saved.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("3G/Wi-Fi", quality.getText().toString());
		assertEquals("3G/Wi-Fi", PreferenceManager.getDefaultSharedPreferences(settings)
				.getString("com.brabelor.musiclib.STREAMING_QUALITY", null));

		settings.findViewById(R.id.xlinlaySongOptions).performClick();
		// Item 2 of the options dialog is "Share", and the index 2 is what gets stored as an int.
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		assertEquals("Share", options.getText().toString());
		assertEquals(2, PreferenceManager.getDefaultSharedPreferences(settings)
				.getInt("com.brabelor.musiclib.SONG_OPTIONS", -1));

		settings.findViewById(R.id.xlinlayShareApp).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The text differs from the player's share text: one newline instead of two, and a
		// trailing space.
		assertEquals("Check out amazing 'Bhakti Songs' app by Bhakti Songs Team at Google Play Store \n"
				+ "http://get.bhaktisongs.example/app ", share.getStringExtra(Intent.EXTRA_TEXT));

		// The banner loads through posted work, so it is checked only after the main looper idles.
		shadowOf(Looper.getMainLooper()).idle();
		TextView banner = settings.findViewById(R.id.xadView);
		assertEquals(View.VISIBLE, banner.getVisibility());
		assertEquals("Ad", banner.getText().toString());
	}

	@Test
	public void savedQualityNoLongerOfferedShowsNoLabel() {
		// commit writes synchronously, so the value is in place before the activity reads it on
		// create; "LOW" matches no offered label, so the row shows nothing.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("com.brabelor.musiclib.STREAMING_QUALITY", "LOW").commit();
		SettingsAct settings = Robolectric.buildActivity(SettingsAct.class).setup().get();
		assertEquals("", ((TextView) settings.findViewById(R.id.xtxtvwStreamingQuality)).getText().toString());
	}
}
