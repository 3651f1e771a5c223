/*
 * Binds a list of DoingDataBean feed entries to RecyclerView rows in one of two layouts, chosen
 * for every row by the delegate's getType: 1 gives the compact DoingNewHolder, and any other value
 * gives the fuller DoingHolder. Both holders extend BaseDoingHolder. It wires the shared share,
 * agree, translate, article, photo and long-press delete actions, and owns a DoingHolderPresenter
 * that reports results back through the DoingHolderMvpView callbacks. Those callbacks compare the
 * returned bean with the bound one by identity, so results for a row that has since been rebound
 * are ignored. Permission requests go out through ActionDelegate with the holder attached, and
 * onSharePermissionGranted and onSavePermissionGranted are the holder's entry points for the
 * granted cases.
 */
package personal.iyuba.personalhomelibrary.ui.my.doing;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.signature.StringSignature;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;
import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import org.greenrobot.eventbus.EventBus;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.PersonalType;
import personal.iyuba.personalhomelibrary.data.mem.UserImageStampHelper;
import personal.zaldenix.personalhomelibrary.data.model.DoingDataBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.User;
import personal.iyuba.personalhomelibrary.event.PersonalSkipEvent;
import personal.iyuba.personalhomelibrary.helper.skip.ArticleSkipHelper;
import personal.iyuba.personalhomelibrary.ui.home.PersonalHomeActivity;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoPlayActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.iyuba.personalhomelibrary.utils.ArtTypeImageUtil;
import personal.iyuba.personalhomelibrary.utils.SavePhotoUtil;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * Keeps one mutable list that binding, paging and deletion all share. An ActionDelegate supplies
 * the layout type, the user id used for avatar caching, and the permission requests.
 */
public class DoingAdapter extends RecyclerView.Adapter<DoingAdapter.BaseDoingHolder> {

    /**
     * Required: getItemViewType, avatar signatures and both permission requests call it, so a null
     * delegate fails at the first bind.
     */
    private final ActionDelegate mDelegate;
    /**
     * Starts empty. After setData it is the caller's own list, so addData and delItem change that
     * list in place.
     */
    private List<DoingDataBean> mData;

    public DoingAdapter(ActionDelegate delegate) {
        mDelegate = delegate;
        mData = new ArrayList<>();
    }

