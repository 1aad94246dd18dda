/*
 * Shows a locally cached daily weather forecast for today and up to six days, and refetches it
 * from a remote forecast service when today's row is missing or fewer than six upcoming days are
 * cached. onCreate reads today's row through getToday; if one exists it fills the main panel and
 * the six small slots, otherwise NODATA checks connectivity and the system location mode, and
 * PrepareDownload asks for a location fix. The location callback passes the coordinates to
 * getdataFromURL, which fetches JSON on a background thread and posts InsertDBDaily back to the
 * main thread; that replaces every row in the weather table and redraws the views. The today_str
 * field is the shared yyyy-MM-dd key for every query and for purging past rows.
 */
package apps.corbelbiz.corbelcensus;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import apps.corbelbiz.corbelcensus.models.WeatherData;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WeatherActivity extends AppCompatActivity {

	/**
	 * Today's date as yyyy-MM-dd. This fixed-width, zero-padded form sorts as text in date order,
	 * so the SQL comparisons with < and >= in DeleteData and getWeekData work as date comparisons.
	 */
	String today_str="";
	TextView Rain,temperature,minTemp,maxTemp,winspeed,humidity,cityField,dateField,tvwea_desc;

	ImageView img1,img2,img3,img4,img5,img6,mainimageView;
	TextView tv1temp,tv2temp,tv3temp,tv4temp,tv5temp,tv6temp;
	TextView tv1date,tv2date,tv3date,tv4date,tv5date,tv6date;
	/**
	 * Created only in PrepareDownload, so it stays null unless a fetch was started; onDestroy
	 * checks for that before removing updates.
	 */
	FusedLocationProviderClient mFusedLocationProviderClient;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather);
		findViewById(R.id.ivleftIcon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((TextView)findViewById(R.id.title)).setText(getResources().getString(R.string.weather));
		setViewsID();

		try {
			Calendar c = Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			today_str =  df.format(c.getTime());

		} catch (Exception e) {
			e.printStackTrace();
		}

	// Whether a row for today exists decides the path: show the cache, or start the
	// location-then-download sequence.
	ArrayList<WeatherData> today=	getToday(today_str);
		Log.e("Data size"," -> "+today.size());
		if (today.size()>0){
		setToday(today);
		setWeekData();}
		else {
			NODATA();
		}
		// Runs synchronously, before any location callback can arrive, so the purge always happens
		// before a new download is inserted.
		DeleteData();
	}

	private void DeleteData() {
		try {
			SQLiteDatabase db=openWriteDatabase();
			// Drops rows dated strictly before today, which keeps today's row and any later days.
			db.execSQL("DELETE FROM weather WHERE weather_date<'"+today_str+"'");
			db.close();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Fills the six forecast slots in the order getWeekData returns rows, so list index i drives
	 * slot i. The query's limit of 6 keeps i inside the three six-entry arrays. Min and max must
	 * hold numeric text for parseDouble.
	 */
	private void setWeekData() {
		ArrayList<WeatherData> weeklist=getWeekData();
		if (weeklist.size()>0){

			ImageView[] imgviews={img1,img2,img3,img4,img5,img6};
			TextView[] temp_tvs={tv1temp,tv2temp,tv3temp,tv4temp,tv5temp,tv6temp};
			TextView[] date_tvs={tv1date,tv2date,tv3date,tv4date,tv5date,tv6date};
			for (int i=0;i<weeklist.size();i++){
				WeatherData wd=weeklist.get(i);

				Double Dmintemp=Double.parseDouble(wd.getWeather_min_temp());
				Double Dmaxtemp=Double.parseDouble(wd.getWeather_max_temp());
				// %.0f rounds to whole degrees, so 21.6 becomes "22" and 21.4 becomes "21"; the
				// slot then reads "21°/ 28°C".
				String min_temp=	String.format("%.0f",Dmintemp);
				String max_temp= String.format("%.0f",Dmaxtemp);
				// A row whose date equals today_str is labelled "Today"; every other row is
				// formatted by GlobalStuffs.string2dtString.
				if (weeklist.get(i).getWeather_date().equals(today_str)){
					date_tvs[i].setText("Today");
				}else {
					date_tvs[i].setText(GlobalStuffs.string2dtString(wd.getWeather_date(),this));
				}

				temp_tvs[i].setText(min_temp+"°/ "+max_temp+"°C");
				setimage(imgviews[i],wd.getWeather_icon());
			}
		}
		// Fewer than six cached days from today onward count as stale and trigger the same fetch
		// path as having no data at all, when there is a connection; offline the cached days stay
		// shown.
		if (weeklist.size()<6 && checkConnectivity()){
			NODATA();
		}
	}

	/**
	 * Asks for high-accuracy fixes every second. The callback removes itself after the first
	 * non-empty batch, so in practice one fix leads to one download. Either fine or coarse
	 * permission is enough; with neither, only a toast is shown and no request is made.
	 */
	private void PrepareDownload() {
		// Update location after every second.
		LocationRequest mLocationRequest = new LocationRequest().
				setInterval(1000L)
				.setFastestInterval(1000L)
				.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

		mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(WeatherActivity.this);

		if(ActivityCompat.checkSelfPermission(WeatherActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)==PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(WeatherActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)==PackageManager.PERMISSION_GRANTED){

			// Looper.myLooper() is the looper of the calling thread; this path starts from
			// onCreate on the main thread, so callbacks, and the Handler built later in
			// getdataFromURL, run there.
			mFusedLocationProviderClient.requestLocationUpdates(mLocationRequest, mLocationCallback,
					Looper.myLooper());
		}else{
			Toast.makeText(WeatherActivity.this,"Please Enable Location Permission",Toast.LENGTH_SHORT).show();
		}

	}


	/**
	 * Uses the newest location of a batch, starts the download, and then stops updates. A batch
	 * with no locations leaves updates running until a later batch arrives.
	 */
	LocationCallback mLocationCallback = new LocationCallback() {
		@Override
		public void onLocationResult(LocationResult locationResult) {
			List<Location> locationList = locationResult.getLocations();
			if (locationList.size() > 0) {
				//The last location in the list is the newest
				Location location = locationList.get(locationList.size() - 1);
				Log.i("MapsActivity", "Location: " + location.getLatitude() + " " + location.getLongitude());
				getdataFromURL(location.getLatitude(), location.getLongitude());
				mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
			}
		}
	};

	/**
	 * Stops updates if the screen closes before a fix arrives, so the callback can no longer fire
	 * into a finished activity.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mFusedLocationProviderClient != null) {
			mFusedLocationProviderClient.removeLocationUpdates(mLocationCallback);
		}
	}

	/**
	 * When online, it reads the location mode: if location is off, it opens the system location
	 * settings and closes this screen; otherwise it starts PrepareDownload. When offline, it shows
	 * a toast and closes, because there is nothing to display and nothing can be fetched.
	 */
	private void NODATA() {
		if (checkConnectivity()){

			try {
				// getInt without a default throws SettingNotFoundException when the key is absent,
				// which is handled by the catch below.
				int mode = Settings.Secure.getInt(getContentResolver(), "location_mode");
				Log.e("LOCATION MODE",""+mode);
				if (mode == Settings.Secure.LOCATION_MODE_OFF){
					Toast.makeText(this,"Pls enable GPS",Toast.LENGTH_LONG).show();
					startActivity(new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					finish();
				}else {
					PrepareDownload();
				}

			} catch (Settings.SettingNotFoundException e) {
				e.printStackTrace();
				Toast.makeText(WeatherActivity.this,"Location Settings Not Found. Please Check/Enable GPS settings and permissions",Toast.LENGTH_SHORT).show();
			}

		}else{
			Toast.makeText(this,"No DATA & No Internet Connection Please Connect to Intenet",Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	/**
	 * Returns true only when an active network exists and reports itself both available and
	 * connected.
	 */
	public boolean checkConnectivity(){
		ConnectivityManager connection=(ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE);
		return connection.getActiveNetworkInfo() != null
				&&  connection.getActiveNetworkInfo().isAvailable()
				&& connection.getActiveNetworkInfo().isConnected();
	}

	private void setViewsID() {
		cityField = findViewById(R.id.tvPlace);
		dateField = findViewById(R.id.tvDate);
		temperature = findViewById(R.id.tvTemp);
		minTemp = findViewById(R.id.tvMinTemp);
		maxTemp = findViewById(R.id.tvMaxTemp);
		winspeed = findViewById(R.id.tvWinSpeed);
		humidity = findViewById(R.id.tvHumi);
		Rain = findViewById(R.id.tvRain);
		tvwea_desc = findViewById(R.id.tvwea_desc);

		mainimageView=findViewById(R.id.mainimageView);
		img1=findViewById(R.id.img1);
		img2=findViewById(R.id.img2);
		img3=findViewById(R.id.img3);
		img4=findViewById(R.id.img4);
		img5=findViewById(R.id.img5);
		img6=findViewById(R.id.img6);

		tv1temp=findViewById(R.id.tv1temp);
		tv2temp=findViewById(R.id.tv2temp);
		tv3temp=findViewById(R.id.tv3temp);
		tv4temp=findViewById(R.id.tv4temp);
		tv5temp=findViewById(R.id.tv5temp);
		tv6temp=findViewById(R.id.tv6temp);

		tv1date=findViewById(R.id.tv1date);
		tv2date=findViewById(R.id.tv2date);
		tv3date=findViewById(R.id.tv3date);
		tv4date=findViewById(R.id.tv4date);
		tv5date=findViewById(R.id.tv5date);
		tv6date=findViewById(R.id.tv6date);

	}
	/**
	 * Each call opens a new handle at GlobalStuffs.weatherdbPath, and each caller in this class
	 * closes it itself.
	 */
	public static SQLiteDatabase openReadDatabase() throws SQLException {
		return SQLiteDatabase.openDatabase(GlobalStuffs.weatherdbPath, null,
				SQLiteDatabase.OPEN_READONLY);
	}

	public static SQLiteDatabase openWriteDatabase() throws SQLException {
		return SQLiteDatabase.openDatabase(GlobalStuffs.weatherdbPath, null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/**
	 * Returns every row whose date equals the given string, using a bound parameter. SELECT * is
	 * read by position 0 to 13, so the table's column order must match these indexes. A null text
	 * column becomes "-", except the icon, which becomes "". Any exception is printed and the rows
	 * collected so far are returned, which may be an empty list.
	 */
	public ArrayList<WeatherData> getToday(String today) {
		ArrayList<WeatherData> result = new ArrayList<WeatherData>();
		try {
			SQLiteDatabase db = openReadDatabase();
			String query = "SELECT * FROM weather WHERE weather_date=?";
			Cursor cursor = db.rawQuery(query, new String[] { today });
			Log.d("getToday ", query + " " + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					WeatherData oj = new WeatherData();

					oj.setWeather_id(cursor.getString(0) == null ? "-" : cursor.getString(0));
					oj.setWeather_city(cursor.getString(1) == null ? "-" : cursor.getString(1));
					oj.setWeather_lon(cursor.getString(2) == null ? "-" : cursor.getString(2));
					oj.setWeather_lat(cursor.getString(3) == null ? "-" : cursor.getString(3));

					oj.setWeather_date(cursor.getString(4) == null ? "-" : cursor.getString(4));
					oj.setWeather_humidity(cursor.getString(5) == null ? "-" : cursor.getString(5));
					oj.setWeather_rain(cursor.getString(6) == null ? "-" : cursor.getString(6));
					oj.setWeather_day_temp(cursor.getString(7) == null ? "-" : cursor.getString(7));

					oj.setWeather_min_temp(cursor.getString(8) == null ? "-" : cursor.getString(8));
					oj.setWeather_max_temp(cursor.getString(9) == null ? "-" : cursor.getString(9));
					oj.setWeather_main_desc(cursor.getString(10) == null ? "-" : cursor.getString(10));
					oj.setWeather_descr(cursor.getString(11) == null ? "-" : cursor.getString(11));

					oj.setWeather_win_speed(cursor.getString(12) == null ? "-" : cursor.getString(12));
					// An empty icon matches no case in setimage, so the image view keeps its
					// current drawable.
					oj.setWeather_icon(cursor.getString(13) == null ? "" : cursor.getString(13));

					Log.e("day temp",oj.getWeather_day_temp()+" "+cursor.getString(13));
					result.add(oj);

					cursor.moveToNext();
				}
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Only the first row is shown, with units appended as text: "%" for humidity, "m/s" for wind
	 * speed and "°C" for temperatures.
	 */
	private void setToday(ArrayList<WeatherData> weatherData) {
		if (weatherData.size()>0){
			WeatherData wd=weatherData.get(0);
			setimage(mainimageView,wd.getWeather_icon());
			humidity.setText(wd.getWeather_humidity()+" %");
			cityField.setText(wd.getWeather_city());
			dateField.setText(GlobalStuffs.string2dtString(wd.getWeather_date(),this));
			minTemp.setText(wd.getWeather_min_temp()+"°C");
			maxTemp.setText(wd.getWeather_max_temp()+"°C");
			winspeed.setText(wd.getWeather_win_speed()+" m/s");
			temperature.setText(wd.getWeather_day_temp()+"°C");
			Rain.setText(wd.getWeather_rain());
			// For example, main "Rain" and description "Light Rain" display as "Rain( Light Rain
			// )".
			tvwea_desc.setText(wd.getWeather_main_desc()+"( "+wd.getWeather_descr()+" )");

		}

	}

	/**
	 * Performs blocking network I/O, so it must run off the main thread; getdataFromURL calls it
	 * from a worker thread. It asks for seven daily entries in metric units, sends the key both in
	 * the query and in two headers, and reads the whole body line by line. It returns null when
	 * "cod" is not 200 or on any exception.
	 */
	public JSONObject getJSONDaily(Context context, Double lat, Double lon){
		Log.i("Remote fetch","remote fetch "+ lat + lon);
		try {
			//cnt=7 : no of days
			URL url = new URL(GlobalStuffs.weather_url+"forecast/daily?&lat="+lat+"&lon="+lon+"&units=metric&cnt=7&APPID="+getResources().getString(R.string.open_weather_maps_app_id));
			HttpURLConnection connection =
					(HttpURLConnection)url.openConnection();
			connection.addRequestProperty("x-api-key",
					context.getString(R.string.open_weather_maps_app_id));
			connection.addRequestProperty("APPID",context.getString(R.string.open_weather_maps_app_id));
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer json = new StringBuffer(1024);
			String tmp="";
			while((tmp=reader.readLine())!=null)
				json.append(tmp).append("\n");
			reader.close();
			Log.i("Remote fetch Json"," "+json.toString());
			JSONObject data = new JSONObject(json.toString());

			// org.json's getInt also accepts a numeric string, so a "cod" of "200" passes as well
			// as the number 200.
			if(data.getInt("cod") != 200){

				return null;
			}
			Log.i("date:","  "+data);
			return data;
		}catch(Exception e){

			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Follows the same read-and-check pattern as getJSONDaily, for up to 50 hourly entries. It
	 * sends no headers and returns null without logging on any exception.
	 */
	public JSONObject getJSONHourly(Context context, Double lat, Double lon){
		try {
			URL url = new URL(GlobalStuffs.weather_url+"forecast/hourly?lat="+lat+"&lon="+lon+"&units=metric&cnt=50&APPID=YOUR_API_KEY");
			HttpURLConnection connection =
					(HttpURLConnection)url.openConnection();
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream()));
			StringBuffer json = new StringBuffer(1024);
			String tmp="";
			while((tmp=reader.readLine())!=null)
				json.append(tmp).append("\n");
			reader.close();
			JSONObject data = new JSONObject(json.toString());
			Log.i("Json"," "+json.toString());
			if(data.getInt("cod") != 200){
				return null;
			}
			Log.i("date:","  "+data);
			return data;
		}catch(Exception e){
			return null;
		}
	}

	/**
	 * The Handler binds to the calling thread's looper, which is the main thread when this is
	 * called from the location callback. The worker thread does only the network call, and both
	 * outcomes are posted back so that the toast, the database write and the view updates happen
	 * on the main thread.
	 */
	private void getdataFromURL(Double lat, Double lon) {
		final Handler handler = new Handler();
		try {
			new Thread() {
				public void run() {

					final JSONObject json = getJSONDaily(
							getApplicationContext(), lat, lon);
					if (json == null) {
						handler.post(new Runnable() {
							public void run() {
								Toast.makeText(
										getApplicationContext(),
										getApplicationContext().getString(
												R.string.place_not_found),
										Toast.LENGTH_LONG).show();
							}
						});
					} else {
						handler.post(new Runnable() {
							public void run() {

								InsertDBDaily(json);

							}
						});
					}
				}
			}.start();}catch (NullPointerException e){
			Toast.makeText(WeatherActivity.this,"Your Location is turned OFF",Toast.LENGTH_SHORT).show();
			Log.w("Nullpointer Exception:"," "+e);
			Log.w("check App Permission"," ");

		}
	}

	/**
	 * Rebuilds the cache from one daily-forecast response. It reads the city coordinates and name
	 * once, deletes every row, and then inserts list entries 0 to 5, so only six of the seven
	 * requested days are kept. On success it reads today's rows back from the table and redraws. A
	 * JSONException returns false with no redraw, and rows already inserted after the delete stay
	 * in the table.
	 */
	public boolean InsertDBDaily(JSONObject json) {
		Log.i("getting data","from json");
		String ADD_DONE="";
		try {
			Log.d("json-->",json.toString());
			SQLiteDatabase db=openWriteDatabase();
			/*================ city   ===========*/

			String w_lon=null;
			String w_lat=null;
			String w_city=null;
			if(!json.isNull("city")){
				JSONObject city =json.getJSONObject("city");
				JSONObject coord=null;
				if(!city.isNull("coord")){
					coord =city.getJSONObject("coord");
				}
				if(!coord.isNull("lon")){
					w_lon =	coord.getString("lon");
				}
				if(!coord.isNull("lat")){
					w_lat =	coord.getString("lat");
				}

				if(!city.isNull("nam")|| !city.isNull("country")){
					// Locale.US keeps the upper-casing independent of the device language, so the
					// name "london" with country "GB" becomes "LONDON, GB".
					w_city =	city.getString("name").toUpperCase(Locale.US)+", "+city.getString("country");
				}
			}
				// Every row is removed, including those from earlier fetches, so a successful
				// fetch replaces the cache instead of merging into it.
				db.execSQL("Delete from weather");
				for(int i=0;i<6;i++){
						if(!json.isNull("list")){
							JSONArray list = json.getJSONArray("list");
							JSONObject obj1=list.getJSONObject(i);
									SimpleDateFormat spf=new SimpleDateFormat("yyyy-MM-dd");
									// "dt" is in seconds since the epoch, and Date needs
									// milliseconds, hence the factor of 1000. Formatting in the
									// device's time zone gives the same yyyy-MM-dd form that
									// today_str uses.
									Date newDate=new Date(obj1.getLong("dt")* 1000L);
									String ddate=spf.format(newDate);
								Log.w("DBHp InsrtDB stng Date"," "+ddate);
								// Fields absent from the entry are stored as "NA".
								String weather_humi="NA";
								if(!obj1.isNull("humidity")){
									weather_humi =	obj1.getString("humidity");
								}
								String weather_wspeed="NA";
								if(!obj1.isNull("speed")){
									weather_wspeed =	obj1.getString("speed");
								}
								String day_temp="NA";
								String min_temp ="NA";
								String max_temp ="NA";
								
								if (!list.getJSONObject(i).isNull("temp")){
									JSONObject temp=list.getJSONObject(i).getJSONObject("temp");
									if(!temp.isNull("day")){
										day_temp =	temp.getString("day");
									}
									if(!temp.isNull("min")){
										min_temp =	temp.getString("min");
									}
									if(!temp.isNull("max")){
										max_temp =	temp.getString("max");
									}
								}
								
								String weather_main="NA";
								String weather_desc="NA";
								String icon="NA";
								String rain="NA";
								if (!obj1.getJSONArray("weather").isNull(0)){
									JSONObject wobj=obj1.getJSONArray("weather").getJSONObject(0);
									if(!wobj.isNull("main")){
										weather_main =	wobj.getString("main");
									}
									// Once a weather element exists, rain is cleared to an empty
									// string. It is filled only when main is "Rain" and the entry
									// has a rain value; for example, 2.5 becomes "2.5 mm".
									rain="";
									if (weather_main.equals("Rain")){
										if(!obj1.isNull("rain")){
											rain =	obj1.getString("rain");
											rain=rain+" mm";
										}
									}

									// capitalise the first letter of each word
									String description=wobj.getString("description");
									StringBuffer buffer = new StringBuffer();
									for (String word : description.split(" ")){
										char[] array = word.trim().toCharArray();
										array[0] = Character.toUpperCase(array[0]);
										buffer.append(new String(array));
										buffer.append(" ");
									}
									// trim removes the space appended after the last word, so
									// "light rain" becomes "Light Rain" rather than "Light Rain ".
									weather_desc=buffer.toString().trim();
									// The "a" prefix makes the stored value match setimage's case
									// labels and the drawable names.
									icon="a"+wobj.getString("icon");
								}
								try {
									ContentValues values = new ContentValues();
									values.put("weather_city", w_city);
									values.put("weather_lon", w_lon);
									values.put("weather_lat", w_lat);
									values.put("weather_date", ddate);
									values.put("weather_humidity", weather_humi);
									values.put("weather_day_temp", day_temp);
									values.put("weather_min_temp", min_temp);
									values.put("weather_max_temp", max_temp);
									values.put("weather_main_desc", weather_main);
									values.put("weather_descr", weather_desc);
									values.put("weather_win_speed", weather_wspeed);
									values.put("weather_icon", icon);
									values.put("weather_rain", rain);
									// A failed insert is logged and the loop goes on with the next
									// day.
									db.insert("weather", null, values);
									Log.i("Inserted ","success");
								} catch (Exception e) {
									Log.w("Exception", "  exception  "+e);
								}
						}
				}
			db.close();
			ADD_DONE="true";
		} catch (JSONException e) {
			ADD_DONE="false";
			Log.i("Json Exception", "   "+e);
		}
		// The redraw reads back from the table rather than from the JSON, so the screen shows
		// exactly what was stored.
		if (ADD_DONE.equals("true")){
			ArrayList<WeatherData> today=getToday(today_str);
			setToday(today);
			setWeekData();
		}
		return ADD_DONE.equals("true");

	}
	/**
	 * Returns up to six rows dated today or later, with the same column mapping and null defaults
	 * as getToday. The query has no ORDER BY, so the slot order follows the order in which SQLite
	 * returns rows; InsertDBDaily inserts them in forecast order.
	 */
	public ArrayList<WeatherData> getWeekData() {
		ArrayList<WeatherData> result = new ArrayList<WeatherData>();
		try {
			SQLiteDatabase db = openReadDatabase();
			String query = "SELECT * FROM weather WHERE weather_date>='"+today_str+"' limit 6";
			Cursor cursor = db.rawQuery(query, null);
			Log.d("getToday ", query + " " + cursor.getCount());
			if (cursor.getCount() > 0) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					WeatherData oj = new WeatherData();

					oj.setWeather_id(cursor.getString(0) == null ? "-" : cursor.getString(0));
					oj.setWeather_city(cursor.getString(1) == null ? "-" : cursor.getString(1));
					oj.setWeather_lon(cursor.getString(2) == null ? "-" : cursor.getString(2));
					oj.setWeather_lat(cursor.getString(3) == null ? "-" : cursor.getString(3));

					oj.setWeather_date(cursor.getString(4) == null ? "-" : cursor.getString(4));
					oj.setWeather_humidity(cursor.getString(5) == null ? "-" : cursor.getString(5));
					oj.setWeather_rain(cursor.getString(6) == null ? "-" : cursor.getString(6));
					oj.setWeather_day_temp(cursor.getString(7) == null ? "-" : cursor.getString(7));

					oj.setWeather_min_temp(cursor.getString(8) == null ? "-" : cursor.getString(8));
					oj.setWeather_max_temp(cursor.getString(9) == null ? "-" : cursor.getString(9));
					oj.setWeather_main_desc(cursor.getString(10) == null ? "-" : cursor.getString(10));
					oj.setWeather_descr(cursor.getString(11) == null ? "-" : cursor.getString(11));

					oj.setWeather_win_speed(cursor.getString(12) == null ? "-" : cursor.getString(12));
					oj.setWeather_icon(cursor.getString(13) == null ? "" : cursor.getString(13));

					Log.e("day temp week",oj.getWeather_day_temp()+" "+cursor.getString(13));
					result.add(oj);

					cursor.moveToNext();
				}
			}
			cursor.close();
			db.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}


	/**
	 * Maps a stored icon code to a drawable. Each "n" code reuses the drawable of the matching "d"
	 * code, for example "a10n" shows a10d. A null icon is logged and ignored, and unmatched codes
	 * such as "" or "aNA" leave the view's current image unchanged.
	 */
	public void setimage(ImageView img_weather, String icon) {
		Log.w("icon"," "+icon);
		if(icon==null){
			Log.e("weather icon is null"," "+icon);
			return;
		}
		switch (icon) {
			case "a01d":img_weather.setImageResource(R.drawable.a01d);
				break;
			case "a03d":img_weather.setImageResource(R.drawable.a03d);
				break;
			case "a04d":img_weather.setImageResource(R.drawable.a04d);
				break;
			case "a02d":img_weather.setImageResource(R.drawable.a02d);
				break;
			case "a50d":img_weather.setImageResource(R.drawable.a50d);
				break;
			case "a01n":img_weather.setImageResource(R.drawable.a01d);
				break;
			case "a03n":img_weather.setImageResource(R.drawable.a03d);
				break;
			case "a04n":img_weather.setImageResource(R.drawable.a04d);
				break;
			case "a02n":img_weather.setImageResource(R.drawable.a02d);
				break;
			case "a50n":img_weather.setImageResource(R.drawable.a50d);
				break;
			case "a09d":img_weather.setImageResource(R.drawable.a09d);
				break;
			case "a10d":img_weather.setImageResource(R.drawable.a10d);
				break;
			case "a11d":img_weather.setImageResource(R.drawable.a11d);
				break;
			case "a13d":img_weather.setImageResource(R.drawable.a13d);
				break;
			case "a09n":img_weather.setImageResource(R.drawable.a09d);
				break;
			case "a10n":img_weather.setImageResource(R.drawable.a10d);
				break;
			case "a11n":img_weather.setImageResource(R.drawable.a11d);
				break;
			case "a13n":img_weather.setImageResource(R.drawable.a13d);
				break;
			default:
				break;
		}
	}
}
