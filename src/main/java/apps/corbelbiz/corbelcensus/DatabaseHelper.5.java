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
 * Packs unsent rows of a local table into JSON patch records in the patch table. Each method opens
 * the database itself and closes it in its finally block.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Packs the unsent rows of plot_cultivated_area into patch records
     * and marks those rows as sent.
     */
    public boolean SyncPlotCultivatedArea() {
        String table_name = "plot_cultivated_area";
        // Rows with flag '10' or no flag count as unsent. Packed rows are set to '20', so a later
        // run skips them.
        String query = "SELECT id,plot_cultivated_plot_id,plot_cultivated_area,plot_cultivated_farmer_id,flag FROM "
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
            Log.d("SyncPlotCultivatedArea", "count" + mCursor.getCount());
            // An empty table returns true without writing a patch. The finally block still closes
            // the database.
            if (mCursor.getCount() == 0) {
                return true;
            } else {
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    JSONObject jsonPatches = new JSONObject();
                    Object id = mCursor.getString(0) == null ? JSONObject.NULL : mCursor.getString(0);
                    jsonPatches.put("id", id);
                    Object plot_cultivated_plot_id = mCursor.getString(1) == null ? JSONObject.NULL : mCursor.getString(1);
                    jsonPatches.put("plot_cultivated_plot_id", plot_cultivated_plot_id);
                    Object plot_cultivated_area = mCursor.getString(2) == null ? JSONObject.NULL : mCursor.getString(2);
                    jsonPatches.put("plot_cultivated_area", plot_cultivated_area);
                    Object plot_cultivated_farmer_id = mCursor.getString(3) == null ? JSONObject.NULL : mCursor.getString(3);
                    jsonPatches.put("plot_cultivated_farmer_id", plot_cultivated_farmer_id);
                    jsonArrayPatchBundleData.put(jsonPatches);
                    // A batch is flushed once it holds more than limit_records rows, so each patch
                    // carries six rows, not five. The last row flushes whatever is left. For
                    // example, 13 unsent rows give patches of 6, 6 and 1.
                    if (jsonArrayPatchBundleData.length() > limit_records || mCursor.isLast()) {
                        // Builds a WHERE clause that matches every id in the current batch, one
                        // "`id`='x'" term joined by OR, so a single UPDATE flags the whole batch.
                        String idquery = "";

                        for (int i = 0; i < jsonArrayPatchBundleData.length(); i++) {
                            if (idquery.contentEquals("")) {
                                idquery = "`id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            } else {
                                idquery = idquery + " OR `id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            }
                        }//for
                        // The flag update and the patch insert share one transaction. If the
                        // insert fails, setTransactionSuccessful is never called, endTransaction
                        // rolls the update back, and those rows stay unsent.
                        mDatabase.beginTransaction();
                        try {
                            String usquery = "UPDATE " + table_name + " set `flag`='20' where " + idquery + ";";
                            Log.e("idsql", " " + usquery);
                            mDatabase.execSQL(usquery);
                            String local_table_name = table_name;
                            jsonPatchBundleData.put("table", local_table_name);
                            jsonPatchBundleData.put("data", jsonArrayPatchBundleData);
                            jsonArrayPatchBundle.put(jsonPatchBundleData);
                            // The stored value has the shape
                            // {"patch":[{"table":name,"data":[rows...]}]}, with one table entry
                            // per patch.
                            jsonPatchBundle.put("patch", jsonArrayPatchBundle);

                            ContentValues initialValues = new ContentValues();
                            initialValues.put("patch_no", getSyncPatchID());
                            initialValues.put("patch_value", jsonPatchBundle.toString());
                            // New patch records start with patch_status '10'.
                            initialValues.put("patch_status", "10");
                            Log.e("patch", jsonPatchBundle.toString());
                            Log.e("patchsql", " " + initialValues.toString());
                            long returnCode = mDatabase.insert("patch", null, initialValues);
                            // The builders are cleared before the insert result is checked, so the
                            // next batch never carries rows from this one.
                            jsonPatchBundle = new JSONObject();
                            jsonArrayPatchBundle = new JSONArray();
                            jsonPatchBundleData = new JSONObject();
                            jsonArrayPatchBundleData = new JSONArray();
                            // insert returns -1 on failure instead of throwing. Returning false
                            // here stops the run, but batches committed earlier in the loop stay
                            // flagged and stored.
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
        // Reached only when every batch was flagged and stored.
        return true;
    }

    /**
     * Packs the unsent rows of plot_geo into patch records
     * and marks those rows as sent.
     */
    public boolean SyncPlotGeo() {
        String table_name = "plot_geo";
        // flag is selected as column 5, but only columns 0 to 4 are copied into the patch.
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
                return true;
            } else {
                mCursor.moveToFirst();

                while (!mCursor.isAfterLast()) {
                    JSONObject jsonPatches = new JSONObject();
                    Object id = mCursor.getString(0) == null ? JSONObject.NULL : mCursor.getString(0);
                    jsonPatches.put("id", id);
                    // These local variables keep the names used for plot_cultivated_area. The JSON
                    // keys give the real plot_geo fields: plot id, farmer id, latitude and
                    // longitude from columns 1 to 4.
                    Object plot_cultivated_plot_id = mCursor.getString(1) == null ? JSONObject.NULL : mCursor.getString(1);
                    jsonPatches.put("plot_geo_plot_id", plot_cultivated_plot_id);
                    Object plot_cultivated_area = mCursor.getString(2) == null ? JSONObject.NULL : mCursor.getString(2);
                    jsonPatches.put("plot_geo_farmer_id", plot_cultivated_area);
                    Object plot_cultivated_farmer_id = mCursor.getString(3) == null ? JSONObject.NULL : mCursor.getString(3);
                    jsonPatches.put("plot_geo_latitude", plot_cultivated_farmer_id);
                    Object flag = mCursor.getString(4) == null ? JSONObject.NULL : mCursor.getString(4);
                    jsonPatches.put("plot_geo_longitude", flag);
                    jsonArrayPatchBundleData.put(jsonPatches);
                    // Flushes when a batch passes six rows or at the last row, as in
                    // SyncPlotCultivatedArea.
                    if (jsonArrayPatchBundleData.length() > limit_records || mCursor.isLast()) {
                        String idquery = "";

                        for (int i = 0; i < jsonArrayPatchBundleData.length(); i++) {
                            if (idquery.contentEquals("")) {
                                idquery = "`id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            } else {
                                idquery = idquery + " OR `id`='" + jsonArrayPatchBundleData.getJSONObject(i).getString("id") + "'";
                            }
                        }//for
                        // If the patch insert below fails, the flag update is rolled back, so the
                        // batch stays unsent.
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
                            // The builders are reset before the insert result is checked, so no
                            // later batch repeats these rows.
                            jsonPatchBundle = new JSONObject();
                            jsonArrayPatchBundle = new JSONArray();
                            jsonPatchBundleData = new JSONObject();
                            jsonArrayPatchBundleData = new JSONArray();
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

}
