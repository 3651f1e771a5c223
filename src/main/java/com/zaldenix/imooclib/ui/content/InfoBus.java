/*
 * Holds one EventBus instance, separate from EventBus.getDefault(), that these content screens
 * share.
 */
package com.zaldenix.imooclib.ui.content;

import org.greenrobot.eventbus.EventBus;

/**
 * 描述:       主界面，课程简介，音频，视频等信息传递的Event Bus
 */
public interface InfoBus {

    EventBus BUS=new EventBus();
}
