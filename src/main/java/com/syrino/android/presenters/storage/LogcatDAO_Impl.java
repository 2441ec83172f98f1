/*
 * Keeps bug-report log lines in a SQLite table through Room. The constructor makes sure the table
 * exists and prepares two reusable statements. insert and deleteAll each borrow their statement,
 * run it inside a transaction and always hand it back. getAll reads the messages with a plain
 * query ordered by id, so lines return in the order they were added.
 */
package com.syrino.android.presenters.storage;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.syrino.android.data.models.LogcatEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * {@link LogcatDAO} over the table "logcat" of database {@link #a}: {@link #b} inserts a line,
 * {@link #c} deletes them all (each in its own transaction).
 */
public final class LogcatDAO_Impl implements LogcatDAO {
    public final RoomDatabase a;
    public final SharedSQLiteStatement b;
    public final SharedSQLiteStatement c;

    public LogcatDAO_Impl(RoomDatabase database) {
        this.a = database;
        // Creating the table here means getAll's query finds it even before the first insert.
        database.getDatabase().execSQL(
                "CREATE TABLE IF NOT EXISTS logcat (id INTEGER PRIMARY KEY AUTOINCREMENT, message TEXT NOT NULL)");
        this.b = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "INSERT INTO logcat (message) VALUES (?)";
            }
        };
        this.c = new SharedSQLiteStatement(database) {
            @Override
            protected String createQuery() {
                return "DELETE FROM logcat";
            }
        };
    }

    @Override
    public void insert(LogcatEntry entry) {
        // The outer finally releases the statement even if binding or the insert throws.
        SupportSQLiteStatement statement = b.acquire();
        try {
            statement.bindString(1, entry.getMessage());
            a.beginTransaction();
            try {
                statement.executeInsert();
                // Without this call, endTransaction rolls the insert back.
                a.setTransactionSuccessful();
            } finally {
                a.endTransaction();
            }
        } finally {
            b.release(statement);
        }
    }

    @Override
    public List<LogcatEntry> getAll() {
        List<LogcatEntry> entries = new ArrayList<>();
        // The AUTOINCREMENT id only grows, so ordering by it gives insertion order. An empty table
        // yields an empty list, and the cursor is closed either way.
        try (Cursor cursor = a.getDatabase().rawQuery("SELECT message FROM logcat ORDER BY id", null)) {
            while (cursor.moveToNext()) {
                entries.add(new LogcatEntry(cursor.getString(0)));
            }
        }
        return entries;
    }

    @Override
    public void deleteAll() {
        SupportSQLiteStatement statement = c.acquire();
        try {
            a.beginTransaction();
            try {
                statement.executeUpdateDelete();
                // Without this call, endTransaction rolls the delete back.
                a.setTransactionSuccessful();
            } finally {
                a.endTransaction();
            }
        } finally {
            c.release(statement);
        }
    }
}
