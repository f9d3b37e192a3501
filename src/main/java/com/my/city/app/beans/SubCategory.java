/*
 * A sub-category whose one field has no setter or constructor. It is null in a plainly built
 * instance, and toString returns it.
 */
package com.my.city.app.beans;

import java.io.Serializable;

public class SubCategory implements Serializable {
    private String subCategory_name;

    public String getSubCategory_name() {
        return subCategory_name;
    }

    @Override
    public String toString() {
        return subCategory_name;
    }
}
