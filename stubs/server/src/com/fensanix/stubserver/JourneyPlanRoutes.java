// Part of the server stand-in (stubs/server): place and stop search over the shipped network, and
// journey plans as a plain stand-in computed from it (walk to a stop, ride one line of the network
// that serves both ends at the times of its timetable, walk on), from data/network.json and
// data/places.json.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * search?q=..[&near=lat,lng]: the places and stops whose name or locality holds q, nearest first
 * when near is given. journeys/plan?origin=lat,lng&destination=lat,lng[&leave_after=|&arrive_by=]:
 * three plans on the line and direction that leave the least walking, on the buses of its timetable
 * (LinesNetwork), or one walk when that is shorter; with links to earlier and later plans.
 */
final class JourneyPlanRoutes {
    static final double WALK_METRES_PER_MINUTE = 80;
    static final int PLANS = 3;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final Map<String, Handler> routes;
    private final Map<String, Object> network = Json.object(Json.parse(StubServer.data("network.json")));
    private final List<Object> places = Json.array(Json.object(Json.parse(StubServer.data("places.json"))).get("places"));

    private JourneyPlanRoutes(Map<String, Handler> routes) {
        this.routes = routes;
    }

    /** Adds the two paths; the network's stop paths must be in routes by the time one is asked. */
    static void register(Map<String, Handler> routes) {
        JourneyPlanRoutes planner = new JourneyPlanRoutes(routes);
        routes.put("/search", get(planner::search));
        routes.put("/journeys/plan", get(planner::plan));
    }

    private static Handler get(Handler handler) {
        return request -> "GET".equals(request.method)
                ? handler.handle(request)
                : Response.problem(405, "method not allowed", request.method + " " + request.path);
    }

    // --- search ---------------------------------------------------------------------------------

    private Response search(Request request) {
        String q = request.query("q");
        if (q == null || q.isBlank()) return Response.problem(400, "bad request", "q is needed");
        String term = q.trim().toLowerCase();
        double[] near = latLng(request.query("near"));
        List<Map<String, Object>> found = new ArrayList<>();
        for (Object item : places) {
            Map<String, Object> place = Json.object(item);
            if (matches(place, term)) found.add(result(place, "place", null, near));
        }
        for (Object item : list(network, "stops")) {
            Map<String, Object> stop = Json.object(item);
            if (matches(stop, term)) found.add(result(stop, "stop", stopJson(stop), near));
        }
        if (near != null) found.sort(Comparator.comparingDouble(r -> Double.parseDouble((String) r.get("distance"))));
        Map<String, Object> json = map("_embedded", map("place", found));
        json.put("_links", map("self", link("search?q=" + encode(q))));
        return Response.ok(Json.write(json));
    }

    private static boolean matches(Map<String, Object> item, String term) {
        return String.valueOf(item.get("commonName")).toLowerCase().contains(term)
                || String.valueOf(item.get("localityName")).toLowerCase().contains(term);
    }

    private Map<String, Object> result(Map<String, Object> item, String type, Map<String, Object> stop, double[] near) {
        List<Object> location = Json.array(item.get("location"));
        Map<String, Object> json = map("id", type.equals("stop") ? item.get("atcoCode") : item.get("id"));
        json.put("type", type);
        json.put("commonName", item.get("commonName"));
        json.put("localityName", item.get("localityName"));
        if (near != null) {
            json.put("distance", String.valueOf(Math.round(metres(near, latLngOf(location)))));
        }
        json.put("location", point(location));
        json.put("_links", stop == null ? new LinkedHashMap<>() : map("naptan:stop", stop));
        return json;
    }

    // --- plans ----------------------------------------------------------------------------------

    private Response plan(Request request) {
        double[] origin = latLng(request.query("origin"));
        double[] destination = latLng(request.query("destination"));
        if (origin == null || destination == null) {
            return Response.problem(400, "bad request", "origin and destination (lat,lng) are needed");
        }
        ZonedDateTime leaveAfter;
        ZonedDateTime arriveBy;
        try {
            leaveAfter = time(request.query("leave_after"));
            arriveBy = time(request.query("arrive_by"));
        } catch (DateTimeParseException e) {
            return Response.problem(400, "bad request", "times are yyyy-MM-dd'T'HH:mm:ssZ");
        }
        if (leaveAfter == null && arriveBy == null) {
            leaveAfter = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
        }

        Route route = bestRoute(origin, destination);
        List<Object> plans = new ArrayList<>();
        if (route == null) {
            ZonedDateTime start = leaveAfter != null ? leaveAfter
                    : arriveBy.minusMinutes(walkMinutes(metres(origin, destination)));
            plans.add(planJson(List.of(walk(origin, destination, start))));
        } else {
            List<ZonedDateTime> boardings = route.boardings(leaveAfter != null ? leaveAfter : arriveBy);
            int first = 0;
            if (leaveAfter != null) {
                ZonedDateTime earliest = leaveAfter.plusMinutes(route.walkTo);
                while (boardings.get(first).isBefore(earliest)) first++;
            } else {
                ZonedDateTime latest = arriveBy.minusMinutes(route.walkFrom + route.ride);
                while (!boardings.get(first + 1).isAfter(latest)) first++;
                first -= PLANS - 1;
            }
            for (int i = 0; i < PLANS; i++) {
                plans.add(planJson(route.legs(boardings.get(first + i))));
            }
        }

        // Each link asks again with a time that moves the three plans on or back by themselves:
        // arriving before the first plan arrives, or leaving after the last one leaves.
        String base = "journeys/plan?origin=" + encode(request.query("origin"))
                + "&destination=" + encode(request.query("destination"));
        ZonedDateTime firstEnd = time(plans.get(0), -1, "arrivalDateTime");
        ZonedDateTime lastStart = time(plans.get(plans.size() - 1), 0, "departureDateTime");
        Map<String, Object> links = map("self", link(base + (leaveAfter != null
                ? "&leave_after=" + encode(TIME.format(leaveAfter)) : "&arrive_by=" + encode(TIME.format(arriveBy)))));
        links.put("earlier", link(base + "&arrive_by=" + encode(TIME.format(firstEnd.minusMinutes(1)))));
        links.put("later", link(base + "&leave_after=" + encode(TIME.format(lastStart.plusMinutes(1)))));

        Map<String, Object> json = map("_embedded", map("plan:plan", plans));
        json.put("_links", links);
        return Response.ok(Json.write(json));
    }

