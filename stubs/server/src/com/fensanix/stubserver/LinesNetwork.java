// Part of the server stand-in (stubs/server): the lines of the network in data/network.json as the
// line pages read them: the lines list (and the network that follows it, "future"), each line, the
// timetables of its two directions on the day asked for, the vehicle journeys of those timetables
// with their stop visits, and the service alerts ("alerts"). A line's "timetable" holds the stops
// of each direction and its first and last departure and headway; the minutes between stops follow
// from their distance at BUS_METRES_PER_MINUTE. Times are UTC.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * network/lines[?network=future], network/lines/ID, network/lines/ID/timetable/DIRECTION[?date=],
 * network/journeys/ID-DIRECTION-HHMM[?date=] and network/alerts. The next network starts
 * "inDays" after today and changes the lines as its "lines" say; timetables and journeys on a day
 * from then on follow it.
 */
final class LinesNetwork {
    static final double BUS_METRES_PER_MINUTE = 250;
    static final String[] DIRECTIONS = {"outbound", "inbound"};
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("d MMMM", Locale.UK);

    private final Map<String, Handler> routes;
    private final Map<String, Object> network = Json.object(Json.parse(StubServer.data("network.json")));

    private LinesNetwork(Map<String, Handler> routes) {
        this.routes = routes;
    }

    private interface Answer {
        Object answer(Request request, LocalDate day);
    }

    /** Adds the paths; the network's stop paths must be in routes by the time one is asked. */
    static void routes(Map<String, Handler> routes) {
        LinesNetwork lines = new LinesNetwork(routes);
        routes.put("/network/lines", get(lines::lines));
        routes.put("/network/alerts", get((request, day) -> lines.alerts()));
        for (Object item : Json.array(lines.network.get("lines"))) {
            Map<String, Object> line = Json.object(item);
            String id = (String) line.get("id");
            routes.put("/network/lines/" + id,
                    get((request, day) -> lineJson(lines.network, lineOn(lines.network, line, day), day)));
            for (String direction : DIRECTIONS) {
                routes.put("/network/lines/" + id + "/timetable/" + direction,
                        get((request, day) -> lines.timetable(lineOn(lines.network, line, day), direction, day)));
                // the journeys of today's network and of the next one
                for (LocalDate on : List.of(today(), changeDay(lines.network))) {
                    for (int minute : departures(lineOn(lines.network, line, on))) {
                        routes.putIfAbsent("/network/" + journeyId(line, direction, minute),
                                get((request, day) -> lines.journey(line, direction, minute, day)));
                    }
                }
            }
        }
    }

    /** A GET-only handler for the day of ?date= (else today), its answer written as JSON. */
    private static Handler get(Answer answer) {
        return request -> {
            if (!"GET".equals(request.method)) {
                return Response.problem(405, "method not allowed", request.method + " " + request.path);
            }
            String date = request.query("date");
            LocalDate day;
            try {
                day = date == null || date.isEmpty() ? today() : LocalDate.parse(date);
            } catch (DateTimeParseException e) {
                return Response.problem(400, "bad request", "date is yyyy-MM-dd");
            }
            Object json = answer.answer(request, day);
            return json instanceof Response ? (Response) json : Response.ok(Json.write(json));
        };
    }

    // --- lines ----------------------------------------------------------------------------------

