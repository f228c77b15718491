package com.brabelor.musiclib.v2.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.v2.BaseAct;
import com.solmevex.thousand.bhaktisongs.AppStart;
import com.solmevex.thousand.bhaktisongs.HomeAct;
import com.solmevex.thousand.bhaktisongs.R;
import com.solmevex.thousand.bhaktisongs.parser.DataManager;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.util.DataSource;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** Test side: the app from its start, its screens and the host around it. */
final class Lists {
	static final int GANESH = 2, FAVOURITES = 7;
	static HttpServer server;
	static CountDownLatch gate;

	/** The home grid, with the Ganesh songs linked to the local server (8 KB each). */
	static HomeAct home() throws Exception {
		HomeAct home = AppStart.home();
		// The host's part: a device's player reports a length of 0 before it is given a song.
		AppStart.registerMedia("", 0);
		ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.doSetDataSource(DataSource.toDataSource("")));
		// The host's part: the device's storage has room.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 10000, 10000, 10000);
		gate = new CountDownLatch(1);
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.setExecutor(Executors.newCachedThreadPool());
		server.start();
		for (AudioCls song : DataManager.getAlAudio()) {
			if ("Ganesh".equals(song.getStrAlbum())) {
				song.setStrSLink(serve("/" + song.getStrTitle().replace(' ', '-') + ".mp3", 8192, false));
			}
		}
		return home;
	}

	/** Serves size bytes at path; a gated file stops halfway until the gate opens. Returns the link. */
	static String serve(String path, int size, boolean gated) {
		server.createContext(path, exchange -> {
			exchange.sendResponseHeaders(200, size == 0 ? -1 : size);
			OutputStream out = exchange.getResponseBody();
			out.write(new byte[size / 2]);
			out.flush();
			try {
				if (gated) {
					gate.await(10, TimeUnit.SECONDS);
				}
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			out.write(new byte[size - size / 2]);
			exchange.close();
		});
		String link = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		AppStart.registerMedia(link, 60000);
		return link;
	}

	/** The catalogue's song of this title (the list the home grid hands on). */
	static AudioCls song(String title) {
		for (AudioCls song : DataManager.getAlAudio()) {
			if (title.equals(song.getStrTitle())) {
				return song;
			}
		}
		throw new AssertionError(title);
	}

	static BaseAct open(HomeAct home, int tile) {
		((GridView) home.findViewById(R.id.xgrdvwAlbums)).performItemClick(null, tile, tile);
		BaseAct base = Robolectric.buildActivity(BaseAct.class, shadowOf(home).getNextStartedActivity()).setup().get();
		idle();
		return base;
	}

	/** Chooses an entry of the options menu, as a tap on it does. */
	static void menu(BaseAct base, String title) {
		Menu sub = ((Toolbar) base.findViewById(R.id.toolbar)).getMenu().getItem(0).getSubMenu();
		for (int i = 0; i < sub.size(); i++) {
			if (title.equals(sub.getItem(i).getTitle().toString())) {
				sub.performIdentifierAction(sub.getItem(i).getItemId(), 0);
			}
		}
		idle();
	}

	/** The row at position, scrolled into view. */
	static View row(Activity activity, int list, int position) {
		RecyclerView rows = activity.findViewById(list);
		rows.scrollToPosition(position);
		idle();
		// The layout pass of the next frame: a download's progress may have just changed the rows.
		rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
		return rows.findViewHolderForAdapterPosition(position).itemView;
	}

	static List<String> titles(Activity activity, int list) {
		RecyclerView rows = activity.findViewById(list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.txtvwRowTitle)).getText().toString());
		}
		return titles;
	}

	static String header(BaseAct base) {
		return base.txtvwHeaderTitle.getText().toString();
	}

	/** The resource a view's image was made from. */
	static int image(ImageView view) {
		return shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	static void idleFor(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper while background work (downloads) goes on, until done holds. */
	static void waitFor(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		if (!done.getAsBoolean()) {
			throw new AssertionError("timed out");
		}
	}

	static void offline() {
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
	}

	/** Static state outlives a test in this JVM: no song, no player, no download. */
	static void reset() {
		DownloadManager dm = new DownloadManager(RuntimeEnvironment.getApplication());
		for (AudioCls song : DataManager.getAlAudio()) {
			dm.cancelDownload(song.getStrSLink());
		}
		if (BaseAct.mediaPlayer != null) {
			BaseAct.mediaPlayer.reset();
			BaseAct.mediaPlayer = null;
		}
		BaseAct.alBaseAudio = null;
		BaseAct.strSongURL = null;
		BaseAct.strSongTitle = null;
		BaseAct.bSongPlaying = false;
		BaseAct.bSongPaused = true;
		if (server != null) {
			gate.countDown();
			server.stop(0);
			server = null;
		}
	}
}
