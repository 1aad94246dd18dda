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

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    private SQLiteDatabase mDatabase;
    private Context mContext;

    public boolean SyncPackingDetails() {
        openDatabase();
        try {
            JSONObject patchlist = new JSONObject();
            JSONArray tablepatches = new JSONArray();
            JSONObject patch = new JSONObject();
            JSONArray eachpatches = new JSONArray();
            String idsql = "";
            List<String> idargs = new ArrayList<>();
            // Only rows with flag '10' or no flag are picked up; rows already queued for upload
            // carry flag '20' and are skipped, so running this again does not resend them.
            Cursor cursor = this.mDatabase.rawQuery("SELECT packing_details_id,packing_details_farmer_id,packing_details_plot_id,packing_details_lot_no,packing_details_qty,packing_details_available_qty,packing_details_type_id,packing_details_date,flag,packing_details_crop_id  FROM packing_details where (flag='10' OR flag is null)", null);
            Log.d(" " + "packing_details", "count" + cursor.getCount());
            // With nothing pending, the method reports success without writing any patch.
            if (cursor.getCount() == 0) {
                return true;
            }
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                JSONObject eachpatch2 = new JSONObject();
                // SQL NULL columns are stored as JSONObject.NULL so the key stays present in the
                // patch instead of being dropped.
                eachpatch2.put("packing_details_id", cursor.getString(0) == null ? JSONObject.NULL : cursor.getString(0));
                eachpatch2.put("packing_details_farmer_id", cursor.getString(1) == null ? JSONObject.NULL : cursor.getString(1));
                eachpatch2.put("packing_details_plot_id", cursor.getString(2) == null ? JSONObject.NULL : cursor.getString(2));
                eachpatch2.put("packing_details_lot_no", cursor.getString(3) == null ? JSONObject.NULL : cursor.getString(3));
                eachpatch2.put("packing_details_qty", cursor.getString(4) == null ? JSONObject.NULL : cursor.getString(4));
                eachpatch2.put("packing_details_available_qty", cursor.getString(5) == null ? JSONObject.NULL : cursor.getString(5));
                eachpatch2.put("packing_details_type_id", cursor.getString(6) == null ? JSONObject.NULL : cursor.getString(6));
                eachpatch2.put("packing_details_date", cursor.getString(7) == null ? JSONObject.NULL : cursor.getString(7));
                eachpatches.put(eachpatch2);
                // a batch is written out as one patch once it holds six rows or the last row is reached
                if (eachpatches.length() > 5 || cursor.isLast()) {
                    // Marking the rows as '20' and inserting their patch happen in one
                    // transaction, so a batch is never flagged without its patch being stored, or
                    // stored without being flagged.
                    this.mDatabase.beginTransaction();
                    for (int i = 0; i < eachpatches.length(); i++) {
                        if (idsql.contentEquals("")) {
                            idsql = "`packing_details_id`=?";
                        } else {
                            idsql = idsql + " OR `packing_details_id`=?";
                        }
                        // Each id goes in as a bound argument, so a batch of six rows gives six
                        // "packing_details_id=?" terms and six args.
                        idargs.add(eachpatches.getJSONObject(i).getString("packing_details_id"));
                    }
                    String idsql2 = "UPDATE packing_details set `flag`='20' where " + idsql + ";";
                    Log.e("idsql", " " + idsql2);
                    this.mDatabase.execSQL(idsql2, idargs.toArray());
                    patch.put("table", "packing_details");
                    patch.put("data", eachpatches);
                    tablepatches.put(patch);
                    patchlist.put("patch", tablepatches);
                    ContentValues mContentValuespatch = new ContentValues();
                    // Every batch gets its own patch number, so a run over 14 rows stores three
                    // patch rows holding 6, 6 and 2 records.
                    mContentValuespatch.put("patch_no", getSyncPatchID());
                    mContentValuespatch.put("patch_value", patchlist.toString());
                    // A new patch row starts with status '10'.
                    mContentValuespatch.put("patch_status", "10");
                    Log.e("patch", patchlist.toString());
                    Log.e("patchsql", " " + mContentValuespatch.toString());
                    if (this.mDatabase.insert("patch", null, mContentValuespatch) != -1) {
                        this.mDatabase.setTransactionSuccessful();
                        this.mDatabase.endTransaction();
                        // All batch state is rebuilt only after a successful insert, so the next
                        // batch starts with no ids or rows carried over.
                        patchlist = new JSONObject();
                        tablepatches = new JSONArray();
                        patch = new JSONObject();
                        eachpatches = new JSONArray();
                        idsql = "";
                        idargs = new ArrayList<>();
                    } else {
                        // A failed insert stops the run; batches committed earlier stay flagged
                        // '20' with their patches saved.
                        Toast.makeText(this.mContext, "Error inserting patch " + "packing_details", 0).show();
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
            // The database is closed on every path, including the early return on an empty result.
            closeDatabase();
        }
    }
}
