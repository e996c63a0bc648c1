// Part of the server stand-in (stubs/server): the explore map's paths, answered from the small
// network in data/network.json (lines with their shapes and vehicles, stops) and the bike share
// schemes in data/bikeshare.json.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Response;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stops inside a box or by href, one stop with its lines, the live vehicles of lines or of a stop,
 * one vehicle, line and stop shapes, and bike share schemes with their stations and vehicles.
 * Vehicles run along their line's shape, one end to the other every {@link #TRIP_SECONDS}, so
 * each poll finds them further on.
 */
final class MooseRoutes {
    static final long TRIP_SECONDS = 600;

    private final Map<String, Object> network = Json.object(Json.parse(StubServer.data("network.json")));
    private final Map<String, Object> bikeShare = Json.object(Json.parse(StubServer.data("bikeshare.json")));

    private MooseRoutes() {}

    static void register(Map<String, Handler> routes) {
        MooseRoutes moose = new MooseRoutes();
        routes.put("/network/stops", moose::stops);
        routes.put("/network/vehicles", moose::lineVehicles);
        for (Object stop : moose.list(moose.network, "stops")) {
            String atco = (String) Json.object(stop).get("atcoCode");
            routes.put("/network/stops/" + atco, get(request -> moose.stopJson(Json.object(stop))));
            routes.put("/network/stops/" + atco + "/vehicles",
                    get(request -> moose.vehicles(moose.lineIds(Json.object(stop)))));
            routes.put("/network/stops/" + atco + "/shapes",
                    get(request -> moose.shapes(moose.lineIds(Json.object(stop)))));
        }
        for (Object line : moose.list(moose.network, "lines")) {
            String id = (String) Json.object(line).get("id");
            routes.put("/network/lines/" + id + "/shapes", get(request -> moose.shapes(List.of(id))));
            for (Object vehicle : moose.list(Json.object(line), "vehicles")) {
                String vehicleId = (String) Json.object(vehicle).get("id");
                routes.put("/network/vehicles/" + vehicleId,
                        get(request -> moose.vehicleJson(Json.object(line), Json.object(vehicle))));
            }
        }
        routes.put("/bikeshare", get(request -> moose.schemes()));
        for (Object scheme : moose.list(moose.bikeShare, "schemes")) {
            String id = (String) Json.object(scheme).get("id");
            routes.put("/bikeshare/" + id, get(request -> moose.bikeShareFeed(Json.object(scheme))));
        }
    }

    private interface Answer {
        Object answer(StubServer.Request request);
    }

    /** A GET-only handler whose answer is written as JSON. */
    private static Handler get(Answer answer) {
        return request -> "GET".equals(request.method)
                ? Response.ok(Json.write(answer.answer(request)))
                : Response.problem(405, "method not allowed", request.method + " " + request.path);
    }

    // --- stops --------------------------------------------------------------------------------

    /**
     * Stops inside the box given by top_left and bottom_right ("lat,lng" each, corners in any
     * order), or the stops named by stops[] hrefs; none when nothing is asked.
     */
    private Response stops(StubServer.Request request) {
        if (!"GET".equals(request.method)) {
            return Response.problem(405, "method not allowed", request.method + " " + request.path);
        }
        List<Object> found = new ArrayList<>();
        List<String> hrefs = request.query.isEmpty() ? List.of() : request.query.get("stops[]");
        if (hrefs != null) {
            for (Object stop : list(network, "stops")) {
                String href = stopHref(Json.object(stop));
                // hrefs may be absolute, as the app keeps its favourites
                if (hrefs.stream().anyMatch(h -> h.equals(href) || h.endsWith("/" + href))) found.add(stopJson(Json.object(stop)));
            }
        } else {
            double[] a = latLng(request.query("top_left"));
            double[] b = latLng(request.query("bottom_right"));
            if (a == null || b == null) {
                return Response.problem(400, "bad request", "top_left and bottom_right (lat,lng) are needed");
            }
            for (Object item : list(network, "stops")) {
                Map<String, Object> stop = Json.object(item);
                List<Object> location = Json.array(stop.get("location"));
                double lng = (Double) location.get(0);
                double lat = (Double) location.get(1);
                if (lat >= Math.min(a[0], b[0]) && lat <= Math.max(a[0], b[0])
                        && lng >= Math.min(a[1], b[1]) && lng <= Math.max(a[1], b[1])) {
                    found.add(stopJson(stop));
                }
            }
        }
        return Response.ok(Json.write(map("_embedded", map("naptan:stop", found))));
    }

