// Stand-in for Crashlytics Answers (not served by any registry here): there is no analytics
// service here, so the logged events are only kept, in order, for a reader in the same process.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.List;

public class Answers {
    private static Answers instance;
    private final List<AnswersEvent<?>> loggedEvents = new ArrayList<>();

    public static synchronized Answers getInstance() {
        if (instance == null) {
            instance = new Answers();
        }
        return instance;
    }

    public List<AnswersEvent<?>> getLoggedEvents() {
        return loggedEvents;
    }

    private synchronized void log(AnswersEvent<?> event) {
        loggedEvents.add(event);
    }

    public void logStartCheckout(StartCheckoutEvent event) {
        log(event);
    }

    public void logPurchase(PurchaseEvent event) {
        log(event);
    }

    public void logCustom(CustomEvent event) {
        log(event);
    }

    public void logContentView(ContentViewEvent event) {
        log(event);
    }

    public void logAddToCart(AddToCartEvent event) {
        log(event);
    }

    public void logSignUp(SignUpEvent event) {
        log(event);
    }

    public void logSearch(SearchEvent event) {
        log(event);
    }
}
