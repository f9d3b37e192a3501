/*
 * An immutable row of the cityhall table, built by DBParser.getCityHall. The parent id holds the
 * category id that query filters on.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A city hall entry of a city hall category.
 */
public class CityHall implements Serializable {
    private final String cityhall_id;
    private final String cityhall_parent_id;

    public CityHall(String cityhall_id, String cityhall_parent_id) {
        this.cityhall_id = cityhall_id;
        this.cityhall_parent_id = cityhall_parent_id;
    }

    public String getCityhall_id() {
        return cityhall_id;
    }

    public String getCityhall_parent_id() {
        return cityhall_parent_id;
    }
}
