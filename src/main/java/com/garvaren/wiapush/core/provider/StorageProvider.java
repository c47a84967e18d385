package com.garvaren.wiapush.core.provider;

import app.core.Logger;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.preference.PreferenceManager;

import java.util.Map;

public class StorageProvider extends ContentProvider {
    public static String authority;
    public static Uri baseUri;
    private static UriMatcher uriMatcher;

    private static final Uri buildUri(Context context, String key, String type) {
        if (baseUri == null) {
            initAuthority(context);
        }
        return baseUri.buildUpon().appendPath(key).appendPath(type).build();
    }

    public static PreferenceReader createReader(Context context) {
        return new PreferenceReader(context);
    }

    /**
     * A null cursor and an empty one (key absent) both give the default; otherwise only column 0
     * of the first row is read, and the cursor is closed afterwards.
     */
    private static float readFloat(Cursor cursor, float defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        float value = cursor.moveToFirst() ? cursor.getFloat(0) : defaultValue;
        cursor.close();
        return value;
    }

    /**
     * Same pattern as readFloat, reading column 0 as an int.
     */
    private static int readInt(Cursor cursor, int defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        int value = cursor.moveToFirst() ? cursor.getInt(0) : defaultValue;
        cursor.close();
        return value;
    }

    /**
     * Same pattern as readFloat, reading column 0 as a String.
     */
    private static String readString(Cursor cursor, String defaultValue) {
        if (cursor == null) {
            return defaultValue;
        }
        String value = cursor.moveToFirst() ? cursor.getString(0) : defaultValue;
        cursor.close();
        return value;
    }

    private static void initAuthority(Context context) {
        authority = context.getApplicationContext().getPackageName() + ".wiapush";
        Logger.logWithLevel(Logger.levelError, "Multiprocess autorithy : " + authority);
        uriMatcher = new UriMatcher(-1);
        uriMatcher.addURI(authority, "*/*", 65536);
        baseUri = Uri.parse("content://" + authority);
    }

