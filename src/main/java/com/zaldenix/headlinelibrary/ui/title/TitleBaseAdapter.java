package com.zaldenix.headlinelibrary.ui.title;

import androidx.recyclerview.widget.RecyclerView;

import com.zaldenix.headlinelibrary.data.model.IdPojo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import timber.log.Timber;

/**
 * Contain some methods which can handle lazy data load scene.
 *
 * @param <T> data IdPojo
 */
public abstract class TitleBaseAdapter<T extends IdPojo, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    protected ArrayList<T> data;

    /**
     * Maps each item id to its index in data. setData, addData and clear keep it in step with
     * data.
     */
    protected HashMap<String, Integer> mIdPositionMap;

    public TitleBaseAdapter() {
        data = new ArrayList<>();
        mIdPositionMap = new HashMap<>();
    }

    /**
     * update the data info.
     *
     * @param newData new data
     */
    public void setData(List<T> newData) {
        data.clear();
        mIdPositionMap.clear();

        data.addAll(newData);
        // If ids repeat, the later index wins.
        for (int i = 0; i < newData.size(); i++) {
            mIdPositionMap.put(newData.get(i).getId(), i);
        }

        notifyDataSetChanged();
    }

    /**
     * clear the data
     */
    public void clear() {
        data.clear();
        mIdPositionMap.clear();

        notifyDataSetChanged();
    }

    /**
     * add more data, usually use in load more.
     *
     * @param more more data
     */
    public void addData(List<T> more) {
        final int INITIAL_SIZE = data.size();
        data.addAll(more);

        for (int i = 0; i < more.size(); i++) {
            // New items are offset by the earlier size. With 20 items already present, the first
            // new one maps to 20.
            mIdPositionMap.put(more.get(i).getId(), i + INITIAL_SIZE);
        }

        notifyDataSetChanged();
    }

    public List<T> getData() {
        return data;
    }

    /**
     * Unknown ids are ignored. A known id refreshes only that row.
     */
    public void changeItemById(String id) {
        if (mIdPositionMap.containsKey(id)) {
            int position = mIdPositionMap.get(id);
            Timber.i("change item, headline id: %s, title adapter position: %s", id, position);
            notifyItemChanged(position);
        }
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
