package apps.corbelbiz.corbelcensus;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Names, paths and the choices that one screen hands to the next, shared by the whole app.
 */
public class GlobalStuffs {

    public static int setCensusID;
    public static String Crop_pest_disease_id = "";
    public static String Crop_pest_disease_Name = "";
    public static String pref_name = "CorbelCensus";
    public static String DBNAME = "corbelcensus.db";
    /** The app's folder on external storage, holding the photos. */
    public static String directory_ext = "CorbelCensus";
    /** Base address of the forecast server; runs point it at a server of this machine. */
    public static String weather_url = "https://api.openweathermap.org/data/2.5/";
    /** Set from the context by createDatabase. */
    public static String databaseFolder = "";
    public static String weatherdbPath = "";

    /** The crop the app works on. */
    public static String getCropId() {
        return "1";
    }

    /** Sets the paths from the context and creates the database from assets/schema.sql when it is missing. */
    public static void createDatabase(Context context) throws IOException {
        databaseFolder = context.getDatabasePath(DBNAME).getParent();
        weatherdbPath = new GlobalStuffs().getDatabasePath(DBNAME);
        new File(Environment.getExternalStorageDirectory(), directory_ext).mkdirs();
        File file = new File(weatherdbPath);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        ByteArrayOutputStream schema = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open("schema.sql")) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                schema.write(buffer, 0, n);
            }
        }
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        try {
            for (String sql : schema.toString("UTF-8").split(";")) {
                if (!sql.trim().isEmpty()) {
                    db.execSQL(sql);
                }
            }
        } finally {
            db.close();
        }
    }

    /** Fills a screen's title bar: the title, and ivleftIcon that closes the screen. */
    public static void setTitleBar(final Activity activity, String title) {
        ((TextView) activity.findViewById(R.id.title)).setText(title);
        activity.findViewById(R.id.ivleftIcon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }

    public String getDatabasePath(String name) {
        return new File(databaseFolder, name).getPath();
    }

    /** A yyyy-MM-dd date in the device's medium date format; other text is returned as it is. */
    public static String string2dtString(String date, Context context) {
        try {
            return DateFormat.getMediumDateFormat(context).format(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(date));
        } catch (ParseException e) {
            return date;
        }
    }

    /** The bitmap as a JPEG in Base64. */
    public String BitMapToString(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
    }
}
