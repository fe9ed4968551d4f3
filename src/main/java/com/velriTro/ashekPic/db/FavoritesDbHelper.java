/*
 * SQLite store of favorite images, with one table holding an image id and a name per row. open()
 * creates the writable handle that every query method uses, so open() must be called before any of
 * them. An upgrade drops the table and recreates it, which discards the stored favorites.
 */
package com.velriTro.ashekPic.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class FavoritesDbHelper extends SQLiteOpenHelper {

    SQLiteDatabase db;

    public FavoritesDbHelper(Context context) {
        super(context, "FavDb", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is an INTEGER PRIMARY KEY and is assigned automatically; img_id has no unique
        // constraint, so inserting the same image twice stores two rows.
        String query = "create table favTable (id integer PRIMARY KEY,img_id integer,img_name TEXT) ";

        db.execSQL(query);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        String query = "drop table favTable ";
        db.execSQL(query);
        onCreate(db);
    }

    public void open() {
        db = this.getWritableDatabase();
    }

    public void insertFavorite(int id, String img_name) {

        String query = "insert into favTable (img_id,img_name) values(?,?)";
        db.execSQL(query, new Object[]{id, img_name});
    }

    public void removeFavorite(int id) {

        // Deletes every row with that img_id, duplicates included.
        String query = "delete from favTable where img_id =" + id;
        db.execSQL(query);
    }

    public void clearFavorites() {

        String query = "delete from favTable ";
        db.execSQL(query);
    }

    public boolean isFavorite (int id) {

        String query = "select * from favTable where img_id=" + id;

        Cursor c = db.rawQuery(query, null);

        boolean check = false;
        // Returns true if at least one row matches.
        while (c.moveToNext()) {

            check = true;
        }
        c.close();
        return check;
    }

}
