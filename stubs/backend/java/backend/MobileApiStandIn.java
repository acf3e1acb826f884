// Stand-in for the portal's mobile API (/mobile-api/), a server that can't be had here: a JDK HttpServer on
// 127.0.0.1 that answers every endpoint of ApiEndpoints from the companies and users in /backend-data.json.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class MobileApiStandIn {

    /** A request body the stand-in kept, with the Authorization header it came with. */
    public static final class Received {
        public final String authorization;
        public final JsonObject body;

        Received(String authorization, JsonObject body) {
            this.authorization = authorization;
            this.body = body;
        }
    }

    private static final class Challenge {
        final JsonObject user;
        final String secret;
        final long timestamp;
        String code;

        Challenge(JsonObject user, String secret, long timestamp) {
            this.user = user;
            this.secret = secret;
            this.timestamp = timestamp;
        }
    }

    private static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Failure(int status, String error) {
            super(error);
            this.status = status;
        }
    }

    private static final String PATH = "/mobile-api/";
    private static final Gson GSON = new Gson();

    private final SecureRandom random = new SecureRandom();
    private final JsonArray companies;
    private final JsonArray users;
    private final HttpServer server;
    private final Map<String, JsonObject> sessions = new HashMap<>();
    private final List<Challenge> challenges = new ArrayList<>();
    private final Map<String, String> outbox = new HashMap<>();
    private final List<Received> devices = new ArrayList<>();
    private final List<Received> timeTracking = new ArrayList<>();
    private final List<Received> feedback = new ArrayList<>();
    private final List<String> requests = new ArrayList<>();

    private MobileApiStandIn(JsonObject data) throws IOException {
        companies = data.getAsJsonArray("companies");
        users = data.getAsJsonArray("users");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext(PATH, this::handle);
    }

    /** Loads /backend-data.json from the classpath and starts listening on a free port. */
    public static MobileApiStandIn start() {
        try (InputStream in = MobileApiStandIn.class.getResourceAsStream("/backend-data.json")) {
            if (in == null) throw new IOException("/backend-data.json is not on the classpath");
            MobileApiStandIn standIn = new MobileApiStandIn(
                    GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class));
            standIn.server.start();
            return standIn;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public void stop() {
        server.stop(0);
    }

    /** The last 2FA code mailed to this address, or null. */
    public synchronized String outbox(String mail) {
        return outbox.get(mail.toLowerCase(Locale.ROOT));
    }

    public synchronized List<Received> devices() {
        return new ArrayList<>(devices);
    }

    public synchronized List<Received> timeTracking() {
        return new ArrayList<>(timeTracking);
    }

    public synchronized List<Received> feedback() {
        return new ArrayList<>(feedback);
    }

    /** Every request received, in order, as "METHOD path" with the path below /mobile-api/, e.g. "GET acme/company-info". */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        int status;
        JsonObject answer;
        try {
            String path = exchange.getRequestURI().getPath().substring(PATH.length());
            requests.add(exchange.getRequestMethod() + " " + path);
            JsonObject body;
            try (InputStream in = exchange.getRequestBody()) {
                body = GSON.fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
            }
            if (body == null) body = new JsonObject();
            answer = route(exchange.getRequestMethod() + " " + path, exchange.getRequestHeaders().getFirst("Authorization"), body);
            status = answer == null ? 201 : 200;
        } catch (Failure failure) {
            status = failure.status;
            answer = new JsonObject();
            answer.addProperty("error", failure.getMessage());
        } catch (JsonParseException | IllegalStateException | ClassCastException | UnsupportedOperationException
                 | NumberFormatException e) {
            status = 400;
            answer = new JsonObject();
            answer.addProperty("error", "bad_request");
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        if (answer == null) {
            exchange.sendResponseHeaders(status, -1);
        } else {
            byte[] bytes = GSON.toJson(answer).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
        exchange.close();
    }

    private JsonObject route(String request, String authorization, JsonObject body) {
        String[] words = request.split(" ", 2);
        String[] path = words[1].split("/");
        if (path.length == 2) {
            String action = words[0] + " " + path[1];
            if (action.equals("GET company-info")) return company(path[0]).getAsJsonObject("info");
            if (action.equals("POST login")) return login(company(path[0]), body);
            if (action.equals("POST login-2fa")) return verify2fa(company(path[0]), body);
            if (action.equals("POST resend-2fa")) return resend2fa(company(path[0]), body);
        }
        switch (request) {
            case "GET current-user": return currentUser(user(authorization));
            case "POST devices": return device(authorization, body);
            case "POST time-tracking": return timeTracking(authorization, body);
            case "POST app-feedback": return appFeedback(authorization, body);
            default: throw new Failure(404, "not_found");
        }
    }

    private JsonObject company(String name) {
        for (JsonElement company : companies) {
            if (company.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(name)) return company.getAsJsonObject();
        }
        throw new Failure(404, "company_not_found");
    }

    private JsonObject login(JsonObject company, JsonObject body) {
        if (body.has("provider")) return socialLogin(company, body);
        String email = text(body, "email");
        String password = text(body, "password");
        JsonObject user = null;
        for (JsonObject candidate : usersOf(company)) {
            if (candidate.get("email").getAsString().equalsIgnoreCase(email) && password != null
                    && password.equals(text(candidate, "password"))) user = candidate;
        }
        if (user == null) throw new Failure(401, "invalid_credentials");
        return passwordLogin(user);
    }

    private JsonObject passwordLogin(JsonObject user) {
        if (!user.get("email_verified").getAsBoolean()) {
            JsonObject answer = new JsonObject();
            answer.addProperty("info", "unverified_email");
            return answer;
        }
        if (!user.get("two_factor").getAsBoolean()) return session(user);
        challenges.removeIf(c -> c.user == user);
        Challenge challenge = new Challenge(user, hex(16), System.currentTimeMillis() / 1000);
        challenges.add(challenge);
        return mail(challenge);
    }

    private JsonObject socialLogin(JsonObject company, JsonObject body) {
        String provider = text(body, "provider");
        String code = text(body, "code");
        for (JsonObject user : usersOf(company)) {
            JsonObject social = user.getAsJsonObject("social");
            if (provider != null && code != null && !code.isEmpty() && social != null
                    && code.equals(text(social, provider.toLowerCase(Locale.ROOT)))) return session(user);
        }
        throw new Failure(401, "invalid_social_login");
    }

    private JsonObject verify2fa(JsonObject company, JsonObject body) {
        Challenge challenge = challenge(company, body, "timestamp_2fa");
        if (!challenge.secret.equals(text(body, "secret_2fa")) || !challenge.code.equals(text(body, "code"))) {
            throw new Failure(401, "invalid_code");
        }
        challenges.remove(challenge);
        return session(challenge.user);
    }

    private JsonObject resend2fa(JsonObject company, JsonObject body) {
        return mail(challenge(company, body, "timestamp"));
    }

    private Challenge challenge(JsonObject company, JsonObject body, String timestampKey) {
        JsonElement userId = body.get("user_id");
        JsonElement timestamp = body.get(timestampKey);
        for (Challenge challenge : challenges) {
            if (userId != null && !userId.isJsonNull() && timestamp != null && !timestamp.isJsonNull()
                    && challenge.user.get("id").getAsLong() == userId.getAsLong()
                    && challenge.timestamp == timestamp.getAsLong()
                    && challenge.user.get("company").getAsString().equals(company.get("name").getAsString())) {
                return challenge;
            }
        }
        throw new Failure(401, "no_pending_verification");
    }

    /** Puts a fresh code in the outbox, replacing the one mailed before. */
    private JsonObject mail(Challenge challenge) {
        challenge.code = String.format(Locale.ROOT, "%06d", random.nextInt(1_000_000));
        outbox.put(challenge.user.get("email").getAsString().toLowerCase(Locale.ROOT), challenge.code);
        JsonObject answer = ids(challenge.user);
        answer.addProperty("secret_2fa", challenge.secret);
        answer.addProperty("timestamp_2fa", challenge.timestamp);
        return answer;
    }

    private JsonObject session(JsonObject user) {
        String token = hex(24);
        sessions.put(token, user);
        JsonObject answer = ids(user);
        answer.addProperty("token", token);
        return answer;
    }

    private JsonObject ids(JsonObject user) {
        JsonObject answer = new JsonObject();
        answer.addProperty("user_id", user.get("id").getAsString());
        answer.addProperty("company_id", company(user.get("company").getAsString()).get("id").getAsString());
        return answer;
    }

    private JsonObject user(String authorization) {
        JsonObject user = authorization != null && authorization.startsWith("Bearer ")
                ? sessions.get(authorization.substring("Bearer ".length()).trim()) : null;
        if (user == null) throw new Failure(401, "unauthorized");
        return user;
    }

    private JsonObject currentUser(JsonObject user) {
        JsonObject fields = new JsonObject();
        fields.addProperty("id", user.get("id").getAsString());
        fields.addProperty("email", user.get("email").getAsString());
        fields.addProperty("first_name", user.get("first_name").getAsString());
        fields.addProperty("last_name", user.get("last_name").getAsString());
        fields.addProperty("offline_chrono", user.get("offline_chrono").getAsBoolean());
        JsonObject answer = new JsonObject();
        answer.add("user", fields);
        return answer;
    }

    private JsonObject device(String authorization, JsonObject body) {
        user(authorization);
        JsonObject device = body.getAsJsonObject("device");
        if (device == null) throw new Failure(422, "device_missing");
        devices.add(new Received(authorization, body));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", "device registered");
        return answer;
    }

    private JsonObject timeTracking(String authorization, JsonObject body) {
        user(authorization);
        JsonArray checkIns = body.getAsJsonArray("check_ins");
        if (checkIns == null) throw new Failure(422, "check_ins_missing");
        timeTracking.add(new Received(authorization, body));
        JsonObject answer = new JsonObject();
        answer.addProperty("message", checkIns.size() + " check-ins synced");
        answer.addProperty("status", "ok");
        answer.addProperty("synced", true);
        return answer;
    }

    private JsonObject appFeedback(String authorization, JsonObject body) {
        user(authorization);
        String message = text(body, "message");
        if (message == null || message.trim().isEmpty()) throw new Failure(422, "message_missing");
        feedback.add(new Received(authorization, body));
        return null;
    }

    private List<JsonObject> usersOf(JsonObject company) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement user : users) {
            if (user.getAsJsonObject().get("company").getAsString().equals(company.get("name").getAsString())) {
                found.add(user.getAsJsonObject());
            }
        }
        return found;
    }

    private static String text(JsonObject object, String key) {
        JsonElement value = object.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    private String hex(int bytes) {
        byte[] raw = new byte[bytes];
        random.nextBytes(raw);
        StringBuilder out = new StringBuilder();
        for (byte b : raw) out.append(String.format(Locale.ROOT, "%02x", b));
        return out.toString();
    }
}
