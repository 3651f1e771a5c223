/*
 * Lists episodes for download. Each row shows its number and a state icon taken from the DLManager
 * task found by the episode's download tag. Tapping a row creates and queues a new task, or,
 * depending on the current task state, re-queues it or shows a status toast. A DListener tied to
 * the episode updates the icon when the download starts and finishes, but only while the holder
 * still shows that episode.
 */
package com.zaldenix.module.movies.ui.series;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.dlex.bizs.DLManager;
import com.zaldenix.dlex.bizs.DLTaskInfo;
import com.zaldenix.dlex.interfaces.SimpleDListener;
import com.zaldenix.module.movies.Constant;
import com.zaldenix.module.movies.R;
import com.zaldenix.module.movies.data.model.EpisodeInfo;

import java.io.File;

public class PickerAdapter extends RecyclerView.Adapter<PickerAdapter.PickerHolder> {

    private final EpisodeDelegate mDelegate;
    private final DLManager mDLManager;

    public PickerAdapter(EpisodeDelegate delegate, DLManager manager) {
        this.mDelegate = delegate;
        this.mDLManager = manager;
    }

    @Override
    public PickerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PickerHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.imovies_item_episode_picker, parent, false));
    }

    @Override
    public void onBindViewHolder(PickerHolder holder, int position) {
        holder.setItem(mDelegate.getEpisodeItem(position), position);
    }

    @Override
    public int getItemCount() {
        return mDelegate.getEpisodeCount();
    }

    class PickerHolder extends RecyclerView.ViewHolder {

        TextView mOrderTv;
        ImageView mStateIv;

        /**
         * The episode currently bound. Listener callbacks compare against it so they don't change
         * a recycled row.
         */
        private EpisodeInfo item;

        public PickerHolder(View itemView) {
            super(itemView);

            mOrderTv = itemView.findViewById(R.id.text_order);
            mStateIv = itemView.findViewById(R.id.image_state);
            itemView.findViewById(R.id.relative_container).setOnClickListener(this::click);
        }

        /**
         * With no task, the icon is hidden. States 0 to 3 also get a new DListener, so a task
         * already in progress reports to the holder that now shows it. States -1, 4 and 5 only set
         * the icon, and any other state leaves the icon as it was.
         */
        public void setItem(EpisodeInfo item, int index) {
            this.item = item;
            mOrderTv.setText(String.valueOf(index + 1));

            DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(item.getDownloadTag());
            if (taskInfo == null) {
                mStateIv.setVisibility(View.GONE);
            } else {
                mStateIv.setVisibility(View.VISIBLE);
                switch (taskInfo.state) {
                    case -1:
                        mStateIv.setImageResource(R.drawable.imovies_download_bs);
                        break;
                    case 0:
                    case 1:
                    case 2:
                    case 3:
                        mStateIv.setImageResource(R.drawable.imovies_download_bs);
                        taskInfo.setDListener(new DListener(item));
                        break;
                    case 4:
                        mStateIv.setImageResource(R.drawable.imovies_download_bs);
                        break;
                    case 5:
                        mStateIv.setImageResource(R.drawable.imovies_download_finish);
                        break;
                }
            }
        }

        void click(View view) {
            // Looked up again at tap time rather than kept from binding, so any state change since
            // the bind is seen.
            DLTaskInfo taskInfo = mDLManager.getDLTaskInfo(item.getDownloadTag());
            if (taskInfo == null) {
                DLTaskInfo info = new DLTaskInfo();
                info.filePath = Constant.FILE_PATH;
                // Joins series id, episode id and type; for example, series 12, episode 3, type 1
                // gives "12_3_1.mp4".
                info.fileName = item.seriesId + "_" + item.id + "_" + item.type + ".mp4";
                info.category = "imovie_episode_video";
                // This tag is the key getDLTaskInfo uses to find the task later, both when binding
                // and when tapping.
                info.tag = item.getDownloadTag();
                info.initalizeUrl(Util.buildServerURL(item.seriesId, item.id));
                // 25 * 1024 * 1024 = 26,214,400 bytes per chunk.
                info.setChunkSize(25 * 1024 * 1024);
                info.setDListener(new DListener(item));
                mDLManager.addDownloadTask(info);
                showMessage("已加入下载任务!");
            } else {
                // States -1 and 4 attach a new listener and pass the same task back to
                // addDownloadTask. States 0 to 3 and 5 only show a toast, and any other state does
                // nothing.
                switch (taskInfo.state) {
                    case -1:
                        showMessage("当前下载出错，已恢复下载!");
                        taskInfo.setDListener(new DListener(item));
                        mDLManager.addDownloadTask(taskInfo);
                        break;
                    case 0:
                    case 1:
                        showMessage("正在排队中！");
                        break;
                    case 2:
                    case 3:
                        showMessage("正在下载!");
                        break;
                    case 4:
                        showMessage("当前任务暂停中，已恢复下载!");
                        taskInfo.setDListener(new DListener(item));
                        mDLManager.addDownloadTask(taskInfo);
                        break;
                    case 5:
                        showMessage("下载已完成!");
                        break;
                }
            }
        }

        private void showMessage(String msg) {
            Toast.makeText(itemView.getContext(), msg, Toast.LENGTH_SHORT).show();
        }

        /**
         * Keeps the episode it was created for. The holder's item changes when the row is rebound,
         * so each callback compares references before changing the icon. The toast in onFinish is
         * shown either way.
         */
        class DListener extends SimpleDListener {

            private EpisodeInfo mEpisode;

            DListener(EpisodeInfo episode) {
                this.mEpisode = episode;
            }

            @Override
            public void onStart(String fileName, String realUrl, int fileLength) {
                if (mEpisode == item) {
                    mStateIv.setImageResource(R.drawable.imovies_download_bs);
                }
            }

            @Override
            public void onFinish(File file) {
                showMessage("下载完成!");
                if (mEpisode == item) {
                    mStateIv.setImageResource(R.drawable.imovies_download_finish);
                }
            }
        }
    }
}
