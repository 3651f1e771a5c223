/*
 * Holds one EventBus instance shared by the headline talk code.
 */
package com.zaldenix.module.headlinetalk.ui.common;

import org.greenrobot.eventbus.EventBus;

public interface TalkBus {
    EventBus BUS = new EventBus();
}
