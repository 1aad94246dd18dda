/*
 * Drives WeatherActivity under Robolectric with a cached weather table, network state, location
 * settings and permission set per test. Cached days are read straight from the table. Missing days
 * are fetched from a local HTTP server started from ForecastServer, which the screen reaches
 * through GlobalStuffs.weather_url. A location result is pushed into the activity's callback by
 * hand. await then polls until the background work has written rows or raised a toast. The server
 * field is set only by download and is stopped after each test.
 */
package apps.corbelbiz.corbelcensus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.location.LocationResult;
import com.sun.net.httpserver.HttpServer;

import forecast.ForecastServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/** The weather screen, from the cache or downloaded through the forecast stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WeatherTest extends AppDatabase {

    /**
     * Null unless the test called download; stopServer checks this before stopping it.
     */
    private HttpServer server;

    /**
     * Formats today plus fromToday days as yyyy-MM-dd in the default time zone, with Locale.US for
     * ASCII digits. For example, -1 gives yesterday's date.
     */
    private static String day(int fromToday) {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
    }

    @Before
    public void deviceWithLocation() {
        // Every test starts with a row for yesterday. The cached and download tests end with
        // exactly six rows from today on, so this past row is expected to be deleted.
        sql("INSERT INTO weather (weather_date, weather_min_temp, weather_max_temp) VALUES (?, '1', '2')", day(-1));
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    private WeatherActivity open() {
        // setup() runs the activity through create, start and resume, so checks on views, toasts
        // and finishing see the screen after it first opens.
        return Robolectric.buildActivity(WeatherActivity.class, ScreensTest.tapMenu(0)).setup().get();
    }

    private static String text(WeatherActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Starts the stand-in with a key, opens the screen and gives it a fix as the device would. */
    private WeatherActivity download(String serverKey) throws Exception {
        // Port 0 picks a free port. The server refuses with 401 any APPID other than serverKey, so
        // passing the app's own key makes the request succeed.
        server = ForecastServer.start(0, serverKey);
        // The server answers any path ending in /forecast/daily or /forecast/hourly, so only the
        // host, port and prefix matter here.
        GlobalStuffs.weather_url = "http://127.0.0.1:" + server.getAddress().getPort() + "/data/2.5/";
        WeatherActivity activity = open();
        Location location = new Location("fused");
        location.setLatitude(10.5);
        location.setLongitude(76.25);
        // Calls the activity's location callback directly with one fix, as the fused provider
        // would. The server names the place from it, so 10.5, 76.25 becomes "10.50N 76.25E".
        activity.mLocationCallback.onLocationResult(LocationResult.create(List.of(location)));
        return activity;
    }

    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, 50 ms apart (about 10 s), and idles the main looper each time
        // so posted UI work runs. It does not fail on timeout; the assertions that follow do.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void cachedWeekIsShownAndStaleRowsDeleted() {
        for (int i = 0; i < 6; i++) {
            sql("INSERT INTO weather (weather_city, weather_date, weather_humidity, weather_day_temp, weather_min_temp,"
                    + " weather_max_temp, weather_main_desc, weather_descr, weather_win_speed, weather_icon, weather_rain)"
                    + " VALUES ('KOCHI, IN', ?, '80', '27.5', ?, '31.4', 'Rain', 'Light Rain', '3.1', 'a10d', '2 mm')",
                    day(i), String.valueOf(20.2 + i));
        }
        WeatherActivity activity = open();
        assertEquals("KOCHI, IN", text(activity, R.id.tvPlace));
        assertEquals("27.5°C", text(activity, R.id.tvTemp));
        assertEquals("80 %", text(activity, R.id.tvHumi));
        assertEquals("Rain( Light Rain )", text(activity, R.id.tvwea_desc));
        assertEquals("Today", text(activity, R.id.tv1date));
        // Temperatures are shown without decimals: 20.2 and 31.4 become "20°/ 31°C", and day 5's
        // 25.2 becomes "25°".
        assertEquals("20°/ 31°C", text(activity, R.id.tv1temp));
        assertEquals(GlobalStuffs.string2dtString(day(5), activity), text(activity, R.id.tv6date));
        assertEquals("25°/ 31°C", text(activity, R.id.tv6temp));
        // Six rows remain out of the seven stored, so yesterday's row is the one removed.
        assertEquals(6, column("SELECT weather_id FROM weather").size());
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void missingForecastIsDownloadedStoredAndShown() throws Exception {
        WeatherActivity activity = download(app.getString(R.string.open_weather_maps_app_id));
        await(() -> column("SELECT weather_id FROM weather").size() == 6);
        assertEquals(day(0), column("SELECT MIN(weather_date) FROM weather").get(0));
        assertEquals(day(5), column("SELECT MAX(weather_date) FROM weather").get(0));
        assertEquals("10.50N 76.25E, ZZ", text(activity, R.id.tvPlace));
        assertEquals("Today", text(activity, R.id.tv1date));
        assertTrue(text(activity, R.id.tv6temp).endsWith("°C"));
    }

    @Test
    public void refusedKeyGivesPlaceNotFound() throws Exception {
        download("another-key");
        await(() -> ShadowToast.getLatestToast() != null);
        assertEquals(app.getString(R.string.place_not_found), ShadowToast.getTextOfLatestToast());
        // Even when the download is refused, the table ends up empty, so yesterday's row is still
        // deleted.
        assertTrue(column("SELECT weather_id FROM weather").isEmpty());
    }

    @Test
    public void noNetworkClosesTheScreen() {
        // Clearing the active network makes the screen see no connection; with only yesterday's
        // row cached, it toasts and closes.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WeatherActivity activity = open();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("No Internet"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheCachedDaysLeftAreShown() {
        for (int i = 0; i < 5; i++) {
            sql("INSERT INTO weather (weather_date, weather_min_temp, weather_max_temp) VALUES (?, '20', '30')", day(i));
        }
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        WeatherActivity activity = open();
        // Unlike the case with no network and no current rows, five cached days from today keep
        // the screen open, and the fifth slot shows the fifth day.
        assertFalse(activity.isFinishing());
        assertEquals("20°/ 30°C", text(activity, R.id.tv5temp));
    }

    @Test
    public void locationOffOpensSettingsAndCloses() {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
        WeatherActivity activity = open();
        // Turning location off makes the screen open the location settings and then finish.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noLocationPermissionIsTold() {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        open();
        assertEquals("Please Enable Location Permission", ShadowToast.getTextOfLatestToast());
    }
}