    /**
     * Stores the list by reference rather than copying it, then redraws every row. Passing null
     * would make getItemCount throw.
     */
    public void setData(List<DoingDataBean> data) {
        mData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends a page to the current list and redraws all rows, not just the new range.
     */
    public void addData(List<DoingDataBean> data) {
        mData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return mDelegate.getType();
    }

    @Override
    public BaseDoingHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (viewType != 1) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_doing, parent, false);
            return new DoingHolder(view);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_doing_new, parent, false);
            return new DoingNewHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(@NonNull BaseDoingHolder holder, int position) {
        holder.setItem(mData.get(position));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Holds the views both layouts share. Each layout must define text_message, tv_share,
     * tv_browse, tv_agree, iv_translate, rl_art and iv_photo, or the listener setup below throws
     * on null.
     */
    abstract class BaseDoingHolder extends RecyclerView.ViewHolder implements DoingHolderMvpView {
        protected DoingDataBean mBean;
        /**
         * One presenter per holder, created and attached in the constructor and kept across
         * rebinds, so a request started for one bean can finish after the holder shows another.
         */
        protected DoingHolderPresenter mPresenter;

        TextView mMessageTv, mShareTv, mAgreeTv, mBrowseTv;
        ImageView mPhotoIv, mTranslateIv;
        RelativeLayout mArtContainer;

        public BaseDoingHolder(View itemView) {
            super(itemView);

            mMessageTv = itemView.findViewById(R.id.text_message);
            mShareTv = itemView.findViewById(R.id.tv_share);
            mBrowseTv = itemView.findViewById(R.id.tv_browse);
            mAgreeTv = itemView.findViewById(R.id.tv_agree);
            mTranslateIv = itemView.findViewById(R.id.iv_translate);
            mArtContainer = itemView.findViewById(R.id.rl_art);
            mPhotoIv = itemView.findViewById(R.id.iv_photo);

            // Listeners are set once per holder, not on each bind, and reach the bound item
            // through mBean.
            mShareTv.setOnClickListener(this::clickShare);
            mAgreeTv.setOnClickListener(this::clickAgree);
            mTranslateIv.setOnClickListener(this::clickTranslate);
            mArtContainer.setOnClickListener(this::clickArt);
            mPhotoIv.setOnClickListener(this::clickPhoto);

            // Both the row and the photo open the delete prompt on long press. Because
            // longClickItem returns true, the photo's normal click does not also fire.
            itemView.setOnLongClickListener(this::longClickItem);
            mPhotoIv.setOnLongClickListener(this::longClickItem);

            mPresenter = new DoingHolderPresenter();
            mPresenter.attachView(this);
        }

        /**
         * Re-enables translate on every bind, because clickTranslate disables it while a request
         * is pending and the reply may belong to the previous bean.
         */
        public void setItem(DoingDataBean bean) {
            mBean = bean;
            mTranslateIv.setEnabled(true);
        }

        @Override
        public void showToast(String msg) {
            ToastFactory.showLong(itemView.getContext(), msg);
        }

        @Override
        public void onDeleteSucceed(int position) {
            delItem(position);
        }

        @Override
        public void onTranslateSucceed(DoingDataBean item, String str) {
            if (mBean == item) {
                mMessageTv.setText(str);
                // Caching the text in senChinese lets clickTranslate switch back and forth without
                // another request.
                item.isChinese = true;
                item.senChinese = str;
                mTranslateIv.setEnabled(true);
            }
        }

        @Override
        public void doingHandle(DoingDataBean item, DoingHandleResult handleResult, int handleType) {
            if (mBean == item) {
                // handleType 1 is agree, 3 is read count and 4 is share count; any other value
                // changes nothing.
                switch (handleType) {
                    case 1:
                        // Toggles the flag: -1 becomes 0, and any other value becomes -1. For a
                        // first agree (flag -1), the flag becomes 0, setAgree switches to the
                        // agreed icon and clickAgree then refuses a second agree. The label shows
                        // the count from handleResult, while the bean keeps its own incremented
                        // count for later rebinds.
                        item.agree = "" + (item.getAgree() + 1);
                        item.agreeFlag = item.agreeFlag == -1 ? 0 : -1;
                        mAgreeTv.setText(handleResult.agree);
                        setAgree(item);
                        break;
                    case 3:
                        mBrowseTv.setText(handleResult.readCount);
                        break;
                    case 4:
                        mShareTv.setText(handleResult.sharetimes);
                        break;
                }
            }
        }

        private void clickAgree(View view) {
            // agreeFlag -1 means not yet agreed; any other value shows a toast instead of sending
            // a request.
            if (mBean.agreeFlag != -1) {
                showToast("您已经点过赞了");
            } else {
                mPresenter.agreeDoing(mBean, mBean.getFeedId());
            }
        }

        private void clickTranslate(View view) {
            // Three-way toggle: if Chinese is shown, switch back to the original message; if a
            // translation is cached, show it without a request; otherwise send the current text
            // for translation.
            if (!mBean.isChinese) {
                if (TextUtils.isEmpty(mBean.senChinese)) {
                    // The text sent is what the view currently shows, which on this branch is the
                    // original message set at bind time.
                    mPresenter.translate(mBean, mMessageTv.getText().toString(), "tochinese");
                    // The button stays disabled until onTranslateSucceed or a rebind re-enables
                    // it, which blocks duplicate requests while one is pending.
                    mTranslateIv.setEnabled(false);
                } else {
                    mMessageTv.setText(mBean.senChinese);
                    mBean.isChinese = true;
                }
            } else {
                mMessageTv.setText(mBean.getMessage());
                mBean.isChinese = false;
            }
        }

        protected void clickPhoto(View view) {
            // The click is reported before either branch, so videos and photos are both counted.
            // For a video, the image field is passed as the playback address.
            mPresenter.clickDoing(mBean, mBean.getFeedId());
            if (mBean.icon.equals("video")) {
                itemView.getContext()
                        .startActivity(VideoPlayActivity.buildIntent(itemView.getContext(), mBean.getImage()));
            } else {
                showPhoto(mBean.getImage());
            }
        }

        private void showPhoto(String url) {
            // Builds a full-screen viewer. Tapping the backdrop or the image closes it, and a long
            // press starts the save flow.
            AlertDialog dialog = new AlertDialog.Builder(itemView.getContext(), R.style.DialogFill_personal).create();
            View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.dialog_photo_personal, null);
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            dialog.show();
            // The custom view is set after show, because showing runs the AlertDialog's own
            // content setup, which would otherwise replace it. The window is then stretched to
            // fill the screen.
            dialog.getWindow().setContentView(view);
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ((FrameLayout) view.findViewById(R.id.fl_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            ImageView photoView = view.findViewById(R.id.iv_photo);
            Glide.with(itemView.getContext())
                    .load(url)
                    .placeholder(R.drawable.loading_personal)
                    .dontAnimate()
                    .into(photoView);
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // self() is used because inside this anonymous listener, this would refer to
                    // the listener rather than the holder.
                    mDelegate.requestWritePermission(self());
                    return false;
                }
            });
        }

        private void clickShare(View view) {
            // The share request is made only if the privacy check lets the Runnable run.
            PrivacyCheckUtil.checkThenDo(view.getContext(), new Runnable() {
                @Override
                public void run() {
                    mDelegate.requestSharePermission(self());
                }
            });
        }

        public void onSharePermissionGranted() {
            // flag is true when the entry belongs to someone other than the logged-in user, for
            // example uid "42" while the user id is 7; equal ids give false. Both flags are passed
            // to ShareBottomDialog.
            boolean flag = !mBean.uid.equals(String.valueOf(IyuUserManager.getInstance().getUserId()));
            boolean isArticle = PersonalType.isArtType(mBean.idtype);
            new ShareBottomDialog(itemView.getContext(), flag, isArticle)
                    .setFeedId(mBean.feedid)
                    .setAuthorId(mBean.uid)
                    .setType(mBean.icon)
                    .setVideoAll(mBean.getImage())
                    .setShareStuff(mBean)
                    .setPlatformActionListener(new ShareListener() {
                        @Override
                        public void onComplete(String s, HashMap<String, Object> hashMap) {
                            // feedid must be a decimal integer string, or parseInt throws inside
                            // this callback.
                            mPresenter.shareDoing(mBean, Integer.parseInt(mBean.feedid));
                        }

                        @Override
                        public void onError(String s, Throwable throwable, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享失败");
                        }

                        @Override
                        public void onCancel(String s, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享已取消");
                        }
                    })
                    .setRepeatListener(new ShareBottomDialog.RepeatListener() {
                        @Override
                        public void RepeatDoing() {
                            // Reposting: article entries pass their type, body and id. Other
                            // entries pass the thumbnail for videos or the image otherwise as the
                            // preview, plus the raw image field.
                            if (PersonalType.isArtType(mBean.idtype)) {
                                itemView.getContext()
                                        .startActivity(PublishRepeatActivity.getArtIntent(itemView.getContext(),
                                                mBean.idtype, mBean.body, mBean.id, mBean.getImage(),
                                                mBean.originalName, mBean.feedid));

                            } else {
                                String img = mBean.icon.equals("video") ? mBean.getThumbUrl()
                                        : mBean.getImage();
                                itemView.getContext()
                                        .startActivity(PublishRepeatActivity.getImageIntent(itemView.getContext(),
                                                mBean.icon, mBean.body, img, mBean.image, mBean.originalName,
                                                mBean.feedid));
                            }
                        }
                    })
                    .show();
        }

        public void onSavePermissionGranted() {
            // Asks for confirmation before saving the bound bean's full image; cancelling only
            // closes the dialog.
            AlertDialog dialog = new AlertDialog.Builder(itemView.getContext())
                    .setTitle(itemView.getContext().getString(R.string.tips_personal))
                    .setMessage(itemView.getContext().getString(R.string.tips_save_photo_personal))
                    .setPositiveButton(itemView.getContext().getString(R.string.confirm_personal),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                    SavePhotoUtil.saveImage(itemView.getContext(), mBean.getImage());
                                }
                            })
                    .setNegativeButton(itemView.getContext().getString(R.string.cancel_personal),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    dialogInterface.dismiss();
                                }
                            })
                    .create();
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_PANEL);
            dialog.show();
        }

        protected void clickArt(View view) {
            // Rejects an entry with no id, or with neither body nor image, by showing an error
            // toast. Otherwise id must be a decimal integer string, since it is parsed twice
            // below.
            if ((mBean.body.isEmpty() && mBean.image.isEmpty()) || mBean.id.isEmpty())
                ToastFactory.showShort(itemView.getContext(), "数据错误");
            else {
                mPresenter.clickDoing(mBean, mBean.getFeedId());
                // Posts the article id and type on the default EventBus first, then opens the
                // article through ArticleSkipHelper.
                EventBus.getDefault().post(new PersonalSkipEvent(Integer.parseInt(mBean.id), mBean.idtype));
                ArticleSkipHelper.Instance(itemView.getContext())
                        .toArticle(mBean.idtype, Integer.parseInt(mBean.id));
            }
        }

        private boolean longClickItem(View view) {
            // Only admins (isAdmin 1) or the entry's author may delete. For example, with isAdmin
            // 0 and uid 15, logged-in user 15 gets the prompt and user 16 gets the no-permission
            // toast.
            if (mBean.isAdmin == 1 || mBean.getUid() == IyuUserManager.getInstance().getUserId()) {
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(R.string.hint_personal)
                        .setMessage("确定删除这条动态么？")
                        .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // getAdapterPosition is read when the user confirms, so it
                                // accounts for rows removed while the prompt was open. The same
                                // position comes back in onDeleteSucceed.
                                mPresenter.deleteDoing(IyuUserManager.getInstance().getUserId(),
                                        mBean.getFeedId(), getAdapterPosition());
                                dialog.dismiss();
                            }
                        })
                        .setNegativeButton(R.string.cancel_personal, null)
                        .create()
                        .show();
            } else {
                ToastFactory.showShort(itemView.getContext(), "没有权限，无法删除");
            }
            // Always consumes the long press, whether or not deletion is allowed.
            return true;
        }

        protected void setAgree(DoingDataBean bean) {
            Drawable drawable = null;
            // -1 shows the not-agreed icon; every other flag value shows the agreed one.
            if (bean.agreeFlag == -1) {
                drawable = itemView.getResources().getDrawable(R.drawable.ic_agree_0_personal);
            } else {
                drawable = itemView.getResources().getDrawable(R.drawable.ic_agree_1_personal);
            }

            //设置显示大小
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            // setCompoundDrawables draws the drawable at its existing bounds, which is why
            // setBounds to the intrinsic size must run first.
            mAgreeTv.setCompoundDrawables(drawable, null, null, null);
        }

        /**
         * Returns the concrete holder. Anonymous callbacks use it to hand the holder to the
         * delegate, because this inside them refers to the callback.
         */
        protected abstract BaseDoingHolder self();
    }

    /**
     * Full row layout with avatar, name, time and VIP badge. Which counters, photo and article
     * card appear depends on idtype.
     */
    public class DoingHolder extends BaseDoingHolder {

        // 布局内容
        ImageView mUserIv, mVip;

        TextView mUsernameTv, mTimeTv;
        CardView mPhotoCard;
        LinearLayout mLlShadow;


        TextView mTvComment;

        ImageView mIvArtImage;
        TextView mTVArtTitle;
        ImageView mIvArtType;

        /**
         * Looks up its extra views, then adds comment, avatar and message clicks on top of the
         * base listeners.
         */
        public DoingHolder(View itemView) {
            super(itemView);
            mUserIv = itemView.findViewById(R.id.image_user);
            mUsernameTv = itemView.findViewById(R.id.text_username);
            mTimeTv = itemView.findViewById(R.id.text_time);
            mTvComment = itemView.findViewById(R.id.tv_comment);
            mVip = itemView.findViewById(R.id.iv_user_vip);
            mPhotoCard = itemView.findViewById(R.id.card_photo);
            mLlShadow = itemView.findViewById(R.id.ll_shadow);

            mTVArtTitle = itemView.findViewById(R.id.tv_text);
            mIvArtImage = itemView.findViewById(R.id.iv_title_image);
            mIvArtType = itemView.findViewById(R.id.iv_art_type);
            mTvComment.setOnClickListener(this::clickComment);
            mUserIv.setOnClickListener(this::clickUser);
            mMessageTv.setOnClickListener(this::clickMessage);
        }

        @Override
        public void setItem(DoingDataBean bean) {
            // Calls the base first, so mBean is set before any listener could read it.
            super.setItem(bean);

            // 上方
            mUsernameTv.setText(bean.username);
            mTimeTv.setText(bean.getTime());


            // An empty message hides the text view instead of leaving a blank line.
            if (TextUtils.isEmpty(bean.getMessage()))
                mMessageTv.setVisibility(View.GONE);
            else {
                mMessageTv.setVisibility(View.VISIBLE);
                mMessageTv.setText(bean.getMessage());
            }


            // The avatar's cache signature comes from the delegate's user id, not from this
            // entry's uid; see buildImageSignature.
            Glide.with(itemView.getContext())
                    .load(User.getUserImage(bean.uid))
                    .asBitmap()
                    .placeholder(R.drawable.avatar_round_personal)
                    .signature(buildImageSignature(mDelegate.getUserId()))
                    .transform(new CropCircleTransformation(itemView.getContext()))
                    .dontAnimate()
                    .into(mUserIv);

            // doid, picid, feedid and article types show the comment and agree counters; other
            // types, such as blogid or uid, hide both.
            if (bean.idtype.equals("doid") || bean.idtype.equals("picid") || bean.idtype.equals("feedid") || PersonalType.isArtType(bean.idtype)) {
                mTvComment.setVisibility(View.VISIBLE);
                mTvComment.setText(bean.click2);
                mAgreeTv.setVisibility(View.VISIBLE);
                mAgreeTv.setText(bean.agree);
                setAgree(bean);
            } else {
                mTvComment.setVisibility(View.GONE);
                mAgreeTv.setVisibility(View.GONE);
            }
            // Read and share counts appear only for picid, feedid and article types. The share
            // counter also needs PersonalHomeManager.enableShare, though its text is set even when
            // it is hidden.
            if (bean.idtype.equals("picid") || bean.idtype.equals("feedid") || PersonalType.isArtType(bean.idtype)) {
                mBrowseTv.setVisibility(View.VISIBLE);
                mShareTv.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);
                mBrowseTv.setText(bean.readCount);
                mShareTv.setText(bean.sharetimes);

            } else {
                mBrowseTv.setVisibility(View.GONE);
                mShareTv.setVisibility(View.GONE);
            }

            // Translation is offered for every type except uid.
            mTranslateIv.setVisibility(bean.idtype.equals("uid") ? View.GONE : View.VISIBLE);

            if (bean.isVip()) {
                mVip.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the badge's space, so the row does not shift
                // between VIP and non-VIP entries.
                mVip.setVisibility(View.INVISIBLE);
            }


            // The photo card shows for picid, blogid and feedid. The shadow overlay is hidden
            // first and shown again only for video, where the thumbnail is loaded instead of the
            // image.
            if (bean.idtype.equals("picid") || bean.idtype.equals("blogid") || bean.idtype.equals("feedid")) {

                mPhotoCard.setVisibility(View.VISIBLE);
                mLlShadow.setVisibility(View.GONE);
                if (bean.icon.equals("video")) {
                    mLlShadow.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext())
                            .load(bean.getThumbUrl())
                            .placeholder(R.drawable.loading_personal)
                            .dontAnimate()
                            .into(mPhotoIv);
                } else {
                    Glide.with(itemView.getContext())
                            .load(bean.getImage())
                            .placeholder(R.drawable.loading_personal)
                            .dontAnimate()
                            .into(mPhotoIv);
                }
            } else {
                mPhotoCard.setVisibility(View.GONE);
            }


            // Article types get the link card: a prefixed title with the body, an image rounded on
            // its left side with radius 30 and margin 0, and a type icon from ArtTypeImageUtil.
            if (PersonalType.isArtType(bean.idtype)) {
                mArtContainer.setVisibility(View.VISIBLE);
                mTVArtTitle.setText("查看原文: " + bean.body);

                Glide.with(itemView.getContext())
                        .load(bean.getImage())
                        .bitmapTransform(new RoundedCornersTransformation(itemView.getContext(),
                                30, 0, RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.loading_personal)
                        .dontAnimate()
                        .into(mIvArtImage);

                Drawable artImage = ArtTypeImageUtil.getArtImage(itemView.getContext(), bean.idtype);
                mIvArtType.setImageDrawable(artImage);
            } else {
                mArtContainer.setVisibility(View.GONE);
            }


        }

        /**
         * Opens the reply screen with a snapshot of the entry's fields. img is the raw thumbUrl
         * field for videos and the raw image field otherwise; getImage and getThumbUrl are passed
         * separately.
         */
        private void clickComment(View view) {
            String img = mBean.icon.equals("video") ? mBean.thumbUrl : mBean.image;
            itemView.getContext()
                    .startActivity(ReplyActivity.buildIntent(itemView.getContext(), mBean.id, mBean.uid
                            , mBean.username, mBean.getMessage(), mBean.isVip()
                            , mBean.getTime(), mBean.getIdtype(), mBean.getImage()
                            , mBean.icon.equals("video")
                            , mBean.getThumbUrl(), mBean.feedid
                            , mBean.body
                            , mBean.agreeFlag, mBean.getAgree(), mBean.getClick2()
                            , mBean.getReadCount(), mBean.getShareNum(), img));
        }

        /**
         * An empty uid is rewritten to "0" on the bean before parsing, and uid 0 does nothing.
         * Tapping one's own avatar does nothing either, and a non-numeric uid makes parseInt
         * throw.
         */
        private void clickUser(View view) {

            if (mBean.uid.isEmpty()) mBean.uid = "0";
            int userid = Integer.parseInt(mBean.uid);
            if (userid == 0) {
                return;
            }
            if (userid != IyuUserManager.getInstance().getUserId()) {
                itemView.getContext().startActivity(PersonalHomeActivity.buildIntent(itemView.getContext(),
                        userid, mBean.username, 0));
            }

        }

        /**
         * Only blogid messages open the blog page, using the entry id and its long time value;
         * other types ignore the tap.
         */
        private void clickMessage(View view) {
            if (mBean.idtype.equals("blogid")) {
                itemView.getContext().startActivity(WebBlogActivity.buildIntent(itemView.getContext(), mBean.id, mBean.getLongTime()));
            }
        }

        /**
         * Glide treats a changed signature as a new cache key. For the logged-in user's id, the
         * current user stamp is used, so changing that stamp reloads the avatar; any other id
         * shares the default stamp.
         */
        private StringSignature buildImageSignature(int uid) {
            if (uid == IyuUserManager.getInstance().getUserId()) {
                return new StringSignature(UserImageStampHelper.getInstance().getCurrentUserStamp());
            } else {
                return new StringSignature(UserImageStampHelper.getInstance().getDefaultUserStamp());
            }
        }

        @Override
        protected BaseDoingHolder self() {
            return this;
        }
    }

    /**
     * Compact layout with no avatar or name. A status icon marks the entry as message, video or
     * photo, and an extra button opens the reply screen.
     */
    public class DoingNewHolder extends BaseDoingHolder {

        TextView mTimeTv, mReplyTv;
        ImageView mStatues;
        ImageView mIvInit;
        TextView mTVArtTitle;
        /**
         * mLlShadow is an ImageView overlay here, unlike the LinearLayout in DoingHolder.
         */
        ImageView mIvArtImage, mLlShadow, mIvArtType;

        public DoingNewHolder(View itemView) {
            super(itemView);

            mTimeTv = itemView.findViewById(R.id.text_time);
            mReplyTv = itemView.findViewById(R.id.tv_comment);
            mStatues = itemView.findViewById(R.id.iv_dong_statues);

            mTVArtTitle = itemView.findViewById(R.id.tv_text);
            mIvArtImage = itemView.findViewById(R.id.iv_title_image);
            mLlShadow = itemView.findViewById(R.id.iv_shadow);
            mIvInit = itemView.findViewById(R.id.iv_init);
            mIvArtType = itemView.findViewById(R.id.iv_art_type);

            // clickInit and clickReply open the same reply screen with the same arguments.
            mIvInit.setOnClickListener(this::clickInit);

            mReplyTv.setOnClickListener(this::clickReply);
        }

        @Override
        public void setItem(DoingDataBean bean) {
            // After the base bind, fills time and message, then three independent groups: the
            // reply button, media or article, and counters.
            super.setItem(bean);

            mTimeTv.setText(bean.getTime());


            if (TextUtils.isEmpty(bean.getMessage()))
                mMessageTv.setVisibility(View.GONE);
            else {
                mMessageTv.setVisibility(View.VISIBLE);
                mMessageTv.setText(bean.getMessage());
            }


            // The reply button shows only for doid and picid.
            if (bean.idtype.equals("doid") || bean.idtype.equals("picid")) {
                mIvInit.setVisibility(View.VISIBLE);
            } else {
                mIvInit.setVisibility(View.GONE);
            }

            mTranslateIv.setVisibility(bean.idtype.equals("uid") ? View.GONE : View.VISIBLE);

            // Branch order matters: article types win even when image is set, then any non-empty
            // image shows the photo, and anything else is text only. For example, picid with an
            // empty image gets the message icon and no photo.
            if (PersonalType.isArtType(bean.idtype)) {
                mArtContainer.setVisibility(View.VISIBLE);
                // Each branch sets shadow, photo and card visibility itself, since a recycled
                // holder may still show the previous row's state.
                mLlShadow.setVisibility(View.GONE);
                mTVArtTitle.setText("查看原文: " + bean.body);

                Glide.with(itemView.getContext())
                        .load(bean.getImage())
                        .bitmapTransform(new RoundedCornersTransformation(itemView.getContext(),
                                30, 0, RoundedCornersTransformation.CornerType.LEFT))
                        .placeholder(R.drawable.loading_personal)
                        .dontAnimate()
                        .into(mIvArtImage);

                mPhotoIv.setVisibility(View.GONE);

                mStatues.setImageResource(R.drawable.ic_doing_message_personal);

                Drawable artImage = ArtTypeImageUtil.getArtImage(itemView.getContext(), bean.idtype);
                mIvArtType.setImageDrawable(artImage);

            } else if (!TextUtils.isEmpty(bean.image)) {

                mArtContainer.setVisibility(View.GONE);
                mPhotoIv.setVisibility(View.VISIBLE);

                if (bean.icon.equals("video")) {
                    mLlShadow.setVisibility(View.VISIBLE);
                    Glide.with(itemView.getContext())
                            .load(bean.getThumbUrl())
                            .placeholder(R.drawable.loading_personal)
                            .dontAnimate()
                            .into(mPhotoIv);

                    mStatues.setImageResource(R.drawable.ic_doing_video_personal);
                } else {
                    mLlShadow.setVisibility(View.GONE);
                    Glide.with(itemView.getContext())
                            .load(bean.getImage())
                            .placeholder(R.drawable.loading_personal)
                            .dontAnimate()
                            .into(mPhotoIv);
                    mStatues.setImageResource(R.drawable.ic_doing_photo_personal);
                }

            } else {
                mLlShadow.setVisibility(View.GONE);
                mArtContainer.setVisibility(View.GONE);
                mPhotoIv.setVisibility(View.GONE);
                mStatues.setImageResource(R.drawable.ic_doing_message_personal);

            }


            // Unlike DoingHolder, this layout shows no read or share counters for feedid; they
            // appear only for picid and article types.
            if (bean.idtype.equals("picid") || PersonalType.isArtType(bean.idtype)) {
                mBrowseTv.setVisibility(View.VISIBLE);
                mShareTv.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);

                mBrowseTv.setText(bean.readCount);
                mShareTv.setText(bean.sharetimes);

            } else {
                mBrowseTv.setVisibility(View.GONE);
                mShareTv.setVisibility(View.GONE);
            }

            // Comment and agree counters appear for doid, picid and article types; feedid is
            // excluded here too.
            if (bean.idtype.equals("doid") || bean.idtype.equals("picid") || PersonalType.isArtType(bean.idtype)) {
                mReplyTv.setVisibility(View.VISIBLE);


                mReplyTv.setText(bean.click2);

                mAgreeTv.setVisibility(View.VISIBLE);

                mAgreeTv.setText(bean.agree);
                setAgree(bean);
            } else {
                mReplyTv.setVisibility(View.GONE);
                mAgreeTv.setVisibility(View.GONE);
            }

        }

        /**
         * Builds the same reply intent as clickReply, reached from the mIvInit button.
         */
        private void clickInit(View view) {
            String img = mBean.icon.equals("video") ? mBean.thumbUrl : mBean.image;
            itemView.getContext()
                    .startActivity(ReplyActivity.buildIntent(itemView.getContext(), mBean.id, mBean.uid
                            , mBean.username, mBean.getMessage(), mBean.isVip()
                            , mBean.getTime(), mBean.getIdtype(), mBean.getImage()
                            , mBean.icon.equals("video")
                            , mBean.getThumbUrl(), mBean.feedid
                            , mBean.body
                            , mBean.agreeFlag, mBean.getAgree(), mBean.getClick2()
                            , mBean.getReadCount(), mBean.getShareNum(), img));
        }

        private void clickReply(View view) {
            String img = mBean.icon.equals("video") ? mBean.thumbUrl : mBean.image;
            itemView.getContext()
                    .startActivity(ReplyActivity.buildIntent(itemView.getContext(), mBean.id, mBean.uid
                            , mBean.username, mBean.getMessage(), mBean.isVip()
                            , mBean.getTime(), mBean.getIdtype(), mBean.getImage()
                            , mBean.icon.equals("video")
                            , mBean.getThumbUrl(), mBean.feedid
                            , mBean.body
                            , mBean.agreeFlag, mBean.getAgree(), mBean.getClick2()
                            , mBean.getReadCount(), mBean.getShareNum(), img));
        }

        @Override
        protected BaseDoingHolder self() {
            return this;
        }
    }

    /**
     * getType picks the layout for all rows, and getUserId feeds the avatar signature. The two
     * request methods receive the holder that asked, which exposes onSharePermissionGranted and
     * onSavePermissionGranted.
     */
    public interface ActionDelegate {
        int getType();

        int getUserId();

        void requestSharePermission(BaseDoingHolder holder);

        void requestWritePermission(BaseDoingHolder holder);
    }

    /**
     * Removes the entry from the shared list, animates the row's removal and rebinds rows from
     * position onward so their stored positions stay current. position must lie within the list,
     * or remove throws.
     */
    private void delItem(int position) {
        mData.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

}
