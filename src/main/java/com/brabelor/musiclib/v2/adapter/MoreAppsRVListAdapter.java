/*
 * Binds one app name per RecyclerView item, inflating the layout and finding the text view by
 * resource ids held in a BaseEnt, so the host app supplies its own layout. Each ViewHolder is its
 * own click listener and opens the tapped app's link with an ACTION_VIEW intent.
 */
package com.brabelor.musiclib.v2.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brabelor.musiclib.template.MoreAppsCls;
import com.brabelor.musiclib.v2.entity.BaseEnt;

import java.util.ArrayList;

/** BaseAct's more-apps carousel: one app name per item; a tap opens the app's link. */
public class MoreAppsRVListAdapter extends RecyclerView.Adapter<MoreAppsRVListAdapter.ViewHolder> {
	Context con;
	ArrayList<MoreAppsCls> alMoreApps;
	/**
	 * Supplies res_layout_more_apps_item and res_id_txtvwMoreAppName; the id must exist inside
	 * that layout, or the holder's text view is null.
	 */
	BaseEnt baseEnt;

	public MoreAppsRVListAdapter(Context context, ArrayList<MoreAppsCls> alMoreApps, BaseEnt baseEnt) {
		this.con = context;
		this.alMoreApps = alMoreApps;
		this.baseEnt = baseEnt;
	}

	@Override
	public int getItemCount() {
		return alMoreApps.size();
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflated with attachToRoot false, because RecyclerView attaches the item view itself.
		return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(baseEnt.res_layout_more_apps_item, parent, false));
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		holder.txtvwMoreAppName.setText(alMoreApps.get(position).getStrAppName());
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

		public TextView txtvwMoreAppName;

		public ViewHolder(View itemView) {
			super(itemView);
			// Looked up once per holder and reused on every rebind.
			txtvwMoreAppName = (TextView) itemView.findViewById(baseEnt.res_id_txtvwMoreAppName);
			itemView.setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// getLayoutPosition gives the item's position at the moment of the tap, so the correct
			// link opens even after the holder has been rebound; e.g. tapping the third item opens
			// alMoreApps.get(2).
			con.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(alMoreApps.get(getLayoutPosition()).getStrAppLink())));
		}
	}
}