    @Override
    public int delete(Uri uri, String str, String[] strArr) {
        // Any matching URI clears the whole preference file, not just the named key, and commit
        // writes synchronously. The result is 0 however many entries were removed.
        if (uriMatcher.match(uri) == 65536) {
            PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).edit().clear().commit();
            return 0;
        }
        throw new IllegalArgumentException("Unsupported uri " + uri);
    }

    @Override
    @SuppressLint({"NewApi"})
    public Uri insert(Uri uri, ContentValues contentValues) {
        try {
            // The URI path only has to match; every key and value comes from contentValues.
            if (uriMatcher.match(uri) != 65536) {
                return null;
            }
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext()).edit();
            for (Map.Entry entry : contentValues.valueSet()) {
                Object value = entry.getValue();
                String key = (String) entry.getKey();
                // A null value, e.g. from putString(key, null), removes the key.
                if (value == null) {
                    edit.remove(key);
                } else if (value instanceof String) {
                    edit.putString(key, (String) value);
                } else if (value instanceof Boolean) {
                    edit.putBoolean(key, ((Boolean) value).booleanValue());
                } else if (value instanceof Long) {
                    edit.putLong(key, ((Long) value).longValue());
                } else if (value instanceof Integer) {
                    edit.putInt(key, ((Integer) value).intValue());
                } else if (value instanceof Float) {
                    edit.putFloat(key, ((Float) value).floatValue());
                } else {
                    // An unsupported type such as Double returns before apply, so the whole batch
                    // is discarded, including entries already staged.
                    return null;
                }
            }
            // apply writes to disk asynchronously, while the in-memory preferences update at once;
            // errors above are swallowed and the method returns null in every case.
            edit.apply();
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    public boolean onCreate() {
        // The check skips rebuilding the statics when buildUri already set them in this process.
        if (uriMatcher == null) {
            initAuthority(getContext());
        }
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strArr, String str, String[] strArr2, String str2) {
        MatrixCursor matrixCursor = null;
        try {
            if (uriMatcher.match(uri) != 65536) {
                return null;
            }
            // Segment 0 is the key and segment 1 the type name; the two-segment match guarantees
            // both exist.
            String key = (String) uri.getPathSegments().get(0);
            String typeName = (String) uri.getPathSegments().get(1);
            // The single column is named after the key, but readers use index 0, so the name
            // doesn't matter to them.
            matrixCursor = new MatrixCursor(new String[]{key});
            try {
                SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(getContext().getApplicationContext());
                // A missing key yields zero rows, which the readX helpers turn into the caller's
                // default.
                if (!defaultSharedPreferences.contains(key)) {
                    return matrixCursor;
                }
                // The row is created before the typed read. An unknown type name, or a stored
                // value of another type that makes getX throw, therefore leaves one row whose cell
                // is null instead of zero rows.
                MatrixCursor.RowBuilder newRow = matrixCursor.newRow();
                if ("string".equals(typeName)) {
                    newRow.add(defaultSharedPreferences.getString(key, null));
                } else if ("boolean".equals(typeName)) {
                    // booleans are stored as 1/0 so they can be read back with getInt
                    newRow.add(defaultSharedPreferences.getBoolean(key, false) ? 1 : 0);
                } else if ("long".equals(typeName)) {
                    newRow.add(Long.valueOf(defaultSharedPreferences.getLong(key, 0)));
                } else if ("integer".equals(typeName)) {
                    newRow.add(Integer.valueOf(defaultSharedPreferences.getInt(key, 0)));
                } else if ("float".equals(typeName)) {
                    newRow.add(Float.valueOf(defaultSharedPreferences.getFloat(key, 0.0f)));
                }
                return matrixCursor;
            } catch (Exception e) {
                return matrixCursor;
            }
        } catch (Exception e2) {
            return matrixCursor;
        }
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String str, String[] strArr) {
        // Writes go only through insert; update always throws.
        throw new UnsupportedOperationException();
    }

    /**
     * Collects values and delivers them in one insert; values is never cleared, so calling apply
     * again resends everything put so far.
     */
    public static class PreferenceEditor {
        private ContentValues values = new ContentValues();
        Context context;

        private PreferenceEditor(Context context) {
            this.context = context;
        }

        public void apply() {
            // The fixed key/type path only satisfies the two-segment matcher, and insert ignores
            // it.
            this.context.getContentResolver().insert(StorageProvider.buildUri(this.context, "key", "type"), this.values);
        }

        /**
         * Identical to apply; the provider itself uses SharedPreferences.apply, so no synchronous
         * disk write happens.
         */
        public void commit() {
            apply();
        }

        public PreferenceEditor putBoolean(String str, boolean z) {
            this.values.put(str, Boolean.valueOf(z));
            return this;
        }

        public PreferenceEditor putFloat(String str, float f) {
            this.values.put(str, Float.valueOf(f));
            return this;
        }

        public PreferenceEditor putInt(String str, int i) {
            this.values.put(str, Integer.valueOf(i));
            return this;
        }

        public PreferenceEditor putString(String str, String str2) {
            this.values.put(str, str2);
            return this;
        }
    }

    /**
     * Each getter is a separate ContentResolver query with nothing cached, so every call sees the
     * current stored value.
     */
    public static class PreferenceReader {
        private Context context;

        private PreferenceReader(Context context) {
            this.context = context;
        }

        public float getFloat(String str, float defaultValue) {
            return StorageProvider.readFloat(this.context.getContentResolver().query(StorageProvider.buildUri(this.context, str, "float"), null, null, null, null), defaultValue);
        }

        /**
         * The type segment must match how the value was stored, e.g. a value saved with putInt is
         * read here under integer.
         */
        public int getInt(String str, int defaultValue) {
            return StorageProvider.readInt(this.context.getContentResolver().query(StorageProvider.buildUri(this.context, str, "integer"), null, null, null, null), defaultValue);
        }

        public String getString(String str, String defaultValue) {
            return StorageProvider.readString(this.context.getContentResolver().query(StorageProvider.buildUri(this.context, str, "string"), null, null, null, null), defaultValue);
        }

        /**
         * Each call returns a fresh editor with an empty batch.
         */
        public PreferenceEditor edit() {
            return new PreferenceEditor(this.context);
        }
    }

    @Override
    public String getType(Uri uri) {
        // Each match is a single item, so the MIME type uses the cursor item prefix together with
        // the authority.
        return "vnd.android.cursor.item/vnd." + authority + ".item";
    }
}
