/*
 * Holds a flat list of Album items and marks the rows that start a new year, so a holder shows a
 * year heading only on those rows. setData replaces the list and addData appends a page; both set
 * isYear on an item whose year differs from the item before it. Each PictureListHolder binds the
 * thumbnail, date and text, opens a gallery or a video pager on tap, and offers move, set-cover
 * and delete on long-press for items owned by the current user. Cover changes go out through
 * ListClick, moves through the host activity's startActivityForResult, and deletions through a
 * per-holder PictureListItemPresenter that then removes the row.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumPictureBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryHandlerActivity;
import personal.iyuba.personalhomelibrary.ui.publish.PVChooseListActivity;
import personal.iyuba.personalhomelibrary.ui.video.play.VideoViewPagerActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class PictureListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Null until setData; getItemCount treats null as empty.
     */
    private List<Album> mItemList;
    private ListClick listClick;
    private String mType;
    /**
     * picid of the item last chosen for "move"; the activity reads it through getPictureId once
     * the picker returns.
     */
    private int mSelectImageId;

    /**
     * Writes isYear onto the passed Album objects and only ever sets it to true: for years 2020,
     * 2020, 2019, items 0 and 2 get headings.
     */
    public void setData(List<Album> list) {
        List<Album> itemList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                list.get(0).isYear = true;
                itemList.add(list.get(0));
            } else {
                if (!list.get(i - 1).year.equals(list.get(i).year)) {
                    list.get(i).isYear = true;
                    itemList.add(list.get(i));
                } else {
                    itemList.add(list.get(i));
                }
            }
        }
        mItemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Needs a non-empty current list and a non-empty page, since it reads the last shown item and
     * the first new one. A year that spans the page boundary keeps one heading: last shown 2020
     * and new page starting 2020 gives no new heading.
     */
    public void addData(List<Album> list) {
        String yearTemp = mItemList.get(mItemList.size() - 1).year;
        if (!yearTemp.equals(list.get(0).year)) {
            list.get(0).isYear = true;
        }
        List<Album> itemList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                itemList.add(list.get(i));
            } else {
                if (!list.get(i - 1).year.equals(list.get(i).year)) {
                    list.get(i).isYear = true;
                    itemList.add(list.get(i));
                } else {
                    itemList.add(list.get(i));
                }
            }
        }
        mItemList.addAll(itemList);
        notifyDataSetChanged();
    }

    public void setListClick(ListClick listClick) {
        this.listClick = listClick;
    }

    public void setType(String Type) {
        this.mType = Type;
    }


    /**
     * Implemented by the host activity; deleteNotify receives the remaining item count, and
     * changeCover receives the picture id and the owner uid.
     */
    public interface ListClick {
        void deleteNotify(int size);

        void changeCover(int pictureId, int uId);
    }

    /**
     * The range change makes later rows rebind, so their click listeners, which capture the
     * position at bind time, get the shifted positions.
     */
    public void delItem(int pos) {
        mItemList.remove(pos);
        notifyItemRemoved(pos);
        notifyItemRangeChanged(pos, getItemCount());
    }

    public int getPictureId() {
        return mSelectImageId;
    }

    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PictureListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_picture_list_personal, parent, false));
    }

    /**
     * Rebinds data and listeners together, because the listeners hold the Album and position of
     * this bind.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((PictureListHolder) holder).setData(mItemList.get(position));
        ((PictureListHolder) holder).setListener(mItemList.get(position), position);
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    /**
     * Each holder creates and attaches its own item presenter, so delete results come back to the
     * holder that started them.
     */
    public class PictureListHolder extends RecyclerView.ViewHolder implements PictureListItemMvpView {
        ImageView ivPhoto;
        TextView tvTimeYear;
        TextView tvTimeMonth;
        TextView tvTimeDay;
        TextView tvMessage;
        LinearLayout llShadow;

        private Album mBean;
        private PictureListItemPresenter mPresenter;

        public PictureListHolder(View view) {
            super(view);
            ivPhoto = view.findViewById(R.id.iv_photo);
            tvTimeYear = view.findViewById(R.id.tv_time);
            tvTimeMonth = view.findViewById(R.id.tv_time_month);
            tvTimeDay = view.findViewById(R.id.tv_time_day);
            tvMessage = view.findViewById(R.id.tv_message);
            llShadow = view.findViewById(R.id.ll_shadow);
            mPresenter = new PictureListItemPresenter();
            mPresenter.attachView(this);
        }

        public void setData(Album bean) {
            mBean = bean;
            Glide.with(itemView.getContext())
                    .load(bean.getThumbUrl())
                    .placeholder(R.drawable.loading_personal)
                    .dontAnimate()
                    .into(ivPhoto);

            // Uses GONE rather than leaving the view alone, so a recycled view does not keep an
            // old heading.
            if (bean.isYear) {
                tvTimeYear.setText(bean.year + "年");
                tvTimeYear.setVisibility(View.VISIBLE);
            } else {
                tvTimeYear.setVisibility(View.GONE);
            }
            tvTimeMonth.setText(bean.month + "月");
            tvTimeDay.setText(bean.day);

            if (TextUtils.isEmpty(bean.body)) {
                tvMessage.setVisibility(View.GONE);
            } else {
                tvMessage.setVisibility(View.VISIBLE);
                tvMessage.setText(bean.body);
            }
            // Video rows show the shadow overlay; image rows hide it.
            if (mType.equals("video")) {
                llShadow.setVisibility(View.VISIBLE);
            } else {
                llShadow.setVisibility(View.GONE);
            }
        }

        public void setListener(final Album bean, final int pos) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mType.equals("video")) {
                        startVideo(pos);
                    } else {
                        startImage(bean);
                    }
                }
            });

            // The activity sets every item's uId to the album owner, so long-press works only when
            // viewers open their own album.
            if (bean.uId == IyuUserManager.getInstance().getUserId()) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        showLongDialog(bean, pos, mType);
                        return true;
                    }
                });
            } else {
                // Cleared explicitly because a recycled holder may still carry an owner's
                // long-press listener.
                itemView.setOnLongClickListener(null);
            }
        }

        /**
         * Only items with a non-empty filepath go to the gallery, and pos is the tapped item's
         * index in that filtered list. For items A (no path), B and C, tapping C gives [B, C] with
         * pos 1; matching is by object identity.
         */
        private void startImage(Album bean) {
            List<AlbumPictureBean> pictureList = new ArrayList<>();
            int pos = 0;
            ArrayList<Album> itemList = new ArrayList<>(mItemList);
            for (Album album : itemList) {
                if (!TextUtils.isEmpty(album.filepath)) {
                    pictureList.add(album.getAlbumPictureBean());
                    if (album == bean) {
                        pos = pictureList.size() - 1;
                    }
                }
            }
            itemView.getContext().startActivity(GalleryHandlerActivity.getIntent(itemView.getContext(), pictureList, pos));
        }

        /**
         * Passes the adapter position unchanged, which lines up with the three lists below because
         * they include every item without filtering.
         */
        private void startVideo(int pos) {
            itemView.getContext().startActivity(VideoViewPagerActivity.buildIntent(
                    itemView.getContext(),
                    getPlayList(), getFeedIdList(), getResourceList(), pos)
            );
        }

        private ArrayList<String> getPlayList() {
            ArrayList<String> playList = new ArrayList<>();
            for (Album bean : mItemList) {
                playList.add(bean.getFilepath());
            }
            return playList;
        }

        private ArrayList<Integer> getFeedIdList() {
            ArrayList<Integer> feedIdList = new ArrayList<>();
            for (Album bean : mItemList) {
                feedIdList.add(bean.feedId);
            }
            return feedIdList;
        }

        /**
         * One zero per item, so it is the same length as the play and feed id lists.
         */
        private ArrayList<Integer> getResourceList() {
            ArrayList<Integer> resourceList = new ArrayList<>();
            for (Album bean : mItemList) {
                resourceList.add(0);
            }
            return resourceList;
        }

        /**
         * Menu index 0 is move, 1 is set cover and 2 is delete; the labels use the video or photo
         * word for the current type.
         */
        private void showLongDialog(final Album bean, final int pos, String type) {
            String tag = type.equals("video") ? "视频" : "照片";
            String[] items = {"移动" + tag, "设为封面", "删除"};
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext()).setItems(items, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    switch (which) {
                        case 0:
                            // Stored before the picker opens, because the activity reads it in
                            // onActivityResult; the cast requires the holder's context to be an
                            // Activity.
                            mSelectImageId = bean.picid;
                            String target = "images";
                            if (mType.equals("video")) {
                                target = "video";
                            }
                            ((Activity) itemView.getContext()).startActivityForResult(PVChooseListActivity.buildIntent(itemView.getContext(), target), PictureListActivity.REQUEST_SELECT_ALBUM_VIDEO);
                            break;
                        case 1:
                            if (listClick != null) {
                                listClick.changeCover(bean.picid, bean.uId);
                            }
                            break;
                        case 2:
                            // Delete checks ownership again before it asks for confirmation.
                            if (bean.uId == IyuUserManager.getInstance().getUserId()) {
                                showDialog(bean, pos);
                            } else {
                                showMessage("不能删除！");
                            }

                            break;
                    }
                    dialogInterface.dismiss();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }

        private void showDialog(final Album bean, final int pos) {
            String tag = mType.equals("video") ? "视频" : "照片";
            new android.app.AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint_personal)
                    .setMessage("确定删除" + tag + "么？")
                    .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // pos goes to the presenter and returns in handleAlbumSuccess, which
                            // uses it to pick the row to remove.
                            mPresenter.deletePhoto(bean.uId, bean.albumid, bean.picid, pos);
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_personal, null)
                    .create()
                    .show();
        }

        @Override
        public void showMessage(String message) {
            ToastFactory.showShort(itemView.getContext(), message);
        }

        /**
         * Result 206 removes the row at the returned position, then reports the new item count to
         * the activity.
         */
        @Override
        public void handleAlbumSuccess(int result, int pos) {
            // 206: picture deleted
            switch (result) {
                case 206:
                    delItem(pos);
                    showMessage("删除成功");
                    if (listClick != null) {
                        listClick.deleteNotify(mItemList.size());
                    }
                    break;
            }

        }

        /**
         * Every error code shows the same deletion-failed message.
         */
        @Override
        public void handleAlbumError(int result) {
            showMessage("删除失败");
        }

        @Override
        public void doingHandle(Album bean, DoingHandleResult result, int pos) {
        }
    }
}