    /** A line as every path of the network serves it, its timetable link on the day given. */
    static Map<String, Object> lineJson(Map<String, Object> network, Map<String, Object> line, LocalDate day) {
        String href = lineHref(line);
        Map<String, Object> timetable = link(href + "/timetable/" + DIRECTIONS[0]);
        timetable.put("direction", DIRECTIONS[0]);
        timetable.put("date", day.toString());
        Map<String, Object> links = map("self", link(href));
        links.put("timetable", timetable);
        links.put("vehicles", link("network/vehicles?lines[]=" + href));
        links.put("shapes", link(href + "/shapes"));

        Map<String, Object> operator = Json.object(network.get("operator"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", line.get("id"));
        json.put("name", line.get("name"));
        json.put("description", line.get("title"));
        json.put("detail", "Every " + number(Json.object(line.get("timetable")), "headway") + " minutes");
        json.put("colors", line.get("colors"));
        json.put("operator", operator.get("code"));
        json.put("_embedded", map("transmodel:operator", operatorJson(operator)));
        json.put("_links", links);
        return json;
    }

    private static String lineHref(Map<String, Object> line) {
        return "network/lines/" + line.get("id");
    }

    private static Map<String, Object> operatorJson(Map<String, Object> operator) {
        Map<String, Object> json = map("code", operator.get("code"));
        json.put("name", operator.get("name"));
        return json;
    }

    /** The day the next network starts. */
    static LocalDate changeDay(Map<String, Object> network) {
        return today().plusDays(number(Json.object(network.get("future")), "inDays"));
    }

    /** The line as it runs on the day: from the change day on, with the next network's changes. */
    static Map<String, Object> lineOn(Map<String, Object> network, Map<String, Object> line, LocalDate day) {
        Object change = Json.object(Json.object(network.get("future")).get("lines")).get(line.get("id"));
        return day.isBefore(changeDay(network)) || change == null ? line : merge(line, Json.object(change));
    }

    private static Map<String, Object> merge(Map<String, Object> base, Map<String, Object> change) {
        Map<String, Object> merged = new LinkedHashMap<>(base);
        for (Map.Entry<String, Object> entry : change.entrySet()) {
            Object old = merged.get(entry.getKey());
            merged.put(entry.getKey(), old instanceof Map && entry.getValue() instanceof Map
                    ? merge(Json.object(old), Json.object(entry.getValue())) : entry.getValue());
        }
        return merged;
    }

    /** Today's lines with a link to the next network, or (network=future) those with a link back. */
    private Map<String, Object> lines(Request request, LocalDate today) {
        boolean future = "future".equals(request.query("network"));
        LocalDate change = changeDay(network);
        LocalDate day = future ? change : today;
        List<Object> lines = new ArrayList<>();
        for (Object line : Json.array(network.get("lines"))) {
            lines.add(lineJson(network, lineOn(network, Json.object(line), day), day));
        }
        Map<String, Object> next = Json.object(network.get("future"));
        Map<String, Object> link;
        if (future) {
            link = link("network/lines");
            link.put("title", "The network until " + DAY.format(change.minusDays(1)));
            link.put("description", next.get("pastDescription"));
            link.put("date", change.minusDays(1).toString());
        } else {
            link = link("network/lines?network=future");
            link.put("title", "A new network from " + DAY.format(change));
            link.put("description", next.get("description"));
            link.put("date", change.toString());
        }
        Map<String, Object> json = map("_embedded", map("transmodel:line", lines));
        json.put("_links", map(future ? "past" : "future", link));
        return json;
    }

    // --- timetables and journeys ----------------------------------------------------------------

    /** The stops of the line's direction, in order. */
    static List<Map<String, Object>> stops(Map<String, Object> network, Map<String, Object> line, String direction) {
        List<Map<String, Object>> stops = new ArrayList<>();
        for (Object atco : Json.array(Json.object(line.get("timetable")).get(direction))) {
            for (Object stop : Json.array(network.get("stops"))) {
                if (atco.equals(Json.object(stop).get("atcoCode"))) stops.add(Json.object(stop));
            }
        }
        return stops;
    }

    /** The stop the direction ends at. */
    static String destination(Map<String, Object> network, Map<String, Object> line, String direction) {
        List<Map<String, Object>> stops = stops(network, line, direction);
        return (String) stops.get(stops.size() - 1).get("commonName");
    }

    /** Minutes from the first stop to each stop, by the distance from stop to stop. */
    static List<Long> minutes(List<Map<String, Object>> stops) {
        List<Long> minutes = new ArrayList<>();
        double metres = 0;
        for (int i = 0; i < stops.size(); i++) {
            if (i > 0) metres += JourneyPlanRoutes.metres(latLng(stops.get(i - 1)), latLng(stops.get(i)));
            minutes.add(Math.round(metres / BUS_METRES_PER_MINUTE));
        }
        return minutes;
    }

    /** The departures from the first stop in minutes after midnight: first, then every headway up to last. */
    static List<Integer> departures(Map<String, Object> line) {
        Map<String, Object> timetable = Json.object(line.get("timetable"));
        int first = LocalTime.parse((String) timetable.get("first")).toSecondOfDay() / 60;
        int last = LocalTime.parse((String) timetable.get("last")).toSecondOfDay() / 60;
        List<Integer> departures = new ArrayList<>();
        for (int minute = first; minute <= last; minute += number(timetable, "headway")) departures.add(minute);
        return departures;
    }

    /** For example "journeys/1-outbound-0715". */
    static String journeyId(Map<String, Object> line, String direction, int minute) {
        return String.format("journeys/%s-%s-%02d%02d", line.get("id"), direction, minute / 60, minute % 60);
    }

    /** The direction's stops as waypoints (the ends and the stops other lines share are principal), with its journeys. */
    private Map<String, Object> timetable(Map<String, Object> line, String direction, LocalDate day) {
        String href = lineHref(line) + "/timetable/";
        List<Object> directions = new ArrayList<>();
        for (String name : DIRECTIONS) {
            Map<String, Object> json = map("name", name);
            json.put("destination", destination(network, line, name));
            json.put("_links", map("self", link(href + name)));
            directions.add(json);
        }
        Map<String, Object> links = map("transmodel:line", new ArrayList<>());
        links.put("transmodel:direction", directions);
        links.put("switch", link(href + (direction.equals(DIRECTIONS[0]) ? DIRECTIONS[1] : DIRECTIONS[0])));

        List<Map<String, Object>> stops = stops(network, line, direction);
        Map<String, Object> shown = map("name", direction);
        shown.put("origin", stops.get(0).get("commonName"));
        shown.put("destination", destination(network, line, direction));
        shown.put("_links", map("self", link(href + direction)));

        List<Object> waypoints = new ArrayList<>();
        for (int i = 0; i < stops.size(); i++) {
            Map<String, Object> waypoint = map("id", "w" + i);
            waypoint.put("principle", i == 0 || i == stops.size() - 1 || Json.array(stops.get(i).get("lines")).size() > 1);
            Map<String, Object> waypointLinks = map("self", link(waypointHref(line, direction, i)));
            waypointLinks.put("naptan:stop", stopJson(stops.get(i)));
            waypoint.put("_links", waypointLinks);
            waypoints.add(waypoint);
        }

        Map<String, Object> lineReference = map("id", line.get("id"));
        lineReference.put("name", line.get("name"));
        lineReference.put("_links", map("self", link(lineHref(line))));
        List<Long> minutes = minutes(stops);
        List<Object> journeys = new ArrayList<>();
        for (int departure : departures(line)) {
            List<Object> visits = new ArrayList<>();
            for (int i = 0; i < stops.size(); i++) {
                Map<String, Object> visit = map("aimedDepartureTime", time(day, departure + minutes.get(i)));
                Map<String, Object> visitLinks = map("self", link("network/" + journeyId(line, direction, departure) + "/" + i));
                visitLinks.put("timetable:waypoint", link(waypointHref(line, direction, i)));
                visit.put("_links", visitLinks);
                visits.add(visit);
            }
            Map<String, Object> embeds = map("timetable:visit", visits);
            embeds.put("transmodel:line", lineReference);
            Map<String, Object> journey = map("_embedded", embeds);
            journey.put("_links", map("shapes", link(lineHref(line) + "/shapes")));
            journeys.add(journey);
        }

        Map<String, Object> embeds = map("transmodel:direction", shown);
        embeds.put("timetable:waypoint", waypoints);
        embeds.put("timetable:journey", journeys);
        Map<String, Object> json = map("_links", links);
        json.put("_embedded", embeds);
        return json;
    }

    /**
     * One journey of the day: its line and its visits to the direction's stops with their times;
     * 404 on a day the line has no such departure.
     */
    private Object journey(Map<String, Object> base, String direction, int departure, LocalDate day) {
        Map<String, Object> line = lineOn(network, base, day);
        if (!departures(line).contains(departure)) {
            return Response.problem(404, "not found", journeyId(line, direction, departure) + " on " + day);
        }
        List<Map<String, Object>> stops = stops(network, line, direction);
        List<Long> minutes = minutes(stops);
        List<Object> visits = new ArrayList<>();
        for (int i = 0; i < stops.size(); i++) {
            String time = time(day, departure + minutes.get(i));
            Map<String, Object> visit = map("aimedArrivalTime", time);
            visit.put("aimedDepartureTime", time);
            Map<String, Object> links = map("self", link("network/" + journeyId(line, direction, departure) + "/" + i));
            links.put("naptan:stop", stopJson(stops.get(i)));
            links.put("timetable:waypoint", link(waypointHref(line, direction, i)));
            visit.put("_links", links);
            visits.add(visit);
        }
        Map<String, Object> embeds = map("transmodel:line", lineJson(network, line, day));
        embeds.put("timetable:visit", visits);
        Map<String, Object> json = map("_links", map("shapes", link(lineHref(line) + "/shapes")));
        json.put("_embedded", embeds);
        return json;
    }

    private static String waypointHref(Map<String, Object> line, String direction, int index) {
        return "network/waypoints/" + line.get("id") + "-" + direction + "-" + index;
    }

    private static String time(LocalDate day, long minutes) {
        return day.atStartOfDay(ZoneOffset.UTC).plusMinutes(minutes).format(TIME);
    }

    // --- alerts ---------------------------------------------------------------------------------

    /** The alerts with their periods in hours from now, and the lines, stops and operator they name. */
    private Map<String, Object> alerts() {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        List<Object> alerts = new ArrayList<>();
        for (Object item : Json.array(network.get("alerts"))) {
            Map<String, Object> alert = Json.object(item);
            Map<String, Object> json = new LinkedHashMap<>();
            for (String key : new String[] {"id", "header", "description"}) json.put(key, alert.get(key));
            List<Object> hours = Json.array(alert.get("hours"));
            Map<String, Object> period = map("start", now.plusHours(((Double) hours.get(0)).longValue()).format(TIME));
            period.put("end", hours.get(1) == null ? null : now.plusHours(((Double) hours.get(1)).longValue()).format(TIME));
            json.put("activePeriods", List.of(period));
            json.put("cause", alert.get("cause"));
            json.put("effect", alert.get("effect"));

            List<Object> lines = new ArrayList<>();
            List<Object> stops = new ArrayList<>();
            List<Object> operators = new ArrayList<>();
            for (Object line : Json.array(network.get("lines"))) {
                if (named(alert, "lines", Json.object(line).get("id"))) {
                    lines.add(lineJson(network, Json.object(line), today()));
                }
            }
            for (Object stop : Json.array(network.get("stops"))) {
                if (named(alert, "stops", Json.object(stop).get("atcoCode"))) stops.add(stopJson(Json.object(stop)));
            }
            Map<String, Object> operator = Json.object(network.get("operator"));
            if (named(alert, "operators", operator.get("code"))) operators.add(operator);
            Map<String, Object> embeds = map("line", lines);
            embeds.put("stop", stops);
            embeds.put("operator", operators);
            json.put("_embedded", embeds);
            if (alert.get("info") != null) json.put("_links", map("info", link((String) alert.get("info"))));
            alerts.add(json);
        }
        return map("_embedded", map("alert", alerts));
    }

    private static boolean named(Map<String, Object> alert, String key, Object id) {
        return alert.get(key) != null && Json.array(alert.get(key)).contains(id);
    }

    // --- helpers --------------------------------------------------------------------------------

    /** The stop as its own path serves it. */
    private Map<String, Object> stopJson(Map<String, Object> stop) {
        String path = "/network/stops/" + stop.get("atcoCode");
        try {
            Response response = routes.get(path).handle(
                    new Request("GET", path, Collections.emptyMap(), Collections.emptyMap(), ""));
            return Json.object(Json.parse(response.body));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static double[] latLng(Map<String, Object> stop) {
        List<Object> location = Json.array(stop.get("location"));
        return new double[] {(Double) location.get(1), (Double) location.get(0)};
    }

    private static LocalDate today() {
        return LocalDate.now(ZoneOffset.UTC);
    }

    private static int number(Map<String, Object> object, String key) {
        return ((Double) object.get(key)).intValue();
    }

    private static Map<String, Object> map(String key, Object value) {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put(key, value);
        return map;
    }

    private static Map<String, Object> link(String href) {
        return map("href", href);
    }
}
