/*
 * Base for the Robolectric tests. Before each test it creates the database through the same
 * GlobalStuffs.createDatabase that the launcher calls. It then offers helpers that write and read
 * the database with plain SQL, each opening and closing its own connection.
 */
package apps.corbelbiz.corbelcensus;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Creates the app's database as the launcher does; reads and writes it with plain SQL. */
abstract class AppDatabase {

    Application app;

    @Before
    public void createDatabase() throws Exception {
        // createDatabase makes the app's folder on external storage, and the alert test writes a
        // photo there, so storage is marked as mounted first.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        GlobalStuffs.createDatabase(app);
    }

    void sql(String sql, Object... args) {
        // The arguments bind to ? placeholders in the statement.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GlobalStuffs.weatherdbPath, null, SQLiteDatabase.OPEN_READWRITE);
        db.execSQL(sql, args);
        db.close();
    }

    /** The first column of each row, as text. */
    List<String> column(String sql) {
        SQLiteDatabase db = SQLiteDatabase.openDatabase(GlobalStuffs.weatherdbPath, null, SQLiteDatabase.OPEN_READONLY);
        List<String> values = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(sql, null)) {
            while (cursor.moveToNext()) {
                // Every value comes back as text, so flags compare as strings such as 10.
                values.add(cursor.getString(0));
            }
        }
        db.close();
        return values;
    }
}
