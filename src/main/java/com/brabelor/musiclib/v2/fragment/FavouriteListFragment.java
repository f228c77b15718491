/*
 * Shows the saved favourite songs in a RecyclerView and reacts to row taps, row buttons, download
 * progress and download status, and playback highlighting for its host BaseAct. Layout and view
 * ids come from a FavouriteListEnt, which initFavouriteListFragment must store before onCreate;
 * without it the view step broadcasts a restart and finishes the activity. Songs are read from
 * DatabaseHelper_Favourites into alAudio, which becomes BaseAct.alBaseAudio once a favourite is
 * played (FavouriteListActivity.FAVOURITE_LIST_ID 1). Playback and download state is shared
 * through static BaseAct fields, and progress goes into BaseAct.progressMapBase so the adapter can
 * read it when rows are bound.
 */
package com.brabelor.musiclib.v2.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.brabelor.dm.DownloadManager;
import com.brabelor.dm.Downloader;
import com.brabelor.musiclib.FavouriteListActivity;
import com.brabelor.rateus.AnalyticsHelper;
import com.brabelor.musiclib.helper.DatabaseHelper_Favourites;
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.FavouriteRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.FavouriteListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class FavouriteListFragment extends Fragment implements
        ItemControlListener, OnRVItemClickListener, DownloadListener,
        HighlightListener, AdapterListener {

    public static final String TAG = "FavouriteListFragment";

    public DatabaseHelper_Favourites databaseHelper_Favourites;

    /**
     * Set in onAttach by casting the host, so the host must be a BaseAct or the cast throws
     * ClassCastException.
     */
    BaseAct activity;

    private Utilities mUtilities;
    /**
     * Backs the adapter and is replaced in onCreate and refreshAdapter; when favourites are the
     * play source BaseAct.alBaseAudio points at this same list object.
     */
    private ArrayList<AudioCls> alAudio = new ArrayList<AudioCls>();
    private RecyclerView rclvwSongs;

    LinearLayoutManager layoutManager;
    FavouriteRVListAdapter favouriteRVListAdapter;


    /**
     * Static, so every instance sees the last entity passed to initFavouriteListFragment.
     */
    public static FavouriteListEnt favouriteListEnt;
    FavouriteListEnt mFavouriteListEnt;

    /**
     * Static row index of the last highlighted song, starting at 0 and shared by all instances.
     */
    public static int iLastHighlightPosition = 0;

    /**
     * Must run before onCreate, which copies the value into mFavouriteListEnt.
     */
    public static void initFavouriteListFragment(FavouriteListEnt favouriteListEnt) {
        FavouriteListFragment.favouriteListEnt = favouriteListEnt;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        this.activity = (BaseAct) activity;
        // Hands this fragment to the activity as its download listener and, on the next line, its
        // highlight listener.
        this.activity.setDownloadListener(this);
        this.activity.setHighlightListener(this);

    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built here rather than in the constructor because the activity is only known after
        // onAttach.
        mUtilities = new Utilities(activity);
        databaseHelper_Favourites = new DatabaseHelper_Favourites(activity);


        // Takes the static entity whenever one is set; if none is set, a fresh instance stays null
        // and onCreateView takes the restart path.
        if (favouriteListEnt != null) {
            mFavouriteListEnt = favouriteListEnt;
        }

        if (mFavouriteListEnt == null)
            mFavouriteListEnt = favouriteListEnt;


        alAudio = databaseHelper_Favourites.getAllSongs();


        // Only when favourites are already the play source does the player's list follow the newly
        // loaded one.
        if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
            BaseAct.alBaseAudio = alAudio;
        }

        // An empty favourites table still creates the screen, with a toast.
        if (alAudio.size() < 1) {
            mUtilities.showToast(AppConstants.FavouritesNotAvailable);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = null;
        // Without an entity there are no layout ids, so the app is asked to restart through a
        // "<package>.RESTART_APP" broadcast, the activity finishes with result 5, and the default
        // Fragment view is returned.
        if (mFavouriteListEnt != null) {
            view = inflater.inflate(mFavouriteListEnt.res_layout_favourite_list_screen, container, false);

            setupViews(view);
        } else {

            Intent bcintent = new Intent(getActivity().getApplicationContext().getPackageName() + ".RESTART_APP");
            activity.sendBroadcast(bcintent);

            activity.removeNotification(getActivity());
            activity.setResult(5);
            activity.finish();
            view = super.onCreateView(inflater, container, savedInstanceState);
        }


        return view;
    }


    private void setupViews(View viewRoot) {

        // Both the RecyclerView id and the layout come from the entity, so the same fragment can
        // serve different layouts.
        rclvwSongs = (RecyclerView) viewRoot.findViewById(mFavouriteListEnt.res_id_rclvwFavouriteSongs);


        layoutManager = new LinearLayoutManager(getActivity());

        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rclvwSongs.setLayoutManager(layoutManager);

        rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));

        // Tells RecyclerView that item changes do not alter its own size, so it skips relayout of
        // itself on updates.
        rclvwSongs.setHasFixedSize(true);

        // The adapter holds the same alAudio object, so changes to that list show up on the next
        // bind.
        favouriteRVListAdapter = new FavouriteRVListAdapter(activity, mFavouriteListEnt, alAudio, activity.downloadManager, this, this);
        favouriteRVListAdapter.setAdapterListener(this);
        rclvwSongs.setAdapter(favouriteRVListAdapter);

    }

    /**
     * Acts only when favourites are the play source. The old row is rebound first, then the new
     * one; findViewByPosition returns null for off-screen rows, which are skipped. For example,
     * last 2 and position 5 rebinds rows 2 and 5 if visible and stores 5. A full
     * notifyDataSetChanged follows, so every row is rebound anyway.
     */
    @Override
    public void highlightOnListItem(int position) {

        if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {

            if (position != iLastHighlightPosition) {

                /*
                 * Removing highlighting from the last played items
				 */
                View highlightCurrentView = layoutManager.findViewByPosition(iLastHighlightPosition);
                if (highlightCurrentView != null) {
                    FavouriteRVListAdapter.ViewHolder viewHolder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(highlightCurrentView);
                    favouriteRVListAdapter.bindViewHolder(viewHolder, iLastHighlightPosition);
                }


                /*
                 * Highlighting the currently played item
				 */
                View highlightView = layoutManager.findViewByPosition(position);
                if (highlightView != null) {
                    FavouriteRVListAdapter.ViewHolder viewHolder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(highlightView);
                    favouriteRVListAdapter.bindViewHolder(viewHolder, position);
                }

            }
            // Stored even when the position is unchanged, in which case only the full refresh
            // runs.
            iLastHighlightPosition = position;

            favouriteRVListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Rebinds only the last highlighted row if it is on screen, with no check of the play source.
     */
    @Override
    public void removeHighlightOnListItems() {

        View highlightCurrentView = layoutManager.findViewByPosition(iLastHighlightPosition);
        if (highlightCurrentView != null) {
            FavouriteRVListAdapter.ViewHolder viewHolder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(highlightCurrentView);
            favouriteRVListAdapter.bindViewHolder(viewHolder, iLastHighlightPosition);
        }

    }

    /**
     * Records the progress in BaseAct.progressMapBase, then looks for the first visible row whose
     * link matches the url, ignoring case. A found child view is rebound at once; the child index
     * is relative to the first visible row, so first visible 3 and match at 5 reads child 2.
     * Without a view, the change is posted to the RecyclerView's queue. Only the first match is
     * updated before returning.
     */
    @Override
    public void onItemDownloadProgressChanged(String url, int iProgress) {

        MyLog.d(TAG, "FavouriteListFragment onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);

        synchronized (url) {
            BaseAct.progressMapBase.put(url, iProgress);

            for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {

                // NO_POSITION is -1, and the size check skips rows beyond a list that has shrunk
                // since the last layout.
                if (i != RecyclerView.NO_POSITION && i < alAudio.size() && i > -1) {
                    try {
                        if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
                            final int j = i;

                            View view = rclvwSongs.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                            if (view != null) {
                                FavouriteRVListAdapter.ViewHolder viewHolder = (FavouriteRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(view);
                                favouriteRVListAdapter.bindViewHolder(viewHolder, i);
                            } else {
                                rclvwSongs.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        favouriteRVListAdapter.notifyItemChanged(j);
                                    }
                                });
                            }
                            return;
                        }
                    } catch (Exception e) {
                        // An error on one row is logged and the scan goes on to the next visible
                        // row.
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Sets the player's download icon for the current song: hidden while downloading or when
     * complete, shown for any other status, and a completed download drops its progress entry.
     * Then the first visible row with the same link is refreshed.
     */
    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus status, String Url, String filePath) {

        MyLog.d(TAG, "onDownloadStatusChanged status=" + status + "; Url=" + Url + "; filePath=" + filePath);
        if (status == Downloader.DownloadStatus.COMPLETE) {
            BaseAct.progressMapBase.remove(Url);
            if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.INVISIBLE);
            }
        } else if (status == Downloader.DownloadStatus.DOWNLOADING) {
            if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.INVISIBLE);
            }
        } else {
            if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.VISIBLE);
            }
        }


        try {
            synchronized (Url) {

                // There is no size check here, so an index past the list throws and falls to the
                // catch, which posts a full refresh.
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++) {
                    if (i != RecyclerView.NO_POSITION) {
                        if (Url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
                            favouriteRVListAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
            rclvwSongs.post(new Runnable() {
                @Override
                public void run() {
                    favouriteRVListAdapter.notifyDataSetChanged();
                }
            });
        }

    }


    /**
     * Makes favourites the play source by setting the static playback fields, then starts play
     * through the activity's play/pause control. The view argument is not read, and
     * onItemPlayPauseClicked passes null.
     */
    @Override
    public void onItemClick(View view, int position) {

        BaseAct.strPlayFrom = "FavouriteListFragment";
        BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
        BaseAct.alBaseAudio = alAudio;
        FavouriteListActivity.FAVOURITE_LIST_ID = 1;
        BaseAct.iPosition = position;

        BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
        activity.txtvwTitle.setText(BaseAct.strSongTitle);

        BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();
        // The server is asked on a worker thread, since the main thread may not use the network.
        final AudioCls aTapped = alAudio.get(BaseAct.iPosition);
        new Thread(new Runnable() {
            @Override
            public void run() {
                checkSongIfAvailable(aTapped);
            }
        }).start();
        // reset returns the MediaPlayer to its idle state, ready for a new data source, whether or
        // not it was playing.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                BaseAct.mediaPlayer.stop();
            }
            BaseAct.bSongPlaying = false;

            BaseAct.mediaPlayer.reset();

            activity.skBar.setProgress(0);
            activity.skBar.setSecondaryProgress(0);
        }

        // Removes the old song's notification before the play/pause click sets up the new song.
        activity.removeNotification(getActivity());
        activity.imgvwPlayPause.performClick();
    }

    // Removes the song from the favourites when its remote file reports no content; runs off the
    // main thread, and shows its toast on it
    private boolean checkSongIfAvailable(AudioCls aSong) {
        // Stays true when offline or when the request throws, so only a reported length of exactly
        // 0 removes the song.
        boolean bAvailable = true;
        if (mUtilities != null && mUtilities.isOnline()) {
            try {
                URL url = new URL(aSong.getStrSLink());
                // openConnection does not connect; getContentLength on the next line opens the
                // connection to read the headers.
                URLConnection conn = url.openConnection();
                int len = conn.getContentLength();
                // URLConnection reports -1 for an unknown length, as for a song sent in chunks,
                // which keeps the song.
                if (len == 0) {
                    // Deletes from the database only; alAudio and the rows on screen keep the song
                    // until refreshAdapter reloads them.
                    databaseHelper_Favourites.deleteSong(aSong);
                    bAvailable = false;
                    // This method runs on a worker thread, and a Toast has to be shown from the
                    // main thread.
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast toast = Toast.makeText(activity, "Song is not available. Song Removed from Favourites", Toast.LENGTH_SHORT);

                            toast.setGravity(Gravity.CENTER, 0, 0);
                            toast.show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return bAvailable;
    }

    /**
     * Registers this fragment again as the download listener before starting, then after one
     * second rebinds the row so it shows the download's new state.
     */
    @Override
    public void onItemDownloadClicked(final int pos, String url) {
        activity.setDownloadListener(this);
        String title = alAudio.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", "Item Download Button Clicked", "Item Download Button Clicked - " + title, null);

        activity.startItemDownloading(pos, url);

        // A Handler built with no argument uses the calling thread's Looper, so this call must
        // come from a thread that has one, such as the main thread.
        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                favouriteRVListAdapter.notifyItemChanged(pos);
            }
        }, 1000);
    }

    /**
     * Plays the song through the same path as a row tap, then logs the event.
     */
    @Override
    public void onItemPlayPauseClicked(int pos, String url) {
        onItemClick(null, pos);
        String title = alAudio.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", "Favourites List Play Clicked", "Favourites List Play Clicked - " + title, null);
    }

    @Override
    public void onItemRingtoneClicked(int pos, String url) {
        // The ringtone uses the file the download manager keeps for this url.
        String strAbsPath = activity.downloadManager.getFilePath(url);
        String title = alAudio.get(pos).getStrTitle();
        String artist = alAudio.get(pos).getStrArtist();
        activity.setAsRingTone(strAbsPath, title, artist);

        AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", "Favourites List Ringtone Clicked", "Favourites List Ringtone Clicked", null);
    }

    @Override
    public void onItemFavouriteClicked(int pos, String url) {

        // Logs analytics only, with the url as both action and label.
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite", url, url, null);

    }

    @Override
    public void onItemShareClicked(int pos, String title) {
    }

    @Override
    public void onItemCancelClicked(final int pos, String url) {
        String title = alAudio.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", "Favourites List Cancel Clicked", "Favourites List Cancel Clicked - " + title, null);

        // The status is read before the cancel so the toast below reflects the download's state
        // before it was stopped.
        DownloadManager.Status status = activity.downloadManager.getStatus(url);

        activity.downloadManager.cancelDownload(url);
        BaseAct.progressMapBase.remove(url);
        if (status == DownloadManager.Status.COMPLETE) {

        }

        // Only downloads that had started, had not finished, or were queued get the toast and the
        // icon shown again for the current song.
        if (status == DownloadManager.Status.IN_PROGRESS
                || status == DownloadManager.Status.INCOMPLETE
                || status == DownloadManager.Status.IN_QUEUE
        ) {
            Toast toast = Toast.makeText(activity, "Song download cancelled", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();


            if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.VISIBLE);
            }

        }

        // Refreshes all rows now and the tapped row again after one second.
        favouriteRVListAdapter.notifyDataSetChanged();

        final Handler h = new Handler();
        h.postDelayed(new Runnable() {
            @Override
            public void run() {
                favouriteRVListAdapter.notifyItemChanged(pos);
            }
        }, 1000);

    }

    @Override
    public void onItemCallertuneClicked(int pos, String url) {
        // A null or empty caller-tune list gives the same long toast; the analytics event below is
        // logged in every case.
        ArrayList<CallerTuneCls> list = alAudio.get(pos).getAlCallerTuneCls();
        if (list != null) {
            if (list.size() > 0) {
                FragmentManager fm = activity.getSupportFragmentManager();
                CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();

                Bundle bundle = new Bundle();
                // The dialog receives the song title and the caller-tune list under these two
                // keys.
                bundle.putString("song_title", alAudio.get(pos).getStrTitle());
                bundle.putParcelableArrayList(
                        "com.brabelor.musiclib.CALLER_TUNE", list);

                callertuneDialogFragment.setArguments(bundle);
                callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
            } else {
                Toast toast = Toast.makeText(
                        activity,
                        AppConstants.DataNotAvailable,
                        Toast.LENGTH_LONG
                );
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(activity,
                    AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }


        String title = alAudio.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent("Favourites Screen", "Favourites List Callertune Clicked", "Favourites List Callertune Clicked - " + title, null);
    }

    @Override
    public void refreshAdapter() {

        // When favourites are the play source this list is also BaseAct.alBaseAudio, so clearing
        // it empties the player's list until it is reassigned below.
        if (alAudio != null) {
            alAudio.clear();
        }

        if (databaseHelper_Favourites != null) {
            alAudio = databaseHelper_Favourites.getAllSongs();
            // A new adapter is built because the old one still holds the cleared list object.
            favouriteRVListAdapter = new FavouriteRVListAdapter(activity, mFavouriteListEnt, alAudio, activity.downloadManager, this, this);
            favouriteRVListAdapter.setAdapterListener(this);
            if (rclvwSongs != null) {
                rclvwSongs.setAdapter(favouriteRVListAdapter);
            }

            if (alAudio.size() == 0) {
                mUtilities.showToast(AppConstants.FavouritesNotAvailable);
            }
        }

        // Finds the current song in the reloaded list by title, ignoring case; the first match
        // wins, and with no match BaseAct.iPosition keeps its old value. For example, if the
        // current song moves from row 3 to row 2 after a delete, the index becomes 2 and that row
        // is highlighted.
        if (FavouriteListActivity.FAVOURITE_LIST_ID == 1) {
            BaseAct.alBaseAudio = alAudio;
            for (int i = 0; i < BaseAct.alBaseAudio.size(); i++) {
                if (BaseAct.alBaseAudio.get(i).getStrTitle().equalsIgnoreCase(BaseAct.strSongTitle)) {
                    BaseAct.iPosition = i;
                    break;
                }
            }

            highlightOnListItem(BaseAct.iPosition);
        }

    }

    /**
     * Rebinds all rows on return so download and playback changes made while the fragment was
     * paused are shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (favouriteRVListAdapter != null) {
            favouriteRVListAdapter.notifyDataSetChanged();
        }
    }

}
