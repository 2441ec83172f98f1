// Stands in for AndroidX Room runtime (Google's repository only): SharedSQLiteStatement. Does the
// work its callers need: one compiled statement reused while nobody else holds it.
package androidx.room;

import androidx.sqlite.db.SupportSQLiteStatement;

/** A statement of [database] compiled once from [createQuery] and lent out by [acquire] / [release]. */
public abstract class SharedSQLiteStatement {
    private final RoomDatabase database;
    private SupportSQLiteStatement statement;
    private boolean lent;

    public SharedSQLiteStatement(RoomDatabase database) {
        this.database = database;
    }

    /** The SQL of the statement. */
    protected abstract String createQuery();

    /** The shared statement, or a new one while the shared one is lent out. */
    public synchronized SupportSQLiteStatement acquire() {
        if (lent) return database.compileStatement(createQuery());
        if (statement == null) statement = database.compileStatement(createQuery());
        lent = true;
        return statement;
    }

    /** Gives [released] back; its bindings are cleared. */
    public synchronized void release(SupportSQLiteStatement released) {
        released.clearBindings();
        if (released == statement) lent = false;
    }
}
