/*
 * Holds a course pack's description, teacher and course groups as parsed from JSON, and reports
 * whether any course in it offers a book.
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课程包信息
 */
public class CoursePackInfo {

    @SerializedName("description")
    public CoursePackDesc description;
    @SerializedName("teacher")
    public Teacher teacher;
    @SerializedName("course_groups")
    public List<CourseGroup> courseGroups;

    /**
     * 该课程包是否有可下载的PDF
     *
     * @return 任一课程有讲义书籍时为true
     */
    public boolean hasPDF() {
        // Stops at the first course with a book. courseGroups, and each group's courses, must be
        // non-null here.
        for (CourseGroup cg : courseGroups) {
            for (Course course : cg.courses) {
                if (course.hasBook()) return true;
            }
        }

        return false;
    }
}
