/*
 * Shows a list of songs in a RecyclerView and passes each row's actions (play, download, cancel,
 * ringtone, caller tune, share, favourite) to the hosting BaseAct and its download manager. The
 * songs arrive as a parcelable list in the fragment arguments. The layout and view ids come from a
 * SongListEnt that initFragment must set before the fragment is created. Download progress and
 * status callbacks from the activity record progress in BaseAct.progressMapBase and refresh only
 * the visible row whose link matches the URL. Playback state lives in static BaseAct fields:
 * onItemClick writes them before pressing the activity's play button, and highlightOnListItem
 * reads them to mark the playing row.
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
import com.brabelor.musiclib.helper.HighlightListener;
import com.brabelor.musiclib.helper.ItemControlListener;
import com.brabelor.musiclib.template.AudioCls;
import com.brabelor.musiclib.template.CallerTuneCls;
import com.brabelor.musiclib.utilities.AppConstants;
import com.brabelor.musiclib.utilities.MyLog;
import com.brabelor.musiclib.utilities.Utilities;
import com.brabelor.musiclib.v2.BaseAct;
import com.brabelor.musiclib.v2.adapter.SongRVListAdapter;
import com.brabelor.musiclib.v2.anim.DividerItemDecoration;
import com.brabelor.musiclib.v2.entity.SongListEnt;
import com.brabelor.musiclib.v2.listener.AdapterListener;
import com.brabelor.musiclib.v2.listener.DownloadListener;
import com.brabelor.musiclib.v2.listener.OnRVItemClickListener;

import java.util.ArrayList;

/**
 * This class displays the list of songs.
 */
