package models.responsemodel.cartpage;

/**
 * An entry of the order's "payments" list. Nothing reads its contents, so no fields are mapped and
 * Gson skips every key inside it.
 */
public class PaymentItem {
}
