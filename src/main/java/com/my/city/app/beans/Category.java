/*
 * An immutable row of the category table, built by DBParser.getCategories from the columns of the
 * same names. The table's menu_type column is used only for filtering and is not kept here.
 * toString returns the name for display in list widgets.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A category of a menu section (places, city hall, businesses).
 */
public class Category implements Serializable {
    private final String category_id;
    private final String category_name;
    private final String category_display_type;

    public Category(String category_id, String category_name, String category_display_type) {
        this.category_id = category_id;
        this.category_name = category_name;
        this.category_display_type = category_display_type;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public String getCategory_display_type() {
        return category_display_type;
    }

    @Override
    public String toString() {
        return category_name;
    }
}
