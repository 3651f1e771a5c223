/*
 * Fills an avatar slot for a ranking user with a circular image loaded by Glide. When the user has
 * the default avatar, it shows a coloured badge with one character of the user's name instead.
 * getFirstChar picks the badge character and colour by scanning the name with three
 * single-character patterns.
 */
package com.zaldenix.headlinelibrary.ui.content.rank;

import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zaldenix.headlinelibrary.R;
import com.zaldenix.module.commonvar.CommonVars;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

class Util {

    /**
     * With the one-character strings tested below, this matches exactly one digit.
     */
    private static final Pattern PatternDigit = Pattern.compile("[0-9]*");
    private static final Pattern PatternAlphabet = Pattern.compile("[a-zA-Z]");
    /**
     * Matches one character in the common CJK ideograph range.
     */
    private static final Pattern PatternChinese = Pattern.compile("[\u4e00-\u9fa5]");

    static void setHeadView(Context context, String imgSrc, String userName,
                                   ImageView head, TextView text) {
        String noAvatar = "http://static1." + CommonVars.domain + "/uc_server/images/noavatar_middle.jpg";
        // Only an exact match with the default avatar URL built from CommonVars.domain counts; any
        // other value, including null, goes to Glide.
        if (noAvatar.equals(imgSrc)) {
            head.setVisibility(View.INVISIBLE);
            text.setVisibility(View.VISIBLE);

            Pair<Boolean, String> pair = getFirstChar(userName);
            // Green for a Latin-letter badge and for the fallback, blue for a digit or Chinese
            // character.
            text.setBackgroundResource(pair.first ? R.drawable.headline_rank_green :
                    R.drawable.headline_rank_blue);
            text.setText(pair.second);
        } else {
            text.setVisibility(View.INVISIBLE);
            head.setVisibility(View.VISIBLE);

            // The blue drawable serves as both placeholder and error image; the bitmap is cropped
            // to a circle and shown without animation.
            Glide.with(context)
                    .load(imgSrc)
                    .asBitmap()
                    .placeholder(R.drawable.headline_rank_blue)
                    .error(R.drawable.headline_rank_blue)
                    .transform(new CropCircleTransformation(context))
                    .dontAnimate()
                    .into(head);
        }
    }

    // 获取用户名的第一个字，并且指示该字母是否为字母，是：true; 否: false
    private static Pair<Boolean, String> getFirstChar(String name) {
        // Skips characters that match none of the patterns: for "_张三" it skips "_" and returns
        // (false, "张"); for "9ab" it returns (false, "9").
        for (int i = 0; i < name.length(); ++i) {
            String item = name.substring(i, i + 1);

            Matcher digit = PatternDigit.matcher(item);
            if (digit.matches()) {
                return Pair.create(false, item);
            }

            Matcher alphabet = PatternAlphabet.matcher(item);
            if (alphabet.matches()) {
                return Pair.create(true, item);
            }

            Matcher chinese = PatternChinese.matcher(item);
            if (chinese.matches()) {
                return Pair.create(false, item);
            }
        }

        // A name with no digit, letter or Chinese character, including an empty one, gets the
        // badge "A".
        return Pair.create(true, "A");
    }
}
