/*
 * Holds an ordered list of referral steps and a terms string; the step list can also be replaced
 * after parsing.
 */
package models.responsemodel.referal;

import java.util.ArrayList;

public class InviteReferal {

    ArrayList<Referalstep> steps;
    String terms;

    public ArrayList<Referalstep> getSteps() {
        return steps;
    }

    public void setSteps(ArrayList<Referalstep> steps) {
        this.steps = steps;
    }

    public String getTerms() {
        return terms;
    }
}
