/*
 * Stand-in for the mail backend (the maker's server, which can't be had here): a small HTTP server
 * on 127.0.0.1 that answers the endpoints of the app's commands that are in the build, from state
 * it keeps and changes as requests come. The app reaches it through its host override preferences
 * (ru.pelraro.preference_scheme_<key> = http, ru.pelraro.preference_host_<key> = 127.0.0.1:<port>).
 * Tests and the start command create and start it themselves.
 *
 * Endpoints (more come with the commands that call them):
 * - batch: the radar analytics upload; each posted batch is kept per account ("email"), in order.
 * - api/v1/omicron/get: the remote configuration (host override key "config_content"). It serves the
 *   configuration last set with setConfiguration as the document the app parses:
 *   {"config_v": version, "config": {...}}. A request whose "config_v" is already that version gets
 *   304 (not modified); with nothing set the answer is 404.
 * - api/v1/ping: the session check of the mail API (host override key "mail_api"). Sessions are
 *   opened with openSession (its token is the account's "access_token") and ended with
 *   closeSession; a live token gets 200, any other 403.
 * - api/v1/messages/attach: the file of one attachment ("id" of the letter, "attach_id"), from the
 *   letters kept per account with putAttachment; the account is the session of "access_token"
 *   (403 without one), an attachment it does not hold is 404.
 */
package standin.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class MailBackendStandIn {

    private HttpServer server;

    private final Map<String, List<String>> radarBatches = new HashMap<>();

    private final Map<String, String> sessions = new HashMap<>();

    private final Map<String, byte[]> attachments = new HashMap<>();

    private String configurationVersion;
    private String configuration;

    /**
     * Starts on a free port of 127.0.0.1.
     */
    public synchronized void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/batch", this::handleRadarBatch);
        server.createContext("/api/v1/omicron/get", this::handleConfiguration);
        server.createContext("/api/v1/ping", this::handlePing);
        server.createContext("/api/v1/messages/attach", this::handleAttach);
        server.start();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /**
     * The value for the host override preference: "127.0.0.1:port".
     */
    public String getHost() {
        return server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    public synchronized List<String> getRadarBatches(String email) {
        List<String> batches = radarBatches.get(email);
        return batches == null ? Collections.emptyList() : new ArrayList<>(batches);
    }

    /**
     * The configuration served from now on: its version ("config_v") and the "config" object's JSON.
     */
    public synchronized void setConfiguration(String version, String configJson) throws JSONException {
        configuration = new JSONObject()
                .put("config_v", version)
                .put("config", new JSONObject(configJson))
                .toString();
        configurationVersion = version;
    }

    private void handleConfiguration(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String version;
        String document;
        synchronized (this) {
            version = configurationVersion;
            document = configuration;
        }
        if (document == null) {
            send(exchange, 404, "{\"status\":404,\"body\":\"no configuration\"}");
        } else if (version.equals(params.get("config_v"))) {
            send(exchange, 304, null);
        } else {
            send(exchange, 200, document);
        }
    }

    /**
     * Opens a session of the account; returns its access token.
     */
    public synchronized String openSession(String email) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, email);
        return token;
    }

    /**
     * Ends every session of the account.
     */
    public synchronized void closeSession(String email) {
        sessions.values().removeIf(email::equals);
    }

    /**
     * Keeps the content of attachment {@code attachId} of letter {@code msgId} in the account's
     * mailbox.
     */
    public synchronized void putAttachment(String email, String msgId, String attachId, byte[] content) {
        attachments.put(email + "/" + msgId + "/" + attachId, content.clone());
    }

    private void handleAttach(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email;
        byte[] content;
        synchronized (this) {
            email = sessions.get(params.get("access_token"));
            content = email == null ? null : attachments.get(email + "/" + params.get("id") + "/" + params.get("attach_id"));
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else if (content == null) {
            send(exchange, 404, "{\"status\":404,\"body\":\"attach\"}");
        } else {
            exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, content.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(content);
            }
        }
    }

    private void handlePing(HttpExchange exchange) throws IOException {
        String token = readParams(exchange).get("access_token");
        boolean live;
        synchronized (this) {
            live = token != null && sessions.containsKey(token);
        }
        if (live) {
            send(exchange, 200, "{\"status\":200,\"body\":{}}");
        } else {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        }
    }

    private void handleRadarBatch(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email = params.get("email");
        String batch = params.get("batch");
        if (email == null || batch == null) {
            send(exchange, 400, "{\"status\":400,\"body\":\"email and batch are required\"}");
            return;
        }
        synchronized (this) {
            radarBatches.computeIfAbsent(email, key -> new ArrayList<>()).add(batch);
        }
        send(exchange, 200, "{\"status\":200,\"body\":{}}");
    }

    /**
     * Query parameters and, for a form POST, the body's parameters.
     */
    private static Map<String, String> readParams(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parseForm(exchange.getRequestURI().getRawQuery(), params);
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        if ("POST".equals(exchange.getRequestMethod())
                && (contentType == null || contentType.startsWith("application/x-www-form-urlencoded"))) {
            parseForm(readBody(exchange.getRequestBody()), params);
        }
        return params;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            into.put(name, value);
        }
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        return out.toString(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int code, String body) throws IOException {
        if (body == null) {
            exchange.sendResponseHeaders(code, -1);
            exchange.close();
            return;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
