/*
 * Holds one age-group label with a selection flag, as a mutable bean whose flag starts false until
 * setSelected changes it.
 */
package models.personalization;

public class OnBoardingAgeGroup {

    private String ageGroup;

    private boolean isSelected;

    public String getAgeGroup() {
        return ageGroup;
    }

    public void setAgeGroup(String ageGroup) {
        this.ageGroup = ageGroup;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
