/*
 * Storage contract for course packs: bulk and single insert, clearing them all, and lookups by
 * owner (type) id, by page offset with or without a user, and by pack id given as text.
 */
package com.zaldenix.imooclib.data.local;

import com.zaldenix.imooclib.data.model.CoursePackDataBean;

import java.util.ArrayList;
import java.util.List;

interface ICoursePackDao {

    void insertCoursePacks(List<CoursePackDataBean> list);

    void insertCoursePack(CoursePackDataBean bean);

    void deleteCoursePackData();

    ArrayList<CoursePackDataBean> findAllCoursePack();

    ArrayList<CoursePackDataBean> findDataByOwnerId(int ownerId);

    ArrayList<CoursePackDataBean> findDataByPage(int pageSize, int pageStart);

    ArrayList<CoursePackDataBean> findDataByPage(int pageSize, int pageStart, String userId);

    CoursePackDataBean findPackDataByPickId(String packId);
}
