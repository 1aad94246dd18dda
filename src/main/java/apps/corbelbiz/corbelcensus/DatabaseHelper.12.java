package apps.corbelbiz.corbelcensus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {

	private Context mContext = null;
	private SQLiteDatabase mDatabase = null;

	/*
	 * Reads unsent irrigation rows, packs them into patches of up to six rows
	 * and marks the packed rows as sent in the local database.
	 */
	public boolean SyncIrrigationData(){
		openDatabase();
		boolean status = false;
		try {

			JSONObject full_patch = new JSONObject();
			JSONArray patch = new JSONArray();
			JSONObject table_data = new JSONObject();
			JSONArray table = new JSONArray();

			String ids = "";
			// Only rows flagged '10' or with no flag yet are picked up; sent rows carry '20'.
			String sql = "SELECT " + "irrigation_data_id" + ","
					+ "irrigation_data_farmer_id" + ","
					+ "irrigation_data_plot_id" + "," + "irrigation_data_date"
					+ "," + "irrigation_data_crop_id" + ","
					+ "irrigation_data_crop_management_practice_id" + ","
					+ "irrigation_data_applied" + "," + "flag" + " FROM "
					+ "irrigation_data" + "   where (flag='10' OR flag is null)";
			Cursor cursor = mDatabase.rawQuery(sql, null);
			Log.d(" " + "irrigation_data", "count" + cursor.getCount());
			// With no unsent rows nothing is queued and the call reports success; the finally
			// block still closes the database.
			if (cursor.getCount() == 0) {
				return true;
			}
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {
				JSONObject obj = new JSONObject();
				// SQL nulls become JSONObject.NULL so the key stays in the row object instead of
				// being dropped.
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

				// A batch is flushed when it reaches six rows or at the last unsent row, so every
				// patch holds at most six rows and a final partial batch is still sent.
				if (table.length() > 5
						|| table.length() > 0 && cursor.isLast()) {
					// The flag update and the patch insert share one transaction, so rows are
					// marked '20' only if their patch row is written.
					mDatabase.beginTransaction();
					for (int i = 0; i < table.length(); i++) {
						// Builds an OR list of escaped ids for just this batch; ids is reset after
						// each flush so earlier batches are not updated again.
						if (ids.contentEquals("")) {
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

					// Fresh containers per batch keep each patch limited to its own rows.
					full_patch = new JSONObject();
					patch = new JSONArray();
					table_data = new JSONObject();
					table = new JSONArray();

					// On a failed insert the transaction is ended without being marked successful,
					// so the flag update rolls back, and the loop stops with status false.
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
}
