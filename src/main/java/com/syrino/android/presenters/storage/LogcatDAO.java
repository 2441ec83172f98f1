package com.syrino.android.presenters.storage;

import com.syrino.android.data.models.LogcatEntry;

import java.util.List;

/** The stored log lines the bug reporter attaches: added one by one, read in order, cleared at once. */
public interface LogcatDAO {
    void insert(LogcatEntry entry);

    List<LogcatEntry> getAll();

    void deleteAll();
}
