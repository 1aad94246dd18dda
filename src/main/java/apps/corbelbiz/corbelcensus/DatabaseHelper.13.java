package apps.corbelbiz.corbelcensus;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Log;
import android.widget.Toast;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DatabaseHelper extends SQLiteOpenHelper {
	private Context mContext;

	private SQLiteDatabase mDatabase;
	File file;
	public String setsyncReversePatch()
	{
		String patchValue="";
		
		return patchValue;
		
	}	
	GlobalStuffs globalStuffs=new GlobalStuffs();
	
	
	public boolean SyncVisitReport() {
		JSONObject Olist = new JSONObject();
		JSONArray visit_reportarray = new JSONArray();
		JSONArray tablearray = new JSONArray();
		JSONObject jObject = new JSONObject();
		openDatabase();
		try {

			String columnNames = "visit_report_id,"
					+ "visit_report_farmer_id,"
					+ "visit_report_plot_id,"
					+ "visit_report_latitude,"
					+ "visit_report_longitude,"
					+ "visit_report_date,"
					+ "visit_report_note,"
					+ "visit_report_img,flag,visit_report_crop_id";
			// Only rows with flag '10' or no flag, for the current crop, are picked up. Rows
			// already put into a patch are set to '20' below, so they are not sent twice.
			String whereClause = "(flag='10' OR flag is null) AND visit_report_crop_id =?";
			String query = "SELECT " + columnNames + " FROM "
					+ "visit_report" + "   where " + whereClause;
			Cursor cursor = mDatabase.rawQuery(query,
					new String[] { String.valueOf(GlobalStuffs.getCropId()) });
			Log.d(" " + "visit_report", "count" + cursor.getCount());
		
			// An empty result means there is nothing to send, and that counts as success.
			if (cursor.getCount() == 0)
				return true;
			cursor.moveToFirst();
			boolean synced = false;
			while (!cursor.isAfterLast()) {
				JSONObject obj = new JSONObject();
				obj.put("visit_report_id", cursor.getString(0) == null ? JSONObject.NULL : cursor.getString(0));
				obj.put("visit_report_farmer_id", cursor.getString(1) == null ? JSONObject.NULL : cursor.getString(1));
				obj.put("visit_report_plot_id", cursor.getString(2) == null ? JSONObject.NULL : cursor.getString(2));
				obj.put("visit_report_latitude", cursor.getString(3) == null ? JSONObject.NULL : cursor.getString(3));
				obj.put("visit_report_longitude", cursor.getString(4) == null ? JSONObject.NULL : cursor.getString(4));
				obj.put("visit_report_date", cursor.getString(5) == null ? JSONObject.NULL : cursor.getString(5));
				obj.put("visit_report_note", cursor.getString(6) == null ? JSONObject.NULL : cursor.getString(6));
				// The column holds a file name. It is replaced by the encoded image, or by an
				// empty string when the file cannot be decoded.
				obj.put("visit_report_img", cursor.getString(7) == null ? JSONObject.NULL :  getImageInString(cursor.getString(7)));
				// Column 8 (flag) is selected but not sent; the crop id comes from column 9.
				obj.put("visit_report_crop_id", cursor.getString(9) == null ? JSONObject.NULL :  cursor.getString(9));
				visit_reportarray.put(obj);

				// Write a patch once more than five rows are collected, or at the last row
				if (visit_reportarray.length() > 5 || cursor.isLast()) {
					String ids = "";
					// The flag update and the patch insert share one transaction. The transaction
					// is marked successful only after the insert returns a row id.
					mDatabase.beginTransaction();
					for (int j = 0; j < visit_reportarray.length(); j++) {
						if (ids.contentEquals(""))
							ids = "`visit_report_id`='"
									+ visit_reportarray.getJSONObject(j).getString(
											"visit_report_id") + "'";
						else
							ids = ids
									+ " OR `visit_report_id`='"
									+ visit_reportarray.getJSONObject(j).getString(
											"visit_report_id") + "'";
					}
					// Builds one UPDATE whose OR clause lists every id in the current batch, for
					// example three rows giving three `visit_report_id` terms.
					String updatesql = "UPDATE "
							+ "visit_report" + " set `flag`='20"
							+ "' where " + ids + ";";

					Log.e("idsql", " " + updatesql);
					mDatabase.execSQL(updatesql);
					jObject.put("table", "visit_report");
					jObject.put("data", visit_reportarray);
					tablearray.put(jObject);

					Olist.put("patch", tablearray);
					ContentValues values = new ContentValues();
					values.put("patch_no", getSyncPatchID());
					values.put("patch_value", Olist.toString());
					// A new patch starts with status '10'.
					values.put("patch_status", "10");
					Log.e("patch", Olist.toString());

					Log.e("patchsql", " " + values.toString());
					long id = mDatabase.insert("patch", null, values);
					// Resets the accumulators so that each patch holds only its own batch.
					Olist = new JSONObject();
					visit_reportarray = new JSONArray();
					jObject = new JSONObject();
					tablearray = new JSONArray();

					// insert returns -1 on failure. The loop then stops and the method reports
					// false.
					if (id == -1) {
						Toast.makeText(mContext, "Error inserting patch " + "visit_report",
								Toast.LENGTH_SHORT).show();
						synced = false;
						break;
					}
					mDatabase.setTransactionSuccessful();
					mDatabase.endTransaction();
					synced = true;
				}
				cursor.moveToNext();
			}

			cursor.close();
			// With at least one row, the last row always writes a batch. So this is true only when
			// every batch was inserted.
			return synced;
		} catch (JSONException | SQLException | OutOfMemoryError e) {
			Log.d(" " + "visit_report", "exception>>" + e);
			e.printStackTrace();
			return false;
		} finally {
			closeDatabase();
		}
	}
	
	
	
	/**
	 * Tables are synced in this fixed order. The first failure stops the run, and the tables after
	 * it are left for a later call.
	 */
	public boolean SYNC_ALL()
	{
		if(!SyncPlot())
			return false;
		if(!SyncCropManagementActivityData())
			return false;
		if(!SyncDoG())
			return false;
		if(!SyncPestDiseaseAlert())
			return false;
		if(!SyncPlotCultivatedArea())
			return false;
		if(!SyncPlotGeo())
			return false;
		if(!SyncFarmerPic())
			return false;
		if(!SyncHarvest())
			return false;
		if(!SyncPackingDetails())
			return false;
		if(!SyncSample())
			return false;
		if(!SyncGoodsPurchased())
			return false;
		if(!SyncCropLoss())
			return false;
		if(!SyncFertilizerData())
			return false;
		if(!SyncPesticideData())
			return false;
		if(!SyncIrrigationData())
			return false;
		if(!SyncVisitReport())
			return false;
		
		return true;
	}
	
	/**
	 * Looks up the file under the external app directory when storage is mounted, otherwise under
	 * the cache directory. Returns an empty string when the image cannot be read.
	 */
	public String getImageInString(String s) {
		
		String currentimg="";
		Bitmap bitmap;

		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			file = new File(Environment.getExternalStorageDirectory(),
					GlobalStuffs.directory_ext);
		} else {
			file = mContext.getCacheDir();
		}
		try {
			bitmap = BitmapFactory.decodeFile(new File(file, s).getAbsolutePath());
			if (bitmap != null) {

				currentimg = globalStuffs.BitMapToString(bitmap);
			}
		} catch (Exception ie) {
			ie.printStackTrace();

		}
		
		return currentimg;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
}
