// Stand-in for ShareSDK: only the members the app calls; nothing is sent anywhere.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

    /**
     * The stand-in has no service to set up, so this does nothing.
     */
    public static void initSDK(Context context) {
    }
}
