// Stands in for AndroidX SQLite (Google's repository only): SupportSQLiteStatement, as a class over
// a platform SQLiteStatement (the library's is an interface). Only the members the app calls.
package androidx.sqlite.db;

import android.database.sqlite.SQLiteStatement;

/** A compiled SQL statement. */
public class SupportSQLiteStatement {
    private final SQLiteStatement statement;

    public SupportSQLiteStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void clearBindings() {
        statement.clearBindings();
    }

    /** Runs an INSERT; the new row id. */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /** Runs an UPDATE or DELETE; the rows changed. */
    public int executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }
}
