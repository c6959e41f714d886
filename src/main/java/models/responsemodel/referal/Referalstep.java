/*
 * Pairs a message string with an image string for one referral step.
 */
package models.responsemodel.referal;

public class Referalstep {

    String msg;
    String image;

    public String getMsg() {
        return msg;
    }

    public String getImage() {
        return image;
    }
}
