/*
 * Filters a song list by title as the user types and returns the chosen match to the caller.
 * initActivity sets a hint that all later instances share, so call it before the screen starts.
 * onCreate builds the layout in code and lists every titled song, and each keystroke reruns
 * showMatches, which keeps alFound and the adapter row for row in step. Because a tap returns the
 * row index together with alFound, the caller must index the returned list, not its own.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/**
 * Searches the song titles of the list it is handed (the "com.brabelor.musiclib.SONG_LIST" extra,
 * or alAudioCls for large lists). Choosing a song finishes with the song's index as the result
 * code and the list under "com.brabelor.musiclib.SONG_LIST".
 */
public class SearchAct extends Activity {
	/**
	 * Fallback source when the intent carries no list; onCreate is the only place that reads it.
	 */
	public static ArrayList<AudioCls> alAudioCls;
	/**
	 * Static, so one hint set by initActivity applies to every later SearchAct until it is changed
	 * again.
	 */
	private static String strSearchHint;

	private ArrayList<AudioCls> alAudio;
	/**
	 * Holds the songs behind the visible rows in the same order, so a tapped row's position
	 * indexes it directly.
	 */
	private final ArrayList<AudioCls> alFound = new ArrayList<AudioCls>();
	private ArrayAdapter<String> adapter;

	public static void initActivity(String searchHint) {
		strSearchHint = searchHint;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		alAudio = getIntent().getParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST");
		// Sources in order of precedence: the intent extra, then alAudioCls, then an empty list,
		// so showMatches never iterates over null.
		if (alAudio == null) {
			alAudio = alAudioCls != null ? alAudioCls : new ArrayList<AudioCls>();
		}

		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		EditText edtxtSearch = new EditText(this);
		edtxtSearch.setHint(strSearchHint);
		edtxtSearch.setSingleLine();
		ListView lstvwSongs = new ListView(this);
		layout.addView(edtxtSearch);
		layout.addView(lstvwSongs);
		setContentView(layout);

		adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		lstvwSongs.setAdapter(adapter);
		// An empty query matches every title because contains("") is true, so the screen opens
		// listing all songs that have a title.
		showMatches("");
		edtxtSearch.addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			public void onTextChanged(CharSequence s, int start, int before, int count) {
				showMatches(s.toString());
			}

			public void afterTextChanged(Editable s) {
			}
		});
		lstvwSongs.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent data = new Intent();
				// alFound is the filtered list at the moment of the tap, so the result index
				// refers to it; e.g. with query "lo" over [Hello, Yellow, Blue] the list is
				// [Hello, Yellow], and tapping Yellow returns 1.
				data.putParcelableArrayListExtra("com.brabelor.musiclib.SONG_LIST", alFound);
				setResult(position, data);
				finish();
			}
		});
	}

	private void showMatches(String text) {
		// The query is trimmed and lower-cased, and each title is lower-cased too, so "LO "
		// matches Hello.
		String query = text.trim().toLowerCase();
		// Both are cleared together and filled in the same loop to keep their indexes aligned;
		// songs with a null title are left out of both.
		alFound.clear();
		adapter.clear();
		for (AudioCls audio : alAudio) {
			if (audio.getStrTitle() != null && audio.getStrTitle().toLowerCase().contains(query)) {
				alFound.add(audio);
				adapter.add(audio.getStrTitle());
			}
		}
	}
}
