// Stand-in for Crashlytics Answers (not served by any registry here): the add-to-cart event; keeps what is put on it.
package com.crashlytics.android.answers;

import java.math.BigDecimal;
import java.util.Currency;

public class AddToCartEvent extends AnswersEvent<AddToCartEvent> {
    public AddToCartEvent() {
        super("addToCart");
    }

    public AddToCartEvent putItemPrice(BigDecimal itemPrice) {
        return put("itemPrice", itemPrice);
    }

    public AddToCartEvent putCurrency(Currency currency) {
        return put("currency", currency);
    }

    public AddToCartEvent putItemName(String itemName) {
        return put("itemName", itemName);
    }

    public AddToCartEvent putItemId(String itemId) {
        return put("itemId", itemId);
    }
}
