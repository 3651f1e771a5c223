/*
 * GridView adapter that shows one cover image and one title for each map in data_list, reading the
 * "image" and "name" keys. getView inflates the cell layout only when no recycled view is passed
 * in, and it keeps the child views in a ViewHolder stored as the view's tag, so recycled cells
 * skip findViewById.
 */
package personal.iyuba.personalhomelibrary.ui.album;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Map;

import personal.iyuba.presonalhomelibrary.R;

/**
 * @title: 普通的GridView的适配器
 */
public class AlbumGridAdapter extends BaseAdapter {

    private Context context;

    /**
     * Each entry is expected to carry "image" and "name"; a missing key yields null.
     */
    private List<Map<String, String>> data_list;

    public AlbumGridAdapter(Context context, List<Map<String, String>> data_list) {
        this.data_list = data_list;
        this.context = context;
    }

    @Override
    public int getCount() {
        return data_list.size();
    }

    @Override
    public Object getItem(int position) {
        return data_list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_album_video_personal, null);
            viewHolder = new ViewHolder();
            viewHolder.userImageView = convertView.findViewById(R.id.iv_album);
            viewHolder.username = convertView.findViewById(R.id.tv_album_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        String image = data_list.get(position).get("image");
        String name = data_list.get(position).get("name");
        // Names are trimmed of surrounding whitespace; a null name stays null.
        if (name != null) {
            name = name.trim();
        }
        viewHolder.username.setText(name);
        // The default cover shows while Glide loads, and Glide cancels any earlier load into the
        // same recycled ImageView.
        Glide.with(context)
                .load(image)
                .placeholder(context.getResources().getDrawable(R.drawable.personal_default_cover))
                .dontAnimate()
                .into(viewHolder.userImageView);
        return convertView;
    }

    class ViewHolder {
        ImageView userImageView;
        TextView username;
    }
}
