/*
 * Shows PoiItem search results in a RecyclerView and marks one selected row with a visible,
 * checked radio button. Each row view carries its position as a tag. A click reads that tag,
 * redraws the old and new selected rows, and then tells the registered listener. The list is held
 * by reference, so after the caller changes it, notifyData must be called; it moves the selection
 * back to the first row and rebinds every row.
 */
package com.example.takecarepetapp.ReleaseActivity.gaodeMap;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.services.core.PoiItem;
import com.example.takecarepetapp.R;

import java.util.ArrayList;
import java.util.List;

public class BottomListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<PoiItem> datas = new ArrayList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the highlighted row; it starts at 0, so the first row shows as selected before any
     * click.
     */
    private int selectPos;

    public interface OnItemClickListener {
        void onItemClickListener(int position);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_text;
        public RadioButton rb_select;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            rb_select = (RadioButton) itemView.findViewById(R.id.rb_select);
        }
    }

    public BottomListAdapter(Context mContext, List<PoiItem> datas) {
        this.mContext = mContext;
        this.datas = datas;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.item_poi_search, parent, false);
        ViewHolder vh = new ViewHolder(view);
        vh.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The tag is written in onBindViewHolder, so it holds the position this row had at
                // its last bind.
                int pos = (int) view.getTag();
                // The old row is rebound first so its radio button is hidden, then the new one is
                // rebound so its button shows; e.g. with selectPos 0 and a click on row 3, rows 0
                // and 3 rebind.
                notifyItemChanged(selectPos);
                selectPos = pos;
                notifyItemChanged(selectPos);
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClickListener(pos);
                }
            }
        });
        return vh;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder mHolder = (ViewHolder) holder;
        PoiItem item = datas.get(position);
        // A title "Park" with snippet "Main St" renders as "Park(Main St)".
        mHolder.tv_text.setText(item.getTitle()+"("+item.getSnippet()+")");
        mHolder.itemView.setTag(position);
        if (position == selectPos) {
            mHolder.rb_select.setVisibility(View.VISIBLE);
            mHolder.rb_select.setChecked(true);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the row text does not shift
            // when the selection moves.
            mHolder.rb_select.setVisibility(View.INVISIBLE);
            mHolder.rb_select.setChecked(false);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public void notifyData(){
        this.selectPos = 0;
        notifyDataSetChanged();
    }
}
