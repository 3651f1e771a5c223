/*
 * Shows each banner slide's image with Glide, casting the path object the banner passes in to a
 * String and loading it as the URL.
 */
package com.zaldenix.imooclib.ui.mobclass;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.youth.banner.loader.ImageLoader;

class BannerImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        String url = (String) path;
        Glide.with(context).load(url).into(imageView);
    }

}
