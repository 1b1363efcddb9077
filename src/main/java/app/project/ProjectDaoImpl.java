/*
 * Stores and reads Project rows in project_table through Room's runtime classes. The constructor
 * builds the insert, delete and update statement adapters once. upsert and delete run them inside
 * a transaction through CoroutinesRoom.execute, which suspends the caller while the work runs.
 * upsert decides between insert and update by calling the blocking findByName inside that same
 * transaction. getAllProjects returns LiveData whose name-sorted query reruns whenever the
 * invalidation tracker reports a change to project_table, so writes made here show up in it.
 */
package app.project;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class ProjectDaoImpl implements ProjectDao {
    /**
     * Every statement, query and transaction below goes through this database.
     */
    public final RoomDatabase database;
    /**
     * Used only for projects whose name findByName did not find.
     */
    public final EntityInsertionAdapter insertAdapter;
    public final EntityDeletionOrUpdateAdapter deleteAdapter;
    /**
     * Used only when upsert found a stored row with the same name.
     */
    public final EntityDeletionOrUpdateAdapter updateAdapter;

    public ProjectDaoImpl(RoomDatabase database) {
        super();

        this.database = database;
        this.insertAdapter = new EntityInsertionAdapter(database) {
            @Override
            public String createQuery() {
                // nullif turns id 0 into NULL so the database assigns the key for a new project.
                // OR IGNORE makes a row whose key already exists be skipped without an error.
                return "INSERT OR IGNORE INTO `project_table` (`id`,`name`,`date`,`location`) VALUES (nullif(?, 0),?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                Project entity = (Project) obj;
                // Placeholders are 1-based and follow the column list: id, name, date, location.
                // Null strings are bound as SQL NULL.
                statement.bindLong(1, (long) entity.id);
                if (entity.name == null) statement.bindNull(2);
                else statement.bindString(2, entity.name);

                if (entity.date == null) statement.bindNull(3);
                else statement.bindString(3, entity.date);

                if (entity.location == null) statement.bindNull(4);
                else statement.bindString(4, entity.location);
            }
        };
        this.deleteAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // Only the id is matched, so a Project with the right id and stale other fields
                // still deletes the row.
                return "DELETE FROM `project_table` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                // An id with no matching row deletes nothing and raises no error.
                statement.bindLong(1, (long) ((Project) obj).id);
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter(database) {
            @Override
            public String createQuery() {
                // The id is both set and matched, so it never changes. OR ABORT makes a constraint
                // conflict throw and undo this statement.
                return "UPDATE OR ABORT `project_table` SET `id` = ?,`name` = ?,`date` = ?,`location` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement statement, Object obj) {
                Project entity = (Project) obj;
                statement.bindLong(1, (long)entity.id);
                if (entity.name == null) statement.bindNull(2);
                else statement.bindString(2, entity.name);

                if (entity.date == null) statement.bindNull(3);
                else statement.bindString(3, entity.date);

                if (entity.location == null) statement.bindNull(4);
                else statement.bindString(4, entity.location);

                // Position 5 is the WHERE id, bound to the same value as position 1.
                statement.bindLong(5, (long) entity.id);
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM project_table";
            }
        };
    }

    @Override
    public Object upsert(final Project newProject, Continuation<? super Unit> $completion) {
        // The true argument makes the callable run as a transaction on Room's executor. The caller
        // suspends until it returns.
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                // Throws when reached on the main thread, unless the database allows main-thread
                // queries.
                ProjectDaoImpl.this.database.assertNotMainThread();
                // The lookup and the write share one transaction, so upserts of one name run
                // one after the other.
                ProjectDaoImpl.this.database.beginTransaction();
                try {
                    // Matches by name, not id: an existing name leads to an update, anything else
                    // to an insert.
                    Project existingProject = ProjectDaoImpl.this.findByName(newProject.name);
                    // The update matches rows by id, so the stored row's id is taken for it.
                    final Project project = existingProject == null ? newProject
                            : new Project(existingProject.id, newProject.name, newProject.date, newProject.location);
                    if (existingProject == null) {
                        // Because of OR IGNORE, a non-zero id already held by a row with another
                        // name leaves the table unchanged.
                        ProjectDaoImpl.this.insertAdapter.insert(project);
                    } else {
                        // A non-empty location overwrites the stored one; an empty one writes the
                        // stored location back rather than blanking it. location must be non-null
                        // here.
                        if (project.location.length() == 0) {
                            // project is the fresh copy built above, so the caller's newProject
                            // keeps its empty location. A stored null location is copied as null
                            // and bound as NULL.
                            project.location = existingProject.location;
                        }
                        ProjectDaoImpl.this.updateAdapter.handle(project);
                    }
                    // Marks the transaction to commit. An exception before this line skips it, so
                    // endTransaction rolls the work back.
                    ProjectDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    // Runs on success and on exception, pairing every beginTransaction with an
                    // end.
                    ProjectDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public Object delete(final Project project, Continuation<? super Unit> $completion) {
        return CoroutinesRoom.execute(this.database, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                ProjectDaoImpl.this.database.assertNotMainThread();
                // The row is removed only if setTransactionSuccessful is reached. A project with
                // no matching id still completes normally.
                ProjectDaoImpl.this.database.beginTransaction();
                try {
                    ProjectDaoImpl.this.deleteAdapter.handle(project);
                    ProjectDaoImpl.this.database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    ProjectDaoImpl.this.database.endTransaction();
                }
            }
        }, $completion);
    }

    @Override
    public LiveData<List<Project>> getAllProjects() {
        // Acquired once per LiveData and reused by every recomputation, so it is released in
        // finalize rather than after each query.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM project_table ORDER BY name ASC", 0);

        Callable<List<Project>> computeFunction = new Callable<List<Project>>() {
            @Override
            public List<Project> call() {
                // Runs on the thread the LiveData uses for recomputation, not the caller's. The
                // false argument means the cursor is not copied into memory first.
                Cursor _cursor = DBUtil.query(ProjectDaoImpl.this.database, _statement, false, null);
                ArrayList<Project> projects;
                try {
                    // Columns are looked up by name on each run, so their order in the table does
                    // not matter. A missing column throws IllegalArgumentException.
                    int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
                    int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
                    // Sized from the row count so the list does not grow while filling.
                    ArrayList<Project> _result = new ArrayList<>(_cursor.getCount());

                    while (_cursor.moveToNext()) {
                        int id = _cursor.getInt(_cursorIndexOfId);
                        String name = null;
                        if (!_cursor.isNull(_cursorIndexOfName)) {
                            name = _cursor.getString(_cursorIndexOfName);
                        }

                        String date = null;
                        if (!_cursor.isNull(_cursorIndexOfDate)) {
                            date = _cursor.getString(_cursorIndexOfDate);
                        }

                        String location = null;
                        if (!_cursor.isNull(_cursorIndexOfLocation)) {
                            location = _cursor.getString(_cursorIndexOfLocation);
                        }

                        // The constructor parses location. "12.5, 7.25" gives latitude 12.5 and
                        // longitude 7.25, while "" or null leaves both null. Two parts that are
                        // not numbers make Double.valueOf throw here.
                        _result.add(new Project(id, name, date, location));
                    }

                    projects = _result;
                } finally {
                    // Closed even when reading throws. The statement stays bound for the next run.
                    _cursor.close();
                }

                return projects;
            }

            @Override
            public void finalize() {
                // Returns the statement to Room's pool only once the callable is
                // garbage-collected, since the LiveData may rerun it until then.
                _statement.release();
            }
        };

        // Recomputed each time the invalidation tracker reports a change to project_table; an
        // unknown table fails here at setup rather than at the first query.
        return this.database.getInvalidationTracker().createLiveData(new String[]{"project_table"}, false, computeFunction);
    }

    /**
     * A blocking lookup on the caller's thread. upsert calls it inside its transaction, so the
     * check and the write see the same rows. When several rows share a name, moveToFirst takes
     * whichever SQLite returns first, as the query has no ORDER BY.
     */
    public Project findByName(final String name) {
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM project_table WHERE name = ?", 1);
        // A null name binds NULL, and name = NULL matches no row in SQL, so upsert always inserts
        // a nameless project.
        if (name == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, name);
        }

        this.database.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.database, _statement, false, null);

        Project result;
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
            int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
            int _cursorIndexOfLocation = CursorUtil.getColumnIndexOrThrow(_cursor, "location");
            Project project;
            if (_cursor.moveToFirst()) {
                int id = _cursor.getInt(_cursorIndexOfId);
                String fName = null;
                if (!_cursor.isNull(_cursorIndexOfName)) {
                    fName = _cursor.getString(_cursorIndexOfName);
                }

                String date = null;
                if (!_cursor.isNull(_cursorIndexOfDate)) {
                    date = _cursor.getString(_cursorIndexOfDate);
                }

                String location = null;
                if (!_cursor.isNull(_cursorIndexOfLocation)) {
                    location = _cursor.getString(_cursorIndexOfLocation);
                }

                project = new Project(id, fName, date, location);
            } else {
                // No row with that name gives null, which upsert treats as an insert.
                project = null;
            }

            result = project;
        } finally {
            _cursor.close();
            // Released right away because this statement serves a single query, unlike the one
            // held by getAllProjects.
            _statement.release();
        }

        return result;
    }

    /**
     * Empty because every column maps to an int or a String, which need no type converter.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }
}
