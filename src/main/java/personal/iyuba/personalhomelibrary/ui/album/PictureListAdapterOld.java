/*
 * Shows a user's album photos in a RecyclerView, grouped under year header rows. setData builds
 * one flat list that mixes header items (isYear) with photo items, and getItemViewType uses that
 * flag to pick YearHolder or AlbumListHolder. Each photo row owns a PictureListItemPresenter that
 * sends agree and delete requests and reports back through the row's PictureListItemMvpView
 * methods. After a successful delete the row calls the adapter's delItem, so positions captured at
 * bind time must stay in step with mItemList.
 */
package personal.iyuba.personalhomelibrary.ui.album;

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
import com.zaldenix.module.user.IyuUserManager;

import java.util.ArrayList;
import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.zaldenix.personalhomelibrary.data.model.GroupShareBean;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class PictureListAdapterOld extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Flat list of headers and photos. It stays null until setData runs, and getItemCount reports
     * 0 while it is null.
     */
    private List<Album> mItemList;
    /**
     * View type ids returned by getItemViewType and checked in onCreateViewHolder.
     */
    public final int YEAR_TYPE = 2000;
    public final int COMMON_TYPE = 2100;

    public PictureListAdapterOld() {
    }

    /**
     * Inserts a year header item before the first album of each year.
     */
    public void setData(List<Album> beanList) {
        // A new header is added only when a year differs from the one before it, so the input must
        // already be grouped by year. For example, years [2019, 2019, 2018] become [header 2019,
        // a, b, header 2018, c]. An empty input gives an empty list.
        List<Album> list = new ArrayList<>();
        for (int i = 0; i < beanList.size(); i++) {
            if (i == 0) {
                Album yearBean = new Album();
                yearBean.year = beanList.get(0).year;
                yearBean.isYear = true;
                list.add(yearBean);
                list.add(beanList.get(0));
            } else {
                if (!beanList.get(i - 1).year.equals(beanList.get(i).year)) {
                    Album yearBean = new Album();
                    yearBean.year = beanList.get(i).year;
                    yearBean.isYear = true;
                    list.add(yearBean);
                }
                list.add(beanList.get(i));
            }
        }
        mItemList = list;
        notifyDataSetChanged();
    }

    /**
     * Appends albums as they are, without adding year headers. setData must have run first,
     * because mItemList is null before then.
     */
    public void addData(List<Album> mBeanList) {
        this.mItemList.addAll(mBeanList);
        notifyDataSetChanged();
    }

    public void delItem(int position) {
        mItemList.remove(position);
        notifyItemRemoved(position);
        // Rebinds every row from the removed one onward, so each row's listeners capture its new,
        // shifted position for later deletes.
        notifyItemRangeChanged(position, getItemCount());
    }


    @Override
    public int getItemViewType(int position) {
        return mItemList.get(position).isYear ? YEAR_TYPE : COMMON_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = null;
        // Any view type other than YEAR_TYPE gets the photo layout and an AlbumListHolder.
        if (viewType == YEAR_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_picture_list_year_personal, parent, false);
            return new YearHolder(view);
        } else if (viewType == COMMON_TYPE) {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_picture_list_personal, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_picture_list_personal, parent, false);
        }
        return new AlbumListHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any holder that is not an AlbumListHolder is treated as a year header.
        if (!(holder instanceof AlbumListHolder)) {
            ((YearHolder) holder).tvYear.setText(mItemList.get(position).year + "年");
        } else {
            ((AlbumListHolder) holder).setData(mItemList.get(position));
            ((AlbumListHolder) holder).setListener(mItemList.get(position), position);
        }
    }

    @Override
    public int getItemCount() {
        return mItemList == null ? 0 : mItemList.size();
    }

    public class YearHolder extends RecyclerView.ViewHolder {

        TextView tvYear;

        public YearHolder(View itemView) {
            super(itemView);
            tvYear = itemView.findViewById(R.id.tv_year);

        }


    }

    /**
     * One photo row. It draws the thumbnail, date and agree count, and it holds the presenter that
     * runs this row's network actions.
     */
    public class AlbumListHolder extends RecyclerView.ViewHolder implements PictureListItemMvpView {
        ImageView ivPhoto;
        TextView tvMessage;
        TextView tvMonth;
        TextView tvAgree;
        private PictureListItemPresenter mPresenter;
        private Album mBean;


        public AlbumListHolder(View itemView) {
            super(itemView);
            ivPhoto = (ImageView) itemView.findViewById(R.id.iv_photo);
            tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            tvMonth = (TextView) itemView.findViewById(R.id.tv_month);
            tvAgree = (TextView) itemView.findViewById(R.id.tv_agree_num);

            // Each holder builds its own presenter and attaches itself as the view, so results
            // come back to this row.
            mPresenter = new PictureListItemPresenter();
            mPresenter.attachView(this);
        }

        public void setData(Album mBean) {
            // Remembers the bound album so doingHandle can ignore results that arrive after the
            // holder has been rebound to another album.
            this.mBean = mBean;
            Glide.with(itemView.getContext())
                    .load(mBean.getThumbUrl())
                    .placeholder(R.drawable.loading_personal)
                    .dontAnimate()
                    .into(ivPhoto);
            // The month is set only when day is non-empty. Otherwise the message shows a single
            // space.
            if (!TextUtils.isEmpty(mBean.day)) {
                tvMessage.setText(mBean.day);
                tvMonth.setText(mBean.month + "月");
            } else {
                tvMessage.setText(" ");
            }
            setAgree(mBean);

        }

        private void setAgree(Album bean) {
            Drawable drawable;
            if (bean.agreeFlag == -1) {
                drawable = itemView.getResources().getDrawable(R.drawable.ic_agree_0_white_personal);

            } else {
                drawable = itemView.getResources().getDrawable(R.drawable.ic_agree_1_white_personal);

            }
            // setCompoundDrawables draws nothing unless bounds are set, so the intrinsic size is
            // applied first.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            tvAgree.setCompoundDrawables(drawable, null, null, null);
            tvAgree.setText(bean.agree + "");
        }

        public void setListener(final Album item, final int position) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Builds the gallery list from only the items with a non-empty filepath. The
                    // start index is the clicked item's place in that filtered list, matched by
                    // identity. For example, with [header, A, B without a path, C], clicking C
                    // gives [A, C] and index 1. If no entry matches, the gallery starts at 0.
                    List<GroupShareBean> listImages = new ArrayList<>();
                    int position = 0;
                    for (Album data : new ArrayList<>(mItemList)) {
                        if (TextUtils.isEmpty(data.filepath)) {
                            continue;
                        } else {
                            GroupShareBean images = new GroupShareBean(data.getFilepath(), data.picid);
                            listImages.add(images);
                        }
                        if (data == item) {
                            position = listImages.size() - 1;
                        }
                    }
                    itemView.getContext().startActivity(GalleryActivity.getIntent(itemView.getContext(), listImages, position));

                }
            });

            tvAgree.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (IyuUserManager.getInstance().checkUserLogin()) {
                        // An agreeFlag of -1 means not yet agreed. Any other value blocks a second
                        // agree, and a feedId of 0 is rejected before any request.
                        if (item.agreeFlag != -1) {
                            showMessage("您已经点过赞了");
                        } else {
                            if (item.feedId == 0) {
                                showMessage("feedId为0");
                            } else {
                                mPresenter.agreeDoing(item, item.feedId);
                            }
                        }
                    } else {
                        showMessage("请先登录！");
                    }
                }
            });
            // The long-click delete is set only on the current user's own photos. It is cleared
            // otherwise, because a recycled holder may still carry a listener from an earlier
            // binding.
            if (item.uId == IyuUserManager.getInstance().getUserId()) {
                itemView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Checked again on click because the logged-in user may change after
                        // binding.
                        if (item.uId == IyuUserManager.getInstance().getUserId()) {
                            showDialog(item, position);
                        } else {
                            showMessage("不能删除！");
                        }
                        return true;
                    }
                });
            } else {
                itemView.setOnLongClickListener(null);
            }

        }

        private void showDialog(Album bean, int position) {
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.hint_personal)
                    .setMessage("确定删除这张照片么？")
                    .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Uses the position captured at bind time. delItem's range rebind
                            // keeps that value current.
                            mPresenter.deletePhoto(
                                    bean.uId,
                                    bean.albumid,
                                    bean.picid,
                                    position);
                            dialog.dismiss();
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

        @Override
        public void doingHandle(Album bean, DoingHandleResult result, int which) {
            // Acts only when the result is an agree (which == 1) and the holder still shows the
            // same album. It raises the local count and flips the flag from -1 to 0, and setAgree
            // then redraws the icon and replaces the text with bean.agree.
            if (mBean == bean && which == 1) {
                bean.agree++;
                bean.agreeFlag = bean.agreeFlag == -1 ? 0 : -1;
                tvAgree.setText(result.agree);
                setAgree(bean);
            }
        }

        @Override
        public void handleAlbumSuccess(int handle, int position) {
            // 206 is the delete code that deletePhoto sends. Only that code removes the row, via
            // the adapter's delItem.
            if (handle == 206) {
                delItem(position);
                showMessage("删除成功");
            }
        }

        @Override
        public void handleAlbumError(int handle) {
            showMessage("删除失败");
        }
    }
}
