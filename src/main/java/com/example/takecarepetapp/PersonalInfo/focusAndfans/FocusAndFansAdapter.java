/*
 * RecyclerView adapter that shows one row per FocusAndFansInfo entry, with avatar, nickname,
 * signature and a gender icon. The adapter also implements AdapterView.OnItemClickListener, and
 * the owning fragment registers the adapter as its own listener. A row tap therefore goes from the
 * row's click handler to onItemClick, which opens PersonalInfoActivity for that entry's id.
 * setData swaps in a new list and redraws the rows.
 */
package com.example.takecarepetapp.PersonalInfo.focusAndfans;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.Extension.CircleImageView;
import com.example.takecarepetapp.PersonalInfo.PersonalInfoActivity;
import com.example.takecarepetapp.R;

import java.util.List;

public class FocusAndFansAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener {
    private static final String TAG = "FocusAndFansAdapter";

    private Context mContext;
    private List<FocusAndFansInfo> mHomePageInfoArray;
    private AdapterView.OnItemClickListener mOnItemClickListener;

    public FocusAndFansAdapter(Context context, List<FocusAndFansInfo> array) {
        mContext = context;
        mHomePageInfoArray = array;
    }

    @Override
    public int getItemViewType(int position) {

        // All rows share one layout, so the type is always 0 and onCreateViewHolder ignores
        // viewType.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_focusandfans, parent, false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ItemHolder mHolder = (ItemHolder) holder;
        FocusAndFansInfo item = mHomePageInfoArray.get(position);
        Glide.with(mContext)
                .load(item.headImgUrl)
                .fitCenter()
                .placeholder(null)
                .into(mHolder.iv_head);

        mHolder.tv_name.setText(item.nickName);
        mHolder.tv_des.setText(item.personalSignature);
        // sex must be non-null. The value "1" selects the male icon, and any other value selects
        // the female one.
        if (item.sex.equals("1")) {
            mHolder.iv_sender.setImageResource(R.drawable.man);
        } else {
            mHolder.iv_sender.setImageResource(R.drawable.women);
        }

        // Taps do nothing until setOnItemClickListener has been called. The parent argument is
        // passed as null and the id as 0 because onItemClick reads only the position.
        mHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, v, position, 0);
                }
            }
        });
    }

    public int getItemCount() {
        return mHomePageInfoArray.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder {
        public LinearLayout ll_item;
        public ImageView iv_sender;
        public TextView tv_name;
        public TextView tv_des;
        public CircleImageView iv_head;

        public ItemHolder(View itemView) {
            super(itemView);
            ll_item = (LinearLayout) itemView.findViewById(R.id.ll_item_focusandfans);
            iv_sender = (ImageView) itemView.findViewById(R.id.user_gender_iv_focusandfans);
            iv_head = (CircleImageView) itemView.findViewById(R.id.user_head_image_iv_focusandfans);
            tv_name = (TextView) itemView.findViewById(R.id.user_name_tv_focusandfans);
            tv_des = (TextView) itemView.findViewById(R.id.user_signature_tv_focusandfans);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Opens the profile screen for the tapped entry and passes its id under the "userID" key.
        Intent intent1 = new Intent(mContext,  PersonalInfoActivity.class);
        intent1.putExtra("userID", mHomePageInfoArray.get(position).id);
        mContext.startActivity(intent1);

    }


    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * The adapter keeps the given list itself, not a copy, so the caller and the adapter share it.
     * notifyDataSetChanged rebinds every row.
     */
    public void setData(List<FocusAndFansInfo> newDatas) {
        mHomePageInfoArray = newDatas;

        notifyDataSetChanged();
    }
}
