// Stand-in for the nearby-stations web service, which can't be reached here. It answers
// GET <base>/nearby/{lat}/{lon}/ with {"response":[{"venue":{...}}, ...]}: the stations of
// stubs/stations-service/stations.json, each with its great-circle distance from that point in
// "distancia", nearest first. It runs on 127.0.0.1 for the start and the tests, not in the app.
package stations;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public final class StationsService {

    private static final String DATA = "stubs/stations-service/stations.json";
    private static final Pattern NEARBY = Pattern.compile(".*/nearby/([^/]+)/([^/]+)/?");
    private static final double EARTH_RADIUS_KM = 6371.0;

    private final JSONArray mStations;
    private final HttpServer mServer;
    /** The path of the last request answered. */
    public volatile String lastPath;

    public StationsService() throws IOException, JSONException {
        mStations = new JSONArray(new String(Files.readAllBytes(Paths.get(DATA)),
                StandardCharsets.UTF_8));
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", this::handle);
    }

    /** Starts listening and returns the endpoint, with $lat and $lon for the app to fill. */
    public String start() {
        mServer.start();
        return "http://127.0.0.1:" + mServer.getAddress().getPort() + "/api-v1/nearby/$lat/$lon/";
    }

    public void stop() {
        mServer.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        lastPath = path;
        Matcher m = NEARBY.matcher(path);
        int status = 200;
        byte[] body;
        try {
            if (!"GET".equals(exchange.getRequestMethod()) || !m.matches()) {
                throw new IllegalArgumentException("no such resource");
            }
            body = nearby(Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)))
                    .toString().getBytes(StandardCharsets.UTF_8);
        } catch (IllegalArgumentException | JSONException e) {
            status = 404;
            body = "{\"error\":\"not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject nearby(double lat, double lon) throws JSONException {
        final double[] km = new double[mStations.length()];
        List<Integer> order = new ArrayList<Integer>();
        for (int i = 0; i < km.length; i++) {
            JSONObject station = mStations.getJSONObject(i);
            km[i] = distanceKm(lat, lon, station.getDouble("lat"), station.getDouble("lng"));
            order.add(i);
        }
        order.sort(Comparator.comparingDouble(i -> km[i]));
        JSONArray response = new JSONArray();
        for (int i : order) {
            JSONObject venue = new JSONObject(mStations.getJSONObject(i).toString());
            venue.put("distancia", String.format(Locale.US, "%.1f km", km[i]));
            response.put(new JSONObject().put("venue", venue));
        }
        return new JSONObject().put("response", response);
    }

    /** The haversine great-circle distance. */
    private static double distanceKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
