/*
 * An immutable row of the places table, built by DBParser.getPlaces from three columns. The
 * has_map and open_directly flags are not loaded into this object; they are asked for per place_id
 * through DBParser.hasPlaceMap and canOpenDirectly.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A place of a places category.
 */
public class Places implements Serializable {
    private final String place_id;
    private final String place_category_id;
    private final String place_title;

    public Places(String place_id, String place_category_id, String place_title) {
        this.place_id = place_id;
        this.place_category_id = place_category_id;
        this.place_title = place_title;
    }

    public String getPlace_id() {
        return place_id;
    }

    public String getPlace_category_id() {
        return place_category_id;
    }

    public String getPlace_title() {
        return place_title;
    }
}
