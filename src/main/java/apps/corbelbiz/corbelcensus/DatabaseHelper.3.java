package apps.corbelbiz.corbelcensus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Turns locally stored survey rows into queued upload patches. Each sync method reads unsent rows,
 * groups them into batches and, in one transaction per batch, marks the rows sent and stores the
 * batch as a patch row.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Queues every crop_management_activity_data row whose flag is null or '10'. Returns true when
     * there is nothing to send or every batch was stored, and false when a patch insert fails or a
     * JSON, SQL or out-of-memory error is caught. The database is closed in every case.
     */
    public boolean SyncCropManagementActivityData() {
        openDatabase();
        try {
            boolean syncsuccess = false;

            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();

            JSONObject task = new JSONObject();
            JSONArray plotdata = new JSONArray();


            // Column order matters: values are read by index below. Index 10 (flag) is selected
            // but not copied into the payload.
            String sql = "SELECT crop_management_activity_data_id,crop_management_activity_data_farmer_id," +
                    "crop_management_activity_data_plot_id,crop_management_activity_data_crop_management_activity_id," +
                    "crop_management_activity_data_choices_id,crop_management_activity_data_text_area," +
                    "crop_management_activity_data_image,crop_management_activity_data_stage," +
                    "crop_management_activity_data_crop_management_practice_id,batch,flag, crop_management_activity_data_crop_id FROM crop_management_activity_data " +
                    " where flag is null OR flag='10'";

            Cursor cursor = mDatabase.rawQuery(sql, null);

            Log.d("crop_management_acti","count"+cursor.getCount());
            // An empty result counts as a successful sync, so callers get true with no patch
            // written.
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
                // The stored image value is passed through getImageInString before it is put in
                // the payload. A null column stays JSON null.
                plotset1.put("crop_management_activity_data_image", cursor.getString(6) != null ? getImageInString(cursor.getString(6)) : JSONObject.NULL);
                plotset1.put("crop_management_activity_data_stage", cursor.getString(7) != null ? cursor.getString(7) : JSONObject.NULL);
                plotset1.put("crop_management_activity_data_crop_management_practice_id", cursor.getString(8) != null ? cursor.getString(8) : JSONObject.NULL);
                // batch is read as an int rather than a string, unlike the other columns.
                plotset1.put("crop_management_activity_data_batch", cursor.getInt(9));
                plotset1.put("crop_management_activity_data_crop_id", cursor.getString(11) != null ? cursor.getString(11) : JSONObject.NULL);


                plotdata.put(plotset1);

                // a batch is written once it holds more than five rows or the last row is reached
                if (plotdata.length() > 5 || cursor.isLast()) {
                    // The WHERE clause ORs one equality per id in this batch, e.g. id1 OR id2 OR
                    // id3 for a three-row batch.
                    String whereClause = "";
                    // The flag update and the patch insert share this transaction, so a batch is
                    // marked '20' only if its patch row is committed too.
                    mDatabase.beginTransaction();
                    for (int x = 0; x < plotdata.length(); x++) {
                        if (whereClause.contentEquals("")) {
                            whereClause = "`" + "crop_management_activity_data_id" + "`" + "=" + "'" + plotdata.getJSONObject(x).getString("crop_management_activity_data_id") + "'";
                        } else {
                            whereClause = whereClause + " OR " + "`" + "crop_management_activity_data_id" + "`" + "=" + "'" + plotdata.getJSONObject(x).getString("crop_management_activity_data_id") + "'";
                        }
                    }

                    String idsql = "UPDATE crop_management_activity_data  set `flag`='20' where " + whereClause + ";";
                    Log.e("idsql", " " + idsql);

                    mDatabase.execSQL(idsql);


                    task.put("table", "crop_management_activity_data");
                    task.put("data", plotdata);

                    patcharray.put(task);
                    patchobj.put("patch", patcharray);

                    ContentValues values = new ContentValues();
                    // Each batch gets its own patch_no from getSyncPatchID. patch_status '10'
                    // marks the patch as waiting to be sent.
                    values.put("patch_no", getSyncPatchID());
                    values.put("patch_value", patchobj.toString());
                    values.put("patch_status", "10");

                    Log.e("patch", patchobj.toString());
                    Log.e("patchsql", " " + values.toString());
                    long row = mDatabase.insert("patch", null, values);

                    // Buffers are rebuilt after every batch, so each patch holds only its own rows
                    // and never repeats earlier ones.
                    patchobj = new JSONObject();
                    patcharray = new JSONArray();

                    task = new JSONObject();
                    plotdata = new JSONArray();

                    // Only a successful insert commits the batch. The first failed batch stops the
                    // loop and returns false, and batches committed before it stay committed.
                    if (row != -1) {
                        syncsuccess = false;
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

        boolean syncsuccess = false;
        openDatabase();
        try {
            JSONObject patchobj = new JSONObject();
            JSONArray patcharray = new JSONArray();

            JSONObject task = new JSONObject();
            JSONArray plotdata = new JSONArray();
            Cursor cursor;


            String sql = "SELECT date_of_germination_id, date_of_germination_plot_id,date_of_germination_farmer_id, date_of_germination_date, date_of_germination_crop_id FROM date_of_germination where (flag is null OR flag='10') AND date_of_germination_crop_id = ?";
            // The crop id is bound as a parameter, so only rows of the current crop are marked
            // '20'. Rows of other crops keep their flag for a later sync.
            cursor = mDatabase.rawQuery(sql, new String[]{String.valueOf(GlobalStuffs.getCropId())});
            Log.d("DOG", "count" + cursor.getCount());
            Log.d("", "");
            if (cursor.getCount() == 0) {

                syncsuccess = true;
                return syncsuccess;

            } else {
                cursor.moveToFirst();
            }
            while (!cursor.isAfterLast()) {
                JSONObject plotset1 = new JSONObject();
                // The row id goes into the payload under the key "id". The WHERE clause below
                // reads it back through that same key.
                plotset1.put("id", cursor.getString(0) == null ? JSONObject.NULL : cursor.getString(0));
                plotset1.put("date_of_germination_plot_id", cursor.getString(1) == null ? JSONObject.NULL : cursor.getString(1));
                plotset1.put("date_of_germination_farmer_id", cursor.getString(2) == null ? JSONObject.NULL : cursor.getString(2));
                plotset1.put("date_of_germination_date", cursor.getString(3) == null ? JSONObject.NULL : cursor.getString(3));
                plotset1.put("date_of_germination_crop_id", cursor.getString(4) == null ? JSONObject.NULL : cursor.getString(4));

                plotdata.put(plotset1);

                // A batch closes at six rows, the first size above five, or at the cursor's last
                // row.
                if (plotdata.length() > 5 || cursor.isLast()) {
                    String whereClause = "";
                    mDatabase.beginTransaction();
                    for (int x = 0; x < plotdata.length(); x++) {
                        if (whereClause.contentEquals("")) {
                            whereClause = "`" + "date_of_germination_id" + "`" + "=" + "'" + plotdata.getJSONObject(x).getString("id") + "'";
                        } else {
                            whereClause = whereClause + " OR " + "`" + "date_of_germination_id" + "`" + "=" + "'" + plotdata.getJSONObject(x).getString("id") + "'";
                        }
                    }

                    // Rows set to flag '20' no longer match the select, so a second call does not
                    // queue them again.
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

                    if (row != -1) {
                        syncsuccess = false;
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

}
