// Stands in for LitePal (org.litepal): the column annotation of an entity field.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** The column gets a UNIQUE constraint when its table is created. */
    boolean unique() default false;
}
