// Part of the server stand-in: the users and their tokens, e-mail opt-ins and the policies, held in
// memory by each server and seeded from stubs/server/data/users.json and policies.json.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

final class UserAccounts {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[^@\\s]+");
    private static final int MIN_PASSWORD = 8;

    private static final class User {
        final String id;
        String email;
        String password;
        final Map<String, Boolean> preferences = new LinkedHashMap<>();

        User(String id, String email, String password) {
            this.id = id;
            this.email = email;
            this.password = password;
        }
    }

    private final Map<String, User> users = new LinkedHashMap<>(); // by e-mail
    private final Map<String, User> accessTokens = new HashMap<>();
    private final Map<String, User> refreshTokens = new HashMap<>();
    private final List<Map<String, Object>> preferenceForm = new ArrayList<>();
    private final List<Map<String, Object>> policies = new ArrayList<>();
    private int nextId;

    @SuppressWarnings("unchecked")
    UserAccounts(String usersJson, String policiesJson) {
        Map<String, Object> seed = (Map<String, Object>) Json.parse(usersJson);
        preferenceForm.addAll((List<Map<String, Object>>) seed.get("preferences"));
        for (Map<String, Object> u : (List<Map<String, Object>>) seed.get("users")) {
            User user = new User((String) u.get("id"), (String) u.get("email"), (String) u.get("password"));
            user.preferences.putAll((Map<String, Boolean>) u.get("preferences"));
            users.put(user.email.toLowerCase(), user);
        }
        nextId = users.size() + 1;
        policies.addAll((List<Map<String, Object>>) Json.parse(policiesJson));
    }

    /** The sign-in, account, opt-in and policy paths. */
    void addRoutes(Map<String, Handler> routes) {
        routes.put("/oauth2/token", this::token);
        routes.put("/oauth2/user/password/recover", this::recover);
        routes.put("/users", this::register);
        routes.put("/users/current", this::current);
        routes.put("/users/current/preferences", this::preferences);
        for (Map<String, Object> policy : policies) {
            String base = "/policies/" + policy.get("slug");
            String version = base + "/versions/" + policy.get("version");
            routes.put(base + "/current", request -> policy(request, policy));
            routes.put(version, request -> policy(request, policy));
            routes.put(version + "/accept", request -> "POST".equals(request.method)
                    ? new Response(204, "")
                    : Response.problem(405, "method not allowed", request.method + " " + request.path));
        }
    }

    /** OAuth token: the password grant checks the user's password; the refresh grant swaps tokens. */
    private synchronized Response token(Request request) {
        if (!"POST".equals(request.method)) return notAllowed(request);
        Map<String, String> form = form(request.body);
        if (blank(form.get("client_id"))) return Response.problem(401, "Unknown client", "invalid_client");
        User user;
        if ("password".equals(form.get("grant_type"))) {
            user = users.get(String.valueOf(form.get("username")).trim().toLowerCase());
            if (user == null || !user.password.equals(form.get("password"))) {
                return Response.problem(401, "The e-mail address or password is incorrect", "invalid_grant");
            }
        } else if ("refresh_token".equals(form.get("grant_type"))) {
            user = refreshTokens.remove(String.valueOf(form.get("refresh_token")));
            if (user == null) return Response.problem(401, "The sign-in has expired", "invalid_grant");
            accessTokens.values().removeIf(u -> u == user);
        } else {
            return Response.problem(400, "Unsupported grant type", "unsupported_grant_type");
        }
        String access = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        accessTokens.put(access, user);
        refreshTokens.put(refresh, user);
        // expires_in is always 3600, but this stub never expires an access token: it stays valid
        // until a refresh grant or the account's DELETE removes it. Under OAuth 2.0, expires_in
        // gives the access token's lifetime in seconds.
        return Response.ok("{\"access_token\":" + StubServer.quote(access) + ",\"refresh_token\":" + StubServer.quote(refresh)
                + ",\"token_type\":\"bearer\",\"scope\":\"user\",\"expires_in\":3600,\"sub\":" + StubServer.quote(user.id) + "}");
    }

    /** Password recovery: known e-mail addresses get a reset e-mail. */
    private synchronized Response recover(Request request) {
        if (!"POST".equals(request.method)) return notAllowed(request);
        String email = String.valueOf(form(request.body).get("user_id")).trim().toLowerCase();
        return users.containsKey(email)
                ? Response.ok("{}")
                : Response.problem(404, "There is no account with this e-mail address", email);
    }

    /** Registration of a new e-mail address. */
    private synchronized Response register(Request request) {
        if (!"POST".equals(request.method)) return notAllowed(request);
        Map<String, Object> body = object(request.body);
        String email = String.valueOf(body.get("email")).trim();
        String password = (String) body.get("password");
        if (!EMAIL.matcher(email).matches()) return Response.problem(400, "The e-mail address is not valid", email);
        if (password == null || password.length() < MIN_PASSWORD) {
            return Response.problem(400, "The password is too short", "at least " + MIN_PASSWORD + " characters");
        }
        if (users.containsKey(email.toLowerCase())) {
            return Response.problem(409, "An account with this e-mail address already exists", email);
        }
        User user = new User("user-" + nextId++, email, password);
        users.put(email.toLowerCase(), user);
        return new Response(201, userJson(user));
    }

