// Stand-in for ShareSDK: only the members the app calls; nothing is sent anywhere.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

/**
 * Lets the caller change what is shared to one platform before it is shared.
 */
public interface ShareContentCustomizeCallback {
    public void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