    private static double[] latLng(String text) {
        if (text == null) return null;
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0]), Double.parseDouble(parts[1])} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String stopHref(Map<String, Object> stop) {
        return "network/stops/" + stop.get("atcoCode");
    }

    private List<String> lineIds(Map<String, Object> stop) {
        List<String> ids = new ArrayList<>();
        for (Object id : Json.array(stop.get("lines"))) ids.add((String) id);
        return ids;
    }

    private Map<String, Object> stopJson(Map<String, Object> stop) {
        String href = stopHref(stop);
        Map<String, Object> links = map("self", link(href));
        links.put("visits", link(href + "/visits"));
        links.put("vehicles", link(href + "/vehicles"));
        links.put("shapes", link(href + "/shapes"));
        List<Object> lines = new ArrayList<>();
        for (String id : lineIds(stop)) lines.add(lineJson(line(id)));
        links.put("transmodel:line", lines);

        Map<String, Object> json = new LinkedHashMap<>();
        for (String key : new String[] {"commonName", "localityName", "stopType", "indicator", "atcoCode"}) {
            if (stop.containsKey(key)) json.put(key, stop.get(key));
        }
        if (!"NotSet".equals(stop.get("bearing"))) json.put("bearing", stop.get("bearing"));
        json.put("location", point(Json.array(stop.get("location"))));
        json.put("_links", links);
        return json;
    }

    // --- lines, shapes and vehicles -----------------------------------------------------------

    private Map<String, Object> line(String id) {
        for (Object line : list(network, "lines")) {
            if (id.equals(Json.object(line).get("id")) || id.equals(lineHref(Json.object(line)))) {
                return Json.object(line);
            }
        }
        return null;
    }

    private static String lineHref(Map<String, Object> line) {
        return "network/lines/" + line.get("id");
    }

    /** The line as the lines pages serve it (LinesNetwork), so every path shows the same line. */
    private Map<String, Object> lineJson(Map<String, Object> line) {
        return LinesNetwork.lineJson(network, line, LocalDate.now(ZoneOffset.UTC));
    }

    /** The vehicles of the lines named by lines[] (ids or hrefs). */
    private Response lineVehicles(StubServer.Request request) {
        if (!"GET".equals(request.method)) {
            return Response.problem(405, "method not allowed", request.method + " " + request.path);
        }
        List<String> lines = request.query.get("lines[]");
        return Response.ok(Json.write(vehicles(lines == null ? List.of() : lines)));
    }

    private Map<String, Object> vehicles(List<String> lineIds) {
        List<Object> features = new ArrayList<>();
        for (String id : lineIds) {
            Map<String, Object> line = line(id);
            if (line == null) continue;
            for (Object vehicle : list(line, "vehicles")) features.add(vehicleFeature(line, Json.object(vehicle)));
        }
        Map<String, Object> json = map("type", "FeatureCollection");
        json.put("features", features);
        return json;
    }

    /** Where the vehicle is now along its line: the position and the bearing of that stretch. */
    private static double[] place(Map<String, Object> line, Map<String, Object> vehicle) {
        List<Object> shape = Json.array(line.get("shape"));
        double offset = vehicle.get("offset") == null ? 0 : (Double) vehicle.get("offset");
        double progress = ((System.currentTimeMillis() / 1000.0) / TRIP_SECONDS + offset) % 1.0;
        double along = progress * (shape.size() - 1);
        int index = Math.min((int) along, shape.size() - 2);
        double fraction = along - index;
        List<Object> from = Json.array(shape.get(index));
        List<Object> to = Json.array(shape.get(index + 1));
        double lng0 = (Double) from.get(0), lat0 = (Double) from.get(1);
        double lng1 = (Double) to.get(0), lat1 = (Double) to.get(1);
        double lng = lng0 + (lng1 - lng0) * fraction;
        double lat = lat0 + (lat1 - lat0) * fraction;
        double dx = (lng1 - lng0) * Math.cos(Math.toRadians(lat));
        double bearing = (Math.toDegrees(Math.atan2(dx, lat1 - lat0)) + 360) % 360;
        return new double[] {lng, lat, Math.round(bearing)};
    }

    private Map<String, Object> vehicleFeature(Map<String, Object> line, Map<String, Object> vehicle) {
        double[] place = place(line, vehicle);
        Map<String, Object> properties = new LinkedHashMap<>();
        properties.put("line", lineHref(line));
        properties.put("vehicle", vehicle.get("id"));
        properties.put("operator", Json.object(network.get("operator")).get("code"));
        properties.put("direction", LinesNetwork.DIRECTIONS[0]);
        properties.put("bearing", (long) place[2]);
        properties.put("meta", meta(vehicle));

        Map<String, Object> json = map("type", "Feature");
        json.put("geometry", point(List.<Object>of(place[0], place[1])));
        json.put("properties", properties);
        json.put("_embedded", map("transmodel:line", lineJson(line)));
        return json;
    }

    private static Map<String, Object> meta(Map<String, Object> vehicle) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("fleet_number", vehicle.get("id"));
        meta.put("name", vehicle.get("name"));
        meta.put("number_plate", vehicle.get("plate"));
        meta.put("type", vehicle.get("type"));
        meta.put("levels", "doubleDeckerBus".equals(vehicle.get("type")) ? 2 : 1);
        meta.put("low_floor", true);
        meta.put("wifi", true);
        meta.put("wheelchair_capacity", 1);
        return meta;
    }

    private Map<String, Object> vehicleJson(Map<String, Object> line, Map<String, Object> vehicle) {
        String href = "network/vehicles/" + vehicle.get("id");
        Map<String, Object> links = map("self", link(href));
        links.put("transmodel:line", lineJson(line));
        if (vehicle.get("notice") != null) {
            Map<String, Object> notice = link(href + "/notice");
            notice.put("title", vehicle.get("notice"));
            links.put("notice", notice);
        }
        Map<String, Object> embeds = map("line", lineJson(line));
        embeds.put("meta", meta(vehicle));
        embeds.put("occupancy", map("general", vehicle.get("occupancy")));
        embeds.put("livery", vehicle.get("livery"));

        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", vehicle.get("id"));
        json.put("operator", Json.object(network.get("operator")).get("code"));
        json.put("direction", LinesNetwork.DIRECTIONS[0]);
        json.put("destination", LinesNetwork.destination(network, line, LinesNetwork.DIRECTIONS[0]));
        json.put("_links", links);
        json.put("_embedded", embeds);
        return json;
    }

    /** The shapes of the lines as line strings, each with its line's colours. */
    private Map<String, Object> shapes(List<String> lineIds) {
        List<Object> features = new ArrayList<>();
        for (String id : lineIds) {
            Map<String, Object> line = line(id);
            if (line == null) continue;
            Map<String, Object> geometry = map("type", "LineString");
            geometry.put("coordinates", line.get("shape"));
            Map<String, Object> feature = map("type", "Feature");
            feature.put("geometry", geometry);
            Map<String, Object> properties = map("line", lineHref(line));
            properties.put("colors", line.get("colors"));
            feature.put("properties", properties);
            features.add(feature);
        }
        Map<String, Object> json = map("type", "FeatureCollection");
        json.put("features", features);
        return json;
    }

    // --- bike share ---------------------------------------------------------------------------

    private Map<String, Object> schemes() {
        List<Object> links = new ArrayList<>();
        for (Object item : list(bikeShare, "schemes")) links.add(schemeLink(Json.object(item)));
        return map("_links", map("scheme", links));
    }

    private static Map<String, Object> schemeLink(Map<String, Object> scheme) {
        Map<String, Object> link = link("bikeshare/" + scheme.get("id"));
        link.put("title", scheme.get("title"));
        link.put("name", scheme.get("name"));
        return link;
    }

    private Map<String, Object> vehicleType(Map<String, Object> scheme, String typeId, int available) {
        for (Object item : list(scheme, "vehicletypes")) {
            Map<String, Object> type = Json.object(item);
            if (!typeId.equals(type.get("id"))) continue;
            Map<String, Object> link = link("bikeshare/" + scheme.get("id") + "/vehicletypes/" + typeId);
            link.putAll(type);
            link.put("available", available);
            return link;
        }
        throw new IllegalArgumentException("no vehicle type " + typeId);
    }

    /**
     * The scheme's stations, each with its vehicles available by type, and its free vehicles
     * grouped by form factor; the links give the scheme and its vehicle types with how many are
     * free.
     */
    private Map<String, Object> bikeShareFeed(Map<String, Object> scheme) {
        Map<String, Object> embeds = new LinkedHashMap<>();
        Map<String, Integer> free = new LinkedHashMap<>();
        for (Object item : list(scheme, "vehicles")) {
            Map<String, Object> vehicle = Json.object(item);
            String typeId = (String) vehicle.get("type");
            free.merge(typeId, 1, Integer::sum);
            Map<String, Object> type = vehicleType(scheme, typeId, 0);
            Map<String, Object> links = map("scheme", schemeLink(scheme));
            links.put("vehicletype", type);
            Map<String, Object> json = map("id", vehicle.get("id"));
            json.put("location", point(Json.array(vehicle.get("location"))));
            json.put("_links", links);
            Json.array(embeds.computeIfAbsent((String) type.get("form_factor"), key -> new ArrayList<>())).add(json);
        }
        List<Object> stations = new ArrayList<>();
        for (Object item : list(scheme, "stations")) {
            Map<String, Object> station = Json.object(item);
            List<Object> types = new ArrayList<>();
            for (Map.Entry<String, Object> available : Json.object(station.get("available")).entrySet()) {
                types.add(vehicleType(scheme, available.getKey(), ((Double) available.getValue()).intValue()));
            }
            Map<String, Object> links = map("scheme", schemeLink(scheme));
            links.put("vehicletype", types);
            Map<String, Object> json = map("id", station.get("id"));
            json.put("name", station.get("name"));
            json.put("location", point(Json.array(station.get("location"))));
            json.put("capacity", station.get("capacity"));
            json.put("_links", links);
            stations.add(json);
        }
        embeds.put("station", stations);

        List<Object> types = new ArrayList<>();
        for (Object item : list(scheme, "vehicletypes")) {
            String typeId = (String) Json.object(item).get("id");
            types.add(vehicleType(scheme, typeId, free.getOrDefault(typeId, 0)));
        }
        Map<String, Object> links = map("self", link("bikeshare/" + scheme.get("id")));
        links.put("scheme", schemeLink(scheme));
        links.put("vehicletype", types);

        Map<String, Object> json = map("colors", scheme.get("colors"));
        json.put("_embedded", embeds);
        json.put("_links", links);
        return json;
    }

    // --- helpers ------------------------------------------------------------------------------

    private List<Object> list(Map<String, Object> object, String key) {
        return Json.array(object.get(key));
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
