// Stands in for AndroidX Room runtime (Google's repository only): RoomDatabase. Does the work its
// callers need over a platform SQLiteDatabase: transactions and compiled statements.
package androidx.room;

import android.database.sqlite.SQLiteDatabase;

import androidx.sqlite.db.SupportSQLiteStatement;

/** A database: [beginTransaction] / [setTransactionSuccessful] / [endTransaction] and compiled statements. */
public class RoomDatabase {
    private final SQLiteDatabase database;

    public RoomDatabase(SQLiteDatabase database) {
        this.database = database;
    }

    /** The platform database underneath. */
    public SQLiteDatabase getDatabase() {
        return database;
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    /** Ends the transaction: committed when marked successful, else rolled back. */
    public void endTransaction() {
        database.endTransaction();
    }

    /** Compiles [sql] into a statement. */
    public SupportSQLiteStatement compileStatement(String sql) {
        return new SupportSQLiteStatement(database.compileStatement(sql));
    }
}
