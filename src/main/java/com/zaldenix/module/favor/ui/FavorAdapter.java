/*
 * Binds favorite items to rows and handles two ways of deleting them. In multi-select, startDelete
 * shows check boxes, the boxes fill mSelectedData and commitDelete removes those items; a long
 * press removes one item after a dialog. Deletion is soft: removed items get flag and synflg "0",
 * are written back through BasicFavorDBManager, and the OnDeleteCompleteListener is told. A tap
 * outside delete mode posts FavorItemEvent with the list and position. setItems may narrow the
 * list by BasicFavorManager.typeFilter before showing it.
 */
package com.zaldenix.module.favor.ui;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.favor.BasicFavorManager;
import com.zaldenix.module.favor.R;
import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.favor.event.FavorItemEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 收藏内容适配器
 */
class FavorAdapter extends RecyclerView.Adapter<FavorAdapter.FavorHolder> {
    /**
     * Replaced, not copied, by setItems, so in the unfiltered case it is the caller's own list and
     * removals here change it too.
     */
    private List<BasicFavorPart> mData;
    /**
     * Items checked in delete mode; cleared only by startDelete, so after cancelDelete old entries
     * remain until the next start.
     */
    private List<BasicFavorPart> mSelectedData;
    private OnDeleteCompleteListener mDeleteListener;
    /**
     * Read by setItem and the click handlers to choose between selection and normal behavior.
     */
    private boolean mDeleteMode;

    FavorAdapter() {
        mData = new ArrayList<>();
        mSelectedData = new ArrayList<>();
        mDeleteMode = false;
    }

    void startDelete() {
        mDeleteMode = true;
        // Clearing here means each selection round starts empty; the full rebind then shows the
        // check boxes.
        mSelectedData.clear();
        notifyDataSetChanged();
    }

    void cancelDelete() {
        mDeleteMode = false;
        notifyDataSetChanged();
    }

    void commitDelete() {
        mDeleteMode = false;
        // With nothing selected, only the check boxes are hidden; no database write and no
        // listener call happen.
        if (mSelectedData.size() > 0) {
            // 从容器中移除数据
            mData.removeAll(mSelectedData);
            notifyDataSetChanged();

            // 标记为已删除、未同步
            for (BasicFavorPart part : mSelectedData) {
                // The flags are set before the database write so the stored rows carry them.
                part.setFlag("0");
                part.setSynflg("0");
            }

            BasicFavorDBManager instance = BasicFavorDBManager.getInstance();
            instance.updateBasicHDsFavorPart(mSelectedData);

            if (mDeleteListener != null) {//通知删除完成
                // Lets the fragment set its local-change mark so the next refresh pushes the
                // deletion.
                mDeleteListener.onDeleteComplete();
            }
        } else {
            notifyDataSetChanged();
        }
    }

