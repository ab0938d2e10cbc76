// Stand-in for ShareSDK: only the members the app calls; nothing is sent anywhere.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

/**
 * Collects what to share; show() works out what each platform would get and logs it.
 */
public class OnekeyShare {
    private static final String TAG = "ShareSDK";

    /**
     * What the last show() would have shared, by platform name (Wechat, then WechatMoments).
     */
    public static Map<String, Platform.ShareParams> lastShown;

    private String title;
    private String titleUrl;
    private String text;
    private String imageUrl;
    private String url;
    private String musicUrl;
    private String comment;
    private String site;
    private String siteUrl;
    private boolean disableSSO;
    private boolean dialogMode;
    private boolean silent;
    private ShareContentCustomizeCallback customizeCallback;

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleUrl(String titleUrl) {
        this.titleUrl = titleUrl;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setMusicUrl(String musicUrl) {
        this.musicUrl = musicUrl;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public void setSiteUrl(String siteUrl) {
        this.siteUrl = siteUrl;
    }

    public void setDialogMode() {
        dialogMode = true;
    }

    public void setSilent(boolean silent) {
        this.silent = silent;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /**
     * For each platform, fills a new ShareParams with the content set here, lets the customize
     * callback change it, and logs the result. Nothing leaves the machine.
     */
    public void show(Context context) {
        Map<String, Platform.ShareParams> shown = new LinkedHashMap<String, Platform.ShareParams>();
        Log.i(TAG, "share: titleUrl=" + titleUrl + " comment=" + comment + " site=" + site
                + " siteUrl=" + siteUrl);
        Platform[] platforms = { new Wechat(), new WechatMoments() };
        for (Platform platform : platforms) {
            Platform.ShareParams params = new Platform.ShareParams();
            params.setTitle(title);
            params.setText(text);
            params.setImageUrl(imageUrl);
            params.setUrl(url);
            params.setMusicUrl(musicUrl);
            if (customizeCallback != null) {
                customizeCallback.onShare(platform, params);
            }
            Log.i(TAG, "would share to " + platform.getName() + ": title=" + params.getTitle()
                    + " text=" + params.getText() + " imageUrl=" + params.getImageUrl()
                    + " url=" + params.getUrl() + " musicUrl=" + params.getMusicUrl()
                    + " shareType=" + params.getShareType());
            shown.put(platform.getName(), params);
        }
        lastShown = shown;
    }
}
