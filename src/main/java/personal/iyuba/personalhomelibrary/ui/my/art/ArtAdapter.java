/*
 * Shows article items (picture, title, time and read count) in a RecyclerView and reports a tapped
 * item through a GetArtInfo callback. setData replaces the list and records the list type, and
 * addData appends to that list. The recorded type decides which id field a click reports.
 */
package personal.iyuba.personalhomelibrary.ui.my.art;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.HeadlineCategory;
import personal.iyuba.presonalhomelibrary.R;

public class ArtAdapter extends RecyclerView.Adapter<ArtAdapter.ArtHolder> {

    /**
     * The list object given to setData. addData grows this same list in place, and it stays null
     * until setData is called.
     */
    private List<HeadlineCategory> mList;
    /**
     * Set only by setData and compared with "news" on each click.
     */
    private String mType;

    public void setData(List<HeadlineCategory> list,String type) {
        mList = list;
        mType = type;
        notifyDataSetChanged();
    }


    /**
     * Appends to the list from the last setData call, so setData must run first; every row is then
     * redrawn.
     */
    public void addData(List<HeadlineCategory> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Optional; taps do nothing while it is null.
     */
    private GetArtInfo mGetArtInfo;

    public void setGetArtInfo(GetArtInfo artInfo) {
        mGetArtInfo = artInfo;
    }

    @Override
    public ArtHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ArtHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_art_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(ArtHolder holder, int position) {
        holder.setItem(mList.get(position));
    }

    @Override
    public int getItemCount() {
        // Reports 0 before the first setData, so the list shows empty.
        if (mList != null)
            return mList.size();
        else
            return 0;
    }

    public interface GetArtInfo {
        void getArt(int id, String type, String title, String pic, String desc);
    }

    class ArtHolder extends RecyclerView.ViewHolder {
        ImageView mIvArtImage;
        TextView mTvArtTitle;
        TextView mTvViewCount;
        TextView mTextTime;

        public ArtHolder(View itemView) {
            super(itemView);
            mIvArtImage = (ImageView) itemView.findViewById(R.id.iv_art_image);
            mTvArtTitle = (TextView) itemView.findViewById(R.id.tv_art_title);
            mTvViewCount = (TextView) itemView.findViewById(R.id.tv_view_count);
            mTextTime = (TextView) itemView.findViewById(R.id.text_time);
        }

        public void setItem(final HeadlineCategory headLine) {
            // Glide shows the loading drawable until the picture arrives, and dontAnimate skips
            // the fade-in.
            Glide.with(itemView.getContext())
                    .load(headLine.getPic())
                    .placeholder(itemView.getResources().getDrawable(R.drawable.loading_personal))
                    .dontAnimate().into(mIvArtImage);
            mTvArtTitle.setText(headLine.TitleCn);
            mTextTime.setText(headLine.getTime());
            mTvViewCount.setText(headLine.ReadCount);
            // A new listener is set on each bind, so a recycled row reports the item it shows now.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mGetArtInfo != null) {
                        int id;
                        // For type "news" the reported id is NewsId; for any other type it is id.
                        // The type is passed on unchanged, together with title, picture and
                        // DescCn.
                        if (mType.equals("news")) {
                            id = headLine.NewsId;
                        } else {
                            id = headLine.id;
                        }
                        mGetArtInfo.getArt(id, mType, headLine.TitleCn, headLine.getPic(), headLine.DescCn);
                    }
                }
            });
        }
    }
}
