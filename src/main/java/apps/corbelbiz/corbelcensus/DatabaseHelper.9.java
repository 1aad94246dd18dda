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

	/*********************** FARM GOODS *********************/
	public boolean SyncGoodsPurchased() {
		openDatabase();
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
			Cursor mSyncDataCursor = mDatabase.rawQuery(mSyncDataQuery, new String[]{String.valueOf(GlobalStuffs.getCropId())});
			Log.d(" ".concat("goods_purchased"), "count".concat(Integer.toString(mSyncDataCursor.getCount())));
			// With no pending rows there is nothing to send, and this counts as a successful sync.
			if (mSyncDataCursor.getCount() == 0)
				return true;
			else {
				mSyncDataCursor.moveToFirst();
				while (mSyncDataCursor.isAfterLast() == false) {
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
						// Each flushed batch is flagged 20 and written as one patch row inside a
						// single transaction, so the status update and the patch insert commit
						// together or not at all.
						String mIdSql = "";
						Object[] mIdArgs = new Object[mDataArray.length()];
						/*******Change Status *********/
						mDatabase.beginTransaction();
						for (int i = 0; i < mDataArray.length(); i++) {
							mIdArgs[i] = mDataArray.getJSONObject(i).getString("goods_purchased_id");
							// Builds one placeholder per id joined by OR. For three rows this
							// gives `goods_purchased_id`=? OR `goods_purchased_id`=? OR
							// `goods_purchased_id`=?, with mIdArgs supplying the ids in the same
							// order.
							if (mIdSql.contentEquals(""))
								mIdSql = "`goods_purchased_id`=?";
							else
								mIdSql += " OR `goods_purchased_id`=?";
						}
						mIdSql = "UPDATE " + "goods_purchased" + " set `flag`='" + "20" + "'" + " where " + mIdSql + ";";
						Log.e("idsql", " " + mIdSql);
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
						// If the insert fails, the transaction is never marked successful, so the
						// flag 20 update for this batch is not committed; the loop stops and the
						// method reports false.
						if (iid != -1) {
							mDatabase.setTransactionSuccessful();
							mDatabase.endTransaction();
							result = true;
						} else {
							Toast.makeText(mContext, "Error inserting patch " + "goods_purchased", Toast.LENGTH_SHORT).show();
							result = false;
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
}
