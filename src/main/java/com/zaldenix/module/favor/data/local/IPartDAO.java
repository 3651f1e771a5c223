/*
 * Defines the package-private contract and column names for the favorites table.
 * BasicFavorDBManager implements it by forwarding each call to PartDAO, and grouped methods cover
 * adding, deleting, updating and querying, including paged queries. Implementations must accept
 * list arguments for batch insert, replace and update next to the single-row versions.
 */
package com.zaldenix.module.favor.data.local;

import com.zaldenix.module.favor.data.model.BasicFavorPart;

import java.util.List;

interface IPartDAO {
    // 表格的所有域 (列)
    String TABLE_NAME = "BasicFavorPartHeadlinesList";
    /**
     * Interface fields are implicitly public static final compile-time constants, so code using
     * them gets their values inlined.
     */
    String ID = "Id";
    String PIC = "Pic";
    String TITLE = "Title";
    String TITLE_CN = "Title_cn";
    String INSERTFROM = "InsertFrom";
    String SOURCE = "Source";
    String TYPE = "Type";
    String FLAG = "Flag";
    String SERISEID = "SeriesId";

    String CREATETIME = "CreateTime";
    String CATEGORY = "Category";

    String CATEGORYNAME = "CategoryName";
    String SOUND = "Sound";
    String USERID = "UserId";
    String SYNFLG = "Synflg";

    String OTHER1 = "Other1";
    String OTHER2 = "Other2";
    String OTHER3 = "Other3";
    String COLLECTTIME = "CollectTime";



    /*
     * 新增操作
     */
    void saveBasicHDsFavorPart(BasicFavorPart part);

    void insertBasicHDsFavorPart(List<BasicFavorPart> part);

    void replaceAllFavorPart(List<BasicFavorPart> collectList);

    /*
     * 删除操作
     */
    void deleteBasicHDsFavorPart(String idStr, String type, String userId);

    /*
     * 更新操作
     */
    void updateBasicHDsFavorPart(BasicFavorPart part);

    void updateBasicHDsFavorPart(List<BasicFavorPart> parts);


    /*
     * 查询操作
     */
    BasicFavorPart queryBasicHDsFavorPart(String id, String type, String userId);

    /**
     * Takes only an id, unlike the single-row query above, which also takes a type and a user id.
     */
    boolean querySyncFavorPartExist(String id);


    List<BasicFavorPart> queryAllBasicHDsFavorPart(String userId);

    List<BasicFavorPart> queryAllBasicHDsFavorPart(String userId, String categroy);

    List<BasicFavorPart> queryAllSyznBasicHDsFavorPart(String userId, String syznFlag);

    List<BasicFavorPart> queryBasicHDsFavorPartByCategory(String server, String category);

    List<BasicFavorPart> queryBasicHDsFavorPartByType(String type, String userId);

    // 分页查询
    List<BasicFavorPart> queryBasicHDsFavorPartByPage(String userId, int beginIndex, int size);

    /**
     * This overload and queryBasicHDsFavorPartByPageAndCate take the same parameter types, so
     * callers tell them apart only by name.
     */
    List<BasicFavorPart> queryBasicHDsFavorPartByPage(String userId, String category, int beginIndex, int size);

    List<BasicFavorPart> queryBasicHDsFavorPartByPageAndCate(String userId, String category, int beginIndex, int size);

    List<BasicFavorPart> queryBasicHDsFavorPartByPageAndType(String userId, String type, int beginIndex, int size);


}
