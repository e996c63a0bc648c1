// Part of the server stand-in: each signed-in user's favourites list, read and replaced whole,
// held in memory by each server and seeded from stubs/server/data/favourites.json.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

/**
 * users/current/favourites?list=<user id>: the list is the user's own, so another id is not found.
 * The links come back grouped by what they point at (line, stop, journey plan, anything else),
 * each href once, in the order given.
 */
final class FavouritesRoutes {
    static final String PATH = "/users/current/favourites";

    /** Hrefs by user id. */
    private final Map<String, List<String>> lists = new HashMap<>();
    /** The account route, which tells whose token a request carries. */
    private final Handler account;

    private FavouritesRoutes(Handler account) {
        this.account = account;
        for (Map.Entry<String, Object> seed : Json.object(Json.parse(StubServer.data("favourites.json"))).entrySet()) {
            List<String> hrefs = new ArrayList<>();
            for (Object href : Json.array(seed.getValue())) hrefs.add((String) href);
            lists.put(seed.getKey(), hrefs);
        }
    }

    /** Needs the account routes registered first. */
    static void register(Map<String, Handler> routes) {
        FavouritesRoutes favourites = new FavouritesRoutes(routes.get("/users/current"));
        routes.put(PATH, favourites::favourites);
    }

    private synchronized Response favourites(Request request) throws IOException {
        String userId = UserAccounts.userId(account, request.query("access_token"));
        if (userId == null) return Response.problem(401, "Not signed in", "invalid_token");
        String list = request.query("list");
        if (!userId.equals(list)) return Response.problem(404, "No such favourites list", String.valueOf(list));
        switch (request.method) {
            case "GET":
                break;
            case "PUT": {
                Object body = request.body == null || request.body.trim().isEmpty() ? null : Json.parse(request.body);
                if (!(body instanceof List)) return Response.problem(400, "A list of links is needed", request.path);
                List<String> hrefs = new ArrayList<>();
                for (Object item : Json.array(body)) {
                    Object href = item instanceof Map ? Json.object(item).get("href") : null;
                    if (!(href instanceof String) || ((String) href).trim().isEmpty()) {
                        return Response.problem(400, "Every link needs an href", String.valueOf(item));
                    }
                    hrefs.add((String) href);
                }
                lists.put(userId, hrefs);
                break;
            }
            default:
                return Response.problem(405, "method not allowed", request.method + " " + request.path);
        }
        return Response.ok(Json.write(map("_links", links(userId))));
    }

    private Map<String, Object> links(String userId) {
        Map<String, List<Object>> groups = new LinkedHashMap<>();
        for (String kind : new String[] {"line", "stop", "plan", "unknown"}) groups.put(kind, new ArrayList<>());
        for (String href : new LinkedHashSet<>(lists.getOrDefault(userId, List.of()))) {
            groups.get(kind(href)).add(map("href", href));
        }
        Map<String, Object> links = map("self", map("href", PATH + "?list=" + userId));
        for (Map.Entry<String, List<Object>> group : groups.entrySet()) links.put("favourite:" + group.getKey(), group.getValue());
        return links;
    }

    /** What the href points at, from its path, or for a plan its origin or destination. */
    private static String kind(String href) {
        int q = href.indexOf('?');
        String path = q < 0 ? href : href.substring(0, q);
        String query = q < 0 ? "" : href.substring(q + 1);
        if (path.contains("/lines/") || path.startsWith("network/lines/")) return "line";
        if (path.contains("/stops/") || path.startsWith("network/stops/")) return "stop";
        if (query.matches("(.*&)?(origin|destination)=.*")) return "plan";
        return "unknown";
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
