/*
 * Shows a grid of emoji images in a RecyclerView and reports the text value of a tapped emoji to a
 * listener. Values and drawable ids are parallel arrays supplied together through setData.
 */
package personal.iyuba.personalhomelibrary.ui.message;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import personal.iyuba.presonalhomelibrary.R;

public class EmotionAdapter extends RecyclerView.Adapter<EmotionAdapter.EmotionHolder> {
    private String[] emotionValues = new String[0];

    private int[] emotionImageIds = new int[0];

    private OnItemClickListener mListener;

    /**
     * Both arrays must be non-null because getItemCount reads their lengths. Index n of values
     * names the image at index n of ids.
     */
    public void setData(String[] values, int[] ids) {
        emotionValues = values;
        emotionImageIds = ids;

        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    @Override
    public EmotionHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_emotion_personal, parent, false);

        return new EmotionHolder(view);
    }

    @Override
    public void onBindViewHolder(EmotionHolder holder, int position) {
        holder.setItem(emotionValues[position], emotionImageIds[position]);
    }

    @Override
    public int getItemCount() {
        // Mismatched lengths show an empty list, so onBindViewHolder never reads past either
        // array; for example, 10 values and 9 ids give 0 items.
        return emotionValues.length == emotionImageIds.length ? emotionImageIds.length : 0;
    }

    public interface OnItemClickListener {
        void onItemClick(String value);
    }

    class EmotionHolder extends RecyclerView.ViewHolder {
        ImageView mEmotionIv;

        String emotionValue;

        public EmotionHolder(View itemView) {
            super(itemView);
            mEmotionIv = itemView.findViewById(R.id.image_emotion);
            // The click handler is set once per holder and reads emotionValue and mListener at
            // click time, so a recycled holder reports its current item and a listener set later
            // still applies.
            mEmotionIv.setOnClickListener(this::clickEmotion);
        }

        public void setItem(String emotionValue, int drawableId) {
            this.emotionValue = emotionValue;
            mEmotionIv.setImageResource(drawableId);
        }

        void clickEmotion(View view) {
            if (mListener != null) {
                mListener.onItemClick(emotionValue);
            }
        }
    }
}
