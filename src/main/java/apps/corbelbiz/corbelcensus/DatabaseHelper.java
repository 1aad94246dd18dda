package apps.corbelbiz.corbelcensus;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import apps.corbelbiz.corbelcensus.models.AlertData;
import apps.corbelbiz.corbelcensus.models.Census;
import apps.corbelbiz.corbelcensus.models.CropPestDisease;

import java.io.File;
import java.util.ArrayList;

/**
 * Opens a database file given by path instead of using onCreate/onUpgrade; every query method
 * opens the connection itself and closes it in finally, so callers never hold it open across
 * calls.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static String DBNAME = "";
    SharedPreferences pref;
    private Context mContext;
    private SQLiteDatabase mDatabase;
    GlobalStuffs globalStuffs = new GlobalStuffs();
    File file;

    public DatabaseHelper(Context context) {
        // DBNAME is still the value from before this constructor runs when it reaches super, so
        // the helper's own name can differ from the path set on the next line; openDatabase reads
        // the field afresh each time.
        super(context, DBNAME, null, 1);
        this.mContext = context;
        pref = mContext.getSharedPreferences(GlobalStuffs.pref_name, 0);
        // Static field, so this reassignment is shared by every DatabaseHelper and by any code
        // that reads DatabaseHelper.DBNAME.
        DBNAME = globalStuffs.getDatabasePath(GlobalStuffs.DBNAME);
    }

    public void openDatabase() {
        // getDatabasePath resolves a bare name under the app's databases folder; a name that is
        // already an absolute path is used as given.
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        // Reuses a connection that is still open, so calling this twice without a close opens only
        // one handle.
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        // OPEN_READWRITE without CREATE_IF_NECESSARY fails when the file does not exist, so the
        // database file must be in place before the first query.
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        // Closing leaves mDatabase set; the isOpen check in openDatabase is what stops a closed
        // handle from being reused.
        if (mDatabase != null) {
            mDatabase.close();
        }
    }


    /**
     * The caller gets the shared handle, and the next call to any query method on this helper
     * closes it in its finally block.
     */
    public SQLiteDatabase getDatabase() {
        openDatabase();
        return mDatabase;
    }


    /**
     * Returns every row of the alert table, or an empty list when the table is empty or the query
     * throws SQLException.
     */
    public ArrayList<AlertData> getAlertHistory() {
        this.openDatabase();
        ArrayList<AlertData> contactList = new ArrayList<>();

        // Column order here must match the cursor indexes 0 to 6 read below.
        String qry = "select `alert_id` , `alert_date` , `alert_qrcode` , `alert_health` , `alert_comments` , `alert_img`,`flag`  from  alert";


        try {
            Cursor cu = this.mDatabase
                    .rawQuery(
                            qry,
                            null);
            Log.d("query", qry + " " + cu.getCount());
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    AlertData contact = new AlertData();
                    contact.setAlert_id(cu.getInt(0));
                    contact.setAlert_date(cu.getString(1));
                    contact.setAlert_qrcode(cu.getString(2));
                    contact.setAlert_health(cu.getString(3));
                    contact.setAlert_comments(cu.getString(4));
                    contact.setAlert_img(cu.getString(5));
                    contact.setFlag(cu.getInt(6));

                    contactList.add(contact);
                    cu.moveToNext();
                }

            }
            // Not reached if a read in the loop throws, so the cursor stays open until the
            // connection is closed in finally.
            cu.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }


        return contactList;
    }

    /**
     * Returns true only when insert gives a row id; insert reports a failed insert as -1 rather
     * than throwing.
     */
    public boolean AddAlert(AlertData alert) {
        boolean ret = false;
        this.openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("alert_date", alert.getAlert_date());
            cv.put("alert_qrcode", alert.getAlert_qrcode());
            cv.put("alert_health", alert.getAlert_health());
            cv.put("alert_comments", alert.getAlert_comments());
            cv.put("alert_img", alert.getAlert_img());
            // New rows always get flag "10"; the reads pick it up through getInt, so SQLite's type
            // affinity decides whether it is kept as text or number.
            cv.put("flag", "10");
            Log.e("AddAlert", cv.toString());
            long id = mDatabase.insert("alert", null, cv);
            if (id > -1) {
                ret = true;
            }

        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }
        return ret;
    }


    public ArrayList<Census> getCensusHistory() {
        this.openDatabase();
        ArrayList<Census> contactList = new ArrayList<>();

        // Fourteen columns in the order read by indexes 0 to 13 below; census_height at index 10
        // is the only one read as a double.
        String qry = "SELECT  `census_id`, `census_estate` , `census_division` , `census_block`, `census_qrcode`,`census_date`, `census_support`, `census_variety`, `census_health`, `census_age` , `census_height` , `census_lat` , `census_long`, `flag` FROM census";


        try {
            Cursor cu = this.mDatabase
                    .rawQuery(
                            qry,
                            null);
            Log.d("query", qry + " " + cu.getCount());
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Census contact = new Census();
                    contact.setCensus_id(cu.getInt(0));
                    contact.setCensus_estate(cu.getString(1));
                    contact.setCensus_division(cu.getString(2));
                    contact.setCensus_block(cu.getString(3));
                    contact.setCensus_qrcode(cu.getString(4));
                    contact.setCensus_date(cu.getString(5));
                    contact.setCensus_support(cu.getString(6));
                    contact.setCensus_variety(cu.getString(7));
                    contact.setCensus_health(cu.getString(8));
                    contact.setCensus_age(cu.getString(9));
                    contact.setCensus_height(cu.getDouble(10));
                    contact.setCensus_lat(cu.getString(11));
                    contact.setCensus_long(cu.getString(12));
                    contact.setFlag(cu.getInt(13));
                    contactList.add(contact);
                    cu.moveToNext();
                }
            }
            cu.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }
        return contactList;
    }

    /**
     * Same contract as AddAlert: true for a stored row, false for a failed insert or SQLException.
     */
    public boolean AddCensus(Census census) {
        boolean ret = false;
        this.openDatabase();
        try {
            ContentValues cv = new ContentValues();
            cv.put("census_date", census.getCensus_date());
            cv.put("census_estate", census.getCensus_estate());
            cv.put("census_division", census.getCensus_division());
            cv.put("census_block", census.getCensus_block());
            cv.put("census_qrcode", census.getCensus_qrcode());
            cv.put("census_support", census.getCensus_support());
            cv.put("census_variety", census.getCensus_variety());
            cv.put("census_health", census.getCensus_health());
            cv.put("census_age", census.getCensus_age());
            cv.put("census_height", census.getCensus_height());
            cv.put("census_lat", census.getCensus_lat());
            cv.put("census_long", census.getCensus_long());
            cv.put("flag", "10");
            Log.e("AddCensus", cv.toString());
            long id = mDatabase.insert("census", null, cv);
            if (id > -1) {
                ret = true;
            }
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }
        return ret;
    }

    /**
     * Returns a list even though at most the rows with this id match; an unknown id gives an empty
     * list.
     */
    public ArrayList<Census> getCensusHistoryItem(int id) {
        this.openDatabase();
        ArrayList<Census> contactList = new ArrayList<>();

        // The int is concatenated into the SQL text and compared as a quoted string; SQLite's
        // column affinity decides whether '5' matches an integer census_id.
        String qry = "SELECT  `census_id`, `census_estate` , `census_division` , `census_block`, `census_qrcode`,`census_date`, `census_support`, `census_variety`, `census_health`, `census_age` , `census_height` , `census_lat` , `census_long`, `flag` FROM census where census_id='" + id + "'";


        try {
            Cursor cu = this.mDatabase
                    .rawQuery(
                            qry,
                            null);
            Log.d("query", qry + " " + cu.getCount());
            if (cu.getCount() > 0) {
                cu.moveToFirst();
                while (!cu.isAfterLast()) {
                    Census contact = new Census();
                    contact.setCensus_id(cu.getInt(0));
                    contact.setCensus_estate(cu.getString(1));
                    contact.setCensus_division(cu.getString(2));
                    contact.setCensus_block(cu.getString(3));
                    contact.setCensus_qrcode(cu.getString(4));
                    contact.setCensus_date(cu.getString(5));
                    contact.setCensus_support(cu.getString(6));
                    contact.setCensus_variety(cu.getString(7));
                    contact.setCensus_health(cu.getString(8));
                    contact.setCensus_age(cu.getString(9));
                    contact.setCensus_height(cu.getDouble(10));
                    contact.setCensus_lat(cu.getString(11));
                    contact.setCensus_long(cu.getString(12));
                    contact.setFlag(cu.getInt(13));
                    contactList.add(contact);
                    cu.moveToNext();
                }
            }
            cu.close();
        } catch (SQLException e) {
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }
        return contactList;
    }


    /**
     * The second bind value comes from the static GlobalStuffs.Crop_pest_disease_id, so this must
     * run after that field is set for the chosen entry.
     */
    public ArrayList<CropPestDisease> getPestDiseaseData(String crop_id) {

        ArrayList<CropPestDisease> pestDiseaseList = new ArrayList<CropPestDisease>();
        try {
            this.openDatabase();

            // Inner join drops entries with no matching pest_disease row, and both tables must
            // have stage '10' for a row to appear.
            String cropsql = "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, crop_pest_disease.crop_pest_disease_management, pest_disease.pest_disease_name,pest_disease.pest_disease_scientific_name from crop_pest_disease inner join `pest_disease` ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id where crop_pest_disease.crop_pest_disease_crop_id=? AND crop_pest_disease.crop_pest_disease_id=? AND crop_pest_disease.crop_pest_disease_stage='10' AND pest_disease.pest_disease_stage='10'";

            Log.d("query", cropsql);
            Cursor cr = this.mDatabase
                    .rawQuery(
                            cropsql,
                            new String[]{String.valueOf(crop_id), String.valueOf(GlobalStuffs.Crop_pest_disease_id)});
            Log.e("getData ", "query cu count" + cr.getCount());

            if (cr.getCount() > 0) {
                cr.moveToFirst();
                while (!cr.isAfterLast()) {
                    CropPestDisease pestDisease = new CropPestDisease();
                    pestDisease.setCrop_pest_disease_id(cr.getString(0));
                    pestDisease.setCrop_pest_disease_symptoms(cr.getString(1));
                    // The management column is stored into the preventive measures field.
                    pestDisease.setCrop_pest_disease_preventive_measures(cr.getString(2));
                    pestDisease.setPest_disease_name(cr.getString(3));
                    pestDisease.setPest_disease_scientific_name(cr.getString(4));

                    pestDiseaseList.add(pestDisease);
                    Log.d("getData", "ID" + cr.getString(3));

                    cr.moveToNext();

                }
            }
            cr.close();
        } catch (SQLException e) {
            Log.d("getData", "exception" + e);
            e.printStackTrace();

        } finally {
            this.closeDatabase();
        }
        return pestDiseaseList;
    }

    /**
     * Gives the picture names for the same crop and entry pair as getPestDiseaseData, in whatever
     * order SQLite returns them.
     */
    public ArrayList<String> getDiseaseDetailImages(String crop_id) {

        ArrayList<String> imgeList = new ArrayList<String>();
        try {
            this.openDatabase();

            String cropsql = "SELECT picture.picture_name from picture inner join  crop_pest_disease ON picture.picture_referance_id=crop_pest_disease.crop_pest_disease_id where picture.picture_table='crop_pest_disease' AND crop_pest_disease.crop_pest_disease_crop_id=? AND crop_pest_disease.crop_pest_disease_id=? AND crop_pest_disease.crop_pest_disease_stage='10' AND picture.picture_stage='10'";

            Log.d("query images ", cropsql);
            Cursor cr = this.mDatabase
                    .rawQuery(
                            cropsql,
                            new String[]{String.valueOf(crop_id), String.valueOf(GlobalStuffs.Crop_pest_disease_id)});
            Log.d("getData images ", " cu count" + cr.getCount());

            if (cr.getCount() > 0) {
                cr.moveToFirst();
                while (!cr.isAfterLast()) {

                    imgeList.add(cr.getString(0));
                    Log.d("getData", "ID" + cr.getString(0));

                    cr.moveToNext();

                }
            }
            cr.close();
        } catch (SQLException e) {
            // Unlike the other readers, this one only logs the exception without a stack trace,
            // and still returns the names collected so far.
            Log.d("getData", "exception" + e);
        } finally {
            this.closeDatabase();
        }
        return imgeList;
    }

    /**
     * Lists every entry regardless of crop or stage, one row each, with at most one picture name
     * as a thumbnail.
     */
    public ArrayList<CropPestDisease> getCropPestDiseaseListData() {

        ArrayList<CropPestDisease> pestDiseaseList = new ArrayList<CropPestDisease>();
        try {
            this.openDatabase();

            String cropsql = "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, pest_disease.pest_disease_name, "
                    + "(SELECT picture.picture_name FROM picture WHERE picture.picture_referance_id=crop_pest_disease.crop_pest_disease_id AND picture.picture_table='crop_pest_disease' AND picture.picture_stage='10' LIMIT 0,1) as pic from crop_pest_disease "
                    + "Left join pest_disease on pest_disease.pest_disease_id=crop_pest_disease.crop_pest_disease_pest_disease_id" + " group by crop_pest_disease_id";

            Log.d("disease query", cropsql);
            Cursor cr = this.mDatabase
                    .rawQuery(
                            cropsql,
                            null);
            Log.e("disease getData ", "query cu count" + cr.getCount());

            if (cr.getCount() > 0) {
                cr.moveToFirst();
                while (!cr.isAfterLast()) {
                    CropPestDisease pestDisease = new CropPestDisease();
                    pestDisease.setCrop_pest_disease_id(cr.getString(0));
                    pestDisease.setCrop_pest_disease_pest_disease_id(cr.getString(1));
                    pestDisease.setCrop_pest_disease_symptoms(cr.getString(2));
                    pestDisease.setPest_disease_name(cr.getString(3));
                    pestDisease.setImage(cr.getString(4));
                    pestDiseaseList.add(pestDisease);
                    Log.d("getData", "ID" + cr.getString(3));

                    cr.moveToNext();

                }
            }
            cr.close();
        } catch (SQLException e) {
            Log.d("disease query", "exception" + e);
            e.printStackTrace();

        } finally {
            this.closeDatabase();
        }
        return pestDiseaseList;
    }

    /**
     * Crop id followed directly by epoch milliseconds with no separator, so crop "3" at
     * 1700000000000 ms gives "31700000000000"; two calls in the same millisecond return the same
     * id.
     */
    public String getSyncPatchID() {

        String patchid = GlobalStuffs.getCropId() + System.currentTimeMillis();
        return patchid;

    }

}
