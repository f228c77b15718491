/*
 * Shows wallpapers in a grid. Each bind loads the image of the wallpaper link through
 * ImageLoader_new and sets the download button and progress bar from the DownloadManager status of
 * that same link. A tap on the download button must pass SongItemsAdapter.canStartDownload and
 * then goes to the ItemControlListener; any other tap on the cell goes to the
 * OnRVItemClickListener.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.brabelor.dm.DownloadManager;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.lazylist.ImageLoader_new;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

/** Wallpaper cells: the image of getStrWLink (also the download key), its download button and bar. */
public class WallpaperRVGridAdapter extends RecyclerView.Adapter<WallpaperRVGridAdapter.ViewHolder> {
	ArrayList<WallpapersCls> alWallpaper;
	WallpaperGridEnt wallpaperGridEnt;
	DownloadManager downloadManager;
	ItemControlListener itemControlListener;
	OnRVItemClickListener itemClickListener;
	Utilities mUtilities;
	ImageLoader_new imageLoader;

	public WallpaperRVGridAdapter(Context context, ArrayList<WallpapersCls> alWallpaper, WallpaperGridEnt wallpaperGridEnt, DownloadManager downloadManager, ItemControlListener itemControlListener, OnRVItemClickListener itemClickListener) {
		this.alWallpaper = alWallpaper;
		this.wallpaperGridEnt = wallpaperGridEnt;
		this.downloadManager = downloadManager;
		this.itemControlListener = itemControlListener;
		this.itemClickListener = itemClickListener;
		mUtilities = new Utilities(context);
		// The loader gets only the application context, while Utilities gets the context as
		// passed.
		imageLoader = new ImageLoader_new(context.getApplicationContext());
	}

	@Override
	public int getItemCount() {
		// alWallpaper must not be null, since its size is read directly.
		return alWallpaper.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(wallpaperGridEnt.res_layout_wallpaper_grid_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		String url = alWallpaper.get(position).getStrWLink();
		imageLoader.DisplayImage(url, holder.imgvwWallpaper);
		// The cell has no cancel button, so null is passed and only the download button and bar
		// change; true allows the download button whenever the status is INCOMPLETE.
		SongItemsAdapter.showDownloadState(downloadManager.getStatus(url), url, true, holder.imgvwDownload, null, holder.progBarDownload);
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public ImageView imgvwWallpaper, imgvwDownload;
		public ProgressBar progBarDownload;

		public ViewHolder(View itemView) {
			super(itemView);
			imgvwWallpaper = (ImageView) itemView.findViewById(wallpaperGridEnt.res_id_imgvwWallpaper);
			imgvwDownload = (ImageView) itemView.findViewById(wallpaperGridEnt.res_id_imgvwDownload);
			progBarDownload = (ProgressBar) itemView.findViewById(wallpaperGridEnt.res_id_progBarDownload);
			itemView.setOnClickListener(this);
			// Only the cell and its download button get this listener, so onClick sees one of just
			// these two views.
			imgvwDownload.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			int position = getLayoutPosition();
			// Any view other than the download button counts as a tap on the cell.
			if (v != imgvwDownload) {
				itemClickListener.onItemClick(v, position);
			} else if (SongItemsAdapter.canStartDownload(mUtilities, downloadManager)) {
				// Hidden until a later bind shows the new status; when a check fails,
				// canStartDownload has shown a toast and the button stays visible.
				v.setVisibility(View.INVISIBLE);
				itemControlListener.onItemDownloadClicked(position, alWallpaper.get(position).getStrWLink());
			}
		}
	}
}
