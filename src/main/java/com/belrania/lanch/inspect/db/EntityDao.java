package com.belrania.lanch.inspect.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * One table of the patrol database: each row holds an entity as JSON under its id, with the
 * columns it is looked up by (owner, latitude, longitude, state) beside it.
 */
public class EntityDao<T> {
    /** Fills the id and the lookup columns of an entity's row. */
    public interface Keys<T> {
        void put(T entity, ContentValues values);
    }

    private static final Gson GSON = new Gson();
    private final SQLiteOpenHelper helper;
    private final String table;
    private final Class<T> type;
    private final Keys<T> keys;

    EntityDao(SQLiteOpenHelper helper, String table, Class<T> type, Keys<T> keys) {
        this.helper = helper;
        this.table = table;
        this.type = type;
        this.keys = keys;
    }

    static String createTable(String table) {
        return "CREATE TABLE " + table + " (id TEXT PRIMARY KEY, owner TEXT, latitude REAL, longitude REAL, state INTEGER, data TEXT)";
    }

    public void insertOrReplace(T entity) {
        ContentValues values = new ContentValues();
        keys.put(entity, values);
        values.put("data", GSON.toJson(entity));
        helper.getWritableDatabase().insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void insertOrReplaceInTx(Iterable<T> entities) {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insertOrReplace(entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /** The rows are read afresh on every query: no entity is cached, so none is to be let go. */
    public void detachAll() {
    }

    public T load(String id) {
        List<T> list = query("id = ?", id);
        return list.isEmpty() ? null : list.get(0);
    }

    public List<T> query(String selection, String... args) {
        List<T> list = new ArrayList<>();
        try (Cursor cursor = helper.getReadableDatabase().query(table, new String[]{"data"}, selection, args, null, null, "rowid")) {
            while (cursor.moveToNext()) {
                list.add(GSON.fromJson(cursor.getString(0), type));
            }
        }
        return list;
    }
}
