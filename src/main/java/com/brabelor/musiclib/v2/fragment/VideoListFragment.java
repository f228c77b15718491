/*
 * Shows a vertical list of videos and keeps each visible row in step with its download. Before the
 * fragment is created, initFragment stores a layout and resource entity in a static field, and
 * onCreate copies it. onCreateView then either builds the list from the video list in the
 * arguments or, with no entity, asks the app to restart and finishes the host activity. The host
 * BaseAct delivers progress and status callbacks, which write to the shared
 * BaseAct.progressMapBase and redraw the matching visible row. Row buttons start or cancel a
 * download, and playback prefers a completed local file and otherwise needs a network.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.VideoViewAct;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.VideoCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.VideoRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.VideoListEnt;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.io.File;
import java.util.ArrayList;

public class VideoListFragment extends Fragment implements DownloadListener, ItemControlListener, OnRVItemClickListener {

    public static final String TAG = "VideoListFragment";
    BaseAct activity;
    RecyclerView rclvwVideos;
    private LinearLayoutManager layoutManager;
    ArrayList<VideoCls> alVideo;
    String strLocalVideoURL = null;
    String strVideoURL = null;
    VideoRVListAdapter videoRVListAdapter;

    private Utilities mUtilities;

    VideoListEnt mVideoListEnt;
    public static VideoListEnt videoListEnt;

    /**
     * Must run before onCreate; the field is static, so every instance created afterwards uses
     * this entity until it is replaced.
     */
    public static void initFragment(VideoListEnt entity) {
        videoListEnt = entity;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast is unchecked, so the host must be a BaseAct; registering here routes the
        // activity's download callbacks to this fragment.
        this.activity = (BaseAct) activity;
        this.activity.setDownloadListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtilities = new Utilities(activity);

        // Taken together, the two checks give mVideoListEnt the static entity when that is
        // non-null and otherwise leave its current value.
        if (videoListEnt != null) {
            mVideoListEnt = videoListEnt;
        }
        if (mVideoListEnt == null) {
            mVideoListEnt = videoListEnt;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        if (mVideoListEnt != null) {
            // The layout id, like the list's view id in setupViews, comes from the entity rather
            // than from a fixed resource.
            view = inflater.inflate(mVideoListEnt.res_layout_video_screen, container, false);

            if (getArguments().containsKey("com.brabelor.musiclib.VIDEO_LIST")) {
                alVideo = getArguments().getParcelableArrayList("com.brabelor.musiclib.VIDEO_LIST");

            }

            MyLog.d(TAG, "getArguments alAudio = " + alVideo.size());

            setupViews(view);
        } else // obj is null
        {
            //Refresh case handled by notifying to app through intent
            Intent intent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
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
        rclvwVideos = (RecyclerView) viewRoot.findViewById(mVideoListEnt.res_id_rclvwVideos);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Tells RecyclerView that adapter changes do not alter its own size, so item updates need
        // no relayout of the parent.
        rclvwVideos.setHasFixedSize(true);
        rclvwVideos.setLayoutManager(layoutManager);
        rclvwVideos.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // This fragment fills two listener parameters, so both row taps and row button presses
        // call back into it.
        videoRVListAdapter = new VideoRVListAdapter(getActivity(), mVideoListEnt, alVideo, activity.downloadManager, this, this);
        rclvwVideos.setAdapter(videoRVListAdapter);

        // The toast appears only for a list that exists and is empty; a null list shows nothing.
        if (alVideo != null && alVideo.size() <= 0) {
            mUtilities.showToast(AppConstants.DataNotAvailable);
        }
    }

    @Override
    public void onItemDownloadProgressChanged(String url, int iProgress) {
        MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);

        synchronized (url) {
            // Progress goes into the shared map before any view work, so it is kept even when no
            // row for this URL is on screen.
            BaseAct.progressMapBase.put(url, iProgress);
            // Before setupViews there is no list to update.
            if (layoutManager == null) {
                return;
            }
            // Only the visible adapter positions are scanned; when nothing is laid out both ends
            // are NO_POSITION and the single pass is skipped.
            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                if (i == RecyclerView.NO_POSITION) {
                    //not visible, nothing to update
                } else {
                    if (url.equalsIgnoreCase(alVideo.get(i).getStrVLink())) {
                        // Children are indexed from the first visible row: with rows 5 to 9
                        // visible and a match at 7, the child index is 7 - 5 = 2. That holder is
                        // rebound in place, and the break stops at the first visible row with this
                        // link.
                        View child = rclvwVideos.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                        if (child != null) {
                            VideoRVListAdapter.ViewHolder holder = (VideoRVListAdapter.ViewHolder) rclvwVideos.getChildViewHolder(child);
                            videoRVListAdapter.bindViewHolder(holder, i);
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

        // The map entry is removed before the layout check, so this happens even when the list was
        // never built.
        if (status == Downloader.DownloadStatus.COMPLETE) {
            //remove from hashmap, from now it will be considered as download complete
            BaseAct.progressMapBase.remove(Url);
        }
        if (layoutManager == null) {
            return;
        }

        try {
            synchronized (Url) {
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (i == RecyclerView.NO_POSITION) {
                        //not visible, nothing to update
                    } else {
                        if (Url.equalsIgnoreCase(alVideo.get(i).getStrVLink())) {
                            // Here the adapter is notified rather than rebinding the holder
                            // directly, so RecyclerView rebinds the row itself.
                            videoRVListAdapter.notifyItemChanged(i);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d(TAG, "onDownloadStatusChanged IllegalStateException=" + e.getMessage());
            // Any exception during the scan falls back to redrawing every row, so the status
            // change still reaches the screen.
            videoRVListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping a row acts like its play button, using the row's own link.
        onItemPlayPauseClicked(position, alVideo.get(position).getStrVLink());
    }

    @Override
    public void onItemDownloadClicked(final int pos, String url) {
        // Registers again because WallpaperGridFragment also registers itself with the activity in
        // onAttach.
        activity.setDownloadListener(this);
        String title = alVideo.get(pos).getStrTitle();

        AnalyticsHelper.getInstance(activity).TrackEvent("Video Screen", "Video List Download Button Clicked", "Download Button Clicked - " + title, null);

        activity.startItemDownloading(pos, url);

        Handler handler = new Handler();
        // Redraws the row once more after 1000 ms, picking up whatever download state has been
        // reached by then.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoRVListAdapter.notifyItemChanged(pos);
            }
        }, 1000);

    }

    @Override
    public void onItemPlayPauseClicked(int position, String url) {

        // The url parameter is not used; the link comes from the list and must be stored before
        // checkLocalVideoFile, which reads it.
        strVideoURL = alVideo.get(position).getStrVLink();
        Intent videoviewIntent = new Intent(activity, VideoViewAct.class);

        if (checkLocalVideoFile()) {
            videoviewIntent.putExtra("videoUrl", strLocalVideoURL);

            videoviewIntent.putExtra("isLocal", true);
        } else {
            // The network is checked only for streaming, so a completed local file plays offline.
            if (!mUtilities.isOnline()) {
                mUtilities.showToast(AppConstants.NetworkNotAvailable);
                return;
            }
            videoviewIntent.putExtra("videoUrl", strVideoURL);
            videoviewIntent.putExtra("isLocal", false);


        }
        // VideoViewAct receives the tapped position together with the whole list.
        videoviewIntent.putExtra("position", position);
        videoviewIntent.putParcelableArrayListExtra("com.brabelor.musiclib.VIDEO_LIST", alVideo);
        videoviewIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(videoviewIntent);

        AnalyticsHelper.getInstance(activity).TrackEvent("Videos Screen", "Videos List Item Clicked", "Videos List Item Clicked", null);
    }

    /**
     * Returns true only when the download manager reports COMPLETE for strVideoURL and a file
     * exists at its path. It also leaves that path in strLocalVideoURL, which the caller then
     * sends. A COMPLETE status whose file was deleted returns false, so the video streams instead.
     */
    private boolean checkLocalVideoFile() {
        strLocalVideoURL = activity.downloadManager.getFilePath(strVideoURL);
        DownloadManager.Status status = activity.downloadManager.getStatus(strVideoURL);


        if (status == DownloadManager.Status.COMPLETE) {
            strLocalVideoURL = activity.downloadManager.getFilePath(strVideoURL);
            File file = new File(strLocalVideoURL);
            if (file.exists()) {
                MyLog.d("VideoListActivity", "playing local video file = " + strLocalVideoURL);
                return true;
            }
        } else {
            if (strLocalVideoURL != null) {
                MyLog.d("VideoListActivity", "no local video file = " + strLocalVideoURL);
            } else {
                MyLog.d("VideoListActivity", "no download file = " + strVideoURL);
            }
        }
        return false;
    }

    @Override
    public void onItemRingtoneClicked(int pos, String url) {

    }

    @Override
    public void onItemCancelClicked(final int pos, String url) {
        //Remove from hashmap, from now onwards hashmap will be consider this as complete download
        String title = alVideo.get(pos).getStrTitle();
        // A non-null value means progress had been reported for this URL. Only then is the cancel
        // toast shown.
        Integer progress = BaseAct.progressMapBase.remove(url);

        AnalyticsHelper.getInstance(activity).TrackEvent("Video Screen", "Video List Cancel Clicked", "Video List Cancel Clicked - " + title, null);

        // The status is read before cancelDownload, so the checks below see the state the download
        // had when the button was pressed.
        DownloadManager.Status status = activity.downloadManager.getStatus(url);
        activity.downloadManager.cancelDownload(url);

        if (status == DownloadManager.Status.COMPLETE) {


        }

        // The toast appears only for an unfinished download that had reported progress; an entry
        // still IN_QUEUE with no progress is cancelled silently.
        if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE || status == DownloadManager.Status.INCOMPLETE) {
            if (progress != null) {
                Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }

            // When the cancelled URL is the one held in BaseAct.strSongURL, the activity's own
            // download button is shown again.
            if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.VISIBLE);
            }
        }

        // The row is redrawn now and again after 1000 ms, so it also reflects any change the
        // cancel makes afterwards.
        videoRVListAdapter.notifyItemChanged(pos);

        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                videoRVListAdapter.notifyItemChanged(pos);
            }
        }, 1000);


    }

    @Override
    public void onItemCallertuneClicked(int pos, String url) {

    }

    @Override
    public void onItemFavouriteClicked(int pos, String url) {

    }

    @Override
    public void onItemShareClicked(int pos, String title) {
        activity.createShareIntent(title);
    }


    @Override
    public void onResume() {
        super.onResume();

        // All rows are redrawn on return, since downloads may have moved on while paused; the
        // adapter is null when onCreateView took the restart path.
        if (videoRVListAdapter != null) {
            videoRVListAdapter.notifyDataSetChanged();
        }
    }
}