    void setOnDeleteCompleteListener(OnDeleteCompleteListener listener) {
        mDeleteListener = listener;
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public FavorHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FavorHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.basic_item_favor_part, parent, false));
    }

    @Override
    public void onBindViewHolder(FavorHolder holder, int position) {
        holder.setItem(mData.get(position));
    }


    /** 单个收藏项的视图及其点击事件*/
    class FavorHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;
        ImageView mPartIv;
        TextView mCategoryTv;
        TextView mDatetimeTv;
        ImageView mMediaTypeIv;
        CheckBox mCheckBox;

        /**
         * The item this row currently shows, set in setItem; the check box listener and click
         * handlers act on it, so it follows the row as it is recycled.
         */
        private BasicFavorPart item;

        FavorHolder(View itemView) {
            super(itemView);

            mTitleTv = itemView.findViewById(R.id.text_title);
            mPartIv = itemView.findViewById(R.id.image_part);
            mCategoryTv = itemView.findViewById(R.id.text_category);
            mDatetimeTv = itemView.findViewById(R.id.text_datetime);
            mMediaTypeIv = itemView.findViewById(R.id.image_media);
            mCheckBox = itemView.findViewById(R.id.checkbox);

            View container = itemView.findViewById(R.id.linear_container);
            //设置container的long-click 和 click 事件
            container.setOnClickListener(this::clickItem);
            container.setOnLongClickListener(this::longClickItem);

            mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (isChecked) {//那些Item选中了
                        // The contains check keeps one entry per item when setItem rechecks a box
                        // that is already selected.
                        if (!mSelectedData.contains(item)) {
                            mSelectedData.add(item);
                        }
                    } else {//重新标记没有被选中对象
                        mSelectedData.remove(item);
                    }
                }
            });
        }

        /** click 事件:删除模式下切换选中状态,否则发送打开该项的事件 */
        void clickItem(View view) {
            // In delete mode a tap toggles the check box, which fires the listener above and
            // updates mSelectedData.
            if (mDeleteMode) {
                mCheckBox.toggle();
            } else {
                EventBus.getDefault().post(new FavorItemEvent(mData, getAdapterPosition()));

            }
        }

        /**
         * Returns true to consume the long press only outside delete mode; in delete mode false
         * lets the press fall through.
         */
        boolean longClickItem(View view) {
            if (!mDeleteMode) {//非删除模式下长按可删除单个对象
                new AlertDialog.Builder(itemView.getContext())
                        .setTitle(R.string.delete)
                        .setMessage(R.string.basic_favor_delete_confirmation)
                        .setIcon(android.R.drawable.ic_menu_delete)
                        .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                mData.remove(item);
                                notifyItemRemoved(getAdapterPosition());

                                // Same soft delete as commitDelete, for one item.
                                item.setFlag("0");
                                item.setSynflg("0");

                                BasicFavorDBManager instance = BasicFavorDBManager.getInstance();
                                instance.updateBasicHDsFavorPart(item);

                                if (mDeleteListener != null) {
                                    mDeleteListener.onDeleteComplete();
                                }
                            }
                        })
                        .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .create().show();
                return true;
            }
            return false;
        }

        /** item序列渲染*/
        void setItem(BasicFavorPart item) {
            // item is assigned before setChecked because setChecked fires the listener, which must
            // add or remove this row's new item rather than the one it showed before.
            this.item = item;
            if (mDeleteMode) {
                mCheckBox.setVisibility(View.VISIBLE);
                mCheckBox.setChecked(mSelectedData.contains(item));
            } else {
                mCheckBox.setVisibility(View.GONE);
            }

            // Falls back to the original title when the Chinese one is null or empty.
            if (TextUtils.isEmpty(item.getTitleCn())) {
                // 没有中文标题时显示原标题
                mTitleTv.setText(item.getTitle());
            } else {
                mTitleTv.setText(item.getTitleCn());
            }

            // Without a category name the type is shown, except that any type containing
            // "smallvideo" shows the small-video label; a null type sets null text.
            if (TextUtils.isEmpty(item.getCategoryName())) {
                if (item.getType() != null && item.getType().contains("smallvideo")) {
                    mCategoryTv.setText("小视频");
                } else {
                    mCategoryTv.setText(item.getType());
                }
            } else {
                mCategoryTv.setText(item.getCategoryName());
            }

            // Shows the first ten characters of the creation time; a shorter or null value leaves
            // the text unchanged.
            if (item.getCreateTime() != null && item.getCreateTime().length() >= 10) {
                mDatetimeTv.setText(item.getCreateTime().substring(0, 10));
            }

            if (item.getType() != null) {
                mMediaTypeIv.setImageResource(getMediaTypeSign(item.getType()));
            }
            Glide.with(itemView.getContext())
                    .load(item.getPic())
                    .placeholder(R.drawable.basic_favor_loading)
                    .crossFade().into(mPartIv);
        }

        /**
         * 根据不同的item类型,加载该类型对应的drawable图片
         */
        private int getMediaTypeSign(String type) {
            // Any type not listed gets the audio icon; the match is exact, so "smallvideo_jp" gets
            // audio here.
            switch (type) {
                case "smallvideo":
                case "smallvideojp":
                    return R.drawable.basic_favor_ic_smallvideo;//小视频
                case "topvideos":
                case "series":
                case "japanvideos":
                case "headline":
                case "ted":
                case "voavideo":
                case "meiyu":
                case "bbcwordvideo":
                    return R.drawable.basic_favor_ic_video;//视频
                case "news":
                    return R.drawable.basic_favor_ic_text;//文字
                default:
                    return R.drawable.basic_favor_ic_audio;//音频
            }
        }
    }

    interface OnDeleteCompleteListener {
        void onDeleteComplete();
    }


    /**
     * A null filter keeps every item; otherwise only items passing checkPartType are copied into a
     * new list.
     */
    public void setItems(List<BasicFavorPart> items) {
        if (BasicFavorManager.typeFilter == null) {
            setItemsNoFilter(items);
        } else {
            setItemByFilter(items);
        }
    }//添加指定的item内容

    private void setItemsNoFilter(List<BasicFavorPart> items) {
        mData = items;
        notifyDataSetChanged();
    }

    private void setItemByFilter(List<BasicFavorPart> items) {
        List<BasicFavorPart> newParts = new CopyOnWriteArrayList<>();//新建一个线程安全的List
        for (BasicFavorPart item : items) {
            if (checkPartType(item)) {//遍历选中的item类型,如果需要就添加到列表中
                newParts.add(item);
            }
        }
        mData = newParts;//复制到全局数据中
        notifyDataSetChanged();
    }

    //判断item的类型是否在过滤列表中
    private boolean checkPartType(BasicFavorPart part) {
        if (BasicFavorManager.typeFilter.contains(part.getType())) {
            return true;
        }
        // 小视频的兼容处理
        return "smallvideo_jp".equals(part.getType()) && BasicFavorManager.typeFilter.contains("smallvideojp");
    }
}
