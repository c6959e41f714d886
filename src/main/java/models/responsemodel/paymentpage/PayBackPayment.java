/*
 * Reads the same three keys as AvailablePaybackResponse, binding them by field name rather than by
 * annotation.
 */
package models.responsemodel.paymentpage;

public class PayBackPayment {
     String message;
     String link_message;
     String user_mail;

    public String getMessage() {
        return message;
    }

    public String getLink_message() {
        return link_message;
    }

    public String getUser_mail() {
        return user_mail;
    }
}
