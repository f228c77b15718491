/*
 * Shows wallpapers in a two-column grid and opens a viewer only for wallpapers already downloaded.
 * Setup follows the video list: initFragment stores a static entity that onCreate copies.
 * onCreateView then either builds the grid from the wallpaper list in the arguments or broadcasts
 * a restart request and finishes the host BaseAct. Progress and status callbacks from the activity
 * update BaseAct.progressMapBase and redraw the matching visible cell. Only tapping, downloading
 * and resuming do work; the other row controls are empty.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.PhotoViewerAct;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.WallpapersCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.WallpaperRVGridAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.WallpaperGridEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class WallpaperGridFragment extends Fragment implements DownloadListener, ItemControlListener, OnRVItemClickListener {

    public static final String TAG = "WallpaperListFragment";

    ArrayList<WallpapersCls> alWallpaper = null;
    private Utilities mUtilities;

    WallpaperGridEnt mWallpaperGridEnt;
    public static WallpaperGridEnt wallpaperGridEnt;
    private BaseAct activity;
    /**
     * Must run before onCreate; the static field is shared by every instance created afterwards.
     */
    public static void initFragment(WallpaperGridEnt entity)
    {
        wallpaperGridEnt = entity;
    }

    WallpaperRVGridAdapter wallpaperRVGridAdapter;

    private RecyclerView rclvwWallpapers;
    private GridLayoutManager layoutManager;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a BaseAct; registering routes its download callbacks to this grid.
        this.activity = (BaseAct) activity;
        this.activity.setDownloadListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtilities = new Utilities(activity);

        // mWallpaperGridEnt takes the static entity when that is non-null and otherwise keeps its
        // current value.
        if(wallpaperGridEnt != null)
        {
            mWallpaperGridEnt = wallpaperGridEnt;
        }
        if(mWallpaperGridEnt == null)
        {
            mWallpaperGridEnt = wallpaperGridEnt;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;

        if(mWallpaperGridEnt != null) {

            view = inflater.inflate(mWallpaperGridEnt.res_layout_wallpaper_screen, container, false);

            if (getArguments().containsKey("com.brabelor.musiclib.WALLPAPER_LIST")) {
                alWallpaper = getArguments().getParcelableArrayList("com.brabelor.musiclib.WALLPAPER_LIST");
            }

            MyLog.d(TAG, "getArguments alAudio = " + alWallpaper.size());

            setupViews(view);
        }
        else
        {
            //Refresh case handled by notifying to app through intent
            Intent intent = new Intent(getActivity().getApplicationContext().getPackageName()+ ".RESTART_APP");
            activity.sendBroadcast(intent);

            //remove notification
            BaseAct.removeNotification(getActivity());

            activity.setResult(5);
            activity.finish();

            // Fragment.onCreateView returns null by default, so no view is built while the
            // activity finishes.
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    private void setupViews(View viewRoot) {

        rclvwWallpapers = (RecyclerView) viewRoot.findViewById(mWallpaperGridEnt.res_id_rclvwWallpapers);

        // Cells fill two columns row by row, so positions 0 and 1 share the first row and 2 and 3
        // the next.
        layoutManager = new GridLayoutManager(getActivity(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);

        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Every item takes one of the two spans; none spans the full width.
                return 1;
            }
        });

        rclvwWallpapers.setHasFixedSize(true);
        rclvwWallpapers.setLayoutManager(layoutManager);
        rclvwWallpapers.addItemDecoration(new DividerItemDecoration(getActivity(), GridLayoutManager.VERTICAL));

        // Unlike VideoRVListAdapter, this adapter takes the list before the entity.
        wallpaperRVGridAdapter = new WallpaperRVGridAdapter(getActivity(), alWallpaper, mWallpaperGridEnt,activity.downloadManager, this, this);
        rclvwWallpapers.setAdapter(wallpaperRVGridAdapter);

        // The toast appears only for a list that exists and is empty.
        if (alWallpaper != null && alWallpaper.size() <= 0) {
            mUtilities.showToast(AppConstants.DataNotAvailable);
        }
    }

    @Override
    public void onItemDownloadProgressChanged(String url, int iProgress) {
        MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);

        synchronized (url) {

            // Progress is stored first, so it is kept even when the cell is off screen.
            BaseAct.progressMapBase.put(url, iProgress);
            // Grid positions stay contiguous, so the first-to-last visible scan covers every
            // on-screen cell across both columns.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                if (i == RecyclerView.NO_POSITION) {
                    //not visible, nothing to update
                } else {
                    if (url.equalsIgnoreCase(alWallpaper.get(i).getStrWLink())) {
                        // With cells 4 to 9 visible and a match at 6, the child index is 6 - 4 =
                        // 2; the break updates only the first matching cell.
                        View child = rclvwWallpapers.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                        if (child != null) {
                            WallpaperRVGridAdapter.ViewHolder holder = (WallpaperRVGridAdapter.ViewHolder) rclvwWallpapers.getChildViewHolder(child);
                            wallpaperRVGridAdapter.bindViewHolder(holder, i);
                        }
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String filePath) {
        MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url=" + Url + "; filePath=" + filePath);

        // Completion clears the map entry before the scan, whether or not a cell is visible.
        if (status == Downloader.DownloadStatus.COMPLETE) {
            //remove from hashmap, from now it will be considered as download complete
            BaseAct.progressMapBase.remove(Url);
        }


        try {
            synchronized (Url) {
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (i == RecyclerView.NO_POSITION) {
                        //not visible, nothing to update
                    } else {
                        if (Url.equalsIgnoreCase(alWallpaper.get(i).getStrWLink())) {
                            wallpaperRVGridAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        } catch ( Exception e ) {
            // Unlike the video list, an exception here is only logged, and the cells stay as drawn
            // until a later notify or onResume.
            e.printStackTrace();
            MyLog.d(TAG, "onDownloadStatusChanged IllegalStateException=" + e.getMessage());
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        String link = alWallpaper.get(position).getStrWLink();

        String path = activity.downloadManager.getFilePath(link);
        // Opens the viewer only when the download manager knows a path and that file exists;
        // otherwise a toast shows, and tapping never starts a download.
        if(path != null &&  new File(path).exists()) {
            AnalyticsHelper.getInstance(activity).TrackEvent("Wallpapers Screen", "Wallpaper Grid Item Clicked", "Wallpaper Grid Item Clicked", null);
            Intent photoIntent = new Intent(activity, PhotoViewerAct.class);
            photoIntent.putExtra("position", position);
            photoIntent.putParcelableArrayListExtra("com.brabelor.musiclib.WALLPAPER_LIST", alWallpaper);
            startActivity(photoIntent);
        } else {
            Toast toast = Toast.makeText(activity, "Wallpaper is not downloaded", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    @Override
    public void onItemDownloadClicked(final int pos, String url) {
        // Registers again because VideoListFragment also registers itself with the same activity
        // in onAttach.
        activity.setDownloadListener(this);

        AnalyticsHelper.getInstance(activity).TrackEvent("Wallpaper Screen", "Wallpaper Grid Download Button Clicked", "Download Button Clicked", null);

        activity.startItemDownloading(pos, url);

        Handler handler= new Handler();
        // Redraws the cell after 1000 ms to pick up the download state reached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                wallpaperRVGridAdapter.notifyItemChanged(pos);
            }
        }, 1000);

    }

    /**
     * The grid offers no play, ringtone, cancel, caller tune, favourite or share action, so these
     * callbacks do nothing.
     */
    @Override
    public void onItemPlayPauseClicked(int pos, String url) {

    }

    @Override
    public void onItemRingtoneClicked(int pos, String url) {

    }

    @Override
    public void onItemCancelClicked(int pos, String url) {

    }

    @Override
    public void onItemCallertuneClicked(int pos, String url) {

    }

    @Override
    public void onItemFavouriteClicked(int pos, String url) {

    }

    @Override
    public void onItemShareClicked(int pos, String title) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // All cells are redrawn on return to show downloads finished while paused; the adapter is
        // null after the restart path.
        if (wallpaperRVGridAdapter != null) {
            wallpaperRVGridAdapter.notifyDataSetChanged();
        }
    }
}
