/*
 * Binds HomePageInfo posts to item_list_personal rows, showing the first picture, author avatar
 * and name, time, text, and comment and like counts. The list reference is shared with the caller,
 * and setData swaps it and redraws everything. Row taps go through an
 * AdapterView.OnItemClickListener slot. PersonalFragment installs the adapter itself in that slot,
 * so its onItemClick opens PostInfoActivity with the tapped post's id.
 */
package com.example.takecarepetapp.PersonalInfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.takecarepetapp.Extension.CircleImageView;
import com.example.takecarepetapp.PostInfo.PostInfoActivity;
import com.example.takecarepetapp.R;
import com.example.takecarepetapp.home.HomePageInfo;

import java.util.Arrays;
import java.util.List;

public class PersonalInfoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements AdapterView.OnItemClickListener {
    private static final String TAG = "PersonalInfoAdapter";

    private Context mContext;
    private List<HomePageInfo> mHomePageInfoArray;

    public PersonalInfoAdapter(Context context, List<HomePageInfo> mArray) {
        this.mContext = context;
        // Keeps the caller's list by reference, so no copy is made.
        this.mHomePageInfoArray = mArray;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_list_personal,parent,false);
        return new ItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ItemHolder viewHolder = (ItemHolder)holder;

        HomePageInfo info = mHomePageInfoArray.get(position);
        // 只显示第一张图片
        String url = mHomePageInfoArray.get(position).picturePath;
        // picturePath holds ';'-separated URLs, and only the first one is loaded. For example,
        // "a.jpg;b.jpg" gives "a.jpg"; a path with no ';' is used whole.
        List<String> urlArray = Arrays.asList(url.split(";"));
        url = urlArray.get(0);

        Glide.with(mContext).load(url)
                .fitCenter()
                .placeholder(null)
                .into(viewHolder.iv_feeding);
        Glide.with(mContext).load(info.headUrl)
                .fitCenter()
                .placeholder(null)
                .into(viewHolder.iv_head);
        viewHolder.tv_name.setText(info.userName);
        viewHolder.tv_time.setText(info.coverTime);
        viewHolder.tv_des.setText(info.content);
        viewHolder.tv_chat.setText(info.countComment);
        viewHolder.tv_like.setText(info.countGiveUp);

        // position is captured when the row is bound and reported with a null parent and id 0;
        // onItemClick uses only the position.
        viewHolder.ll_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(null, v, position, 0L);
                }
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // Defers to the base class, so every row uses the single ItemHolder layout.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        return mHomePageInfoArray.size();
    }

    public class ItemHolder extends RecyclerView.ViewHolder{
        public LinearLayout ll_item;
        public ImageView iv_feeding;
        public CircleImageView iv_head;
        public TextView tv_name,tv_time,tv_des,tv_chat,tv_like;

        public ItemHolder (View view){
            super(view);
            ll_item = (LinearLayout) view.findViewById(R.id.ll_item_personal);
            iv_feeding = (ImageView) view.findViewById(R.id.iv_info_personal);
            iv_head = (CircleImageView) view.findViewById(R.id.iv_head_personal);
            tv_name = (TextView) view.findViewById(R.id.tv_name_personal);
            tv_time = (TextView)view.findViewById((R.id.tv_time_personal));
            tv_des = (TextView) view.findViewById(R.id.tv_des_personal);
            tv_chat = (TextView) view.findViewById(R.id.btn_chat_number_personal);
            tv_like = (TextView) view.findViewById(R.id.btn_like_number_personal);
        }
    }




    /**
     * Stays null until setOnItemClickListener is called; until then row taps do nothing.
     */
    private AdapterView.OnItemClickListener mOnItemClickListener;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(mContext, PostInfoActivity.class);

        // The position indexes whatever list setData last installed.
        intent.putExtra("infoID",mHomePageInfoArray.get(position).id);
        mContext.startActivity(intent);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    /**
     * 替换列表数据并刷新
     *
     * @param HomePageInfoArray 新的列表数据
     */
    public void setData(List<HomePageInfo> HomePageInfoArray) {
        // Stores the given list itself, so later changes the caller makes to it appear after the
        // next notify. notifyDataSetChanged rebinds every visible row.
        this.mHomePageInfoArray = HomePageInfoArray;
        notifyDataSetChanged();
    }

}
