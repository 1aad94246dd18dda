// Stand-in for the forecast server that WeatherActivity calls (GlobalStuffs.weather_url + "forecast/...").
// It is not the real service: a small HTTP server that computes a forecast from the request itself.
package forecast;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers GET .../forecast/daily and .../forecast/hourly with cnt entries from today on, for the
 * request's lat, lon and units (metric: °C and m/s, imperial: °F and mph, otherwise K and m/s).
 * Started with a key, it answers cod 401 to any other APPID.
 * Run: java stubs/forecast/ForecastServer.java PORT [KEY]
 */
public class ForecastServer {

    private static final String[][] SKIES = {{"Clear", "clear sky", "01d"}, {"Clouds", "few clouds", "02d"},
            {"Clouds", "scattered clouds", "03d"}, {"Clouds", "broken clouds", "04d"}, {"Rain", "shower rain", "09d"},
            {"Rain", "light rain", "10d"}, {"Thunderstorm", "thunderstorm", "11d"}, {"Mist", "mist", "50d"}};
    private static final String[] SNOW = {"Snow", "snow", "13d"};

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), args.length > 1 ? args[1] : null);
    }

    /** Serves on 127.0.0.1 at the port (0: any free port, see getAddress()). */
    public static HttpServer start(int port, String key) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", exchange -> {
            Map<String, String> query = new HashMap<>();
            String raw = exchange.getRequestURI().getRawQuery();
            for (String pair : raw == null ? new String[0] : raw.split("&")) {
                String[] kv = pair.split("=", 2);
                if (kv.length == 2) {
                    query.put(kv[0], URLDecoder.decode(kv[1], StandardCharsets.UTF_8));
                }
            }
            String path = exchange.getRequestURI().getPath();
            int cod = 200;
            String body;
            try {
                if (key != null && !key.equals(query.get("APPID"))) {
                    cod = 401;
                    body = "{\"cod\":401,\"message\":\"Invalid API key.\"}";
                } else if (path.endsWith("/forecast/daily") || path.endsWith("/forecast/hourly")) {
                    body = forecast(query, path.endsWith("/daily") ? 86400 : 3600);
                } else {
                    cod = 404;
                    body = "{\"cod\":\"404\",\"message\":\"Not found\"}";
                }
            } catch (RuntimeException e) {
                cod = 400;
                body = "{\"cod\":\"400\",\"message\":\"wrong lat, lon or cnt\"}";
            }
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(cod, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    /** cnt entries, step seconds apart, from noon today in this machine's time zone. */
    static String forecast(Map<String, String> query, int step) {
        double lat = Double.parseDouble(query.get("lat"));
        double lon = Double.parseDouble(query.get("lon"));
        int cnt = Integer.parseInt(query.getOrDefault("cnt", "7"));
        String units = query.getOrDefault("units", "standard");
        long start = LocalDate.now().atTime(12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < cnt; i++) {
            long dt = start + (long) i * step;
            // Warm at the equator, cold at the poles, summer in July in the north and in January
            // in the south, and a scatter from day to day that follows from the place and time.
            int dayOfYear = LocalDate.ofEpochDay(Math.floorDiv(dt, 86400)).getDayOfYear();
            double season = Math.cos(2 * Math.PI * (dayOfYear - 196) / 365.0) * lat / 90 * 15;
            double scatter = Math.abs(Math.sin(lat * 12.9898 + lon * 78.233 + dt / (double) step) * 43758.5453) % 1;
            double mean = 28 - 0.4 * Math.abs(lat) + season + (scatter - 0.5) * 4;
            double spread = 4 + 6 * scatter;
            String[] sky = mean + spread / 2 < 1 ? SNOW : SKIES[(int) (scatter * 97 % SKIES.length)];
            list.append(i == 0 ? "" : ",").append(String.format(Locale.US,
                    "{\"dt\":%d,\"temp\":{\"day\":%.2f,\"min\":%.2f,\"max\":%.2f},\"humidity\":%d,\"speed\":%.2f,"
                            + "\"weather\":[{\"main\":\"%s\",\"description\":\"%s\",\"icon\":\"%s\"}]%s}",
                    dt, temperature(mean, units), temperature(mean - spread / 2, units),
                    temperature(mean + spread / 2, units), (int) (40 + 55 * scatter),
                    (1 + 9 * (scatter * 7 % 1)) * (units.equals("imperial") ? 2.23694 : 1), sky[0], sky[1], sky[2],
                    sky[0].equals("Rain") ? String.format(Locale.US, ",\"rain\":%.1f", 20 * scatter) : ""));
        }
        return String.format(Locale.US, "{\"cod\":\"200\",\"message\":0,\"city\":{\"name\":\"%.2f%s %.2f%s\","
                        + "\"country\":\"ZZ\",\"coord\":{\"lon\":%s,\"lat\":%s}},\"cnt\":%d,\"list\":[%s]}",
                Math.abs(lat), lat < 0 ? "S" : "N", Math.abs(lon), lon < 0 ? "W" : "E",
                query.get("lon"), query.get("lat"), cnt, list);
    }

    private static double temperature(double celsius, String units) {
        return units.equals("metric") ? celsius : units.equals("imperial") ? celsius * 9 / 5 + 32 : celsius + 273.15;
    }
}
