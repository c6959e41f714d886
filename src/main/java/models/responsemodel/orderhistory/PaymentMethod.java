/*
 * Describes a payment method by id, name and environment; with no annotations, Gson maps each
 * field from a key of the same name.
 */
package models.responsemodel.orderhistory;

public class PaymentMethod {
    private String environment;
    private int id;
    private String name;

    public String getEnvironment() {
        return environment;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
