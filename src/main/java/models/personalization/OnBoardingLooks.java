/*
 * Pairs a looks title with an int image value and a selection flag in a mutable bean. The flag
 * starts false, and every field changes only through its setter.
 */
package models.personalization;

public class OnBoardingLooks {

    public String getLooksTitle() {
        return looksTitle;
    }

    public void setLooksTitle(String looksTitle) {
        this.looksTitle = looksTitle;
    }

    private String looksTitle;
    private int looksImage;

    public int getLooksImage() {
        return looksImage;
    }

    public void setLooksImage(int looksImage) {
        this.looksImage = looksImage;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    private boolean isSelected;
}
