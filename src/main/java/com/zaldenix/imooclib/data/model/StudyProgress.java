/*
 * Holds one user's progress on a lesson; StudyProgressDao keys rows on uid, lessonId and lesson,
 * and merges new reports by endFlag and time span. startTime and endTime start empty, but that
 * merge parses both with Constant.SDF, so they must hold parsable times before saving over an
 * existing row.
 */
package com.zaldenix.imooclib.data.model;

public class StudyProgress {

    public int uid;
    /**
     * 所属课程包/课程组ID
     */
    public int lessonId;
    /**
     * 课程课时记录
     */
    public String lesson;
    /**
     * 进度(精确至百分比)
     */
    public int percentage;
    /**
     * 学习开始时间
     */
    public String startTime = "";
    /**
     * 学习结束时间
     */
    public String endTime = "";
    /**
     * 课程课时是否学习完毕
     */
    public int endFlag;

    @Override
    public String toString() {
        return "StudyProgress{" +
                "uid=" + uid +
                ", lesson='" + lesson + '\'' +
                ", lessonId=" + lessonId +
                ", percentage=" + percentage +
                ", startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", endFlag='" + endFlag + '\'' +
                '}';
    }
}
