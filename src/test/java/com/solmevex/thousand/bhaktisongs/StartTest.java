package com.solmevex.thousand.bhaktisongs;

import static org.junit.Assert.assertEquals;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.brabelor.musiclib.v2.BaseAct;

import com.solmevex.thousand.bhaktisongs.parser.CategoryModelClass;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void startShowsTheHomeGrid() {
		HomeAct home = AppStart.home();
		GridView grid = home.findViewById(R.id.xgrdvwAlbums);
		StringBuilder titles = new StringBuilder();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			titles.append(((CategoryModelClass) grid.getAdapter().getItem(i)).getTitle()).append(',');
		}
		assertEquals("Non Stop Radio,Devi,Ganesh,Hanuman,Krishna,Ram,Shiva,Favourites,", titles.toString());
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
		assertEquals(2, rows.getAdapter().getItemCount());
	}
}
