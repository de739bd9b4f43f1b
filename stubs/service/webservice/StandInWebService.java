/*
 * Stand-in for the app's web service (Common.BASE_URL), which cannot be had here. A small HTTP
 * server on 127.0.0.1 that answers a POST to each endpoint (the last part of the path names it)
 * from a JSON data file holding each endpoint's records under its name: the reply holds the records
 * whose fields equal every field the request sends and, where StartDate and EndDate are sent, whose
 * DeliveryDate (yyyy-MM-dd) lies between them, both days included. UserLogin, MyAccountsDetails and
 * the endpoints whose name holds "By" reply with the first such record as an object ({} when none
 * matches); the others with a JSON array.
 */
package webservice;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StandInWebService {

    private final JSONObject data;
    private final HttpServer server;
    private final AtomicInteger requests = new AtomicInteger();

    /** Serves the records of dataFile on 127.0.0.1 at port, or at a free port when port is 0. */
    public StandInWebService(File dataFile, int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The address to put in Common.BASE_URL. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many requests have come in. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String path = exchange.getRequestURI().getPath();
        String endpoint = path.substring(path.lastIndexOf('/') + 1);
        int status = 200;
        String reply;
        try {
            String body = read(exchange.getRequestBody()).trim();
            JSONArray found = find(endpoint, body.isEmpty() ? new JSONObject() : new JSONObject(body));
            if (endpoint.equals("UserLogin") || endpoint.equals("MyAccountsDetails") || endpoint.contains("By")) {
                reply = found.length() > 0 ? found.getJSONObject(0).toString() : "{}";
            } else {
                reply = found.toString();
            }
        } catch (JSONException e) {
            status = 400;
            reply = "{\"error\":" + JSONObject.quote(e.getMessage()) + "}";
        }
        byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private JSONArray find(String endpoint, JSONObject request) throws JSONException {
        JSONArray records = data.optJSONArray(endpoint);
        JSONArray found = new JSONArray();
        for (int i = 0; records != null && i < records.length(); i++) {
            JSONObject record = records.getJSONObject(i);
            if (matches(record, request)) {
                found.put(record);
            }
        }
        return found;
    }

    private static boolean matches(JSONObject record, JSONObject request) throws JSONException {
        Iterator<String> keys = request.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            if (!key.equals("StartDate") && !key.equals("EndDate")
                    && !request.getString(key).equals(record.optString(key, null))) {
                return false;
            }
        }
        if (request.has("StartDate") && request.has("EndDate")) {
            String date = record.optString("DeliveryDate", "");
            return date.compareTo(request.getString("StartDate")) >= 0 && date.compareTo(request.getString("EndDate")) <= 0;
        }
        return true;
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}
