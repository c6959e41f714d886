/*
 * Plain mutable pair of an int icon value and a title string; with no constructor, an unset icon
 * reads 0 and an unset title reads null.
 */
package models.home;

public class SolrizoPromise {

    private int promiseIcon;
    private String promiseTitle;

    public int getPromiseIcon() {
        return promiseIcon;
    }

    public void setPromiseIcon(int promiseIcon) {
        this.promiseIcon = promiseIcon;
    }

    public String getPromiseTitle() {
        return promiseTitle;
    }

    public void setPromiseTitle(String promiseTitle) {
        this.promiseTitle = promiseTitle;
    }
}
