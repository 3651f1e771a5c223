package com.zaldenix.module.favor;

import android.content.Context;

import com.zaldenix.module.favor.data.local.BasicFavorDBManager;
import com.zaldenix.module.favor.data.local.BasicFavorInfoHelper;

import java.util.List;

public class BasicFavor {

    /**
     * 必须初始化 否则无法使用本功能
     *
     * @param app   Context
     * @param appId 需要外部传入的appId 用于数据上传下载
     */
    public static void init(Context app, String appId) {
        // Both stores keep only the first Context they receive, so later init calls leave them
        // unchanged; appId, though, is overwritten on every call.
        BasicFavorInfoHelper.init(app);
        BasicFavorDBManager.init(app);
        BasicFavorManager.appId = appId;
    }

    /**
     * @param debug 是否开启debug 开启后能够显示retrofit的log
     */
    public static void setDebug(boolean debug) {
        BasicFavorManager.debug = debug;
    }

    /**
     * @param filter 收藏内容的过滤列表
     */
    public static void setTypeFilter(List<String> filter) {
        BasicFavorManager.typeFilter = filter;
    }

}
