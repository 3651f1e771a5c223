/*
 * Binds AlbumList items to grid cells showing a cover, the album name and the picture count. A tap
 * opens PictureListActivity with the album's fields and the adapter's type. A long-press on an
 * album owned by the logged-in user asks for confirmation, then forwards the delete to
 * AlbumHandler. The list is held by reference from setData and is shrunk by delItem once the
 * server confirms. setType and setListener are expected before binding: type stays null until set,
 * and a null handler makes the delete a no-op.
 */
package personal.iyuba.personalhomelibrary.ui.album.albumList;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zaldenix.module.user.IyuUserManager;

import java.util.List;

import personal.zaldenix.personalhomelibrary.data.model.AlbumList;
import personal.iyuba.personalhomelibrary.ui.album.PictureListActivity;
import personal.zaldenix.personalhomelibrary.utils.ToastFactory;
import personal.iyuba.presonalhomelibrary.R;

public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.ListHolder> {


    private List<AlbumList> mItemList;
    private AlbumHandler mAlbumHandler;
    private String type;

    /**
     * Keeps the caller's list object itself, so later addData and delItem calls change that same
     * list.
     */
    public void setData(List<AlbumList> itemList) {
        mItemList = itemList;
        notifyDataSetChanged();
    }

    /**
     * Requires an earlier setData call: mItemList is null until then, and addAll would throw.
     */
    public void addData(List<AlbumList> more) {
        mItemList.addAll(more);
        notifyDataSetChanged();
    }

    public void setType(String type){
        this.type = type;
    }

    public void setListener(AlbumHandler handler){
        mAlbumHandler = handler;
    }

    /**
     * notifyItemRangeChanged makes the rows after the removed one rebind, which refreshes the
     * position their listeners captured. For example, if row 2 of 5 is removed, the old row 3 is
     * rebound as row 2. Without that rebind, its delete would still send position 3.
     */
    public void delItem(int position) {
        mItemList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position,getItemCount());
    }

    @Override
    public ListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ListHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album_video_list_grid_personal, parent, false));
    }

    @Override
    public void onBindViewHolder(ListHolder holder, int position) {
        holder.setData(mItemList.get(position));
        holder.setListener(mItemList.get(position),position);
    }

    /**
     * Before the first setData the list is null, so the grid shows no items instead of throwing.
     */
    @Override
    public int getItemCount() {
        return mItemList != null ? mItemList.size() : 0;
    }
    public class ListHolder extends RecyclerView.ViewHolder{

        ImageView mIvCover;
        TextView mTvTitle;
        TextView mTvNum;

        public ListHolder(View itemView) {
            super(itemView);
            mIvCover = (ImageView) itemView.findViewById(R.id.iv_cover);
            mTvTitle = (TextView) itemView.findViewById(R.id.tv_album_title);
            mTvNum = (TextView) itemView.findViewById(R.id.tv_album_num);
        }

        /**
         * Both branches set an image, so a recycled cell never keeps the previous album's cover.
         * An empty pic uses the default drawable directly. Otherwise Glide loads the cover with
         * that same drawable as placeholder and as the error image.
         */
        public void setData(AlbumList item){

            if (item.getPic().isEmpty()){
                mIvCover.setImageDrawable(itemView.getResources().getDrawable(R.drawable.personal_default_cover));
            }else {
                Glide.with(itemView.getContext())
                        .load(item.getPic())
                        .placeholder(R.drawable.personal_default_cover)
                        .error(R.drawable.personal_default_cover)
                        .dontAnimate()
                        .into(mIvCover);
            }
            mTvTitle.setText(item.albumName);
            mTvNum.setText(item.picNum+"张");
        }

        /**
         * The position is captured at bind time, so it is only correct as long as rows are rebound
         * after a removal (see delItem).
         */
        public void setListener(AlbumList item,int position){

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    itemView.getContext().startActivity(PictureListActivity.getIntent(
                            itemView.getContext(),item.albumName,item.uid,
                            item.albumId,type,item.picNum,item.userName,item.isVip
                    ));
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Only the owner gets the confirm dialog. Returning true in both branches
                    // consumes the long-press, so the click listener does not also open the album.
                    if (item.uid == IyuUserManager.getInstance().getUserId()){
                        showDialog(item,position);
                    }else {
                        showMessage("不能删除！");
                    }
                    return true;
                }
            });
        }

        /**
         * The cancel button has no listener, so it only closes the dialog. If no handler was set,
         * confirming just dismisses without sending a request.
         */
        private void showDialog(AlbumList item,int position){
            AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext());
            builder.setTitle(R.string.hint_personal)
                    .setMessage("确定删除此相册么？\n相册内的照片都将会被删除！")
                    .setPositiveButton(R.string.confirm_personal, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (mAlbumHandler != null){
                                mAlbumHandler.delAlbum(item.uid,item.albumId,position);
                            }
                            dialogInterface.dismiss();
                        }
                    })
                    .setNegativeButton(R.string.cancel_personal, null)
                    .create().show();

        }

        private void showMessage(String msg){
            ToastFactory.showShort(itemView.getContext(),msg);
        }
    }

    /**
     * Implemented by AlbumListActivity, which turns the call into a presenter delete request.
     */
    public interface AlbumHandler{
        void delAlbum(int uid,int albumId,int position);
    }
}
