/*
 * Feeds keyword-search POIs to the result ListView. It keeps the activity's list by reference, so
 * the activity's clear, add and notify calls change what is shown. Each row shows title and
 * snippet, and the radio button is hidden; a ViewHolder stored in the row's tag avoids repeated
 * view lookups.
 */
package com.example.takecarepetapp.ReleaseActivity.gaodeMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.services.core.PoiItem;
import com.example.takecarepetapp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索适配器
 */

public class SearchListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PoiItem> datas = new ArrayList<>();
    private LayoutInflater mInflater;


    public SearchListAdapter(Context mContext, List<PoiItem> datas) {
        this.mContext = mContext;
        // Replaces the empty list from the field initializer with the caller's list.
        this.datas = datas;
        mInflater = LayoutInflater.from(this.mContext);
    }

    @Override
    public int getCount() {
        return this.datas.size();
    }

    @Override
    public PoiItem getItem(int position) {
        return this.datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SearchListAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new SearchListAdapter.ViewHolder();
            convertView =  mInflater.inflate(R.layout.item_poi_search,  null);
            holder.tv_text = (TextView) convertView.findViewById(R.id.tv_text);
            holder.rb_select = (RadioButton)convertView.findViewById(R.id.rb_select);
            convertView.setTag(holder);
        } else {
            holder = (SearchListAdapter.ViewHolder) convertView.getTag();
        }

        PoiItem poiItem = datas.get(position);
        // For example, title "Park" and snippet "Road 1" display as "Park(Road 1)".
        holder.tv_text.setText(poiItem.getTitle()+"("+poiItem.getSnippet()+")");
        holder.rb_select.setVisibility(View.GONE);
        return convertView;
    }
    private class ViewHolder {
        public TextView tv_text;
        public RadioButton rb_select;
    }

}
