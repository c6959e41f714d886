/*
 * Gson model of a saved notification, exposed only through getters, so its values come from
 * deserialization. Only isImageResized has a differing JSON key, resize_image; every other field
 * maps by its own name, so renaming a field changes which key it reads. Unset numbers read 0 and
 * unset strings read null.
 */
package models.notification;

import com.google.gson.annotations.SerializedName;

public class StoredNotification {
    @SerializedName("resize_image")
    private boolean isImageResized;
    private int rno;
    private String deepLink;
    private String bigImageUrl;
    private long notificationId;
    private long expiry;
    private String source;
    private String title;
    private String message;
    private String type;
    private String channelId;

    public boolean isImageResized() {
        return isImageResized;
    }

    public int getRno() {
        return rno;
    }

    public String getDeepLink() {
        return deepLink;
    }

    public String getBigImageUrl() {
        return bigImageUrl;
    }

    public long getNotificationId() {
        return notificationId;
    }

    public long getExpiry() {
        return expiry;
    }

    public String getSource() {
        return source;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getType() {
        return type;
    }

    public String getChannelId() {
        return channelId;
    }
}
