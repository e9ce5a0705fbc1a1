/*
 * Reads and writes the settings table as name-to-integer pairs, through a database that open()
 * obtains from MySQLiteHelper. open() must run before getAllSettings or updateSetting, because
 * database stays null until then; close() releases it.
 */
package apps.weibros.fifaligaundturnierapp.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

public class SettingsDAO {

    private SQLiteDatabase database;
    private MySQLiteHelper dbHelper;

    private String[] settingColumns = {"name", "blnValue"};


    public SettingsDAO(Context context) {
        dbHelper = new MySQLiteHelper(context);
    }

    public void open() throws SQLException {
        database = dbHelper.getWritableDatabase();
    }

    public void close() {
        dbHelper.close();
    }

    /**
     * Walks every settings row into a HashMap. On an empty table, moveToFirst leaves the cursor
     * after the last row, so the loop is skipped and the map comes back empty.
     */
    public Map<String, Integer> getAllSettings() {
        Map<String, Integer> settings = new HashMap<>();
        Cursor cursor = database.query("settings", settingColumns, null, null, null, null, null);
        cursor.moveToFirst();

        while (!cursor.isAfterLast()) {
            String name = cursor.getString(cursor.getColumnIndex("name"));
            int blnValue = cursor.getInt(cursor.getColumnIndex("blnValue"));

            settings.put(name, blnValue);

            cursor.moveToNext();
        }
        cursor.close();

        return settings;
    }

    /**
     * Only changes an existing row whose name matches; an unknown name affects zero rows and
     * inserts nothing.
     */
    public void updateSetting(String name, int blnValue) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("blnValue", blnValue);

        database.update("settings", values, "name=?", new String[]{name});
    }
}
