// Stands in for LitePal (org.litepal): maps entity classes to tables of one SQLite database.
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.annotation.Column;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * One table per entity class, named after its simple name, with an integer primary key "id" and a
 * column per field of a supported type. A field holding another entity is a many-to-one link kept
 * in a column "<lowercase class name>_id"; a List of entities is the one-to-many side of such a
 * link, kept in the listed entities' table.
 */
public final class Store {

    /**
     * The file name is fixed in this stub, unlike LitePal, which takes the database name from the
     * dbname entry in litepal.xml.
     */
    private static final String DB_NAME = "litepal.db";

    private static SQLiteDatabase database;
    private static final Set<Class<?>> created = new HashSet<>();

    private Store() {
    }

    public static synchronized void open(Context context) {
        String path = context.getDatabasePath(DB_NAME).getPath();
        if (database != null && database.isOpen() && path.equals(database.getPath())) {
            return;
        }
        if (database != null) {
            database.close();
        }
        created.clear();
        database = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /** The open database, with the table of modelClass created if it was not yet. */
    private static synchronized SQLiteDatabase db(Class<?> modelClass) {
        if (database == null) {
            throw new IllegalStateException("LitePal.initialize(Context) was not called");
        }
        createTable(modelClass);
        return database;
    }

    private static void createTable(Class<?> c) {
        if (!created.add(c)) {
            return;
        }
        // An existing table is never altered here except for the link columns added below. A field
        // added to a class later therefore gets no column, and saving a value for it makes the
        // insert or update fail, so save returns false. LitePal instead adds such columns when the
        // version in litepal.xml is raised.
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(c))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field f : fields(c)) {
            String type = columnType(f.getType());
            if (type != null) {
                sql.append(", ").append(f.getName()).append(' ').append(type);
                Column column = f.getAnnotation(Column.class);
                if (column != null && column.unique()) {
                    sql.append(" UNIQUE");
                }
            } else if (isEntity(f.getType())) {
                sql.append(", ").append(linkColumn(f.getType())).append(" INTEGER");
            }
        }
        database.execSQL(sql.append(')').toString());
        // The listed side may not name this class back, so make sure it has the link column.
        for (Field f : fields(c)) {
            Class<?> many = listedEntity(f);
            if (many != null) {
                createTable(many);
                try (Cursor cursor = database.rawQuery("SELECT * FROM " + table(many) + " LIMIT 0", null)) {
                    if (cursor.getColumnIndex(linkColumn(c)) >= 0) {
                        continue;
                    }
                }
                database.execSQL("ALTER TABLE " + table(many) + " ADD COLUMN " + linkColumn(c) + " INTEGER");
            }
        }
    }

    static boolean save(LitePalSupport obj) {
        Class<?> c = obj.getClass();
        SQLiteDatabase db = db(c);
        db.beginTransaction();
        try {
            ContentValues values = values(obj);
            if (obj.id <= 0 || db.update(table(c), values, "id = ?", new String[]{String.valueOf(obj.id)}) == 0) {
                obj.id = db.insertOrThrow(table(c), "id", values);
            }
            linkListed(db, obj);
            db.setTransactionSuccessful();
            return true;
        } catch (SQLException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    static boolean saveOrUpdate(LitePalSupport obj, String[] conditions) {
        if (conditions == null || conditions.length == 0) {
            return save(obj);
        }
        Class<?> c = obj.getClass();
        SQLiteDatabase db = db(c);
        db.beginTransaction();
        try {
            long first = 0;
            try (Cursor cursor = db.rawQuery("SELECT id FROM " + table(c) + " WHERE " + conditions[0]
                    + " ORDER BY id LIMIT 1", whereArgs(conditions))) {
                if (cursor.moveToFirst()) {
                    first = cursor.getLong(0);
                }
            }
            boolean saved;
            if (first == 0) {
                saved = save(obj);
            } else {
                db.update(table(c), values(obj), conditions[0], whereArgs(conditions));
                obj.id = first;
                linkListed(db, obj);
                saved = true;
            }
            db.setTransactionSuccessful();
            return saved;
        } catch (SQLException e) {
            return false;
        } finally {
            db.endTransaction();
        }
    }

    public static <T> List<T> find(Class<T> c, String[] conditions, String order, Integer limit,
                                   Integer offset, boolean eager) {
        SQLiteDatabase db = db(c);
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table(c));
        if (conditions != null && conditions.length > 0) {
            sql.append(" WHERE ").append(conditions[0]);
        }
        sql.append(" ORDER BY ").append(order != null ? order : "id");
        if (limit != null || offset != null) {
            sql.append(" LIMIT ").append(limit != null ? limit : -1);
        }
        if (offset != null) {
            sql.append(" OFFSET ").append(offset);
        }
        List<T> list = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql.toString(), whereArgs(conditions))) {
            while (cursor.moveToNext()) {
                list.add(read(cursor, c, eager));
            }
        }
        return list;
    }

    public static int count(Class<?> c, String[] conditions) {
        SQLiteDatabase db = db(c);
        String sql = "SELECT COUNT(*) FROM " + table(c);
        if (conditions != null && conditions.length > 0) {
            sql += " WHERE " + conditions[0];
        }
        return (int) DatabaseUtils.longForQuery(db, sql, whereArgs(conditions));
    }

    public static int updateAll(Class<?> c, ContentValues values, String[] conditions) {
        return db(c).update(table(c), values, clause(conditions), whereArgs(conditions));
    }

    public static int deleteAll(Class<?> c, String[] conditions) {
        // "1" rather than null, so that deleting every row still reports how many went.
        String clause = clause(conditions);
        return db(c).delete(table(c), clause != null ? clause : "1", whereArgs(conditions));
    }

    /** Points the link column of every saved object in obj's entity lists at obj. */
    private static void linkListed(SQLiteDatabase db, LitePalSupport obj) {
        for (Field f : fields(obj.getClass())) {
            Class<?> many = listedEntity(f);
            List<?> list = many != null ? (List<?>) get(f, obj) : null;
            if (list == null) {
                continue;
            }
            ContentValues link = new ContentValues();
            link.put(linkColumn(obj.getClass()), obj.id);
            for (Object o : list) {
                if (o != null && ((LitePalSupport) o).id > 0) {
                    db.update(table(many), link, "id = ?", new String[]{String.valueOf(((LitePalSupport) o).id)});
                }
            }
        }
    }

    private static ContentValues values(LitePalSupport obj) {
        ContentValues values = new ContentValues();
        for (Field f : fields(obj.getClass())) {
            Object v = get(f, obj);
            if (columnType(f.getType()) != null) {
                if (v == null) {
                    values.putNull(f.getName());
                } else if (v instanceof String) {
                    values.put(f.getName(), (String) v);
                } else if (v instanceof Boolean) {
                    values.put(f.getName(), (Boolean) v);
                } else if (v instanceof Float || v instanceof Double) {
                    values.put(f.getName(), ((Number) v).doubleValue());
                } else {
                    values.put(f.getName(), ((Number) v).longValue());
                }
            } else if (v != null && isEntity(f.getType()) && ((LitePalSupport) v).id > 0) {
                values.put(linkColumn(f.getType()), ((LitePalSupport) v).id);
            }
        }
        return values;
    }

    private static <T> T read(Cursor cursor, Class<T> c, boolean eager) {
        T obj;
        try {
            java.lang.reflect.Constructor<T> constructor = c.getDeclaredConstructor();
            constructor.setAccessible(true);
            obj = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + c.getName(), e);
        }
        long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
        ((LitePalSupport) obj).id = id;
        for (Field f : fields(c)) {
            Class<?> t = f.getType();
            if (columnType(t) != null) {
                int i = cursor.getColumnIndex(f.getName());
                if (i < 0) {
                    continue;
                }
                if (!cursor.isNull(i)) {
                    set(f, obj, value(cursor, i, t));
                } else if (!t.isPrimitive()) {
                    set(f, obj, null);
                }
            } else if (eager && isEntity(t)) {
                int i = cursor.getColumnIndex(linkColumn(t));
                if (i >= 0 && !cursor.isNull(i)) {
                    List<?> one = find(t, new String[]{"id = ?", cursor.getString(i)}, null, null, null, false);
                    set(f, obj, one.isEmpty() ? null : one.get(0));
                }
            } else if (eager && listedEntity(f) != null) {
                set(f, obj, find(listedEntity(f), new String[]{linkColumn(c) + " = ?", String.valueOf(id)},
                        null, null, null, false));
            }
        }
        return obj;
    }

    private static Object value(Cursor cursor, int i, Class<?> t) {
        if (t == String.class) {
            return cursor.getString(i);
        } else if (t == int.class || t == Integer.class) {
            return cursor.getInt(i);
        } else if (t == long.class || t == Long.class) {
            return cursor.getLong(i);
        } else if (t == short.class || t == Short.class) {
            return cursor.getShort(i);
        } else if (t == boolean.class || t == Boolean.class) {
            return cursor.getInt(i) != 0;
        } else if (t == float.class || t == Float.class) {
            return cursor.getFloat(i);
        }
        return cursor.getDouble(i);
    }

    /** SQL type of a field type stored as a plain column, or null when it is not one. */
    private static String columnType(Class<?> t) {
        if (t == String.class) {
            return "TEXT";
        } else if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        } else if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        // Any other field type, such as java.util.Date, byte[] or char, gets no column in this
        // stub and is neither saved nor read. LitePal stores those types as columns too.
        return null;
    }

    private static boolean isEntity(Class<?> t) {
        return LitePalSupport.class.isAssignableFrom(t);
    }

    /** The entity class X of a List<X> field, or null for any other field. */
    private static Class<?> listedEntity(Field f) {
        if (f.getType() != List.class || !(f.getGenericType() instanceof ParameterizedType)) {
            return null;
        }
        Type arg = ((ParameterizedType) f.getGenericType()).getActualTypeArguments()[0];
        return arg instanceof Class && isEntity((Class<?>) arg) ? (Class<?>) arg : null;
    }

    private static String linkColumn(Class<?> one) {
        return one.getSimpleName().toLowerCase(Locale.ROOT) + "_id";
    }

    private static String table(Class<?> c) {
        return "\"" + c.getSimpleName() + "\"";
    }

    /** Instance fields from the class up to, not including, LitePalSupport. */
    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Class<?> k = c; k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                int m = f.getModifiers();
                if (!Modifier.isStatic(m) && !Modifier.isTransient(m) && !f.isSynthetic()) {
                    f.setAccessible(true);
                    list.add(f);
                }
            }
        }
        return list;
    }

    private static String clause(String[] conditions) {
        return conditions != null && conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    private static Object get(Field f, Object obj) {
        try {
            return f.get(obj);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void set(Field f, Object obj, Object value) {
        try {
            f.set(obj, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
