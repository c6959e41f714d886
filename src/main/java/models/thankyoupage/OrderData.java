package models.thankyoupage;

/**
 * One label/value row of the order summary on the thank-you page.
 */
public class OrderData {
    private String label;
    private String value;

    public OrderData(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public String getLabel() {
        return label;
    }

    public String getValue() {
        return value;
    }
}
