package com.zaldenix.imooclib.ui.content;

/**
 * 描述:       购买课程后返回的事件
 */
public class CoursePurchasedEvent {
}
