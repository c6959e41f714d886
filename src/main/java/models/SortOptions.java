/*
 * Pairs two strings, one to show and one to pass as a parameter, with plain getters and setters
 * and no checks.
 */
package models;

public class SortOptions {

    private String sortOptionToShow;
    private String sortOptionParam;

    public String getSortOptionToShow() {
        return sortOptionToShow;
    }

    public void setSortOptionToShow(String sortOptionToShow) {
        this.sortOptionToShow = sortOptionToShow;
    }

    public String getSortOptionParam() {
        return sortOptionParam;
    }

    public void setSortOptionParam(String sortOptionParam) {
        this.sortOptionParam = sortOptionParam;
    }
}
