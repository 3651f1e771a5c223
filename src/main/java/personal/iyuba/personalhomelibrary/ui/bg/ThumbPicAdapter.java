/*
 * Shows thumbnails in a RecyclerView from an array of drawable resource ids given to setData; a
 * tap on a thumbnail reports the tapped item's adapter position, not its resource id, to the
 * ActionDelegate passed to the constructor.
 */
package personal.iyuba.personalhomelibrary.ui.bg;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import personal.iyuba.presonalhomelibrary.R;

public class ThumbPicAdapter extends RecyclerView.Adapter<ThumbPicAdapter.Holder> {

    /**
     * Starts as an empty array, so getItemCount returns 0 before setData; setData swaps in the
     * whole array and redraws every row.
     */
    public int[] mData;
    private final ActionDelegate mDelegate;

    public ThumbPicAdapter(ActionDelegate delegate) {
        this.mDelegate = delegate;
        this.mData = new int[]{};
    }

    public void setData(int[] data) {
        mData = data;
        notifyDataSetChanged();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.personal_item_preset_bg_thumb, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.setItem(mData[position]);
    }

    @Override
    public int getItemCount() {
        return mData.length;
    }

    interface ActionDelegate {
        void onImageClick(int id);
    }

    class Holder extends RecyclerView.ViewHolder {

        ImageView mIv;

        public Holder(View itemView) {
            super(itemView);
            mIv = (ImageView) itemView.findViewById(R.id.image_thumb);
            mIv.setOnClickListener(this::clickImage);
        }

        public void setItem(int id) {
            mIv.setImageResource(id);
        }

        private void clickImage(View v) {
            // Sends the position, so the receiver must index the array itself; the value is
            // RecyclerView.NO_POSITION (-1) if tapped while the list is being re-laid out.
            mDelegate.onImageClick(getAdapterPosition());
        }

    }

}
