/*
 * Creates the seven tables DBParser reads, the first time the city.db file is opened, at schema
 * version 1. Every column is TEXT except the two INTEGER flags of places, which DBParser compares
 * with 1. Rows are filled elsewhere.
 */
package com.my.city.app.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's local database of menu sections and report categories, which DBParser reads.
 */
public class DBHelper extends SQLiteOpenHelper {

    public DBHelper(Context context) {
        // Version 1. SQLiteOpenHelper calls onCreate only when the file has no schema yet, and
        // onUpgrade when this number is raised.
        super(context, "city.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE category (category_id TEXT, category_name TEXT, category_display_type TEXT, menu_type TEXT)");
        db.execSQL("CREATE TABLE cityhall (cityhall_id TEXT, cityhall_parent_id TEXT)");
        db.execSQL("CREATE TABLE places (place_id TEXT, place_category_id TEXT, place_title TEXT, has_map INTEGER, open_directly INTEGER)");
        db.execSQL("CREATE TABLE html_tab (title TEXT)");
        db.execSQL("CREATE TABLE notice_category (name TEXT)");
        db.execSQL("CREATE TABLE rai_category (id TEXT, name TEXT)");
        db.execSQL("CREATE TABLE rai_subcategory (category_id TEXT, name TEXT)");
    }

    /**
     * Does nothing when the version changes, so the tables stay as onCreate made them.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
