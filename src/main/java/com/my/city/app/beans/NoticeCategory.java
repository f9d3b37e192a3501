/*
 * An immutable row of the notice_category table, from DBParser.getNoticeCategories. toString
 * returns the name for display.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A category of the notice bulletin.
 */
public class NoticeCategory implements Serializable {
    private final String name;

    public NoticeCategory(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public String toString() {
        return name;
    }
}
