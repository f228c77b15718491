/*
 * Settings screen that lets the user choose a streaming quality and a song option, shares the app,
 * and lists other apps. Both choices live in the default SharedPreferences: quality as the
 * option's text under STREAMING_QUALITY, which is mapped back to its index when read, and the song
 * option as an int index under SONG_OPTIONS. Each dialog saves the choice and then refreshes its
 * label from the stored value. The list of other apps comes from an intent extra, and tapping an
 * entry opens its link.
 */
package com.solmevex.thousand.bhaktisongs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.solmevex.thousand.bhaktisongs.helper.MoreAppsAdapter;
import com.brabelor.musiclib.BaseActivity;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.utilities.MyLog;

import java.util.ArrayList;

public class SettingsAct extends Activity {

	Context context;
	final String TAG = "SettingsAct";
	TextView txtvwStreamingQuality, txtvwSongOptions;
	LinearLayout linlayStreamingQuality, linlaySongOptions, linlayShareApp;
	ListView lstvwMoreApps;
	/**
	 * Stays empty unless the launching intent carries the more-apps extra.
	 */
	ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();

	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_screen);
		context = this;

		Intent intent = getIntent();
		if (intent.hasExtra("com.brabelor.musiclib.MORE_APPS_LIST")) {
			alMoreApps = intent
					.getParcelableArrayListExtra("com.brabelor.musiclib.MORE_APPS_LIST");
			// Both branches log the same message, so the size is logged whether or not the list is
			// empty.
			if (alMoreApps.size() > 0) {
				MyLog.d(TAG, "========== arraylist size = "
						+ alMoreApps.size());
			} else {
				MyLog.d(TAG, "========== arraylist size = "
						+ alMoreApps.size());
			}
		}

		initViews();
	}

	private void initViews() {
		txtvwStreamingQuality = (TextView) findViewById(R.id.xtxtvwStreamingQuality);
		txtvwSongOptions = (TextView) findViewById(R.id.xtxtvwSongOptions);
		linlayStreamingQuality = (LinearLayout) findViewById(R.id.xlinlayStreamingQuality);
		linlaySongOptions = (LinearLayout) findViewById(R.id.xlinlaySongOptions);
		linlayShareApp = (LinearLayout) findViewById(R.id.xlinlayShareApp);
		lstvwMoreApps = (ListView) findViewById(R.id.xlstvwMoreApps);
		mAdView = (AdView) findViewById(R.id.xadView);
		linlayStreamingQuality.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				showStreamingQualityOptionsDialog();
			}
		});
		
		linlaySongOptions.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				showSongOptionsDialog();
			}
		});
		
		// -1 means the stored text matches no option, so the label keeps its layout text; any
		// other value is used as an index into the options array.
		if (getStreamingQualitySaved() != -1)
			txtvwStreamingQuality
					.setText(BaseActivity.StreamingQualityOptionsItems[getStreamingQualitySaved()]);
		// getSongPreferences returns -1 when nothing has been stored yet.
		if (getSongPreferences() != -1)
			txtvwSongOptions.setText(SongListAct.Options_Items[getSongPreferences()]);

		MoreAppsAdapter adapter = new MoreAppsAdapter(alMoreApps, this);
		lstvwMoreApps.setAdapter(adapter);
		// INVISIBLE hides the list but keeps its space in the layout, unlike GONE.
		lstvwMoreApps.setVisibility(View.INVISIBLE);
		lstvwMoreApps.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Opens the app's link with ACTION_VIEW, so the system picks the app that handles
				// that URI.
				MoreAppsCls item = alMoreApps.get(position);

				String url = item.getStrAppLink();
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(url));
				startActivity(i);
			}
		});

		linlayShareApp.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				createShareIntent();

			}
		});

		setupAdMob();
	}

	private void setupAdMob() {
		try {
			// Marks the emulator as a test device for this ad request; any exception is printed
			// and the screen goes on without the ad.
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR).build();
			mAdView.loadAd(adRequest);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists SongListAct.Options_Items; the tapped index is what gets stored.
	 */
	public void showSongOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Song Options");
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this,
				android.R.layout.select_dialog_item);
		for (String string : SongListAct.Options_Items) {
			arrayAdapter.add(string);
		}

		builder.setAdapter(arrayAdapter, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialog.cancel();
				
				// Saves before reading back; commit writes synchronously, so the label shows the
				// value just stored.
				saveSongPreferences(which);
				
				if (getSongPreferences() != -1)
					txtvwSongOptions.setText(SongListAct.Options_Items[getSongPreferences()]);
			}
		});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.show();
	}
	
	/**
	 * Stores the option index; commit blocks until it is written, and errors are printed and
	 * ignored.
	 */
	private void saveSongPreferences(int opt) {
		try {
			SharedPreferences selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = selectPreferences.edit();
			prefsEditor.putInt("com.brabelor.musiclib.SONG_OPTIONS", opt);
			prefsEditor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	protected void showStreamingQualityOptionsDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Audio Quality Options");

		// Preselects the saved index; -1 leaves no item checked.
		builder.setSingleChoiceItems(BaseActivity.StreamingQualityOptionsItems,
				getStreamingQualitySaved(), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// The option is saved before the dialog closes.
						onStreamingQualityOptionClicked(which);
						dialog.dismiss();
						dialog.cancel();
					}
				});

		builder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						dialog.cancel();
					}
				});
		builder.show();
	}

	private int getSongPreferences(){
		int opt = -1;
		try {
			SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
			// Returns -1 when no option was ever stored or when reading fails.
			opt = pref.getInt("com.brabelor.musiclib.SONG_OPTIONS", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return opt;
	}
	
	/**
	 * Looks up the saved quality text in the options, ignoring case. With nothing stored, the
	 * default is the first option, so the result is 0. Text that matches no option, for example
	 * after the options change, gives -1.
	 */
	private int getStreamingQualitySaved() {
		SharedPreferences selectPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		String qlty = selectPreferences.getString(
				"com.brabelor.musiclib.STREAMING_QUALITY",
				BaseActivity.StreamingQualityOptionsItems[0]);
		int i = 0;
		for (String quality : BaseActivity.StreamingQualityOptionsItems) {
			if (quality.equalsIgnoreCase(qlty))
				return i;
			i++;
		}
		return -1;
	}

	private void saveStreamingQuality(String quality) {

		try {
			SharedPreferences selectPreferences = PreferenceManager
					.getDefaultSharedPreferences(this);
			SharedPreferences.Editor prefsEditor = selectPreferences.edit();
			prefsEditor.putString("com.brabelor.musiclib.STREAMING_QUALITY", quality);
			prefsEditor.commit();
			// The label is set straight from the saved text rather than read back from
			// preferences.
			txtvwStreamingQuality.setText(quality);

			Toast toast = Toast
					.makeText(
							this,
							"Please exit and re-open the app to apply new settings",
							Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only indices 0 to 2 are saved; any other index is ignored even if the options array is
	 * longer.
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
	 * Builds a plain-text message from the app name, client name and link in string resources,
	 * then lets the user pick the app to send it through.
	 */
	public void createShareIntent() {
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, context.getResources()
				.getString(R.string.app_name));
		sharingIntent.putExtra(
				Intent.EXTRA_TEXT,
				"Check out amazing '"
						+ context.getResources().getString(R.string.app_name)
						+ "' app by "
						+ context.getResources().getString(
								R.string.client_name) + " at Google Play Store \n"
						+ context.getResources().getString(R.string.bitly_link)
						+ " ");
		sharingIntent.putExtra(Intent.EXTRA_TITLE, context.getResources()
				.getString(R.string.app_name));
		sharingIntent.setType("text/plain");
		startActivity(Intent.createChooser(sharingIntent, "Share via..."));
	}

}
