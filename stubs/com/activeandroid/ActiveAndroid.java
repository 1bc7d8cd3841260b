// Stand-in for ActiveAndroid (not served by any registry): opens the app's SQLite database, creates
// the model tables and wraps transactions.
package com.activeandroid;

import android.content.Context;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class ActiveAndroid {

    private static SQLiteOpenHelper sHelper;

    private ActiveAndroid() {}

    /**
     * Opens the database named by the manifest meta-data AA_DB_NAME (default "Application.db") at
     * version AA_DB_VERSION (default 1), holding a table for each class listed, comma-separated, in
     * AA_MODELS.
     */
    public static synchronized void initialize(Context context) {
        Bundle meta;
        try {
            meta = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // This stub needs AA_MODELS and fails without it, while ActiveAndroid scans the app's
        // classes for models when the entry is absent.
        final String[] models = meta.getString("AA_MODELS").split(",");
        sHelper = new SQLiteOpenHelper(context.getApplicationContext(),
                meta.getString("AA_DB_NAME", "Application.db"), null, meta.getInt("AA_DB_VERSION", 1)) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                createTables(db, models);
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                // On a version change this stub only adds missing tables, while ActiveAndroid runs
                // the SQL migration scripts found in the app's assets.
                createTables(db, models);
            }
        };
    }

    /** Creates the table of each model class that does not have one yet. */
    private static void createTables(SQLiteDatabase db, String[] models) {
        for (String model : models) {
            Class<?> type;
            try {
                type = Class.forName(model.trim());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(type.getAnnotation(Table.class).name())
                    .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field field : Model.columns(type)) {
                Column column = field.getAnnotation(Column.class);
                Class<?> fieldType = field.getType();
                sql.append(", ").append(column.name()).append(fieldType == String.class ? " TEXT"
                        : fieldType == double.class || fieldType == float.class
                        || fieldType == Double.class || fieldType == Float.class ? " REAL" : " INTEGER");
                if (column.unique()) {
                    sql.append(" UNIQUE ON CONFLICT ").append(column.onUniqueConflict().name());
                }
            }
            db.execSQL(sql.append(')').toString());
        }
    }

    public static synchronized SQLiteDatabase getDatabase() {
        return sHelper.getWritableDatabase();
    }

    public static synchronized void dispose() {
        sHelper.close();
        sHelper = null;
    }

    public static void beginTransaction() {
        getDatabase().beginTransaction();
    }

    public static void setTransactionSuccessful() {
        getDatabase().setTransactionSuccessful();
    }

    public static void endTransaction() {
        getDatabase().endTransaction();
    }
}
