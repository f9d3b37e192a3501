package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A sub-category of an issue report category.
 */
public class RaiSubcategory implements Serializable {
    private final String name;

    public RaiSubcategory(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
