/*
 * An immutable row of rai_category, from DBParser.getRaiCategories. Its id is what
 * getRaiSubcategories filters on, and toString returns the name.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A category of issue reports.
 */
public class RaiCategory implements Serializable {
    private final String id;
    private final String name;

    public RaiCategory(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return name;
    }
}