    /** The signed-in user: read, change the e-mail (password checked), delete (password checked). */
    private synchronized Response current(Request request) {
        User user = accessTokens.get(request.query("access_token"));
        if (user == null) return Response.problem(401, "Not signed in", "invalid_token");
        switch (request.method) {
            case "GET":
                return Response.ok(userJson(user));
            case "PATCH": {
                Map<String, Object> body = object(request.body);
                if (!user.password.equals(body.get("password"))) return Response.problem(401, "The password is incorrect", "password");
                String email = String.valueOf(body.get("email")).trim();
                if (!EMAIL.matcher(email).matches()) return Response.problem(400, "The e-mail address is not valid", email);
                User other = users.get(email.toLowerCase());
                if (other != null && other != user) {
                    return Response.problem(409, "An account with this e-mail address already exists", email);
                }
                users.remove(user.email.toLowerCase());
                user.email = email;
                users.put(email.toLowerCase(), user);
                return new Response(204, "");
            }
            case "DELETE": {
                if (!user.password.equals(object(request.body).get("password"))) {
                    return Response.problem(401, "The password is incorrect", "password");
                }
                users.remove(user.email.toLowerCase());
                accessTokens.values().removeIf(u -> u == user);
                refreshTokens.values().removeIf(u -> u == user);
                return new Response(204, "");
            }
            default:
                return notAllowed(request);
        }
    }

    /** The user's opt-ins with their form; ?scenario=registration lists the ones offered on sign-up. */
    private synchronized Response preferences(Request request) {
        User user = accessTokens.get(request.query("access_token"));
        if (user == null) return Response.problem(401, "Not signed in", "invalid_token");
        if ("PUT".equals(request.method)) {
            for (Map.Entry<String, Object> entry : object(request.body).entrySet()) {
                if (entry.getValue() instanceof Boolean) user.preferences.put(entry.getKey(), (Boolean) entry.getValue());
            }
        } else if (!"GET".equals(request.method)) {
            return notAllowed(request);
        }
        boolean registration = "registration".equals(request.query("scenario"));
        StringBuilder out = new StringBuilder("{");
        List<String> form = new ArrayList<>();
        for (Map<String, Object> pref : preferenceForm) {
            if (registration && !Boolean.TRUE.equals(pref.get("registration"))) continue;
            String id = (String) pref.get("id");
            out.append(StubServer.quote(id)).append(':').append(Boolean.TRUE.equals(user.preferences.get(id))).append(',');
            form.add("{\"id\":" + StubServer.quote(id) + ",\"type\":" + StubServer.quote((String) pref.get("type"))
                    + ",\"name\":" + StubServer.quote((String) pref.get("name"))
                    + ",\"description\":" + StubServer.quote((String) pref.get("description")) + "}");
        }
        return Response.ok(out.append("\"_embedded\":{\"preference\":[").append(String.join(",", form))
                .append("]},\"_links\":{\"self\":{\"href\":\"/users/current/preferences\"}}}").toString());
    }

    private static Response policy(Request request, Map<String, Object> policy) {
        if (!"GET".equals(request.method)) return notAllowed(request);
        String version = "/policies/" + policy.get("slug") + "/versions/" + policy.get("version");
        return Response.ok("{\"version\":" + StubServer.quote((String) policy.get("version"))
                + ",\"text\":" + StubServer.quote((String) policy.get("text"))
                + ",\"_links\":{\"self\":{\"href\":" + StubServer.quote(version) + "},\"accept\":{\"href\":"
                + StubServer.quote(version + "/accept") + "}}}");
    }

    private static String userJson(User user) {
        return "{\"id\":" + StubServer.quote(user.id) + ",\"email\":" + StubServer.quote(user.email) + "}";
    }

    private static Response notAllowed(Request request) {
        return Response.problem(405, "method not allowed", request.method + " " + request.path);
    }

    private static boolean blank(String text) {
        return text == null || text.trim().isEmpty();
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> object(String body) {
        Object value = body == null || body.trim().isEmpty() ? null : Json.parse(body);
        return value instanceof Map ? (Map<String, Object>) value : new HashMap<>();
    }

    /** The id of the user the token was issued to, as the account route answers it; null if none. */
    static String userId(Handler account, String token) throws IOException {
        if (token == null) return null;
        Map<String, List<String>> query = new HashMap<>();
        query.put("access_token", List.of(token));
        Response me = account.handle(new Request("GET", "/users/current", query, new HashMap<>(), ""));
        return me.status == 200 ? (String) Json.object(Json.parse(me.body)).get("id") : null;
    }

    /** An application/x-www-form-urlencoded body. */
    private static Map<String, String> form(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
