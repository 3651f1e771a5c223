/*
 * Shows the stored download parts as a list and handles taps and deletions on each row. Each
 * holder keeps the part it last bound. A tap posts a DLItemEvent carrying the shared list and the
 * row position to EventBus. A confirmed long press removes the part from that same list, cancels
 * its download task, deletes its database row and then tells the optional delete listener. The
 * list passed to setItems is stored by reference, so these removals change the caller's list too.
 */
package com.zaldenix.module.dl;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 下载的adapter层
 */
class DLAdapter extends RecyclerView.Adapter<DLAdapter.DLHolder> {
    /**
     * Starts empty, so the row count is zero until setItems is called.
     */
    private List<BasicDLPart> mData = new ArrayList<>();
    private final DLManager mDLManager;
    private final BasicDLDBManager mDBManager;
    /**
     * Optional; while it is null, deletions still run but nobody is told.
     */
    private OnItemDeleteListener mItemDeleteListener;

    DLAdapter() {
        mDLManager = DLManager.getInstance();
        mDBManager = BasicDLDBManager.getInstance();
    }

    void setOnItemDeleteListener(OnItemDeleteListener itemDeleteListener) {
        mItemDeleteListener = itemDeleteListener;
    }

    @Override
    public DLHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflates against the parent without attaching, because RecyclerView attaches the row
        // itself.
        return new DLHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.basic_item_dl_part, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(DLHolder dlHolder, int i) {
        // The holder keeps the part so that the click and delete handlers can act on it later.
        dlHolder.setItem(mData.get(i));
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    class DLHolder extends RecyclerView.ViewHolder {
        TextView mTitleTv;//标题
        TextView mCategoryTv;//分类
        TextView mDatetimeTv;//日期
        ImageView mPartIv;//图片
        ImageView mMediaTypeIv;//媒体类型

        private BasicDLPart item;

        public DLHolder(View itemView) {
            super(itemView);
            mTitleTv = itemView.findViewById(R.id.text_title);
            mCategoryTv = itemView.findViewById(R.id.text_category);
            mDatetimeTv = itemView.findViewById(R.id.text_datetime);
            mPartIv = itemView.findViewById(R.id.image_part);
            mMediaTypeIv = itemView.findViewById(R.id.image_media);
            // Clicks are handled on the inner container rather than on the whole row view.
            View view = itemView.findViewById(R.id.linear_container);
            view.setOnClickListener(this::clickItem);
            view.setOnLongClickListener(this::longClickItem);
        }

        void setItem(BasicDLPart item) {
            this.item = item;
            // Uses the Chinese title when it has text, and falls back to the plain title when it
            // is null or empty.
            if (TextUtils.isEmpty(item.getTitleCn())) {
                mTitleTv.setText(item.getTitle());
            } else {
                mTitleTv.setText(item.getTitleCn());
            }
            mCategoryTv.setText(item.getCategoryName());
            // Only the first 10 characters are shown, so a 19-character time string shows its
            // first 10. Null or shorter values skip the update.
            if (item.getCreateTime() != null && item.getCreateTime().length() >= 10) {
                mDatetimeTv.setText(item.getCreateTime().substring(0, 10));
            }
            // Without a type the media icon is left unchanged.
            if (item.getType() != null) {
                mMediaTypeIv.setImageResource(getMediaTypeSign(item.getType()));
            }
            Glide.with(itemView.getContext()).load(item.getPic()).placeholder(R.drawable.basic_dl_loading)
                    .crossFade().into(mPartIv);
        }

        void clickItem(View view) {
            // Sends the live list itself, not a copy, with the current adapter position.
            EventBus.getDefault().post(new DLItemEvent(mData, getAdapterPosition()));
        }

        /**
         * Returning true consumes the long press, so the normal click handler does not fire as
         * well.
         */
        boolean longClickItem(View view) {
            new AlertDialog.Builder(itemView.getContext())
                    .setTitle(R.string.delete)
                    .setMessage(R.string.basic_dl_delete_confirmation)
                    .setIcon(R.drawable.basic_dl_ic_delete)
                    .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // Removes by object equality rather than by index, then notifies with
                            // the holder's position so the row animates out.
                            mData.remove(item);
                            notifyItemRemoved(getAdapterPosition());
                            //删除下载任务
                            DLTaskInfo dlTaskInfo = mDLManager.getDLTaskInfo(item.getDownTag());
                            mDLManager.cancelTask(dlTaskInfo, true);
                            mDBManager.deleteBasicHDsDLPart(item.getId(), item.getType());
                            // The listener runs last, after the list, the task and the database
                            // are already updated.
                            if (mItemDeleteListener != null) {
                                mItemDeleteListener.onItemDelete(item);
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

        /**
         * Seven type strings map to the video icon and every other value maps to audio. For
         * example, "ted" gives video and an unlisted type gives audio.
         */
        private int getMediaTypeSign(String type) {
            switch (type) {
                case "series":
                case "topvideos":
                case "voavideo":
                case "japanvideos":
                case "bbcwordvideo":
                case "meiyu":
                case "ted":
                    return R.drawable.basic_dl_ic_video;
                default:
                    return R.drawable.basic_dl_ic_audio;
            }
        }
    }

    /**
     * Keeps the given list itself and redraws every row.
     */
    public void setItems(List<BasicDLPart> items) {
        mData = items;
        notifyDataSetChanged();
    }

    /**
     * Called after a confirmed delete, once the part is gone from the list, the task and the
     * database.
     */
    interface OnItemDeleteListener {
        void onItemDelete(BasicDLPart part);
    }
}
