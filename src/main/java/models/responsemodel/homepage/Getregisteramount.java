/*
 * Holds a single message string, which Gson reads from the JSON key "msg" using the field name.
 */
package models.responsemodel.homepage;

public class Getregisteramount {

    String msg;

    public String getMsg() {
        return msg;
    }
}
