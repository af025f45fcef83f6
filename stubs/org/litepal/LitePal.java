// Stands in for LitePal (org.litepal): the static entry points.
package org.litepal;

import android.content.ContentValues;
import android.content.Context;

import org.litepal.crud.Store;

public class LitePal {

    /** Opens the database file "litepal.db" of the given context. */
    public static void initialize(Context context) {
        Store.open(context);
    }

    /** Starts a query; conditions are a where clause followed by the values of its ? marks. */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(conditions);
    }

    /** Returns the number of rows updated. */
    public static int updateAll(Class<?> modelClass, ContentValues values, String... conditions) {
        return Store.updateAll(modelClass, values, conditions);
    }

    /** Returns the number of rows deleted; no conditions deletes every row. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return Store.deleteAll(modelClass, conditions);
    }
}
