package personal.iyuba.personalhomelibrary.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import personal.iyuba.presonalhomelibrary.R;

/**
 * The badge shown on an article by its type: video types get the video badge, all others the
 * audio one.
 */
public class ArtTypeImageUtil {

    public static int getArtImageId(String type) {
        // A switch on a null String would throw, so null is given the audio badge first.
        if (type == null) {
            return R.drawable.personal_art_type_audio;
        }
        // Matching is exact and case-sensitive.
        switch (type) {
            case "ted":
            case "meiyu":
            case "topvideos":
            case "voavideo":
            case "bbcwordvideo":
            case "video":
                return R.drawable.personal_art_type_video;
            default:
                return R.drawable.personal_art_type_audio;
        }
    }

    public static Drawable getArtImage(Context context, String type) {
        return ContextCompat.getDrawable(context, getArtImageId(type));
    }
}
