// Part of the server stand-in: Twitter's REST API, which can't be had here, as far as the twitter
// disruptions module calls it: an account's timeline, from stubs/server/data/twitter/timelines.json.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 1.1/statuses/user_timeline.json?screen_name=..&count=..: the account's posts, newest first, at
 * most count (20 by default), each posted its hoursAgo before the request. A request that is not
 * signed with OAuth is refused with 401 and an unknown account is not found (404), as Twitter
 * answers them.
 */
final class TwitterRoutes {
    private static final DateTimeFormatter CREATED_AT =
            DateTimeFormatter.ofPattern("EEE MMM dd HH:mm:ss Z yyyy", Locale.US);

    static void register(Map<String, Handler> routes) {
        routes.put("/1.1/statuses/user_timeline.json", TwitterRoutes::userTimeline);
    }

    private static Response userTimeline(Request request) {
        String auth = request.header("Authorization");
        if (auth == null || !auth.startsWith("OAuth ") || !auth.contains("oauth_token=")) {
            return errors(401, 32, "Could not authenticate you.");
        }
        String name = request.query("screen_name");
        Object account = name == null ? null
                : Json.object(Json.parse(StubServer.data("twitter/timelines.json"))).get(name.toLowerCase(Locale.ROOT));
        if (account == null) {
            return errors(404, 34, "Sorry, that page does not exist.");
        }
        Object user = Json.object(account).get("user");
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Object post : Json.array(Json.object(account).get("posts"))) posts.add(Json.object(post));
        posts.sort(Comparator.comparingDouble(post -> (Double) post.get("hoursAgo")));
        String count = request.query("count");
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        List<Object> answer = new ArrayList<>();
        for (Map<String, Object> post : posts.subList(0, Math.min(posts.size(), count == null ? 20 : Integer.parseInt(count)))) {
            long id = ((Double) post.get("id")).longValue();
            Map<String, Object> status = new LinkedHashMap<>();
            status.put("created_at", CREATED_AT.format(now.minusMinutes(Math.round((Double) post.get("hoursAgo") * 60))));
            status.put("id", id);
            status.put("id_str", String.valueOf(id));
            status.put("text", post.get("text"));
            status.put("user", user);
            answer.add(status);
        }
        return Response.ok(Json.write(answer));
    }

    private static Response errors(int status, int code, String message) {
        return new Response(status, "{\"errors\":[{\"code\":" + code + ",\"message\":" + StubServer.quote(message) + "}]}");
    }
}
