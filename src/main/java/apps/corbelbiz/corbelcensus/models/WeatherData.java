/*
 * A plain holder for one cached day of forecast. Every field is text, numbers included, so any
 * arithmetic on temperature, humidity, rain or wind speed needs the text parsed first.
 */
package apps.corbelbiz.corbelcensus.models;

/** One cached day of the forecast. */
public class WeatherData {

    /**
     * Like the coordinates, the id has a setter but no getter, so it can be written but not read
     * back through this class.
     */
    private String weather_id;
    private String weather_city;
    private String weather_lon;
    private String weather_lat;
    /**
     * Kept as text. If it is year-month-day text, GlobalStuffs.string2dtString can show it in the
     * device's medium date format; any other text comes back unchanged.
     */
    private String weather_date;
    private String weather_humidity;
    private String weather_rain;
    private String weather_day_temp;
    private String weather_min_temp;
    private String weather_max_temp;
    private String weather_main_desc;
    private String weather_descr;
    private String weather_win_speed;
    private String weather_icon;

    public void setWeather_id(String weather_id) {
        this.weather_id = weather_id;
    }

    public String getWeather_city() {
        return weather_city;
    }

    public void setWeather_city(String weather_city) {
        this.weather_city = weather_city;
    }

    public void setWeather_lon(String weather_lon) {
        this.weather_lon = weather_lon;
    }

    public void setWeather_lat(String weather_lat) {
        this.weather_lat = weather_lat;
    }

    public String getWeather_date() {
        return weather_date;
    }

    public void setWeather_date(String weather_date) {
        this.weather_date = weather_date;
    }

    public String getWeather_humidity() {
        return weather_humidity;
    }

    public void setWeather_humidity(String weather_humidity) {
        this.weather_humidity = weather_humidity;
    }

    public String getWeather_rain() {
        return weather_rain;
    }

    public void setWeather_rain(String weather_rain) {
        this.weather_rain = weather_rain;
    }

    public String getWeather_day_temp() {
        return weather_day_temp;
    }

    public void setWeather_day_temp(String weather_day_temp) {
        this.weather_day_temp = weather_day_temp;
    }

    public String getWeather_min_temp() {
        return weather_min_temp;
    }

    public void setWeather_min_temp(String weather_min_temp) {
        this.weather_min_temp = weather_min_temp;
    }

    public String getWeather_max_temp() {
        return weather_max_temp;
    }

    public void setWeather_max_temp(String weather_max_temp) {
        this.weather_max_temp = weather_max_temp;
    }

    public String getWeather_main_desc() {
        return weather_main_desc;
    }

    public void setWeather_main_desc(String weather_main_desc) {
        this.weather_main_desc = weather_main_desc;
    }

    public String getWeather_descr() {
        return weather_descr;
    }

    public void setWeather_descr(String weather_descr) {
        this.weather_descr = weather_descr;
    }

    public String getWeather_win_speed() {
        return weather_win_speed;
    }

    public void setWeather_win_speed(String weather_win_speed) {
        this.weather_win_speed = weather_win_speed;
    }

    public String getWeather_icon() {
        return weather_icon;
    }

    public void setWeather_icon(String weather_icon) {
        this.weather_icon = weather_icon;
    }
}
