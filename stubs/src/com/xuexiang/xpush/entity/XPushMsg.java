// Stand-in for XPush's com.xuexiang.xpush.entity.XPushMsg (not served by any registry).
package com.xuexiang.xpush.entity;

public class XPushMsg {
}
