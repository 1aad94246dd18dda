/*
 * Gives the app its local SQLite access. It reads alert, census and pest/disease reference rows
 * into model lists, inserts new alert and census rows, and turns pending rows of many data tables
 * into JSON patch rows in the patch table. Each query and sync method opens the shared mDatabase
 * handle at its start and closes it in a finally block, so these methods run one after another and
 * must not be nested. SYNC_ALL runs sixteen table syncs in a fixed order and stops at the first
 * one that returns false. Several syncs limit their rows to the crop id held by GlobalStuffs, and
 * syncs that send pictures read the image files through getImageInString.
 */
package apps.corbelbiz.corbelcensus;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import apps.corbelbiz.corbelcensus.models.AlertData;
import apps.corbelbiz.corbelcensus.models.Census;
import apps.corbelbiz.corbelcensus.models.CropPestDisease;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Opens a database file given by path instead of using onCreate/onUpgrade; every query method
 * opens the connection itself and closes it in finally, so callers never hold it open across
 * calls.
 * <p>
 * Turns locally stored survey rows into queued upload patches. Each sync method reads unsent rows,
 * groups them into batches and, in one transaction per batch, marks the rows sent and stores the
 * batch as a patch row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Static, so every instance shares it. Each constructor call reassigns it, and openDatabase
     * resolves this value, not the name the SQLiteOpenHelper superclass was given.
     */
    public static String DBNAME = "";
    SharedPreferences pref;
    private Context mContext;
    /**
     * The one connection that every query and sync method works through. openDatabase fills it,
     * and each of those methods closes it in its finally block.
     */
    private SQLiteDatabase mDatabase;
    GlobalStuffs globalStuffs = new GlobalStuffs();
    /**
     * Rewritten on each getImageInString call with the directory pictures are read from. It is not
     * read anywhere else in this class.
     */
    File file;

    public DatabaseHelper(Context context) {
        super(context, DBNAME, null, 1);
        this.mContext = context;
        pref = mContext.getSharedPreferences(GlobalStuffs.pref_name, Context.MODE_PRIVATE);
        // Every instance writes the same static here, so the value affects all helpers, including
        // ones built earlier.
        DBNAME = globalStuffs.getDatabasePath(GlobalStuffs.DBNAME);
    }

    /**
     * Idempotent while the handle is open, so a second call before closeDatabase reuses the
     * connection. Once closeDatabase has run, the next call opens a new connection.
     */
    public void openDatabase() {
        // The path goes through Context.getDatabasePath on the current DBNAME, so DBNAME must be
        // set before the first call.
        String dbPath = mContext.getDatabasePath(DBNAME).getPath();
        if (mDatabase != null && mDatabase.isOpen()) {
            return;
        }
        // Opened read-write with no CREATE flag, so the file must already exist; otherwise SQLite
        // throws instead of creating it. Several callers call openDatabase before their try block,
        // and in those the exception reaches the caller.
        mDatabase = SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    public void closeDatabase() {
        // Closing leaves mDatabase set; the isOpen check in openDatabase is what stops a closed
        // handle from being reused. A Sync batch that stopped before its endTransaction is rolled
        // back here, so its rows stay pending and the file is not left locked.
        if (mDatabase != null) {
            if (mDatabase.isOpen() && mDatabase.inTransaction()) mDatabase.endTransaction();
            mDatabase.close();
        }
    }


    /**
     * Returns the same mDatabase field the other methods use. Any query or sync method called
     * later will close this handle in its finally block, so a caller holding it must not use it
     * across such calls.
     */
    public SQLiteDatabase getDatabase() {
        openDatabase();
        return mDatabase;
    }


    /**
     * Reads every row of the alert table into AlertData objects, in the order SQLite returns them
     * since the query has no ORDER BY. An empty table gives an empty list, not null.
     */
    public ArrayList<AlertData> getAlertHistory() {
        this.openDatabase();
        ArrayList<AlertData> contactList = new ArrayList<>();

        // The setters below read columns by position, so this column order has to match indexes 0
        // to 6.
        String qry = "select `alert_id` , `alert_date` , `alert_qrcode` , `alert_health` , `alert_comments` , `alert_img`,`flag`  from  alert";


        try {
            Cursor cu = this.mDatabase
                    .rawQuery(
                            qry,
                            null);
            Log.d("query", qry + " " + cu.getCount());
            // getCount is checked before moveToFirst, so an empty result skips the loop and
            // returns the empty list.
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
                    // getInt on a NULL flag gives 0 under SQLite's integer conversion.
                    contact.setFlag(cu.getInt(6));

                    contactList.add(contact);
                    cu.moveToNext();
                }

            }
            cu.close();
        } catch (SQLException e) {
            // A SQLException is only printed. The list is returned with whatever rows were read
            // before the failure, and finally still closes the connection.
            e.printStackTrace();
        } finally {
            this.closeDatabase();
        }


        return contactList;
    }

    /**
     * Inserts one alert row built from the model's fields and returns true only when SQLite
     * reports a row id. The alert_id column is not set here, so its value comes from the table
     * itself.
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
            // New rows get flag "10", the value that the sync queries in this class select as not
            // yet sent in their own tables.
            cv.put("flag", "10");
            Log.e("AddAlert", cv.toString());
            // SQLiteDatabase.insert reports failure by returning -1 rather than throwing, so this
            // id check, not the catch block, decides the result in the usual failure case.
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


    /**
     * Loads every census row into Census objects, with the same column-to-index mapping as
     * getCensusHistoryItem. An empty table gives an empty list.
     */
    public ArrayList<Census> getCensusHistory() {
        this.openDatabase();
        ArrayList<Census> contactList = new ArrayList<>();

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
                    // Height is the only numeric read other than id and flag. A NULL height comes
                    // back as 0.0 from getDouble.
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
     * Inserts one census row from the model and returns true when insert gives a row id other than
     * -1. census_id is left for the table to assign.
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
            // Stored as the string "10", the same pending value the sync methods look for in their
            // tables.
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
     * Same mapping as getCensusHistory, limited to one census_id. The result is a list, so a
     * missing id gives an empty list rather than null.
     */
    public ArrayList<Census> getCensusHistoryItem(int id) {
        this.openDatabase();
        ArrayList<Census> contactList = new ArrayList<>();

        // The id is concatenated into the SQL as a quoted literal: id 7 yields "where
        // census_id='7'", which SQLite compares through the column's type affinity.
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
     * Looks up the symptoms, management text and names of one crop pest or disease. It joins
     * crop_pest_disease to pest_disease and keeps only rows with stage '10' in both tables.
     */
    public ArrayList<CropPestDisease> getPestDiseaseData(String crop_id) {

        ArrayList<CropPestDisease> pestDiseaseList = new ArrayList<CropPestDisease>();
        try {
            this.openDatabase();

            String cropsql = "SELECT crop_pest_disease.crop_pest_disease_id, crop_pest_disease.crop_pest_disease_symptoms, crop_pest_disease.crop_pest_disease_management, pest_disease.pest_disease_name,pest_disease.pest_disease_scientific_name from crop_pest_disease inner join `pest_disease` ON crop_pest_disease.crop_pest_disease_pest_disease_id=pest_disease.pest_disease_id where crop_pest_disease.crop_pest_disease_crop_id=? AND crop_pest_disease.crop_pest_disease_id=? AND crop_pest_disease.crop_pest_disease_stage='10' AND pest_disease.pest_disease_stage='10'";

            Log.d("query", cropsql);
            // The second bound value is the static GlobalStuffs.Crop_pest_disease_id, not a
            // parameter, so a caller must set it before calling. A stale value returns another
            // entry's row, or nothing.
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
                    // Column 2 is crop_pest_disease_management, stored through the
                    // preventive-measures setter of the model.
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
     * Collects picture file names for the same crop and crop_pest_disease_id pair that
     * getPestDiseaseData uses, again taking the id from GlobalStuffs.Crop_pest_disease_id.
     */
    public ArrayList<String> getDiseaseDetailImages(String crop_id) {

        ArrayList<String> imageList = new ArrayList<String>();
        try {
            this.openDatabase();

            // picture rows point to several tables through picture_referance_id, so
            // picture_table='crop_pest_disease' picks only those attached to this table. Both
            // stage columns must equal '10'.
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

                    imageList.add(cr.getString(0));
                    Log.d("getData", "ID" + cr.getString(0));

                    cr.moveToNext();

                }
            }
            cr.close();
        } catch (SQLException e) {
            // Unlike the other readers, this catch only logs. The returned list holds the names
            // read before the failure.
            Log.d("getData", "exception" + e);
        } finally {
            this.closeDatabase();
        }
        return imageList;
    }

    /**
     * Builds the list shown for all crop pest/disease entries: id, pest_disease id, symptoms, name
     * and one picture each. Unlike getPestDiseaseData, it applies no stage filter to
     * crop_pest_disease or pest_disease rows.
     */
    public ArrayList<CropPestDisease> getCropPestDiseaseListData() {

        ArrayList<CropPestDisease> pestDiseaseList = new ArrayList<CropPestDisease>();
        try {
            this.openDatabase();

            // The scalar subquery with LIMIT 0,1 (offset 0, one row) takes a single picture per
            // entry. Without ORDER BY, which one is not fixed. The LEFT JOIN keeps entries whose
            // pest_disease row is missing, giving a null name, and GROUP BY collapses duplicate
            // ids from the join to one row.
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
                    // Null when the entry has no picture with stage '10', because the subquery
                    // then yields NULL.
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
     * Builds the patch_no value for every patch row written by the sync methods.
     */
    public String getSyncPatchID() {

        // Because the method returns a String, this + is string concatenation: crop id "3" and a
        // clock reading of 1234 ms give "31234". Batches written within the same millisecond get
        // the same patch_no.
        return GlobalStuffs.getCropId() + System.currentTimeMillis();

    }

    /**
     * Packs pending plot rows into JSON patches of at most six rows and stores each patch in the
     * patch table. In the same transaction it sets flag '20' on the packed rows, so the next run
     * does not pick them up again. Returns true when there is nothing pending or every batch was
     * stored.
     */
    public boolean SyncPlot() {
        openDatabase();
        boolean rt = false;
        try
        {
            // Four containers build the stored value: jrowitem is one row, jColItem the rows of
            // the current batch, rowitem the {"table","data"} entry, jcolItem the patch array, and
            // jrowItem the outer {"patch":[...]} object.
            JSONObject rowitem = new JSONObject();
            JSONObject jrowitem = null;
            JSONObject jrowItem = new JSONObject();
            JSONArray jcolItem = new JSONArray();
            JSONArray jColItem = new JSONArray();
            // Pending means flag '10' or NULL, so rows written before a flag was set are still
            // sent.
            String qry="SELECT `id`, `plot_farmer_plot_id`, `plot_farmer_id`, `plot_area`, `plot_crop_id`, `plot_stage`," +
                    " `plot_name`, `plot_address`, `plot_longitude`, `plot_latitude` FROM plot where flag='10' OR flag is NULL";
            Cursor c1 = mDatabase.rawQuery(qry, null);
            Log.d("plot", "count" + c1.getCount());
            // nothing pending counts as a successful sync
            if(c1.getCount()==0){c1.close(); return true;}
            c1.moveToFirst();
            // Set before the loop, so the result stays true unless a patch insert fails or an
            // exception is caught.
            rt=true;
            while (!c1.isAfterLast()) {
                jrowitem = new JSONObject();

                jrowitem.put("id", c1.getString(0)==null?JSONObject.NULL:c1.getString(0));
                // The plot_farmer_plot_id column is sent under the key "plot_id", and that key is
                // what the update below reads back.
                jrowitem.put("plot_id", c1.getString(1)==null?JSONObject.NULL:c1.getString(1));
                jrowitem.put("plot_farmer_id", c1.getString(2)==null?JSONObject.NULL:c1.getString(2));
                jrowitem.put("plot_area", c1.getString(3)==null?JSONObject.NULL:c1.getString(3));
                jrowitem.put("plot_crop_id", c1.getString(4)==null?JSONObject.NULL:c1.getString(4));
                jrowitem.put("plot_stage", c1.getString(5)==null?JSONObject.NULL:c1.getString(5));
                jrowitem.put("plot_name", c1.getString(6)==null?JSONObject.NULL:c1.getString(6));
                jrowitem.put("plot_address", c1.getString(7)==null?JSONObject.NULL:c1.getString(7));
                jrowitem.put("plot_longitude", c1.getString(8)==null?JSONObject.NULL:c1.getString(8));
                jrowitem.put("plot_latitude", c1.getString(9)==null?JSONObject.NULL:c1.getString(9));
                jColItem.put(jrowitem);
                // flush a patch every few rows and at the last row
                if (jColItem.length() > 5 || c1.isLast()) {
                    String whereClause = "";
                    ArrayList<String> whereArgs = new ArrayList<>();
                    int idscount=0;
                    // A batch is written when it holds six rows (length > 5) or at the last row.
                    // For example, 14 pending rows give patches of 6, 6 and 2. The transaction
                    // opens here, so the flag update and the patch insert commit together.
                    mDatabase.beginTransaction();
                    while (idscount < jColItem.length()) {
                        if (whereClause.contentEquals("")) {
                            whereClause = "`plot_farmer_plot_id`=?";
                        } else {
                            whereClause = whereClause + " OR `plot_farmer_plot_id`=?";
                        }
                        // Values are bound, not concatenated. Three rows give
                        // "`plot_farmer_plot_id`=? OR `plot_farmer_plot_id`=? OR
                        // `plot_farmer_plot_id`=?" with three arguments.
                        whereArgs.add(jColItem.getJSONObject(idscount).getString("plot_id"));
                        idscount++;
                    }
                    // Rows are matched by plot_farmer_plot_id rather than by the id column.
                    String qry2 = "UPDATE plot set `flag`='20' where " + whereClause + ";";

                    Log.e("idsql", " " + qry2);
                    mDatabase.execSQL(qry2, whereArgs.toArray());

                    rowitem = new JSONObject();
                    rowitem.put("table", "plot");
                    rowitem.put("data", jColItem);

                    jcolItem.put(rowitem);
                    // The stored value has the shape
                    // {"patch":[{"table":"plot","data":[row,...]}]}, the same shape every sync
                    // method writes.
                    jrowItem.put("patch", jcolItem);

                    ContentValues values1 = new ContentValues();
                    values1.put("patch_no", getSyncPatchID());
                    values1.put("patch_value", jrowItem.toString());
                    // Each new patch row gets patch_status "10". Nothing in this class reads that
                    // column back.
                    values1.put("patch_status", "10");
                    Log.e("patch", jrowItem.toString());
                    Log.e("patchsql", " " + values1.toString());

                    long patch_plot = mDatabase.insert("patch", null, values1);
                    // On failure the loop stops with rt false, before setTransactionSuccessful, so
                    // this batch's flag update is not committed. Earlier batches are already
                    // committed.
                    if (patch_plot == -1) {
                        Toast.makeText(mContext, "Error inserting patch plot", Toast.LENGTH_SHORT).show();
                        rt = false;
                        break;
                    } else {
                        // Committing here makes both the '20' flags and the patch row permanent
                        // before the next batch starts.
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                    // Fresh containers for the next batch. Reusing the old arrays would append the
                    // next rows to a patch that is already stored.
                    jrowItem = new JSONObject();
                    jrowitem = new JSONObject();
                    jcolItem = new JSONArray();
                    jColItem= new JSONArray();
                }
                c1.moveToNext();
            }
            c1.close();
        }catch (JSONException | SQLException | OutOfMemoryError  e) {
            Log.d("plot", "JSON exception>>" + e);
            e.printStackTrace();
            rt = false;
        } finally {
            closeDatabase();
        }
        return rt;
    }

    /**
     * Same batching as SyncPlot for crop_management_activity_data rows pending with flag NULL or
     * '10', matched back by crop_management_activity_data_id. Images are sent as encoded strings
     * from getImageInString.
     */
    public boolean SyncCropManagementActivityData() {
        openDatabase();
        try {
            boolean syncsuccess = false;

            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();

            JSONObject task = new JSONObject();
            JSONArray plotdata = new JSONArray();


            // batch and flag are selected, but only batch is sent. Indexes 9 and 10 are those two
            // columns, and the crop id sits at 11.
            String sql = "SELECT crop_management_activity_data_id,crop_management_activity_data_farmer_id," +
                    "crop_management_activity_data_plot_id,crop_management_activity_data_crop_management_activity_id," +
                    "crop_management_activity_data_choices_id,crop_management_activity_data_text_area," +
                    "crop_management_activity_data_image,crop_management_activity_data_stage," +
                    "crop_management_activity_data_crop_management_practice_id,batch,flag, crop_management_activity_data_crop_id FROM crop_management_activity_data " +
                    " where flag is null OR flag='10'";

            Cursor cursor = mDatabase.rawQuery(sql, null);

            Log.d("crop_management_acti","count"+cursor.getCount());
            // No pending rows counts as success, and the cursor is closed before returning.
            if (cursor.getCount() == 0) {

                syncsuccess = true;
                cursor.close();
                return syncsuccess;

            } else {
                cursor.moveToFirst();
            }
            while (!cursor.isAfterLast()) {
                JSONObject plotset1 = new JSONObject();
                plotset1.put("crop_management_activity_data_id", cursor.getString(0) == null ? JSONObject.NULL : cursor.getString(0));
                plotset1.put("crop_management_activity_data_farmer_id", cursor.getString(1) == null ? JSONObject.NULL : cursor.getString(1));
                plotset1.put("crop_management_activity_data_plot_id", cursor.getString(2) == null ? JSONObject.NULL : cursor.getString(2));
                plotset1.put("crop_management_activity_data_crop_management_activity_id", cursor.getString(3) == null ? JSONObject.NULL : cursor.getString(3));
                plotset1.put("crop_management_activity_data_choices_id", cursor.getString(4) == null ? JSONObject.NULL : cursor.getString(4));
                plotset1.put("crop_management_activity_data_text_area", cursor.getString(5) == null ? JSONObject.NULL : cursor.getString(5));
                // The stored value is a file name. getImageInString turns it into an encoded image
                // string, or "" when the file cannot be decoded.
                plotset1.put("crop_management_activity_data_image", cursor.getString(6) != null ? getImageInString(cursor.getString(6)) : JSONObject.NULL);
                plotset1.put("crop_management_activity_data_stage", cursor.getString(7) != null ? cursor.getString(7) : JSONObject.NULL);
                plotset1.put("crop_management_activity_data_crop_management_practice_id", cursor.getString(8) != null ? cursor.getString(8) : JSONObject.NULL);
                // getInt turns a NULL batch into 0, so the batch key is always present as a
                // number, never JSON null.
                plotset1.put("crop_management_activity_data_batch", cursor.getInt(9));
                plotset1.put("crop_management_activity_data_crop_id", cursor.getString(11) != null ? cursor.getString(11) : JSONObject.NULL);


                plotdata.put(plotset1);

                // a batch is written once it holds more than five rows or the last row is reached
                if (plotdata.length() > 5 || cursor.isLast()) {
                    String whereClause = "";
                    mDatabase.beginTransaction();
                    for (int x = 0; x < plotdata.length(); x++) {
                        if (whereClause.contentEquals("")) {
                            // Ids go into the statement as quoted literals, for example
                            // "`crop_management_activity_data_id`='12' OR
                            // `crop_management_activity_data_id`='13'".
                            whereClause = "`crop_management_activity_data_id`='" + plotdata.getJSONObject(x).getString("crop_management_activity_data_id") + "'";
                        } else {
                            whereClause = whereClause + " OR " + "`crop_management_activity_data_id`='" + plotdata.getJSONObject(x).getString("crop_management_activity_data_id") + "'";
                        }
                    }

                    String idsql = "UPDATE crop_management_activity_data  set `flag`='20' where " + whereClause + ";";
                    Log.e("idsql", " " + idsql);

                    mDatabase.execSQL(idsql);


                    // task, patcharray and patchobj are filled once per batch and replaced below,
                    // so each patch row holds exactly one table entry.
                    task.put("table", "crop_management_activity_data");
                    task.put("data", plotdata);

                    patcharray.put(task);
                    patchobj.put("patch", patcharray);

                    ContentValues values = new ContentValues();
                    values.put("patch_no", getSyncPatchID());
                    values.put("patch_value", patchobj.toString());
                    values.put("patch_status", "10");

                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + values.toString());
                    long row = mDatabase.insert("patch", null, values);

                    // The patch text is already stored in values, so the containers can be
                    // replaced before the insert result is checked.
                    patchobj = new JSONObject();
                    patcharray = new JSONArray();

                    task = new JSONObject();
                    plotdata = new JSONArray();

                    // syncsuccess becomes true after each committed batch. Since the last row
                    // always triggers a batch, a run with pending rows ends true unless a batch
                    // fails.
                    if (row != -1) {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                        syncsuccess = true;
                    } else {
                        Toast.makeText(mContext, "Error inserting crop_management_activity_data", Toast.LENGTH_SHORT).show();
                        syncsuccess = false;
                        cursor.close();
                        return syncsuccess;
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            return syncsuccess;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d("plot", "JSON exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    ///////Sync DoG

    public boolean SyncDoG() {

        // Packs date_of_germination rows of the current crop (GlobalStuffs.getCropId) that are
        // pending with flag NULL or '10'. Batches are of up to six rows, matched back by
        // date_of_germination_id.
        boolean syncsuccess = false;
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();

            JSONObject task = new JSONObject();
            JSONArray plotdata = new JSONArray();
            Cursor cursor;


            // The crop id is bound through String.valueOf, so rows of other crops stay pending
            // until a sync runs with that crop selected.
            String sql = "SELECT date_of_germination_id, date_of_germination_plot_id,date_of_germination_farmer_id, date_of_germination_date, date_of_germination_crop_id FROM date_of_germination where (flag is null OR flag='10') AND date_of_germination_crop_id = ?";
            cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(GlobalStuffs.getCropId())});
            Log.d("DOG", "count" + cursor.getCount());
            if (cursor.getCount() == 0) {

                syncsuccess = true;
                cursor.close();
                return syncsuccess;

            } else {
                cursor.moveToFirst();
            }
            while (!cursor.isAfterLast()) {
                JSONObject plotset1 = new JSONObject();
                // The primary key column is sent under the key "id", and the update below reads
                // that key back.
                plotset1.put("id", cursor.getString(0) == null ? JSONObject.NULL : cursor.getString(0));
                plotset1.put("date_of_germination_plot_id", cursor.getString(1) == null ? JSONObject.NULL : cursor.getString(1));
                plotset1.put("date_of_germination_farmer_id", cursor.getString(2) == null ? JSONObject.NULL : cursor.getString(2));
                plotset1.put("date_of_germination_date", cursor.getString(3) == null ? JSONObject.NULL : cursor.getString(3));
                plotset1.put("date_of_germination_crop_id", cursor.getString(4) == null ? JSONObject.NULL : cursor.getString(4));

                plotdata.put(plotset1);

                if (plotdata.length() > 5 || cursor.isLast()) {
                    String whereClause = "";
                    mDatabase.beginTransaction();
                    for (int x = 0; x < plotdata.length(); x++) {
                        if (whereClause.contentEquals("")) {
                            // The ids are written as quoted literals in an OR chain, as in the
                            // other syncs.
                            whereClause = "`date_of_germination_id`='" + plotdata.getJSONObject(x).getString("id") + "'";
                        } else {
                            whereClause = whereClause + " OR " + "`date_of_germination_id`='" + plotdata.getJSONObject(x).getString("id") + "'";
                        }
                    }

                    String idsql = "UPDATE date_of_germination set `flag`='20' where " + whereClause + ";";
                    Log.e("idsql", " " + idsql);

                    mDatabase.execSQL(idsql);


                    task.put("table", "date_of_germination");
                    task.put("data", plotdata);

                    patcharray.put(task);
                    patchobj.put("patch", patcharray);

                    ContentValues values = new ContentValues();
                    values.put("patch_no", getSyncPatchID());
                    values.put("patch_value", patchobj.toString());
                    values.put("patch_status", "10");

                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + values.toString());
                    long row = mDatabase.insert("patch", null, values);

                    patchobj = new JSONObject();
                    patcharray = new JSONArray();

                    task = new JSONObject();
                    plotdata = new JSONArray();

                    // Success commits the batch. Failure returns false after closing the cursor,
                    // with earlier batches left committed.
                    if (row != -1) {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                        syncsuccess = true;
                    } else {
                        Toast.makeText(mContext, "Error inserting patch plot", Toast.LENGTH_SHORT).show();
                        syncsuccess = false;
                        cursor.close();
                        return syncsuccess;
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            return syncsuccess;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d("plot", "JSON exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

    /**
     * Packs pest_disease_alert rows of the current crop that are pending with flag NULL or '10'.
     * Images go through getImageInString, and batches are of up to six rows.
     */
    public boolean SyncPestDiseaseAlert() {
        // Starts true, so an empty result and a run whose every batch commits both return true.
        boolean return_status = true;
        openDatabase();
        try {
            JSONObject patch = new JSONObject();
            JSONArray patchArr = new JSONArray();
            JSONObject singlePatch = new JSONObject();
            JSONArray singlePatchArr = new JSONArray();

            // The crop id is concatenated as a quoted literal rather than bound, so the value from
            // GlobalStuffs.getCropId ends up inside the SQL text.
            String selectSql = "SELECT pest_disease_alert_id,pest_disease_alert_plot_id,pest_disease_alert_date,pest_disease_alert_crop_pest_disease_id,pest_disease_alert_area_affected,pest_disease_alert_observation,pest_disease_alert_escalate,pest_disease_alert_image,pest_disease_alert_disease_other,pest_disease_alert_farmer_id,flag,pest_disease_alert_crop_id FROM pest_disease_alert " +
                    "  where (flag='10' OR flag is null) AND " +
                    "pest_disease_alert_crop_id ='" + GlobalStuffs.getCropId() + "'";

            Cursor cursor = mDatabase.rawQuery(selectSql, null);
            Log.d("plot", "count" + cursor.getCount());
            if (cursor.getCount() == 0) {
                cursor.close();
                return return_status;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", (cursor.getString(0) == null) ? JSONObject.NULL : cursor.getString(0));
                jsonObject.put("pest_disease_alert_plot_id", (cursor.getString(1) != null) ? cursor.getString(1) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_date", (cursor.getString(2) != null) ? cursor.getString(2) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_crop_pest_disease_id", (cursor.getString(3) != null) ? cursor.getString(3) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_area_affected", (cursor.getString(4) != null) ? cursor.getString(4) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_observation", (cursor.getString(5) != null) ? cursor.getString(5) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_escalate", (cursor.getString(6) != null) ? cursor.getString(6) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_image", (cursor.getString(7) != null) ? getImageInString(cursor.getString(7)) : JSONObject.NULL);
                // Column pest_disease_alert_disease_other is sent under the key
                // "pest_disease_alert_crop_pest_disease_other", which differs from its column
                // name.
                jsonObject.put("pest_disease_alert_crop_pest_disease_other", (cursor.getString(8) != null) ? cursor.getString(8) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_farmer_id", (cursor.getString(9) != null) ? cursor.getString(9) : JSONObject.NULL);
                // Index 10 (flag) is skipped, so the flag is never part of the patch.
                jsonObject.put("pest_disease_alert_crop_id", (cursor.getString(11) != null) ? cursor.getString(11) : JSONObject.NULL);
                singlePatchArr.put(jsonObject);

                // Write a patch once more than five rows are collected or the last row is reached
                if (singlePatchArr.length() > 5 || cursor.isLast()) {
                    // updateSql first holds only the OR chain of ids and is then wrapped into the
                    // full UPDATE statement.
                    String updateSql = "";
                    mDatabase.beginTransaction();
                    for (int i = 0; i < singlePatchArr.length(); i++) {
                        if (updateSql.contentEquals("")) {
                            updateSql = "`pest_disease_alert_id`='" + singlePatchArr.getJSONObject(i).getString("id") + "'";
                        } else {
                            updateSql += " OR `pest_disease_alert_id`='" + singlePatchArr.getJSONObject(i).getString("id") + "'";
                        }
                    }
                    updateSql = "UPDATE pest_disease_alert set `flag`='20' where " + updateSql + ";";
                    Log.e("idsql", " " + updateSql);
                    mDatabase.execSQL(updateSql);

                    singlePatch.put("table", "pest_disease_alert");
                    singlePatch.put("data", singlePatchArr);
                    patchArr.put(singlePatch);
                    patch.put("patch", patchArr);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("patch_no", getSyncPatchID());
                    contentValues.put("patch_value", patch.toString());
                    contentValues.put("patch_status", "10");
                    Log.e("patch", patch.toString());
                    Log.e("patchsql", " " + contentValues.toString());

                    long patchStatus = mDatabase.insert("patch", null, contentValues);
                    patch = new JSONObject();
                    patchArr = new JSONArray();
                    singlePatch = new JSONObject();
                    singlePatchArr = new JSONArray();

                    if (patchStatus == -1) {
                        Toast.makeText(mContext, "Error inserting patch pest_disease_alert", Toast.LENGTH_SHORT).show();
                        return_status = false;
                        break;
                    } else {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                        return_status = true;
                    }
                }

                cursor.moveToNext();
            }
            cursor.close();
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d("plot", "JSON exception>>" + e);
            return_status = false;
            e.printStackTrace();
        } finally {
            closeDatabase();
        }


        return return_status;
    }

    /**
     * Packs the unsent rows of plot_cultivated_area into patch records
     * and marks those rows as sent.
     */
    public boolean SyncPlotCultivatedArea() {
        // table_name drives the query, the update, the JSON "table" value, the logs and the toast,
        // so all of them follow any change to it.
        String table_name = "plot_cultivated_area";
        String query = "SELECT id,plot_cultivated_plot_id,plot_cultivated_area,plot_cultivated_farmer_id,flag FROM "
                + table_name + " where (flag='10' OR flag is null)";
        // Compared with >, so a batch is written at six rows, not five. Seven pending rows give
        // patches of 6 and 1.
        int limit_records = 5;
        JSONObject jsonPatchBundle = new JSONObject();
        JSONArray jsonArrayPatchBundle = new JSONArray();
        JSONObject jsonPatchBundleData = new JSONObject();
        JSONArray jsonArrayPatchBundleData = new JSONArray();
        Cursor mCursor = null;
        openDatabase();
        try {
            mCursor = mDatabase.rawQuery(query, null);
            Log.d("SyncPlotCultivatedArea", "count" + mCursor.getCount());
            if (mCursor.getCount() == 0) {
                mCursor.close();
                return true;
            } else {
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    JSONObject jsonPatches = new JSONObject();
                    // Each column is read into an Object so that SQL NULL becomes JSONObject.NULL,
                    // which JSONObject.put keeps as a JSON null rather than dropping the key.
                    Object id = mCursor.getString(0) == null ? JSONObject.NULL : mCursor.getString(0);
                    jsonPatches.put("id", id);
                    Object plot_cultivated_plot_id = mCursor.getString(1) == null ? JSONObject.NULL : mCursor.getString(1);
                    jsonPatches.put("plot_cultivated_plot_id", plot_cultivated_plot_id);
                    Object plot_cultivated_area = mCursor.getString(2) == null ? JSONObject.NULL : mCursor.getString(2);
                    jsonPatches.put("plot_cultivated_area", plot_cultivated_area);
                    Object plot_cultivated_farmer_id = mCursor.getString(3) == null ? JSONObject.NULL : mCursor.getString(3);
                    jsonPatches.put("plot_cultivated_farmer_id", plot_cultivated_farmer_id);
                    jsonArrayPatchBundleData.put(jsonPatches);
                    if (jsonArrayPatchBundleData.length() > limit_records || mCursor.isLast()) {
                        String idquery = "";

                        // The id clause is built before the transaction starts, so a JSONException
                        // here leaves no transaction open.
                        for (int i = 0; i < jsonArrayPatchBundleData.length(); i++) {
                            if (idquery.contentEquals("")) {
                                idquery = "`id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            } else {
                                idquery = idquery + " OR `id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            }
                        }//for
                        // The try/finally ends the transaction on every path. Returning false on a
                        // failed insert skips setTransactionSuccessful, so that batch's flag
                        // update is rolled back there, not later.
                        mDatabase.beginTransaction();
                        try {
                            String usquery = "UPDATE " + table_name + " set `flag`='20' where " + idquery + ";";
                            Log.e("idsql", " " + usquery);
                            mDatabase.execSQL(usquery);
                            jsonPatchBundleData.put("table", table_name);
                            jsonPatchBundleData.put("data", jsonArrayPatchBundleData);
                            jsonArrayPatchBundle.put(jsonPatchBundleData);
                            jsonPatchBundle.put("patch", jsonArrayPatchBundle);

                            ContentValues initialValues = new ContentValues();
                            initialValues.put("patch_no", getSyncPatchID());
                            initialValues.put("patch_value", jsonPatchBundle.toString());
                            initialValues.put("patch_status", "10");
                            Log.e("patch", jsonPatchBundle.toString());
                            Log.e("patchsql", " " + initialValues.toString());
                            long returnCode = mDatabase.insert("patch", null, initialValues);
                            jsonPatchBundle = new JSONObject();
                            jsonArrayPatchBundle = new JSONArray();
                            jsonPatchBundleData = new JSONObject();
                            jsonArrayPatchBundleData = new JSONArray();
                            // The cursor is closed before returning. The inner finally then ends
                            // the transaction and the outer finally closes the connection.
                            if (returnCode == -1) {   // insert not successful
                                Toast.makeText(mContext,
                                        "Error inserting patch " + table_name, Toast.LENGTH_SHORT)
                                        .show();
                                mCursor.close();
                                return false;
                            } else {    // insert successful
                                mDatabase.setTransactionSuccessful();
                            }
                        } finally {
                            mDatabase.endTransaction();
                        }
                    }//Limit

                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + table_name, "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        // Reached only when every batch committed, or, in effect, never after a caught exception,
        // which returns false.
        return true;
    }

    /**
     * Packs the unsent rows of plot_geo into patch records
     * and marks those rows as sent.
     */
    public boolean SyncPlotGeo() {
        // Same batching and transaction handling as SyncPlotCultivatedArea, for plot_geo rows
        // pending with flag NULL or '10', matched back by the id column.
        String table_name = "plot_geo";
        String query = "SELECT id,plot_geo_plot_id,plot_geo_farmer_id,plot_geo_latitude,plot_geo_longitude,flag  FROM "
                + table_name + " where (flag='10' OR flag is null)";
        int limit_records = 5;
        JSONObject jsonPatchBundle = new JSONObject();
        JSONArray jsonArrayPatchBundle = new JSONArray();
        JSONObject jsonPatchBundleData = new JSONObject();
        JSONArray jsonArrayPatchBundleData = new JSONArray();
        Cursor mCursor = null;
        openDatabase();
        try {
            mCursor = mDatabase.rawQuery(query, null);
            Log.d(" " + table_name, "count" + mCursor.getCount());
            if (mCursor.getCount() == 0) {
                mCursor.close();
                return true;
            } else {
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    JSONObject jsonPatches = new JSONObject();
                    // Index 5 (flag) is selected but not read, so the patch carries id, plot id,
                    // farmer id and both coordinates.
                    Object id = mCursor.getString(0) == null ? JSONObject.NULL : mCursor.getString(0);
                    jsonPatches.put("id", id);
                    Object plot_geo_plot_id = mCursor.getString(1) == null ? JSONObject.NULL : mCursor.getString(1);
                    jsonPatches.put("plot_geo_plot_id", plot_geo_plot_id);
                    Object plot_geo_farmer_id = mCursor.getString(2) == null ? JSONObject.NULL : mCursor.getString(2);
                    jsonPatches.put("plot_geo_farmer_id", plot_geo_farmer_id);
                    Object plot_geo_latitude = mCursor.getString(3) == null ? JSONObject.NULL : mCursor.getString(3);
                    jsonPatches.put("plot_geo_latitude", plot_geo_latitude);
                    Object plot_geo_longitude = mCursor.getString(4) == null ? JSONObject.NULL : mCursor.getString(4);
                    jsonPatches.put("plot_geo_longitude", plot_geo_longitude);
                    jsonArrayPatchBundleData.put(jsonPatches);
                    if (jsonArrayPatchBundleData.length() > limit_records || mCursor.isLast()) {
                        String idquery = "";

                        for (int i = 0; i < jsonArrayPatchBundleData.length(); i++) {
                            if (idquery.contentEquals("")) {
                                idquery = "`id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            } else {
                                idquery = idquery + " OR `id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            }
                        }//for
                        // The id clause is already complete here. The try/finally below ends the
                        // transaction whether the insert succeeds or the method returns early.
                        mDatabase.beginTransaction();
                        try {
                            String usquery = "UPDATE " + table_name + " set `flag`='20' where " + idquery + ";";
                            Log.e("idsql", " " + usquery);
                            mDatabase.execSQL(usquery);
                            jsonPatchBundleData.put("table", table_name);
                            jsonPatchBundleData.put("data", jsonArrayPatchBundleData);
                            jsonArrayPatchBundle.put(jsonPatchBundleData);
                            jsonPatchBundle.put("patch", jsonArrayPatchBundle);

                            ContentValues initialValues = new ContentValues();
                            initialValues.put("patch_no", getSyncPatchID());
                            initialValues.put("patch_value", jsonPatchBundle.toString());
                            initialValues.put("patch_status", "10");
                            Log.e("patch", jsonPatchBundle.toString());
                            Log.e("patchsql", " " + initialValues.toString());
                            long returnCode = mDatabase.insert("patch", null, initialValues);
                            jsonPatchBundle = new JSONObject();
                            jsonArrayPatchBundle = new JSONArray();
                            jsonPatchBundleData = new JSONObject();
                            jsonArrayPatchBundleData = new JSONArray();
                            // The early return skips setTransactionSuccessful, so this batch's
                            // '20' flags are undone when the inner finally runs.
                            if (returnCode == -1) {   // insert not successful
                                Toast.makeText(mContext,
                                        "Error inserting patch " + table_name, Toast.LENGTH_SHORT)
                                        .show();
                                mCursor.close();
                                return false;
                            } else {    // insert successful
                                mDatabase.setTransactionSuccessful();
                            }
                        } finally {
                            mDatabase.endTransaction();
                        }
                    }//Limit

                    mCursor.moveToNext();
                }
                mCursor.close();
            }
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + table_name, "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
        return true;
    }

    /**
     * Packs farmer rows into patches of up to six rows, sending id, farmer_id and the farmer
     * picture as an encoded image string.
     */
    public boolean SyncFarmer() {
        openDatabase();

        boolean flag = false;
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray tableWiseDataArray = new JSONArray();

            // Only flag='10' is selected. Unlike most syncs here, rows with a NULL flag are not
            // treated as pending.
            String query = "SELECT id,farmer_id,farmer_picture,flag  FROM farmer  where (flag='10')";
            Cursor cr = mDatabase.rawQuery(query, null);
            Log.d(" farmer", "count" + cr.getCount());
            if (cr.getCount() == 0) {
                cr.close();
                return true;
            }
            cr.moveToFirst();

            int count = 0;

            while (!cr.isAfterLast()) {
                JSONObject tableWiseData = new JSONObject();
                tableWiseData.put("id", cr.getString(0) == null ? org.json.JSONObject.NULL : cr.getString(0));
                tableWiseData.put("farmer_id", cr.getString(1) == null ? org.json.JSONObject.NULL : cr.getString(1));
                // A NULL picture name is sent as JSON null. Otherwise the file is encoded, and an
                // unreadable file gives "".
                tableWiseData.put("farmer_picture", cr.getString(2) == null ? org.json.JSONObject.NULL : getImageInString(cr.getString(2)));
                tableWiseDataArray.put(tableWiseData);
                // write a patch once more than five rows are collected or the last row is reached
                if (tableWiseDataArray.length() > 5 || cr.isLast()) {

                    // count is reset for each batch because it indexes the array while the where
                    // clause is built.
                    count = 0;
                    String whereClause = "";
                    mDatabase.beginTransaction();
                    while (count < tableWiseDataArray.length()) {
                        // The first id starts the clause and later ones are appended with OR, all
                        // as quoted literals.
                        whereClause = whereClause.contentEquals("") ? "`id`='" + tableWiseDataArray.getJSONObject(count).getString("id") + "'" :
                                whereClause + " OR " + "`id`='" + tableWiseDataArray.getJSONObject(count).getString("id") + "'";
                        count++;
                    }
                    String sql = "UPDATE farmer set `flag`='20' where " + whereClause + ";";
                    Log.e("idsql", " " + sql);
                    mDatabase.execSQL(sql);

                    patchObject.put("table", "farmer");
                    patchObject.put("data", tableWiseDataArray);
                    patchArray.put(patchObject);
                    mainObject.put("patch", patchArray);
                    ContentValues patchValues = new ContentValues();
                    patchValues.put("patch_no", getSyncPatchID());
                    patchValues.put("patch_value", mainObject.toString());
                    patchValues.put("patch_status", "10");
                    Log.e("patch", mainObject.toString());
                    Log.e("patchsql", " " + patchValues.toString());


                    long pin = mDatabase.insert("patch", null, patchValues);
                    mainObject = new JSONObject();
                    patchArray = new JSONArray();
                    patchObject = new JSONObject();
                    tableWiseDataArray = new JSONArray();
                    // A failed insert breaks the loop with flag false and the transaction not
                    // marked successful.
                    if (pin == -1) {
                        flag = false;
                        Toast.makeText(mContext, "Error inserting patch " + "farmer", Toast.LENGTH_SHORT).show();

                        break;
                    } else {
                        flag = true;
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                }
                cr.moveToNext();
            }
            cr.close();
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            flag = false;
            Log.d(" farmer", "exception>>" + e);
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        // True only after at least one committed batch. Since the last row always flushes, a run
        // with rows is true unless a batch fails or an exception is caught.
        return flag;
    }

    /**
     * Sends each pending picture row in a patch of its own, so n pending pictures produce n patch
     * rows, each with one transaction.
     */
    public boolean SyncFarmerPic() {
        openDatabase();

        boolean flag = false;
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray tableWiseDataArray = new JSONArray();

            // Only flag='10' is pending here; NULL-flag picture rows are not selected.
            String query = "SELECT id,picture_referance_id,picture_name,flag  FROM picture  where flag='10'";
            Cursor cr = mDatabase.rawQuery(query, null);
            Log.d(" farmer", "count" + cr.getCount());
            if (cr.getCount() == 0) {
                cr.close();
                return true;
            }
            cr.moveToFirst();

            // every picture row goes into a patch of its own
            while (!cr.isAfterLast()) {
                JSONObject tableWiseData = new JSONObject();
                tableWiseData.put("id", cr.getString(0) == null ? org.json.JSONObject.NULL : cr.getString(0));
                // picture_referance_id is sent under the key "farmer_id", and picture_name,
                // encoded by getImageInString, under "farmer_picture".
                tableWiseData.put("farmer_id", cr.getString(1) == null ? org.json.JSONObject.NULL : cr.getString(1));
                tableWiseData.put("farmer_picture", cr.getString(2) == null ? org.json.JSONObject.NULL : getImageInString(cr.getString(2)));
                tableWiseDataArray.put(tableWiseData);

                mDatabase.beginTransaction();
                // Index 0 is the current row, because tableWiseDataArray is replaced after every
                // row and never holds more than one.
                String whereClause = "`id`='" + tableWiseDataArray.getJSONObject(0).getString("id") + "'";
                String sql = "UPDATE picture set `flag`='20' where " + whereClause + ";";
                Log.e("idsql", " " + sql);
                mDatabase.execSQL(sql);

                // The patch entry is labelled "farmer", not "picture", although the rows come from
                // the picture table.
                patchObject.put("table", "farmer");
                patchObject.put("data", tableWiseDataArray);
                patchArray.put(patchObject);
                mainObject.put("patch", patchArray);
                ContentValues patchValues = new ContentValues();
                patchValues.put("patch_no", getSyncPatchID());
                patchValues.put("patch_value", mainObject.toString());
                patchValues.put("patch_status", "10");
                Log.e("patch", mainObject.toString());
                Log.e("patchsql", " " + patchValues.toString());


                long pin = mDatabase.insert("patch", null, patchValues);
                mainObject = new JSONObject();
                patchArray = new JSONArray();
                patchObject = new JSONObject();
                tableWiseDataArray = new JSONArray();
                if (pin == -1) {
                    flag = false;
                    Toast.makeText(mContext, "Error inserting patch " + "farmer", Toast.LENGTH_SHORT).show();

                    break;
                } else {
                    flag = true;
                    mDatabase.setTransactionSuccessful();
                    mDatabase.endTransaction();
                }
                cr.moveToNext();
            }
            cr.close();
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            flag = false;
            Log.d(" farmer", "exception>>" + e);
            // Unlike the other syncs, this catch also shows a toast.
            Toast.makeText(mContext, "Error farmer pic", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return flag;
    }

    /**
     * Packs harvest rows pending with flag NULL or '10' into patches of up to six rows, matched
     * back by harvest_id. It has no crop filter.
     */
    public boolean SyncHarvest() {
        openDatabase();

        boolean flag = false;
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray tableWiseDataArray = new JSONArray();

            // Index 6 (flag) is selected only for the WHERE clause and is not put into the JSON.
            String query = "SELECT harvest_id,harvest_farmer_id,harvest_plot_id,harvest_date,harvest_php_implemented,harvest_crop_id, flag FROM harvest where (flag='10' OR flag is null)";
            Cursor cr = mDatabase.rawQuery(query, null);
            Log.d(" harvest", "count" + cr.getCount());
            if (cr.getCount() == 0) {
                cr.close();
                return true;
            }
            cr.moveToFirst();

            int count = 0;

            while (!cr.isAfterLast()) {
                JSONObject tableWiseData = new JSONObject();
                tableWiseData.put("harvest_id", cr.getString(0) == null ? org.json.JSONObject.NULL : cr.getString(0));
                tableWiseData.put("harvest_farmer_id", cr.getString(1) == null ? org.json.JSONObject.NULL : cr.getString(1));
                tableWiseData.put("harvest_plot_id", cr.getString(2) == null ? org.json.JSONObject.NULL : cr.getString(2));
                tableWiseData.put("harvest_date", cr.getString(3) == null ? org.json.JSONObject.NULL : cr.getString(3));
                tableWiseData.put("harvest_php_implemented", cr.getString(4) == null ? org.json.JSONObject.NULL : cr.getString(4));
                tableWiseData.put("harvest_crop_id", cr.getString(5) == null ? org.json.JSONObject.NULL : cr.getString(5));

                tableWiseDataArray.put(tableWiseData);
                // write a patch once more than five rows are collected or the last row is reached
                if (tableWiseDataArray.length() > 5 || cr.isLast()) {

                    count = 0;
                    String whereClause = "";
                    mDatabase.beginTransaction();
                    while (count < tableWiseDataArray.length()) {
                        // Builds "`harvest_id`='a' OR `harvest_id`='b' ..." over the current
                        // batch.
                        whereClause = whereClause.contentEquals("") ? "`harvest_id`='" + tableWiseDataArray.getJSONObject(count).getString("harvest_id") + "'" : whereClause + " OR " + "`harvest_id`='" + tableWiseDataArray.getJSONObject(count).getString("harvest_id") + "'";
                        count++;
                    }
                    String sql = "UPDATE harvest set `flag`='20' where " + whereClause + ";";
                    Log.e("idsql", " " + sql);
                    mDatabase.execSQL(sql);

                    patchObject.put("table", "harvest");
                    patchObject.put("data", tableWiseDataArray);
                    patchArray.put(patchObject);
                    mainObject.put("patch", patchArray);
                    ContentValues patchValues = new ContentValues();
                    patchValues.put("patch_no", getSyncPatchID());
                    patchValues.put("patch_value", mainObject.toString());
                    patchValues.put("patch_status", "10");
                    Log.e("patch", mainObject.toString());
                    Log.e("patchsql", " " + patchValues.toString());


                    // The containers are replaced right after the insert. The patch text is
                    // already held in patchValues.
                    long pin = mDatabase.insert("patch", null, patchValues);
                    mainObject = new JSONObject();
                    patchArray = new JSONArray();
                    patchObject = new JSONObject();
                    tableWiseDataArray = new JSONArray();
                    if (pin == -1) {
                        flag = false;
                        Toast.makeText(mContext, "Error inserting patch " + "harvest", Toast.LENGTH_SHORT).show();

                        break;
                    } else {
                        flag = true;
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                }
                cr.moveToNext();
            }
            cr.close();
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            flag = false;
            Log.d(" harvest", "exception>>" + e);
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        // True after the last committed batch, and false if any insert failed or an exception was
        // caught.
        return flag;
    }

    /**
     * Packs packing_details rows pending with flag NULL or '10' into patches of up to six rows,
     * binding the ids in the update rather than concatenating them.
     */
    public boolean SyncPackingDetails() {
        openDatabase();
        try {
            JSONObject patchlist = new JSONObject();
            JSONArray tablepatches = new JSONArray();
            JSONObject patch = new JSONObject();
            JSONArray eachpatches = new JSONArray();
            // idsql and idargs live outside the loop and are reset only after a committed batch.
            // They are empty again whenever a new batch starts, because a failed batch returns.
            String idsql = "";
            List<String> idargs = new ArrayList<>();
            // Columns 8 (flag) and 9 (packing_details_crop_id) are selected, but only indexes 0 to
            // 7 are sent.
            Cursor cursor = this.mDatabase.rawQuery("SELECT packing_details_id,packing_details_farmer_id,packing_details_plot_id,packing_details_lot_no,packing_details_qty,packing_details_available_qty,packing_details_type_id,packing_details_date,flag,packing_details_crop_id  FROM packing_details where (flag='10' OR flag is null)", null);
            Log.d(" " + "packing_details", "count" + cursor.getCount());
            if (cursor.getCount() == 0) {
                cursor.close();
                return true;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject row = new JSONObject();
                row.put("packing_details_id", cursor.getString(0) == null ? JSONObject.NULL : cursor.getString(0));
                row.put("packing_details_farmer_id", cursor.getString(1) == null ? JSONObject.NULL : cursor.getString(1));
                row.put("packing_details_plot_id", cursor.getString(2) == null ? JSONObject.NULL : cursor.getString(2));
                row.put("packing_details_lot_no", cursor.getString(3) == null ? JSONObject.NULL : cursor.getString(3));
                row.put("packing_details_qty", cursor.getString(4) == null ? JSONObject.NULL : cursor.getString(4));
                row.put("packing_details_available_qty", cursor.getString(5) == null ? JSONObject.NULL : cursor.getString(5));
                row.put("packing_details_type_id", cursor.getString(6) == null ? JSONObject.NULL : cursor.getString(6));
                row.put("packing_details_date", cursor.getString(7) == null ? JSONObject.NULL : cursor.getString(7));
                eachpatches.put(row);
                // a batch is written out as one patch once it holds six rows or the last row is reached
                if (eachpatches.length() > 5 || cursor.isLast()) {
                    this.mDatabase.beginTransaction();
                    for (int i = 0; i < eachpatches.length(); i++) {
                        if (idsql.contentEquals("")) {
                            idsql = "`packing_details_id`=?";
                        } else {
                            idsql = idsql + " OR `packing_details_id`=?";
                        }
                        // Each id becomes a bound argument, and its position matches the order of
                        // the ? marks in idsql.
                        idargs.add(eachpatches.getJSONObject(i).getString("packing_details_id"));
                    }
                    String updateSql = "UPDATE packing_details set `flag`='20' where " + idsql + ";";
                    Log.e("idsql", " " + updateSql);
                    this.mDatabase.execSQL(updateSql, idargs.toArray());
                    patch.put("table", "packing_details");
                    patch.put("data", eachpatches);
                    tablepatches.put(patch);
                    patchlist.put("patch", tablepatches);
                    ContentValues patchValues = new ContentValues();
                    patchValues.put("patch_no", getSyncPatchID());
                    patchValues.put("patch_value", patchlist.toString());
                    patchValues.put("patch_status", "10");
                    Log.e("patch", patchlist.toString());
                    Log.e("patchsql", " " + patchValues.toString());
                    // A successful insert commits the batch and then resets every container,
                    // including the id clause and its arguments.
                    if (this.mDatabase.insert("patch", null, patchValues) != -1) {
                        this.mDatabase.setTransactionSuccessful();
                        this.mDatabase.endTransaction();
                        patchlist = new JSONObject();
                        tablepatches = new JSONArray();
                        patch = new JSONObject();
                        eachpatches = new JSONArray();
                        idsql = "";
                        idargs = new ArrayList<>();
                    } else {
                        Toast.makeText(this.mContext, "Error inserting patch " + "packing_details", Toast.LENGTH_SHORT).show();
                        cursor.close();
                        return false;
                    }
                }
                cursor.moveToNext();
            }
            cursor.close();
            return true;
        } catch (JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" " + "packing_details", "exception>>" + e);
            e.printStackTrace();
            return false;
        } finally {
            closeDatabase();
        }
    }

	


    /**
     * Packs sample rows of the current crop, pending with flag NULL or '10', into patches of up to
     * six rows, matched back by sample_id.
     */
    public boolean SyncSample()
    {
    	openDatabase();
    	try
        {
    		// i and idSql are shared across batches and reset at the start of each one.
    		int i=0;
    		String idSql = "";
    		JSONObject finalobject=new JSONObject();
			JSONArray  finalpatch=new JSONArray();
			JSONObject patchobject=new JSONObject();
			JSONArray  patchbatch=new JSONArray();
			long insertResult = 0;
			 String selectsql="SELECT sample_id,sample_farmer_id,sample_plot_id,sample_lot_no,sample_no,sample_date,sample_qty,sample_lab,flag,sample_crop_id " +
                     " FROM sample where (flag='10' OR flag is null) AND sample_crop_id=?";
                // The crop id is bound, so only samples of the crop selected in GlobalStuffs are
                // sent by this run.
                Cursor localCursor = this.mDatabase.rawQuery(selectsql, new String[]{String.valueOf(GlobalStuffs.getCropId())});
                   					   
				Log.d(" "+"sample", "count" + localCursor.getCount());
				
				if(localCursor.getCount() == 0)
	        	{
	        		localCursor.close();
	        		return true;
	        	}
				localCursor.moveToFirst();
		        while (!localCursor.isAfterLast())
		        {
		        	JSONObject samplerecord=new JSONObject();	
		        	samplerecord.put("sample_id", ((localCursor.getString(0)==null)?JSONObject.NULL:localCursor.getString(0)));
		        	samplerecord.put("sample_farmer_id", ((localCursor.getString(1)!=null)?localCursor.getString(1):JSONObject.NULL));
		        	samplerecord.put("sample_plot_id", ((localCursor.getString(2)!=null)?localCursor.getString(2):JSONObject.NULL));
		        	samplerecord.put("sample_lot_no", ((localCursor.getString(3)!=null)?localCursor.getString(3):JSONObject.NULL));
		        	samplerecord.put("sample_no", ((localCursor.getString(4)!=null)?localCursor.getString(4):JSONObject.NULL));		        	
		        	samplerecord.put("sample_date", ((localCursor.getString(5)!=null)?localCursor.getString(5):JSONObject.NULL));
		        	samplerecord.put("sample_qty", ((localCursor.getString(6)!=null)?localCursor.getString(6):JSONObject.NULL));
		        	samplerecord.put("sample_lab", ((localCursor.getString(7)!=null)?localCursor.getString(7):JSONObject.NULL));
		        	// Index 8 (flag) is skipped, and index 9 supplies sample_crop_id.
		        	samplerecord.put("sample_crop_id", ((localCursor.getString(9)!=null)?localCursor.getString(9):JSONObject.NULL));
		        	
		        	patchbatch.put(samplerecord);
		        	
		        	if(patchbatch.length()>5 || localCursor.isLast())
		        	{
		        		i=0;
		        		this.mDatabase.beginTransaction();
		        		idSql = "";
		        		
		        		while (i<patchbatch.length())
		        		{
		        			// Build the WHERE clause matching every sample of the batch
		        			if(idSql.contentEquals(""))
		        			{
		        				idSql = "`sample_id`='"+patchbatch.getJSONObject(i).getString("sample_id")+"'";
		        			}
		        			else
		        			{
		        				idSql = idSql + " OR `sample_id`='"+patchbatch.getJSONObject(i).getString("sample_id")+"'";
		        			}
		        			i++;	        			
		        		}	        		
		        		// idSql is reused, first for the OR chain of ids and then for the full
		        		// UPDATE statement.
		        		idSql = "UPDATE sample set `flag`='20' where "+idSql+";";
		        		Log.e("idsql", " "+idSql);
		        		this.mDatabase.execSQL(idSql);
		        		
		        		// Generate the patch for this batch
		        		
		        		patchobject.put( "table", "sample" );
		        		patchobject.put( "data", patchbatch );
		        		finalpatch.put(patchobject);
						finalobject.put("patch", finalpatch);
						// Insert it to the local patch table		
						ContentValues patchvalue = new ContentValues();
						patchvalue.put("patch_no", getSyncPatchID());
						patchvalue.put("patch_value", finalobject.toString());
						patchvalue.put("patch_status", "10");
						Log.e("patch", finalobject.toString());
						Log.e("patchsql", " "+patchvalue.toString());
						// insertResult is -1 when SQLite could not store the patch. That failure
						// returns false below before the commit.
						insertResult = this.mDatabase.insert("patch", null, patchvalue);
						
						finalobject=new JSONObject();
						finalpatch=new JSONArray();
						patchobject=new JSONObject();
						patchbatch=new JSONArray();
		        		
		        		if(insertResult != -1)
		        		{
		        			
		        			mDatabase.setTransactionSuccessful();
		        			mDatabase.endTransaction();		        			
		        		}
		        		else
		        		{
		        			Toast.makeText(this.mContext, "Error inserting patch "+"sample", Toast.LENGTH_SHORT).show();
		        			localCursor.close();
		        			return false;			        			
		        		}
		        	}		        	
		        	localCursor.moveToNext();
		        }		        
				localCursor.close();
				return true;        		
        	} 
        	catch (JSONException  localJSONException) 
        	{	        		
        		Log.d(" "+"sample", "exception>>"+localJSONException);
        		localJSONException.printStackTrace();
        		return false ;
        	}        	
        	catch (SQLException localException) 
        	{
        		Log.d(" "+"sample", "exception>>"+localException);
        		localException.printStackTrace();
        		return false ;
        	}
        	catch (OutOfMemoryError localOutOfMemoryError)
        	{
        		Log.d(" "+"sample", "exception>>"+localOutOfMemoryError);
        		localOutOfMemoryError.printStackTrace();
        		return false ;
        	}
        	finally
        	{
        		closeDatabase();
        	}
    }    

	/*********************** FARM GOODS *********************/
	public boolean SyncGoodsPurchased() {
		// Packs goods_purchased rows of the current crop, pending with flag NULL or '10', into
		// patches of up to six rows, binding the ids as update arguments.
		openDatabase();
		// Stays false until a batch commits, and is set false again and the loop stopped if a
		// patch insert fails.
		boolean result = false;
		try {

			/**** DATA ****/
			JSONObject mData = new JSONObject();
			JSONArray mDataArray = new JSONArray();
			JSONObject mPatch = new JSONObject();
			JSONArray mPatchArray = new JSONArray();
			// Unsynced goods purchased rows of the current crop
			String mSyncDataQuery = "SELECT " + "goods_purchased_id" + ","
					+ "goods_purchased_farmer_id" + "," + "goods_purchased_plot_id" + "," + "goods_purchased_lot_no" + "," + "goods_purchased_qty" + "," + "goods_purchased_price" + "," + "goods_purchased_indicative_price" + "," + "goods_purchased_date" + "," + "goods_purchased_crop_id"  + "," + "flag"
					+ "  FROM goods_purchased where (flag='" + "10" + "' OR flag is null) AND goods_purchased_crop_id=?";
			// The crop id is bound from GlobalStuffs.getCropId, so other crops' rows are left
			// pending.
			Cursor mSyncDataCursor = mDatabase.rawQuery(mSyncDataQuery, new String[]{String.valueOf(GlobalStuffs.getCropId())});
			Log.d(" ".concat("goods_purchased"), "count".concat(Integer.toString(mSyncDataCursor.getCount())));
			if (mSyncDataCursor.getCount() == 0) {
				mSyncDataCursor.close();
				return true;
			} else {
				mSyncDataCursor.moveToFirst();
				while (!mSyncDataCursor.isAfterLast()) {
					JSONObject mRow = new JSONObject();
					mRow.put("goods_purchased_id", mSyncDataCursor.getString(0) == null ? JSONObject.NULL : mSyncDataCursor.getString(0));
					mRow.put("goods_purchased_farmer_id", mSyncDataCursor.getString(1) == null ? JSONObject.NULL : mSyncDataCursor.getString(1));
					mRow.put("goods_purchased_plot_id", mSyncDataCursor.getString(2) == null ? JSONObject.NULL : mSyncDataCursor.getString(2));
					mRow.put("goods_purchased_lot_no", mSyncDataCursor.getString(3) == null ? JSONObject.NULL : mSyncDataCursor.getString(3));
					mRow.put("goods_purchased_qty", mSyncDataCursor.getString(4) == null ? JSONObject.NULL : mSyncDataCursor.getString(4));
					mRow.put("goods_purchased_price", mSyncDataCursor.getString(5) == null ? JSONObject.NULL : mSyncDataCursor.getString(5));
					mRow.put("goods_purchased_indicative_price", mSyncDataCursor.getString(6) == null ? JSONObject.NULL : mSyncDataCursor.getString(6));
					mRow.put("goods_purchased_date", mSyncDataCursor.getString(7) == null ? JSONObject.NULL : mSyncDataCursor.getString(7));
					mRow.put("goods_purchased_crop_id", mSyncDataCursor.getString(8) == null ? JSONObject.NULL : mSyncDataCursor.getString(8));
					mDataArray.put(mRow);
					// Flush a batch once more than five rows are collected or the last row is reached
					if (mDataArray.length() > 5 || mSyncDataCursor.isLast()) {
						String mIdSql = "";
						// Sized to the batch, so its length matches the number of ? marks built in
						// the loop below.
						Object[] mIdArgs = new Object[mDataArray.length()];
						/*******Change Status *********/
						mDatabase.beginTransaction();
						for (int i = 0; i < mDataArray.length(); i++) {
							mIdArgs[i] = mDataArray.getJSONObject(i).getString("goods_purchased_id");
							if (mIdSql.contentEquals(""))
								mIdSql = "`goods_purchased_id`=?";
							else
								mIdSql += " OR `goods_purchased_id`=?";
						}
						mIdSql = "UPDATE " + "goods_purchased" + " set `flag`='" + "20" + "'" + " where " + mIdSql + ";";
						Log.e("idsql", " " + mIdSql);
						// Bound arguments: a batch of two produces "`goods_purchased_id`=? OR
						// `goods_purchased_id`=?" with both ids in mIdArgs.
						mDatabase.execSQL(mIdSql, mIdArgs);
						/*******Put Value in Corresponding Tables*********/
						mData.put("table", "goods_purchased");
						mData.put("data", mDataArray);
						mPatchArray.put(mData);
						mPatch.put("patch", mPatchArray);
						/****** RESET ******/
						mData = new JSONObject();
						mDataArray = new JSONArray();
						mPatchArray = new JSONArray();
						/****** INSERT IN PATCH ******/
						ContentValues patchValues = new ContentValues();
						patchValues.put("patch_no", getSyncPatchID());
						patchValues.put("patch_value", mPatch.toString());
						patchValues.put("patch_status", "10");
						Log.e("patch", mPatch.toString());
						Log.e("patchsql", " " + patchValues.toString());
						mPatch = new JSONObject();
						long iid = mDatabase.insert(
								"patch",
								null,
								patchValues);
						if (iid != -1) {
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							result = true;
						} else {
							Toast.makeText(mContext, "Error inserting patch " + "goods_purchased", Toast.LENGTH_SHORT).show();
							result = false;
							// The break leaves the loop with result false, and the cursor is
							// closed after the loop.
							break;
						}
					}
					mSyncDataCursor.moveToNext();
				}
			}
			mSyncDataCursor.close();
			return result;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" ".concat("goods_purchased"), "exception>>".concat(e.toString()));
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}

    /**
     * Packs crop_loss rows of the current crop, pending with flag NULL or '10', into patches of up
     * to six rows, matched back by crop_loss_id.
     */
    public boolean SyncCropLoss() {
        openDatabase();
        try {
            JSONObject jsonMainObj=new JSONObject();
            JSONArray jsonpatcharray=new JSONArray();
            JSONObject patchone=new JSONObject();
            JSONArray crop_loss_array =new JSONArray();

            // The crop id is appended without quotes, so for crop "3" the condition reads
            // "crop_loss_crop_id =3".
            String query1="SELECT crop_loss_id,crop_loss_farmer_id,crop_loss_plot_id,crop_loss_reason,crop_loss_percentage,crop_loss_crop_id,flag FROM crop_loss "+

                    "  where (flag='10' OR flag is null) AND crop_loss_crop_id =" + GlobalStuffs.getCropId();
            Cursor cursor1= mDatabase.rawQuery(query1, null);
            Log.d(" "+"crop_loss","count"+cursor1.getCount());
            if (cursor1.getCount()==0)
            {
                cursor1.close();
                return true;}
            else{
                // Becomes true after each committed batch and is what the method returns when the
                // cursor is exhausted.
                boolean synced = false;
                cursor1.moveToFirst();
                while (!cursor1.isAfterLast()) {
                    JSONObject object = new JSONObject();
                    object.put("crop_loss_id",cursor1.getString(0) == null ? JSONObject.NULL:cursor1.getString(0));
                    object.put("crop_loss_farmer_id",cursor1.getString(1) == null ? JSONObject.NULL:cursor1.getString(1));
                    object.put("crop_loss_plot_id",cursor1.getString(2) == null ? JSONObject.NULL:cursor1.getString(2));
                    object.put("crop_loss_reason",cursor1.getString(3) == null ? JSONObject.NULL:cursor1.getString(3));
                    object.put("crop_loss_percentage",cursor1.getString(4) == null ? JSONObject.NULL:cursor1.getString(4));
                    object.put("crop_loss_crop_id",cursor1.getString(5) == null ? JSONObject.NULL:cursor1.getString(5));

                    crop_loss_array.put(object);

                    // Rows are flushed into a sync patch in small batches and at the last row
                    if (crop_loss_array.length() > 5 || cursor1.isLast()) {
                        String idSQL = "";
                        mDatabase.beginTransaction();
                        // The ids are joined as quoted literals with OR over the current batch.
                        for (int i2 = 0; i2 < crop_loss_array.length(); i2++) {
                            if (idSQL.contentEquals(""))
                                idSQL = "`crop_loss_id`='" + crop_loss_array.getJSONObject(i2).getString("crop_loss_id")+"'";
                            else
                                idSQL = idSQL + " OR `crop_loss_id`='" + crop_loss_array.getJSONObject(i2).getString("crop_loss_id")+"'";
                        }
                        idSQL = "UPDATE crop_loss set `flag`='20' where " + idSQL + ";";
                        Log.e("idsql", " " + idSQL);
                        mDatabase.execSQL(idSQL);

                        patchone.put("table", "crop_loss");
                        patchone.put("data", crop_loss_array);

                        jsonpatcharray.put(patchone);
                        jsonMainObj.put("patch", jsonpatcharray);

                        ContentValues values = new ContentValues();
                        values.put("patch_no", getSyncPatchID());
                        values.put("patch_value", jsonMainObj.toString());
                        values.put("patch_status", "10");
                        Log.e("patch", jsonMainObj.toString());
                        Log.e("patchsql", " " + values.toString());

                        // Insert result for the batch's patch row. -1 means the row was not
                        // stored.
                        final long id = mDatabase.insert("patch", null, values);
                        jsonMainObj = new JSONObject();
                        jsonpatcharray =new JSONArray();
                        patchone=new JSONObject();
                        crop_loss_array = new JSONArray();

                        if (id != -1) {
                            mDatabase.setTransactionSuccessful();
                            mDatabase.endTransaction();
                            synced = true;
                        } else {
                            Toast.makeText(this.mContext, "Error inserting patch " + "crop_loss", Toast.LENGTH_SHORT).show();
                            cursor1.close();
                            return false;
                        }
                    }
                    cursor1.moveToNext();

                }
                cursor1.close();
                // With at least one row the last row always flushes, so this is true unless a
                // batch failed, and that path returns early.
                return synced;
            }
        }
        catch(JSONException | SQLException | OutOfMemoryError e) {
            Log.d(" "+"crop_loss","exception>>"+e);
            e.printStackTrace();
            return false;
        }
        finally {
            closeDatabase();
        }
    }

    /**
     * Reads unsynced fertilizer rows, packs them into JSON patches of up to six rows each,
     * stores every patch in the patch table and marks the packed rows as sent.
     */
    public boolean SyncFertilizerData()
    {
        Cursor c = null;
        this.openDatabase();
        // status is never changed, so every normal exit returns true. Errors are reported through
        // exmessage or the early return.
        boolean status = true;
        boolean exmessage = false;
        JSONObject jobject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject jobject1= new JSONObject();
        JSONArray jarray = new JSONArray();
        try {
            // Pending means flag NULL or '10'. There is no crop filter, so every crop's fertilizer
            // rows are sent.
            String query = "SELECT fertilizer_data_id,fertilizer_data_farmer_id,fertilizer_data_plot_id,fertilizer_data_fertilizer_id,fertilizer_data_others,fertilizer_data_quanty,fertilizer_data_unit_id,fertilizer_data_brand,fertilizer_data_date,fertilizer_data_crop_id,fertilizer_data_crop_management_practice_id,fertilizer_data_applied,flag FROM "
                            + "fertilizer_data"
                            + "   where (flag='10' OR flag is null)";
            c=mDatabase.rawQuery(query,null);
            Log.d(" "+"fertilizer_data", "count"+c.getCount());
            if(c.getCount()==0)
            {
                c.close();
                return true;
            }
            c.moveToFirst();
            while (!c.isAfterLast()) {
                JSONObject jsonobject = new JSONObject();
                jsonobject.put("fertilizer_data_id", (c.getString(0) == null ? JSONObject.NULL
                        : c.getString(0)));
                jsonobject.put("fertilizer_data_farmer_id", (c.getString(1) == null ? JSONObject.NULL
                        : c.getString(1)));
                jsonobject.put("fertilizer_data_plot_id", (c.getString(2) == null ? JSONObject.NULL
                        : c.getString(2)));
                jsonobject.put("fertilizer_data_fertilizer_id", (c.getString(3) == null ? JSONObject.NULL
                        : c.getString(3)));
                jsonobject.put("fertilizer_data_others", (c.getString(4) == null ? JSONObject.NULL
                        : c.getString(4)));
                jsonobject.put("fertilizer_data_quanty", (c.getString(5) == null ? JSONObject.NULL
                        : c.getString(5)));
                jsonobject.put("fertilizer_data_unit_id", (c.getString(6) == null ? JSONObject.NULL
                        : c.getString(6)));
                jsonobject.put("fertilizer_data_brand", (c.getString(7) == null ? JSONObject.NULL
                        : c.getString(7)));
                jsonobject.put("fertilizer_data_date", (c.getString(8) == null ? JSONObject.NULL
                        : c.getString(8)));
                jsonobject.put("fertilizer_data_crop_id", (c.getString(9) == null ? JSONObject.NULL
                        : c.getString(9)));
                jsonobject.put("fertilizer_data_crop_management_practice_id", (c.getString(10) == null ? JSONObject.NULL
                        : c.getString(10)));
                jsonobject.put("fertilizer_data_applied", (c.getString(11) == null ? JSONObject.NULL
                        : c.getString(11)));

                array.put(jsonobject);
                // A batch closes at six rows or at the last row. Eight rows give patches of 6 and
                // 2.
                if (array.length() > 5 || c.isLast()) {

                    String sql = "";
                    mDatabase.beginTransaction();
                    // Quoted-literal OR chain over fertilizer_data_id, e.g.
                    // "`fertilizer_data_id`='4' OR `fertilizer_data_id`='9'".
                    for (int j = 0; j < array.length(); j++) {
                        if (sql.contentEquals(""))
                            sql = "`fertilizer_data_id`='"+(array.getJSONObject(j).getString("fertilizer_data_id"))+"'";
                        else
                            sql = sql+" OR `fertilizer_data_id`='"+(array.getJSONObject(j).getString("fertilizer_data_id"))+"'";
                    }
                    String updateSql = "UPDATE fertilizer_data set `flag`='20' where "+sql+";";
                    Log.e("idsql", " "+updateSql);
                    mDatabase.execSQL(updateSql);
                    jobject.put("table", "fertilizer_data");
                    jobject.put("data", array);
                    jarray.put(jobject);
                    jobject1.put("patch", jarray);

                    ContentValues contentValues = new ContentValues();
                    contentValues.put("patch_no", getSyncPatchID());
                    contentValues.put("patch_value", jobject1.toString());
                    contentValues.put("patch_status", "10");
                    Log.e("patch",jobject1.toString());
                    Log.e("patchsql", " "+contentValues.toString());
                    long nxtid = mDatabase.insert("patch", null, contentValues);
                    jobject1= new JSONObject();
                    jarray = new JSONArray();
                    jobject = new JSONObject();
                    array = new JSONArray();
                    // A failed insert closes the cursor and returns false before the commit, so
                    // only this batch's flag update is lost.
                    if(nxtid == -1)
                    {
                        Toast.makeText(mContext, "Error inserting patch "+ "fertilizer_data" ,
                                Toast.LENGTH_SHORT).show();
                        c.close();
                        return false;
                    }
                    else
                    {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                }
                c.moveToNext();
            }
            c.close();
            // Returned from inside try. finally still runs closeDatabase before the caller gets
            // the value.
            return status;
        }catch (JSONException | SQLException | OutOfMemoryError ee)
        {
            Log.d(" "+"fertilizer_data", "exception>>"+ee+"");
            ee.printStackTrace();
            exmessage = true;
        }
        finally {
            this.closeDatabase();
        }
        return !exmessage;
    }

    /**
     * Packs unsynced pesticide rows into patches of up to six rows, as SyncFertilizerData does for
     * fertilizer_data, stores every patch in the patch table and marks the packed rows as sent.
     */
    public boolean SyncPesticideData() {
        // Works on pesticide_data rows pending with flag NULL or '10', with no crop filter.
        this.openDatabase();
        try {
            // flag, the last column, is read but not sent.
            Cursor c = mDatabase.rawQuery("SELECT pesticide_data_id,pesticide_data_farmer_id,pesticide_data_plot_id,pesticide_data_pesticide_id,pesticide_data_others,pesticide_data_quanty,pesticide_data_unit_id,pesticide_data_brand,pesticide_data_date,pesticide_data_crop_id,pesticide_data_crop_management_practice_id,pesticide_data_applied,flag FROM "
                    + "pesticide_data"
                    + "   where (flag='10' OR flag is null)", null);
            Log.d(" " + "pesticide_data", "count" + c.getCount());
            // There is no count check. On an empty result moveToFirst leaves the cursor after the
            // last row, the loop is skipped and the method returns true.
            JSONArray array = new JSONArray();
            c.moveToFirst();
            while (!c.isAfterLast()) {
                JSONObject jsonobject = new JSONObject();
                // JSON keys are taken from getColumnName, so they equal the selected column names.
                // Stopping one column short relies on flag being the last column in the SELECT.
                for (int i = 0; i < c.getColumnCount() - 1; i++) {
                    jsonobject.put(c.getColumnName(i), c.getString(i) == null ? JSONObject.NULL : c.getString(i));
                }
                array.put(jsonobject);
                if (array.length() > 5 || c.isLast()) {
                    String sql = "";
                    // One bound argument per row in the batch, in the same order as the ? marks in
                    // sql.
                    Object[] ids = new Object[array.length()];
                    for (int j = 0; j < array.length(); j++) {
                        sql = sql.contentEquals("") ? "`pesticide_data_id`=?" : sql + " OR `pesticide_data_id`=?";
                        ids[j] = array.getJSONObject(j).getString("pesticide_data_id");
                    }
                    // The flag update is rolled back unless its patch row is stored too.
                    mDatabase.beginTransaction();
                    try {
                        mDatabase.execSQL("UPDATE pesticide_data set `flag`='20' where " + sql + ";", ids);
                        JSONObject jobject = new JSONObject();
                        jobject.put("table", "pesticide_data");
                        jobject.put("data", array);
                        JSONObject jobject1 = new JSONObject();
                        jobject1.put("patch", new JSONArray().put(jobject));

                        ContentValues contentValues = new ContentValues();
                        contentValues.put("patch_no", getSyncPatchID());
                        contentValues.put("patch_value", jobject1.toString());
                        contentValues.put("patch_status", "10");
                        Log.e("patch", jobject1.toString());
                        // The batch array is replaced before the insert is checked. Its text is
                        // already in contentValues.
                        array = new JSONArray();
                        if (mDatabase.insert("patch", null, contentValues) == -1) {
                            Toast.makeText(mContext, "Error inserting patch " + "pesticide_data",
                                    Toast.LENGTH_SHORT).show();
                            c.close();
                            return false;
                        }
                        mDatabase.setTransactionSuccessful();
                    } finally {
                        mDatabase.endTransaction();
                    }
                }
                c.moveToNext();
            }
            c.close();
            return true;
        } catch (JSONException | SQLException | OutOfMemoryError ee) {
            Log.d(" " + "pesticide_data", "exception>>" + ee);
            ee.printStackTrace();
            return false;
        } finally {
            this.closeDatabase();
        }
    }

	/*
	 * Reads unsent irrigation rows, packs them into patches of up to six rows
	 * and marks the packed rows as sent in the local database.
	 */
	public boolean SyncIrrigationData(){
		// Packs irrigation_data rows pending with flag NULL or '10' into patches of up to six
		// rows, escaping each id with DatabaseUtils.sqlEscapeString.
		openDatabase();
		boolean status = false;
		try {

			JSONObject full_patch = new JSONObject();
			JSONArray patch = new JSONArray();
			JSONObject table_data = new JSONObject();
			JSONArray table = new JSONArray();

			String ids = "";
			String sql = "SELECT " + "irrigation_data_id" + ","
					+ "irrigation_data_farmer_id" + ","
					+ "irrigation_data_plot_id" + "," + "irrigation_data_date"
					+ "," + "irrigation_data_crop_id" + ","
					+ "irrigation_data_crop_management_practice_id" + ","
					+ "irrigation_data_applied" + "," + "flag" + " FROM "
					+ "irrigation_data" + "   where (flag='10' OR flag is null)";
			Cursor cursor = mDatabase.rawQuery(sql, null);
			Log.d(" " + "irrigation_data", "count" + cursor.getCount());
			if (cursor.getCount() == 0) {
				cursor.close();
				return true;
			}
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				JSONObject obj = new JSONObject();
				obj.put("irrigation_data_id",
						cursor.getString(0) == null ? JSONObject.NULL : cursor
								.getString(0));
				obj.put("irrigation_data_farmer_id",
						cursor.getString(1) == null ? JSONObject.NULL : cursor
								.getString(1));
				obj.put("irrigation_data_plot_id",
						cursor.getString(2) == null ? JSONObject.NULL : cursor
								.getString(2));
				obj.put("irrigation_data_date",
						cursor.getString(3) == null ? JSONObject.NULL : cursor
								.getString(3));
				obj.put("irrigation_data_crop_id",
						cursor.getString(4) == null ? JSONObject.NULL : cursor
								.getString(4));
				obj.put("irrigation_data_crop_management_practice_id",
						cursor.getString(5) == null ? JSONObject.NULL : cursor
								.getString(5));
				obj.put("irrigation_data_applied",
						cursor.getString(6) == null ? JSONObject.NULL : cursor
								.getString(6));

				table.put(obj);

				// && binds tighter than ||, so this reads length > 5 OR (length > 0 AND last row).
				// Length is at least 1 here because a row was just added.
				if (table.length() > 5
						|| table.length() > 0 && cursor.isLast()) {
					mDatabase.beginTransaction();
					for (int i = 0; i < table.length(); i++) {
						if (ids.contentEquals("")) {
							// sqlEscapeString wraps the value in single quotes and doubles any
							// quote inside it, so id ab'c becomes 'ab''c'.
							ids = "`irrigation_data_id`="
									+ DatabaseUtils.sqlEscapeString(table.getJSONObject(i).getString(
											"irrigation_data_id"));
						} else {
							ids = ids
									+ " OR `irrigation_data_id`="
									+ DatabaseUtils.sqlEscapeString(table.getJSONObject(i).getString(
											"irrigation_data_id"));
						}
					}
					String sql_1 = "UPDATE " + "irrigation_data"
							+ " set `flag`='20' " + "where " + ids + ";";
					Log.e("idsql", " " + sql_1);
					mDatabase.execSQL(sql_1);
					table_data.put("table", "irrigation_data");
					table_data.put("data", table);
					patch.put(table_data);
					full_patch.put("patch", patch);
					ContentValues values = new ContentValues();

					values.put("patch_no", getSyncPatchID());
					values.put("patch_value", full_patch.toString());
					values.put("patch_status", "10");

					Log.e("patch", full_patch.toString());
					Log.e("patchsql", " " + values.toString());

					long ret = mDatabase.insert("patch", null, values);

					full_patch = new JSONObject();
					patch = new JSONArray();
					table_data = new JSONObject();
					table = new JSONArray();

					// Success commits the batch and records true. Failure breaks the loop with
					// status false and the transaction uncommitted.
					if (ret != -1) {
						status = true;
						mDatabase.setTransactionSuccessful();
						mDatabase.endTransaction();
					} else {
						Toast.makeText(mContext,
								"Error inserting patch " + "irrigation_data",
								Toast.LENGTH_SHORT).show();
						status = false;
						break;
					}
					ids = "";
				}

				cursor.moveToNext();
			}
			cursor.close();

		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" " + "irrigation_data", "exception>>" + e);
			e.printStackTrace();
			status = false;
		} finally {
			closeDatabase();
		}
		return status;
	}

	public String setsyncReversePatch()
	{
		String patchValue="";
		
		return patchValue;
		
	}	
	
	
	/**
	 * Packs visit_report rows of the current crop, pending with flag NULL or '10', into patches of
	 * up to six rows. Each report image is sent as an encoded string.
	 */
	public boolean SyncVisitReport() {
		JSONObject Olist = new JSONObject();
		JSONArray visit_reportarray = new JSONArray();
		JSONArray tablearray = new JSONArray();
		JSONObject jObject = new JSONObject();
		openDatabase();
		try {

			String columnNames = "visit_report_id,"
					+ "visit_report_farmer_id,"
					+ "visit_report_plot_id,"
					+ "visit_report_latitude,"
					+ "visit_report_longitude,"
					+ "visit_report_date,"
					+ "visit_report_note,"
					+ "visit_report_img,flag,visit_report_crop_id";
			// The crop id is bound, so only visit reports of the crop selected in GlobalStuffs are
			// sent.
			String whereClause = "(flag='10' OR flag is null) AND visit_report_crop_id =?";
			String query = "SELECT " + columnNames + " FROM "
					+ "visit_report" + "   where " + whereClause;
			Cursor cursor = mDatabase.rawQuery(query,
					new String[] { String.valueOf(GlobalStuffs.getCropId()) });
			Log.d(" " + "visit_report", "count" + cursor.getCount());
		
			if (cursor.getCount() == 0) {
				cursor.close();
				return true;
			}
			cursor.moveToFirst();
			// Becomes true only after a committed batch, and it is the value returned when the
			// loop ends.
			boolean synced = false;
			while (!cursor.isAfterLast()) {
				JSONObject obj = new JSONObject();
				obj.put("visit_report_id", cursor.getString(0) == null ? JSONObject.NULL : cursor.getString(0));
				obj.put("visit_report_farmer_id", cursor.getString(1) == null ? JSONObject.NULL : cursor.getString(1));
				obj.put("visit_report_plot_id", cursor.getString(2) == null ? JSONObject.NULL : cursor.getString(2));
				obj.put("visit_report_latitude", cursor.getString(3) == null ? JSONObject.NULL : cursor.getString(3));
				obj.put("visit_report_longitude", cursor.getString(4) == null ? JSONObject.NULL : cursor.getString(4));
				obj.put("visit_report_date", cursor.getString(5) == null ? JSONObject.NULL : cursor.getString(5));
				obj.put("visit_report_note", cursor.getString(6) == null ? JSONObject.NULL : cursor.getString(6));
				// A NULL image name is sent as JSON null. Otherwise getImageInString encodes the
				// file, and an unreadable file gives "".
				obj.put("visit_report_img", cursor.getString(7) == null ? JSONObject.NULL :  getImageInString(cursor.getString(7)));
				obj.put("visit_report_crop_id", cursor.getString(9) == null ? JSONObject.NULL :  cursor.getString(9));
				visit_reportarray.put(obj);

				// Write a patch once more than five rows are collected, or at the last row
				if (visit_reportarray.length() > 5 || cursor.isLast()) {
					String ids = "";
					mDatabase.beginTransaction();
					for (int j = 0; j < visit_reportarray.length(); j++) {
						if (ids.contentEquals(""))
							ids = "`visit_report_id`='"
									+ visit_reportarray.getJSONObject(j).getString(
											"visit_report_id") + "'";
						else
							ids = ids
									+ " OR `visit_report_id`='"
									+ visit_reportarray.getJSONObject(j).getString(
											"visit_report_id") + "'";
					}
					// The string pieces join into set `flag`='20', the same marker the other syncs
					// write.
					String updatesql = "UPDATE "
							+ "visit_report" + " set `flag`='20"
							+ "' where " + ids + ";";

					Log.e("idsql", " " + updatesql);
					mDatabase.execSQL(updatesql);
					jObject.put("table", "visit_report");
					jObject.put("data", visit_reportarray);
					tablearray.put(jObject);

					Olist.put("patch", tablearray);
					ContentValues values = new ContentValues();
					values.put("patch_no", getSyncPatchID());
					values.put("patch_value", Olist.toString());
					values.put("patch_status", "10");
					Log.e("patch", Olist.toString());

					Log.e("patchsql", " " + values.toString());
					long id = mDatabase.insert("patch", null, values);
					Olist = new JSONObject();
					visit_reportarray = new JSONArray();
					jObject = new JSONObject();
					tablearray = new JSONArray();

					// On a failed insert the loop stops with synced false.
					// setTransactionSuccessful is not reached for this batch.
					if (id == -1) {
						Toast.makeText(mContext, "Error inserting patch " + "visit_report",
								Toast.LENGTH_SHORT).show();
						synced = false;
						break;
					}
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					synced = true;
				}
				cursor.moveToNext();
			}

			cursor.close();
			return synced;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" " + "visit_report", "exception>>" + e);
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}
	
	
	
	/**
	 * Runs the table syncs one after another and returns false at the first that fails, so later
	 * tables are not attempted in that run. Patches already written by earlier steps stay
	 * committed.
	 */
	public boolean SYNC_ALL()
	{
		// Each step opens and closes the connection itself, so the steps do not share a
		// transaction.
		if(!SyncPlot())
			return false;
		if(!SyncCropManagementActivityData())
			return false;
		if(!SyncDoG())
			return false;
		if(!SyncPestDiseaseAlert())
			return false;
		if(!SyncPlotCultivatedArea())
			return false;
		if(!SyncPlotGeo())
			return false;
		if(!SyncFarmerPic())
			return false;
		if(!SyncHarvest())
			return false;
		if(!SyncPackingDetails())
			return false;
		if(!SyncSample())
			return false;
		if(!SyncGoodsPurchased())
			return false;
		if(!SyncCropLoss())
			return false;
		if(!SyncFertilizerData())
			return false;
		if(!SyncPesticideData())
			return false;
		if(!SyncIrrigationData())
			return false;
		if(!SyncVisitReport())
			return false;
		
		// True only when all sixteen syncs returned true, including those that found nothing
		// pending.
		return true;
	}
	
	/**
	 * Turns a stored picture file name into the string form produced by
	 * GlobalStuffs.BitMapToString. It returns "" when the file is missing or cannot be decoded.
	 */
	public String getImageInString(String s) {
		
		String currentimg="";
		Bitmap bitmap;

		// With external storage mounted, pictures are read from the GlobalStuffs.directory_ext
		// folder under external storage. Otherwise the app cache directory is used.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					GlobalStuffs.directory_ext);
		} else {
			file = mContext.getCacheDir();
		}
		try {
			// The name is resolved against the chosen directory, so s must be a name or relative
			// path, e.g. "a.jpg" inside that folder.
			bitmap = BitmapFactory.decodeFile(new File(file, s).getAbsolutePath());
			// decodeFile returns null for a missing or undecodable file, and that case leaves the
			// result "".
			if (bitmap != null) {

				currentimg = globalStuffs.BitMapToString(bitmap);
			}
		} catch (Exception ie) {
			ie.printStackTrace();

		}
		
		return currentimg;
	}

	/**
	 * Nothing here creates tables. Every query in this class relies on them already being in the
	 * file that openDatabase opens directly.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	/**
	 * No migration runs here. openDatabase bypasses the helper's version handling by opening the
	 * file itself.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
