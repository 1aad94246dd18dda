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
     * Packs unsynced samples into patch rows in groups of up to six. Returns false on a failed
     * patch insert, a JSON or SQL error, or running out of memory.
     */
    public boolean SyncSample()
    {
    	openDatabase();
    	try
        {
    		int i=0;
    		String idSql = "";
    		JSONObject finalobject=new JSONObject();
			JSONArray  finalpatch=new JSONArray();
			JSONObject patchobject=new JSONObject();
			JSONArray  patchbatch=new JSONArray();
			long insertResult = 0;
			 // Only unsynced rows (flag 10 or no flag) of the current crop are picked. The flag
			 // column is read but not copied into the record.
			 String selectsql="SELECT sample_id,sample_farmer_id,sample_plot_id,sample_lot_no,sample_no,sample_date,sample_qty,sample_lab,flag,sample_crop_id " +
                     " FROM sample where (flag='10' OR flag is null) AND sample_crop_id=?";
                Cursor localCursor = this.mDatabase.rawQuery(selectsql, new String[]{String.valueOf(GlobalStuffs.getCropId())});
                   					   
				Log.d(" "+"sample", "count" + localCursor.getCount());
				
				// No pending samples counts as success, and no transaction or patch is created.
				// The finally block still closes the database.
				if(localCursor.getCount() == 0)
	        	{
	        		return true;
	        	}
				localCursor.moveToFirst();
		        while (!localCursor.isAfterLast())
		        {
		        	JSONObject samplerecord=new JSONObject();	
		        	// A null column value is sent as JSON null, so every record always has all
		        	// nine keys.
		        	samplerecord.put("sample_id", ((localCursor.getString(0)==null)?JSONObject.NULL:localCursor.getString(0)));
		        	samplerecord.put("sample_farmer_id", ((localCursor.getString(1)!=null)?localCursor.getString(1):JSONObject.NULL));
		        	samplerecord.put("sample_plot_id", ((localCursor.getString(2)!=null)?localCursor.getString(2):JSONObject.NULL));
		        	samplerecord.put("sample_lot_no", ((localCursor.getString(3)!=null)?localCursor.getString(3):JSONObject.NULL));
		        	samplerecord.put("sample_no", ((localCursor.getString(4)!=null)?localCursor.getString(4):JSONObject.NULL));		        	
		        	samplerecord.put("sample_date", ((localCursor.getString(5)!=null)?localCursor.getString(5):JSONObject.NULL));
		        	samplerecord.put("sample_qty", ((localCursor.getString(6)!=null)?localCursor.getString(6):JSONObject.NULL));
		        	samplerecord.put("sample_lab", ((localCursor.getString(7)!=null)?localCursor.getString(7):JSONObject.NULL));
		        	samplerecord.put("sample_crop_id", ((localCursor.getString(9)!=null)?localCursor.getString(9):JSONObject.NULL));
		        	
		        	patchbatch.put(samplerecord);
		        	
		        	// A batch is flushed once it holds six records (length greater than 5) or when
		        	// the cursor is on its last row, so each patch carries at most six samples.
		        	if(patchbatch.length()>5 || localCursor.isLast())
		        	{
		        		i=0;
		        		// Marking the rows and inserting their patch share one transaction, so the
		        		// rows are only committed as flag 20 together with the patch that carries
		        		// them.
		        		this.mDatabase.beginTransaction();
		        		idSql = "";
		        		
		        		while (i<patchbatch.length())
		        		{
		        			// Build the WHERE clause matching every sample of the batch
		        			if(idSql.contentEquals(""))
		        			{
		        				idSql = "`sample_id`='"+patchbatch.getJSONObject(i).getString("sample_id")+"'";
		        			}
		        			else
		        			{
		        				idSql = idSql + " OR `sample_id`='"+patchbatch.getJSONObject(i).getString("sample_id")+"'";
		        			}
		        			i++;	        			
		        		}	        		
		        		// Flag 20 takes these rows out of the selection, which only picks flag 10
		        		// or null, so later runs do not put them into another patch.
		        		idSql = "UPDATE sample set `flag`='20' where "+idSql+";";
		        		Log.e("idsql", " "+idSql);
		        		this.mDatabase.execSQL(idSql);
		        		
		        		// Generate the patch for this batch
		        		
		        		patchobject.put( "table", "sample" );
		        		patchobject.put( "data", patchbatch );
		        		finalpatch.put(patchobject);
						finalobject.put("patch", finalpatch);
						// Insert it to the local patch table		
						ContentValues patchvalue = new ContentValues();
						// Each batch gets its own patch number, and status 10 marks the patch as
						// created but not yet sent.
						patchvalue.put("patch_no", getSyncPatchID());
						patchvalue.put("patch_value", finalobject.toString());
						patchvalue.put("patch_status", "10");
						Log.e("patch", finalobject.toString());
						Log.e("patchsql", " "+patchvalue.toString());
						insertResult = this.mDatabase.insert("patch", null, patchvalue);
						
						// Fresh containers for the next batch, so a patch never repeats records
						// from an earlier batch.
						finalobject=new JSONObject();
						finalpatch=new JSONArray();
						patchobject=new JSONObject();
						patchbatch=new JSONArray();
		        		
		        		// The transaction is committed only when the patch row was stored.
		        		if(insertResult != -1)
		        		{
		        			
		        			mDatabase.setTransactionSuccessful();
		        			mDatabase.endTransaction();		        			
		        		}
		        		else
		        		{
		        			Toast.makeText(this.mContext, "Error inserting patch "+"sample", Toast.LENGTH_SHORT).show();
		        			localCursor.close();
		        			return false;			        			
		        		}
		        	}		        	
		        	localCursor.moveToNext();
		        }		        
				localCursor.close();
				return true;        		
        	} 
        	catch (JSONException  localJSONException) 
        	{	        		
        		Log.d(" "+"sample", "exception>>"+localJSONException);
        		localJSONException.printStackTrace();
        		return false ;
        	}        	
        	catch (SQLException localException) 
        	{
        		Log.d(" "+"sample", "exception>>"+localException);
        		localException.printStackTrace();
        		return false ;
        	}
        	catch (OutOfMemoryError localOutOfMemoryError)
        	{
        		Log.d(" "+"sample", "exception>>"+localOutOfMemoryError);
        		localOutOfMemoryError.printStackTrace();
        		return false ;
        	}
        	finally
        	{
        		closeDatabase();
        	}
    }    
}
