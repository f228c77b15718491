/*
 * Checks the favourites table through the Robolectric application. A song is keyed by its link:
 * adding an existing link is refused, and so is any add beyond AppConstants.iFavSongsLimit.
 * getSong gives null for an absent link, getAllSongs returns rows in insertion order, and deleting
 * a missing link returns false.
 */
package com.brabelor.musiclib.helper;

import static org.junit.Assert.*;

import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelper_FavouritesTest {

	private final DatabaseHelper_Favourites db = new DatabaseHelper_Favourites(RuntimeEnvironment.getApplication());

	/**
	 * Builds a song with only link, title, album and artist set; everything else is left at its
	 * default.
	 */
	private static AudioCls song(String link, String title) {
		AudioCls a = new AudioCls();
		a.setStrSLink(link);
		a.setStrTitle(title);
		a.setStrAlbum("Album");
		a.setStrArtist("Artist");
		return a;
	}

	@Test
	public void addFindListDelete() {
		assertNull(db.getSong("http://a/1.mp3"));
		// The apostrophe in the title checks that quoting survives the write and the read.
		assertTrue(db.addSong(song("http://a/1.mp3", "Shiva's Song")));
		assertTrue(db.addSong(song("http://a/2.mp3", "Two")));
		// Same link with another title is refused, so the link alone identifies a favourite.
		assertFalse(db.addSong(song("http://a/1.mp3", "Again")));

		AudioCls found = db.getSong("http://a/1.mp3");
		assertEquals("Shiva's Song", found.getStrTitle());
		assertEquals("Album", found.getStrAlbum());
		assertEquals("Artist", found.getStrArtist());
		assertEquals("http://a/1.mp3", found.getStrSLink());

		ArrayList<AudioCls> all = db.getAllSongs();
		assertEquals(2, all.size());
		assertEquals("Two", all.get(1).getStrTitle());

		// The song passed has a null title, so deletion matches on the link only; the second call
		// finds nothing and returns false.
		assertTrue(db.deleteSong(song("http://a/1.mp3", null)));
		assertFalse(db.deleteSong(song("http://a/1.mp3", null)));
		assertNull(db.getSong("http://a/1.mp3"));
		assertEquals(1, db.getAllSongs().size());
	}

	@Test
	public void addRefusedAtLimit() {
		// Fills the table to exactly the limit, every add accepted, so the next one is the first
		// refused and the count stays at the limit.
		for (int i = 0; i < AppConstants.iFavSongsLimit; i++)
			assertTrue(db.addSong(song("http://a/" + i, "T" + i)));
		assertFalse(db.addSong(song("http://a/x", "X")));
		assertEquals(AppConstants.iFavSongsLimit, db.getAllSongs().size());
	}
}
