// Part of the server stand-in: the next departures (visits) of the stops the lines' timetables call
// at, computed at each request from the timetables of today and tomorrow (the timetable routes of
// LinesNetwork), and those stops themselves, served as stops where the network file has no such
// stop. Stops whose visits another route already answers keep that route.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * network/stops/<id>/visits: the next {@link #MAX_VISITS} departures from the stop, soonest first.
 * Departures within {@link #LIVE_MINUTES} minutes carry a live (expected) time, running
 * {@link #LATE_MINUTES} minute behind the timetable; later ones only the timetabled (aimed) time.
 * A journey's last stop is its arrival, so it is no departure. A visit links its journey where the
 * server serves that journey.
 */
final class TimetableVisitsRoutes {
    static final int MAX_VISITS = 10;
    static final long LIVE_MINUTES = 30;
    static final long LATE_MINUTES = 1;

    private static final Pattern TIMETABLE = Pattern.compile("/network/lines/([^/]+)/timetable/([^/]+)");
    private static final Pattern STOP = Pattern.compile("/network/stops/[^/]+");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private final Map<String, Handler> routes;

    private TimetableVisitsRoutes(Map<String, Handler> routes) {
        this.routes = routes;
    }

    /** Needs the stop and timetable routes registered first. */
    static void register(Map<String, Handler> routes) {
        TimetableVisitsRoutes visits = new TimetableVisitsRoutes(routes);
        for (Map.Entry<String, Map<String, Object>> stop : visits.timetableStops().entrySet()) {
            routes.putIfAbsent(stop.getKey(), request -> "GET".equals(request.method)
                    ? Response.ok(Json.write(stop.getValue()))
                    : Response.problem(405, "method not allowed", request.method + " " + request.path));
        }
        for (String path : new ArrayList<>(routes.keySet())) {
            if (STOP.matcher(path).matches()) routes.putIfAbsent(path + "/visits", request -> visits.visits(path, request));
        }
    }

    /** One day's timetables, each as its route answers it. */
    private List<Map<String, Object>> timetables(LocalDate date) {
        List<Map<String, Object>> timetables = new ArrayList<>();
        for (Map.Entry<String, Handler> route : new ArrayList<>(routes.entrySet())) {
            if (!TIMETABLE.matcher(route.getKey()).matches()) continue;
            Map<String, List<String>> query = new HashMap<>();
            query.put("date", List.of(date.toString()));
            try {
                Response response = route.getValue().handle(new Request("GET", route.getKey(), query, new HashMap<>(), ""));
                if (response.status == 200) timetables.add(Json.object(Json.parse(response.body)));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return timetables;
    }

    /** The stops the timetables call at, as stops: their links name their visits and lines. */
    private Map<String, Map<String, Object>> timetableStops() {
        Map<String, Map<String, Object>> stops = new LinkedHashMap<>();
        for (Map<String, Object> timetable : timetables(LocalDate.now(ZoneOffset.UTC))) {
            Map<String, Object> embedded = Json.object(timetable.get("_embedded"));
            Object line = lineJson(lineId(embedded));
            for (Object item : Json.array(embedded.get("timetable:waypoint"))) {
                Map<String, Object> stop = Json.object(Json.object(Json.object(item).get("_links")).get("naptan:stop"));
                String href = path(href(stop.get("_links"), "self"));
                Map<String, Object> json = stops.computeIfAbsent(href, key -> {
                    Map<String, Object> copy = new LinkedHashMap<>(stop);
                    Map<String, Object> links = new LinkedHashMap<>(Json.object(stop.get("_links")));
                    links.put("visits", map("href", key + "/visits"));
                    links.put("transmodel:line", new ArrayList<>());
                    copy.put("_links", links);
                    return copy;
                });
                List<Object> lines = Json.array(Json.object(json.get("_links")).get("transmodel:line"));
                if (line != null && !lines.contains(line)) lines.add(line);
            }
        }
        return stops;
    }

    private Response visits(String stopPath, Request request) {
        if (!"GET".equals(request.method)) {
            return Response.problem(405, "method not allowed", request.method + " " + request.path);
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        List<Object[]> found = new ArrayList<>(); // departure time, visit
        for (LocalDate day : new LocalDate[] {now.toLocalDate(), now.toLocalDate().plusDays(1)}) {
            for (Map<String, Object> timetable : timetables(day)) {
                Map<String, Object> embedded = Json.object(timetable.get("_embedded"));
                String destination = (String) Json.object(embedded.get("transmodel:direction")).get("destination");
                Map<String, String> stopOfWaypoint = new HashMap<>();
                for (Object item : Json.array(embedded.get("timetable:waypoint"))) {
                    Map<String, Object> links = Json.object(Json.object(item).get("_links"));
                    stopOfWaypoint.put(path(href(links, "self")), path(href(Json.object(links.get("naptan:stop")).get("_links"), "self")));
                }
                for (Object journey : Json.array(embedded.get("timetable:journey"))) {
                    List<Object> calls = Json.array(Json.object(Json.object(journey).get("_embedded")).get("timetable:visit"));
                    String lineId = (String) Json.object(Json.object(Json.object(journey).get("_embedded")).get("transmodel:line")).get("id");
                    for (int i = 0; i < calls.size() - 1; i++) {
                        Map<String, Object> call = Json.object(calls.get(i));
                        Map<String, Object> links = Json.object(call.get("_links"));
                        if (!stopPath.equals(stopOfWaypoint.get(path(href(links, "timetable:waypoint"))))) continue;
                        ZonedDateTime aimed = ZonedDateTime.parse((String) call.get("aimedDepartureTime"), TIME);
                        boolean live = !aimed.isAfter(now.plusMinutes(LIVE_MINUTES));
                        ZonedDateTime departs = live ? aimed.plusMinutes(LATE_MINUTES) : aimed;
                        if (departs.isBefore(now)) continue;
                        found.add(new Object[] {departs, visit(aimed, live ? departs : null, now, destination, lineId, path(href(links, "self")))});
                    }
                }
            }
        }
        found.sort(Comparator.comparing(visit -> (ZonedDateTime) visit[0]));
        List<Object> visits = new ArrayList<>();
        for (Object[] visit : found.subList(0, Math.min(MAX_VISITS, found.size()))) visits.add(visit[1]);
        Map<String, Object> json = map("_embedded", map("timetable:visit", visits));
        json.put("_links", map("self", map("href", stopPath + "/visits")));
        return Response.ok(Json.write(json));
    }

    private Map<String, Object> visit(ZonedDateTime aimed, ZonedDateTime expected, ZonedDateTime now,
                                      String destination, String lineId, String callHref) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("displayTime", display(expected != null ? expected : aimed, now));
        json.put("aimedDepartureTime", TIME.format(aimed));
        if (expected != null) json.put("expectedDepartureTime", TIME.format(expected));
        json.put("destinationName", destination);
        Map<String, Object> links = new LinkedHashMap<>();
        Object line = lineJson(lineId);
        if (line != null) links.put("transmodel:line", line);
        // the call's href is the journey's, with the call's index after it
        String journey = callHref.substring(0, callHref.lastIndexOf('/'));
        if (routes.containsKey(journey)) links.put("timetable:journey", map("href", journey));
        json.put("_links", links);
        return json;
    }

    /** "Due" within a minute, minutes within the hour, else the clock time (UTC). */
    private static String display(ZonedDateTime time, ZonedDateTime now) {
        long minutes = ChronoUnit.MINUTES.between(now, time);
        if (minutes <= 1) return "Due";
        if (minutes <= 60) return minutes + " mins";
        return CLOCK.format(time);
    }

    private static String lineId(Map<String, Object> embedded) {
        List<Object> journeys = Json.array(embedded.get("timetable:journey"));
        if (journeys.isEmpty()) return null;
        return (String) Json.object(Json.object(Json.object(journeys.get(0)).get("_embedded")).get("transmodel:line")).get("id");
    }

    /** The line as its route answers it, or null. */
    private Object lineJson(String id) {
        Handler handler = id == null ? null : routes.get("/network/lines/" + id);
        if (handler == null) return null;
        try {
            Response response = handler.handle(new Request("GET", "/network/lines/" + id, new HashMap<>(), new HashMap<>(), ""));
            return response.status == 200 ? Json.parse(response.body) : null;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static String href(Object links, String name) {
        return (String) Json.object(Json.object(links).get(name)).get("href");
    }

    /** The href as a path from the server's root. */
    private static String path(String href) {
        return href.startsWith("/") ? href : "/" + href;
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }
}
