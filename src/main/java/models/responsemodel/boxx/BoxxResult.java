/*
 * Pairs an id with a Property object; neither field has a serialization annotation.
 */
package models.responsemodel.boxx;

public class BoxxResult {

    private String id;
    private Property properties;

    public String getId() {
        return id;
    }

    public Property getProperties() {
        return properties;
    }
}
