/*
 * Describes one course as parsed from JSON by Gson, and derives from its id the tags, URLs and
 * file names the download and playback code use. The download tags follow the pattern
 * imooc_packId_<pack>_course_<id>_<type>, and getIdFromDownloadTag splits them back into pack and
 * course ids. The URL builders join CommonVars.domain with the pack, group and course ids.
 * getVideoChunkSize scales the download chunk with the course length, and the has* checks read the
 * "1" flags. The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.zaldenix.imooclib.data.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.Pair;

import com.google.gson.annotations.SerializedName;
import com.zaldenix.module.commonvar.CommonVars;

/**
 * 课程
 */

public class Course implements Parcelable {

    public static final String DOWNLOAD_PPT_CATEGORY = "imooc_course_ppt";
    public static final String DOWNLOAD_VIDEO_CATEGORY = "imooc_course_video";
    public static final String DOWNLOAD_TEXT_CATEGORY = "imooc_course_text";

    /**
     * 从课程的下载Tag获取课程所属课程包ID和课程ID
     *
     * @param tag 课程的下载Tag
     * @return binary.first = 课程包ID; binary.second = 课程ID;
     */
    public static Pair<Integer, Integer> getIdFromDownloadTag(String tag) {
        // For "imooc_packId_7_course_42_ppt" the segments are imooc, packId, 7, course, 42 and
        // ppt, so indexes 2 and 4 give pack 7 and course 42. A tag in another shape throws
        // NumberFormatException or ArrayIndexOutOfBoundsException.
        String[] segments = tag.split("_");

        int cgid = Integer.parseInt(segments[2]);
        int cid = Integer.parseInt(segments[4]);

        Pair<Integer, Integer> binary = new Pair<>(cgid, cid);

        return binary;
    }

    @SerializedName("titleName")
    public String name;
    @SerializedName("cost")
    public double cost;
    /**
     * getVideoChunkSize reads this as a count of seconds.
     */
    @SerializedName("totaltime")
    public String time;
    @SerializedName("ppt")
    public String ppt;
    @SerializedName("lesson")
    public String lesson;
    @SerializedName("id")
    public int id;
    @SerializedName("video")
    public String video;
    @SerializedName("istest")
    public String test;
    @SerializedName("isbook")
    public String book;
    @SerializedName("istext")
    public String text;

    /**
     * 课程PPT下载Tag
     *
     * @param packId 课程包ID
     */
    public String getPPTDownloadTag(int packId) {
        return "imooc_packId_" + packId + "_course_" + id + "_ppt";
    }

    /**
     * 课程视频下载Tag
     *
     * @param packId 课程包ID
     */
    public String getVideoDownloadTag(int packId) {
        return "imooc_packId_" + packId + "_course_" + id + "_video";
    }

    /**
     * 课程讲义下载Tag
     *
     * @param packId 课程包ID
     */
    public String getTextDownloadTag(int packId) {
        return "imooc_packId_" + packId + "_course_" + id + "_text";
    }

    public String getAudioUrl(int packId, int groupId) {
        // Audio, video and PPT page files sit in the same pack/group/course directory and differ
        // only in file name and extension.
        return "http://static3." + CommonVars.domain + "/resource/" + packId + "/" + groupId + "/" + id + "/" + id + ".mp3";
    }

    public String getVideoUrl(int packId, int groupId) {
        return "http://static3." + CommonVars.domain + "/resource/" + packId + "/" + groupId + "/" + id + "/" + id + ".mp4";
    }

    /**
     * 课程压缩包URL
     */
    public String getZipUrl() {
        return "http://static3." + CommonVars.domain + "/resource/package/" + id + ".zip";
    }

    public String getPPTImageUrl(int packId, int groupId, String pageId) {
        return "http://static3." + CommonVars.domain + "/resource/" + packId + "/" + groupId + "/" + id + "/" + pageId + ".jpg";
    }

    public String getZipFilename() {
        return id + ".zip";
    }

    public String getAudioFilename() {
        return id + ".mp3";
    }

    public String getVideoFilename() {
        return id + ".mp4";
    }

    /**
     * 获取Course的老式下载Tag
     */
    public String oldDownloadTag() {
        // The fields are joined without separators, and a null field appears as the text "null".
        return name + id + ppt + video;
    }

    /**
     * 下载Video文件时根据课程长度分片下载
     *
     * @return 分片尺寸
     */
    public int getVideoChunkSize() {
        // The 10 MB default is also kept when time is null or not an integer, because the catch
        // restores it.
        int size = 10 * 1024 * 1024;

        try {
            // 总时长(分钟)
            int totalTime = Integer.parseInt(time) / 60;
            // 分片尺寸的倍数(以10MB为单位)
            int divisor;

            // Each further 2 minutes beyond 4 adds 10 MB. For example, "900" is 15 minutes, so (15
            // - 4) / 2 = 5, plus 1, gives 60 MB; "300" is 5 minutes, giving 0 + 1 = 10 MB.
            if (totalTime > 4) {
                // > 4min
                divisor = (totalTime - 4) / 2;
                divisor += 1;
            } else {
                divisor = 1;
            }

            size *= divisor;
        } catch (Exception e) {
            // NumberFormatException
            size = 10 * 1024 * 1024;
        }

        return size;
    }

    public boolean hasPPT() {
        // Comparing on the literal makes a null flag give false instead of throwing.
        return "1".equals(ppt);
    }

    public boolean hasVideo() {
        return "1".equals(video);
    }

    public boolean hasText() {
        return "1".equals(text);
    }

    public boolean hasBook() {
        return "1".equals(book);
    }

    public Course() {
    }

    /**
     * Fields are read in exactly the order writeToParcel writes them, so a change to one must be
     * made in the other.
     */
    protected Course(Parcel in) {
        name = in.readString();
        cost = in.readDouble();
        time = in.readString();
        ppt = in.readString();
        lesson = in.readString();
        id = in.readInt();
        video = in.readString();
        test = in.readString();
        book = in.readString();
        text = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeDouble(cost);
        dest.writeString(time);
        dest.writeString(ppt);
        dest.writeString(lesson);
        dest.writeInt(id);
        dest.writeString(video);
        dest.writeString(test);
        dest.writeString(book);
        dest.writeString(text);
    }

    public static final Parcelable.Creator<Course> CREATOR = new Parcelable.Creator<Course>() {
        @Override
        public Course createFromParcel(Parcel source) {
            return new Course(source);
        }

        @Override
        public Course[] newArray(int size) {
            return new Course[size];
        }
    };
}
