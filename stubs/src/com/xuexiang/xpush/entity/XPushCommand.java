// Stand-in for XPush's com.xuexiang.xpush.entity.XPushCommand (not served by any registry).
package com.xuexiang.xpush.entity;

public class XPushCommand {
}
