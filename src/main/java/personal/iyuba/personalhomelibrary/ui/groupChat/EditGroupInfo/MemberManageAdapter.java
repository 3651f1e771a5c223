/*
 * RecyclerView adapter that lists group members with circular avatars and acts on taps in one of
 * three modes. In delete mode rows show checkboxes and a tap toggles the member's isDelete flag.
 * In at mode (isAt) a tap posts an AtEvent carrying "@name" and the uid over EventBus and asks the
 * listener to finish. Otherwise a tap passes name, uid and position to the listener for nickname
 * editing. Selections live on the MemberBean objects themselves, so anyone holding the same list
 * sees them without a callback.
 */
package personal.iyuba.personalhomelibrary.ui.groupChat.EditGroupInfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.data.model.AtBean;
import personal.zaldenix.personalhomelibrary.data.model.MemberBean;
import personal.iyuba.personalhomelibrary.event.AtEvent;
import personal.zaldenix.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

public class MemberManageAdapter extends RecyclerView.Adapter<MemberManageAdapter.MemberHolder> {

    /**
     * setData stores the caller's list reference, so later changes to that list show only after
     * the adapter is notified.
     */
    public List<MemberBean> mItemList;
    private boolean isDelete;
    /**
     * Set directly with no notify because isAt is read only inside the click handler, never while
     * binding.
     */
    public boolean isAt;
    private SetClickListener mSetClickListener;

    public void setData(List<MemberBean> memberBeans) {
        this.mItemList = memberBeans;
        notifyDataSetChanged();
    }

    /**
     * Rebinds every row because checkbox visibility and state are decided in setData during
     * binding.
     */
    public void setDelete(boolean isDelete) {
        this.isDelete = isDelete;
        notifyDataSetChanged();
    }

    @Override
    public MemberHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new MemberHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_member_manage_personal, viewGroup, false));
    }

    /**
     * The click listener is set again on every bind with the current bean and position, because
     * holders are recycled across rows.
     */
    @Override
    public void onBindViewHolder(final MemberHolder memberHolder, final int position) {
        memberHolder.setData(mItemList.get(position));
        memberHolder.setListener(mItemList.get(position), mItemList, position);
    }

    /**
     * Before setData the list is null and the adapter shows no rows.
     */
    @Override
    public int getItemCount() {
        if (mItemList != null)
            return mItemList.size();
        else
            return 0;
    }

    public void setListener(SetClickListener setClickListener) {
        this.mSetClickListener = setClickListener;
    }

    /**
     * Callbacks for the two modes that are not deletion; both are skipped when no listener is set.
     */
    public interface SetClickListener {
        void setChangeNickName(String name, int uid, int position);

        void setFinish();
    }

    public class MemberHolder extends RecyclerView.ViewHolder {

        ImageView imageUser;
        TextView userName;
        CheckBox checkBox;

        public MemberHolder(View itemView) {
            super(itemView);
            imageUser = itemView.findViewById(R.id.image_user);
            userName = itemView.findViewById(R.id.user_name);
            checkBox = itemView.findViewById(R.id.check_box);
        }


        public void setData(MemberBean memberBean) {

            // A member with uid 0 gets the fixed ic_at_all_personal drawable instead of a fetched
            // avatar.
            if (memberBean.getUid()==0){
                Glide.with(itemView.getContext())
                        .load(R.drawable.ic_at_all_personal)
                        .asBitmap()
                        .transform(new CropCircleTransformation(itemView.getContext()))
                        .into(imageUser);
            }else
            Glide.with(itemView.getContext())
                    .load(UserUtil.getUserImage(memberBean.uid))
                    .asBitmap()
                    .placeholder(R.drawable.avatar_round_personal)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(imageUser);
            userName.setText(memberBean.uname);

            if (isDelete) {
                // Members with stats 3 get no checkbox and their taps are ignored below; for
                // example stats 1 with isDelete true shows a visible, checked box.
                if (memberBean.stats != 3) {
                    checkBox.setVisibility(View.VISIBLE);
                } else {
                    checkBox.setVisibility(View.GONE);
                }
                // Checked state is set in both branches because a recycled holder still carries
                // the previous row's state.
                if (memberBean.isDelete) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            } else {
                checkBox.setVisibility(View.GONE);
            }

        }


        public void setListener(final MemberBean bean, final List<MemberBean> list, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (isDelete) {
                        // Rows with stats 3 cannot be selected for removal.
                        if (bean.stats == 3) {
                            return;
                        }
                        // The flag and the box are flipped together without a notify, so the next
                        // bind shows the same state.
                        if (bean.isDelete) {
                            bean.isDelete = false;
                            checkBox.setChecked(false);
                        } else {
                            bean.isDelete = true;
                            checkBox.setChecked(true);
                        }

                    } else if (isAt) {
                        // The mention text is "@" plus the display name, and the uid travels with
                        // it.
                        AtBean atBean = new AtBean("@" + bean.uname, bean.getUid());
                        EventBus.getDefault().post(new AtEvent(atBean));
                        if (mSetClickListener != null) {
                            mSetClickListener.setFinish();
                        }
                    } else {
                        if (mSetClickListener != null)
                            mSetClickListener.setChangeNickName(bean.uname, bean.getUid(),position);
                    }

                }
            });

        }
    }
}
