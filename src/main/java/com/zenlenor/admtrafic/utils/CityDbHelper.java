/*
 * Stores city names and coordinates in a SQLite database with one table per language, villes_arab
 * and villes_fr, which have identical columns. getCities and addCity each pick the table from
 * AppUtils.getCurrentLanguage() at call time, so rows added under one language are read back only
 * under that language. onUpgrade drops both tables and recreates them, discarding every stored
 * city.
 */
package com.zenlenor.admtrafic.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zenlenor.admtrafic.model.Ville;

import java.util.ArrayList;

public class CityDbHelper extends SQLiteOpenHelper {


    // All Static variables
    // Database Version
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "Adm_trafic";

    // Cities table name, chosen from the current language
    private  String TABLE_NAME = "";

    // Cities Table Columns names
    private static final String KEY_NOM = "nom";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    public CityDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        // Latitude and longitude are TEXT columns, matching the String values that getCities hands
        // to the Ville setters.
        String CREATE_VILLES_ARAB_TABLE = "CREATE TABLE villes_arab(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "nom TEXT," + "latitude TEXT,"+ "longitude TEXT)";
        String CREATE_VILLES_FR_TABLE = "CREATE TABLE villes_fr(id INTEGER PRIMARY KEY AUTOINCREMENT,"
                + "nom TEXT," + "latitude TEXT,"+ "longitude TEXT)";

        db.execSQL(CREATE_VILLES_ARAB_TABLE);
        db.execSQL(CREATE_VILLES_FR_TABLE);
    }

    public ArrayList<Ville> getCities(){
        // Recomputed on every call because the field is shared with addCity, so a language switch
        // between calls selects the other table.
        TABLE_NAME = AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ? "villes_arab" : "villes_fr";
        ArrayList<Ville> villes = new ArrayList<>();

        // Select All Query
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);

        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // With no rows, moveToFirst returns false, the loop is skipped and an empty list is
            // returned.
            do {
                Ville ville =new Ville();
                // Columns are read by position: index 0 is the autoincrement id and is skipped,
                // then come nom, latitude and longitude. Reordering the columns in onCreate would
                // misassign these fields.
                ville.setNom(cursor.getString(1));
                ville.setLatitude(cursor.getString(2));
                ville.setLongitude(cursor.getString(3));
                // Adding city to list
                villes.add(ville);
            } while (cursor.moveToNext());
        }
        cursor.close();
        return villes;
    }


    public void addCity(Ville ville) {
        // Same language test as getCities, so a city lands in the table that getCities will read
        // under the current language.
        TABLE_NAME = AppUtils.getCurrentLanguage().equalsIgnoreCase("ar") ? "villes_arab" : "villes_fr";

        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(KEY_NOM, ville.getNom());
        values.put(KEY_LATITUDE, ville.getLatitude());
        values.put(KEY_LONGITUDE, ville.getLongitude());

        // insert
        db.insert(TABLE_NAME, // table
                null, //nullColumnHack
                values); // key/value -> keys = column names/ values = column values

        // close
        db.close();

    }

    /**
     * Runs when DATABASE_VERSION is higher than the version stored on disk. Both tables are
     * dropped before onCreate, because CREATE TABLE would fail on an existing table.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS villes_arab");

        db.execSQL("DROP TABLE IF EXISTS villes_fr");

        // Creating tables again
        onCreate(db);
    }
}
