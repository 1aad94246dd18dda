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
 * Queues unsent rows of the farmer, picture and harvest tables into the patch table as JSON. Each
 * Sync method opens the database itself and closes it in its finally block.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    private Context mContext;


    private SQLiteDatabase mDatabase;


    /**
     * Packs farmer rows with flag '10' into patches of up to six rows. Returns true when there is
     * nothing to send or the last patch insert worked. Returns false on a failed insert or on a
     * JSON, SQL or out-of-memory error.
     */
    public boolean SyncFarmer() {
        openDatabase();

        boolean flag = false;
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray tableWiseDataArray = new JSONArray();

            String query = "SELECT id,farmer_id,farmer_picture,flag  FROM farmer  where (flag='10')";
            Cursor cr = mDatabase.rawQuery(query, null);
            Log.d(" farmer", "count" + cr.getCount());
            // No pending rows counts as success, so the caller sees true without any patch being
            // written.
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
                // The stored picture value is replaced by the result of getImageInString. Large
                // images are why OutOfMemoryError is caught below.
                tableWiseData.put("farmer_picture", cr.getString(2) == null ? org.json.JSONObject.NULL : getImageInString(cr.getString(2)));
                tableWiseDataArray.put(tableWiseData);
                // write a patch once more than five rows are collected or the last row is reached
                if (tableWiseDataArray.length() > 5 || cr.isLast()) {

                    // The length check runs after each put, so a batch holds six rows. For
                    // example, 13 pending rows give patches of 6, 6 and 1, the last one flushed by
                    // isLast.
                    count = 0;
                    String whereClause = "";
                    // The flag update and the patch insert share one transaction. Rows are marked
                    // '20' only when their patch row is committed with them.
                    mDatabase.beginTransaction();
                    while (count < tableWiseDataArray.length()) {
                        // Builds "`id`='a' OR `id`='b' ..." from the ids already in the batch. The
                        // first id starts the clause and each later one is joined with OR.
                        whereClause = whereClause.contentEquals("") ? "`id`='" + tableWiseDataArray.getJSONObject(count).getString("id") + "'" :
                                whereClause + " OR " + "`id`='" + tableWiseDataArray.getJSONObject(count).getString("id") + "'";
                        count++;
                    }
                    // Moving the flag off '10' keeps these rows out of the next run's SELECT.
                    String sql = "UPDATE farmer set `flag`='20' where " + whereClause + ";";
                    Log.e("idsql", " " + sql);
                    mDatabase.execSQL(sql);

                    // Each patch value has the form {"patch":[{"table":..., "data":[rows]}]}.
                    patchObject.put("table", "farmer");
                    patchObject.put("data", tableWiseDataArray);
                    patchArray.put(patchObject);
                    mainObject.put("patch", patchArray);
                    ContentValues patchValues = new ContentValues();
                    // Every patch row takes its number from getSyncPatchID at the moment it is
                    // written.
                    patchValues.put("patch_no", getSyncPatchID());
                    patchValues.put("patch_value", mainObject.toString());
                    patchValues.put("patch_status", "10");
                    Log.e("patch", mainObject.toString());
                    Log.e("patchsql", " " + patchValues.toString());


                    long pin = mDatabase.insert("patch", null, patchValues);
                    // The builders are reset after every write, so each patch holds only its own
                    // batch.
                    mainObject = new JSONObject();
                    patchArray = new JSONArray();
                    patchObject = new JSONObject();
                    tableWiseDataArray = new JSONArray();
                    // insert returns -1 on failure. The loop then stops without committing, and
                    // later rows stay at flag '10'.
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
        return flag;
    }

    /**
     * Sends pending picture rows one per patch, using the same flag '10' to '20' marking as
     * SyncFarmer. The return rules match SyncFarmer.
     */
    public boolean SyncFarmerPic() {
        openDatabase();

        boolean flag = false;
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray tableWiseDataArray = new JSONArray();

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
                // picture_referance_id is sent under the key "farmer_id" and picture_name under
                // "farmer_picture". The patch table name is also "farmer", so the receiving side
                // sees the same shape as a farmer row.
                tableWiseData.put("farmer_id", cr.getString(1) == null ? org.json.JSONObject.NULL : cr.getString(1));
                tableWiseData.put("farmer_picture", cr.getString(2) == null ? org.json.JSONObject.NULL : getImageInString(cr.getString(2)));
                tableWiseDataArray.put(tableWiseData);

                mDatabase.beginTransaction();
                // The batch always holds exactly one row here, so index 0 is the current row.
                String whereClause = "`id`='" + tableWiseDataArray.getJSONObject(0).getString("id") + "'";
                String sql = "UPDATE picture set `flag`='20' where " + whereClause + ";";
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
            // Unlike the other two methods, this one also shows a toast when an exception is
            // caught.
            Toast.makeText(mContext, "Error farmer pic", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        } finally {
            closeDatabase();
        }
        return flag;
    }

    /**
     * Packs harvest rows into patches of up to six, in the same way as SyncFarmer. A null flag
     * also counts as pending here, so rows inserted without a flag are sent too.
     */
    public boolean SyncHarvest() {
        openDatabase();

        boolean flag = false;
        try {
            JSONObject mainObject = new JSONObject();
            JSONArray patchArray = new JSONArray();
            JSONObject patchObject = new JSONObject();
            JSONArray tableWiseDataArray = new JSONArray();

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
                // harvest_id is both sent and used in the WHERE clause that marks the batch as
                // sent.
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
                        // Same OR-joined id list as in SyncFarmer, keyed on harvest_id.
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


                    long pin = mDatabase.insert("patch", null, patchValues);
                    mainObject = new JSONObject();
                    patchArray = new JSONArray();
                    patchObject = new JSONObject();
                    tableWiseDataArray = new JSONArray();
                    // A failed insert stops the loop and returns false. The harvest rows of that
                    // batch are left uncommitted at their old flag.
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
        return flag;
    }




}
