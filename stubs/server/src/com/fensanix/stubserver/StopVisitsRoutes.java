// Part of the server stand-in (stubs/server): the next visits (departures) of each stop of the
// small network in data/network.json, worked out from the clock when asked.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Response;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * network/stops/{atco}/visits: each line of the stop leaves every {@link #HEADWAY_MINUTES}
 * minutes, at a minute of the hour set by the stop and line, towards the far end of the line's
 * title. The next three of each line are listed, soonest first; those within
 * {@link #LIVE_MINUTES} carry an expected time (a minute late on the stop's second line) and a
 * "N mins" or "Due" display time, later ones only their timetabled "HH:mm".
 */
final class StopVisitsRoutes {
    static final int HEADWAY_MINUTES = 15;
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
                    ? Response.ok(Json.write(visits(atco, Json.array(stop.get("lines")), lines)))
                    : Response.problem(405, "method not allowed", request.method + " " + request.path));
        }
    }

    private static Map<String, Object> visits(String atco, List<Object> lineIds, Map<String, Map<String, Object>> lines) {
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.MINUTES);
        List<Object[]> found = new ArrayList<>();
        for (int index = 0; index < lineIds.size(); index++) {
            Map<String, Object> line = lines.get((String) lineIds.get(index));
            int phase = Math.floorMod((atco + line.get("id")).hashCode(), HEADWAY_MINUTES);
            ZonedDateTime aimed = now.plusMinutes(Math.floorMod(phase - now.getMinute(), HEADWAY_MINUTES));
            for (int n = 0; n < 3; n++, aimed = aimed.plusMinutes(HEADWAY_MINUTES)) {
                found.add(new Object[] {aimed, visit(now, aimed, index, line)});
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

    private static Map<String, Object> visit(ZonedDateTime now, ZonedDateTime aimed, int index, Map<String, Object> line) {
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
        visit.put("destinationName", title.replaceFirst(".* - ", ""));
        Map<String, Object> lineJson = new LinkedHashMap<>();
        lineJson.put("id", line.get("id"));
        lineJson.put("name", line.get("name"));
        lineJson.put("description", title);
        lineJson.put("colors", line.get("colors"));
        lineJson.put("_links", Map.of("self", Map.of("href", "network/lines/" + line.get("id"))));
        visit.put("_links", Map.of("transmodel:line", lineJson));
        return visit;
    }
}