public class SongListFragment extends Fragment implements
        ItemControlListener, OnRVItemClickListener, DownloadListener,
        HighlightListener, AdapterListener {
    /**
     * Also written into BaseAct.strPlayFrom, which marks that playback was started from this list.
     */
    public static final String TAG = "SongListFragment";
    /**
     * Per-instance copy of the static entity, taken in onCreate; if it is still null, onCreateView
     * closes the activity instead of building the list.
     */
    private SongListEnt mSongListEnt;
    BaseAct activity;

    /**
     * Static, so it is shared by every instance: the adapter position of the row last highlighted
     * as playing, starting at 0.
     */
    static public int iLastHighlightPosition = 0;
    /**
     * Set by initFragment and read in onCreate, so the entity reaches a fragment created without
     * it.
     */
    static SongListEnt songListEnt;

    RecyclerView rclvwSongs;
    LinearLayoutManager layoutManager;
    SongRVListAdapter songRVListAdapter;
    private Utilities mUtilities;
    /**
     * Starts empty so that size() and the adapter work when the arguments lack the song list key;
     * otherwise it is replaced by the list from the arguments.
     */
    private ArrayList<AudioCls> alAudio = new ArrayList<>();

    /**
     * Must be called before the fragment's onCreate; the last entity set is used by every fragment
     * created afterwards.
     */
    public static void initFragment(SongListEnt entity) {
        songListEnt = entity;
    }

    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);

        // Assumes the host extends BaseAct, otherwise the cast throws ClassCastException.
        // Registering this fragment routes the activity's download and highlight callbacks to this
        // list.
        this.activity = (BaseAct) activity;
        this.activity.setDownloadListener(this);
        this.activity.setHighlightListener(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUtilities = new Utilities(activity);
        // Copies the static entity only when one has been set.
        if (songListEnt != null) {
            mSongListEnt = songListEnt;
        }


        if (mSongListEnt == null) {
            mSongListEnt = songListEnt;

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view;
        // Without the entity the layout and view ids are unknown. The else branch broadcasts a
        // restart action named after the package, removes the notification, sets result code 5 and
        // finishes the activity, then returns the base Fragment's view, which is null.
        if (mSongListEnt != null) {
            view = inflater.inflate(mSongListEnt.res_layout_song_screen,
                    container, false);
            // getArguments() must not be null here; a fragment created without arguments would
            // throw NullPointerException.
            if (getArguments().containsKey("com.brabelor.musiclib.SONG_LIST")) {
                alAudio = getArguments().getParcelableArrayList("com.brabelor.musiclib.SONG_LIST");
            }
            MyLog.d(TAG, "getArguments alAudio = " + alAudio.size());
            setupViews(view);
        } else {
            Intent intent = new Intent(getActivity().getApplicationContext()
                    .getPackageName() + ".RESTART_APP");
            activity.sendBroadcast(intent);

            BaseAct.removeNotification(getActivity());
            activity.setResult(5);
            activity.finish();
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;
    }

    private void setupViews(View viewRoot) {
        rclvwSongs = (RecyclerView) viewRoot.findViewById(mSongListEnt.res_id_rclvwSongs);

        layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rclvwSongs.setHasFixedSize(true);
        rclvwSongs.setLayoutManager(layoutManager);
        rclvwSongs.addItemDecoration(new DividerItemDecoration(getActivity(), LinearLayoutManager.VERTICAL));
        // The adapter shares the same alAudio list and the activity's download manager, and
        // receives this fragment twice so it can call back into the listener methods below.
        songRVListAdapter = new SongRVListAdapter(activity, mSongListEnt, alAudio, activity.downloadManager, this, this);
        songRVListAdapter.setAdapterListener(this);
        rclvwSongs.setAdapter(songRVListAdapter);
    }


    @Override
    public void onItemDownloadClicked(final int pos, final String url) {
        // Registers again so that progress for this download reaches this list even if another
        // listener was set on the activity after attach.
        activity.setDownloadListener(this);
        String title = alAudio.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen","Item Download Button Clicked", "Item Download Button Clicked - "+title, null);
        activity.startItemDownloading(pos, url);
        // Refreshes the row now and again after 1000 ms through a Handler on the calling thread's
        // looper, so the row shows the status the download manager reports once the download has
        // started.
        songRVListAdapter.notifyItemChanged(pos);
        //try to update status after some delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                songRVListAdapter.notifyItemChanged(pos);

            }
        }, 1000);
    }

    @Override
    public void onItemPlayPauseClicked(final int pos, final String url) {
        // Routes through onItemClick with a null view, so the play button and a row tap take the
        // same playback path.
        onItemClick(null, pos);
        String title = alAudio.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen","Songs List Play Clicked", "Songs List Play Clicked - "+title, null);

    }

    @Override
    public void onItemRingtoneClicked(int pos, String url) {
        // Uses the file path the download manager holds for this URL, so the ringtone is set from
        // the downloaded file.
        String strAbsPath = activity.downloadManager.getFilePath(url);
        String title = alAudio.get(pos).getStrTitle();
        String artist = alAudio.get(pos).getStrArtist();
        activity.setAsRingTone(strAbsPath, title, artist);
        AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen","Songs List Ringtone Clicked", "Songs List Ringtone Clicked", null);

    }

    @Override
    public void onItemCancelClicked(final int pos, final String url) {
        String title = alAudio.get(pos).getStrTitle();
        // Removes the saved progress first; a non-null value means progress had been reported for
        // this URL, and only then is the cancel toast shown.
        Integer progress = BaseAct.progressMapBase.remove(url);

        AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen","Songs List Cancel Clicked", "Songs List Cancel Clicked - "+title, null);
        // The status is read before cancelDownload, so the branches below reflect the state before
        // cancelling.
        DownloadManager.Status status = activity.downloadManager.getStatus(url);
        activity.downloadManager.cancelDownload(url);
        if (status == DownloadManager.Status.COMPLETE) {
        }
        // For an unfinished download, if the cancelled URL is the song loaded in the player, the
        // player's download icon is shown again.
        if (status == DownloadManager.Status.IN_PROGRESS || status == DownloadManager.Status.IN_QUEUE
                || status == DownloadManager.Status.INCOMPLETE) {
            if (progress != null) {
                Toast toast = Toast.makeText(activity,
                        "Song download cancelled", Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();

            }
            if (url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.VISIBLE);
            }
        }
        // Same two-step refresh as in onItemDownloadClicked: once now and once after one second.
        songRVListAdapter.notifyItemChanged(pos);
        //try to update status after some delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                songRVListAdapter.notifyItemChanged(pos);

            }
        }, 1000);

    }

    @Override
    public void onItemCallertuneClicked(int pos, String url) {
        ArrayList<CallerTuneCls> list = alAudio.get(pos).getAlCallerTuneCls();
        // A null list and an empty list both show the DataNotAvailable toast; otherwise a dialog
        // gets the song title and the caller-tune list under the keys it reads.
        if (list != null) {
            if (list.size() > 0) {
                FragmentManager fm = activity.getSupportFragmentManager();
                CallertuneDialogFragment callertuneDialogFragment = new CallertuneDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putString("song_title", alAudio.get(pos).getStrTitle());
                bundle.putParcelableArrayList("com.brabelor.musiclib.CALLER_TUNE", list);
                callertuneDialogFragment.setArguments(bundle);
                callertuneDialogFragment.show(fm, "CallertuneDialogFragment");
            } else {
                Toast toast = Toast.makeText(activity,
                        AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
                toast.setGravity(Gravity.CENTER, 0, 0);
                toast.show();
            }
        } else {
            Toast toast = Toast.makeText(activity,
                    AppConstants.DataNotAvailable, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
        // The analytics event is sent whichever branch ran above.
        String title = alAudio.get(pos).getStrTitle();
        AnalyticsHelper.getInstance(activity).TrackEvent("Songs Screen","Songs List Callertune Clicked", "Songs List Callertune Clicked - "+title, null);

    }

    @Override
    public void onItemClick(View view, int position) {
        // Tapping row 3, for example, sets PLAY_SONG_NUMBER and iPosition to 3 and loads
        // strSongTitle and strSongURL from alAudio.get(3), which the player reads when the play
        // button is clicked.
        activity.setHighlightListener(this);
        removeHighlightOnListItems();
        BaseAct.strPlayFrom = TAG;
        // highlightOnListItem compares these two ids, so copying LIST_ARTIST_ID marks playback as
        // coming from this list; FAVOURITE_LIST_ID 0 keeps the highlight check, which skips id 1,
        // from blocking it.
        BaseAct.BASE_ARTIST_ID = BaseAct.LIST_ARTIST_ID;
        // The player's list becomes the same list object this fragment shows.
        BaseAct.alBaseAudio = alAudio;
        FavouriteListActivity.FAVOURITE_LIST_ID = 0;

        BaseAct.PLAY_SONG_NUMBER = position;
        BaseAct.iPosition = position;

        // play the song according to iPosition
        BaseAct.strSongTitle = alAudio.get(BaseAct.iPosition).getStrTitle();
        activity.txtvwTitle.setText(BaseAct.strSongTitle);
        BaseAct.strSongURL = alAudio.get(BaseAct.iPosition).getStrSLink();
        // Stops and resets any existing player and clears the prepared flag and both seek bar
        // progresses, so the play click below starts the new song from the beginning.
        if (BaseAct.mediaPlayer != null) {
            if (BaseAct.mediaPlayer.isPlaying()) {
                BaseAct.mediaPlayer.stop();
            }
            BaseAct.bSongPlaying = false;
            activity.isPrepared = false;
            BaseAct.mediaPlayer.reset();
            activity.skBar.setProgress(0);
            activity.skBar.setSecondaryProgress(0);
        }
        BaseAct.removeNotification(getActivity());
        // When online, playback starts at once; when offline, it starts only if the file is fully
        // downloaded (COMPLETE), otherwise a no-network toast is shown.
        if (mUtilities.isOnline()) {
            activity.imgvwPlayPause.performClick();
        } else {
            if (activity.downloadManager.getStatus(BaseAct.strSongURL) == DownloadManager.Status.COMPLETE) {
                activity.imgvwPlayPause.performClick();
            } else {
                mUtilities.showToast(AppConstants.NetworkNotAvailable);
            }

        }
    }

    @Override
    public void onItemDownloadProgressChanged(String url, int iProgress) {
        MyLog.d(TAG, "onItemDownloadProgressChanged url=" + url + "; iProgress=" + iProgress);
        // Synchronizing on the URL string only excludes callers that hold the same String object.
        synchronized (url) {
            try {
                BaseAct.progressMapBase.put(url, iProgress);
                // Only visible rows are scanned. With no children both bounds are NO_POSITION
                // (-1), so the loop runs once with -1 and the check below skips it.
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++ ) {
                    if (i != RecyclerView.NO_POSITION ) {
                        if (url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
                            final int j = i;
                            // The child index is the adapter position minus the first visible
                            // position: with rows 4 to 9 visible, a match at 6 is child 2.
                            // Rebinding it directly updates progress without a change animation.
                            // When the child is missing, notifyItemChanged is posted to the view's
                            // queue instead.
                            View child = rclvwSongs.getChildAt(i - layoutManager.findFirstVisibleItemPosition());
                            if (child != null) {
                                SongRVListAdapter.ViewHolder holder = (SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(child);
                                songRVListAdapter.bindViewHolder(holder, i);
                            } else {
                                rclvwSongs.post(new Runnable() {
                                    @Override
                                    public void run() {

                                        songRVListAdapter.notifyItemChanged(j);
                                    }
                                });
                            }
                            // Stops at the first matching row; later rows with the same URL are
                            // not updated.
                            return;
                        }
                    }

                }

            } catch (Exception e) {
                // Any exception from the scan is printed and this progress update is dropped.
                e.printStackTrace();

            }
        }
    }

    @Override
    public void onDownloadStatusChanged(Downloader.DownloadStatus downloadStatus, String Url, String filePath) {
        MyLog.d(TAG, "onDownloadStatusChanged status=" + downloadStatus + "; Url=" + Url + "; filePath=" + filePath);
        // A completed download removes its saved progress. For the song loaded in the player, the
        // download icon is hidden while downloading or when complete, and shown for any other
        // status.
        if (downloadStatus == Downloader.DownloadStatus.COMPLETE) {
            BaseAct.progressMapBase.remove(Url);
            if (Url.equalsIgnoreCase(BaseAct.strSongURL)) {
                activity.imgvwDownload.setVisibility(View.INVISIBLE);
            }
        } else if (downloadStatus == Downloader.DownloadStatus.DOWNLOADING) {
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
                // Same visible-row scan as for progress, but the first matching row is refreshed
                // through notifyItemChanged.
                for (int i = layoutManager.findFirstVisibleItemPosition(); i <= layoutManager.findLastVisibleItemPosition(); i++ ) {

                    if (i != RecyclerView.NO_POSITION ) {
                        if (Url.equalsIgnoreCase(alAudio.get(i).getStrSLink())) {
                            MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged start i=" + i + "; Url=" + Url + ";");
                            songRVListAdapter.notifyItemChanged(i);
                            MyLog.d(TAG, "onDownloadStatusChanged notifyItemChanged finish i=" + i + "; Url=" + Url + ";");
                            return;
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            MyLog.d(TAG, "onDownloadStatusChanged Exception e=" + e.getMessage());
            // On any exception, a full data-set refresh is posted instead of the single-row
            // update.
            rclvwSongs.post(new Runnable() {
                @Override
                public void run() {

                    songRVListAdapter.notifyDataSetChanged();
                }
            });
        }


    }

    @Override
    public void highlightOnListItem(final int position) {
        // Acts only when playback came from this list's artist id and not from favourites list id
        // 1.
        if (BaseAct.LIST_ARTIST_ID == BaseAct.BASE_ARTIST_ID
                && FavouriteListActivity.FAVOURITE_LIST_ID != 1) {
            // Rebinds the old and the new row directly when they are on screen; moving from row 2
            // to row 5, for example, redraws rows 2 and 5.
            if (position != iLastHighlightPosition) {
                View lastHighlightChild = layoutManager.findViewByPosition(iLastHighlightPosition);
                if (lastHighlightChild != null) {
                    SongRVListAdapter.ViewHolder lastHighlightHolder = (SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(lastHighlightChild);
                    songRVListAdapter.bindViewHolder(lastHighlightHolder, iLastHighlightPosition);
                }
                View highlightChild = layoutManager.findViewByPosition(position);
                if (highlightChild != null) {
                    SongRVListAdapter.ViewHolder highlightHolder = (SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(highlightChild);
                    songRVListAdapter.bindViewHolder(highlightHolder, position);
                }
            }
            iLastHighlightPosition = position;
            // A full refresh follows anyway, and the posted runnable runs after layout and scrolls
            // smoothly to the new row only if the activity reports it is not visible.
            songRVListAdapter.notifyDataSetChanged();
            rclvwSongs.post(new Runnable() {
                @Override
                public void run() {


                    if (!activity.checkIfVisible(layoutManager, iLastHighlightPosition)) {
                        layoutManager.smoothScrollToPosition(rclvwSongs, new RecyclerView.State(), iLastHighlightPosition);
                    }
                }
            });


        }
    }

    @Override
    public void removeHighlightOnListItems() {
        // Redraws the last highlighted row from the current state: directly when its view is on
        // screen, otherwise through notifyItemChanged.
        View lastHighlightChild = layoutManager.findViewByPosition(iLastHighlightPosition);
        if (lastHighlightChild != null) {
            SongRVListAdapter.ViewHolder holder = (SongRVListAdapter.ViewHolder) rclvwSongs.getChildViewHolder(lastHighlightChild);
            songRVListAdapter.bindViewHolder(holder, iLastHighlightPosition);
        } else {
            songRVListAdapter.notifyItemChanged(iLastHighlightPosition);
        }

    }

    @Override
    public void refreshAdapter() {

    }

    @Override
    public void onItemFavouriteClicked(int pos, String url) {
        // Favouriting only sends an analytics event, with the URL as both action and label.
        AnalyticsHelper.getInstance(getActivity()).TrackEvent("Favourite",url,url,null);
    }

    @Override
    public void onItemShareClicked(int pos, String title) {
        // Sharing is left to the activity, which builds the share intent from the title.
        activity.createShareIntent(title);
    }


    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null when onCreateView skipped setupViews; otherwise a full refresh on
        // resume shows download and playback changes made while paused.
        if (songRVListAdapter != null) {
            songRVListAdapter.notifyDataSetChanged();
        }
    }


}
