// Stand-in for ShareSDK's cn.sharesdk.wechat.friends.Wechat (not served by any registry): the platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
