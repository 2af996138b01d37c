package com.galnelor.iwownfit.moldel.version_3;

/**
 * EventBus event: the band's current totals of the day (its 0x29 data).
 */
public class CurrData_0x29 {

    private final String sportSteps;
    private final String sportCalories;

    public CurrData_0x29(String sportSteps, String sportCalories) {
        this.sportSteps = sportSteps;
        this.sportCalories = sportCalories;
    }

    public String getSportSteps() {
        return sportSteps;
    }

    public String getSportCalories() {
        return sportCalories;
    }
}
