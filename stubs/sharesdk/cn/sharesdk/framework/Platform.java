// Stand-in for ShareSDK: only the members the app calls; nothing is sent anywhere.
package cn.sharesdk.framework;

/**
 * A share target, known by its name.
 */
public abstract class Platform {
    /** Share type of a music link. */
    public static final int SHARE_MUSIC = 5;

    public abstract String getName();

    /**
     * What is shared to one platform. Keeps what the setters set.
     */
    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String musicUrl;
        private String url;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }
    }
}
