/*
 * Converts geofence records between a JSON payload, a Cursor over the TapFences table and the
 * table itself. The JSON constructor builds an unsaved instance with id 0, save writes it via
 * DatabaseHelper keyed by geofenceId and keeps the returned row id, and the static loaders rebuild
 * instances through the Cursor constructor. Column indices live in static fields shared by all
 * instances.
 */
package app.geofence2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;

import database.DatabaseHelper;
import exception.ParseException;

public class TapFence {

    /**
     * -1 means unresolved; only idColumn is tested, so all seven are filled together.
     */
    private static int idColumn = -1;
    private static int latColumn = -1;
    private static int lonColumn = -1;
    private static int radiusColumn = -1;
    private static int notificationColumn = -1;
    private static int geofenceIdColumn = -1;
    private static int endDateColumn = -1;

    public long id;
    public double lat;
    public double lon;
    public long radius;
    public String notification;
    public String geofenceId;
    public String endDate;

    public TapFence(Cursor cursor) {
        // Indices come from the first cursor ever read, so every query feeding this constructor
        // must return the same column layout.
        if (idColumn == -1) {
            idColumn = cursor.getColumnIndex("id");
            latColumn = cursor.getColumnIndex("lat");
            lonColumn = cursor.getColumnIndex("lon");
            radiusColumn = cursor.getColumnIndex("radius");
            notificationColumn = cursor.getColumnIndex("notification");
            geofenceIdColumn = cursor.getColumnIndex("geofenceId");
            endDateColumn = cursor.getColumnIndex("endDate");
        }

        this.id = cursor.getLong(idColumn);
        this.lat = cursor.getDouble(latColumn);
        this.lon = cursor.getDouble(lonColumn);
        this.radius = cursor.getLong(radiusColumn);
        this.notification = cursor.getString(notificationColumn);
        this.geofenceId = cursor.getString(geofenceIdColumn);
        this.endDate = cursor.getString(endDateColumn);
    }

    /**
     * Any failure is rethrown as ParseException with the original message; id stays 0, so save
     * leaves the id column out.
     */
    public TapFence(JSONObject json) throws ParseException {
        try {
            lat = json.getDoubleValue("LOCATEX");
            lon = json.getDoubleValue("LOCATEY");
            radius = json.getLongValue("DISTANCE");
            // A missing or non-object CAMPAIGN makes getJSONObject or toString throw, so
            // notification falls back to an empty string instead of failing the whole parse.
            try {
                notification = json.getJSONObject("CAMPAIGN").toString();
            } catch (Exception e) {
                notification = "";
            }

            geofenceId = json.getString("ID");
            endDate = json.getString("END_DATE");
        } catch (Exception e) {
            throw new ParseException(e.getMessage());
        }
    }

    /**
     * Returns the first matching row or null; the cursor is closed either way.
     */
    public static TapFence findByGeofenceId(Context context, String geofenceId) {
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

        Cursor cursor = databaseHelper.rawQuery(
                "SELECT * FROM TapFences WHERE geofenceId = ?",
                new String[] { geofenceId }
        );

        TapFence result = null;
        if (cursor.moveToFirst()) {
            result = new TapFence(cursor);
        }
        cursor.close();
        return result;
    }

    public static ArrayList<TapFence> loadAll(Context context) {
        ArrayList<TapFence> list = new ArrayList<>();

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        Cursor cursor = databaseHelper.rawQuery("SELECT * FROM TapFences", null);

        // moveToFirst guards an empty table, yielding an empty list instead of reading an invalid
        // row.
        if (cursor.moveToFirst()) {
            do {
                list.add(new TapFence(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    public static ArrayList<TapFence> loadExcluding(Context context, String metaDataString) {
        ArrayList<TapFence> list = new ArrayList<>();
        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);
        // metaDataString is appended verbatim after NOT IN, so it must already be a parenthesised
        // SQL list like ('a','b').
        String sqlString = "SELECT * FROM TapFences WHERE geofenceId NOT IN " + metaDataString;
        Cursor cursor = databaseHelper.rawQuery(sqlString, null);
        if (cursor.moveToFirst()) {
            do {
                list.add(new TapFence(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();

        return list;
    }

    public void save(Context context) {

        ContentValues values = new ContentValues();
        // Zero marks an unsaved instance, so id is omitted and the database assigns one.
        if (id != 0) {
            values.put("id", String.valueOf(id));
        }
        values.put("lat", String.valueOf(lat));
        values.put("lon", String.valueOf(lon));
        values.put("radius", String.valueOf(radius));
        values.put("notification", notification);
        values.put("geofenceId", geofenceId);
        values.put("endDate", endDate);

        DatabaseHelper databaseHelper = DatabaseHelper.getInstance(context);

        // Rows are matched on geofenceId, so instances sharing a geofenceId target the same row;
        // -1 keeps the current id.
        long newId = databaseHelper.insertOrUpdate(
                "TapFences",
                values,
                "geofenceId = ?",
                new String[] { String.valueOf(geofenceId) },
                false
        );

        if (newId != -1) {
            this.id = newId;
        }
    }

    @Override
    public String toString() {
        return JSON.toJSONString(this);
    }
}
