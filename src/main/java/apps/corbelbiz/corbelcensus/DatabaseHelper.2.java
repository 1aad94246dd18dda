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

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context mContext;
    private SQLiteDatabase mDatabase;


    public boolean SyncPlot() {
        // The database is opened here and closed in the finally block on every return path,
        // including the early return for no pending rows.
        openDatabase();
        boolean rt = false;
        try
        {
            JSONObject rowitem = new JSONObject();
            JSONObject jrowitem = null;
            JSONObject jrowItem = new JSONObject();
            JSONArray jcolItem = new JSONArray();
            JSONArray jColItem = new JSONArray();
            // Only rows with flag '10' or no flag are pending; rows already packed into a patch
            // carry flag '20' and are skipped on later runs.
            String qry="SELECT `id`, `plot_farmer_plot_id`, `plot_farmer_id`, `plot_area`, `plot_crop_id`, `plot_stage`," +
                    " `plot_name`, `plot_address`, `plot_longitude`, `plot_latitude` FROM plot where flag='10' OR flag is NULL";
            Cursor c1 = mDatabase.rawQuery(qry, null);
            android.util.Log.d("plot", "count" + c1.getCount());
            android.util.Log.d("", "");
            // nothing pending counts as a successful sync
            if(c1.getCount()==0)return true;
            c1.moveToFirst();
            rt=true;
            while (!c1.isAfterLast()) {
                jrowitem = new JSONObject();

                // SQL NULL columns become JSONObject.NULL so the key is still written into the row
                // object.
                jrowitem.put("id", c1.getString(0)==null?JSONObject.NULL:c1.getString(0));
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
                    String g4ids = "";
                    ArrayList<String> g4args = new ArrayList<>();
                    int idscount=0;
                    // Marking rows as flag '20' and inserting the patch share one transaction, so
                    // rows are only marked sent when their patch row is committed too.
                    mDatabase.beginTransaction();
                    // Builds one "`plot_farmer_plot_id`=?" term per batched row, joined with OR,
                    // with the ids bound as arguments rather than spliced into the SQL.
                    while (idscount < jColItem.length()) {
                        if (g4ids.contentEquals("")) {
                            g4ids = "`plot_farmer_plot_id`=?";
                        } else {
                            g4ids = g4ids + " OR `plot_farmer_plot_id`=?";
                        }
                        g4args.add(jColItem.getJSONObject(idscount).getString("plot_id"));
                        idscount++;
                    }
                    String qry2 = "UPDATE plot set `flag`='20' where " + g4ids + ";";

                    Log.e("idsql", " " + qry2);
                    mDatabase.execSQL(qry2, g4args.toArray());

                    rowitem = new JSONObject();
                    rowitem.put("table", "plot");
                    rowitem.put("data", jColItem);

                    jcolItem.put(rowitem);
                    // The patch value wraps the batch as
                    // {"patch":[{"table":"plot","data":[...]}]}.
                    jrowItem.put("patch", jcolItem);

                    ContentValues values1 = new ContentValues();
                    values1.put("patch_no", getSyncPatchID());
                    values1.put("patch_value", jrowItem.toString());
                    // New patches start with status '10'.
                    values1.put("patch_status", "10");
                    Log.e("patch", jrowItem.toString());
                    Log.e("patchsql", " " + values1.toString());

                    long patch_plot = mDatabase.insert("patch", null, values1);
                    if (patch_plot == -1) {
                        Toast.makeText(mContext, "Error inserting patch plot", Toast.LENGTH_SHORT).show();
                        rt = false;
                        break;
                    } else {
                        mDatabase.setTransactionSuccessful();
                        mDatabase.endTransaction();
                    }
                    // All batch holders are reset so the next patch carries only rows read after
                    // this flush.
                    jrowItem = new JSONObject();
                    jrowitem = new JSONObject();
                    jcolItem = new JSONArray();
                    jColItem= new JSONArray();
                }
                c1.moveToNext();
            }
            c1.close();
        }catch (JSONException | SQLException | OutOfMemoryError  e) {
            android.util.Log.d("plot", "JSON exception>>" + e);
            e.printStackTrace();
            // Any JSON, SQL or memory failure reports the whole sync as failed.
            rt = false;
        } finally {
            closeDatabase();
        }
        return rt;
    }
}
