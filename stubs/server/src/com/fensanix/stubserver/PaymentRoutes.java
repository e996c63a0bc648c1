// Part of the server stand-in (stubs/server): checkout and saved cards. Payment intents for a
// basket (a product's price or its plan's, less a discount code from data/tickets/checkout.json,
// with the terms to accept), given their payment method, price and gift recipient before the
// payment is confirmed; once paid, completing one issues the ticket (through TicketingRoutes) or,
// on the gift route, the gift voucher (with no recipient when its code is to be passed on), which
// PassesRoutes keeps, lists for the buyer and lets anyone claim once; and the subscription for a
// plan. An intent is paid only when the payment stand-in says so: the field StandIn.paid of the
// Stripe stand-in (stubs/src), which only test code sets. The user's saved cards come from the
// card tokens of the Stripe stand-in, which carry the card's brand, last four digits and expiry.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class PaymentRoutes {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final String INTENTS = "/ticketing/payment-intents";
    private static final String METHODS = "/ticketing/users/current/payment-methods";

    private final TicketingRoutes ticketing;
    private final PassesRoutes passes;
    private final Map<String, Handler> routes;
    private final Map<String, Object> checkout = Json.object(Json.parse(StubServer.data("tickets/checkout.json")));

    /** Each user's cards and intents, by access token; the intents also by id. */
    private final Map<String, List<Map<String, Object>>> cards = new HashMap<>();
    private final Map<String, Intent> intents = new HashMap<>();
    private int next = 1;

    private PaymentRoutes(Map<String, Handler> routes, TicketingRoutes ticketing, PassesRoutes passes) {
        this.routes = routes;
        this.ticketing = ticketing;
        this.passes = passes;
    }

    static void register(Map<String, Handler> routes, TicketingRoutes ticketing, PassesRoutes passes) {
        PaymentRoutes payments = new PaymentRoutes(routes, ticketing, passes);
        routes.put(METHODS, payments.signedIn(payments::paymentMethods));
        routes.put(INTENTS, payments.signedIn(payments::intent));
        routes.put(INTENTS + "/complete", payments.signedIn((request, user) -> payments.complete(request, user, false)));
        routes.put(INTENTS + "/complete-gift", payments.signedIn((request, user) -> payments.complete(request, user, true)));
    }

    private interface UserAnswer {
        Response answer(Request request, String user);
    }

    /** Without an access token the answer is 401. */
    private Handler signedIn(UserAnswer answer) {
        return request -> {
            String token = request.query("access_token");
            if (token == null || token.isEmpty()) {
                return Response.problem(401, "unauthorised", "sign in to pay");
            }
            synchronized (this) {
                return answer.answer(request, token);
            }
        };
    }

    private static Response problem(int status, String error, String type) {
        return new Response(status, "{\"error\":" + StubServer.quote(error) + ",\"type\":" + StubServer.quote(type) + "}");
    }

    private static boolean paid() {
        // The paid state is one shared flag, read each time an intent is completed, so it applies
        // to every intent at once. In Stripe, each PaymentIntent has its own status, which becomes
        // succeeded only once that intent's payment is confirmed.
        return com.stripe.android.StandIn.paid;
    }

    // Saved cards

    private Response paymentMethods(Request request, String user) {
        List<Map<String, Object>> list = cards.computeIfAbsent(user, key -> new ArrayList<>());
        switch (request.method) {
            case "GET":
                return Response.ok(Json.write(hal("payment-method", list)));
            case "POST":
                return addCard(list, (String) Json.object(Json.parse(request.body)).get("tokenId"));
            case "DELETE":
                String id = request.query("card");
                if (!list.removeIf(card -> card.get("id").equals(id))) {
                    return Response.problem(404, "No such card", String.valueOf(id));
                }
                return new Response(204, "");
            default:
                return Response.problem(405, "method not allowed", request.method + " " + request.path);
        }
    }

    /** tok_<brand>_<last4>_<month>_<year>_<n>, as the Stripe stand-in makes them. */
    private Response addCard(List<Map<String, Object>> list, String token) {
        String[] parts = token == null ? new String[0] : token.split("_");
        if (parts.length != 6 || !"tok".equals(parts[0])) {
            return Response.problem(400, "This card could not be read", String.valueOf(token));
        }
        for (Map<String, Object> card : list) {
            if (card.get("brand").equals(parts[1]) && card.get("last4").equals(parts[2])
                    && card.get("expiryMonth").equals(Integer.valueOf(parts[3])) && card.get("expiryYear").equals(Integer.valueOf(parts[4]))) {
                return Response.problem(417, "This card is already saved", parts[2]);
            }
        }
        String id = "card_" + next++;
        Map<String, Object> card = new LinkedHashMap<>();
        card.put("id", id);
        card.put("token", "pm_" + id);
        card.put("brand", parts[1]);
        card.put("expiryMonth", Integer.valueOf(parts[3]));
        card.put("expiryYear", Integer.valueOf(parts[4]));
        card.put("last4", parts[2]);
        card.put("providerId", "stripe");
        card.put("_links", Map.of("self", Map.of("href", METHODS + "?card=" + id)));
        list.add(card);
        return Response.ok(Json.write(card));
    }

    // Payment intents

    private Response intent(Request request, String user) {
        if ("POST".equals(request.method)) return create(form(request.body), user);
        if ("PUT".equals(request.method)) return update(request.query("id"), Json.object(Json.parse(request.body)), user);
        return Response.problem(405, "method not allowed", request.method + " " + request.path);
    }

    /** An intent for the product (or its plan), with the discount code taken off. */
    private Response create(Map<String, String> basket, String user) {
        Map<String, Object> topup = topup(String.valueOf(basket.get("topup")));
        if (topup == null) return Response.problem(404, "No such ticket", String.valueOf(basket.get("topup")));
        Map<String, Object> plan = null;
        if (basket.get("plan") != null) {
            for (Object candidate : Json.array(Json.object(topup.get("_links")).get("subscription:plan"))) {
                if (basket.get("plan").equals(Json.object(candidate).get("id"))) plan = Json.object(candidate);
            }
            if (plan == null) return Response.problem(404, "No such plan", basket.get("plan"));
        }
        int price = ((Number) (plan != null ? plan : topup).get("price")).intValue();
        Map<String, Object> discount = null;
        String code = basket.get("discountCode");
        if (code != null) {
            Map<String, Object> found = null;
            for (Object candidate : Json.array(checkout.get("discounts"))) {
                if (code.trim().equalsIgnoreCase((String) Json.object(candidate).get("code"))) found = Json.object(candidate);
            }
            if (found == null) {
                return problem(400, "The code " + code + " isn't recognised", "puffin://_errors/discount_code_not_found");
            }
            Object products = found.get("products");
            if (plan != null || (products != null && !Json.array(products).contains(topup.get("id")))) {
                return problem(400, "The code " + found.get("code") + " can't be used for this ticket", "puffin://_errors/discount_code_invalid");
            }
            discount = new LinkedHashMap<>();
            discount.put("code", found.get("code"));
            discount.put("description", found.get("description"));
            discount.put("originally", price);
            price = price - Math.round(price * ((Number) found.get("percent")).floatValue() / 100);
        }
        Intent intent = new Intent("pi_" + next++, user, topup, plan, price, discount);
        intents.put(intent.id, intent);
        return Response.ok(Json.write(intent.json()));
    }

    /** The product as its page gives it (TicketingRoutes' answer), or null for one the catalogue lacks. */
    private Map<String, Object> topup(String id) {
        Handler page = routes.get("/ticketing/products/" + id);
        if (page == null) return null;
        try {
            Response response = page.handle(new Request("GET", "/ticketing/products/" + id, Map.of(), Map.of(), ""));
            return Json.object(Json.array(Json.object(Json.object(Json.parse(response.body)).get("_embedded")).get("topup")).get(0));
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The payment method, price and recipient the purchase is made with. */
    private Response update(String id, Map<String, Object> body, String user) {
        Intent intent = intents.get(id);
        if (intent == null || !intent.user.equals(user)) return Response.problem(404, "No such payment", String.valueOf(id));
        if (intent.completed != null) return Response.problem(409, "This purchase is already complete", id);
        if (!intent.topup.get("id").equals(body.get("topupId"))) {
            return Response.problem(400, "This payment is for another ticket", String.valueOf(body.get("topupId")));
        }
        if (!(body.get("price") instanceof Number) || ((Number) body.get("price")).intValue() != intent.amount) {
            return Response.problem(409, "The price of this ticket has changed", String.valueOf(body.get("price")));
        }
        if (body.get("nonce") == null || ((String) body.get("nonce")).isEmpty()) {
            return Response.problem(400, "Choose how to pay", id);
        }
        Object recipient = body.get("recipient");
        if (recipient != null) {
            String email = (String) Json.object(recipient).get("email");
            if (intent.discount != null) {
                return problem(400, "Discount codes can't be used for gifts", "puffin://_errors/discount_code_invalid");
            }
            if (email != null && !email.isEmpty() && !email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return Response.problem(400, "Enter the e-mail address of the person the gift is for", email);
            }
            intent.recipient = email == null || email.isEmpty() ? null : email;
        }
        intent.paymentMethod = (String) body.get("nonce");
        return Response.ok(Json.write(intent.json()));
    }

    /** Once the payment is taken: the ticket (on the gift route the gift voucher), and the plan's subscription. */
    private Response complete(Request request, String user, boolean gift) {
        if (!"POST".equals(request.method)) return Response.problem(405, "method not allowed", request.method + " " + request.path);
        String id = request.query("id");
        Intent intent = intents.get(id);
        if (intent == null || !intent.user.equals(user)) return Response.problem(404, "No such payment", String.valueOf(id));
        if (intent.completed == null) {
            if (intent.paymentMethod == null || !paid()) {
                return problem(402, "The payment for this ticket was not taken", "puffin://_errors/payment_not_taken");
            }
            ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC).truncatedTo(ChronoUnit.SECONDS);
            List<Object> subscriptions = new ArrayList<>();
            if (intent.plan != null) subscriptions.add(subscription(intent, now));
            Map<String, Object> embeds = new LinkedHashMap<>();
            if (gift) {
                embeds.put("voucher", List.of(voucher(intent)));
            } else {
                embeds.put("ticket", List.of(ticketing.issue(user, (String) intent.topup.get("id"))));
            }
            embeds.put("subscription", subscriptions);
            intent.completed = Json.write(Map.of("_embedded", embeds));
        }
        return Response.ok(intent.completed);
    }

    /** The gift voucher with a new code, kept by PassesRoutes. */
    private Map<String, Object> voucher(Intent intent) {
        String code = UUID.randomUUID().toString().replace("-", "").substring(0, 12).toUpperCase();
        return passes.keep(intent.user, code.substring(0, 4) + "-" + code.substring(4, 8) + "-" + code.substring(8),
                (String) intent.topup.get("id"), intent.recipient == null ? null : Map.of("email", intent.recipient, "name", ""));
    }

    private Map<String, Object> subscription(Intent intent, ZonedDateTime now) {
        String id = "SUB-" + intent.id.substring(3);
        Map<String, Object> plan = new LinkedHashMap<>();
        plan.put("id", intent.plan.get("id"));
        plan.put("title", intent.topup.get("title"));
        plan.put("price", intent.plan.get("price"));
        plan.put("value", intent.plan.get("value"));
        plan.put("unit", intent.plan.get("unit"));
        plan.put("active", true);
        plan.put("reference", "plan_" + intent.plan.get("id"));
        plan.put("gateway", "stripe");
        plan.put("_links", Map.of("self", Map.of("href", "/ticketing/plans/" + intent.plan.get("id")),
                "variant", Map.of("href", "/ticketing/products/" + intent.topup.get("id"))));
        Map<String, Object> subscription = new LinkedHashMap<>();
        subscription.put("id", id);
        subscription.put("status", "active");
        subscription.put("created", TIME.format(now));
        subscription.put("period_start", TIME.format(now));
        subscription.put("period_end", TIME.format(now.plus(((Number) intent.plan.get("value")).longValue(),
                ChronoUnit.valueOf(((String) intent.plan.get("unit")).toUpperCase() + "S"))));
        subscription.put("reference", "sub_" + intent.id);
        subscription.put("gateway", "stripe");
        subscription.put("_embedded", Map.of("plan", plan));
        subscription.put("_links", Map.of("self", Map.of("href", "/ticketing/subscriptions/" + id)));
        return subscription;
    }

    private static Map<String, Object> hal(String name, Object embedded) {
        Map<String, Object> embeds = new LinkedHashMap<>();
        embeds.put(name, embedded);
        return Map.of("_embedded", embeds);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                fields.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private final class Intent {
        final String id;
        final String user;
        final Map<String, Object> topup;
        final Map<String, Object> plan;
        final int amount;
        final Map<String, Object> discount;
        final String secret = UUID.randomUUID().toString().replace("-", "");
        String paymentMethod;
        String recipient;
        String completed;

        Intent(String id, String user, Map<String, Object> topup, Map<String, Object> plan, int amount, Map<String, Object> discount) {
            this.id = id;
            this.user = user;
            this.topup = topup;
            this.plan = plan;
            this.amount = amount;
            this.discount = discount;
        }

        Map<String, Object> json() {
            Map<String, Object> intent = new LinkedHashMap<>();
            intent.put("id", id);
            intent.put("secret", id + "_secret_" + secret);
            intent.put("account", checkout.get("account"));
            intent.put("amount", amount);
            intent.put("publishable_key", checkout.get("publishable_key"));
            intent.put("gateway", "stripe");
            if (discount != null) intent.put("discount", discount);
            intent.put("_embedded", Map.of("policies", List.of(checkout.get("policy"))));
            intent.put("_links", Map.of("self", Map.of("href", INTENTS + "?id=" + id)));
            return intent;
        }
    }
}
