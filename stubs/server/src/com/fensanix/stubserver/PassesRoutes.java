// Part of the server stand-in (stubs/server): what a signed-in user holds beside tickets, from
// data/passes/passes.json. Coverage areas and their shapes; each user's permits and payment
// subscriptions, seeded from the data when the user is first seen (a subscription can be cancelled
// once); voucher codes the operator sold, and gift vouchers, made from a user's unused ticket or
// bought as a gift at checkout (PaymentRoutes): each is listed for the user who made or bought it,
// with its product and recipient, and claimable once by anyone, the ticket then going to whoever
// claims it. Claims go through TicketingRoutes, which holds the tickets; a code that no one handed
// out is unknown.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import static com.fensanix.stubserver.TicketingRoutes.hal;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class PassesRoutes {
    /** Where a ticket's convertToVoucher link points (?ticket=id). */
    static final String CONVERT = "/ticketing/tickets/voucher";

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    private final Map<String, Object> data = Json.object(Json.parse(StubServer.data("passes/passes.json")));
    private final Map<String, Map<String, Object>> coverage = new LinkedHashMap<>();
    private final TicketingRoutes ticketing;

    /** Per user (access token): permits and subscriptions as seeded, and the vouchers gifted. */
    private final Map<String, List<Object>> permits = new HashMap<>();
    private final Map<String, Map<String, Map<String, Object>>> subscriptions = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> gifted = new HashMap<>();
    /** Gift vouchers handed out, by code (each names its product); the gift codes not handed out yet. */
    private final Map<String, Map<String, Object>> gifts = new HashMap<>();
    private final List<String> giftCodes = new ArrayList<>();

    private PassesRoutes(TicketingRoutes ticketing) {
        this.ticketing = ticketing;
        for (Object area : Json.array(data.get("coverage"))) {
            coverage.put((String) Json.object(area).get("id"), Json.object(area));
        }
        int count = ((Number) data.get("giftCodes")).intValue();
        for (int i = 1; i <= count; i++) giftCodes.add(String.format("GIFT-%04d-%04d", i, 7919 * i % 10000));
    }

    /** Registers the paths; the answer keeps the gifts that PaymentRoutes sells. */
    static PassesRoutes register(Map<String, Handler> routes, TicketingRoutes ticketing) {
        PassesRoutes passes = new PassesRoutes(ticketing);
        ticketing.catalogue.put("coverage", passes.area((String) ticketing.catalogue.get("coverage")));
        routes.put("/ticketing/coverage", TicketingRoutes.get(request -> hal("coverage", passes.coverageList())));
        for (String id : passes.coverage.keySet()) {
            Object area = passes.coverage.get(id).get("area");
            routes.put("/ticketing/coverage/" + id + "/area", area == null
                    ? request -> Response.problem(404, "This area has no shape", id)
                    : TicketingRoutes.get(request -> area));
        }
        routes.put("/ticketing/users/current/permits", ticketing.signedIn("GET",
                (request, user) -> Response.ok(Json.write(hal("permit", passes.permitsOf(user))))));
        routes.put("/ticketing/users/current/subscriptions", ticketing.signedIn("GET",
                (request, user) -> Response.ok(Json.write(hal("subscription",
                        new ArrayList<>(passes.subscriptionsOf(user).values()))))));
        for (Object seed : Json.array(passes.data.get("subscriptions"))) {
            String id = (String) Json.object(seed).get("id");
            routes.put("/ticketing/subscriptions/" + id, ticketing.signedIn("DELETE", (request, user) -> passes.cancel(id, user)));
        }
        routes.put("/ticketing/users/current/vouchers", ticketing.signedIn("GET",
                (request, user) -> Response.ok(Json.write(hal("voucher", passes.gifted.getOrDefault(user, new ArrayList<>()))))));
        routes.put(CONVERT, ticketing.signedIn("PUT", passes::convert));
        for (Object sold : Json.array(passes.data.get("vouchers"))) {
            String code = (String) Json.object(sold).get("code");
            String product = (String) Json.object(sold).get("product");
            routes.put("/ticketing/vouchers/" + code + "/claim",
                    ticketing.signedIn("PUT", (request, user) -> ticketing.claim(code, product, user)));
        }
        // Any other code (StubServer routes it here): a gift's, or unknown.
        routes.put("/ticketing/vouchers/*/claim",
                ticketing.signedIn("PUT", (request, user) -> passes.claimGift(request.path.split("/")[3], user)));
        return passes;
    }

    private static ZonedDateTime now() {
        return ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
    }

    // Coverage

    /** An area as the API gives it: its colours and links, the area link only where it has a shape. */
    private Map<String, Object> area(String id) {
        Map<String, Object> area = coverage.get(id);
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", Map.of("href", "/ticketing/coverage/" + id));
        if (area.get("area") != null) links.put("area", Map.of("href", "/ticketing/coverage/" + id + "/area"));
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", id);
        json.put("name", area.get("name"));
        json.put("description", area.get("description"));
        json.put("colors", area.getOrDefault("colors", new LinkedHashMap<>()));
        json.put("_links", links);
        return json;
    }

    private List<Object> coverageList() {
        List<Object> list = new ArrayList<>();
        for (String id : coverage.keySet()) list.add(area(id));
        return list;
    }

    // Permits and subscriptions

    private List<Object> permitsOf(String user) {
        return permits.computeIfAbsent(user, key -> {
            ZonedDateTime now = now();
            List<Object> list = new ArrayList<>();
            for (Object seed : Json.array(data.get("permits"))) {
                Map<String, Object> json = Json.object(seed);
                Map<String, Object> embeds = new LinkedHashMap<>();
                embeds.put("passenger:class", json.get("classes"));
                embeds.put("coverage", area((String) json.get("coverage")));
                Map<String, Object> permit = new LinkedHashMap<>();
                permit.put("activated", TIME.format(now.minusDays(((Number) json.get("activatedDaysAgo")).longValue())));
                permit.put("expiry", TIME.format(now.plusDays(((Number) json.get("validDays")).longValue()
                        - ((Number) json.get("activatedDaysAgo")).longValue())));
                permit.put("_embedded", embeds);
                list.add(permit);
            }
            return list;
        });
    }

    private Map<String, Map<String, Object>> subscriptionsOf(String user) {
        return subscriptions.computeIfAbsent(user, key -> {
            ZonedDateTime now = now();
            Map<String, Map<String, Object>> list = new LinkedHashMap<>();
            for (Object seed : Json.array(data.get("subscriptions"))) {
                Map<String, Object> json = Json.object(seed);
                long period = ((Number) json.get("periodDays")).longValue();
                ZonedDateTime created = now.minusDays(((Number) json.get("startedDaysAgo")).longValue());
                ZonedDateTime start = created;
                while (!start.plusDays(period).isAfter(now)) start = start.plusDays(period);
                Map<String, Object> plan = new LinkedHashMap<>(Json.object(json.get("plan")));
                plan.put("_links", Map.of("self", Map.of("href", "/ticketing/plans/" + plan.get("id")),
                        "variant", Map.of("href", "/ticketing/plans/" + plan.get("id"))));
                Map<String, Object> subscription = new LinkedHashMap<>();
                for (String name : List.of("id", "status", "reference", "gateway")) subscription.put(name, json.get(name));
                subscription.put("created", TIME.format(created));
                subscription.put("period_start", TIME.format(start));
                subscription.put("period_end", TIME.format(start.plusDays(period)));
                subscription.put("_embedded", Map.of("plan", plan));
                subscription.put("_links", Map.of("self", Map.of("href", "/ticketing/subscriptions/" + json.get("id"))));
                list.put((String) json.get("id"), subscription);
            }
            return list;
        });
    }

    /** Cancels the user's subscription: it stays listed as cancelled; cancelling again is refused. */
    private Response cancel(String id, String user) {
        Map<String, Object> subscription = subscriptionsOf(user).get(id);
        if (subscription == null) {
            return Response.problem(404, "No such subscription", id);
        }
        if ("canceled".equals(subscription.get("status"))) {
            return Response.problem(409, "This subscription is already cancelled", id);
        }
        subscription.put("status", "canceled");
        return Response.ok(Json.write(subscription));
    }

    // Vouchers

    /** Turns the user's unused ticket into a gift voucher with the next free gift code. */
    private Response convert(Request request, String user) {
        String ticket = request.query("ticket");
        if (giftCodes.isEmpty()) {
            return Response.problem(503, "No gift codes left", String.valueOf(ticket));
        }
        String product = ticketing.takeUnusedTicket(user, ticket);
        if (product == null) {
            return Response.problem(400, "This ticket can't be gifted", String.valueOf(ticket));
        }
        Object recipient = Json.object(Json.parse(request.body.isEmpty() ? "{}" : request.body)).get("recipient");
        return Response.ok(Json.write(keep(user, giftCodes.remove(0), product, recipient)));
    }

    /** Keeps a gift voucher for the product, listed for the user who made or bought it; the voucher. */
    Map<String, Object> keep(String user, String code, String product, Object recipient) {
        Map<String, Object> voucher = new LinkedHashMap<>();
        voucher.put("code", code);
        voucher.put("purchaseDate", TIME.format(now()));
        voucher.put("purchasedBy", Integer.toHexString(user.hashCode()));
        voucher.put("claimedBy", null);
        voucher.put("claimedDate", null);
        voucher.put("recipient", recipient);
        voucher.put("_embedded", Map.of("topup", ticketing.topup(product)));
        voucher.put("_links", Map.of("self", Map.of("href", "/ticketing/vouchers/" + code)));
        voucher.put("product", product);
        synchronized (ticketing) {
            gifts.put(code, voucher);
            gifted.computeIfAbsent(user, key -> new ArrayList<>()).add(voucher);
        }
        return voucher;
    }

    /** A code that no kept gift holds is unknown; a kept gift's code gives its ticket once. */
    private Response claimGift(String code, String user) {
        Map<String, Object> voucher = gifts.get(code);
        if (voucher == null) {
            return TicketingRoutes.unknownCode(code);
        }
        Response claim = ticketing.claim(code, (String) voucher.get("product"), user);
        if (claim.status == 200) {
            Map<String, Object> claimed = Json.object(Json.parse(claim.body));
            voucher.put("claimedBy", user);
            voucher.put("claimedDate", claimed.get("claimedDate"));
        }
        return claim;
    }
}
