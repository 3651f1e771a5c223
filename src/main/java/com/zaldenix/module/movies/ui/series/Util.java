/*
 * Static helpers for the series screens. They build the video and share links from the shared
 * domain and copy an episode into a favourite record stamped with the current day. They also fill
 * in study records, open a one-key webpage share, and query connectivity and Wi-Fi state. A study
 * record is created by initialize and then passed to accomplish, which fills in the end fields on
 * that same object.
 */
package com.zaldenix.module.movies.ui.series;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.zaldenix.module.commonvar.CommonVars;
import com.zaldenix.module.favor.data.model.BasicFavorPart;
import com.zaldenix.module.movies.Constant;
import com.zaldenix.module.movies.data.model.EpisodeInfo;
import com.zaldenix.module.movies.data.model.StudyRecord;
import com.zaldenix.module.toolbox.EnDecodeUtils;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

class Util {
    /**
     * Day-level pattern (four-digit year, month and day joined by hyphens) used only for the
     * collect time in transfer; study record times use Constant.SDF instead.
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat(
            "yyyy-MM-dd", Locale.CHINA);

    static String buildServerURL(String ending, String voaid) {
        // Joins the domain, the ending segment and the id into an mp4 path, so ending "a" and
        // voaid "123" give a path ending in /series/a/123.mp4.
        return "http://tv." + CommonVars.domain + "/series/" + ending + "/" + voaid + ".mp4";
    }

    static String buildShareURL(String voaid) {
        return "http://m." + CommonVars.domain + "/news.html?type=series&id=" + voaid;
    }

    /**
     * Copies the episode's id, type, category, titles, picture, sound and series fields, and sets
     * the three other fields and the source to empty strings. It stamps the collect time with the
     * day of the call.
     */
    static BasicFavorPart transfer(EpisodeInfo fromDB, String userId,
                                   String synflg, String InsersFrom, String collectFlg) {
        BasicFavorPart part = new BasicFavorPart();
        part.setId(fromDB.id);
        part.setUserId(userId);
        part.setType(fromDB.type);
        part.setCategory(fromDB.category);
        part.setCategoryName(fromDB.categoryName);
        part.setCreateTime(fromDB.createTime);
        part.setPic(fromDB.pic);
        part.setTitleCn(fromDB.titleCn);
        part.setTitle(fromDB.title);
        part.setSynflg(synflg);
        part.setInsertFrom(InsersFrom);
        part.setOther1("");
        part.setOther2("");
        part.setOther3("");
        part.setFlag(collectFlg);
        part.setCollectTime(SDF.format(new Date()));
        part.setSound(fromDB.sound);
        part.setSeriesId(fromDB.seriesId);
        part.setSource("");
        return part;
    }

    static void showShare(Context context,
                          String imageURL,
                          String title, String title_en, String shareurl, ShareListener shareListener) {
        // The share title puts title_en directly before title with no separator, while the text
        // puts title first after a fixed prefix and title_en in square brackets.
        ShareObject object = new ShareObject()
                .setTitle(title_en + title)
                .setText("我正在看:" + title + " [ " + title_en + "]")
                .setShareUrl(shareurl)
                .setImageUrl(imageURL);
        ShareExecutor.getInstance().oneKeyShare(context, object, "webpage", shareListener);
    }

    /**
     * Starts a record with only the lesson id and start time set; the caller keeps it until
     * accomplish fills in the rest.
     */
    static StudyRecord initialize(String voaId) {
        StudyRecord record = new StudyRecord();
        record.lessonId = voaId;
        record.startTime = Constant.SDF.format(new Date());
        return record;
    }

    /**
     * Changes and returns the same record that was passed in, setting the end time to now and
     * storing the lesson text URL-encoded as UTF-8 through EnDecodeUtils.encode.
     */
    static StudyRecord accomplish(StudyRecord record, String lesson,
                                  String endFlag, String testMode,int userid) {
        record.endFlag = endFlag;
        record.endTime = Constant.SDF.format(new Date());
        record.uid = userid;
        record.lesson = EnDecodeUtils.encode(lesson);
        record.testMode = testMode;
        return record;
    }


    static String getMacAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        return wifiManager.getConnectionInfo().getMacAddress();
    }

    /**
     * 检查网络
     *
     * @return 代表网络是否是连接的
     */
    static boolean isConnectInternet(final Context context) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network gives false, and a network that is still connecting counts as
        // connected.
        return (info != null && info.isConnectedOrConnecting());
    }

    static boolean isConnectWIFI(final Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
        // Only a fully connected network is checked, so a connecting one gives false here, unlike
        // isConnectInternet.
        if (activeNetInfo != null && activeNetInfo.isConnected()) {
            String strInfo = activeNetInfo.getTypeName();
            // The type name is compared ignoring case, so only a Wi-Fi network gives true; mobile
            // and every other type end in false.
            if (strInfo.equalsIgnoreCase("WIFI")) {
                return true;
            } else if (strInfo.equalsIgnoreCase("MOBILE")) {
                return false;
            }

        }
        return false;
    }
}
