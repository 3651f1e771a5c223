package com.zaldenix.headlinelibrary.ui;

/**
 * description: Bundle Keys
 */

public interface Keys {

    /**
     * 一级分类编号标识
     */
    String CATEGORY_CODE = "category_code";
    /**
     * 某个分类名称标识
     */
    String CATEGORY_NAME = "category_name";
    /**
     * 内容标识
     */
    String CONTENT = "content";
    /**
     * 数据标识
     */
    String DATA = "data";
    /**
     * 某条文章的id
     */
    String DATA_ID = "data_id";
    /**
     * 延迟加载标识
     */
    String DELAY = "delay";
    /**
     * 头条对象标识
     */
    String HEADLINE = "headline";
    /**
     * holder类型标识
     */
    String HOLDER_TYPE = "holder_type";
    /**
     * 头条对象id标识
     */
    String ID = "id";
    /**
     * 初始化类型标识
     */
    String INIT_TYPE = "init_type";
    /**
     * 语言标识
     */
    String LANG = "lang";
    /**
     * 迷你模式类型标识
     */
    String MINI_TYPE = "mini_type";
    /**
     * 页码标识
     */
    String PAGE = "page";
    /**
     * 页面数量标识
     */
    String PAGE_COUNT = "page_count";
    /**
     * 位置标识
     */
    String POSITION = "position";
    /**
     * 查询关键字标识
     */
    String SEARCH = "search";
    /**
     * 是否显示标题栏的返回箭头
     */
    String SHOW_BACK = "show_back";
    /**
     * 是否显示标题栏
     */
    String SHOW_TITLE = "show_title";
    /**
     * 标题标识
     */
    String TITLE = "title";
    /**
     * 类型标识
     */
    String TYPE = "type";
    /**
     * 用户id标识
     */
    String UID = "uid";
    /**
     * 用户名标识
     */
    String USERNAME = "username";
    /**
     * 用户头像标识
     */
    String USERPIC = "userpic";
}
