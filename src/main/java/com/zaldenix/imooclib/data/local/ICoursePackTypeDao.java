/*
 * Storage contract for course types: save a list, clear them all, read them all, or find one by
 * its numeric id.
 */
package com.zaldenix.imooclib.data.local;

import com.zaldenix.imooclib.data.model.CourseTypeDataBean;

import java.util.List;

interface ICoursePackTypeDao {

    void insertCoursePackType(List<CourseTypeDataBean> list);

    void deleteCoursePackTypeData();

    List<CourseTypeDataBean> findAllCoursePackType();

    CourseTypeDataBean findCoursePackTypeById(int id);
}
