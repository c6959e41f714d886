/*
 * Holds one link string read from a field named playstorelink.
 */
package models.responsemodel.referal;

public class Getplaystorelink {

    String playstorelink;

    public String getPlaystorelink() {
        return playstorelink;
    }
}
