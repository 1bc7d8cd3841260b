// Stand-in for ActiveAndroid (not served by any registry): the base class of stored models. Each
// subclass is a row of its @Table; its @Column fields are read and written by reflection.
package com.activeandroid;

import android.content.ContentValues;
import android.database.Cursor;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public abstract class Model {

    /** Row id (the "Id" column); null until the model is saved or loaded. */
    private Long mId;

    /**
     * Inserts the row, or updates it when the model already has an id, and returns the row id. A
     * unique column declared with REPLACE makes the insert replace the row holding the same value.
     */
    public final long save() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                String name = field.getAnnotation(Column.class).name();
                Object value = field.get(this);
                if (value instanceof Boolean) {
                    value = (Boolean) value ? 1 : 0;
                }
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        String table = getClass().getAnnotation(Table.class).name();
        if (mId == null) {
            mId = ActiveAndroid.getDatabase().insertOrThrow(table, null, values);
        } else {
            ActiveAndroid.getDatabase().update(table, values, "Id=?", new String[] {mId.toString()});
        }
        return mId;
    }

    /** Fills the id and the @Column fields from the current row of the cursor. */
    public final void loadFromCursor(Cursor cursor) {
        mId = cursor.getLong(cursor.getColumnIndexOrThrow("Id"));
        try {
            for (Field field : columns(getClass())) {
                int index = cursor.getColumnIndexOrThrow(field.getAnnotation(Column.class).name());
                Class<?> type = field.getType();
                Object value;
                if (cursor.isNull(index)) {
                    value = null;
                } else if (type == String.class) {
                    value = cursor.getString(index);
                } else if (type == boolean.class || type == Boolean.class) {
                    value = cursor.getLong(index) != 0;
                } else if (type == int.class || type == Integer.class) {
                    value = cursor.getInt(index);
                } else if (type == long.class || type == Long.class) {
                    value = cursor.getLong(index);
                } else if (type == double.class || type == Double.class) {
                    value = cursor.getDouble(index);
                } else {
                    value = cursor.getFloat(index);
                }
                // A NULL cell leaves a primitive field at its default.
                if (value != null || !type.isPrimitive()) {
                    field.set(this, value);
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The @Column fields of a model class and its model superclasses, made accessible. */
    static List<Field> columns(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != Model.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(Column.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
