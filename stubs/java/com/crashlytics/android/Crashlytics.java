// Stand-in for Crashlytics (not served by any registry here): crash reporting cannot be had here,
// so this kit reports nothing; it only lets the app build it and hand it to Fabric.
package com.crashlytics.android;

public class Crashlytics {

    public static class Builder {

        /** Nothing is reported either way, so the flag changes nothing. */
        public Builder disabled(boolean disabled) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
