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

public class DatabaseHelper extends SQLiteOpenHelper {

    private SQLiteDatabase mDatabase;
    private Context mContext;

    /**
     * Packs pending alert rows for the current crop into patch rows of at most six alerts, marks
     * them flag '20' and returns false if a patch insert fails or JSON, SQL or memory errors
     * occur.
     */
    public boolean SyncPestDiseaseAlert() {
        boolean return_status = true;
        openDatabase();
        try {
            JSONObject patch = new JSONObject();
            JSONArray patchArr = new JSONArray();
            JSONObject singlePatch = new JSONObject();
            JSONArray singlePatchArr = new JSONArray();

            // Flag '10' or null selects rows not yet packed; rows set to '20' below are skipped on
            // later runs. Column 10 (flag) is read but never sent.
            String selectSql = "SELECT pest_disease_alert_id,pest_disease_alert_plot_id,pest_disease_alert_date,pest_disease_alert_crop_pest_disease_id,pest_disease_alert_area_affected,pest_disease_alert_observation,pest_disease_alert_escalate,pest_disease_alert_image,pest_disease_alert_disease_other,pest_disease_alert_farmer_id,flag,pest_disease_alert_crop_id FROM pest_disease_alert " +
                    "  where (flag='10' OR flag is null) AND " +
                    "pest_disease_alert_crop_id ='" + GlobalStuffs.getCropId() + "'";

            Cursor cursor = mDatabase.rawQuery(selectSql, null);
            Log.d("plot", "count" + cursor.getCount());
            // With no pending rows this returns true at once, and the finally block still closes
            // the database.
            if (cursor.getCount() == 0) {
                return return_status;
            }
            cursor.moveToFirst();
            while (cursor.isAfterLast() == false) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", (cursor.getString(0) == null) ? JSONObject.NULL : cursor.getString(0));
                jsonObject.put("pest_disease_alert_plot_id", (cursor.getString(1) != null) ? cursor.getString(1) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_date", (cursor.getString(2) != null) ? cursor.getString(2) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_crop_pest_disease_id", (cursor.getString(3) != null) ? cursor.getString(3) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_area_affected", (cursor.getString(4) != null) ? cursor.getString(4) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_observation", (cursor.getString(5) != null) ? cursor.getString(5) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_escalate", (cursor.getString(6) != null) ? cursor.getString(6) : JSONObject.NULL);
                // The stored image value goes through getImageInString before sending, so large
                // images can raise the OutOfMemoryError caught below.
                jsonObject.put("pest_disease_alert_image", (cursor.getString(7) != null) ? getImageInString(cursor.getString(7)) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_crop_pest_disease_other", (cursor.getString(8) != null) ? cursor.getString(8) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_farmer_id", (cursor.getString(9) != null) ? cursor.getString(9) : JSONObject.NULL);
                jsonObject.put("pest_disease_alert_crop_id", (cursor.getString(11) != null) ? cursor.getString(11) : JSONObject.NULL);
                singlePatchArr.put(jsonObject);

                // Write a patch once more than five rows are collected or the last row is reached
                if (singlePatchArr.length() > 5 || cursor.isLast()) {
                    String updateSql = "";
                    // The flag update and the patch insert share one transaction, so rows become
                    // '20' only when their patch row is committed.
                    mDatabase.beginTransaction();
                    for (int i = 0; i < singlePatchArr.length(); i++) {
                        if (updateSql.contentEquals("")) {
                            // The OR chain lists every id in the batch, so the update touches
                            // exactly the rows just packed.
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
                    // Each patch row takes its number from getSyncPatchID and starts with status
                    // '10'.
                    contentValues.put("patch_no", getSyncPatchID());
                    contentValues.put("patch_value", patch.toString());
                    contentValues.put("patch_status", "10");
                    Log.e("patch", patch.toString());
                    Log.e("patchsql", " " + contentValues.toString());

                    long patchStatus = mDatabase.insert("patch", null, contentValues);
                    // Fresh containers per batch keep one patch from carrying rows of the one
                    // before.
                    patch = new JSONObject();
                    patchArr = new JSONArray();
                    singlePatch = new JSONObject();
                    singlePatchArr = new JSONArray();

                    // insert returns -1 on failure; the loop then stops, so later rows stay
                    // pending.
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

}
