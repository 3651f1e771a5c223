/*
 * Declares the Drama table's name and column names, which DramaDAO uses for its SQL and value
 * mapping, and the save and lookup operations it implements.
 */
package com.zaldenix.module.movies.data.local.db;

import com.zaldenix.module.movies.data.model.DramaInfo;

import java.util.List;

interface IDramaDAO {
    String TABLE_NAME = "Drama";
    String SERIESID = "seriesid";
    String CATEGORY = "category";
    String CREATETIME = "createtime";
    String DESCCN = "desccn";
    String HOTFLG = "hotflg";
    String KEYWORDS = "keywords";
    String SERIESNAME = "seriesname";
    String UPDATETIME = "updatetime";
    String PIC = "pic";

    /**
     * 只存储一份
     */
    void saveDrama(DramaInfo drama);

    void saveDramas(List<DramaInfo> dramas);

    /**
     * In DramaDAO an empty list leaves the table unchanged.
     */
    void replaceDramas(List<DramaInfo> dramas);

    List<DramaInfo> findAllDrama();

    DramaInfo findDramaById(String id);
}
