// Part of the server stand-in: the network's lines (and the network that follows it), each line,
// the timetables of its two directions on the day asked for, one vehicle journey and the service
// alerts, from the data files in stubs/server/data/network. Times in the files are written as
// {{date}} (the day asked for, else today) and {{now+Nh}} / {{now-Nh}} (hours from now, UTC), so
// timetables fall on the requested day and alerts stay current.
package com.fensanix.stubserver;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LinesNetwork {

    private static final String[] LINES = {"1", "2", "10"};
    private static final String[] DIRECTIONS = {"outbound", "inbound"};
    private static final Pattern NOW = Pattern.compile("\\{\\{now([+-]\\d+)h}}");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private LinesNetwork() {
    }

    static void routes(Map<String, StubServer.Handler> routes) {
        // The current network links to the next one, which is served for ?network=future.
        routes.put("/network/lines", request -> StubServer.Response.ok(fill(
                "future".equals(request.query("network")) ? "lines-future.json" : "lines.json", request)));
        for (String line : LINES) {
            routes.put("/network/lines/" + line, file("line-" + line + ".json"));
            for (String direction : DIRECTIONS) {
                routes.put("/network/lines/" + line + "/timetable/" + direction,
                        file("timetable-" + line + "-" + direction + ".json"));
            }
        }
        routes.put("/network/journeys/1-outbound-1745", file("journey-1-outbound-1745.json"));
        routes.put("/network/alerts", file("alerts.json"));
    }

    private static StubServer.Handler file(String name) {
        return request -> "GET".equals(request.method)
                ? StubServer.Response.ok(fill(name, request))
                : StubServer.Response.problem(405, "method not allowed", request.method + " " + request.path);
    }

    /** The data file with its day and times filled in for this request. */
    private static String fill(String name, StubServer.Request request) {
        String date = request.query("date");
        String day = date != null && !date.isEmpty() ? LocalDate.parse(date).toString()
                : LocalDate.now(ZoneOffset.UTC).toString();
        String text = StubServer.data("network/" + name).replace("{{date}}", day);
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
        Matcher matcher = NOW.matcher(text);
        StringBuilder out = new StringBuilder();
        while (matcher.find()) {
            matcher.appendReplacement(out, now.plusHours(Long.parseLong(matcher.group(1))).format(TIME));
        }
        matcher.appendTail(out);
        return out.toString();
    }
}
