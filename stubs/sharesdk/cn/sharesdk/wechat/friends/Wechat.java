// Stand-in for ShareSDK: only the members the app calls; nothing is sent anywhere.
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

/**
 * WeChat chat with a friend.
 */
public class Wechat extends Platform {
    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
