/*
 * Binds each conversation entry to a row whose text, badge and taps depend on its flag: "two",
 * "system" or "special". Rows read local data while binding, namely peer names from HLDBManager
 * and the last-seen group message time from PersonalSPHelper. For "two" entries the resolved name
 * is written back into the entry's userName, which MessageActivity later passes to
 * ChattingActivity. Row taps go to the listener MessageActivity sets, except system rows, which
 * open GroupNoticeListActivity directly; portrait taps open a user home page or group management.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import personal.zaldenix.personalhomelibrary.data.local.HLDBManager;
import personal.zaldenix.personalhomelibrary.data.model.ChatListBean;
import personal.iyuba.personalhomelibrary.helper.PersonalSPHelper;
import personal.iyuba.personalhomelibrary.ui.groupChat.GroupChatManageActivity;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.message.groupNotice.GroupNoticeListActivity;
import personal.zaldenix.personalhomelibrary.utils.UserUtil;
import personal.iyuba.presonalhomelibrary.R;

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MessageHolder> {
  private List<ChatListBean.MessageUser> mData = new ArrayList<>();
  private OnItemClickListener mListener;
  private HLDBManager         manager;

  public MessageAdapter() {
    manager = HLDBManager.getInstance();
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    mListener = listener;
  }

  @Override public MessageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext())
        .inflate(R.layout.item_message_letter_personal, parent, false);
    return new MessageHolder(view);
  }

  @Override public void onBindViewHolder(MessageHolder holder, int position) {
    int index = position;
    holder.setItem(mData.get(index));
  }

  @Override public int getItemCount() {
    return mData.size();
  }

  /**
   * Keeps the given list itself, so addData later appends to the caller's list and the caller's
   * own changes show on the next rebind.
   */
  public void setData(List<ChatListBean.MessageUser> messageLetters) {
    mData = messageLetters;
    notifyDataSetChanged();
  }

  public void addData(List<ChatListBean.MessageUser> messageLetters) {
    mData.addAll(messageLetters);
    notifyDataSetChanged();
  }

  interface OnItemClickListener {
    void onItemClick(ChatListBean.MessageUser messageLetters);
  }

  /**
   * Click listeners are rebuilt on each bind and read messageLetter, so they always act on the
   * entry the holder currently shows.
   */
  class MessageHolder extends RecyclerView.ViewHolder {
    ImageView mPortraitIv;
    TextView mInfoTv;
    TextView mDatetimeTv;
    TextView mLastMessageTv;
    TextView mNumTv;
    TextView mTvAtFlag;
    ChatListBean.MessageUser messageLetter;

    public MessageHolder(View itemView) {
      super(itemView);
      mPortraitIv = itemView.findViewById(R.id.image_portrait);
      mInfoTv = itemView.findViewById(R.id.text_state_info);
      mDatetimeTv = itemView.findViewById(R.id.text_datetime);
      mLastMessageTv = itemView.findViewById(R.id.text_last_message);
      mNumTv = itemView.findViewById(R.id.tv_num);
      mTvAtFlag = itemView.findViewById(R.id.tv_at_flag); //是否有@标识
    }

    public void setItem(ChatListBean.MessageUser messageLetter) {
      this.messageLetter = messageLetter;
      // Reset on every bind because holders are reused; only "special" rows with atFlag 1 show it
      // again.
      mTvAtFlag.setVisibility(View.GONE);
      if (messageLetter.flag.equals("two")) {
        // The peer is whichever side is not the current user: fromUid when toUid is 0 or equals
        // the user's own id, else toUid. For example, toUid 0 with fromUid 42 gives 42.
        int toUid = (messageLetter.toUid == 0 || messageLetter.toUid == IyuUserManager.getInstance()
            .getUserId()) ? messageLetter.fromUid : messageLetter.toUid;
        String userName = manager.getUserName(toUid);
        // With no stored name the uid itself is shown, for example "42".
        if (TextUtils.isEmpty(userName)) {
          userName = "" + toUid;
        }
        messageLetter.userName = userName;
        mInfoTv.setText(userName);
        setImage(UserUtil.getUserImage(toUid), mPortraitIv);
        setClickChat(toUid, userName);
        mLastMessageTv.setText(messageLetter.note);
      } else if (messageLetter.flag.equals("system")) {
        //系统群消息
        mInfoTv.setText("系统群消息");
        Drawable drawable = itemView.getContext()
            .getResources()
            .getDrawable(R.drawable.ic_system_message_personal);
        mPortraitIv.setImageDrawable(drawable);
        // The default text is the note followed by the group title. When the entry concerns the
        // current user, types -1, 0, 1, 2 and 4 get fixed phrases; any other type keeps the
        // default.
        String lastMsg = messageLetter.note + messageLetter.groupTitle;
        if (messageLetter.userId == IyuUserManager.getInstance().getUserId()) {
          switch (messageLetter.type) {
            case -1:
              lastMsg = "你被移出群" + messageLetter.groupTitle;
              break;
            case 0:
              lastMsg = "你申请加入群" + messageLetter.groupTitle;
              break;
            case 1:
              lastMsg = "管理员同意你加入群" + messageLetter.groupTitle;
              break;
            case 2:
              lastMsg = "管理员拒绝你加入群" + messageLetter.groupTitle;
              break;
            case 4:
              lastMsg = "你退出群" + messageLetter.groupTitle;
              break;
          }
        }

        mLastMessageTv.setText(lastMsg);
        // Sets the portrait listener (uid 0 opens group management) and the generic item listener.
        // The next statement replaces that item listener, so system rows open the notice list and
        // never call mListener.
        setClickChat(0, "");
        itemView.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            itemView.getContext()
                .startActivity(
                    new Intent(itemView.getContext(), GroupNoticeListActivity.class));
          }
        });
      } else if (messageLetter.flag.equals("special")) {
        mInfoTv.setText(messageLetter.groupTitle);
        setImage(messageLetter.groupImage, mPortraitIv);
        String lastMsg = messageLetter.fromUName + "：" + messageLetter.note;
        mLastMessageTv.setText(lastMsg);
        setClickChat(0, "");

        //添加是否@标识
        if (messageLetter.atFlag == 1) {
          mTvAtFlag.setVisibility(View.VISIBLE);
        } else {
          mTvAtFlag.setVisibility(View.GONE);
        }
      }
      // "special" rows show "New" in small text when the entry's dateline is newer than the saved
      // time for its group. Other rows show newflg as a count when it is above 0. The text size is
      // set in both branches because holders are reused.
      if (messageLetter.flag.equals("special")) {
        mNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
        long time =
            PersonalSPHelper.getInstance().getGroupMessageTime(messageLetter.groupId);
        if (messageLetter.dateline > time) {
          mNumTv.setVisibility(View.VISIBLE);
          mNumTv.setText("New");
        } else {
          mNumTv.setVisibility(View.GONE);
        }
      } else {
        if (messageLetter.newflg > 0) {
          mNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
          mNumTv.setVisibility(View.VISIBLE);
          mNumTv.setText(String.valueOf(messageLetter.newflg));
        } else {
          mNumTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
          mNumTv.setVisibility(View.GONE);
        }
      }
      CharSequence sequence;
      // dateline is in seconds and is scaled to milliseconds. Entries from the current year omit
      // the year, as in "03-15 09:05"; "kk" gives hours 1 to 24.
      if (isSameYear(messageLetter.dateline * 1000L,
          System.currentTimeMillis())) {
        sequence =
            DateFormat.format("MM-dd kk:mm", messageLetter.dateline * 1000L);
      } else {
        sequence =
            DateFormat.format("yyyy-MM-dd kk:mm", messageLetter.dateline * 1000L);
      }

      mDatetimeTv.setText(sequence);
    }

    /**
     * 设置头像和条目的点击事件，uid 为 0 时头像打开群管理页面
     */
    private void setClickChat(final int uid, final String uName) {
      mPortraitIv.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          // A non-zero uid opens that user's PersonalHomeActivity; zero opens group management for
          // the bound entry's groupId.
          if (uid != 0) {
            Intent intent = PersonalHomeActivity.buildIntent(
                itemView.getContext(), uid, uName, 0
            );
            itemView.getContext().startActivity(intent);
          } else {
            GroupChatManageActivity.start(itemView.getContext(),
                messageLetter.groupId, true);
          }
        }
      });
      itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // Every tap rebinds the whole list after the listener runs; with no listener set, a tap
          // does nothing.
          if (mListener != null) {
            mListener.onItemClick(messageLetter);
            notifyDataSetChanged();
          }
        }
      });
    }

    private void setImage(String imageUrl, ImageView imageView) {
      RoundedCornersTransformation corners = new RoundedCornersTransformation(
          itemView.getContext(), 100, 0, RoundedCornersTransformation.CornerType.ALL);
      Glide.with(itemView.getContext())
          .load(imageUrl)
          .bitmapTransform(corners)
          .placeholder(R.drawable.defaultavatar_personal)
          .dontAnimate()
          .into(imageView);
    }

    /**
     * 判断两个时间戳是否为同一年
     */
    private boolean isSameYear(long time1, long time2) {

      // Both times are formatted in the device's default time zone and their year digits are
      // compared.
      SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yy");
      Date             date1            = new Date(time1);
      Date             date2            = new Date(time2);

      int year1 = Integer.parseInt(simpleDateFormat.format(date1));
      int year2 = Integer.parseInt(simpleDateFormat.format(date2));

      return (year1 - year2) == 0;
    }
  }
}
