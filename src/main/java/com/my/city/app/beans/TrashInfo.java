/*
 * One waste collection entry: its category, start date, date type and recurrence flag, all stored
 * as strings and filled through setters. A FrequencyOption gives the pattern when the entry
 * recurs. categoryId and dateType can be set but not read here.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * One collection of a waste service address: what is collected, from when and how often.
 */
public class TrashInfo implements Serializable {
    private String category;
    private String categoryId;
    private String startDate;
    private String dateType;
    /**
     * This is a string, not a boolean, so callers must compare its text.
     */
    private String isRecurring;
    /**
     * Null until set. An entry that does not recur may never have one.
     */
    private FrequencyOption frequencyOption;

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public void setDateType(String dateType) {
        this.dateType = dateType;
    }

    public String getIsRecurring() {
        return isRecurring;
    }

    public void setIsRecurring(String isRecurring) {
        this.isRecurring = isRecurring;
    }

    public FrequencyOption getFrequencyOption() {
        return frequencyOption;
    }

    public void setFrequencyOption(FrequencyOption frequencyOption) {
        this.frequencyOption = frequencyOption;
    }
}
