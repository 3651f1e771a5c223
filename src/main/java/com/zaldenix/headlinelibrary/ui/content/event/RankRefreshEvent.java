package com.zaldenix.headlinelibrary.ui.content.event;

/**
 * 重新请求排行榜数据
 *
 */
public class RankRefreshEvent {
}
