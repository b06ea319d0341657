package com.belrania.lanch.inspect.db.wrapper;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belrania.lanch.inspect.db.DaoHelper;
import com.belrania.lanch.inspect.entity.QuestionType;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Which problem types an issue is of (the join of issues and types).
 */
public class JoinTypeToRecordDaoWrapper {

    public static void saveQuestionTypes(String recordId, List<QuestionType> types) {
        SQLiteDatabase db = DaoHelper.getDatabase();
        db.beginTransaction();
        try {
            db.delete("join_type_record", "record_id = ?", new String[]{recordId});
            for (QuestionType type : types) {
                ContentValues values = new ContentValues();
                values.put("record_id", recordId);
                values.put("type_id", type.getId());
                db.insert("join_type_record", null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public static List<QuestionType> queryQuestionTypes(String recordId) {
        List<QuestionType> types = new ArrayList<>();
        try (Cursor cursor = DaoHelper.getDatabase().rawQuery("SELECT t.data FROM question_type t JOIN join_type_record j ON j.type_id = t.id WHERE j.record_id = ? ORDER BY t.rowid", new String[]{recordId})) {
            while (cursor.moveToNext()) {
                types.add(new Gson().fromJson(cursor.getString(0), QuestionType.class));
            }
        }
        return types;
    }
}
