package com.brabelor.musiclib;

import android.app.Activity;

import com.brabelor.musiclib.template.AudioCls;

import java.util.ArrayList;

/** The single song-list screen of the first player generation; only its shared state is used. */
public class SongListAct extends Activity {
	public static final String[] Options_Items = { "Play", "Download", "Share" };
	public static ArrayList<AudioCls> alAudio;
	public static SongListEntity songListEntity;

	public static class SongListEntity {
		public String headerText;
	}
}
