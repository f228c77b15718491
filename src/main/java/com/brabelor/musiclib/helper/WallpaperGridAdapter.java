/*
 * Supplies grid cells for a list of wallpaper entries, each with a thumbnail loaded through
 * ImageLoader_new, a download button and a progress wheel, all found by layout and view IDs held
 * in the WallpaperEntity. Each getView call inflates a new cell and appends its wheel and button
 * to the public lists, including on repeat calls for the same position. A download click checks
 * connectivity through Utilities, then either hides the button and passes the position and link to
 * the ItemControlListener, or shows the network dialog. The DownloadManager status of the link
 * decides whether the button starts visible.
 */
package com.brabelor.musiclib.helper;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.circularprogressbar.ProgressWheel;
import com.brabelor.musiclib.entity.WallpaperEntity;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.Utilities;

import java.util.ArrayList;

public class WallpaperGridAdapter extends BaseAdapter {

	private Activity actWallpaper;
	ArrayList<WallpapersCls> alWallpaper;
	/**
	 * Static, so all adapter instances share it; it is reassigned in the constructor and again on
	 * every getView call.
	 */
	private static LayoutInflater inflater = null;
	public ImageLoader_new imageLoader;
	WallpaperEntity wallpaperEntity;

	/**
	 * Holds only the wheel from the most recent getView call.
	 */
	public ProgressWheel progBarWallpaperDownload;
	Utilities mUtilities;
	public ArrayList<ProgressWheel> alProgressWheels;
	public ArrayList<ImageView> alDownloadButtons;

	public ArrayList<ImageView> getAlDownloadButtons() {
		return alDownloadButtons;
	}

	public void setAlDownloadButtons(ArrayList<ImageView> alDownloadButtons) {
		this.alDownloadButtons = alDownloadButtons;
	}

	/**
	 * Must be set before any download click on a connected device, because onClick calls it
	 * without a null check.
	 */
	ItemControlListener controlListener;

	public ArrayList<ProgressWheel> getAlProgressWheels() {
		return alProgressWheels;
	}

	public void setAlProgressWheels(ArrayList<ProgressWheel> alProgressWheels) {
		this.alProgressWheels = alProgressWheels;
	}

	public void setItemControlListener(ItemControlListener listener) {
		this.controlListener = listener;
	}

	DownloadManager downloadManager;

	public WallpaperGridAdapter(Activity activity, ArrayList<WallpapersCls> data, WallpaperEntity entity, DownloadManager downloadManager) {
		actWallpaper = activity;
		alWallpaper = data;
		this.wallpaperEntity = entity;
		mUtilities = new Utilities(activity);
		inflater = (LayoutInflater) actWallpaper
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = new ImageLoader_new(
				actWallpaper.getApplicationContext());
		alProgressWheels = new ArrayList<ProgressWheel>();
		alDownloadButtons = new ArrayList<ImageView>();
		this.downloadManager = downloadManager;
	}

	@Override
	public int getCount() {
		// A null list counts as zero items, while getItem and getItemId read the list without that
		// check.
		return alWallpaper != null ? alWallpaper.size() : 0;
	}

	@Override
	public WallpapersCls getItem(int position) {
		return alWallpaper.get(position);
	}

	@Override
	public long getItemId(int position) {
		return alWallpaper.get(position).getiId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		inflater = (LayoutInflater) actWallpaper
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// convertView is never reused and no parent is passed, so every call builds a fresh,
		// unattached cell.
		vi = inflater.inflate(wallpaperEntity.wallpaperItemLayoutID, null);
		final ImageView imgvwDwnload = (ImageView) vi
				.findViewById(wallpaperEntity.imgvwDwnlditemId);
		ImageView imgvwThumb = (ImageView) vi
				.findViewById(wallpaperEntity.imgvwitemID);
		progBarWallpaperDownload = (ProgressWheel) vi
				.findViewById(wallpaperEntity.progBarWallpaperDownloadID);

		imageLoader.DisplayImage(alWallpaper.get(position).getStrWLink(),
				imgvwThumb);

		// Appended on every call, so list size follows the number of getView calls rather than
		// getCount.
		alProgressWheels.add(progBarWallpaperDownload);
		alDownloadButtons.add(imgvwDwnload);

		// Adding click event for download
		imgvwDwnload.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// When online, hiding the button keeps the same item from being clicked again
				// while the listener handles it.
				if (mUtilities.isOnline()) {
					imgvwDwnload.setVisibility(View.INVISIBLE);
					controlListener.onItemDownloadClicked(position,
							alWallpaper.get(position).getStrWLink());
				} else {
					imgvwDwnload.setVisibility(View.VISIBLE);
					mUtilities.showDialog(
							AppConstants.NetworkNotAvailable,
							actWallpaper);
				}
			}
		});

		// Only a COMPLETE status hides the button; every other status leaves it visible.
		if (downloadManager.getStatus(alWallpaper.get(position).getStrWLink()) == DownloadManager.Status.COMPLETE) {
			imgvwDwnload.setVisibility(View.INVISIBLE);
		} else {
			imgvwDwnload.setVisibility(View.VISIBLE);
		}
		return vi;
	}

	/**
	 * Turns a percentage into degrees of a circle with integer math, e.g. 50 gives 50*36/10 = 180
	 * and 1 gives 3.
	 */
	private int getCircleProgress(int progress) {
		return (progress * 36) / 10;
	}
}
