// Part of the server stand-in (stubs/server): identity verification and contactless cards of the
// signed-in user, known by the access_token of the request.
// Verification: the ticketing user and its links, the requirements (data/verification) with the
// steps of their workflow worked out from what the user did (photo uploaded, e-mail sent again),
// the active verifications (the photo card, once the photo is in), the multipart photo upload, the
// verification e-mail and the places to verify in person (GeoJSON).
// Contactless: each user starts with the cards of data/contactless and their charges, served by
// page. A card is added by a tokenisation request: the app opens the request's card form (here a
// form the test posts to, as the user would submit it) and polls the request until it carries the
// card's token, then registers the token as a new card. Cards and requests take their ids from a
// fixed pool, since routes are exact paths.
package com.fensanix.stubserver;

import com.fensanix.stubserver.StubServer.Handler;
import com.fensanix.stubserver.StubServer.Request;
import com.fensanix.stubserver.StubServer.Response;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class VerificationContactlessRoutes {
    /** How many card ids and tokenisation request ids there are routes for. */
    static final int POOL = 100;

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");
    private static final String USER = "/ticketing/users/current";

    private final Map<String, Object> verification = Json.object(Json.parse(StubServer.data("verification/requirements.json")));
    private final Map<String, Object> contactless = Json.object(Json.parse(StubServer.data("contactless/cards.json")));

    /** What each user did about verification. */
    private static final class Verifying {
        String photoType;
        LocalDate photoDate;
        int emailsSent;
    }

    private static final class Card {
        final String id;
        final String user;
        final Map<String, Object> fields;
        final List<Object> charges;

        Card(String id, String user, Map<String, Object> fields, List<Object> charges) {
            this.id = id;
            this.user = user;
            this.fields = fields;
            this.charges = charges;
        }
    }

    private static final class Tokenisation {
        final String id;
        final String user;
        final ZonedDateTime expiresAt;
        String token;
        String lastDigits;
        boolean registered;

        Tokenisation(String id, String user, ZonedDateTime expiresAt) {
            this.id = id;
            this.user = user;
            this.expiresAt = expiresAt;
        }
    }

    private final Map<String, Verifying> verifying = new HashMap<>();
    /** Each user's cards in order, once the user first asks for them. */
    private final Map<String, List<Card>> cards = new HashMap<>();
    private final Map<String, Tokenisation> tokenisations = new HashMap<>();
    private int nextCard = 1;
    private int nextTokenisation = 1;

    private VerificationContactlessRoutes() {
    }

    static void register(Map<String, Handler> routes) {
        VerificationContactlessRoutes stand = new VerificationContactlessRoutes();
        routes.put(USER, stand.signedIn("GET", stand::ticketingUser));
        routes.put(USER + "/verification-requirements", stand.signedIn("GET", stand::requirements));
        routes.put(USER + "/verifications", stand.signedIn("GET", stand::verifications));
        routes.put(USER + "/image", stand.signedIn("POST", stand::uploadImage));
        routes.put(USER + "/verification-email", stand.signedIn("POST", stand::resendEmail));
        routes.put("/ticketing/verification/locations", StubServer.file("verification/locations.json"));

        routes.put("/contactless/funding-sources", stand.signedIn(null, stand::fundingSources));
        routes.put("/contactless/tokenisation", stand.signedIn("POST", stand::requestTokenisation));
        for (int i = 1; i <= POOL; i++) {
            String card = "fs-" + i;
            routes.put("/contactless/funding-sources/" + card, stand.signedIn("DELETE", (request, user) -> stand.delete(card, user)));
            routes.put("/contactless/funding-sources/" + card + "/charges",
                    stand.signedIn("GET", (request, user) -> stand.charges(card, user, request)));
            String tokenisation = "tok-" + i;
            routes.put("/contactless/tokenisation/" + tokenisation,
                    stand.signedIn("GET", (request, user) -> stand.checkTokenisation(tokenisation, user)));
            routes.put("/contactless/tokenisation/" + tokenisation + "/form",
                    request -> stand.submitCardForm(tokenisation, request));
        }
    }

    private interface UserAnswer {
        Response answer(Request request, String user);
    }

    /** A handler for the signed-in user (any method when null): without an access token, 401. */
    private Handler signedIn(String method, UserAnswer answer) {
        return request -> {
            if (method != null && !method.equals(request.method)) {
                return Response.problem(405, "method not allowed", request.method + " " + request.path);
            }
            String token = request.query("access_token");
            if (token == null || token.isEmpty()) {
                return Response.problem(401, "unauthorised", "sign in first");
            }
            synchronized (this) {
                return answer.answer(request, token);
            }
        };
    }

    private static Map<String, Object> link(String href, String title) {
        Map<String, Object> link = new LinkedHashMap<>();
        link.put("href", href);
        if (title != null) link.put("title", title);
        return link;
    }

    private static Map<String, Object> hal(String name, Object embedded, Map<String, Object> links) {
        Map<String, Object> embeds = new LinkedHashMap<>();
        embeds.put(name, embedded);
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("_embedded", embeds);
        if (links != null) body.put("_links", links);
        return body;
    }

    private static Response noContent() {
        return new Response(204, "");
    }

    // Verification

    private Verifying verifying(String user) {
        return verifying.computeIfAbsent(user, key -> new Verifying());
    }

    /** The user's links: the current photo (relative to the API, once there is one) and the lists. */
    private Response ticketingUser(Request request, String user) {
        Map<String, Object> links = new LinkedHashMap<>();
        if (verifying(user).photoType != null) links.put("image:current", link(USER.substring(1) + "/image", null));
        links.put("verifications", link(USER + "/verifications", null));
        links.put("verification:requirements", link(USER + "/verification-requirements", null));
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("_links", links);
        return Response.ok(Json.write(body));
    }

    /**
     * The requirements with their workflow. A step is done once the user did it (the photo
     * uploaded); the first step not done is next and the later ones still to do, but for a step
     * marked independent (the e-mail), which is next until done. The e-mail step is done once the
     * e-mail was sent again, as the stand-in can't see it opened.
     */
    private Response requirements(Request request, String user) {
        Verifying state = verifying(user);
        List<Object> requirements = new ArrayList<>();
        for (Object item : Json.array(verification.get("requirements"))) {
            Map<String, Object> template = Json.object(item);
            List<Object> steps = new ArrayList<>();
            boolean nextGiven = false;
            int stage = 1;
            for (Object stepItem : Json.array(template.get("steps"))) {
                Map<String, Object> stepTemplate = Json.object(stepItem);
                String key = (String) stepTemplate.get("key");
                boolean done = ("photo".equals(key) && state.photoType != null)
                        || ("email".equals(key) && state.emailsSent > 0);
                boolean independent = Boolean.TRUE.equals(stepTemplate.get("independent"));
                String status = done ? "done" : nextGiven && !independent ? "todo" : "next";
                if (!done && !independent) nextGiven = true;
                Map<String, Object> step = new LinkedHashMap<>();
                step.put("title", stepTemplate.get("title"));
                step.put("instruction", stepTemplate.get("instruction"));
                step.put("note", stepTemplate.get("note"));
                step.put("stage", stage++);
                step.put("status", status);
                Map<String, Object> stepLinks = new LinkedHashMap<>();
                String rel = (String) stepTemplate.get("link");
                String href = "selfie:upload".equals(rel) ? USER + "/image"
                        : "requirement:locations".equals(rel) ? "/ticketing/verification/locations"
                        : USER + "/verification-email";
                stepLinks.put(rel, link(href, (String) stepTemplate.get("link_title")));
                step.put("_links", stepLinks);
                steps.add(step);
            }
            Map<String, Object> workflow = new LinkedHashMap<>();
            workflow.put("workflow", template.get("workflow"));
            workflow.put("proofs", template.get("proofs"));
            workflow.put("steps", steps);
            Map<String, Object> embeds = new LinkedHashMap<>();
            embeds.put("verification:workflow", List.of(workflow));
            Map<String, Object> requirement = new LinkedHashMap<>();
            requirement.put("id", template.get("id"));
            requirement.put("type", template.get("type"));
            requirement.put("title", template.get("title"));
            requirement.put("summary", template.get("summary"));
            requirement.put("_links", Map.of("self", link(USER + "/verification-requirements", null)));
            requirement.put("_embedded", embeds);
            requirements.add(requirement);
        }
        return Response.ok(Json.write(hal("verification:requirement", requirements, null)));
    }

    /** The photo card is active from the day the photo came in, for the data file's days. */
    private Response verifications(Request request, String user) {
        Verifying state = verifying(user);
        List<Object> active = new ArrayList<>();
        if (state.photoType != null) {
            Map<String, Object> photoCard = new LinkedHashMap<>();
            photoCard.put("title", Json.object(Json.array(verification.get("requirements")).get(0)).get("title"));
            long days = ((Number) verification.get("verified_for_days")).longValue();
            photoCard.put("expires", state.photoDate.plusDays(days).toString());
            active.add(photoCard);
        }
        return Response.ok(Json.write(hal("verification:active", active, null)));
    }

    private static final Pattern PART_HEADERS = Pattern.compile(
            "Content-Disposition: form-data; name=\"([^\"]*)\"(?:; filename=\"([^\"]*)\")?\\r\\n(?:Content-Type: ([^\\r]*)\\r\\n)?",
            Pattern.CASE_INSENSITIVE);

    /**
     * The photo, as the multipart form field "image" with a file name and an image content type;
     * anything else is refused with 400.
     */
    private Response uploadImage(Request request, String user) {
        String contentType = request.header("Content-Type");
        if (contentType == null || !contentType.startsWith("multipart/form-data")) {
            return Response.problem(400, "A photo is required", "expected multipart/form-data");
        }
        Matcher part = PART_HEADERS.matcher(request.body);
        if (!part.find() || !"image".equals(part.group(1)) || part.group(2) == null
                || part.group(3) == null || !part.group(3).startsWith("image/")) {
            return Response.problem(400, "A photo is required", "expected the image field with an image file");
        }
        int start = request.body.indexOf("\r\n\r\n", part.end() - 2) + 4;
        int end = request.body.indexOf("\r\n--", start);
        if (start < 4 || end <= start) {
            return Response.problem(400, "A photo is required", "the image is empty");
        }
        Verifying state = verifying(user);
        state.photoType = part.group(3);
        state.photoDate = LocalDate.now(ZoneOffset.UTC);
        return noContent();
    }

    private Response resendEmail(Request request, String user) {
        verifying(user).emailsSent++;
        return noContent();
    }

    // Contactless

    /** The user's cards, made from the data file's on first use. */
    private List<Card> cards(String user) {
        return cards.computeIfAbsent(user, key -> {
            List<Card> list = new ArrayList<>();
            for (Object item : Json.array(contactless.get("cards"))) {
                Map<String, Object> fields = new LinkedHashMap<>(Json.object(item));
                List<Object> charges = Json.array(fields.remove("charges"));
                list.add(new Card(newCardId(), key, fields, charges));
            }
            return list;
        });
    }

    private String newCardId() {
        if (nextCard > POOL) throw new IllegalStateException("no card ids left");
        return "fs-" + nextCard++;
    }

    private Card card(String id, String user) {
        for (Card card : cards(user)) {
            if (card.id.equals(id)) return card;
        }
        return null;
    }

    private static Map<String, Object> cardJson(Card card) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", card.id);
        json.putAll(card.fields);
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", link("/contactless/funding-sources/" + card.id, null));
        links.put("charges", link("/contactless/funding-sources/" + card.id + "/charges", null));
        json.put("_links", links);
        return json;
    }

    /** GET lists the cards; POST registers the card of a tokenised request by its token. */
    private Response fundingSources(Request request, String user) {
        if ("GET".equals(request.method)) {
            List<Object> list = new ArrayList<>();
            for (Card card : cards(user)) list.add(cardJson(card));
            return Response.ok(Json.write(hal("funding_sources", list, null)));
        }
        if (!"POST".equals(request.method)) {
            return Response.problem(405, "method not allowed", request.method + " " + request.path);
        }
        Object token = Json.object(Json.parse(request.body)).get("client_card_token");
        for (Tokenisation tokenisation : tokenisations.values()) {
            if (tokenisation.user.equals(user) && tokenisation.token != null && tokenisation.token.equals(token)) {
                if (tokenisation.registered) {
                    return Response.problem(409, "This card is already added", tokenisation.id);
                }
                tokenisation.registered = true;
                Map<String, Object> fields = new LinkedHashMap<>();
                fields.put("card_first_digits", "4000");
                fields.put("card_last_digits", tokenisation.lastDigits);
                fields.put("card_expiry_month", "01");
                fields.put("card_expiry_year", String.valueOf(ZonedDateTime.now(ZoneOffset.UTC).getYear() + 3));
                fields.put("form_factor", "card");
                fields.put("card_category", "debit");
                fields.put("card_scheme", "visa");
                fields.put("provider", "stand-in");
                fields.put("card_expired", false);
                Card card = new Card(newCardId(), user, fields, new ArrayList<>());
                cards(user).add(card);
                return Response.ok(Json.write(cardJson(card)));
            }
        }
        return Response.problem(400, "Unknown card token", String.valueOf(token));
    }

    private Response delete(String id, String user) {
        Card card = card(id, user);
        if (card == null) return Response.problem(404, "No such card", id);
        cards(user).remove(card);
        return noContent();
    }

    /** One page (from 1, ?page=&count=) of a card's charges, with the help link. */
    private Response charges(String id, String user, Request request) {
        Card card = card(id, user);
        if (card == null) return Response.problem(404, "No such card", id);
        int page = parse(request.query("page"), 1);
        int count = parse(request.query("count"), 10);
        if (page < 1 || count < 1) return Response.problem(400, "page and count start at 1", request.path);
        List<Object> items = new ArrayList<>();
        for (int i = (page - 1) * count; i < Math.min(card.charges.size(), page * count); i++) {
            items.add(card.charges.get(i));
        }
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", link(request.path + "?page=" + page + "&count=" + count, null));
        links.put("faq", link((String) contactless.get("faq"), null));
        return Response.ok(Json.write(hal("charges", items, links)));
    }

    private static int parse(String value, int fallback) {
        try {
            return value == null ? fallback : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Opens a request; its card form is an absolute URL, as the app opens it outside itself. */
    private Response requestTokenisation(Request request, String user) {
        if (nextTokenisation > POOL) return Response.problem(503, "no tokenisation ids left", request.path);
        String id = "tok-" + nextTokenisation++;
        long minutes = ((Number) contactless.get("tokenisation_minutes")).longValue();
        Tokenisation tokenisation = new Tokenisation(id, user, ZonedDateTime.now(ZoneOffset.UTC).plusMinutes(minutes));
        tokenisations.put(id, tokenisation);
        String host = request.header("Host");
        return Response.ok(Json.write(hal("request", tokenisationJson(tokenisation, "http://" + host), null)));
    }

    private static Map<String, Object> tokenisationJson(Tokenisation tokenisation, String origin) {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("id", tokenisation.id);
        json.put("expires_at", TIME.format(tokenisation.expiresAt));
        json.put("funding_source_token", tokenisation.token);
        Map<String, Object> links = new LinkedHashMap<>();
        links.put("self", link("/contactless/tokenisation/" + tokenisation.id, null));
        if (tokenisation.token == null) {
            links.put("tokenise_card", link(origin + "/contactless/tokenisation/" + tokenisation.id + "/form", null));
        }
        json.put("_links", links);
        return json;
    }

    private Response checkTokenisation(String id, String user) {
        Tokenisation tokenisation = tokenisations.get(id);
        if (tokenisation == null || !tokenisation.user.equals(user)) {
            return Response.problem(404, "No such request", id);
        }
        if (tokenisation.expiresAt.isBefore(ZonedDateTime.now(ZoneOffset.UTC))) {
            return Response.problem(410, "The request has expired", id);
        }
        return Response.ok(Json.write(tokenisationJson(tokenisation, "")));
    }

    /**
     * The card form's submission (card_number=...): a card number of 12 to 19 digits gives the
     * request its token; anything else is refused. No card details are kept but the last four.
     */
    private synchronized Response submitCardForm(String id, Request request) {
        Tokenisation tokenisation = tokenisations.get(id);
        if (tokenisation == null) return Response.problem(404, "No such request", id);
        if (!"POST".equals(request.method)) {
            return Response.problem(405, "method not allowed", request.method + " " + request.path);
        }
        String number = null;
        for (String pair : request.body.split("&")) {
            if (pair.startsWith("card_number=")) number = pair.substring("card_number=".length()).replace("+", "");
        }
        if (number == null || !number.matches("[0-9]{12,19}")) {
            return Response.problem(400, "Enter a valid card number", id);
        }
        tokenisation.lastDigits = number.substring(number.length() - 4);
        tokenisation.token = "card-token-" + id;
        return noContent();
    }
}
