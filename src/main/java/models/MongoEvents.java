/*
 * Builds an event record with no setters, whose four fields Gson serializes under snake_case names
 * such as event_page. Builder is the only way to create one, and build() copies its values into
 * the private constructor.
 */
package models;

import com.google.gson.annotations.SerializedName;
import com.solrizo.solrizo.utils.SharedPreferenceData;

public class MongoEvents {

    @SerializedName("event_page")
    private String eventPage;

    @SerializedName("event_value")
    private String eventValue;

    @SerializedName("event_title")
    private String eventTitle;

    @SerializedName("app_instance_id")
    private String appInstanceId;

    private MongoEvents(Builder builder) {
        this.eventPage = builder.eventPage;
        this.eventTitle = builder.eventTitle;
        this.eventValue = builder.eventValue;
        this.appInstanceId = builder.appInstanceId;
    }

    public static class Builder {
        private String eventPage, eventTitle, eventValue;
        /**
         * Read once when the Builder is created, not at build(), so one builder keeps the same id
         * across all its builds.
         */
        private String appInstanceId = SharedPreferenceData.getUniqueId();

        public Builder() {
        }

        public Builder setEventPage(String eventPage) {
            this.eventPage = eventPage;
            return this;
        }

        public Builder setEventTitle(String eventTitle) {
            this.eventTitle = eventTitle;
            return this;
        }

        public Builder setEventValue(String eventValue) {
            this.eventValue = eventValue;
            return this;
        }

        /**
         * Fields never set stay null, and each call makes a new record.
         */
        public MongoEvents build() {
            return new MongoEvents(this);
        }
    }
}
