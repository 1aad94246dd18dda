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
     * Queues every crop_loss row of the current crop with flag '10' or no flag as JSON patches and
     * marks those rows flag '20'. Returns true when no rows match or every batch was stored, false
     * on the first failed insert or on a JSON or SQL error.
     */
    public boolean SyncCropLoss() {
        openDatabase();
        try {
            JSONObject jsonMainObj=new JSONObject();
            JSONArray jsonpatcharray=new JSONArray();
            JSONObject patchone=new JSONObject();
            JSONArray crop_loss_array =new JSONArray();

            String query1="SELECT crop_loss_id,crop_loss_farmer_id,crop_loss_plot_id,crop_loss_reason,crop_loss_percentage,crop_loss_crop_id,flag FROM crop_loss "+

                    "  where (flag='10' OR flag is null) AND crop_loss_crop_id =" + GlobalStuffs.getCropId();
            Cursor cursor1= mDatabase.rawQuery(query1, null);
            Log.d(" "+"crop_loss","count"+cursor1.getCount());
            if (cursor1.getCount()==0)
            {
                return true;}
            else{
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
                        // The flag update and the patch insert share one transaction, so rows are
                        // marked '20' only if their patch row is written.
                        mDatabase.beginTransaction();
                        for (int i2 = 0; i2 < crop_loss_array.length(); i2++) {
                            if (idSQL.contentEquals(""))
                                idSQL = "`crop_loss_id`='" + crop_loss_array.getJSONObject(i2).getString("crop_loss_id")+"'";
                            else
                                idSQL = idSQL + " OR `crop_loss_id`='" + crop_loss_array.getJSONObject(i2).getString("crop_loss_id")+"'";
                        }
                        // Example: two batched ids 3 and 7 give "UPDATE crop_loss set `flag`='20'
                        // where `crop_loss_id`='3' OR `crop_loss_id`='7';".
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

                        final long id = mDatabase.insert("patch", null, values);
                        // Fresh containers for the next batch, so a later patch never repeats rows
                        // already queued.
                        jsonMainObj = new JSONObject();
                        jsonpatcharray =new JSONArray();
                        patchone=new JSONObject();
                        crop_loss_array = new JSONArray();

                        // On a failed insert the transaction is left without
                        // setTransactionSuccessful, so this batch's flag update is not committed.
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
                return synced;
            }
        }
        catch(JSONException | SQLException | OutOfMemoryError e) {
            // OutOfMemoryError is caught too, so a batch too large to serialise makes the method
            // return false.
            Log.d(" "+"crop_loss","exception>>"+e);
            e.printStackTrace();
            return false;
        }
        finally {
            // Runs on every exit, including the early returns for no rows and for a failed insert.
            closeDatabase();
        }
    }

}
