package com.my.city.app.beans;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * How a collection recurs: its frequency, every how many weeks, and on which month dates or days.
 */
public class FrequencyOption implements Serializable {
    private String recurringFreq;
    private String numberOfWeeks;
    private final ArrayList<String> monthDates = new ArrayList<>();
    private final ArrayList<String> dayOfWeek = new ArrayList<>();

    public String getRecurringFreq() {
        return recurringFreq;
    }

    public void setRecurringFreq(String recurringFreq) {
        this.recurringFreq = recurringFreq;
    }

    public void setNumberOfWeeks(String numberOfWeeks) {
        this.numberOfWeeks = numberOfWeeks;
    }

    public ArrayList<String> getMonthDates() {
        return monthDates;
    }

    public ArrayList<String> getDayOfWeek() {
        return dayOfWeek;
    }
}
