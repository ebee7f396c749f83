/*
 * Feeds a two-level expandable list: each group row shows a name from groupArray and an arrow that
 * reflects whether it is expanded, and each child row shows the cityname of the CityInfo at the
 * same group index in childArray. Both lists are held by reference, so groupArray index i must
 * line up with childArray index i. Child rows are recycled through a holder stored in the row's
 * tag, while group rows are inflated anew on every call.
 */
package com.example.takecarepetapp.home.ChooseCity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.example.takecarepetapp.R;

import java.util.List;

public class ChooseCityELAdapter extends BaseExpandableListAdapter {
    private Context mcontext;
    private List<String> groupArray;
    private List<List<CityInfo>> childArray;
    /**
     * The caller's lists are stored directly, so each count and row reads whatever the lists hold
     * when the list asks for it.
     */
    public ChooseCityELAdapter(Context context,List<String> gArray, List<List<CityInfo>> cArray){
        this.mcontext = context;
        this.groupArray = gArray;
        this.childArray = cArray;
    }
    @Override
    public Object getChild(int i, int i1) {
        return childArray.get(i).get(i1);
    }

    @Override
    public long getChildId(int i, int i1) {
        // Only the child position is returned, so ids repeat across groups, e.g. the first child
        // of every group gets 0, which fits hasStableIds returning false.
        return i1;
    }

    @Override
    public View getChildView(int i, int i1, boolean b, View convertView, ViewGroup viewGroup) {
        ChildChoooseViewHolder cViewHolder;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // holder cached in the tag; otherwise the cached holder is reused and findViewById is
        // skipped.
        if (convertView == null){
            convertView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.child_item_choosecity, viewGroup, false);
            cViewHolder = new ChildChoooseViewHolder();
            cViewHolder.chidren_item = convertView.findViewById(R.id.child_text);
            cViewHolder.child_line = convertView.findViewById(R.id.child_line);
            convertView.setTag(cViewHolder);
        }else {
            cViewHolder = (ChildChoooseViewHolder) convertView.getTag();
        }

        // 每组第一项不显示分隔线
        if(i1 == 0 ){
            cViewHolder.child_line.setVisibility(View.INVISIBLE);
        }else {
            // Both branches set visibility because a recycled row keeps the state of its previous
            // position, e.g. a former first child reused at position 3 would otherwise keep its
            // divider hidden.
            cViewHolder.child_line.setVisibility(View.VISIBLE);
        }
        cViewHolder.chidren_item.setText(childArray.get(i).get(i1).cityname);
        return convertView;
    }

    @Override
    public int getChildrenCount(int i) {
        // Every group index needs a list in childArray, even an empty one, or this get throws.
        return childArray.get(i).size();
    }

    @Override
    public Object getGroup(int i) {
        return groupArray.get(i);
    }

    @Override
    public long getGroupId(int i) {
        return i;
    }

    @Override
    public View getGroupView(int i, boolean b, View convertView, ViewGroup viewGroup) {
        // convertView is ignored here, and the row's tag holds the group index rather than a
        // holder.
        View mGroupView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.group_item_choosecity, viewGroup, false);
        GroupChoooseViewHolder gViewHolder = new GroupChoooseViewHolder();
        gViewHolder.parent_textview_id = mGroupView.findViewById(R.id.group_text);
        gViewHolder.parent_image = mGroupView.findViewById(R.id.group_parent_image);
        mGroupView.setTag(i);
        gViewHolder.parent_textview_id.setText(groupArray.get(i));
        // b is the expanded flag: an expanded group gets the arrow_two drawable and a collapsed
        // one gets the plain arrow.
        if (b == true){
            gViewHolder.parent_image.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.gorup_choosecity_arrow_two));
        }else {
            gViewHolder.parent_image.setImageDrawable(ContextCompat.getDrawable(mcontext,R.drawable.gorup_choosecity_arrow));
        }
        return mGroupView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int i, int i1) {
        // Returning true lets child rows reach the list's child-click listener.
        return true;
    }

    @Override
    public int getGroupCount() {
        return groupArray.size();
    }

    public final class GroupChoooseViewHolder{

        TextView parent_textview_id;
        ImageView parent_image;
    }
    public final class ChildChoooseViewHolder{

        TextView chidren_item;
        View child_line;
    }
}
