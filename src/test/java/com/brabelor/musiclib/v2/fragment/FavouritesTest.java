/*
 * Tests favourites through the UI: toggling the heart on song rows, listing favourites from the
 * menu and from their home tile, playing from that list, and removing songs from it. Songs whose
 * served file has no content must leave the favourites when played, songs streamed without a
 * declared length must stay, and skipping to the next song must not change the rows already shown.
 * Each test starts from Lists.home and ends with Lists.reset.
 */
package com.brabelor.musiclib.v2.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ImageView;

import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;
import com.solmevex.thousand.bhaktisongs.AppStart;
import com.solmevex.thousand.bhaktisongs.HomeAct;
import com.solmevex.thousand.bhaktisongs.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {

	@After
	public void tearDown() {
		Lists.reset();
	}

	@Test
	public void favouritesAreAddedShownPlayedAndRemoved() throws Exception {
		HomeAct home = Lists.home();
		BaseAct songs = Lists.open(home, Lists.GANESH);
		// The first click selects the heart and the second removes the favourite again, each with
		// its own toast and drawable.
		ImageView fav = Lists.row(songs, R.id.rclvwSongs, 0).findViewById(R.id.imgvwRowFavourite);
		fav.performClick();
		assertEquals(R.drawable.ic_fav_selected, Lists.image(fav));
		assertEquals("Song Added to Favourites", ShadowToast.getTextOfLatestToast());
		fav.performClick();
		assertEquals(R.drawable.ic_fav_normal, Lists.image(fav));
		assertEquals("Song Removed from Favourites", ShadowToast.getTextOfLatestToast());
		// Row 1 (Ganesh Vandana) is added before row 0 (Ganesh Aarti), and the favourites list
		// shows them in that order.
		Lists.row(songs, R.id.rclvwSongs, 1).findViewById(R.id.imgvwRowFavourite).performClick();
		fav.performClick();
		List<String> both = Arrays.asList("Ganesh Vandana", "Ganesh Aarti");

		Lists.menu(songs, "Favourites");
		assertEquals("Favourites", Lists.header(songs));
		assertEquals(both, Lists.titles(songs, R.id.rclvwFavouriteSongs));

		BaseAct favs = Lists.open(home, Lists.FAVOURITES);
		assertEquals(both, Lists.titles(favs, R.id.rclvwFavouriteSongs));
		Lists.row(favs, R.id.rclvwFavouriteSongs, 1).performClick();
		// Streams start after the countdown while no quality is chosen.
		Lists.idleFor(16);
		assertTrue(BaseAct.mediaPlayer.isPlaying());
		// Row 1 of the favourites list is Ganesh Aarti, so the player title must show it.
		assertEquals("Ganesh Aarti", favs.txtvwTitle.getText().toString());

		Lists.row(favs, R.id.rclvwFavouriteSongs, 0).findViewById(R.id.imgvwRowFavourite).performClick();
		Lists.idle();
		// Removing row 0 drops Ganesh Vandana. The second removal empties the list, which brings
		// up the FavouritesNotAvailable toast.
		assertEquals(Collections.singletonList("Ganesh Aarti"), Lists.titles(favs, R.id.rclvwFavouriteSongs));
		Lists.row(favs, R.id.rclvwFavouriteSongs, 0).findViewById(R.id.imgvwRowFavourite).performClick();
		Lists.idle();
		assertEquals(Collections.emptyList(), Lists.titles(favs, R.id.rclvwFavouriteSongs));
		assertEquals(AppConstants.FavouritesNotAvailable, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void aSongWhoseFileHasNoContentLeavesTheFavourites() throws Exception {
		HomeAct home = Lists.home();
		AudioCls song = Lists.song("Ganesh Aarti");
		// A size of 0 makes serve send -1 as the length, which HttpServer takes to mean a response
		// with no body.
		song.setStrSLink(Lists.serve("/empty.mp3", 0, false));
		BaseAct songs = Lists.open(home, Lists.GANESH);
		Lists.row(songs, R.id.rclvwSongs, 0).findViewById(R.id.imgvwRowFavourite).performClick();
		BaseAct favs = Lists.open(home, Lists.FAVOURITES);
		Lists.row(favs, R.id.rclvwFavouriteSongs, 0).performClick();
		Lists.waitFor(() -> "Song is not available. Song Removed from Favourites".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(new DatabaseHelper_Favourites(home).getSong(song.getStrSLink()));
	}

	@Test
	public void aSongStreamedWithoutALengthStaysInTheFavourites() throws Exception {
		HomeAct home = Lists.home();
		AudioCls song = Lists.song("Ganesh Aarti");
		Lists.server.createContext("/stream.mp3", exchange -> {
			// Sent in chunks: the server declares no length.
			exchange.sendResponseHeaders(200, 0);
			exchange.getResponseBody().write(new byte[8192]);
			exchange.close();
		});
		song.setStrSLink("http://127.0.0.1:" + Lists.server.getAddress().getPort() + "/stream.mp3");
		// Registered with a length of 60000 so the shadow player accepts this link.
		AppStart.registerMedia(song.getStrSLink(), 60000);
		BaseAct songs = Lists.open(home, Lists.GANESH);
		Lists.row(songs, R.id.rclvwSongs, 0).findViewById(R.id.imgvwRowFavourite).performClick();
		BaseAct favs = Lists.open(home, Lists.FAVOURITES);
		Lists.row(favs, R.id.rclvwFavouriteSongs, 0).performClick();
		DatabaseHelper_Favourites favourites = new DatabaseHelper_Favourites(home);
		// Polls for about a second, 100 rounds of 10 ms, and stops early if the song is removed,
		// in which case the assertion below fails.
		for (int i = 0; i < 100 && favourites.getSong(song.getStrSLink()) != null; i++) {
			Thread.sleep(10);
			Lists.idle();
		}
		assertNotNull(favourites.getSong(song.getStrSLink()));
	}

	@Test
	public void theNextSongLeavesTheScrolledRowsTheirSongs() throws Exception {
		HomeAct home = Lists.home();
		// Six favourites, Song 0 to Song 5, are stored straight in the database with ungated 8 KB
		// links.
		DatabaseHelper_Favourites favourites = new DatabaseHelper_Favourites(home);
		for (int i = 0; i < 6; i++) {
			AudioCls song = new AudioCls();
			song.setStrTitle("Song " + i);
			song.setStrSLink(Lists.serve("/" + i + ".mp3", 8192, false));
			favourites.addSong(song);
		}
		BaseAct favs = Lists.open(home, Lists.FAVOURITES);
		Lists.row(favs, R.id.rclvwFavouriteSongs, 1).performClick();
		Lists.idleFor(16);
		// Scrolls to row 5, so the rows on screen are not the top ones, then records their titles
		// before Next is tapped.
		Lists.row(favs, R.id.rclvwFavouriteSongs, 5);
		List<String> shown = Lists.titles(favs, R.id.rclvwFavouriteSongs);
		favs.imgvwNext.performClick();
		assertEquals(shown, Lists.titles(favs, R.id.rclvwFavouriteSongs));
	}
}
