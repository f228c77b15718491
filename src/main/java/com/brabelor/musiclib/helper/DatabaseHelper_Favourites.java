/*
 * Stores favourite songs in a one-table SQLite database whose primary key is the stream link, so
 * the same link can never be stored twice. addSong checks a size cap before it inserts. getSong
 * and getAllSongs both read through the private query helper, which orders rows by rowid. Only
 * link, title, album and artist are saved, so every other AudioCls field comes back unset.
 */
package com.brabelor.musiclib.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;

import java.util.ArrayList;

/**
 * The favourite songs, keyed by their stream link, in insertion order.
 */
public class DatabaseHelper_Favourites extends SQLiteOpenHelper {

	private static final String TABLE = "favourites";
	/**
	 * The column order here fixes the cursor indexes 0 to 3 that query reads.
	 */
	private static final String[] COLUMNS = {"slink", "title", "album", "artist"};

	public DatabaseHelper_Favourites(Context context) {
		// Database version 1; onUpgrade is empty, so raising this number alone leaves an existing
		// table as it is.
		super(context, "favourites.db", null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE + " (slink TEXT PRIMARY KEY, title TEXT, album TEXT, artist TEXT)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/** Returns the stored song with this link, or null. */
	public AudioCls getSong(String sLink) {
		ArrayList<AudioCls> list = query("slink = ?", new String[]{sLink});
		return list.isEmpty() ? null : list.get(0);
	}

	/** False when the song is already stored or the list holds AppConstants.iFavSongsLimit songs. */
	public boolean addSong(AudioCls audio) {
		SQLiteDatabase db = getWritableDatabase();
		// The count is checked before the insert, so once the cap is reached even a new link is
		// refused; e.g. if the limit were 50 and 50 rows were stored, addSong would return false
		// without touching the table.
		if (DatabaseUtils.queryNumEntries(db, TABLE) >= AppConstants.iFavSongsLimit)
			return false;
		ContentValues values = new ContentValues();
		values.put("slink", audio.getStrSLink());
		values.put("title", audio.getStrTitle());
		values.put("album", audio.getStrAlbum());
		values.put("artist", audio.getStrArtist());
		// insert returns -1 on failure, for example when the link is already stored and the
		// primary key clashes; that becomes false here.
		return db.insert(TABLE, null, values) != -1;
	}

	public boolean deleteSong(AudioCls audio) {
		// Deletes by link only; returns true when a row was removed and false when the link was
		// not stored.
		return getWritableDatabase().delete(TABLE, "slink = ?", new String[]{audio.getStrSLink()}) > 0;
	}

	public ArrayList<AudioCls> getAllSongs() {
		return query(null, null);
	}

	private ArrayList<AudioCls> query(String selection, String[] args) {
		ArrayList<AudioCls> list = new ArrayList<AudioCls>();
		// Null selection and args select every row; ordering by rowid returns rows in the order
		// they were added.
		Cursor c = getReadableDatabase().query(TABLE, COLUMNS, selection, args, null, null, "rowid");
		while (c.moveToNext()) {
			AudioCls audio = new AudioCls();
			audio.setStrSLink(c.getString(0));
			audio.setStrTitle(c.getString(1));
			audio.setStrAlbum(c.getString(2));
			audio.setStrArtist(c.getString(3));
			list.add(audio);
		}
		c.close();
		return list;
	}
}
