/*
 * Stand-in for the app's own server, which can't be had: registration, status, config XML,
 * product/overlay/zone/device-config files, icons, ack, result upload, contact/material requests,
 * profile, and the serial-number (/sn) and VeoMark (/vm) checks. It binds 127.0.0.1 only, keeps
 * what it is sent in memory and answers from that and from its data folder (config.xml template,
 * files/, icons/, serials.txt, vm.gif).
 * Start: java -cp <classes + gson> standin.StandInServer <port> <data folder>
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class StandInServer {

    /** One registered account, bound to the device number it registered from. */
    public static class Account {
        public final int id;
        public final String email;
        public final String deviceNo;
        public final Map<String, String> registration;
        public volatile boolean deleted;
        /** PIN the account requires before it is told anything else; null when none. */
        public volatile String pin;
        public volatile boolean pinGiven;
        /** True while the account has a config the device has not acked. */
        public volatile boolean syncRequired = true;
        public volatile Map<String, String> profile;

        Account(int id, String email, String deviceNo, Map<String, String> registration) {
            this.id = id;
            this.email = email;
            this.deviceNo = deviceNo;
            this.registration = registration;
        }
    }

    /** One multipart result upload: its parts by name and the gunzipped "json" part. */
    public static class Upload {
        public final String email;
        public final Map<String, String> query;
        public final Map<String, byte[]> parts;
        public final String json;

        Upload(String email, Map<String, String> query, Map<String, byte[]> parts, String json) {
            this.email = email;
            this.query = query;
            this.parts = parts;
            this.json = json;
        }
    }

    public final File data;
    public final Map<String, Account> accounts = new ConcurrentHashMap<>();
    public final List<Upload> uploads = Collections.synchronizedList(new ArrayList<Upload>());
    /** Contact and material requests, each the form it came with. */
    public final List<Map<String, String>> requests = Collections.synchronizedList(new ArrayList<Map<String, String>>());
    /** Bodies of the /sn and /vm calls, each prefixed by its path. */
    public final List<String> onlineRequests = Collections.synchronizedList(new ArrayList<String>());
    private final HttpServer http;

    public StandInServer(int port, File data) throws IOException {
        this.data = data;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::handle);
    }

    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(Integer.parseInt(args[0]), new File(args[1])).start();
        System.out.println("Stand-in server at " + server.baseUrl());
    }

    public StandInServer start() {
        http.start();
        return this;
    }

    public void stop() {
        http.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public Account account(String email) {
        return accounts.get(email);
    }

    public void delete(String email) {
        accounts.get(email).deleted = true;
    }

    public void requirePin(String email, String pin) {
        Account account = accounts.get(email);
        account.pin = pin;
        account.pinGiven = false;
    }

    /** Registers email from deviceNo as the /register call does; gives the answer. */
    public String register(String email, String deviceNo) {
        Map<String, String> form = new LinkedHashMap<>();
        form.put("email", email);
        form.put("device_no", deviceNo);
        return register(form);
    }

    private void handle(HttpExchange x) throws IOException {
        try {
            String path = x.getRequestURI().getPath();
            byte[] body = x.getRequestBody().readAllBytes();
            Map<String, String> query = form(x.getRequestURI().getRawQuery());
            if (path.equals("/register")) {
                reply(x, 200, "text/plain", register(form(text(body))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (path.equals("/status")) {
                reply(x, 200, "text/plain", status(form(text(body))).getBytes(StandardCharsets.UTF_8));
                return;
            }
            Account account = authorized(x.getRequestHeaders().getFirst("Authorization"));
            if (account == null) {
                x.getResponseHeaders().set("WWW-Authenticate", "Basic realm=\"standin\"");
                reply(x, 401, "text/plain", new byte[0]);
                return;
            }
            if (path.equals("/config")) {
                reply(x, 200, "text/xml", config(account).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") || path.startsWith("/icons/")) {
                File folder = new File(data, path.substring(1, path.indexOf('/', 1))).getCanonicalFile();
                File file = new File(data, path.substring(1)).getCanonicalFile();
                boolean inside = file.getPath().startsWith(folder.getPath() + File.separator);
                reply(x, inside && file.isFile() ? 200 : 404, "application/octet-stream",
                        inside && file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0]);
            } else if (path.equals("/ack")) {
                account.syncRequired = Boolean.parseBoolean(form(text(body)).get("sync_required"));
                reply(x, 200, "text/plain", new byte[0]);
            } else if (path.equals("/upload")) {
                Map<String, byte[]> parts = multipart(x.getRequestHeaders().getFirst("Content-Type"), body);
                String json = parts.containsKey("json") ? text(new GZIPInputStream(new ByteArrayInputStream(parts.get("json"))).readAllBytes()) : null;
                uploads.add(new Upload(account.email, query, parts, json));
                reply(x, 200, "text/plain", new byte[0]);
            } else if (path.equals("/request")) {
                requests.add(form(text(body)));
                reply(x, 200, "text/plain", new byte[0]);
            } else if (path.equals("/profile")) {
                account.profile = form(text(body));
                reply(x, 200, "text/plain", new byte[0]);
            } else if (path.endsWith("/sn") || path.endsWith("/vm")) {
                onlineRequests.add(path + " " + text(body));
                reply(x, 200, "application/json", online(path.endsWith("/vm"), text(body)).getBytes(StandardCharsets.UTF_8));
            } else {
                reply(x, 404, "text/plain", new byte[0]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply(x, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Binds a new email to the device it came from; answers ACK=...\nMSG=... */
    String register(Map<String, String> form) {
        String email = form.getOrDefault("email", "").trim();
        String deviceNo = form.getOrDefault("device_no", "");
        Account account = accounts.get(email);
        if (account != null && account.deleted)
            return "ACK=DELETE\nMSG=The account " + email + " has been deleted";
        if (account != null)
            return account.deviceNo.equals(deviceNo) ? "ACK=REINSTALL\nMSG=" + email
                    : "ACK=WRONG_DEVICE\nMSG=" + email + " is registered on another device";
        for (Account other : accounts.values())
            if (other.deviceNo.equals(deviceNo))
                return "ACK=MISMATCH\nMSG=This device is registered as " + other.email;
        synchronized (accounts) {
            accounts.put(email, new Account(accounts.size() + 1, email, deviceNo, form));
        }
        return "ACK=NEW_USER\nMSG=" + email;
    }

    /** Answers from the account's state: DELETE, WRONG_DEVICE, PIN, SYNC or NO_SYNC. */
    String status(Map<String, String> form) {
        Account account = accounts.get(form.getOrDefault("email", "").trim());
        if (account == null)
            return "ACK=WRONG_DEVICE\nMSG=No device is registered for this account";
        if (!account.deviceNo.equals(form.get("device_no")))
            return "ACK=WRONG_DEVICE\nMSG=" + account.email + " is registered on another device";
        if (account.deleted)
            return "ACK=DELETE\nMSG=The account " + account.email + " has been deleted";
        if (account.pin != null && !account.pinGiven) {
            if (!account.pin.equals(form.get("pin")))
                return "ACK=PIN\nMSG=Enter the PIN sent to " + account.email;
            account.pinGiven = true;
        }
        return account.syncRequired ? "ACK=SYNC" : "ACK=NO_SYNC";
    }

    /** The Basic user:password must be email:device_no of a registered, not deleted account. */
    Account authorized(String header) {
        if (header == null || !header.startsWith("Basic "))
            return null;
        String pair = text(Base64.getDecoder().decode(header.substring(6).trim()));
        int colon = pair.indexOf(':');
        Account account = colon < 0 ? null : accounts.get(pair.substring(0, colon));
        return account != null && !account.deleted && account.deviceNo.equals(pair.substring(colon + 1)) ? account : null;
    }

    /** config.xml with ${base}, ${imei}, ${email}, ${user_id} and ${size:path} filled in. */
    String config(Account account) throws IOException {
        String template = text(Files.readAllBytes(new File(data, "config.xml").toPath()));
        Matcher m = Pattern.compile("\\$\\{(\\w+)(?::([^}]+))?}").matcher(template);
        StringBuffer sb = new StringBuffer();
        while (m.find()) {
            String key = m.group(1);
            String value = key.equals("base") ? baseUrl() : key.equals("imei") ? account.deviceNo
                    : key.equals("email") ? account.email : key.equals("user_id") ? Integer.toString(account.id)
                    : Long.toString(new File(data, m.group(2)).length());
            m.appendReplacement(sb, Matcher.quoteReplacement(value));
        }
        m.appendTail(sb);
        return sb.toString();
    }

    /** Checks each requested serial number against serials.txt (serial,part number,status). */
    String online(boolean veoMark, String body) throws IOException {
        Map<String, String[]> serials = new LinkedHashMap<>();
        for (String line : Files.readAllLines(new File(data, "serials.txt").toPath()))
            if (!line.isBlank() && !line.startsWith("#")) {
                String[] entry = line.split(",");
                serials.put(entry[0].trim(), entry);
            }
        byte[] image = veoMark ? Files.readAllBytes(new File(data, "vm.gif").toPath()) : null;
        JsonArray results = new JsonArray();
        for (JsonElement e : JsonParser.parseString(body).getAsJsonObject().getAsJsonArray("online_requests")) {
            JsonObject request = e.getAsJsonObject();
            String serial = request.has("serial_number") ? request.get("serial_number").getAsString() : "";
            String[] entry = serials.get(serial);
            boolean valid = entry != null && entry[2].trim().equals("active");
            JsonObject result = new JsonObject();
            result.addProperty("serial_number", serial);
            result.addProperty("is_valid", valid);
            if (veoMark) {
                result.addProperty("image", valid ? "data:image/gif;base64," + Base64.getEncoder().encodeToString(image) : null);
            } else {
                result.addProperty("serial_number_status", entry == null ? "unknown" : entry[2].trim());
                result.addProperty("part_number_is_valid", entry != null && request.has("part_number")
                        && entry[1].trim().equals(request.get("part_number").getAsString()));
            }
            results.add(result);
        }
        JsonObject reply = new JsonObject();
        reply.add("results", results);
        return reply.toString();
    }

    /** Splits a multipart/form-data body into its parts, by the name in each Content-Disposition. */
    static Map<String, byte[]> multipart(String contentType, byte[] body) {
        Map<String, byte[]> parts = new LinkedHashMap<>();
        String boundary = "--" + contentType.replaceAll(".*boundary=\"?([^\";]+)\"?.*", "$1");
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split(Pattern.quote(boundary))) {
            int end = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(part);
            if (end < 0 || !name.find() || name.start() > end)
                continue;
            String content = part.substring(end + 4, part.length() - 2);
            parts.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    static Map<String, String> form(String encoded) {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded != null && !encoded.isEmpty())
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                form.put(URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        return form;
    }

    static String text(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    static void reply(HttpExchange x, int code, String type, byte[] body) throws IOException {
        x.getResponseHeaders().set("Content-Type", type);
        x.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
        try (OutputStream os = x.getResponseBody()) {
            os.write(body);
        }
    }
}
