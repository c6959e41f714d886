// Stand-in for Crashlytics Answers (not served by any registry here): the content-view event; keeps what is put on it.
package com.crashlytics.android.answers;

public class ContentViewEvent extends AnswersEvent<ContentViewEvent> {
    public ContentViewEvent() {
        super("contentView");
    }

    public ContentViewEvent putContentId(String contentId) {
        return put("contentId", contentId);
    }

    public ContentViewEvent putContentName(String contentName) {
        return put("contentName", contentName);
    }
}