    /**
     * The line, direction, boarding stop and a later alighting stop of that direction that leave
     * the least walking, or null to walk.
     */
    private Route bestRoute(double[] origin, double[] destination) {
        Route best = null;
        for (Object item : list(network, "lines")) {
            Map<String, Object> line = Json.object(item);
            for (String direction : LinesNetwork.DIRECTIONS) {
                List<Map<String, Object>> stops = LinesNetwork.stops(network, line, direction);
                for (int board = 0; board < stops.size(); board++) {
                    for (int alight = board + 1; alight < stops.size(); alight++) {
                        Route route = new Route(origin, destination, line, direction, stops, board, alight);
                        if (best == null || route.walking < best.walking) best = route;
                    }
                }
            }
        }
        return best == null || best.walking >= metres(origin, destination) ? null : best;
    }

    /** One way through the network, with its walks and ride in minutes. */
    private final class Route {
        final double[] origin;
        final double[] destination;
        final Map<String, Object> line;
        final String direction;
        final int boardIndex;
        final Map<String, Object> board;
        final Map<String, Object> alight;
        final List<double[]> ridePath;
        final double rideMetres;
        final double walking;
        final long walkTo;
        final long walkFrom;
        final long ride;

        Route(double[] origin, double[] destination, Map<String, Object> line, String direction,
              List<Map<String, Object>> stops, int board, int alight) {
            this.origin = origin;
            this.destination = destination;
            this.line = line;
            this.direction = direction;
            this.boardIndex = board;
            this.board = stops.get(board);
            this.alight = stops.get(alight);
            ridePath = ridePath(line, location(this.board), location(this.alight));
            rideMetres = length(ridePath);
            walking = metres(origin, location(this.board)) + metres(location(this.alight), destination);
            walkTo = walkMinutes(metres(origin, location(this.board)));
            walkFrom = walkMinutes(metres(location(this.alight), destination));
            List<Long> minutes = LinesNetwork.minutes(stops);
            ride = minutes.get(alight) - minutes.get(board);
        }

        /** When the line's buses leave the boarding stop, the day before the time to the day after. */
        List<ZonedDateTime> boardings(ZonedDateTime time) {
            List<ZonedDateTime> boardings = new ArrayList<>();
            LocalDate day = time.withZoneSameInstant(ZoneOffset.UTC).toLocalDate();
            for (LocalDate on = day.minusDays(1); !on.isAfter(day.plusDays(1)); on = on.plusDays(1)) {
                Map<String, Object> running = LinesNetwork.lineOn(network, line, on);
                long minute = LinesNetwork.minutes(LinesNetwork.stops(network, running, direction)).get(boardIndex);
                for (int departure : LinesNetwork.departures(running)) {
                    boardings.add(on.atStartOfDay(ZoneOffset.UTC).plusMinutes(departure + minute));
                }
            }
            return boardings;
        }

        /** Walk to the stop, the ride leaving at departure, and the walk on. */
        List<Map<String, Object>> legs(ZonedDateTime departure) {
            ZonedDateTime arrival = departure.plusMinutes(ride);
            Map<String, Object> bus = leg(departure, arrival, rideMetres, "bus", ridePath);
            Map<String, Object> links = map("transmodel:line", lineJson(board, (String) line.get("id")));
            links.put("naptan:stop", List.of(stopJson(board), stopJson(alight)));
            bus.put("_links", links);
            return List.of(
                    walk(origin, location(board), departure.minusMinutes(walkTo)),
                    bus,
                    walk(location(alight), destination, arrival));
        }
    }

    private static Map<String, Object> walk(double[] from, double[] to, ZonedDateTime start) {
        double distance = metres(from, to);
        Map<String, Object> leg = leg(start, start.plusMinutes(walkMinutes(distance)), distance, "walk", List.of(from, to));
        leg.put("paces", Math.round(distance / 0.75));
        return leg;
    }

