// Stand-in for ActiveAndroid (not served by any registry): the FROM part of a Select or Delete,
// with its where clauses (joined with AND, values bound as parameters) and order, run on SQLite.
package com.activeandroid.query;

import android.database.Cursor;
import android.text.TextUtils;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Table;

import java.util.ArrayList;
import java.util.List;

public final class From {

    private final Class<? extends Model> mType;
    private final String mStatement;
    private final List<String> mWhere = new ArrayList<>();
    private final List<Object> mArgs = new ArrayList<>();
    private String mOrderBy;

    From(Class<? extends Model> type, String statement) {
        mType = type;
        mStatement = statement;
    }

    public From where(String clause, Object... args) {
        mWhere.add("(" + clause + ")");
        for (Object arg : args) {
            mArgs.add(arg);
        }
        return this;
    }

    public From orderBy(String orderBy) {
        mOrderBy = orderBy;
        return this;
    }

    public String toSql() {
        StringBuilder sql = new StringBuilder(mStatement).append(" FROM ")
                .append(mType.getAnnotation(Table.class).name());
        if (!mWhere.isEmpty()) {
            sql.append(" WHERE ").append(TextUtils.join(" AND ", mWhere));
        }
        if (mOrderBy != null) {
            sql.append(" ORDER BY ").append(mOrderBy);
        }
        return sql.toString();
    }

    /** Runs the query and returns the rows as new model instances; a Delete returns null. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        if (mStatement.equals("DELETE")) {
            ActiveAndroid.getDatabase().execSQL(toSql(), mArgs.toArray());
            return null;
        }
        String[] args = new String[mArgs.size()];
        for (int i = 0; i < args.length; i++) {
            args[i] = String.valueOf(mArgs.get(i));
        }
        List<T> rows = new ArrayList<>();
        Cursor cursor = ActiveAndroid.getDatabase().rawQuery(toSql(), args);
        try {
            while (cursor.moveToNext()) {
                T row = (T) mType.getDeclaredConstructor().newInstance();
                row.loadFromCursor(cursor);
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        } finally {
            cursor.close();
        }
        return rows;
    }

    /** The first row of the query, or null when none matches. */
    public <T extends Model> T executeSingle() {
        List<T> rows = execute();
        return rows.isEmpty() ? null : rows.get(0);
    }
}
