/*
 * Wraps a SQLiteDatabase supplied by the caller and turns query rows into beans through one
 * generic read helper. That helper binds every value as a ? parameter and closes each cursor.
 * getCityHall and getPlaces page their results with a start offset and a page size. hasPlaceMap
 * and canOpenDirectly report only whether a matching row exists. Each method returns a new list,
 * which is empty when nothing matches.
 */
package com.my.city.app.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.my.city.app.beans.Category;
import com.my.city.app.beans.CityHall;
import com.my.city.app.beans.HtmlTab;
import com.my.city.app.beans.NoticeCategory;
import com.my.city.app.beans.Places;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.beans.RaiSubcategory;

import java.util.ArrayList;
import java.util.function.Function;

/**
 * Reads the local database. getCityHall and getPlaces take the category id as their query, written
 * with getCityHall_Some or getPlaces_Some, and bind it as a parameter.
 */
public class DBParser {
    /**
     * As a format pattern, "%s" returns its single argument unchanged, so formatting a category id
     * with it yields the id itself.
     */
    public static final String getCityHall_Some = "%s";
    public static final String getPlaces_Some = "%s";
    private final SQLiteDatabase db;

    public DBParser(SQLiteDatabase db) {
        this.db = db;
    }

    /**
     * Runs sql with args bound in order and maps each row with the row function, which reads the
     * cursor at its current position. try-with-resources closes the cursor even if the mapper
     * throws. rawQuery binds every argument as text.
     */
    private <T> ArrayList<T> read(String sql, Function<Cursor, T> row, String... args) {
        ArrayList<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, args)) {
            while (cursor.moveToNext()) {
                list.add(row.apply(cursor));
            }
        }
        return list;
    }

    public ArrayList<CityHall> getCityHall(String categoryId, int start, int count) {
        // LIMIT takes count and OFFSET takes start, so the arguments are passed count first. For
        // example, start 20 and count 10 return the 21st to 30th matches. With no ORDER BY, page
        // order follows SQLite's scan order.
        return read("SELECT cityhall_id, cityhall_parent_id FROM cityhall WHERE cityhall_parent_id = ? LIMIT ? OFFSET ?",
                c -> new CityHall(c.getString(0), c.getString(1)), categoryId, String.valueOf(count), String.valueOf(start));
    }

    public ArrayList<Places> getPlaces(String categoryId, int start, int count) {
        return read("SELECT place_id, place_category_id, place_title FROM places WHERE place_category_id = ? LIMIT ? OFFSET ?",
                c -> new Places(c.getString(0), c.getString(1), c.getString(2)), categoryId, String.valueOf(count), String.valueOf(start));
    }

    public boolean hasPlaceMap(String placeId) {
        // The mapper ignores the row's value; only whether a row exists matters. An unknown place,
        // or a has_map other than 1, gives false.
        return !read("SELECT 1 FROM places WHERE place_id = ? AND has_map = 1", c -> 1, placeId).isEmpty();
    }

    public boolean canOpenDirectly(String placeId) {
        return !read("SELECT 1 FROM places WHERE place_id = ? AND open_directly = 1", c -> 1, placeId).isEmpty();
    }

    /** The categories of the sections of the given menu type. */
    public ArrayList<Category> getCategories(String menuType) {
        // SQLite's default text comparison is case-sensitive, so menu_type must match exactly.
        return read("SELECT category_id, category_name, category_display_type FROM category WHERE menu_type = ?",
                c -> new Category(c.getString(0), c.getString(1), c.getString(2)), menuType);
    }

    public ArrayList<HtmlTab> getHtmlTabs() {
        return read("SELECT title FROM html_tab", c -> new HtmlTab(c.getString(0)));
    }

    public ArrayList<NoticeCategory> getNoticeCategories() {
        return read("SELECT name FROM notice_category", c -> new NoticeCategory(c.getString(0)));
    }

    public ArrayList<RaiCategory> getRaiCategories() {
        return read("SELECT id, name FROM rai_category", c -> new RaiCategory(c.getString(0), c.getString(1)));
    }

    public ArrayList<RaiSubcategory> getRaiSubcategories(String categoryId) {
        // An unknown categoryId gives an empty list, not an error.
        return read("SELECT name FROM rai_subcategory WHERE category_id = ?", c -> new RaiSubcategory(c.getString(0)), categoryId);
    }
}
