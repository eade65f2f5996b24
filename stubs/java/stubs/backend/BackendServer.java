/*
 * Stand-in for the app's backend (hosts under .example in ApiUrls), which can't be had here: a small
 * HTTP server that computes every answer from the request and from the JSON data files in the data
 * directory (system property backend.data, default "stubs/backend"). The app reaches it through the
 * JVM properties http.proxyHost/http.proxyPort, so it gets absolute request URIs
 * ("GET http://www.roadinfo.example/api/villes"); plain paths work too (curl, tests).
 * Errors answer {"statut":"error","message":...}, with the status each loader copes with.
 */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public final class BackendServer {
    private static final String TOLL_HOST = "api.tollbackend.example";

    private final HttpServer server;
    private final File dataDir;
    private final List<String> requests = new ArrayList<String>();
    private volatile boolean offline;
    private String held;
    private volatile String garbled;
    private volatile String alertDatePattern = "dd-MM-yyyy kk:mm";
    private final Gson gson = new GsonBuilder().disableHtmlEscaping().create();

    private BackendServer(HttpServer server, File dataDir) {
        this.server = server;
        this.dataDir = dataDir;
    }

    /** port 0 picks any free port. Binds 127.0.0.1. */
    public static BackendServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        final BackendServer backend = new BackendServer(http, new File(System.getProperty("backend.data", "stubs/backend")));
        // One thread per exchange, so a held request does not stop the others.
        http.setExecutor(Executors.newCachedThreadPool());
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                backend.handle(exchange);
            }
        });
        http.start();
        return backend;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    /** "METHOD path?query [body]" of every request received, in order. */
    public List<String> requests() {
        synchronized (requests) {
            return new ArrayList<String>(requests);
        }
    }

    /** While true, every request is answered 503. */
    public void setOffline(boolean offline) {
        this.offline = offline;
    }

    /** Requests whose "METHOD path?query" starts with prefix stay unanswered, in flight, until release(). */
    public synchronized void hold(String prefix) {
        held = prefix;
    }

    public synchronized void release() {
        held = null;
        notifyAll();
    }

    private synchronized void waitWhileHeld(String line) {
        try {
            while (held != null && line.startsWith(held)) wait();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** While set, requests whose "METHOD path?query" starts with prefix get 200 with an HTML error page (null: none). */
    public void setGarbled(String prefix) {
        this.garbled = prefix;
    }

    /** The pattern of the alerts' dateAdd and dateFin (default "dd-MM-yyyy kk:mm"). */
    public void setAlertDatePattern(String pattern) {
        this.alertDatePattern = pattern;
    }

    public static void main(String[] args) throws IOException {
        BackendServer backend = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("backend on 127.0.0.1:" + backend.port() + ", data " + backend.dataDir.getAbsolutePath());
    }

    // ---- dispatch ----

    private void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        String path = uri.getRawPath() == null ? "/" : uri.getRawPath();
        String rawQuery = uri.getRawQuery();
        String body = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        Map<String, String> q = parseForm(rawQuery);
        boolean ar = "ar".equalsIgnoreCase(q.get("lang"));
        String line = ex.getRequestMethod() + " " + path + (rawQuery != null ? "?" + rawQuery : "");
        synchronized (requests) {
            requests.add(line + (body.length() > 0 ? " " + body : ""));
        }
        waitWhileHeld(line);
        try {
            if (offline) {
                sendJson(ex, 503, error("Service indisponible", "الخدمة غير متوفرة", ar));
                return;
            }
            String garbledPrefix = garbled;
            if (garbledPrefix != null && line.startsWith(garbledPrefix)) {
                sendHtml(ex, 200, "<!DOCTYPE html><html><body><p>Maintenance en cours</p></body></html>");
                return;
            }
            String host = uri.getHost() != null ? uri.getHost() : hostHeader(ex);
            String base = "http://" + (uri.getHost() != null ? uri.getRawAuthority() : ex.getRequestHeaders().getFirst("Host"));
            boolean toll = TOLL_HOST.equalsIgnoreCase(host);
            boolean roadinfo = host != null && host.toLowerCase(Locale.ROOT).endsWith("roadinfo.example");

            if (!roadinfo && path.equals("/peagetarif")) {
                sendJson(ex, 200, tarif(q, ar));
            } else if (toll) {
                sendJson(ex, 404, error("Introuvable", "غير موجود", ar));
            } else if (path.equals("/callback/api/events/info")) {
                sendJson(ex, 200, eventsInfo());
            } else if (path.startsWith("/callback/api/alertes/get/")) {
                sendJson(ex, 200, alerts(path.substring("/callback/api/alertes/get/".length()), ar));
            } else if (path.equals("/callback/api/event/signaler") && ex.getRequestMethod().equals("POST")) {
                sendJson(ex, 200, signaler(parseForm(body), ar));
            } else if (path.equals("/api/villes")) {
                sendJson(ex, 200, villes(ar));
            } else if (path.equals("/api/peages") || path.equals("/api/prevision")) {
                sendJson(ex, 200, traffic(q, ar));
            } else if (path.equals("/videos/catalogue")) {
                sendJson(ex, 200, videoCatalogue(ar));
            } else if (path.equals("/videos360/search")) {
                sendJson(ex, 200, video360(q, ar));
            } else if (path.equals("/virtualvisits/catalogue")) {
                sendJson(ex, 200, visits(base, ar));
            } else if (path.startsWith("/virtualvisits/visit/")) {
                visitPage(ex, decode(path.substring("/virtualvisits/visit/".length())), ar);
            } else if (path.startsWith("/virtualvisits/icon/") && path.endsWith(".png")) {
                visitIcon(ex, decode(path.substring("/virtualvisits/icon/".length(), path.length() - 4)));
            } else if (path.equals("/carte")) {
                sendHtml(ex, 200, mapPage(ar));
            } else if (path.startsWith("/itinerary/")) {
                itineraryPage(ex, decode(path.substring("/itinerary/".length())));
            } else {
                sendJson(ex, 404, error("Introuvable", "غير موجود", ar));
            }
        } catch (Failure f) {
            sendJson(ex, f.status, error(f.fr, f.ar, ar));
        } catch (RuntimeException e) {
            e.printStackTrace();
            sendJson(ex, 500, error("Erreur interne", "خطأ داخلي", ar));
        } finally {
            ex.close();
        }
    }

    // ---- JSON endpoints (a request they can't answer throws Failure) ----

    /** RouteListResponse: one entry per event type; "show" is true while an active alert has that type. */
    private JsonObject eventsInfo() {
        JsonArray alerts = load("alerts.json").getAsJsonArray("alerts");
        JsonArray list = new JsonArray();
        for (JsonElement e : load("layers.json").getAsJsonArray("events")) {
            JsonObject ev = e.getAsJsonObject();
            boolean show = false;
            for (JsonElement a : alerts) {
                if (a.getAsJsonObject().get("type").getAsInt() == ev.get("id").getAsInt() && isActive(a.getAsJsonObject())) {
                    show = true;
                }
            }
            JsonObject item = new JsonObject();
            item.addProperty("id", ev.get("id").getAsInt());
            item.addProperty("nom", ev.get("nom").getAsString());
            item.addProperty("show", show);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.add("response", list);
        return out;
    }

    /**
     * The keys AlertsLoader.parseAlerts reads. Dates are now minus hoursAgo, as dd-MM-yyyy kk:mm
     * (or the pattern given to setAlertDatePattern).
     * A page outside 1..totalPages answers 200 without "response": the loader's parse-error path
     * (a 4xx would make it replay its cached page).
     */
    private JsonObject alerts(String pageText, boolean ar) {
        JsonObject data = load("alerts.json");
        int pageSize = data.get("page_size").getAsInt();
        List<JsonObject> all = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray("alerts")) {
            all.add(e.getAsJsonObject());
        }
        Collections.sort(all, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(a.get("hoursAgo").getAsDouble(), b.get("hoursAgo").getAsDouble());
            }
        });
        int totalPages = (all.size() + pageSize - 1) / pageSize;
        int page;
        try {
            page = Integer.parseInt(pageText);
        } catch (NumberFormatException e) {
            page = -1;
        }
        if (page < 1 || page > totalPages) {
            throw new Failure(200, "Page introuvable", "الصفحة غير موجودة");
        }
        int actifs = 0;
        for (JsonObject a : all) {
            if (isActive(a)) actifs++;
        }
        SimpleDateFormat full = new SimpleDateFormat(alertDatePattern, Locale.ROOT);
        SimpleDateFormat time = new SimpleDateFormat("kk:mm", Locale.ROOT);
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        long now = System.currentTimeMillis();
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * pageSize; i < Math.min(all.size(), page * pageSize); i++) {
            JsonObject a = all.get(i);
            Date added = new Date(now - hoursToMillis(a.get("hoursAgo").getAsDouble()));
            Date end = new Date(added.getTime() + hoursToMillis(a.get("durationHours").getAsDouble()));
            JsonObject o = new JsonObject();
            o.addProperty("id", a.get("id").getAsInt());
            o.addProperty("type", a.get("type").getAsInt());
            o.addProperty("titre", text(a, "titre", ar));
            o.addProperty("description", text(a, "description", ar));
            o.addProperty("dateAdd", full.format(added));
            o.addProperty("dateFin", full.format(end));
            o.addProperty("timeLineDate", time.format(added));
            o.addProperty("isCritique", a.get("critique").getAsBoolean());
            o.addProperty("isToday", day.format(added).equals(day.format(new Date(now))));
            o.addProperty("isActif", isActive(a));
            list.add(o);
        }
        JsonObject response = new JsonObject();
        response.addProperty("totalAlerte", String.valueOf(all.size()));
        response.addProperty("numberActifs", actifs);
        response.addProperty("totalResultPerPage", pageSize);
        response.addProperty("totalPages", totalPages);
        response.addProperty("currentPage", String.valueOf(page));
        response.add("alertes", list);
        JsonObject out = new JsonObject();
        out.add("response", response);
        return out;
    }

    /** VillesContainer. */
    private JsonObject villes(boolean ar) {
        JsonArray list = new JsonArray();
        for (JsonElement e : load("cities.json").getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            JsonObject v = new JsonObject();
            v.addProperty("nom", text(c, "nom", ar));
            v.addProperty("latitude", c.get("latitude").getAsString());
            v.addProperty("longitude", c.get("longitude").getAsString());
            list.add(v);
        }
        JsonObject out = new JsonObject();
        out.addProperty("statut", "success");
        out.addProperty("message", "");
        out.add("response", list);
        return out;
    }

    /**
     * ParcoursInfo: distance = great-circle distance x road factor (metres), price = km x rate of
     * the vehicle class, duration = distance / average speed (seconds); via = the cities lying on
     * the way (detour within via_max_detour). Unknown city or class: 404, so FormRequest reports a
     * failure (a 200 error body would reach ParcoursInfo with null numbers).
     */
    private JsonObject tarif(Map<String, String> q, boolean ar) {
        JsonObject data = load("cities.json");
        JsonObject start = findCity(data, q.get("start"));
        JsonObject end = findCity(data, q.get("end"));
        JsonElement rate = data.getAsJsonObject("rate_per_km").get(q.get("categorie") == null ? "" : q.get("categorie"));
        if (start == null || end == null) {
            throw new Failure(404, "Ville inconnue", "مدينة غير معروفة");
        }
        if (rate == null) {
            throw new Failure(404, "Catégorie inconnue", "صنف غير معروف");
        }
        double direct = km(start, end);
        final Map<JsonObject, Double> along = new HashMap<JsonObject, Double>();
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (c != start && c != end && direct > 0
                    && km(start, c) + km(c, end) <= direct * data.get("via_max_detour").getAsDouble()) {
                along.put(c, km(start, c));
            }
        }
        List<JsonObject> via = new ArrayList<JsonObject>(along.keySet());
        Collections.sort(via, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(along.get(a), along.get(b));
            }
        });
        StringBuilder viaText = new StringBuilder();
        StringBuilder route = new StringBuilder(text(start, "nom", ar));
        for (JsonObject c : via) {
            viaText.append(viaText.length() > 0 ? ", " : "").append(text(c, "nom", ar));
            route.append(" - ").append(text(c, "nom", ar));
        }
        route.append(" - ").append(text(end, "nom", ar));
        double roadKm = direct * data.get("road_factor").getAsDouble();
        JsonObject out = new JsonObject();
        out.addProperty("price", (int) Math.round(roadKm * rate.getAsDouble()));
        out.addProperty("ville depart", text(start, "nom", ar));
        out.addProperty("ville arrivee", text(end, "nom", ar));
        out.addProperty("distance", (int) Math.round(roadKm * 1000));
        out.addProperty("duration", (int) Math.round(roadKm / data.get("average_speed_kmh").getAsDouble() * 3600));
        out.addProperty("via", via.isEmpty() ? text(end, "nom", ar) : viaText.toString());
        out.addProperty("itineraire", route.toString());
        return out;
    }

    /**
     * GraphResponse for /api/peages (no date/gare: the station marked default, today) and
     * /api/prevision (date dd-MM-yyyy, gare = station code). Each bar is the station's profile value
     * for the slot x the weekday factor; its colour follows value / capacity; max_graph_* is the
     * total of the side's bars (the app draws each bar as a percent of it); date_max is today +
     * forecast_days. Unknown station, bad date or a date outside today..date_max: 404
     * (TrafficLoader calls onTrafficError).
     */
    private JsonObject traffic(Map<String, String> q, boolean ar) {
        JsonObject data = load("stations.json");
        JsonObject station = null;
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            if (q.get("gare") == null ? s.get("default").getAsBoolean() : s.get("code").getAsString().equals(q.get("gare"))) {
                station = s;
                break;
            }
        }
        if (station == null) {
            throw new Failure(404, "Gare inconnue", "محطة غير معروفة");
        }
        SimpleDateFormat format = new SimpleDateFormat("dd-MM-yyyy", Locale.ROOT);
        format.setLenient(false);
        Calendar today = Calendar.getInstance();
        today.set(Calendar.HOUR_OF_DAY, 0);
        today.set(Calendar.MINUTE, 0);
        today.set(Calendar.SECOND, 0);
        today.set(Calendar.MILLISECOND, 0);
        Calendar max = (Calendar) today.clone();
        max.add(Calendar.DAY_OF_MONTH, data.get("forecast_days").getAsInt());
        Calendar date = (Calendar) today.clone();
        if (q.get("date") != null) {
            try {
                date.setTime(format.parse(q.get("date")));
            } catch (ParseException e) {
                throw new Failure(400, "Date invalide", "تاريخ غير صالح");
            }
            if (date.before(today) || date.after(max)) {
                throw new Failure(404, "Pas de prévision pour cette date", "لا توجد توقعات لهذا التاريخ");
            }
        }
        String weekday = new String[]{"SUNDAY", "MONDAY", "TUESDAY", "WEDNESDAY", "THURSDAY", "FRIDAY", "SATURDAY"}[date.get(Calendar.DAY_OF_WEEK) - 1];
        double factor = data.getAsJsonObject("weekday_factors").get(weekday).getAsDouble();
        double capacity = station.get("capacity").getAsDouble();

        JsonObject response = new JsonObject();
        JsonArray gares = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("stations")) {
            JsonObject s = e.getAsJsonObject();
            JsonObject g = new JsonObject();
            g.addProperty("code", s.get("code").getAsString());
            g.addProperty("nom", text(s, "nom", ar));
            g.addProperty("default_selected", s == station ? "true" : "false");
            gares.add(g);
        }
        response.add("gares", gares);
        JsonObject header = new JsonObject();
        header.addProperty("statut", "success");
        header.addProperty("message", text(station, "nom", ar) + " " + format.format(date.getTime()));
        header.addProperty("date_max", format.format(max.getTime()));
        for (String side : new String[]{"entree", "sortie"}) {
            JsonArray bars = new JsonArray();
            int total = 0;
            JsonArray profile = station.getAsJsonArray(side);
            for (int i = 0; i < profile.size(); i++) {
                int y = (int) Math.round(profile.get(i).getAsDouble() * factor);
                total += y;
                double load = y / capacity;
                JsonObject bar = new JsonObject();
                bar.addProperty("name", data.getAsJsonArray("slots").get(i).getAsString());
                bar.addProperty("y", y);
                bar.addProperty("color", load >= data.get("red_from").getAsDouble() ? "red"
                        : load >= data.get("orange_from").getAsDouble() ? "orange" : "green");
                bars.add(bar);
            }
            response.add(side, bars);
            header.addProperty("max_graph_" + side, total);
        }
        JsonObject out = new JsonObject();
        out.add("header", header);
        out.add("response", response);
        return out;
    }

    /** VideoCatalogue: troncon / direction / pk names (pk entries carry only their name). */
    private JsonObject videoCatalogue(boolean ar) {
        JsonArray troncons = new JsonArray();
        for (JsonElement e : load("videos.json").getAsJsonArray("troncons")) {
            JsonObject t = e.getAsJsonObject();
            JsonArray directions = new JsonArray();
            for (JsonElement d : t.getAsJsonArray("directions")) {
                JsonArray pks = new JsonArray();
                for (JsonElement p : d.getAsJsonObject().getAsJsonArray("pks")) {
                    JsonObject pk = new JsonObject();
                    pk.addProperty("pk", p.getAsJsonObject().get("pk").getAsString());
                    pks.add(pk);
                }
                JsonObject dir = new JsonObject();
                dir.addProperty("id", d.getAsJsonObject().get("id").getAsString());
                dir.addProperty("nom", text(d.getAsJsonObject(), "nom", ar));
                dir.add("pk", pks);
                directions.add(dir);
            }
            JsonObject tr = new JsonObject();
            tr.addProperty("id", t.get("id").getAsString());
            tr.addProperty("nom", text(t, "nom", ar));
            tr.add("direction", directions);
            troncons.add(tr);
        }
        JsonObject out = new JsonObject();
        out.addProperty("statut", "success");
        out.add("troncon", troncons);
        return out;
    }

    /**
     * Video360: id_direction is the direction NAME the spinner holds (either language; an Arabic
     * name also gives an Arabic title), pk the pk name. Unknown pair: 404 (onSegmentsFailed).
     */
    private JsonObject video360(Map<String, String> q, boolean ar) {
        for (JsonElement e : load("videos.json").getAsJsonArray("troncons")) {
            JsonObject t = e.getAsJsonObject();
            for (JsonElement d : t.getAsJsonArray("directions")) {
                JsonObject dir = d.getAsJsonObject();
                String asked = q.get("id_direction");
                if (asked == null || !(asked.equals(dir.get("nom").getAsString()) || asked.equals(dir.get("nom_ar").getAsString()))) {
                    continue;
                }
                boolean arabic = ar || asked.equals(dir.get("nom_ar").getAsString());
                for (JsonElement p : dir.getAsJsonArray("pks")) {
                    if (p.getAsJsonObject().get("pk").getAsString().equals(q.get("pk"))) {
                        JsonObject respense = new JsonObject();
                        respense.addProperty("id_video", p.getAsJsonObject().get("video").getAsString());
                        respense.addProperty("title", text(t, "nom", arabic) + " / " + text(dir, "nom", arabic)
                                + " / " + q.get("pk"));
                        JsonObject out = new JsonObject();
                        out.addProperty("statut", "success");
                        out.add("respense", respense);
                        return out;
                    }
                }
            }
        }
        throw new Failure(404, "Vidéo introuvable", "الفيديو غير موجود");
    }

    /** {"visit": [Visit...]}, whose icon and url point back at this server (the host asked). */
    private JsonObject visits(String base, boolean ar) {
        JsonArray list = new JsonArray();
        for (JsonElement e : load("visits.json").getAsJsonArray("visits")) {
            JsonObject v = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("name", text(v, "nom", ar));
            o.addProperty("icon", base + "/virtualvisits/icon/" + v.get("id").getAsString() + ".png");
            o.addProperty("url", base + "/virtualvisits/visit/" + v.get("id").getAsString() + (ar ? "?lang=ar" : ""));
            list.add(o);
        }
        JsonObject out = new JsonObject();
        out.add("visit", list);
        return out;
    }

    /**
     * The report POST (type, latitude, longitude). Missing or non-numeric coordinates or type:
     * 400; PositionReporter's error path only toasts and hides its spinner. Otherwise the nearest
     * city is named.
     */
    private JsonObject signaler(Map<String, String> form, boolean ar) {
        double lat;
        double lng;
        try {
            Integer.parseInt(form.get("type"));
            lat = Double.parseDouble(form.get("latitude"));
            lng = Double.parseDouble(form.get("longitude"));
        } catch (RuntimeException e) {
            throw new Failure(400, "Position inconnue", "الموقع غير معروف");
        }
        JsonObject near = null;
        for (JsonElement e : load("cities.json").getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (near == null || km(lat, lng, c) < km(lat, lng, near)) near = c;
        }
        JsonObject out = new JsonObject();
        out.addProperty("statut", "success");
        out.addProperty("message", ar ? "تم تسجيل تبليغكم قرب " + text(near, "nom", true)
                : "Signalement enregistré près de " + text(near, "nom", false));
        return out;
    }

    // ---- pages and images ----

    /** The map: the layer functions the app calls, each updating the list of layers shown. */
    private String mapPage(boolean ar) {
        JsonObject layers = load("layers.json");
        StringBuilder names = new StringBuilder("{");
        for (JsonElement e : layers.getAsJsonArray("events")) {
            names.append("'event").append(e.getAsJsonObject().get("id").getAsInt()).append("':")
                    .append(gson.toJson(text(e.getAsJsonObject(), "nom", ar))).append(',');
        }
        for (JsonElement e : layers.getAsJsonArray("pi")) {
            names.append("'pi").append(e.getAsJsonObject().get("id").getAsInt()).append("':")
                    .append(gson.toJson(text(e.getAsJsonObject(), "nom", ar))).append(',');
        }
        names.append("'pmv':").append(gson.toJson(text(layers.getAsJsonObject("pmv"), "nom", ar))).append(',');
        names.append("'weather':").append(gson.toJson(text(layers.getAsJsonObject("weather"), "nom", ar))).append('}');
        String title = escape(text(layers.getAsJsonObject("title"), "nom", ar));
        return "<!DOCTYPE html><html lang=\"" + (ar ? "ar" : "fr") + "\" dir=\"" + (ar ? "rtl" : "ltr") + "\"><head>"
                + "<meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h1>" + title + "</h1><ul id=\"layers\"></ul>"
                + "<p id=\"none\">" + escape(text(layers.getAsJsonObject("none"), "nom", ar)) + "</p>"
                + "<script>\n"
                + "var names = " + names + ";\nvar on = [];\n"
                + "function render() {\n"
                + "  var ul = document.getElementById('layers'); ul.innerHTML = '';\n"
                + "  for (var i = 0; i < on.length; i++) { var li = document.createElement('li');"
                + " li.id = 'layer-' + on[i]; li.textContent = names[on[i]] || on[i]; ul.appendChild(li); }\n"
                + "  document.getElementById('none').style.display = on.length ? 'none' : 'block';\n"
                + "}\n"
                + "function show(k) { if (on.indexOf(k) < 0) on.push(k); render(); }\n"
                + "function hide(k) { var i = on.indexOf(k); if (i >= 0) on.splice(i, 1); render(); }\n"
                + "function showEvent(n) { show('event' + n); }\nfunction hideEvent(n) { hide('event' + n); }\n"
                + "function showPI(n) { show('pi' + n); }\nfunction hidePI(n) { hide('pi' + n); }\n"
                + "function showPMV() { show('pmv'); }\nfunction hidePMV() { hide('pmv'); }\n"
                + "function showWeather() { show('weather'); }\nfunction hideWeather() { hide('weather'); }\n"
                + "render();\n</script></body></html>";
    }

    /** /itinerary/lat,lng/lat,lng: names the cities at both ends (nearest in the data) and the road distance. */
    private void itineraryPage(HttpExchange ex, String rest) throws IOException {
        String[] ends = rest.split("/");
        double[][] points = new double[2][];
        try {
            for (int i = 0; i < 2; i++) {
                String[] ll = ends[i].split(",");
                points[i] = new double[]{Double.parseDouble(ll[0]), Double.parseDouble(ll[1])};
            }
        } catch (RuntimeException e) {
            sendHtml(ex, 400, "<!DOCTYPE html><html><body><p>Coordonnées invalides</p></body></html>");
            return;
        }
        JsonObject data = load("cities.json");
        String[] names = new String[2];
        for (int i = 0; i < 2; i++) {
            JsonObject near = null;
            for (JsonElement e : data.getAsJsonArray("cities")) {
                JsonObject c = e.getAsJsonObject();
                if (near == null || km(points[i][0], points[i][1], c) < km(points[i][0], points[i][1], near)) near = c;
            }
            names[i] = near.get("nom").getAsString();
        }
        long roadKm = Math.round(haversine(points[0][0], points[0][1], points[1][0], points[1][1]) * data.get("road_factor").getAsDouble());
        sendHtml(ex, 200, "<!DOCTYPE html><html lang=\"fr\"><head><meta charset=\"utf-8\"><title>Itinéraire</title></head><body>"
                + "<h1 id=\"route\">" + escape(names[0]) + " → " + escape(names[1]) + "</h1>"
                + "<p id=\"distance\">" + roadKm + " km</p></body></html>");
    }

    private void visitPage(HttpExchange ex, String id, boolean ar) throws IOException {
        JsonObject visit = findById(load("visits.json").getAsJsonArray("visits"), id);
        if (visit == null) {
            sendHtml(ex, 404, "<!DOCTYPE html><html><body><p>Visite introuvable</p></body></html>");
            return;
        }
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html lang=\"" + (ar ? "ar" : "fr") + "\" dir=\""
                + (ar ? "rtl" : "ltr") + "\"><head><meta charset=\"utf-8\"><title>" + escape(text(visit, "nom", ar))
                + "</title></head><body style=\"background:" + visit.get("color").getAsString() + "\"><h1>"
                + escape(text(visit, "nom", ar)) + "</h1><ol id=\"panoramas\">");
        for (int i = 1; i <= visit.get("panoramas").getAsInt(); i++) {
            html.append("<li>").append(ar ? "بانوراما " : "Panorama ").append(i).append("</li>");
        }
        sendHtml(ex, 200, html.append("</ol></body></html>").toString());
    }

    /** A 48x48 PNG filled with the visit's colour. */
    private void visitIcon(HttpExchange ex, String id) throws IOException {
        JsonObject visit = findById(load("visits.json").getAsJsonArray("visits"), id);
        if (visit == null) {
            sendJson(ex, 404, error("Icône introuvable", "الأيقونة غير موجودة", false));
            return;
        }
        int rgb = Integer.parseInt(visit.get("color").getAsString().substring(1), 16);
        byte[] png = png(48, 48, rgb);
        ex.getResponseHeaders().set("Content-Type", "image/png");
        ex.sendResponseHeaders(200, png.length);
        ex.getResponseBody().write(png);
    }

    private static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        DeflaterOutputStream z = new DeflaterOutputStream(raw);
        for (int y = 0; y < h; y++) {
            z.write(0);
            for (int x = 0; x < w; x++) {
                z.write(rgb >> 16);
                z.write(rgb >> 8);
                z.write(rgb);
            }
        }
        z.close();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        byte[] ihdr = {0, 0, 0, 0, 0, 0, 0, 0, 8, 2, 0, 0, 0};
        ihdr[2] = (byte) (w >> 8);
        ihdr[3] = (byte) w;
        ihdr[6] = (byte) (h >> 8);
        ihdr[7] = (byte) h;
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    // ---- helpers ----

    private JsonObject load(String name) {
        try (Reader r = new InputStreamReader(new FileInputStream(new File(dataDir, name)), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("backend data " + name + ": " + e, e);
        }
    }

    private static JsonObject error(String fr, String ar, boolean arabic) {
        JsonObject out = new JsonObject();
        out.addProperty("statut", "error");
        out.addProperty("message", arabic ? ar : fr);
        return out;
    }

    /** A request the data can't answer: sent as error(fr, ar) with this HTTP status. */
    private static final class Failure extends RuntimeException {
        final int status;
        final String fr;
        final String ar;

        Failure(int status, String fr, String ar) {
            super(fr);
            this.status = status;
            this.fr = fr;
            this.ar = ar;
        }
    }

    private static String text(JsonObject o, String key, boolean ar) {
        return (ar && o.has(key + "_ar") ? o.get(key + "_ar") : o.get(key)).getAsString();
    }

    private static boolean isActive(JsonObject alert) {
        return alert.get("hoursAgo").getAsDouble() < alert.get("durationHours").getAsDouble();
    }

    private static long hoursToMillis(double hours) {
        return Math.round(hours * 3600000L);
    }

    private static JsonObject findCity(JsonObject data, String name) {
        if (name == null) return null;
        for (JsonElement e : data.getAsJsonArray("cities")) {
            JsonObject c = e.getAsJsonObject();
            if (name.equals(c.get("nom").getAsString()) || name.equals(c.get("nom_ar").getAsString())) return c;
        }
        return null;
    }

    private static JsonObject findById(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    private static double km(JsonObject a, JsonObject b) {
        return km(a.get("latitude").getAsDouble(), a.get("longitude").getAsDouble(), b);
    }

    private static double km(double lat, double lng, JsonObject c) {
        return haversine(lat, lng, c.get("latitude").getAsDouble(), c.get("longitude").getAsDouble());
    }

    private static double haversine(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(h), Math.sqrt(1 - h));
    }

    private static String hostHeader(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) return null;
        int colon = host.lastIndexOf(':');
        return colon > 0 ? host.substring(0, colon) : host;
    }

    private static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<String, String>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
        return out;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private void sendJson(HttpExchange ex, int status, JsonObject body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", gson.toJson(body));
    }

    private void sendHtml(HttpExchange ex, int status, String html) throws IOException {
        send(ex, status, "text/html; charset=utf-8", html);
    }

    private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream os = ex.getResponseBody();
        os.write(bytes);
    }
}
