/*
 * Feeds a RecyclerView with one header row followed by video albums grouped by year. setData and
 * addData set isYear on the first album of each year, and setData puts a blank Album at index 0
 * for the header, so adapter positions and list indices line up. The header row (TopHolder) shows
 * a grid built from the list given to setTopAlbumList and opens album screens. Each later row
 * (VideoListHolder) shows one Album and sends likes, translations and share records through its
 * own AlbumFragmentItemPresenter, whose callbacks change the row only if it still shows that
 * Album. Sharing goes through a PermissionRequester set by the host.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.privacy.PrivacyCheckUtil;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.share.ShareListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.zaldenix.personalhomelibrary.PersonalHomeManager;
import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.ui.album.albumList.AlbumListActivity;
import personal.iyuba.personalhomelibrary.ui.my.comment.reply.ReplyActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PublishRepeatActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.iyuba.personalhomelibrary.ui.widget.dialog.ShareBottomDialog;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 类描述 视频列表的Adapter
 */
public class AlbumFragmentVAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type for position 0, the header grid; every other position uses COMMON_TYPE.
     */
    public final int TOP_TYPE = 2222;
    public final int COMMON_TYPE = 2300;

    /**
     * Albums in display order, with the blank placeholder Album at index 0 standing for the header
     * row; it stays null until setData runs, and while null getItemCount returns 0.
     */
    private List<Album> mItemList;
    private List<AlbumList> mTopAlbumList;
    private PermissionRequester mPermissionRequester;

    /**
     * Replaces the list. Each album whose year differs from the one before it gets isYear = true,
     * so its row shows the year label, and the first album always gets it; for example years 2021,
     * 2021, 2020 mark indices 0 and 2. The flags are written onto the caller's Album objects. The
     * placeholder is inserted only after grouping, so it never takes part in the comparison.
     */
    public void setData(List<Album> itemList) {
        //处理年份分组
        List<Album> data = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            if (i == 0) {
                itemList.get(0).isYear = true;
                data.add(itemList.get(0));
            } else {
                String lastYear = itemList.get(i - 1).year;
                // Years are compared with equals, so a null year on the previous album throws
                // here.
                if (lastYear.equals(itemList.get(i).year)) {
                    data.add(itemList.get(i));
                } else {
                    itemList.get(i).isYear = true;
                    data.add(itemList.get(i));
                }
            }
        }
        mItemList = data;
        mItemList.add(0, new Album());
        notifyDataSetChanged();
    }

    public void setTopAlbumList(List<AlbumList> topAlbumList) {
        mTopAlbumList = topAlbumList;
    }

    /**
     * Appends a page. The first new album is compared with the last stored one so that a year
     * running across pages gets no second label: a stored list ending in 2020 and a page starting
     * with 2020 leaves isYear unset, while a page starting with 2019 sets it. setData must have
     * run first because mItemList is read directly.
     */
    public void addData(List<Album> itemList) {
        //处理年份分组
        if (mItemList.size() > 0) {
            String lastYear = mItemList.get(mItemList.size() - 1).year;
            if (!lastYear.equals(itemList.get(0).year)) {
                itemList.get(0).isYear = true;
            }
        }

        List<Album> data = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            // The first item was already handled by the cross-page check above, so it is added
            // unchanged.
            if (i == 0) {
                data.add(itemList.get(0));
            } else {
                String lastYear = itemList.get(i - 1).year;
                if (lastYear.equals(itemList.get(i).year)) {
                    data.add(itemList.get(i));
                } else {
                    itemList.get(i).isYear = true;
                    data.add(itemList.get(i));
                }
            }
        }
        mItemList.addAll(data);
        notifyDataSetChanged();
    }

    public void setPermissionRequester(PermissionRequester permissionRequester) {
        this.mPermissionRequester = permissionRequester;
    }

    @Override
    public int getItemViewType(int position) {

        // Position 0 is always the header, whatever mItemList holds there.
        if (position == 0) {
            return TOP_TYPE;
        } else {
            return COMMON_TYPE;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType != TOP_TYPE) {
            return new VideoListHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_video_list_below_personal, parent, false));
        } else {
            return new TopHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_album_frament_video_top_personal, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof VideoListHolder) {
            VideoListHolder videoListHolder = (VideoListHolder) holder;
            videoListHolder.setData(mItemList.get(position));
            videoListHolder.setListener(mItemList.get(position), position);
        } else if (holder instanceof TopHolder) {
            TopHolder topHolder = (TopHolder) holder;
            topHolder.setData();
            // The header's click target needs an owner's uid, name and VIP flag, which come from
            // the first real album at index 1; with no albums the header gets no listeners.
            if (mItemList.size() > 1)
                topHolder.setListener(mItemList.get(1));
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }


    /**
     * Row for one Album that also serves as the view its presenter reports to. mBean holds the
     * album currently bound, and the async callbacks check against it because the holder is reused
     * for other albums.
     */
    public class VideoListHolder extends RecyclerView.ViewHolder implements AlbumFragmentItemMvpView {

        ImageView ivPhoto;
        TextView tvAgree;
        TextView tvTimeYear, tvTimeMonth, tvTimeDay;
        TextView tvMessage;
        TextView tvComment;
        TextView tvBrowse;
        TextView tvShare;
        ImageView translate;
        private AlbumFragmentItemPresenter mPresenter;
        VideoListHolder holder;
        private Album mBean;

        public VideoListHolder(View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
            tvAgree = itemView.findViewById(R.id.tv_agree);
            tvTimeYear = itemView.findViewById(R.id.tv_time);
            tvTimeMonth = itemView.findViewById(R.id.tv_time_month);
            tvTimeDay = itemView.findViewById(R.id.tv_time_day);
            tvMessage = itemView.findViewById(R.id.tv_message);      //视频描述
            tvComment = itemView.findViewById(R.id.tv_comment);
            tvBrowse = itemView.findViewById(R.id.tv_browse);
            tvShare = itemView.findViewById(R.id.tv_share);
            translate = itemView.findViewById(R.id.iv_translate);

            // Each holder gets one presenter, attached at creation and kept while the holder is
            // rebound to other albums.
            mPresenter = new AlbumFragmentItemPresenter();
            mPresenter.attachView(this);
            // Self reference so the anonymous listeners can pass this holder to the
            // PermissionRequester.
            holder = this;

        }

        /**
         * Fills the row and remembers the album as mBean. The share button is hidden when
         * PersonalHomeManager.enableShare is off. The year label shows only on rows marked isYear,
         * and the translate icon only when the album has body text.
         */
        public void setData(Album bean) {
            mBean = bean;
            tvShare.setVisibility(PersonalHomeManager.enableShare ? View.VISIBLE : View.GONE);


            Glide.with(itemView.getContext())
                    .load(bean.getThumbUrl())
                    .placeholder(R.drawable.loading_personal)
                    .dontAnimate()
                    .into(ivPhoto);
            if (bean.isYear) {
                tvTimeYear.setText(bean.year + "年");
                tvTimeYear.setVisibility(View.VISIBLE);
            } else {
                tvTimeYear.setVisibility(View.GONE);
            }

            tvTimeMonth.setText(bean.month + "月");
            tvTimeDay.setText(bean.day);
            if (!TextUtils.isEmpty(bean.body)) {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(bean.body);
                translate.setVisibility(View.VISIBLE);
            } else {
                tvMessage.setVisibility(View.GONE);
                translate.setVisibility(View.GONE);
            }

            tvBrowse.setText(String.valueOf(bean.readCount));
            tvComment.setText(String.valueOf(bean.replyNum));
            tvShare.setText(String.valueOf(bean.shareTimes));
            setAgree(bean);

        }

        /**
         * An agreeFlag of -1 means not yet liked and shows the empty icon; any other value shows
         * the liked icon. setBounds is needed because setCompoundDrawables draws with the bounds
         * already set on the drawable.
         */
        private void setAgree(Album item) {
            //赞图标处理
            Drawable dr;
            if (item.agreeFlag != -1) {
                dr = itemView.getResources().getDrawable(R.drawable.ic_agree_1_personal);
            } else {
                dr = itemView.getResources().getDrawable(R.drawable.ic_agree_0_personal);
            }
            dr.setBounds(0, 0, dr.getIntrinsicWidth(), dr.getIntrinsicHeight());

            tvAgree.setCompoundDrawables(dr, null, null, null);
            tvAgree.setText("" + item.agree);
        }


        /**
         * Listeners are set again on every bind, replacing those of the album shown before; each
         * captures this bind's item and position.
         */
        public void setListener(final Album item, int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The player gets lists built over the whole mItemList, placeholder included,
                    // so position points to the same album there as in the adapter.
                    itemView.getContext().startActivity(VideoViewPagerActivity.buildIntent(itemView.getContext(),
                            getPlayList(), getFeedIdList(), getResourceList(), position));
                }
            });

            //翻译点击
            translate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switches between body and the Chinese text. With no cached translation the
                    // presenter is asked and the button stays disabled until onTranslateSuccess
                    // enables it again; a cached senChinese is shown at once. isChinese is kept on
                    // the Album itself.
                    if (!item.isChinese) {
                        if (item.senChinese == null || item.senChinese.equals("")) {
                            mPresenter.translate(item, tvMessage.getText().toString(), "tochinese");
                            translate.setEnabled(false);
                        } else {
                            tvMessage.setText(item.senChinese);
                            item.isChinese = true;
                        }
                    } else {
                        tvMessage.setText(item.body);
                        item.isChinese = false;
                    }
                }
            });
            //评论点击
            tvComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Hands the album's ids, media paths, like state and counts to the reply
                    // screen.
                    itemView.getContext().startActivity(ReplyActivity.buildIntent(itemView.getContext(),
                            item.getPicId(), item.getUid(),
                            item.originalName, item.body,
                            item.isVip, item.getTime(),
                            "picid", item.getFilepath(),
                            true, item.getThumbUrl(),
                            item.getFeedId(), item.body,
                            item.agreeFlag, item.agree,
                            item.replyNum, item.readCount,
                            item.shareTimes, item.thumbUrl));
                }
            });
            //分享点击
            tvShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The privacy check runs first, and only after it passes is the host asked for
                    // share permission; onSharePermissionGranted is the holder's entry point for
                    // showing the dialog once permission is granted.
                    PrivacyCheckUtil.checkThenDo(itemView.getContext(), new Runnable() {
                        @Override
                        public void run() {
                            if (mPermissionRequester != null)
                                mPermissionRequester.requestShare(holder);
                        }
                    });
                }
            });

            //赞点击
            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For a liked album this only shows a toast; the presenter is called only
                    // while agreeFlag is -1.
                    if (item.agreeFlag != -1) {
                        showMessage("您已经点过赞了");
                    } else {
                        mPresenter.agreeDoing(item, item.feedId);
                    }
                }
            });

        }

        private ArrayList<String> getPlayList() {
            ArrayList<String> playList = new ArrayList<>();
            for (Album bean : mItemList) {
                playList.add(bean.getFilepath());
            }
            return playList;
        }

        private ArrayList<Integer> getFeedIdList() {
            ArrayList<Integer> itemList = new ArrayList<>();
            for (Album bean : mItemList) {
                itemList.add(bean.feedId);
            }
            return itemList;
        }

        /**
         * Holds one zero per entry, so this list has the same length as the play list and the feed
         * id list.
         */
        private ArrayList<Integer> getResourceList() {
            ArrayList<Integer> itemList = new ArrayList<>();
            for (Album bean : mItemList) {
                itemList.add(0);
            }
            return itemList;
        }

        /**
         * Shares mBean, the album bound at the time of the call.
         */
        public void onSharePermissionGranted() {
            showShare(mBean);
        }

        public void showShare(Album bean) {
            // Options for other users show only when the album's owner is not the logged-in user.
            boolean showOther = bean.uId != IyuUserManager.getInstance().getUserId();
            new ShareBottomDialog(itemView.getContext(), showOther, false)
                    .setFeedId(bean.getFeedId())
                    .setAuthorId(bean.getUid())
                    .setType("video")
                    .setVideoAll(bean.getFilepath())
                    .setShareStuff(bean)
                    .setPlatformActionListener(new ShareListener() {
                        // A completed share is recorded through the presenter, while an error or a
                        // cancel only shows a toast.
                        public void onComplete(String platform, HashMap<String, Object> hashMap) {
                            mPresenter.shareDoing(bean, bean.feedId);
                        }

                        public void onError(String s, Throwable throwable, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享失败");
                        }

                        public void onCancel(String s, HashMap<String, Object> hashMap) {
                            ToastFactory.showShort(itemView.getContext(), "分享已取消");
                        }
                    }).setRepeatListener(new ShareBottomDialog.RepeatListener() {
                @Override
                public void RepeatDoing() {
                    // Reposting opens the publish screen typed as video, with the album's
                    // thumbnail, body, file path, name and feed id.
                    String url = bean.getThumbUrl();
                    itemView.getContext().startActivity(
                            PublishRepeatActivity.getImageIntent(itemView.getContext(), "video",
                                    bean.body, url, bean.filepath, bean.originalName, bean.getFeedId()));
                }
            }).show();
        }

        @Override
        public void showMessage(String msg) {
            ToastFactory.showShort(itemView.getContext(), msg);
        }

        @Override
        public void doingHandle(Album item, DoingHandleResult result, int doingType) {
            // Results for an album this holder no longer shows are ignored. For a like (doingType
            // 1) the count goes up by one and agreeFlag changes from -1 to 0, or from any other
            // value back to -1. setAgree then redraws the icon and rewrites the text from
            // item.agree.
            if (mBean != item) {
                return;
            }


            // 1: 点赞
            if (doingType == 1) {
                item.agree++;
                item.agreeFlag = item.agreeFlag == -1 ? 0 : -1;
                tvAgree.setText(result.agree);
                setAgree(item);
            }
        }

        @Override
        public void handleAlbumSuccess(int validHandle, int photoId) {
            // 206: 删除照片
            if (validHandle == 206) {
                showMessage("删除成功");
            }
        }

        @Override
        public void handleAlbumError(int validHandle) {
            // Every failure code shows the same delete-failed toast.
            showMessage("删除失败");
        }

        @Override
        public void onTranslateSuccess(Album item, String translate) {
            // Saves the translation on the album as its cached Chinese text and enables the button
            // again after it was disabled when the request started.
            if (mBean != item) {
                return;
            }
            tvMessage.setText(translate);
            item.isChinese = true;
            item.senChinese = translate;
            this.translate.setEnabled(true);
        }
    }

    public class TopHolder extends RecyclerView.ViewHolder {
        GridView gridView;
        LinearLayout ll_grid;

        public TopHolder(View itemView) {
            super(itemView);

            gridView = itemView.findViewById(R.id.grid_view);
            ll_grid = itemView.findViewById(R.id.ll_grid);
        }

        /**
         * Builds a new grid adapter on each bind from mTopAlbumList, so setTopAlbumList must be
         * called before the header binds.
         */
        public void setData() {
            AlbumGridAdapter gridAdapter = new AlbumGridAdapter(itemView.getContext(),
                    getData(mTopAlbumList));
            gridView.setAdapter(gridAdapter);
        }

        /**
         * Turns each AlbumList into a map with the "image" and "name" keys that AlbumGridAdapter
         * reads.
         */
        private List<Map<String, String>> getData(List<AlbumList> itemList) {
            List<Map<String, String>> data = new ArrayList<>();
            for (AlbumList bean : itemList) {
                Map<String, String> item = new HashMap<>();
                item.put("image", bean.getPic());
                item.put("name", bean.albumName);
                data.add(item);
            }
            return data;
        }

        /**
         * A tap on the header opens the owner's video album list, and a tap on a grid cell opens
         * that album's pictures. Grid positions index mTopAlbumList directly because the grid
         * adapter was built from it in the same order.
         */
        public void setListener(Album bean) {
            View.OnClickListener listener = (v) -> {
                itemView.getContext().startActivity(AlbumListActivity.buildIntent(itemView.getContext(), "video", bean.uId, bean.originalName, bean.isVip));
            };
            itemView.setOnClickListener(listener);
            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    AlbumList item = mTopAlbumList.get(position);
                    String albumName = item.albumName;
                    int picNum = item.picNum;
                    itemView.getContext().startActivity(PictureListActivity.getIntent(itemView.getContext(), item.albumName, item.uid, item.albumId, "video", item.picNum, item.userName, item.isVip));
                }
            });
        }
    }

    /**
     * Implemented by the host to ask for permissions on behalf of a row; the holder is passed so
     * the action can resume on it. Of the two methods, only requestShare is called in this
     * adapter.
     */
    public interface PermissionRequester {
        void requestWrite(VideoListHolder holder);

        void requestShare(VideoListHolder holder);
    }
}
