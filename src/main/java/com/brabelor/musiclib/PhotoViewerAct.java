/*
 * Shows each wallpaper of the list passed in the intent as one page of a swipeable pager built in
 * code, with no layout file. The adapter creates pages on demand: it looks up each wallpaper's
 * full-size link in a DownloadManager and shows the local file when one is found. The pager then
 * opens at the requested index.
 */
package com.brabelor.musiclib;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.template.WallpapersCls;

import java.io.File;
import java.util.ArrayList;

/**
 * Pages through the downloaded wallpapers of "com.brabelor.musiclib.WALLPAPER_LIST", starting at
 * "position".
 */
public class PhotoViewerAct extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ArrayList<WallpapersCls> alWallpaper = getIntent()
				.getParcelableArrayListExtra("com.brabelor.musiclib.WALLPAPER_LIST");
		final DownloadManager downloadManager = new DownloadManager(this);
		ViewPager vwpgrPhotos = new ViewPager(this);
		vwpgrPhotos.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return alWallpaper.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				ImageView imgvwPhoto = new ImageView(PhotoViewerAct.this);
				// A null path leaves the page as an empty ImageView rather than failing, so
				// wallpapers not yet stored locally still get a page.
				String path = downloadManager.getFilePath(alWallpaper.get(position).getStrWLink());
				if (path != null) {
					imgvwPhoto.setImageURI(Uri.fromFile(new File(path)));
				}
				// instantiateItem must add the page to the container itself; the returned view is
				// the key that isViewFromObject compares against and that destroyItem removes.
				container.addView(imgvwPhoto);
				return imgvwPhoto;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		// This runs after setAdapter, since before that the pager has no pages to select; a
		// missing "position" extra opens the first page.
		vwpgrPhotos.setCurrentItem(getIntent().getIntExtra("position", 0));
		setContentView(vwpgrPhotos);
	}
}
