/*
 * An immutable row of the html_tab table, read by DBParser.getHtmlTabs. toString returns the title
 * for display.
 */
package com.my.city.app.beans;

import java.io.Serializable;

/**
 * A tab of an HTML section.
 */
public class HtmlTab implements Serializable {
    private final String title;

    public HtmlTab(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return title;
    }
}
