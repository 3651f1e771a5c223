/*
 * Binds FollowItem rows to a recycler. Each row shows a circle-cropped avatar, the username and a
 * VIP or non-VIP badge, and tapping a row opens that user's PersonalHomeActivity. setData swaps in
 * a new list and addData appends to it, and both redraw the whole list.
 */
package personal.iyuba.personalhomelibrary.ui.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.iyuba.presonalhomelibrary.R;

public class SimpleListAdapter extends RecyclerView.Adapter<SimpleListAdapter.SimpleListHolder> {

    private List<FollowItem> mData;

    public SimpleListAdapter() {
        mData = new ArrayList<>();
    }

    public void setData(List<FollowItem> data) {
        // Keeps the caller's list itself rather than a copy, so later addData calls append to that
        // same list.
        mData = data;
        notifyDataSetChanged();
    }

    public void addData(List<FollowItem> data) {
        // Appends to whatever list setData last stored, or to the adapter's own empty list if
        // setData has not been called.
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SimpleListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SimpleListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_simple_list_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(SimpleListHolder holder, int position) {
        // Both the content and the click target are bound again on every bind, because a holder is
        // recycled from one position to another.
        holder.setData(mData.get(position));
        holder.setListener(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class SimpleListHolder extends RecyclerView.ViewHolder {

        ImageView mImageUserRound;
        TextView mTextUsername;
        ImageView mIvVipStatues;

        public SimpleListHolder(View itemView) {
            super(itemView);
            mImageUserRound = (ImageView) itemView.findViewById(R.id.image_user_round);
            mTextUsername = (TextView) itemView.findViewById(R.id.text_username);
            mIvVipStatues = (ImageView) itemView.findViewById(R.id.iv_vip_statues);
        }

        public void setData(FollowItem item) {
            // The avatar source is derived from the user id alone, and the default avatar shows
            // until it loads.
            Glide.with(itemView.getContext())
                    .load(User.getUserImage(item.userId))
                    .asBitmap()
                    .placeholder(R.drawable.defaultavatar_personal)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(mImageUserRound);
            mTextUsername.setText(item.username);
            // Both branches set an icon, so a recycled holder never keeps the previous user's
            // badge.
            if (item.isVip) {
                mIvVipStatues.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_mine_vip_personal));
            } else {
                mIvVipStatues.setImageDrawable(itemView.getContext().getResources().getDrawable(R.drawable.ic_mine_vipnot_personal));
            }
        }

        public void setListener(final FollowItem bean) {
            // The listener captures this bean, so a tap opens the user bound to the holder at its
            // last bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转个人信息页
                    itemView.getContext().startActivity(PersonalHomeActivity
                            .buildIntent(itemView.getContext(), bean.userId, bean.username, 0));
                }
            });
        }
    }
}
