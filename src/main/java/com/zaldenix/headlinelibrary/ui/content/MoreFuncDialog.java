/*
 * Bottom sheet showing a three-column grid of function items and a playback-speed control. Callers
 * pass items in with setFuncItems, which also indexes them by id so that changeItemById can redraw
 * a single cell. A tap on a cell goes to ActionDelegate.onItemClicked with the item and its
 * position. The speed SeekBar and its minus and plus buttons refuse non-VIP users with a toast,
 * and each progress change sets the speed on the player returned by ActionDelegate.getPlayer.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.module.user.IyuUserManager;
import com.zaldenix.play.AbstractPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

public class MoreFuncDialog extends BottomSheetDialog {
    private final ActionDelegate mDelegate;
    /**
     * Maps each item id to its index in items and is rebuilt on every setFuncItems call. With
     * duplicate ids, the last index wins.
     */
    private final HashMap<Integer, Integer> idPositionMap;
    private RecyclerView mRecyclerView;
    private SeekBar mSeekBar;
    private FuncAdapter mAdapter;
    private List<IFuncItem> items;

    public MoreFuncDialog(@NonNull Context context, ActionDelegate delegate) {
        super(context);

        mDelegate = delegate;
        items = new ArrayList<>();
        idPositionMap = new HashMap<>();

        // Clears the decor padding and sets the window to full width with wrapped height, so the
        // sheet spans the screen edge to edge.
        Window win = getWindow();
        win.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setAttributes(lp);
    }

    public MoreFuncDialog setFuncItems(List<IFuncItem> items) {
        this.items = items;
        idPositionMap.clear();
        for (int i = 0; i < this.items.size(); i++) {
            idPositionMap.put(this.items.get(i).getId(), i);
        }
        // Before onCreate the adapter does not exist yet, and it reads items when it is created,
        // so no notify is needed then.
        if (mRecyclerView != null && mAdapter != null && mRecyclerView.getAdapter() == mAdapter) {
            mAdapter.notifyDataSetChanged();
        }
        return this;
    }

    public void changeItemById(int... ids) {
        for (int id : ids) {
            Integer position;
            // Ids not in the current list are skipped silently, as are calls made before onCreate.
            if ((position = idPositionMap.get(id)) != null && mAdapter != null) {
                Timber.i("change function item by id in position: %s", position);
                mAdapter.notifyItemChanged(position);
            }
        }
    }

    /**
     * Unlike changeItemById, this method and change need onCreate to have run, because mAdapter is
     * created there.
     */
    public void changeItem(int position) {
        mAdapter.notifyItemChanged(position);
    }

    public void change() {
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.headline_dialog_more_func);

        mRecyclerView = findViewById(R.id.recycler);
        mSeekBar = findViewById(R.id.seekbar);

        findViewById(R.id.image_minus).setOnClickListener(this::clickMinus);
        findViewById(R.id.image_plus).setOnClickListener(this::clickPlus);

        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 3));
        mRecyclerView.setAdapter(mAdapter = new FuncAdapter());

        // Progress 5 is normal speed. It is set before the change listener is attached, so no
        // speed is sent to the player when the dialog opens.
        mSeekBar.setProgress(5);
        // Returning true consumes the touch, so a non-VIP user cannot drag the thumb. Returning
        // false lets the SeekBar handle the touch.
        mSeekBar.setOnTouchListener((view1, motionEvent) -> {
            if (!IyuUserManager.getInstance().isVip()) {
                Toast.makeText(getContext(), R.string.headline_buy_vip_hint, Toast.LENGTH_SHORT).show();
                return true;
            } else {
                return false;
            }
        });
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Timber.i("on seekbar progress change, progress: %s, from user: %s", progress, fromUser);
                // progress 5 is normal speed: 0.1 steps below it, 0.2 steps above it
                float speed = 1.0f;
                // Examples: progress 8 gives 1.0 + 3 × 0.2 = 1.6, progress 2 gives 0.5 + 0.2 =
                // 0.7, and progress 0 gives 0.5. This code also runs for setProgress calls from
                // the buttons, where fromUser is false.
                if (progress > 5) {
                    speed += ((progress - 5) * 0.2f);
                } else if (progress >= 0) {
                    speed = speed - 0.5f + 0.1f * progress;
                }
                mDelegate.getPlayer().setPlaySpeed(speed);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }

    @SuppressWarnings("unused")
    private void clickMinus(View v) {
        if (!IyuUserManager.getInstance().isVip()) {
            Toast.makeText(getContext(), R.string.headline_buy_vip_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        // Stops at 0, the slowest setting, and leaves the bar unchanged there.
        int progress = mSeekBar.getProgress() - 1;
        if (progress >= 0) {
            mSeekBar.setProgress(progress);
        }
    }

    @SuppressWarnings("unused")
    private void clickPlus(View v) {
        if (!IyuUserManager.getInstance().isVip()) {
            Toast.makeText(getContext(), R.string.headline_buy_vip_hint, Toast.LENGTH_SHORT).show();
            return;
        }
        int progress = mSeekBar.getProgress() + 1;
        // The upper bound is the SeekBar's own max, not a value fixed here.
        if (progress <= mSeekBar.getMax()) {
            mSeekBar.setProgress(progress);
        }
    }

    public interface ActionDelegate {
        void onItemClicked(IFuncItem item, int position);

        AbstractPlayer getPlayer();
    }

    public interface IFuncItem {
        int getId();

        String getText();

        int getImageResId();
    }

    public static class SimpleFuncItem implements IFuncItem {
        private int id;
        private String text;
        private int imageResId;

        public SimpleFuncItem(int id, String text, int imageResId) {
            this.id = id;
            this.text = text;
            this.imageResId = imageResId;
        }

        @Override
        public int getId() {
            return id;
        }

        @Override
        public String getText() {
            return text;
        }

        @Override
        public int getImageResId() {
            return imageResId;
        }
    }

    private class FuncAdapter extends RecyclerView.Adapter<FuncAdapter.Holder> {
        @NonNull
        @Override
        public FuncAdapter.Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.headline_item_func, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull FuncAdapter.Holder holder, int i) {
            // Binding stores the item in the holder, so the click handler reports the item
            // currently shown and not the one the holder was created for.
            holder.setItem(items.get(i));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            private ImageView mIv;
            private TextView mTv;
            private IFuncItem item;

            public Holder(@NonNull View itemView) {
                super(itemView);
                mIv = itemView.findViewById(R.id.image_item);
                mTv = itemView.findViewById(R.id.text_item);
                itemView.findViewById(R.id.container).setOnClickListener(this::click);
            }

            public void setItem(IFuncItem item) {
                this.item = item;
                mTv.setText(item.getText());
                mIv.setImageResource(item.getImageResId());
            }

            private void click(View v) {
                // getAdapterPosition returns RecyclerView.NO_POSITION while the holder's position
                // is pending, so the delegate may receive -1 then.
                mDelegate.onItemClicked(item, getAdapterPosition());
            }
        }
    }
}
