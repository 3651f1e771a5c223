/*
 * Static helpers for the content screens: time formatting, building and finishing StudyRecord
 * objects, reading speed, a device identifier, sentence-to-subtitle conversion, sharing, and
 * opening store pages. A study record is meant to pass through initialize, then accomplish or
 * accomplishType, then calculateSpeed, because speed reads the start and end timestamps the first
 * two steps set. The helpers keep no state of their own.
 */
package com.zaldenix.headlinelibrary.ui.content;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.zaldenix.headlinelibrary.Constant;
import com.zaldenix.headlinelibrary.HeadlineType;
import com.zaldenix.headlinelibrary.data.model.HeadlineDetail;
import com.zaldenix.headlinelibrary.data.model.StudyRecord;
import com.zaldenix.share.ShareExecutor;
import com.zaldenix.share.ShareListener;
import com.zaldenix.share.ShareObject;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class Util {

    /**
     * Takes whole seconds and returns two-digit minutes and seconds. For example, 125 gives
     * "02:05", and 3725 gives "62:05" because hours are not split out.
     */
    public static String formatTime(int time) {
        int second = time % 60;
        int minute = time / 60;
        return String.format("%02d:%02d", minute, second);
    }

    /**
     * 时间：秒转字符串，当天的只显示到分钟，其余显示日期
     *
     * @param time 时间（秒）
     * @return 时间的字符串
     */
    public static String getNewsTime(long time) {
        // Input is in seconds, hence the multiplication by 1000. Year, month and day are compared
        // in the device time zone, and any exception falls back to the raw seconds as text.
        String value = "";
        try {
            Date date = new Date(time * 1000);
            Date now = new Date();
            if ((date.getYear() == now.getYear()) && (date.getMonth() == now.getMonth())
                    && (date.getDate() == now.getDate())) {
                value = Constant.SDF_MINUTE.format(date);
            } else {
                value = Constant.SDF_DAY.format(date);
            }
        } catch (Exception e) {

            value = time + "";
        }
        return value;
    }

    /**
     * 描述：开始记录
     *
     * @param lessonId 课程id
     */
    public static StudyRecord initialize(String lessonId) {
        // Stamps the start time now, for calculateSpeed to read later.
        StudyRecord record = new StudyRecord();
        record.lessonId = lessonId;
        record.startTime = Constant.SDF.format(new Date());
        return record;
    }

    /**
     * 描述：完成记录
     *
     * @param studyRecord 原记录
     * @return 学习记录
     */
    public static StudyRecord accomplish(StudyRecord studyRecord,
                                         String lessonTopic, String endFlag, int testMode,
                                         int wordCount, int uid, int paraId, int userFlow) {
        // Stamps the end time at this call; the topic goes through HeadlineType.getTopic, whereas
        // accomplishType stores its type unchanged.
        studyRecord.endFlag = endFlag;
        studyRecord.endTime = Constant.SDF.format(new Date());
        studyRecord.uid = uid;
        studyRecord.lesson = HeadlineType.getTopic(lessonTopic);
        studyRecord.testMode = String.valueOf(testMode);
        studyRecord.wordCount = wordCount;
        studyRecord.paraId = paraId;
        studyRecord.total = userFlow;
        return studyRecord;
    }

    /**
     * 记录课程学习信息
     * @param studyRecord 记录
     * @param type 课程类型，直接作为lesson
     * @param wordCount 文章单词数量
     * @param uid 用户id
     * @param paraId 段落id
     * @return 课程学习信息
     */
    public static StudyRecord accomplishType(StudyRecord studyRecord,
                                             String type, String endFlag, int testMode,
                                             int wordCount, int uid, int paraId, int userFlow) {
        studyRecord.endFlag = endFlag;
        studyRecord.endTime = Constant.SDF.format(new Date());
        studyRecord.uid = uid;
        studyRecord.lesson = type;
        studyRecord.testMode = String.valueOf(testMode);
        studyRecord.wordCount = wordCount;
        studyRecord.paraId = paraId;
        studyRecord.total = userFlow;
        return studyRecord;
    }

    /**
     * Returns words per whole second using integer division, so 300 words over 120 seconds give 2.
     * Zero or negative elapsed time, or a timestamp that fails to parse, yields 0.
     */
    public static int calculateSpeed(StudyRecord record) {
        int speed = 0;
        try {
            Date start = Constant.SDF.parse(record.endTime);
            Date end = Constant.SDF.parse(record.startTime);
            int second = (int) ((start.getTime() - end.getTime()) / 1000);
            if (second > 0) {
                speed = record.wordCount / second;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return speed;
    }

    /**
     * 获取手机设备唯一标识
     *
     * @param context {@link Context}
     * @return 手机设备的唯一标识
     */
    public static String getDeviceId(Context context) {
        // From API level Q upward this returns the Settings.Secure ANDROID_ID. Below that,
        // Build.SERIAL is returned when READ_PHONE_STATE is not granted, when there is no
        // TelephonyManager, or when a telephony call throws. A null telephony id falls back to
        // ANDROID_ID. Otherwise the IMEI is read from level O upward, and the legacy device id
        // below that.
        String uid;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return Build.SERIAL;
            }
            try {
                if(tm != null){
                    if (tm.getDeviceId() != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            uid = tm.getImei();
                        } else {
                            uid = tm.getDeviceId();
                        }
                    } else {
                        uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                    }
                } else {
                    uid = Build.SERIAL;
                }
            } catch (Exception e) {
                uid = Build.SERIAL;
            }
        }
        return uid;
    }

    /**
     * Builds one subtitle per entry in the same order. A timing in seconds as text becomes
     * milliseconds, so "12.5" gives 12500; an empty timing starts at 0, and non-numeric timing
     * throws NumberFormatException. Word count splits on single spaces, and an empty sentence
     * counts 0.
     */
    public static List<ChForeignSubtitle> transform(List<HeadlineDetail> entries, int type) {
        List<ChForeignSubtitle> list = new ArrayList<>(entries.size());
        for (HeadlineDetail entry : entries) {
            ChForeignSubtitle subtitle = new ChForeignSubtitle();
            subtitle.setMode(type);
            if (TextUtils.isEmpty(entry.getTiming())) {
                subtitle.mStartTime = 0;
            } else {
                subtitle.mStartTime = (long) (Double.parseDouble(entry.getTiming()) * 1000);
            }
            subtitle.mForeignContent = entry.sentence;
            subtitle.mChContent = entry.sentenceCn;
            if (!TextUtils.isEmpty(entry.sentence)) {
                subtitle.wordCount = entry.sentence.split(" ").length;
            } else {
                subtitle.wordCount = 0;
            }
            list.add(subtitle);
        }
        return list;
    }

    /**
     * 以网页形式一键分享
     * @param title 标题
     * @param text 文本
     *   @param url 地址
     *   @param  imageUrl 图片地址
     *   @param listener 分享监听
     */
    public static void showShare(Context context, String title, String text,String url, String imageUrl, ShareListener listener) {
        // Shares as a web page through ShareExecutor's one-key share and passes the listener on
        // for result callbacks.
        ShareObject object = new ShareObject()
                .setTitle(title)
                .setText(text)
                .setShareUrl(url)
                .setImageUrl(imageUrl);
        ShareExecutor.getInstance().oneKeyShare(context, object, "webpage", listener);
    }

    public static int getPlatformSRId(String platform) {
        int srId;
        // The three listed platform names map to 41; any other name, including null, maps to 19.
        if ("QQ".equals(platform) || "Wechat".equals(platform) || "WechatFavorite".equals(platform)) {
            srId = 41;
        } else {
            srId = 19;
        }
        return srId;
    }
    /**
     * 进入应用市场下载app
     *
     * @param tag     下载的app标识
     * @Param context {@link Context}
     */
    public static void goAppStore(String tag, Context context) {
        String url = null;
        // A null tag is treated as empty so the switch cannot throw. A tag with no case leaves url
        // null and the method returns without opening anything, while a matched tag opens its
        // store page through an ACTION_VIEW intent.
        switch (tag == null ? "" : tag) {
            case "voa":
            case "voavideo":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.voa";
                break;
            case "bbcwordvideo":
            case "bbc":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.bbcstub";
                break;
            case "meiyu":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.AE";
                break;
            case "topvideos":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.cnn";
                break;
            case "ted":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.TEDVideo";
                break;
            case "csvoa":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.CSvoa";
                break;
            case "headline":
            case "news":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.zaldenix.englishread";
                break;
            case "japanvideos":
                url = "https://a.app.qq.com/o/simple.jsp?pkgname=com.iyuyan.jp1listensimple";
                break;
            case "song":
                url = "http://www.wandoujia.com/apps/com.zaldenix.music";
                break;
        }
        if (url == null) {
            return;
        }
        Intent jumpIntent = new Intent(Intent.ACTION_VIEW);
        jumpIntent.setData(Uri.parse(url));
        context.startActivity(jumpIntent);
    }
}
