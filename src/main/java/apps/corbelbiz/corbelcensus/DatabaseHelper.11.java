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

    private Context mContext;
    private SQLiteDatabase mDatabase;

    /**
     * Reads unsynced fertilizer rows, packs them into JSON patches of up to six rows each,
     * stores every patch in the patch table and marks the packed rows as sent.
     */
    public boolean SyncFertilizerData()
    {
        Cursor c = null;
        this.openDatabase();
        boolean status = true;
        boolean exmessage = false;
        JSONObject jobject = new JSONObject();
        JSONArray array = new JSONArray();
        JSONObject jobject1= new JSONObject();
        JSONArray jarray = new JSONArray();
        try {
            // Only rows with flag 10 or no flag yet are read; rows already packed carry flag 20.
            String UPDATEString = "SELECT fertilizer_data_id,fertilizer_data_farmer_id,fertilizer_data_plot_id,fertilizer_data_fertilizer_id,fertilizer_data_others,fertilizer_data_quanty,fertilizer_data_unit_id,fertilizer_data_brand,fertilizer_data_date,fertilizer_data_crop_id,fertilizer_data_crop_management_practice_id,fertilizer_data_applied,flag FROM "
                            + "fertilizer_data"
                            + "   where (flag='10' OR flag is null)";
            c=mDatabase.rawQuery(UPDATEString,null);
            Log.d(" "+"fertilizer_data", "count"+c.getCount());
            // No pending rows counts as success and no patch is written.
            if(c.getCount()==0)
            {
                return true;
            }
            c.moveToFirst();
            while (c.isAfterLast() == false) {
                JSONObject jsonobject = new JSONObject();
                // A null column becomes JSONObject.NULL so the key is still present in the JSON
                // row.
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
                // A batch closes once it holds six rows or the cursor is on its last row, so a
                // final short batch is still written; e.g. 14 rows give patches of 6, 6 and 2.
                if (array.length() > 5 || c.isLast()) {

                    String sql = "";
                    // The flag update and the patch insert for one batch share this transaction,
                    // so rows are marked as sent only when their patch is committed alongside.
                    mDatabase.beginTransaction();
                    for (int j = 0; j < array.length(); j++) {
                        if (sql.contentEquals(""))
                            sql = "`fertilizer_data_id`='"+(array.getJSONObject(j).getString("fertilizer_data_id"))+"'";
                        else
                            sql = sql+" OR `fertilizer_data_id`='"+(array.getJSONObject(j).getString("fertilizer_data_id"))+"'";
                    }
                    // Flag 20 takes these rows out of the selection above, which only picks flag
                    // 10 or null, so a later run does not pack them again.
                    String insert = "UPDATE fertilizer_data set `flag`='20' where "+sql+";";
                    Log.e("idsql", " "+insert);
                    mDatabase.execSQL(insert);
                    jobject.put("table", "fertilizer_data");
                    jobject.put("data", array);
                    jarray.put(jobject);
                    jobject1.put("patch", jarray);

                    ContentValues contentValues = new ContentValues();
                    // The patch id is fetched while the transaction is open, so it is read inside
                    // the same transaction as the flag update and the patch insert.
                    contentValues.put("patch_no", getSyncPatchID());
                    contentValues.put("patch_value", jobject1.toString());
                    contentValues.put("patch_status", "10");
                    Log.e("patch",jobject1.toString());
                    Log.e("patchsql", " "+contentValues.toString());
                    long nxtid = mDatabase.insert("patch", null, contentValues);
                    // All four JSON holders are replaced after each batch so the next patch
                    // carries only its own rows under one table entry.
                    jobject1= new JSONObject();
                    jarray = new JSONArray();
                    jobject = new JSONObject();
                    array = new JSONArray();
                    // On a failed insert the transaction is left without setTransactionSuccessful,
                    // so the flag update made for this batch is not committed.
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
            return status;
        }catch (JSONException | SQLException | OutOfMemoryError ee)
        {
            Log.d(" "+"fertilizer_data", "exception>>"+ee+"");
            ee.printStackTrace();
            exmessage = true;
        }
        finally {
            // The database is closed on every return path, including the early returns inside the
            // try.
            this.closeDatabase();
        }
        return !exmessage;
    }
}
