/*
 * Gson model of a named course group, whose courses are read from the JSON list "courses".
 */
package com.zaldenix.imooclib.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 课程组
 */
public class CourseGroup {

    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
    @SerializedName("courses")
    public List<Course> courses;
}
