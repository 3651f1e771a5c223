/*
 * Feeds a RecyclerView that shows one header row followed by rows of up to three album photos,
 * grouped by month. setData and addData mark the first album of each month with isMonthTop. Then
 * list, getList and setThreeList cut the flat list into month runs, and each run into rows of
 * three plus a remainder row, so a new month always starts a new row. Row 0 of mAlbumTreeList is
 * an empty placeholder that TopHolder binds to the grid of top albums. Every other row is bound by
 * AlbumListHolder, whose picture clicks open a gallery over all albums in mItemList.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import personal.zaldenix.personalhomelibrary.data.model.Album;
import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.zaldenix.personalhomelibrary.data.model.AlbumPictureBean;
import personal.zaldenix.personalhomelibrary.data.model.AlbumThreeBean;
import personal.zaldenix.personalhomelibrary.data.model.DoingHandleResult;
import personal.iyuba.personalhomelibrary.ui.album.albumList.AlbumListActivity;
import personal.iyuba.personalhomelibrary.ui.gallery.GalleryHandlerActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

/**
 * 相册fragment 内部分类 adapter
 */
public class AlbumFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Top albums shown in the header grid; must be set before row 0 is bound, since the grid
     * builder iterates it directly.
     */
    private List<AlbumList> mTopAlbumList;      //后台已经传来的列表信息
    /**
     * Flat album list after month marking; picture clicks and addData read it, and addData appends
     * to it.
     */
    private List<Album> mItemList;              //相册列表数据
    /**
     * Row data in display order: index 0 is an empty placeholder for the header, and each later
     * entry holds one to three albums of a single month.
     */
    private List<AlbumThreeBean> mAlbumTreeList = new ArrayList<>();      //封装的实体类集合    ,即每个item 视图中的数据结构，每个视图对应一项

    /**
     * 存放数据
     * @param itemList
     */
    public void setData(List<Album> itemList) {
        // Rows are rebuilt from scratch, so whatever was shown before is replaced.
        mAlbumTreeList.clear();
        //这里即对itemList中的isMonthTop 进行配置
        List<Album> albumList = new ArrayList<>();
        // Marking rule: the first album always starts a month, and a later album starts one when
        // the previous album's month is non-empty and differs from its own; other albums keep
        // whatever isMonthTop they already carry. Example: months 5,5,4,4,3 mark positions 0, 2
        // and 4.
        for (int i = 0; i < itemList.size(); i++) {
            if (i == 0) {
                itemList.get(0).isMonthTop = true;
                albumList.add(itemList.get(0));
                continue;
            }
            if (!TextUtils.isEmpty(itemList.get(i - 1).month) && !itemList.get(i - 1).month.equals(itemList.get(i).month)) {
                itemList.get(i).isMonthTop = true;
                albumList.add(itemList.get(i));
            } else {
                albumList.add(itemList.get(i));
            }
        }

        this.mItemList = albumList;

        //分割，需要一边分割一边进行数据的装填
        list(new ArrayList<>(albumList));

        //将最前面加一个占位，占位 给顶部 的为了
        mAlbumTreeList.add(0, new AlbumThreeBean());

        //更新数据
        notifyDataSetChanged();
    }

    /**
     * 按月份对列表进行分割，每个月份的数据再按三个一组装填
     * @param itemList         即将分割的数据
     */
    private void list(List<Album> itemList) {
        //1.取出第一个月份的数据，不包括下一个月份的数据
        List<Album> list = getList(itemList);

        //2.对这个月份的数据进行装填，剩下的数据递归处理
        if (list.size() > 0) {
            // Rows for this month are appended before the recursion, so months keep their order in
            // mAlbumTreeList.
            setThreeList(list);
            // Passing size - 1 as topPosition drops exactly the albums just grouped. Example: 8
            // albums whose first month run has 3 give topPosition 2, leaving items 3 to 7.
            // Recursion depth equals the number of month runs.
            List<Album> surplusList = subList(itemList, list.size() - 1);
            if (surplusList.size() > 0) {
                list(surplusList);
            }
        }
    }

    /**
     * @param surplusList
     * @param topPosition
     * @return 返回一个除去了前 topPosition + 1 项的列表
     */
    private List<Album> subList(List<Album> surplusList, int topPosition) {
        List<Album> result = new ArrayList<Album>();
        for (int i = 0; i < surplusList.size(); i++) {
            // Keeps only items whose index is greater than topPosition; a topPosition at or past
            // the end yields an empty list, which ends the recursion in list.
            if (i > topPosition)   //position从0 开始
                result.add(surplusList.get(i));
        }

        return result;
    }

    /**
     * 取出列表中第一个月份的数据
     * 只处理 处于最前的月份 且不包括 那个新开月份的数据
     * 条目数不定
     * @param itemList      需要处理的数据集
     * @return
     */
    private List<Album> getList(List<Album> itemList) {
        // Collects items up to, but not including, the second isMonthTop album. Items before the
        // first marked album are also collected, because the else branch adds anything that does
        // not end the run. Example: flags T,F,F,T,F return the first three.
        List<Album> result = new ArrayList<>();
        boolean isAdd = false;
        for (int i = 0; i < itemList.size(); i++) {
            if (!isAdd && itemList.get(i).isMonthTop) {
                result.add(itemList.get(i));
                isAdd = true;
                continue;
            }
            if (isAdd && itemList.get(i).isMonthTop) {
                break;
            } else {
                result.add(itemList.get(i));
            }
        }
        return result;
    }

    /**
     * 按三个一组进行装填，余数单独成为一组
     * @param itemList              需要切割的数据
     */
    private void setThreeList(List<Album> itemList) {
        // Index where the remainder starts: the count rounded down to a multiple of three.
        // Example: 7 albums give 6, so rows are [0,1,2], [3,4,5] and a remainder row [6]; 2 albums
        // give 0 and a single row [0,1].
        int maxPosition = (itemList.size() / 3) * 3;
        if (itemList.size() >= 3) {
            for (int i = 0; i < itemList.size(); i++) {
                // Stops once fewer than three items remain; together with i += 2 and the loop's
                // i++, i steps by three.
                if ((i + 3) > itemList.size()) break;
                //初始化一个三元数据,以备装填
                AlbumThreeBean bean = new AlbumThreeBean();
                bean.getList().add(itemList.get(i));
                bean.getList().add(itemList.get(i + 1));
                bean.getList().add(itemList.get(i + 2));
                //装填到列表
                mAlbumTreeList.add(bean);
                i += 2;
            }
        }

        //这个是用于放余数的
        AlbumThreeBean bean = new AlbumThreeBean();
        for (int i = 0; i < (itemList.size() % 3); i++) {
            bean.getList().add(itemList.get(maxPosition + i));
        }
        // A remainder row is added only when the count is not a multiple of three, so no empty row
        // appears.
        if (bean.getList().size() != 0) mAlbumTreeList.add(bean);
    }

    /**
     * Only stores the list; the grid picks it up at the next bind of row 0.
     */
    public void setTopAlbumList(List<AlbumList> mTopAlbumList) {
        this.mTopAlbumList = mTopAlbumList;
    }

    /**
     * 加载更多数据
     * @param itemList
     */
    public void addData(List<Album> itemList) {
        // Needs setData to have run first with a non-empty list; itemList must also be non-empty
        // with non-null months, since both are read without checks.
        Album album = mItemList.get(mItemList.size() - 1);

        //判断新数据的第一项是否开启了新的月份
        if (!itemList.get(0).month.equals(album.month)) {
            itemList.get(0).isMonthTop = true;
        }

        List<Album> albumList = new ArrayList<>();
        for (int i = 0; i < itemList.size(); i++) {
            if (i == 0) {
                albumList.add(itemList.get(0));
                continue;
            }
            // Same marking as setData, except month.isEmpty() is called directly, so a null month
            // here throws.
            if (!itemList.get(i - 1).month.isEmpty() && !itemList.get(i - 1).month.equals(itemList.get(i).month)) {
                itemList.get(i).isMonthTop = true;
                albumList.add(itemList.get(i));
            } else {
                albumList.add(itemList.get(i));
            }
        }
        //数据装填
        mItemList.addAll(albumList);
        // A new row list is built and the whole of mItemList is re-split, so a month that spans
        // both pages fills its rows continuously instead of leaving a short row at the page
        // boundary.
        mAlbumTreeList = new ArrayList<>();
        //装填进入需要切割才数据
        list(mItemList);

        //给顶部加一个占位
        mAlbumTreeList.add(0, new AlbumThreeBean());
        //更新
        notifyDataSetChanged();
    }

    public final int TOP_TYPE = 2222;
    public final int COMMON_TYPE = 2300;

    @Override
    public int getItemViewType(int position) {
        // Only position 0, the placeholder, uses the header layout.
        if (position == 0) {
            return TOP_TYPE;
        } else {
            return COMMON_TYPE;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case TOP_TYPE:
                return new TopHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_frament_top_personal, parent, false));
            case COMMON_TYPE:
                return new AlbumListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list_below_personal, parent, false));
            // Unknown types fall back to the photo row layout.
            default:
                return new AlbumListHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_list_below_personal, parent, false));
        }
    }

    /**
     * 多布局的实现方法：
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each photo row is bound with its own entry; the header gets the grid and, when at least
        // one photo row exists, click handlers taken from row 1.
        if (holder instanceof AlbumListHolder) {
            ((AlbumListHolder) holder).setData(mAlbumTreeList.get(position));
            ((AlbumListHolder) holder).setListener(mAlbumTreeList.get(position), position);
        } else if (holder instanceof TopHolder) {
            //设置数据，这个对 网格类的进行填充数据
            ((TopHolder) holder).setData();
            // With an empty album list only the placeholder exists, and get(1) would throw without
            // this check.
            if (mAlbumTreeList.size() > 1) {
                ((TopHolder) holder).setListener(mAlbumTreeList.get(1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The count includes the placeholder, so after setData it is at least 1.
        return mAlbumTreeList == null ? 0 : mAlbumTreeList.size();
    }

    /**
     * 顶部的holder，包含网格列表
     */
    public class TopHolder extends RecyclerView.ViewHolder {
        GridView gridView;

        public TopHolder(View itemView) {
            super(itemView);
            gridView = itemView.findViewById(R.id.grid_view);
        }

        /**
         * 对网格数据进行填充
         */
        public void setData() {
            // A new grid adapter is created on every bind from the current mTopAlbumList.
            AlbumGridAdapter mGridAdapter = new AlbumGridAdapter(itemView.getContext(), getData(mTopAlbumList));
            gridView.setAdapter(mGridAdapter);
        }

        /**
         * 进行相列表数据装填
         * @param albumLists
         * @return
         */
        private List<Map<String, String>> getData(List<AlbumList> albumLists) {
            // Each map carries the keys image and name, in the same order as mTopAlbumList, so a
            // grid position also indexes that list.
            List<Map<String, String>> data = new ArrayList<>();
            Map<String, String> map;
            for (AlbumList a : albumLists) {
                map = new HashMap<>();
                map.put("image", a.getPic());
                map.put("name", a.albumName);
                data.add(map);
            }
            return data;
        }

        /**
         * 设置事件监听器
         * 先对视图就行监听，再对下方的次级图片组件进行监听
         * @param album
         */
        public void setListener(AlbumThreeBean album) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the header row opens the album list for the owner of the first album
                    // in the first photo row.
                    Album albumItem = album.getList().get(0);
                    Intent intent = AlbumListActivity.buildIntent(itemView.getContext(), "images", albumItem.uId, albumItem.originalName, albumItem.isVip);
                    itemView.getContext().startActivity(intent);
                }
            });

            gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Grid positions match mTopAlbumList because getData kept its order.
                    AlbumList albumList = mTopAlbumList.get(position);
                    Intent intent = PictureListActivity.getIntent(itemView.getContext(), albumList.albumName, albumList.uid,
                            albumList.albumId, "images", albumList.picNum, albumList.userName, albumList.isVip);
                    itemView.getContext().startActivity(intent);
                }
            });
        }
    }


    public class AlbumListHolder extends RecyclerView.ViewHolder implements AlbumFragmentItemMvpView {
        ImageView ivPhoto1;
        ImageView ivPhoto2;
        ImageView ivPhoto3;
        TextView tvYear;
        TextView tvMonth;
        View view;
        TextView tvAgree;

        /**
         * Each holder owns its own presenter and attaches itself as the presenter's view in the
         * constructor.
         */
        private AlbumFragmentItemPresenter mPresenter;

        public AlbumListHolder(View itemView) {
            super(itemView);
            ivPhoto1 = itemView.findViewById(R.id.iv_photo_1);
            ivPhoto2 = itemView.findViewById(R.id.iv_photo_2);
            ivPhoto3 = itemView.findViewById(R.id.iv_photo_3);
            tvYear = itemView.findViewById(R.id.tv_year);
            tvMonth = itemView.findViewById(R.id.tv_month);
            tvAgree = itemView.findViewById(R.id.tv_agree_num);
            view = itemView.findViewById(R.id.view);
            mPresenter = new AlbumFragmentItemPresenter();
            mPresenter.attachView(this);
        }

        /**
         * 一行中三张图片的分别装填
         * @param album
         */
        public void setData(AlbumThreeBean album) {
            // Rows have one to three albums, so slot 1 is always filled; slots 2 and 3 are hidden
            // when their album is missing, which also resets visibility on a recycled holder.
            setThree(ivPhoto1, album.getList().get(0).getThumbUrl());
            if (album.getList().size() == 1) {
                ivPhoto2.setVisibility(View.GONE);
                ivPhoto3.setVisibility(View.GONE);
            } else if (album.getList().size() == 2) {
                setThree(ivPhoto2, album.getList().get(1).getThumbUrl());
                ivPhoto2.setVisibility(View.VISIBLE);
                ivPhoto3.setVisibility(View.GONE);
            } else if (album.getList().size() == 3) {
                setThree(ivPhoto2, album.getList().get(1).getThumbUrl());
                setThree(ivPhoto3, album.getList().get(2).getThumbUrl());
                ivPhoto2.setVisibility(View.VISIBLE);
                ivPhoto3.setVisibility(View.VISIBLE);
            }
            Album mAlbum = album.getList().get(0);
            // Only the first row of a month shows the date header; later rows hide year and month
            // with INVISIBLE, which keeps their space, and remove the divider with GONE.
            if (mAlbum.isMonthTop) {
                //item在自己这里进行时间上的修正，item不需要对集合数据进行操作
                tvYear.setVisibility(View.VISIBLE);
                tvMonth.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(mAlbum.day)) {
                    tvYear.setText(mAlbum.year);
                    // Single-digit months get a leading zero: month 3 shows as 03月.
                    String month = mAlbum.month.length() == 1 ? "0" + mAlbum.month : mAlbum.month;
                    tvMonth.setText(month + "月");
                } else {
                    // With no day, the year shows a blank and the month text is not set.
                    tvYear.setText(" ");
                }
            } else {
                tvYear.setVisibility(View.INVISIBLE);
                tvMonth.setVisibility(View.INVISIBLE);
                view.setVisibility(View.GONE);
            }

        }


        private void setThree(ImageView iv, String path) {
            // The placeholder drawable shows until the image loads, and dontAnimate turns off
            // Glide's transition.
            Glide.with(itemView.getContext())
                    .load(path)
                    .placeholder(R.drawable.loading_personal)
                    .dontAnimate()
                    .into(iv);

        }

        /**
         * 组件监听器设置
         * @param album
         * @param pos
         */
        public void setListener(AlbumThreeBean album, int pos) {
            setPictureClick(ivPhoto1, 0, album);
            setPictureClick(ivPhoto2, 1, album);
            setPictureClick(ivPhoto3, 2, album);
        }

        private void setPictureClick(ImageView iv, final int i, AlbumThreeBean album) {
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //配置列表
                    List<AlbumPictureBean> mBeenList = new ArrayList<>();
                    // The gallery covers every album in mItemList with a non-empty filepath, in
                    // list order, not only this row or month.
                    int index = 0;
                    List<Album> albumList = new ArrayList<>(mItemList);
                    for (Album a : albumList) {
                        if (!TextUtils.isEmpty(a.filepath)) {
                            mBeenList.add(a.getAlbumPictureBean());
                            // Compared by identity, so the index is the clicked album's place
                            // among the albums that have a path. Example: albums a (no path), b, c
                            // with c clicked give the list [b, c] and index 1. If the clicked
                            // album has no path, index stays 0.
                            if (a == album.getList().get(i)) {//如果是点击的图片，则置为当前显示的index
                                index = mBeenList.size() - 1;
                            }
                        }
                    }

                    itemView.getContext().startActivity(GalleryHandlerActivity.getIntent(itemView.getContext(), mBeenList, index));

                }
            });
        }


        @Override
        public void showMessage(String string) {
            ToastFactory.showShort(itemView.getContext(), string);
        }

        @Override
        public void handleAlbumSuccess(int handle, int pos) {
            // 206 is the code deletePhoto sends, so only deletes announce success here.
            if (handle == 206) {
                showMessage("删除成功");
            }

        }

        @Override
        public void handleAlbumError(int handle) {
            // Shows the delete-failure message for any failed code.
            showMessage("删除失败");
        }

        @Override
        public void doingHandle(Album album, DoingHandleResult doingHandleResult, int handle) {

        }

        @Override
        public void onTranslateSuccess(Album album, String result) {
        }
    }
}
