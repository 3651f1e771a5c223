/*
 * Recycler adapter that renders group notices. Each row shows the related user's avatar, a phrase
 * chosen from the notice status, the group name and a time stamp, and join requests also show the
 * reason and agree and refuse buttons. Button presses go through the SetUserRequestListener the
 * activity sets, and a refusal passes through a confirmation dialog first. Binding also writes the
 * current user's membership of a group through HLDBManager when a notice about them says it was
 * accepted or removed. Tapping the group name or the avatar opens the group management screen or
 * the personal home screen.
 */
package personal.iyuba.personalhomelibrary.ui.message.groupNotice;

import android.content.DialogInterface;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.zaldenix.module.user.IyuUserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.zaldenix.personalhomelibrary.data.model.NoticeBean;
import personal.iyuba.personalhomelibrary.ui.groupChat.GroupChatManageActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.zaldenix.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

public class GroupNoticeListAdapter extends RecyclerView.Adapter<GroupNoticeListAdapter.NoticeHolder> {

    /**
     * Starts empty so getItemCount works before setData. setData replaces this reference with the
     * caller's list, and addData appends to whichever list is current.
     */
    private List<NoticeBean> mList = new ArrayList<>();
    private SetUserRequestListener mRequestListener;

    GroupNoticeListAdapter() {
    }

    public void setData(List<NoticeBean> list) {
        mList = list;
        notifyDataSetChanged();
    }

