/*
 * Wrapper whose initial field holds the Initial data; getInitial returns null until it is filled.
 */
package models.responsemodel.initial;

public class InitialResponse {
    private Initial initial;

    public Initial getInitial() {
        return initial;
    }

    public void setInitial(Initial initial) {
        this.initial = initial;
    }
}
