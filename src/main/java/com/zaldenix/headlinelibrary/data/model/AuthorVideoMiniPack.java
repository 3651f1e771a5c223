/*
 * Bundles a list of video entries with the author's info and statistics. The full constructor
 * stores the given references, and the empty one leaves all three null.
 */
package com.zaldenix.headlinelibrary.data.model;

import java.util.ArrayList;

/**
 * 视频和作者动态信息
 *
 */
public class AuthorVideoMiniPack {
     public ArrayList<VideoMiniData> data;
     public TeacherInfo info;//作者信息
     public AuthorStatistic statistic;//统计信息

    public AuthorVideoMiniPack() {
    }

    public AuthorVideoMiniPack(ArrayList<VideoMiniData> data, TeacherInfo info, AuthorStatistic statistic) {
        this.data = data;
        this.info = info;
        this.statistic = statistic;
    }
}
