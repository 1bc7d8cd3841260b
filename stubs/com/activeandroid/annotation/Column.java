// Stand-in for ActiveAndroid (not served by any registry): the @Column annotation marking a model
// field stored in a table column.
package com.activeandroid.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface Column {

    /**
     * SQLite conflict resolution for a unique column, written into the column's UNIQUE ON CONFLICT
     * clause. ABORT is SQLite's own default.
     */
    enum ConflictAction {
        ABORT, REPLACE
    }

    String name();

    boolean unique() default false;

    ConflictAction onUniqueConflict() default ConflictAction.ABORT;
}