    public void addData(List<NoticeBean> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(SetUserRequestListener requestListener) {
        mRequestListener = requestListener;
    }

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_notice_list_personal, parent, false);
        return new NoticeHolder(v);
    }

    @Override
    public void onBindViewHolder(NoticeHolder holder, int position) {
        // setItem fills the views, and setListener rebinds the click handlers to this position's
        // notice, replacing those left from the holder's previous row.
        holder.setItem(mList.get(position));
        holder.setListener(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class NoticeHolder extends RecyclerView.ViewHolder {
        ImageView imagePortrait;
        TextView tvUserName;
        TextView tvConnect;
        TextView tvGroupName;
        TextView textDatetime;
        TextView tvQuestion;
        TextView tvAnswer;
        RelativeLayout rlQuestion;
        TextView tvStatues;
        TextView tvAgree;
        TextView tvRefuse;
        TextView tvManager;

        NoticeHolder(View itemView) {
            super(itemView);

            imagePortrait = (ImageView) itemView.findViewById(R.id.image_portrait);
            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvConnect = (TextView) itemView.findViewById(R.id.tv_connect);
            tvGroupName = (TextView) itemView.findViewById(R.id.tv_group_name);
            textDatetime = (TextView) itemView.findViewById(R.id.text_datetime);
            tvQuestion = (TextView) itemView.findViewById(R.id.tv_question);
            tvAnswer = (TextView) itemView.findViewById(R.id.tv_answer);
            rlQuestion = (RelativeLayout) itemView.findViewById(R.id.rl_question);
            tvStatues = (TextView) itemView.findViewById(R.id.tv_statues);
            tvAgree = (TextView) itemView.findViewById(R.id.tv_agree);
            tvRefuse = (TextView) itemView.findViewById(R.id.tv_refuse);
            tvManager = (TextView) itemView.findViewById(R.id.tv_manager);
        }

        public void setItem(NoticeBean item) {
            //用户头像
            Glide.with(itemView.getContext())
                    .load(UserUtil.getUserImage(item.uid))
                    .signature(new StringSignature(UserImageStampHelper.getInstance().getDefaultUserStamp()))
                    .bitmapTransform(new RoundedCornersTransformation(itemView.getContext(), 100, 0, RoundedCornersTransformation.CornerType
                            .ALL))
                    .placeholder(R.drawable.defaultavatar_personal)
                    .dontAnimate()
                    .into(imagePortrait);
            // The text is cleared first because holders are reused. Statuses 3 and 5 to 7, and any
            // value not listed, leave it empty.
            tvConnect.setText("");
            switch (item.status) {
                case -1:
                    tvConnect.setText("被移除群:");
                    break;
                case 0:
                case 1:
                case 2:
                    tvConnect.setText("申请加入群:");
                    break;
                case 3:
                    break;
                case 4:
                    tvConnect.setText("退出群:");
                    break;
                case 5:
                case 6:
                case 7:
                    break;
            }
            String showName = "";
            // For the current user's own notices, status 1 records 1 and status -1 records 0 for
            // that user and group. This write runs every time such a row is bound.
            if (IyuUserManager.getInstance().getUserId() == item.uid) {
                showName = "我";
                if (item.status == 1) {
                    HLDBManager.getInstance().setInfo(item.uid, item.groupid, 1);
                } else if (item.status == -1) {
                    HLDBManager.getInstance().setInfo(item.uid, item.groupid, 0);
                }
            } else {
                showName = item.username;
            }
            tvUserName.setText(showName);
            tvGroupName.setText(item.adminname);

            CharSequence chartTime = "";
            // updatetime is in seconds. Multiplying by 1000L keeps the arithmetic in long, because
            // a value such as 1,700,000,000 times 1000 would overflow an int. Times in the current
            // year leave out the year.
            if (isSameYear(item.updatetime * 1000L, System.currentTimeMillis())) {
                chartTime = DateFormat.format("MM-dd kk:mm",
                        item.updatetime * 1000L);
            } else {
                chartTime = DateFormat.format("yyyy-MM-dd kk:mm",
                        item.updatetime * 1000L);
            }
            textDatetime.setText(chartTime);
            // Status 1 or 2 means an administrator has handled the request, so the status label
            // and the handler's name are shown, with 1 as agreed and 2 as refused. Every other
            // status hides both so a reused row does not keep them.
            if (item.status == 2 || item.status == 1) {
                //已经被群管理员处理
                tvStatues.setVisibility(View.VISIBLE);
                tvManager.setVisibility(View.VISIBLE);
                tvManager.setText("处理人：" + item.handler);
                if (item.status == 1) {
                    tvStatues.setText("已同意");
                } else {
                    tvStatues.setText("拒绝入群");
                }

            } else {
                tvStatues.setVisibility(View.GONE);
                tvManager.setVisibility(View.GONE);
            }
            // Only status 0, a pending application, shows the agree and refuse buttons. Statuses 1
            // and 2 still show the reason, and every other status hides the whole question block.
            if (item.status == 0) {
                //新申请
                rlQuestion.setVisibility(View.VISIBLE);
                tvQuestion.setText("为什么入群？");
                tvAnswer.setText(item.reason);
                tvAgree.setVisibility(View.VISIBLE);
                tvRefuse.setVisibility(View.VISIBLE);
            } else if (item.status == 2 || item.status == 1) {
                //被同意，被拒绝
                rlQuestion.setVisibility(View.VISIBLE);
                tvQuestion.setText("为什么入群？");
                tvAnswer.setText(item.reason);
                tvAgree.setVisibility(View.GONE);
                tvRefuse.setVisibility(View.GONE);
            } else {
                rlQuestion.setVisibility(View.GONE);
                tvAgree.setVisibility(View.GONE);
                tvRefuse.setVisibility(View.GONE);
            }
        }

        public void setListener(final NoticeBean item) {
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mRequestListener != null) {
                        // The agree view becomes unclickable right after the tap, so the same row
                        // cannot send a second agree request.
                        tvAgree.setClickable(false);
                        mRequestListener.onSetRequest(true, item.uid, item.groupid);
                    }
                }
            });
            tvRefuse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refuse does not call the listener directly; it first asks for confirmation.
                    showDialog(item);
                }
            });
            tvGroupName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GroupChatManageActivity.start(itemView.getContext(), item.groupid, true);
                }
            });
            imagePortrait.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(), item.uid, item.username, 0));
                }
            });
        }

        /**
         * Only the positive button reports a refusal. The neutral button has no listener, so it
         * just closes the dialog.
         */
        private void showDialog(final NoticeBean item) {
            AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                    .setTitle("确认拒绝？")
                    .setMessage("决绝后将无法撤回！")
                    .setNeutralButton(itemView.getContext().getString(R.string.cancel_personal), null)
                    .setPositiveButton(itemView.getContext().getString(R.string.alert_btn_ok_personal),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mRequestListener != null) {
                                        mRequestListener.onSetRequest(false, item.uid, item.groupid);
                                    }
                                }
                            }).create();
            dialog.show();
        }

        /**
         * @return 是否是同一年
         */
        private boolean isSameYear(long timeA, long timeB) {
            // Formats both times as two-digit years in the default time zone and compares them as
            // integers. For example, values 23 and 24 give -1, which is not 0, so the pattern with
            // the year is used.
            SimpleDateFormat yearF = new SimpleDateFormat("yy");
            Date dateA = new Date(timeA);
            Date dateB = new Date(timeB);
            return Integer.parseInt(yearF.format(dateA)) - Integer.parseInt(yearF.format(dateB)) == 0;
        }
    }

    public interface SetUserRequestListener {
        /**
         * isAgree is true for the agree button and false after a confirmed refusal. fromID and
         * groupID come from the notice's uid and groupid.
         */
        void onSetRequest(boolean isAgree, int fromID, int groupID);
    }
}
