/*
 * Stores scores in the SQLite database bounkquizz, version 1, with one table, score, holding an
 * autoincrement sid and a TEXT notescore. insererScoreLong appends one row per call and
 * getTotalScoresLong sums every row.
 */
package com.branolix.afriquemillionnairequizz;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuizHelper extends SQLiteOpenHelper {

        public static final String SCORE_NOTE = "notescore";
        public static final String KEY_ID_SCORE = "sid";

        private SQLiteDatabase db;

        public QuizHelper(Context context) {
            super(context, "bounkquizz", null, 1);
        }

    @Override
    public void onCreate(SQLiteDatabase db) {

        this.db = db;
        final String CREATE_TABLE_SCORE =
                "CREATE TABLE IF NOT EXISTS score ( " +
                        "sid INTEGER PRIMARY KEY AUTOINCREMENT, "+
                        "notescore TEXT )";

        db.execSQL(CREATE_TABLE_SCORE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // An upgrade drops the table and all stored scores, then rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS score");
        onCreate(db);
    }

        public long getTotalScoresLong(){
        SQLiteDatabase db = this.getWritableDatabase();
        long total = 0;
        // SUM converts the numeric text in notescore, so rows holding 250 and 500 give 750; on an
        // empty table SUM yields NULL.
        Cursor cursor = db.rawQuery("SELECT SUM(notescore) FROM score", null);
        cursor.moveToFirst();
        total = cursor.getLong(0);
        cursor.close();
        return total;
    }

    public void insererScoreLong (long score){
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues();
        // The long is stored in a TEXT column, so the affinity keeps it as text, for example 250
        // becomes '250'.
        cv.put(SCORE_NOTE, score);
        db.insert("score", null, cv);
    }
}
