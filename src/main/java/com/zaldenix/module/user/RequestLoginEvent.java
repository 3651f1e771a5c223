package com.zaldenix.module.user;

/**
 * 这个事件的意义在于，如果用户已经进行了必须登录的操作却没有登录，就需要发送请求登陆的事件，
 * 让用户登录
 */
public class RequestLoginEvent {
}
