package com.belrania.lanch.inspect.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belrania.lanch.inspect.InitProvider;
import com.belrania.lanch.inspect.entity.InspectRecord;
import com.belrania.lanch.inspect.entity.QuestionType;
import com.belrania.lanch.inspect.entity.RecorderFile;

/**
 * The patrol database (Android's SQLite): patrols, issues, their photos, recordings and videos,
 * the problem types and which issue is of which type.
 */
public class DaoHelper {
    private static SQLiteOpenHelper helper;
    private static EntityDao<InspectRecord> inspectRecordDao;
    private static RecorderLocationDao recorderLocationDao;
    private static EntityDao<RecorderFile> photoDao;
    private static EntityDao<RecorderFile> audioDao;
    private static EntityDao<RecorderFile> videoDao;
    private static EntityDao<QuestionType> questionTypeDao;

    private static synchronized SQLiteOpenHelper helper() {
        if (helper == null) {
            helper = new SQLiteOpenHelper(InitProvider.getApplicationContext(), "inspect.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                    for (String table : new String[]{"inspect_record", "recorder_location", "recorder_photo", "recorder_audio", "recorder_video", "question_type"}) {
                        db.execSQL(EntityDao.createTable(table));
                    }
                    db.execSQL("CREATE TABLE join_type_record (record_id TEXT, type_id TEXT)");
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
            inspectRecordDao = new EntityDao<>(helper, "inspect_record", InspectRecord.class, (record, values) -> {
                values.put("id", record.getId());
                values.put("owner", record.getHzId());
                values.put("state", record.getState());
            });
            recorderLocationDao = new RecorderLocationDao(helper);
            photoDao = fileDao("recorder_photo");
            audioDao = fileDao("recorder_audio");
            videoDao = fileDao("recorder_video");
            questionTypeDao = new EntityDao<>(helper, "question_type", QuestionType.class, (type, values) -> values.put("id", type.getId()));
        }
        return helper;
    }

    private static EntityDao<RecorderFile> fileDao(String table) {
        return new EntityDao<>(helper, table, RecorderFile.class, (file, values) -> {
            values.put("id", file.getId());
            values.put("owner", file.getRecorderId());
        });
    }

    public static SQLiteDatabase getDatabase() {
        return helper().getWritableDatabase();
    }

    public static EntityDao<InspectRecord> getInspectRecordDao() {
        helper();
        return inspectRecordDao;
    }

    public static RecorderLocationDao getRecorderLocationDao() {
        helper();
        return recorderLocationDao;
    }

    public static EntityDao<RecorderFile> getRecorderPhotoDao() {
        helper();
        return photoDao;
    }

    public static EntityDao<RecorderFile> getRecorderAudioDao() {
        helper();
        return audioDao;
    }

    public static EntityDao<RecorderFile> getRecorderVideoDao() {
        helper();
        return videoDao;
    }

    public static EntityDao<QuestionType> getQuestionTypeDao() {
        helper();
        return questionTypeDao;
    }
}
