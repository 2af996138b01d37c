/*
 * Replacement for LitePal's DataSupport (org.litepal.crud), which no registry here serves.
 * Real SQLite through android.database.sqlite: one table per model class, named after it, with
 * an "id" key and a column per non-static field, created on first use. Condition values are
 * always bound as parameters.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class DataSupport {

    private static Context context;
    private static SQLiteDatabase db;
    private static final Set<Class<?>> created = new HashSet<Class<?>>();

    private long baseObjId;
    private final Set<String> toDefault = new HashSet<String>();

    public static synchronized void init(Context c) {
        context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        if (db != null && db.isOpen()) {
            db.close();
        }
        db = null;
        created.clear();
    }

    static synchronized SQLiteDatabase table(Class<?> modelClass) {
        if (db == null || !db.isOpen()) {
            db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("litepal.db"), null);
            created.clear();
        }
        if (created.add(modelClass)) {
            // Each table is made once with CREATE TABLE IF NOT EXISTS and never altered, so a
            // field added to a model gets no column in an existing database, whereas LitePal adds
            // columns when the version in litepal.xml rises.
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + modelClass.getSimpleName()
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                Class<?> t = f.getType();
                sql.append(", ").append(f.getName()).append(t == String.class ? " TEXT"
                        : t == float.class || t == double.class ? " REAL" : " INTEGER");
            }
            db.execSQL(sql.append(")").toString());
        }
        return db;
    }

    /** The stored fields: non-static, non-transient, of simple types. */
    static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<Field>();
        for (; c != null && c != DataSupport.class && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                Class<?> t = f.getType();
                // Only primitive and String fields become columns, whereas LitePal also stores
                // java.util.Date fields and keeps associations between models, which this stub
                // skips.
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || !(t.isPrimitive() || t == String.class)) {
                    continue;
                }
                f.setAccessible(true);
                list.add(f);
            }
        }
        return list;
    }

    private static boolean isDefault(Object v) {
        return v == null || Boolean.FALSE.equals(v) || (v instanceof Number && ((Number) v).doubleValue() == 0);
    }

    private static void put(ContentValues values, String name, Object v) {
        if (v == null) {
            values.putNull(name);
        } else if (v instanceof Boolean) {
            values.put(name, (Boolean) v ? 1 : 0);
        } else if (v instanceof Float || v instanceof Double) {
            values.put(name, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            values.put(name, ((Number) v).longValue());
        } else {
            values.put(name, v.toString());
        }
    }

    private static String clause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    private static String[] args(String[] conditions) {
        return conditions == null || conditions.length < 2 ? null : Arrays.copyOfRange(conditions, 1, conditions.length);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    static synchronized <T> List<T> query(Class<T> modelClass, String[] conditions, String orderBy) {
        List<T> list = new ArrayList<T>();
        Cursor cursor = table(modelClass).query(modelClass.getSimpleName(), null, clause(conditions), args(conditions),
                null, null, orderBy);
        try {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                for (Field f : fields) {
                    int i = cursor.getColumnIndex(f.getName());
                    Class<?> t = f.getType();
                    if (cursor.isNull(i)) {
                        continue;
                    } else if (t == String.class) {
                        f.set(row, cursor.getString(i));
                    } else if (t == boolean.class) {
                        f.setBoolean(row, cursor.getInt(i) != 0);
                    } else if (t == float.class || t == double.class) {
                        setNumber(row, f, cursor.getDouble(i));
                    } else {
                        setNumber(row, f, cursor.getLong(i));
                    }
                }
                list.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void setNumber(Object row, Field f, double v) throws IllegalAccessException {
        Class<?> t = f.getType();
        // byte, short and char fields are written on save but left unset when read back, whereas
        // LitePal loads them.
        if (t == int.class) f.setInt(row, (int) v);
        else if (t == long.class) f.setLong(row, (long) v);
        else if (t == float.class) f.setFloat(row, (float) v);
        else if (t == double.class) f.setDouble(row, v);
    }

    static synchronized int count(Class<?> modelClass, String[] conditions) {
        Cursor cursor = table(modelClass).rawQuery("SELECT COUNT(*) FROM " + modelClass.getSimpleName()
                + (clause(conditions) == null ? "" : " WHERE " + clause(conditions)), args(conditions));
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    public static synchronized int deleteAll(Class<?> modelClass, String... conditions) {
        return table(modelClass).delete(modelClass.getSimpleName(), clause(conditions), args(conditions));
    }

    private ContentValues values(boolean all) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(getClass())) {
                Object v = f.get(this);
                if (all || !isDefault(v)) {
                    put(values, f.getName(), v);
                } else if (toDefault.contains(f.getName())) {
                    put(values, f.getName(), v);
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        return values;
    }

    /** Inserts the object, or updates its row when it was saved or found before. */
    public synchronized boolean save() {
        SQLiteDatabase database = table(getClass());
        String name = getClass().getSimpleName();
        if (baseObjId > 0) {
            database.update(name, values(true), "id = ?", new String[]{String.valueOf(baseObjId)});
        } else {
            baseObjId = database.insert(name, null, values(true));
        }
        return baseObjId > 0;
    }

    /** Names a field whose default value (0, false, null) updateAll is to write too. */
    public void setToDefault(String fieldName) {
        toDefault.add(fieldName);
    }

    /** Writes the fields holding a value other than their default, plus those set to default. */
    public synchronized int updateAll(String... conditions) {
        ContentValues values = values(false);
        if (values.size() == 0) {
            return 0;
        }
        return table(getClass()).update(getClass().getSimpleName(), values, clause(conditions), args(conditions));
    }
}
