/*
 * Robolectric tests of starting the app through AppStart.home, which runs SplashAct and builds the
 * HomeAct it opens. The home grid lists Radio, the six categories and Favourites. The Radio
 * message dialog appears on the first start only. The catalogue is still read with storage
 * unmounted, and an unreadable stored copy leaves only the fixed tiles. The Favourites and
 * category tiles open BaseAct with their lists.
 */
package com.solmevex.thousand.bhaktisongs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.brabelor.musiclib.helper.DownloadHelper;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.v2.BaseAct;

import com.solmevex.thousand.bhaktisongs.parser.CategoryModelClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheHomeGrid() {
		HomeAct home = AppStart.home();
		GridView grid = home.findViewById(R.id.xgrdvwAlbums);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			// Each title is followed by a comma, so the expected string ends with one too.
			titles.append(((CategoryModelClass) grid.getAdapter().getItem(i)).getTitle()).append(',');
		}
		assertEquals("Non Stop Radio,Devi,Ganesh,Hanuman,Krishna,Ram,Shiva,Favourites,", titles.toString());
	}

	@Test
	public void firstStartShowsTheRadioMessageOnce() {
		AppStart.home();
		// The dialog shown during the first start carries the Radio message.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals(AppConstants.RADIOMSG, shadowOf(dialog).getMessage().toString());
		dialog.dismiss();
		AppStart.home();
		// AppStart.home resets HomeAct's static flags as a fresh process would, so the flags are
		// not what stops a repeat. The latest dialog is still the dismissed first one, which shows
		// no new dialog appeared.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void startWithoutMountedStorageReadsTheCatalogueFromInternalStorage() {
		// With storage unmounted, the catalogue comes from internal storage instead.
		HomeAct home = AppStart.home(Environment.MEDIA_UNMOUNTED);
		GridView grid = home.findViewById(R.id.xgrdvwAlbums);
		// The six categories, between the Radio and Favourites tiles.
		assertEquals(8, grid.getAdapter().getCount());
	}

	@Test
	public void unreadableCatalogueStillOpensAnEmptyHomeGrid() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Context context = RuntimeEnvironment.getApplication();
		File stored = new File(new DownloadHelper(context).getStrDefaultFolder()
				+ context.getString(R.string.Json_name_in_assets));
		// Plain text is written where the catalogue copy is read first; it cannot be decrypted or
		// parsed as the catalogue.
		Files.write(stored.toPath(), "not the catalogue".getBytes());
		HomeAct home = AppStart.home();
		assertEquals(AppConstants.DataNotAvailable, ShadowToast.getTextOfLatestToast());
		GridView grid = home.findViewById(R.id.xgrdvwAlbums);
		// Only the Radio and Favourites tiles remain, so the grid holds 2 items.
		assertEquals(2, grid.getAdapter().getCount());
	}

	@Test
	public void favouritesTileOpensTheFavouritesList() {
		HomeAct home = AppStart.home();
		GridView grid = home.findViewById(R.id.xgrdvwAlbums);
		// Position 7 is the last tile, Favourites.
		grid.performItemClick(null, 7, 7);
		Intent intent = shadowOf(home).getNextStartedActivity();
		BaseAct base = Robolectric.buildActivity(BaseAct.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Favourites", ((TextView) base.findViewById(R.id.txtvwHeaderTitle)).getText().toString());
		// The favourites page has its own song list view instead of the category song pages.
		assertNotNull(base.findViewById(R.id.rclvwFavouriteSongs));
	}

	@Test
	public void categoryOpensItsSongsInPages() {
		HomeAct home = AppStart.home();
		GridView grid = home.findViewById(R.id.xgrdvwAlbums);
		grid.performItemClick(null, 2, 2);
		Intent intent = shadowOf(home).getNextStartedActivity();
		BaseAct base = Robolectric.buildActivity(BaseAct.class, intent).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ganesh", ((TextView) base.findViewById(R.id.txtvwHeaderTitle)).getText().toString());
		RecyclerView rows = base.findViewById(R.id.rclvwSongs);
		// The Ganesh category holds two songs, the same two that the search test finds.
		assertEquals(2, rows.getAdapter().getItemCount());
	}
}
