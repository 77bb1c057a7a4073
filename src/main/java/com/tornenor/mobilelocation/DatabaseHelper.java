/*
 * Builds a SQLite database named "truecall.db" and fills it with every line of truecall.csv,
 * inside SQLiteOpenHelper's create step. At schema version 1 that create step is the only place
 * the data is written.
 */
package com.tornenor.mobilelocation;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * The local "truecall" table of mobile series. Its rows ship in assets/truecall.csv, one
 * "number,provider,circle,company" per line, and are inserted when the database is created.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private final Context context;

    public DatabaseHelper(Context context) {
        // Version 1 with a null cursor factory; onCreate runs only when this database file does
        // not exist yet.
        super(context, "truecall.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table truecall (number text, provider text, circle text, company text)");
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open("truecall.csv"), "UTF-8"));
            try {
                String line;
                while ((line = reader.readLine()) != null) {
                    // Each line splits into the bind values in column order. String.split drops
                    // trailing empty fields, so "1234,,," gives only one value.
                    db.execSQL("insert into truecall (number, provider, circle, company) values (?, ?, ?, ?)",
                            line.split(","));
                }
            } finally {
                reader.close();
            }
        } catch (IOException e) {
            // Thrown, the table is not created and the next open tries again.
            throw new IllegalStateException("truecall.csv could not be read", e);
        }
    }

    /**
     * With the version fixed at 1, an existing database is never asked to upgrade.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
