/*
 * Supplies list rows that each show the name of one MoreAppsCls entry. getView inflates a row once
 * and keeps its TextView in a ViewHolder tag. When a row is recycled, only its text is rebound
 * from getStrAppName.
 */
package com.solmevex.thousand.bhaktisongs.helper;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solmevex.thousand.bhaktisongs.R;
import com.brabelor.musiclib.template.MoreAppsCls;

import java.util.ArrayList;

public class MoreAppsAdapter extends BaseAdapter {
    /**
     * This initial empty list is replaced by the constructor's argument, which is kept by
     * reference.
     */
    ArrayList<MoreAppsCls> alMoreApps = new ArrayList<MoreAppsCls>();
    private LayoutInflater inflater = null;
    private Context context;

    public MoreAppsAdapter(ArrayList<MoreAppsCls> list, Context mContext) {
        alMoreApps = list;
        context = mContext;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return alMoreApps.size();
    }

    @Override
    public Object getItem(int position) {
        return alMoreApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // New rows are inflated with attachToRoot false, because the list view adds them itself;
        // recycled rows reuse the cached holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.moreapps_list_item, parent, false);
            holder.txtvwMoreAppsName = (TextView) convertView.findViewById(R.id.xtxtvwMoreAppsName);
            convertView.setTag(holder);
        } else
            holder = (ViewHolder) convertView.getTag();

        // This runs for new and recycled rows alike, so a reused row never keeps another entry's
        // name.
        holder.txtvwMoreAppsName.setText(alMoreApps.get(position).getStrAppName());

        return convertView;
    }

    public class ViewHolder {
        public TextView txtvwMoreAppsName;
    }

}
