// Part of the server stand-in (stubs/server): the next visits (departures) of each stop of the
// small network in data/network.json, worked out from the clock when asked.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Response;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * network/stops/{atco}/visits: the departures of LinesNetwork's timetables from the stop, in each
 * direction of its lines that calls there and goes on, towards that direction's last stop and with
 * the link of their journey. The next three of each direction are listed, soonest first; those
 * within {@link #LIVE_MINUTES} carry an expected time (a minute late on the stop's second line) and
 * a "N mins" or "Due" display time, later ones only their timetabled "HH:mm".
 */
final class StopVisitsRoutes {
    static final int LIVE_MINUTES = 20;
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private StopVisitsRoutes() {}

    static void register(Map<String, StubServer.Handler> routes) {
        Map<String, Object> network = Json.object(Json.parse(StubServer.data("network.json")));
        Map<String, Map<String, Object>> lines = new LinkedHashMap<>();
        for (Object line : Json.array(network.get("lines"))) {
            lines.put((String) Json.object(line).get("id"), Json.object(line));
        }
        for (Object item : Json.array(network.get("stops"))) {
            Map<String, Object> stop = Json.object(item);
            String atco = (String) stop.get("atcoCode");
            routes.put("/network/stops/" + atco + "/visits", request -> "GET".equals(request.method)
                    ? Response.ok(Json.write(visits(network, atco, Json.array(stop.get("lines")), lines)))
                    : Response.problem(405, "method not allowed", request.method + " " + request.path));
        }
    }

    private static Map<String, Object> visits(Map<String, Object> network, String atco, List<Object> lineIds,
                                              Map<String, Map<String, Object>> lines) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
        List<Object[]> found = new ArrayList<>();
        for (int index = 0; index < lineIds.size(); index++) {
            for (String direction : LinesNetwork.DIRECTIONS) {
                int count = 0;
                // today's departures, then tomorrow's once today's have left
                for (LocalDate day = now.toLocalDate(); day.isBefore(now.toLocalDate().plusDays(2)); day = day.plusDays(1)) {
                    Map<String, Object> line = LinesNetwork.lineOn(network, lines.get((String) lineIds.get(index)), day);
                    List<Map<String, Object>> stops = LinesNetwork.stops(network, line, direction);
                    int at = Json.array(Json.object(line.get("timetable")).get(direction)).indexOf(atco);
                    if (at < 0 || at == stops.size() - 1) break;
                    long minutes = LinesNetwork.minutes(stops).get(at);
                    for (int departure : LinesNetwork.departures(line)) {
                        ZonedDateTime aimed = day.atStartOfDay(ZoneOffset.UTC).plusMinutes(departure + minutes);
                        if (count < 3 && !aimed.isBefore(now)) {
                            count++;
                            String journey = "network/" + LinesNetwork.journeyId(line, direction, departure) + "?date=" + day;
                            found.add(new Object[] {aimed, visit(now, aimed, index, line,
                                    LinesNetwork.destination(network, line, direction), journey)});
                        }
                    }
                }
            }
        }
        found.sort((a, b) -> ((ZonedDateTime) a[0]).compareTo((ZonedDateTime) b[0]));
        List<Object> visits = new ArrayList<>();
        for (Object[] visit : found) visits.add(visit[1]);
        Map<String, Object> embedded = new LinkedHashMap<>();
        embedded.put("timetable:visit", visits);
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("_embedded", embedded);
        return json;
    }

    private static Map<String, Object> visit(ZonedDateTime now, ZonedDateTime aimed, int index, Map<String, Object> line,
                                             String destination, String journey) {
        Map<String, Object> visit = new LinkedHashMap<>();
        String title = (String) line.get("title");
        long minutes = ChronoUnit.MINUTES.between(now, aimed);
        if (minutes < LIVE_MINUTES) {
            ZonedDateTime expected = aimed.plusMinutes(index % 2);
            long due = ChronoUnit.MINUTES.between(now, expected);
            visit.put("displayTime", due < 1 ? "Due" : due + " mins");
            visit.put("aimedDepartureTime", aimed.format(TIME));
            visit.put("expectedDepartureTime", expected.format(TIME));
        } else {
            visit.put("displayTime", aimed.format(CLOCK));
            visit.put("aimedDepartureTime", aimed.format(TIME));
        }
        visit.put("destinationName", destination);
        Map<String, Object> lineJson = new LinkedHashMap<>();
        lineJson.put("id", line.get("id"));
        lineJson.put("name", line.get("name"));
        lineJson.put("description", title);
        lineJson.put("colors", line.get("colors"));
        lineJson.put("_links", Map.of("self", Map.of("href", "network/lines/" + line.get("id"))));
        visit.put("_links", Map.of("transmodel:line", lineJson, "timetable:journey", Map.of("href", journey)));
        return visit;
    }
}
