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
 * - api/v1/folders: the folders of the account of "access_token" (403 without one), kept with
 *   addFolder, in the order added, each with its counters counted from the letters kept in it:
 *   {"body": {"folders": [{"id", "name", "type", "parent", "messages_total", "messages_unread"}]}}.
 * - api/v1/messages/message: one letter ("id") of the account, kept with putLetter (404 when it
 *   holds none): {"body": {"id", "folder", "subject", "date" (seconds), "from": [{"name",
 *   "email"}], "to": [{"name", "email"}], "body": {"html", "text"}, "unread", "prev_id", "next_id"}},
 *   where prev_id and next_id are the letters above and below it in its folder's list (newest first).
 * - api/v1/messages/search: the letters of the account that match every criterion given ("q" in
 *   the subject or text, "from", "to", "subject" as parts, ignoring case; "folder"; "unread",
 *   "flagged", "attach" = 1; "date_from", "date_to" in seconds; "category" and
 *   "transaction_category", which no kept letter has), newest first, the page "offset", "limit":
 *   {"body": {"total", "messages": [{"id", "folder", "subject", "date", "from", "to", "snippet",
 *   "unread", "flagged"}]}}; the snippet is the text's first 100 characters.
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
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MailBackendStandIn {

    private HttpServer server;

    private final Map<String, List<String>> radarBatches = new HashMap<>();

    private final Map<String, String> sessions = new HashMap<>();

    private final Map<String, byte[]> attachments = new HashMap<>();

    private final Map<String, List<JSONObject>> folders = new HashMap<>();

    private final Map<String, Map<String, JSONObject>> letters = new HashMap<>();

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
        server.createContext("/api/v1/folders", this::handleFolders);
        server.createContext("/api/v1/messages/message", this::handleLetter);
        server.createContext("/api/v1/messages/search", this::handleSearch);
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

    /**
     * Adds a folder to the account's mailbox; the type is a folder kind (inbox, sent, drafts,
     * trash, spam, archive) or any other word for a usual folder; parent -1 for a top folder.
     */
    public synchronized void addFolder(String email, long id, String name, String type, long parentId)
            throws JSONException {
        folders.computeIfAbsent(email, key -> new ArrayList<>()).add(new JSONObject()
                .put("id", id)
                .put("name", name)
                .put("type", type)
                .put("parent", parentId));
    }

    /**
     * Keeps a letter in a folder of the account's mailbox, in place of one with the same id.
     */
    public synchronized void putLetter(String email, long folderId, String msgId, String from, String to,
                                       String subject, long dateSeconds, String text, String html, boolean unread)
            throws JSONException {
        letters.computeIfAbsent(email, key -> new LinkedHashMap<>()).put(msgId, new JSONObject()
                .put("id", msgId)
                .put("folder", folderId)
                .put("subject", subject)
                .put("date", dateSeconds)
                .put("from", new JSONArray().put(new JSONObject().put("name", "").put("email", from)))
                .put("to", new JSONArray().put(new JSONObject().put("name", "").put("email", to)))
                .put("body", new JSONObject().put("html", html).put("text", text))
                .put("unread", unread));
    }

    private void handleFolders(HttpExchange exchange) throws IOException {
        String email;
        String document = null;
        synchronized (this) {
            email = sessions.get(readParams(exchange).get("access_token"));
            if (email != null) {
                document = foldersDocument(email);
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else {
            send(exchange, 200, document);
        }
    }

    private String foldersDocument(String email) {
        try {
            JSONArray list = new JSONArray();
            Map<String, JSONObject> kept = letters.getOrDefault(email, Collections.emptyMap());
            for (JSONObject folder : folders.getOrDefault(email, Collections.emptyList())) {
                int total = 0;
                int unread = 0;
                for (JSONObject letter : kept.values()) {
                    if (letter.getLong("folder") == folder.getLong("id")) {
                        total++;
                        unread += letter.getBoolean("unread") ? 1 : 0;
                    }
                }
                list.put(new JSONObject(folder.toString())
                        .put("messages_total", total)
                        .put("messages_unread", unread));
            }
            return new JSONObject().put("status", 200).put("body", new JSONObject().put("folders", list)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleLetter(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email;
        String document = null;
        synchronized (this) {
            email = sessions.get(params.get("access_token"));
            JSONObject letter = email == null ? null
                    : letters.getOrDefault(email, Collections.emptyMap()).get(params.get("id"));
            if (letter != null) {
                document = letterDocument(email, letter);
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else if (document == null) {
            send(exchange, 404, "{\"status\":404,\"body\":\"message\"}");
        } else {
            send(exchange, 200, document);
        }
    }

    private String letterDocument(String email, JSONObject letter) {
        try {
            List<JSONObject> list = new ArrayList<>();
            for (JSONObject other : letters.get(email).values()) {
                if (other.getLong("folder") == letter.getLong("folder")) {
                    list.add(other);
                }
            }
            list.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
            int position = list.indexOf(letter);
            JSONObject answer = new JSONObject(letter.toString());
            if (position > 0) {
                answer.put("prev_id", list.get(position - 1).getString("id"));
            }
            if (position < list.size() - 1) {
                answer.put("next_id", list.get(position + 1).getString("id"));
            }
            return new JSONObject().put("status", 200).put("body", answer).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private void handleSearch(HttpExchange exchange) throws IOException {
        Map<String, String> params = readParams(exchange);
        String email;
        String document = null;
        synchronized (this) {
            email = sessions.get(params.get("access_token"));
            if (email != null) {
                document = searchDocument(email, params);
            }
        }
        if (email == null) {
            send(exchange, 403, "{\"status\":403,\"body\":\"token\"}");
        } else {
            send(exchange, 200, document);
        }
    }

    private String searchDocument(String email, Map<String, String> params) {
        try {
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject letter : letters.getOrDefault(email, Collections.emptyMap()).values()) {
                if (matches(email, letter, params)) {
                    found.add(letter);
                }
            }
            found.sort((a, b) -> Long.compare(b.optLong("date"), a.optLong("date")));
            int offset = Integer.parseInt(params.getOrDefault("offset", "0"));
            int limit = Integer.parseInt(params.getOrDefault("limit", String.valueOf(found.size())));
            JSONArray page = new JSONArray();
            for (int i = offset; i < Math.min(found.size(), offset + limit); i++) {
                JSONObject letter = found.get(i);
                String text = letter.getJSONObject("body").getString("text");
                page.put(new JSONObject()
                        .put("id", letter.getString("id"))
                        .put("folder", letter.getLong("folder"))
                        .put("subject", letter.getString("subject"))
                        .put("date", letter.getLong("date"))
                        .put("from", letter.getJSONArray("from"))
                        .put("to", letter.getJSONArray("to"))
                        .put("snippet", text.substring(0, Math.min(100, text.length())))
                        .put("unread", letter.getBoolean("unread"))
                        .put("flagged", letter.optBoolean("flagged")));
            }
            return new JSONObject().put("status", 200).put("body", new JSONObject()
                    .put("total", found.size())
                    .put("messages", page)).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean matches(String email, JSONObject letter, Map<String, String> params) throws JSONException {
        String subject = letter.getString("subject");
        String text = letter.getJSONObject("body").getString("text");
        String q = params.get("q");
        if (q != null && !contains(subject, q) && !contains(text, q)) {
            return false;
        }
        if (params.containsKey("subject") && !contains(subject, params.get("subject"))) {
            return false;
        }
        if (params.containsKey("from") && !contains(addressText(letter.getJSONArray("from")), params.get("from"))) {
            return false;
        }
        if (params.containsKey("to") && !contains(addressText(letter.getJSONArray("to")), params.get("to"))) {
            return false;
        }
        if (params.containsKey("folder") && letter.getLong("folder") != Long.parseLong(params.get("folder"))) {
            return false;
        }
        if ("1".equals(params.get("unread")) && !letter.getBoolean("unread")) {
            return false;
        }
        if ("1".equals(params.get("flagged")) && !letter.optBoolean("flagged")) {
            return false;
        }
        if ("1".equals(params.get("attach")) && !hasAttachment(email, letter.getString("id"))) {
            return false;
        }
        long date = letter.getLong("date");
        if (params.containsKey("date_from") && date < Long.parseLong(params.get("date_from"))) {
            return false;
        }
        if (params.containsKey("date_to") && date > Long.parseLong(params.get("date_to"))) {
            return false;
        }
        return !params.containsKey("category") && !params.containsKey("transaction_category");
    }

    private static String addressText(JSONArray addresses) throws JSONException {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < addresses.length(); i++) {
            JSONObject address = addresses.getJSONObject(i);
            text.append(address.getString("name")).append(' ').append(address.getString("email")).append('\n');
        }
        return text.toString();
    }

    private boolean hasAttachment(String email, String msgId) {
        String prefix = email + "/" + msgId + "/";
        for (String key : attachments.keySet()) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static boolean contains(String value, String part) {
        return value.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT));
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
