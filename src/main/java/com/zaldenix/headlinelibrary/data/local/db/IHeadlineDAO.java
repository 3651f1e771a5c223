/*
 * Contract for storing and querying headlines, plus the HeadlinesList table name and the fifteen
 * column names that HeadlineDAO uses in toCV and parseCursor. HeadlineDAO's raw SQL strings spell
 * some of these names out literally, so renaming a constant here does not rename the column in
 * those strings.
 */
package com.zaldenix.headlinelibrary.data.local.db;

import com.zaldenix.headlinelibrary.data.model.Headline;

import java.util.List;

interface IHeadlineDAO {

    String TABLE_NAME = "HeadlinesList";

    String HEADLINES_ID = "Headlinesid";
    String CATEGORY = "Category";
    String CREATETIME = "CreateTime";
    String DESC_CN = "DescCn";
    String FLAG = "Flag";
    String PIC_STRING = "PicString";
    String READ_COUNT = "ReadCount";
    String SOUND = "Sound";
    String VIDEO = "video";
    String SOURCE = "Source";
    String TYPE = "Type";
    String CATEGORYNAME = "CategoryName";
    String TITLE = "Title";
    String TITLE_CN = "Title_cn";
    String HOTFLG = "hotflg";

    void saveHeadline(Headline headline);

    void saveHeadlines(List<Headline> headlines);

    void deleteHeadline(String id, String type);

    void updateHeadline(String id, String type, Headline headline);

    Headline queryHeadline(String id, String type);

    List<Headline> queryAllHeadlines();

    /**
     * limit is the page size, and offset is the number of sorted rows to skip before the page
     * starts.
     */
    List<Headline> queryByPage(int limit, int offset);

    List<Headline> queryHeadlinesByPageAndCate(String category, int limit, int offset);

    List<Headline> queryHeadlinesByPageAndType(String type, int limit, int offset);

    List<Headline> queryHeadlineByPageAndTypes(List<String> type, int limit, int offset);

    /**
     * number caps the rows returned, and categoryId 0 skips the category filter.
     */
    List<Headline> queryHeadlineByTypeAndCategory(String type,int number,int categoryId);

    List<Headline> queryHeadlinesByCategory(String category);

    List<Headline> queryHeadlinesByType(String type);
}
