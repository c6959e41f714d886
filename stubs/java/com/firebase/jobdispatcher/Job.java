// Stand-in for the Firebase JobDispatcher library (not served by any registry here): a job, the
// JobService that runs it, its tag and its trigger.
package com.firebase.jobdispatcher;

public class Job {
    private final String service;
    private final String tag;
    private final Trigger trigger;

    private Job(Builder builder) {
        service = builder.service;
        tag = builder.tag;
        trigger = builder.trigger;
    }

    String getService() {
        return service;
    }

    String getTag() {
        return tag;
    }

    Trigger getTrigger() {
        return trigger;
    }

    public static class Builder {
        private String service;
        private String tag;
        private Trigger trigger;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            this.service = service.getName();
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setTrigger(Trigger trigger) {
            this.trigger = trigger;
            return this;
        }

        public Job build() {
            return new Job(this);
        }
    }
}