    private static Map<String, Object> leg(ZonedDateTime departure, ZonedDateTime arrival, double metres,
                                           String mode, List<double[]> path) {
        Map<String, Object> leg = map("departureDateTime", TIME.format(departure));
        leg.put("arrivalDateTime", TIME.format(arrival));
        leg.put("distance", String.valueOf(Math.round(metres)));
        leg.put("mode", mode);
        List<Object> coordinates = new ArrayList<>();
        for (double[] p : path) coordinates.add(List.of(p[1], p[0]));
        Map<String, Object> lineString = map("type", "LineString");
        lineString.put("coordinates", coordinates);
        leg.put("path", lineString);
        leg.put("_links", new LinkedHashMap<>());
        return leg;
    }

    private static Map<String, Object> planJson(List<Map<String, Object>> legs) {
        long paces = 0;
        for (Map<String, Object> leg : legs) {
            if (leg.get("paces") != null) paces += (Long) leg.get("paces");
        }
        Map<String, Object> plan = map("_embedded", map("plan:leg", legs));
        plan.put("paces", paces);
        return plan;
    }

    /** A time of the plan's leg at index (-1 for the last leg). */
    private static ZonedDateTime time(Object plan, int index, String key) {
        List<Object> legs = Json.array(Json.object(Json.object(plan).get("_embedded")).get("plan:leg"));
        Map<String, Object> leg = Json.object(legs.get(index < 0 ? legs.size() + index : index));
        return ZonedDateTime.parse((String) leg.get(key), TIME);
    }

    /** The line's shape from the point nearest one stop to the point nearest the other, ends at the stops. */
    private static List<double[]> ridePath(Map<String, Object> line, double[] from, double[] to) {
        List<double[]> shape = new ArrayList<>();
        for (Object p : Json.array(line.get("shape"))) shape.add(latLngOf(Json.array(p)));
        int a = nearest(shape, from);
        int b = nearest(shape, to);
        List<double[]> path = new ArrayList<>();
        path.add(from);
        if (a <= b) {
            for (int i = a + 1; i < b; i++) path.add(shape.get(i));
        } else {
            for (int i = a - 1; i > b; i--) path.add(shape.get(i));
        }
        path.add(to);
        return path;
    }

    private static int nearest(List<double[]> shape, double[] point) {
        int best = 0;
        for (int i = 1; i < shape.size(); i++) {
            if (metres(shape.get(i), point) < metres(shape.get(best), point)) best = i;
        }
        return best;
    }

    private static long walkMinutes(double metres) {
        return Math.max(1, Math.round(metres / WALK_METRES_PER_MINUTE));
    }

    // --- the network's stops and lines, as the stop paths serve them ----------------------------

    private Map<String, Object> stopJson(Map<String, Object> stop) {
        String path = "/network/stops/" + stop.get("atcoCode");
        try {
            Response response = routes.get(path).handle(
                    new Request("GET", path, Collections.emptyMap(), Collections.emptyMap(), ""));
            return Json.object(Json.parse(response.body));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    private Map<String, Object> lineJson(Map<String, Object> stop, String lineId) {
        for (Object line : Json.array(Json.object(stopJson(stop).get("_links")).get("transmodel:line"))) {
            if (lineId.equals(Json.object(line).get("id"))) return Json.object(line);
        }
        throw new IllegalStateException("stop " + stop.get("atcoCode") + " is not on line " + lineId);
    }

    // --- helpers --------------------------------------------------------------------------------

    private static ZonedDateTime time(String text) {
        return text == null || text.isEmpty() ? null : ZonedDateTime.parse(text, TIME).withZoneSameInstant(ZoneOffset.UTC);
    }

    /** "lat,lng" on the earth, or null. */
    private static double[] latLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        try {
            if (parts.length != 2) return null;
            double lat = Double.parseDouble(parts[0]);
            double lng = Double.parseDouble(parts[1]);
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[] {lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** [lng, lat] as the data files write it, to {lat, lng}. */
    private static double[] latLngOf(List<Object> lngLat) {
        return new double[] {(Double) lngLat.get(1), (Double) lngLat.get(0)};
    }

    private static double[] location(Map<String, Object> stop) {
        return latLngOf(Json.array(stop.get("location")));
    }

    private static double length(List<double[]> path) {
        double total = 0;
        for (int i = 1; i < path.size(); i++) total += metres(path.get(i - 1), path.get(i));
        return total;
    }

    /** Great-circle metres between two {lat, lng}. */
    static double metres(double[] a, double[] b) {
        double dLat = Math.toRadians(b[0] - a[0]);
        double dLng = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a[0])) * Math.cos(Math.toRadians(b[0])) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6_371_000 * Math.asin(Math.sqrt(h));
    }

    private static List<Object> list(Map<String, Object> object, String key) {
        return Json.array(object.get(key));
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> link(String href) {
        return map("href", href);
    }

    private static Map<String, Object> point(List<Object> coordinates) {
        Map<String, Object> point = map("type", "Point");
        point.put("coordinates", coordinates);
        return point;
    }
}
