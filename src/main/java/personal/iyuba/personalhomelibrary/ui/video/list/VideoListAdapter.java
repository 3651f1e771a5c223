/*
 * Binds a list of VideoData posts to feed rows. Each view holder owns its own
 * VideoListItemPresenter, which handles like and share requests and reports back through
 * doingHandle. Deletion and the storage permission needed for sharing are handed up to the host
 * through the DelDoingListener and PermissionRequester callbacks. Tapping a row opens the player
 * with lists built from every loaded item, so the adapter's list is shared state read by all
 * holders.
 */
package personal.iyuba.personalhomelibrary.ui.video.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.PersonalType;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.zaldenix.personalhomelibrary.data.model.VideoData;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.iyuba.personalhomelibrary.ui.video.videoHome.VideoHomeActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.zaldenix.personalhomelibrary.utils.TimeUtil;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoListHolder> {

    /**
     * Holds the reference passed to setData, and addData appends into that same list.
     */
    private List<VideoData> mItemList;

    /**
     * The holder passes itself up so the host can run its permission flow and then call
     * onSharePermissionGranted on that holder.
     */
    public interface PermissionRequester {
        void requestShare(VideoListHolder viewHolder);
    }

    /**
     * feedId identifies the post to delete, and position is the row the host removes after a
     * successful delete.
     */
    public interface DelDoingListener {
        void del(int feedId, int position);
    }

    public void setData(List<VideoData> list) {
        mItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Requires an earlier setData with a non-null list, because it appends into the stored list.
     */
    public void addData(List<VideoData> list) {
        mItemList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Removes the row, then rebinds every row from index onward. Later rows then get click
     * listeners that capture their new positions instead of stale ones.
     */
    public void delItem(int index){
        mItemList.remove(index);
        notifyItemRemoved(index);
        notifyItemRangeChanged(index, getItemCount());
    }

    public List<VideoData> getData() {
        return mItemList;
    }

    private DelDoingListener mDelDoing;

    private PermissionRequester mPermissionRequester;

    public void setPermissionRequester(PermissionRequester requester) {
        this.mPermissionRequester = requester;
    }

    public void setDelListener(DelDoingListener listener) {
        this.mDelDoing = listener;
    }

    @Override
    public VideoListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoListHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_video_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoListHolder holder, int position) {
        // The position is captured here into the listeners, so it stays valid only until the rows
        // shift and are rebound.
        holder.setData(mItemList.get(position));
        holder.setListener(mItemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        // Returns 0 before setData has run, so an empty adapter can be attached early.
        return mItemList != null ? mItemList.size() : 0;
    }

    /**
     * Implements VideoListItemImpl so the per-holder presenter can call showMessage and
     * doingHandle on the row that made the request.
     */
    public class VideoListHolder extends RecyclerView.ViewHolder implements VideoListItemImpl {
        ImageView ivImageUser;
        ImageView ivAddFollow;
        TextView tvUsername;
        TextView tvTime;
        ImageView ivPhoto;
        TextView tvMessage;
        TextView tvAgree;
        TextView tvComment;
        TextView tvBrowse;
        TextView tvShare;

        /**
         * The item currently bound to this recycled holder, used when sharing and to reject
         * results meant for an earlier item.
         */
        private VideoData mBean;
        private VideoListItemPresenter mPresenter;

        public VideoListHolder(View itemView) {
            super(itemView);
            ivImageUser = (ImageView) itemView.findViewById(R.id.iv_image_user);
            ivAddFollow = (ImageView) itemView.findViewById(R.id.iv_add_follow);
            tvUsername = (TextView) itemView.findViewById(R.id.tv_username);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            tvAgree = (TextView) itemView.findViewById(R.id.tv_agree);
            tvComment = (TextView) itemView.findViewById(R.id.tv_comment);
            tvBrowse = (TextView) itemView.findViewById(R.id.tv_browse);
            tvShare = (TextView) itemView.findViewById(R.id.tv_share);

            // The presenter is created once per holder and serves whichever item the holder is
            // bound to at the time.
            this.mPresenter = new VideoListItemPresenter();
            mPresenter.attachView(this);
        }

        public void setData(VideoData data) {
            this.mBean = data;
            // Avatar URL is derived from the author's uid, cropped to a circle, with a default
            // avatar shown while loading.
            Glide.with(itemView.getContext()).load(User.getUserImage(data.uid))
                    .asBitmap().placeholder(R.drawable.defaultavatar_personal)
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate().into(ivImageUser);

            tvUsername.setText(data.username);
            tvTime.setText(TimeUtil.getTime(data.dateline));

            Glide.with(itemView.getContext()).load(data.getThumbUrl())
                    .placeholder(R.drawable.loading_personal).dontAnimate().into(ivPhoto);
            // TextUtils.isEmpty also covers null, so a post without a body collapses the message
            // view.
            if (!TextUtils.isEmpty(data.body)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(data.body);
            } else {
                tvMessage.setVisibility(View.GONE);
            }
            // Sharing can be switched off globally, which hides the share count and button
            // together.
            tvShare.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);

            tvAgree.setText(data.getAgree());
            // Concatenating with "" turns the int into a String, so the CharSequence overload of
            // setText runs instead of the one that takes a resource id.
            tvComment.setText("" + data.replyNum);
            tvBrowse.setText("" + data.readCount);
            tvShare.setText("" + data.shareTimes);

            // The current user's own posts always show the followed icon, whatever their isConcern
            // value is.
            if (data.uid == IyuUserManager.getInstance().getUserId()) {
                ivAddFollow.setImageDrawable(itemView.getContext().getResources()
                        .getDrawable(R.drawable.ic_follow_on_personal));
            } else {
                ivAddFollow.setImageDrawable(itemView.getContext().getResources()
                        .getDrawable(data.isConcern == 1 ? R.drawable.ic_follow_on_personal :
                                R.drawable.ic_follow_off_personal));
            }
            setAgree(data);
        }

        public void setListener(final VideoData bean, final int index) {
            ivImageUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author's home page and passes the follow state as a boolean, which
                    // is true only when isConcern is 1.
                    itemView.getContext().startActivity(VideoHomeActivity.getIntent(
                            itemView.getContext(), bean.uid, bean.isConcern == 1));
                }
            });
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // Only agreeFlag -1 allows a like request, and any other value just shows
                        // a message. The presenter's result later flips the flag through
                        // doingHandle.
                        if (bean.agreeFlag != -1) {
                            showMessage("您已经点过赞了");
                        } else {
                            mPresenter.agreeDoing(bean, bean.feedId);
                        }
                    }
                }
            });
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (checkLogin()) {
                        // Passes the whole post to the reply screen, with the body given twice and
                        // the date preformatted.
                        itemView.getContext().startActivity(ReplyActivity.buildIntent(itemView.getContext(),
                                bean.id, bean.getUid(), bean.username, bean.body, bean.isVip(),
                                TimeUtil.getTime(bean.dateline), bean.idtype, bean.getImage(),
                                true, bean.getThumbUrl(), bean.getFeedId(), bean.body, bean.agreeFlag, bean.agree,
                                bean.replyNum, bean.readCount, bean.shareTimes, bean.video));
                    }
                }
            });
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The privacy check runs before anything else. The share dialog opens only if
                    // a requester is set and it later grants permission.
                    PrivacyCheckUtil.checkThenDo(v.getContext(), new Runnable() {
                        @Override
                        public void run() {
                            if (mPermissionRequester != null) {
                                mPermissionRequester.requestShare(VideoListHolder.this);
                            }
                        }
                    });
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes three parallel lists built from every loaded item plus the tapped
                    // index. Tapping the third row, for example, opens the player at index 2 over
                    // the whole feed.
                    itemView.getContext().startActivity(VideoViewPagerActivity.buildIntent(itemView.getContext(),
                            getPlayList(),
                            getFeedIdList(),
                            getResourceList(),
                            index));
                }
            });
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Only admins and the post's author get the delete dialog. Returning true
                    // consumes the long press, so the normal click does not also fire.
                    if (bean.isAdmin == 1 || bean.uid == IyuUserManager.getInstance().getUserId()) {
                        showDialog(bean, index);
                    } else {
                        ToastFactory.showShort(itemView.getContext(), "没有权限，无法删除");
                    }

                    return true;
                }
            });
        }

        /**
         * The confirmation only asks the host to delete. The row is removed later, when the host
         * calls delItem.
         */
        private void showDialog(final VideoData bean, final int index) {
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint_personal)
                    .setMessage("确定删除这条动态么？")
                    .setPositiveButton(R.string.confirm_personal,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    if (mDelDoing != null) {
                                        mDelDoing.del(bean.feedId, index);
                                    }
                                    dialog.dismiss();
                                }
                            })
                    .setNegativeButton(R.string.cancel_personal, null)
                    .create().show();
        }

        /**
         * The three list builders walk mItemList in the same order, so entry i of each list refers
         * to the same post.
         */
        private ArrayList<String> getPlayList() {
            ArrayList<String> playList = new ArrayList<>();
            for (VideoData data : mItemList) {
                playList.add(data.getImage());
            }

            return playList;
        }

        private ArrayList<Integer> getFeedIdList() {
            ArrayList<Integer> feedIdList = new ArrayList<>();
            for (VideoData data : mItemList) {
                feedIdList.add(data.feedId);
            }

            return feedIdList;
        }

        private ArrayList<Integer> getResourceList() {
            ArrayList<Integer> resourceList = new ArrayList<>();
            for (VideoData data : mItemList) {
                resourceList.add(data.resourceFlag);
            }

            return resourceList;
        }

        /**
         * agreeFlag 0 shows ic_agree_1_personal and any other value shows ic_agree_0_personal.
         */
        private void setAgree(VideoData data) {
            Drawable agreeDrawable;
            if (data.agreeFlag == 0) {
                agreeDrawable = itemView.getResources().getDrawable(R.drawable.ic_agree_1_personal);
            } else {
                agreeDrawable = itemView.getResources().getDrawable(R.drawable.ic_agree_0_personal);
            }
            // setCompoundDrawables draws with the drawable's current bounds, so the intrinsic size
            // must be set or the icon gets no size.
            agreeDrawable.setBounds(0, 0, agreeDrawable.getIntrinsicWidth(),
                    agreeDrawable.getIntrinsicHeight());
            tvAgree.setCompoundDrawables(agreeDrawable, null, null, null);
        }

        /**
         * Called by the host after permission is granted, and shares mBean, the item bound at that
         * moment.
         */
        public void onSharePermissionGranted() {
            showShare(mBean);
        }

        private void showShare(final VideoData bean) {
            // isOtherUser and isAd change what the share dialog offers: the first from the
            // author's uid, the second from the post's idtype.
            boolean isOtherUser = bean.uid != IyuUserManager.getInstance().getUserId();
            boolean isAd = PersonalType.isArtType(bean.idtype);
            new ShareBottomDialog(itemView.getContext(), isOtherUser, isAd)
                    .setFeedId(bean.getFeedId())
                    .setAuthorId(bean.getUid())
                    .setType("video")
                    .setVideoAll(bean.getImage())
                    .setShareStuff(bean)
                    .setPlatformActionListener(new ShareListener() {
                        @Override
                        public void onComplete(String platform, HashMap<String, Object> params) {
                            // A completed share is recorded through the presenter, whose result
                            // comes back as action 4 in doingHandle and updates the share count.
                            mPresenter.shareDoing(bean, bean.feedId);
                        }

                        @Override
                        public void onError(String platform, Throwable t, HashMap<String, Object> params) {
                            ToastFactory.showShort(itemView.getContext(), "分享失败");
                        }

                        @Override
                        public void onCancel(String platform, HashMap<String, Object> params) {
                            ToastFactory.showShort(itemView.getContext(), "分享已取消");
                        }
                    }).setRepeatListener(new ShareBottomDialog.RepeatListener() {
                @Override
                public void RepeatDoing() {
                    // Reposting uses the thumbnail as the image and passes the video link
                    // separately.
                    String video = bean.getThumbUrl();
                    itemView.getContext().startActivity(PublishRepeatActivity.getImageIntent(
                            itemView.getContext(), "video", bean.body, video,
                            bean.video, bean.username, bean.getFeedId()));
                }
            }).show();
        }

        /**
         * A user id of 0 counts as logged out: it shows a prompt and returns false.
         */
        private boolean checkLogin() {
            if (IyuUserManager.getInstance().getUserId() == 0) {
                showMessage("请先登录！");
            }

            return IyuUserManager.getInstance().getUserId() != 0;
        }

        @Override
        public void showMessage(String msg) {
            ToastFactory.showShort(itemView.getContext(), msg);
        }

        @Override
        public void doingHandle(VideoData bean, DoingHandleResult data, int action) {
            // Compares references, so if the holder has been rebound to another post before the
            // result arrives, the update is skipped.
            if (mBean == bean) {
                // action: 1 agree, 3 read, 4 share
                switch (action) {
                    case 1:
                        // The local like count is bumped, but the label shows the server's count.
                        // The flag goes from -1 to 0, which also switches the icon in setAgree.
                        bean.agree++;
                        bean.agreeFlag = bean.agreeFlag == -1 ? 0 : -1;
                        tvAgree.setText(data.agree);
                        setAgree(bean);
                        break;
                    case 3:
                        tvBrowse.setText(data.readCount);
                        break;
                    case 4:
                        tvShare.setText(data.sharetimes);
                        break;
                }
            }
        }
    }
}
