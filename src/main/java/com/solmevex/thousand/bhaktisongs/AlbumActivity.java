/*
 * Shows the albums of one category in a grid and opens the song list for the album the user taps.
 * onCreate reads a category code and two parcelable lists, albums and songs, from the launching
 * intent, then setupViews wires the grid. On a tap, the albums are filtered by the category's name
 * and the songs of the chosen album, matched by title, are sent to SongListAct. onStart and onStop
 * report the screen to analytics, and showFullScreenAd loads an interstitial ad and shows it once
 * it has loaded.
 */
package com.solmevex.thousand.bhaktisongs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.solmevex.thousand.bhaktisongs.helper.AlbumGridAdapter;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.SongListAct;
import com.brabelor.musiclib.template.AlbumCls;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class AlbumActivity extends Activity {

	GridView grdvwAlbums;

	AlbumGridAdapter mAlbumGridAdapter;

	/**
	 * Starts empty and is replaced by the album list from the intent; alAudio below is handled the
	 * same way with the song list.
	 */
	ArrayList<AlbumCls> alAlbums = new ArrayList<AlbumCls>();
	/**
	 * -1 means no category was given, and onCreate calls finish for it; only 0 and 1 map to a
	 * category name.
	 */
	int CATEGORY = -1;
	Utilities utilities;
	private Context context;
	private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_albums);

		context = this;
		utilities = new Utilities(context);

		Bundle b = getIntent().getExtras();
		Intent intent = getIntent();
		if (b != null) {
			// Falls back to -1 when the extra is absent, which sends the activity down the finish
			// path.
			CATEGORY = b.getInt("CATEGORY", -1);

			if (CATEGORY == -1)
				finish();

			// Both lists are required; if either extra is missing, a toast is shown and the
			// activity finishes.
			if (intent.hasExtra("com.brabelor.musiclib.ALBUM_LIST")
					&& intent.hasExtra("com.brabelor.musiclib.SONG_LIST")) {
				alAlbums = getIntent().getParcelableArrayListExtra(
						"com.brabelor.musiclib.ALBUM_LIST");
				alAudio = getIntent().getParcelableArrayListExtra(
						"com.brabelor.musiclib.SONG_LIST");

				// Present but empty lists get a finishing dialog from Utilities instead of the
				// toast.
				if (alAlbums.size() == 0 || alAudio.size() == 0) {
					utilities.showFinishingDialog(
							AppConstants.DataNotAvailable, this);
				}
			} else {
				Toast.makeText(context, AppConstants.DataNotAvailable,
						Toast.LENGTH_LONG).show();
				finish();
			}
		} else {
			Toast.makeText(context, AppConstants.DataNotAvailable,
					Toast.LENGTH_LONG).show();
			finish();
		}

		setupViews();
	}

	/**
	 * Turns the category code into the name that album categories are compared with: 0 gives
	 * "Latest", 1 gives "Popular", and any other code gives an empty string.
	 */
	private String getCategoryName(int cat) {
		String string = "";
		if (cat == 0) {
			string = "Latest";
		}
		if (cat == 1) {
			string = "Popular";
		}
		return string;
	}

	/**
	 * Keeps the albums whose category equals the name, ignoring case, in their original order; for
	 * example, "latest" matches an album whose category is "LATEST".
	 */
	private ArrayList<AlbumCls> getAlbumData(String category) {
		ArrayList<AlbumCls> temp = new ArrayList<AlbumCls>();
		for (AlbumCls albumCls : alAlbums) {
			if (category.equalsIgnoreCase(albumCls.getStrCategory())) {
				temp.add(albumCls);
			}
		}
		return temp;
	}

	private void setupViews() {
		grdvwAlbums = (GridView) findViewById(R.id.xgrdvwAlbums);
		grdvwAlbums.setAdapter(mAlbumGridAdapter);

		grdvwAlbums.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The filtered list is rebuilt on each tap, and position indexes into it, so the
				// grid must show albums in the same order that getAlbumData returns them.
				ArrayList<AlbumCls> temp = getAlbumData(getCategoryName(CATEGORY));
				Intent intent = new Intent(context, SongListAct.class);
				intent.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST",
						getAudioList(temp.get(position).getStrTitle()));
				intent.putExtra("LIST_ARTIST_ID", temp.get(position).getiId());
				// The count is taken from the full album list, not from the filtered one.
				intent.putExtra("NUM_OF_ARTIST",
						alAlbums.size());
				intent.putExtra("BASE_ARTIST_ID",
						BaseAct.BASE_ARTIST_ID);
				// Sets the header on SongListAct's static entity before the start, but only if
				// that entity already exists.
				if (SongListAct.songListEntity != null)
					SongListAct.songListEntity.headerText = ""
							+ temp.get(position).getStrTitle();
				// Brings an existing SongListAct to the front rather than stacking a new copy of
				// it.
				intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				context.startActivity(intent);
			}
		});
	}

	/**
	 * Collects the songs whose album name equals the given title, ignoring case.
	 */
	protected ArrayList<AudioCls> getAudioList(String album) {
		ArrayList<AudioCls> temp = new ArrayList<AudioCls>();
		for (AudioCls audioCls : alAudio) {
			if (album.equalsIgnoreCase(audioCls.getStrAlbum())) {
				temp.add(audioCls);
			}
		}
		return temp;
	}

	public void showFullScreenAd() {
		try {

			// Each call builds a new interstitial and replaces the one in the field.
			interstitial = new InterstitialAd(this);
			// Insert the Ad Unit ID
			interstitial.setAdUnitId(AppConstants.ADMOB_INTERSTITIAL_AD_UNIT_ID);

			// Request for Ads
			AdRequest adRequest = new AdRequest.Builder().build();

			// Load ads into Interstitial Ads
			interstitial.loadAd(adRequest);

			// Prepare an Interstitial Ad Listener
			interstitial.setAdListener(new AdListener() {
				// The ad is shown only once loading completes; a failed load only calls super, so
				// nothing is shown.
				public void onAdLoaded() {
					interstitial.show();
				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					super.onAdFailedToLoad(errorCode);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends one analytics event through EasyTracker; value may be null when no number applies.
	 */
	public void TrackEvent(String category, String action, String label,
			Long value) {

		EasyTracker easyTracker = EasyTracker.getInstance(this);
		easyTracker.send(MapBuilder.createEvent(category, action, label, value)
				.build());

	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			// Paired with activityStop in onStop so that analytics sees when the screen starts and
			// stops.
			EasyTracker.getInstance(this).activityStart(this);
			GoogleAnalytics.getInstance(this).getTracker(
					AppConstants.Google_Analytics_ID);
			// The event category is the class name followed by " screen".
			TrackEvent(this.getClass().getName() + " screen", "Screen viewed",
					"App Start", null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		EasyTracker.getInstance(this).activityStop(this);
	}
}
