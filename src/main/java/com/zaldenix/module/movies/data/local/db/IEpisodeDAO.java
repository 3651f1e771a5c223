/*
 * Declares the Episode table's name and column names, shared by EpisodeDAO's queries and value
 * mapping. Also declares the episode save, lookup and per-series count operations.
 */
package com.zaldenix.module.movies.data.local.db;

import com.zaldenix.module.movies.data.model.EpisodeInfo;

import java.util.List;

interface IEpisodeDAO {
    String TABLE_NAME = "Episode";
    String SERIESID = "seriesid";
    String CATEGORY = "category";
    String CREATETIME = "createtime";
    String DESCCN = "desccn";
    String FLAG = "flag";
    String CATEGORYNAME = "categoryname";
    /**
     * EpisodeDAO writes integer values to this column, although the methods here take ids as
     * strings.
     */
    String ID = "id";
    String PIC = "pic";
    String TITLE = "title";
    String TITLECN = "titlecn";
    String SOUND = "sound";
    String TYPE = "type";
    String READCOUNT = "readcount";

    void saveEpisode(EpisodeInfo info);

    void saveEpisodes(List<EpisodeInfo> infos);

    EpisodeInfo findEpisodeById(String id);

    List<EpisodeInfo> findEpisodesBySeriesId(String seriesId);

    int countOfSeriesId(String seriesId);
}
