package com.example.takecarepetapp.ReleaseActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.R;

import java.util.List;

/**
 * ReleaseActivity's picture grid: one cell per picture path and, while fewer than
 * MainConstant.MAX_SELECT_PIC_NUM are chosen, a last cell that adds pictures. ReleaseActivity's
 * click handler takes the last cell for the add cell unless the grid is full.
 */
public class GridViewAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> mList;

    /**
     * The list is kept by reference; the activity changes it and calls notifyDataSetChanged.
     */
    public GridViewAdapter(Context context, List<String> list) {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size() < MainConstant.MAX_SELECT_PIC_NUM ? mList.size() + 1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return position < mList.size() ? mList.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_grid_view, parent, false);
        }
        ImageView iv_pic = convertView.findViewById(R.id.iv_pic_grid);
        View tv_add = convertView.findViewById(R.id.tv_add_grid);
        if (position < mList.size()) {
            iv_pic.setVisibility(View.VISIBLE);
            tv_add.setVisibility(View.GONE);
            Glide.with(mContext).load(mList.get(position)).into(iv_pic);
        } else {
            Glide.with(mContext).clear(iv_pic);
            iv_pic.setVisibility(View.GONE);
            tv_add.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
