/*
 * LibraryServer: a small stand-in replacement for the library's server (which can't be had), for
 * development and tests. It serves the app's API under /librarysite/mobile/ and the files the app
 * downloads (covers under /img/, news images under /newsImages/, e-books as /ebooks/<id>.epub and
 * the update package), all computed from the one data file beside it (library-data.json) and the
 * request. Borrower changes (register, likes, renewals, notes, passwords) live in memory until
 * the next start().
 * Run: java -cp <classes>:<gson jar> libraryserver.LibraryServer [port]   (default 8080)
 */
package libraryserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class LibraryServer {

    private static final String API = "/librarysite/mobile/";
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static HttpServer server;
    private static JsonObject data;
    private static final Map<String, JsonObject> sessions = new HashMap<>();

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Loads the data afresh and serves it on 127.0.0.1:port (0 = a free port); returns the root URL. */
    public static synchronized String start(int port) throws IOException {
        stop();
        String file = System.getProperty("libraryserver.data", "stubs/server/libraryserver/library-data.json");
        try (InputStreamReader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        }
        for (JsonObject b : list("borrowers")) {
            b.addProperty("password", md5(s(b, "password")));
            for (JsonElement e : b.getAsJsonArray("loans")) {
                JsonObject l = e.getAsJsonObject();
                l.addProperty("borrowDate", daysAgo(l.get("daysAgo").getAsInt()));
                if (l.has("returnedDaysAgo")) l.addProperty("backBookDate", daysAgo(l.get("returnedDaysAgo").getAsInt()));
            }
            for (JsonObject n : list(b, "notes")) n.addProperty("noteDate", daysAgo(n.remove("daysAgo").getAsInt()));
        }
        sessions.clear();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", LibraryServer::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange ex) throws IOException {
        byte[] body;
        String type = "application/json;charset=UTF-8";
        int code = 200;
        try {
            synchronized (sessions) { // not the class: stop() holds that while it waits for this thread
                String path = ex.getRequestURI().getPath();
                Object out = path.startsWith(API) ? api(path.substring(API.length()), params(ex), ex) : file(path);
                if (out == null) {
                    code = 404;
                    body = "not found".getBytes(StandardCharsets.UTF_8);
                    type = "text/plain";
                } else if (out instanceof byte[]) {
                    body = (byte[]) out;
                    type = path.endsWith(".png") ? "image/png" : path.endsWith(".epub") ? "application/epub+zip" : "application/vnd.android.package-archive";
                } else {
                    body = GSON.toJson((JsonElement) out).getBytes(StandardCharsets.UTF_8);
                }
            }
        } catch (Exception e) {
            code = 500;
            body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            type = "text/plain";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    /** Query parameters merged with a form-encoded POST body, decoded as UTF-8. */
    private static Map<String, String> params(HttpExchange ex) throws IOException {
        Map<String, String> p = new HashMap<>();
        String q = ex.getRequestURI().getRawQuery();
        byte[] form = readAll(ex);
        for (String part : ((q == null ? "" : q) + "&" + new String(form, StandardCharsets.UTF_8)).split("&")) {
            int i = part.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(part.substring(0, i), "UTF-8"), URLDecoder.decode(part.substring(i + 1), "UTF-8"));
        }
        return p;
    }

    private static byte[] readAll(HttpExchange ex) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = ex.getRequestBody().read(buf)) > 0; ) bo.write(buf, 0, n);
        return bo.toByteArray();
    }

    // ---- API ----

    private static JsonElement api(String path, Map<String, String> p, HttpExchange ex) throws Exception {
        String lngLat = p.get("lngLat");
        switch (path) {
            case "library/province.do":
                return ok(toArray(filter(list("areas"), a -> s(a, "parent").isEmpty())));
            case "library/city.do":
                return ok(toArray(filter(list("areas"), a -> s(a, "parent").equals(p.get("code")))));
            case "library/areas.do": {
                Set<String> cities = new LinkedHashSet<>();
                for (JsonObject c : list("areas")) if (!s(c, "parent").isEmpty() && s(c, "name").equals(p.get("city"))) cities.add(s(c, "code"));
                return ok(toArray(filter(list("areas"), a -> cities.contains(s(a, "parent")))));
            }
            case "library/level.do": {
                Set<String> levels = new LinkedHashSet<>();
                for (JsonObject l : list("libraries")) levels.add(s(l, "level"));
                JsonObject attr = new JsonObject();
                attr.add("level", GSON.toJsonTree(levels));
                return reply(true, "", null, attr);
            }
            case "library/list.do":
            case "library/range.do": {
                List<JsonObject> libs = new ArrayList<>();
                for (JsonObject l : list("libraries")) {
                    if (contains(s(l, "name") + s(l, "address"), p.get("keyword")) && contains(s(l, "name"), p.get("name"))
                            && equal(s(l, "libCode"), p.get("hallCode")) && equal(s(l, "level"), p.get("level"))
                            && in(l, "provinceCode", p.get("province")) && in(l, "cityCode", p.get("city")) && in(l, "areaCode", p.get("area"))) {
                        JsonObject o = library(l, lngLat, c -> true);
                        if (path.startsWith("library/list") || empty(p.get("range")) || o.get("distance").getAsInt() <= Double.parseDouble(p.get("range"))) libs.add(o);
                    }
                }
                libs.sort(Comparator.comparingInt(o -> o.get("distance").getAsInt()));
                if (path.startsWith("library/range")) {
                    JsonObject obj = new JsonObject();
                    obj.add("result", toArray(libs));
                    return ok(obj);
                }
                return ok(page(libs, p));
            }
            case "library/category.do":
            case "ebook/category.do": {
                Set<String> used = new LinkedHashSet<>();
                for (JsonObject b : list(path.startsWith("ebook") ? "ebooks" : "books")) used.add(s(b, "categoryId"));
                return ok(toArray(filter(list("categories"), c -> used.contains(s(c, "categoryId")))));
            }
            case "book/list.do": {
                List<JsonObject> rows = new ArrayList<>();
                int copies = 0;
                for (JsonObject b : list("books")) {
                    if (!matches(b, p)) continue;
                    List<JsonObject> cs = filter(b.getAsJsonArray("copies"), c -> equal(s(c, "libCode"), p.get("libCode")));
                    if (cs.isEmpty()) continue;
                    copies += cs.size();
                    rows.add(bookRow(b, cs.get(0)));
                }
                JsonObject obj = page(rows, p);
                obj.addProperty("libTotalCount", copies);
                return ok(obj);
            }
            case "book/info.do": {
                JsonObject b = first(list("books"), x -> p.containsKey("id") ? s(x, "id").equals(p.get("id")) : s(x, "isbn").equals(p.get("isbn")));
                if (b == null) return reply(false, "图书不存在", null, null);
                List<JsonObject> all = filter(b.getAsJsonArray("copies"), c -> true);
                String lib = empty(p.get("libCode")) ? s(all.get(0), "libCode") : p.get("libCode");
                List<JsonObject> here = filter(all, c -> s(c, "libCode").equals(lib));
                JsonObject o = bookRow(b, here.isEmpty() ? all.get(0) : here.get(0));
                JsonObject info = new JsonObject();
                for (String k : new String[]{"isbn", "summer", "authorInfo", "catalog"}) info.add(k, b.get(k));
                info.addProperty("bookId", s(b, "id"));
                o.add("bookInfo", info);
                if (!here.isEmpty()) {
                    JsonObject bl = here.get(0).deepCopy();
                    bl.addProperty("inLib", String.valueOf(count(here, true)));
                    bl.addProperty("outLib", String.valueOf(count(here, false)));
                    o.add("bookLibrary", bl);
                }
                List<JsonObject> libs = new ArrayList<>();
                for (JsonObject l : list("libraries")) {
                    JsonObject lo = library(l, lngLat, c -> all.contains(c));
                    if (!"0".equals(s(lo, "inLib")) || !"0".equals(s(lo, "outLib"))) libs.add(lo);
                }
                libs.sort(Comparator.comparingInt(x -> x.get("distance").getAsInt()));
                o.add("libraryInfos", toArray(libs));
                return ok(o);
            }
            case "book/all.do": {
                List<JsonObject> cs = new ArrayList<>();
                for (JsonObject b : list("books")) {
                    if (s(b, "isbn").equals(p.get("isbn"))) cs.addAll(filter(b.getAsJsonArray("copies"), c -> equal(s(c, "libCode"), p.get("libCode"))));
                }
                JsonObject obj = new JsonObject();
                obj.add("result", toArray(cs));
                return ok(obj);
            }
            case "book/index.do": {
                JsonArray groups = new JsonArray();
                for (int t = 0; t <= 4; t++) {
                    if (!empty(p.get("search_type")) && !p.get("search_type").equals(String.valueOf(t))) continue;
                    JsonObject g = new JsonObject();
                    g.addProperty("type", t);
                    g.add("rows", page(recommended(t), p));
                    groups.add(g);
                }
                return ok(groups);
            }
            case "ebook/list.do": {
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject e : list("ebooks")) {
                    if (matches(e, p) && equal(s(e, "libCode"), p.get("libCode"))) res.add(ebook(e));
                }
                return ok(page(res, p));
            }
            case "ebook/info.do": {
                JsonObject e = first(list("ebooks"), x -> s(x, "id").equals(p.get("id")));
                return e == null ? reply(false, "电子书不存在", null, null) : ok(ebookWithHolders(e, lngLat));
            }
            case "news/index.do": {
                String city = empty(p.get("city")) ? "" : p.get("city").split(",")[0];
                return ok(toArray(newest(filter(list("news"), n -> s(n, "city").isEmpty() || s(n, "city").equals(city)))));
            }
            case "news/list.do":
            case "news/queryNewsList.do":
                return ok(page(newest(filter(list("news"), n -> contains(s(n, "title") + s(n, "source") + s(n, "content"), p.get("keyword"))
                        && contains(s(n, "title"), p.get("title")) && contains(s(n, "source"), p.get("source")) && equal(s(n, "type"), p.get("type")))), p));
            case "news/newsInfo.do": {
                JsonObject n = first(list("news"), x -> s(x, "id").equals(p.get("id")));
                return n == null ? reply(false, "资讯不存在", null, null) : ok(n);
            }
            case "activity/list.do":
            case "activity/queryNewsList.do":
                return ok(page(newest(filter(list("activities"), a -> contains(s(a, "title") + s(a, "source") + s(a, "activeAddress"), p.get("keyword")))), p));
            case "activity/activityInfo.do": {
                JsonObject a = first(list("activities"), x -> s(x, "id").equals(p.get("id")));
                return a == null ? reply(false, "活动不存在", null, null) : ok(a);
            }
            case "app/update.do": {
                JsonObject app = data.getAsJsonObject("app");
                if (Integer.parseInt(p.get("version")) >= app.get("version").getAsInt()) return reply(false, "已是最新版本", null, null);
                JsonObject o = new JsonObject();
                for (String k : new String[]{"id", "version", "updateDate", "remark"}) o.add(k, app.get(k));
                o.addProperty("href", "http://" + ex.getRequestHeaders().getFirst("Host") + "/" + s(app, "file"));
                return ok(o);
            }
            case "borrower/login.do": {
                JsonObject b = borrower(p.get("idCard"));
                if (b == null || !s(b, "password").equals(md5(base64(p.get("password"))))) return reply(true, "0", null, null);
                String token = UUID.randomUUID().toString().replace("-", "");
                sessions.put(token, b);
                ex.getResponseHeaders().add("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
                return reply(true, "1", null, null);
            }
            case "borrower/register.do": {
                String id = p.get("idCard"), pw = base64(p.get("password"));
                if (empty(id) || empty(pw)) return reply(true, "0", null, null);
                if (borrower(id) != null) return reply(true, "2", null, null);
                JsonObject b = new JsonObject();
                b.addProperty("idCard", id);
                b.addProperty("password", md5(pw));
                for (String k : new String[]{"loans", "notes", "deposits"}) b.add(k, new JsonArray());
                data.getAsJsonArray("borrowers").add(b);
                return reply(true, "1", null, null);
            }
            // other version: books and e-books
            // other version: libraries and map
            case "library/superior.do":
            case "library/branch.do": {
                JsonObject of = first(list("libraries"), l -> s(l, "libCode").equals(p.get("libCode")));
                boolean up = path.equals("library/superior.do");
                List<JsonObject> libs = new ArrayList<>();
                for (JsonObject l : list("libraries")) {
                    if (of != null && (up ? superior(l, of) : superior(of, l))) libs.add(library(l, lngLat, c -> true));
                }
                libs.sort(Comparator.comparingInt(o -> o.get("distance").getAsInt()));
                return ok(page(libs, p));
            }
            // other version: account (no session)
            case "borrower/phone.do": {
                JsonObject b = borrower(p.get("idCard"));
                if (b == null) return reply(false, "证件号未注册", null, null);
                JsonObject o = new JsonObject();
                o.addProperty("phone", s(b, "phone"));
                return ok(o);
            }
            case "borrower/sendCode.do":
                return sendCode(p.get("phone"));
            case "borrower/checkCode.do":
                return codeOk(p.get("phone"), p.get("code")) ? reply(true, "验证成功", null, null) : reply(false, "验证码错误", null, null);
            case "borrower/resetPwd.do": {
                JsonObject b = borrower(p.get("idCard"));
                if (b == null || !codeOk(s(b, "phone"), p.get("code")) || empty(p.get("password"))) return reply(false, "重置密码失败", null, null);
                b.addProperty("password", p.get("password").toLowerCase());
                return reply(true, "1", null, null);
            }
            default:
                if (path.startsWith("borrower/")) return borrowerApi(path.substring(9), p, session(ex));
                return null;
        }
    }

    /** The borrower/* calls that need the session of borrower/login.do. */
    private static JsonElement borrowerApi(String path, Map<String, String> p, JsonObject b) {
        if (b == null) return reply(false, "未登录", null, null);
        List<JsonObject> loans = list(b, "loans");
        JsonObject loan = first(loans, l -> s(l, "id").equals(p.containsKey("bookId") ? p.get("bookId")
                : p.containsKey("borrowBookId") ? p.get("borrowBookId") : p.get("borrowerBookId")));
        switch (path) {
            case "index.do": {
                JsonObject o = new JsonObject();
                o.addProperty("idCard", s(b, "idCard"));
                o.addProperty("reading", String.valueOf(filter(loans, l -> !l.has("backBookDate")).size()));
                o.addProperty("sum", String.valueOf(loans.size()));
                o.addProperty("noteCount", String.valueOf(b.getAsJsonArray("notes").size()));
                o.addProperty("expireCount", filter(loans, l -> !l.has("backBookDate") && dueDate(l).isBefore(LocalDate.now())).size());
                return ok(o);
            }
            case "list.do": {
                boolean history = "6".equals(p.get("status"));
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject l : loans) if (l.has("backBookDate") == history) res.add(borrowInfo(l));
                res.sort(Comparator.comparing((JsonObject l) -> s(l, "borrowDate")).reversed());
                return ok(page(res, p));
            }
            case "info.do": {
                if (loan == null) return reply(false, "借阅不存在", null, null);
                JsonObject o = new JsonObject();
                o.add("book", borrowInfo(loan));
                JsonObject n = first(list(b, "notes"), x -> s(x, "borrowerBookId").equals(s(loan, "id")));
                o.add("note", n == null ? null : note(b, n));
                return ok(o);
            }
            case "support.do":
                if (loan == null) return reply(false, "借阅不存在", null, null);
                loan.addProperty("support", "1".equals(p.get("praise")) ? "1" : "0");
                return reply(true, "1", null, null);
            case "renew.do":
                if (loan == null || loan.has("backBookDate") || !"1".equals(s(loan, "remark"))) return reply(false, "不可续借", null, null);
                loan.addProperty("freeDay", loan.get("freeDay").getAsInt() + data.get("renewDays").getAsInt());
                loan.addProperty("remark", "0");
                return reply(true, "1", null, null);
            case "changePwd.do":
                if (!s(b, "password").equalsIgnoreCase(p.get("oldPassword")) || empty(p.get("newPassword"))) return reply(false, "原密码错误", null, null);
                b.addProperty("password", p.get("newPassword").toLowerCase());
                return reply(true, "1", null, null);
            case "deposit.do": {
                double total = 0;
                for (JsonObject d : list(b, "deposits")) total += ("9".equals(s(d, "status")) ? 1 : -1) * Double.parseDouble(s(d, "deposit"));
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject d : list(b, "deposits")) {
                    JsonObject o = d.deepCopy();
                    o.addProperty("idCard", s(b, "idCard"));
                    res.add(o);
                }
                JsonObject obj = page(res, p);
                obj.addProperty("total", String.format(Locale.ROOT, "%.2f", total));
                return ok(obj);
            }
            case "notes.do": {
                List<JsonObject> res = new ArrayList<>();
                for (JsonObject n : list(b, "notes")) res.add(note(b, n));
                return ok(page(res, p));
            }
            case "find.do": {
                JsonObject n = loan == null ? null : first(list(b, "notes"), x -> s(x, "borrowerBookId").equals(s(loan, "id")));
                return ok(n == null ? null : note(b, n));
            }
            case "save.do": {
                if (loan == null || empty(p.get("readingNote"))) return reply(false, "保存失败", null, null);
                JsonObject n = first(list(b, "notes"), x -> p.containsKey("id") ? s(x, "id").equals(p.get("id")) : s(x, "borrowerBookId").equals(s(loan, "id")));
                if (n == null) {
                    int max = 0;
                    for (JsonObject x : list("borrowers")) for (JsonObject y : list(x, "notes")) max = Math.max(max, y.get("id").getAsInt());
                    n = new JsonObject();
                    n.addProperty("id", max + 1);
                    n.addProperty("borrowerBookId", s(loan, "id"));
                    b.getAsJsonArray("notes").add(n);
                }
                n.addProperty("readingNote", p.get("readingNote"));
                n.addProperty("noteDate", LocalDate.now().toString());
                return reply(true, "1", null, null);
            }
            // other version: books (session)
            case "recommend.do": {
                if (empty(p.get("isbn"))) return reply(false, "ISBN不能为空", null, null);
                if (!b.has("recommends")) b.add("recommends", new JsonArray());
                b.getAsJsonArray("recommends").add(p.get("isbn"));
                return reply(true, "1", GSON.toJsonTree(b.getAsJsonArray("recommends").size()), null);
            }
            // other version: account (session)
            case "changePhone.do":
            case "bindPhone.do":
                if (!codeOk(p.get("phone"), p.get("code"))) return reply(false, "验证码错误", null, null);
                if (first(list("borrowers"), x -> s(x, "phone").equals(p.get("phone"))) != null) return reply(false, "1", null, null);
                b.addProperty("phone", p.get("phone"));
                return reply(true, "1", null, null);
            case "heads.do":
                return ok(data.get("heads"));
            case "setHead.do":
                if (empty(p.get("image"))) return reply(false, "0", null, null);
                b.addProperty("avatar", p.get("image"));
                return reply(true, "1", null, null);
            case "unsubscribeCode.do":
                return empty(s(b, "phone")) ? reply(false, "0", null, null) : sendCode(s(b, "phone"));
            case "unsubscribe.do":
                if (!codeOk(s(b, "phone"), p.get("code"))) return reply(false, "验证码错误", null, null);
                data.getAsJsonArray("borrowers").remove(b);
                sessions.values().removeIf(x -> x == b);
                return reply(true, "1", null, null);
            case "selfReader.do": {
                JsonObject r = borrower(p.get("idCard"));
                if (r == null) return reply(false, "读者不存在", null, null);
                double total = 0;
                for (JsonObject d : list(r, "deposits")) total += ("9".equals(s(d, "status")) ? 1 : -1) * Double.parseDouble(s(d, "deposit"));
                JsonObject o = new JsonObject();
                o.addProperty("idCard", s(r, "idCard"));
                o.addProperty("penalty", "0.00");
                o.addProperty("platformDeposit", String.format(Locale.ROOT, "%.2f", total));
                o.addProperty("userDeposit", String.format(Locale.ROOT, "%.2f", total));
                o.addProperty("bookSum", filter(list(r, "loans"), l -> !l.has("backBookDate")).size());
                return ok(o);
            }
            case "selfBook.do": {
                JsonObject c = copy(p.get("barNumber"));
                if (c == null) return reply(false, "条码不存在", null, null);
                JsonObject k = first(list("books"), x -> list(x, "copies").contains(c)), o = new JsonObject(), bk = new JsonObject(), lib = new JsonObject();
                bk.addProperty("id", s(k, "id"));
                bk.addProperty("properTitle", s(k, "bookName"));
                bk.addProperty("price", Double.parseDouble(s(k, "price")));
                bk.addProperty("deposit", c.has("deposit") ? c.get("deposit").getAsInt() : 0);
                bk.addProperty("barNumber", s(c, "barNumber"));
                bk.addProperty("belongLibraryHallCode", s(c, "libCode"));
                bk.addProperty("stayLibraryHallCode", s(c, "libCode"));
                lib.addProperty("id", s(c, "libCode"));
                lib.addProperty("agreement", 1);
                lib.addProperty("borrowDays", 30);
                lib.addProperty("borrowNum", 5);
                o.add("book", bk);
                o.add("library", lib);
                return ok(o);
            }
            case "selfBorrow.do": {
                JsonArray failed = new JsonArray();
                String[] bars = empty(p.get("barNumbers")) ? new String[0] : p.get("barNumbers").split(",");
                for (String bar : bars) {
                    if (copy(bar) == null || !"1".equals(s(copy(bar), "status"))) failed.add(GSON.toJsonTree(java.util.Collections.singletonMap("barNumber", bar)));
                }
                if (bars.length == 0 || failed.size() > 0) return reply(false, "借书失败", failed, null);
                int max = 0;
                for (JsonObject x : list("borrowers")) for (JsonObject l : list(x, "loans")) max = Math.max(max, Integer.parseInt(s(l, "id")));
                for (String bar : bars) {
                    copy(bar).addProperty("status", "2");
                    JsonObject l = new JsonObject();
                    l.addProperty("id", String.valueOf(++max));
                    l.addProperty("barNumber", bar);
                    l.addProperty("borrowDate", LocalDate.now().toString());
                    l.addProperty("freeDay", 30);
                    l.addProperty("support", "0");
                    l.addProperty("remark", "1");
                    b.getAsJsonArray("loans").add(l);
                }
                return reply(true, "1", null, null);
            }
            default:
                return null;
        }
    }

    // ---- files ----

    private static byte[] file(String path) throws IOException {
        if (path.startsWith("/img/") && has(path.substring(5), "books", "ebooks", "heads")) return png(path);
        if (path.startsWith("/newsImages/") && has(path.substring(12), "news", "activities")) return png(path);
        if (path.startsWith("/ebooks/") && path.endsWith(".epub")) {
            JsonObject e = first(list("ebooks"), x -> path.equals("/ebooks/" + s(x, "id") + ".epub"));
            return e == null ? null : epub(e);
        }
        JsonObject app = data.getAsJsonObject("app");
        if (path.equals("/" + s(app, "file"))) {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                put(z, "assets/update.txt", "version " + s(app, "version") + "\n" + s(app, "remark") + "\n");
            }
            return bo.toByteArray();
        }
        return null;
    }

    private static boolean has(String image, String... lists) {
        for (String l : lists) if (first(list(l), x -> s(x, "image").equals(image)) != null) return true;
        return false;
    }

    /** A small solid-colour PNG whose colour follows from its path. */
    private static byte[] png(String path) throws IOException {
        int w = 60, h = 80;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[w * h];
        Arrays.fill(px, (path.hashCode() & 0x7f7f7f) | 0x404040);
        img.setRGB(0, 0, w, h, px, 0, w);
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        ImageIO.write(img, "png", bo);
        return bo.toByteArray();
    }

    /** An EPUB 2 book built from the e-book's data: container, OPF, NCX and one XHTML page per chapter. */
    private static byte[] epub(JsonObject e) throws IOException {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (ZipOutputStream z = new ZipOutputStream(bo)) {
            byte[] mt = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry m = new ZipEntry("mimetype");
            m.setMethod(ZipEntry.STORED);
            m.setSize(mt.length);
            CRC32 crc = new CRC32();
            crc.update(mt);
            m.setCrc(crc.getValue());
            z.putNextEntry(m);
            z.write(mt);
            put(z, "META-INF/container.xml", "<?xml version=\"1.0\"?>\n<container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            String title = esc(s(e, "bookName")), uid = "urn:isbn:" + s(e, "isbn");
            StringBuilder manifest = new StringBuilder(), spine = new StringBuilder(), nav = new StringBuilder();
            int i = 0;
            for (JsonElement c : e.getAsJsonArray("chapters")) {
                i++;
                String ct = esc(s(c.getAsJsonObject(), "title"));
                manifest.append("<item id=\"c").append(i).append("\" href=\"c").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
                spine.append("<itemref idref=\"c").append(i).append("\"/>");
                nav.append("<navPoint id=\"n").append(i).append("\" playOrder=\"").append(i).append("\"><navLabel><text>").append(ct)
                        .append("</text></navLabel><content src=\"c").append(i).append(".xhtml\"/></navPoint>");
                put(z, "OEBPS/c" + i + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>" + ct
                        + "</title></head><body><h1>" + ct + "</h1><p>" + esc(s(c.getAsJsonObject(), "text")) + "</p></body></html>");
            }
            put(z, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"uid\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>" + title + "</dc:title><dc:creator>" + esc(s(e, "author"))
                    + "</dc:creator><dc:language>zh</dc:language><dc:identifier id=\"uid\">" + uid + "</dc:identifier><dc:description>" + esc(s(e, "summary"))
                    + "</dc:description></metadata><manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest
                    + "</manifest><spine toc=\"ncx\">" + spine + "</spine></package>");
            put(z, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><head><meta name=\"dtb:uid\" content=\""
                    + uid + "\"/></head><docTitle><text>" + title + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
        }
        return bo.toByteArray();
    }

    private static void put(ZipOutputStream z, String name, String text) throws IOException {
        z.putNextEntry(new ZipEntry(name));
        z.write(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    // ---- replies built from the data ----

    private static JsonObject reply(boolean success, String msg, JsonElement obj, JsonObject attributes) {
        JsonObject r = new JsonObject();
        r.addProperty("success", success);
        r.addProperty("msg", msg);
        r.add("obj", obj);
        r.add("attributes", attributes == null ? new JsonObject() : attributes);
        return r;
    }

    private static JsonObject ok(JsonElement obj) {
        return reply(true, "", obj, null);
    }

    /** One page (pageNum, 1-based, of data.pageSize) of the list, with the count of all items. */
    private static JsonObject page(List<JsonObject> all, Map<String, String> p) {
        int size = data.get("pageSize").getAsInt();
        int num = empty(p.get("pageNum")) ? 1 : Integer.parseInt(p.get("pageNum"));
        JsonObject o = new JsonObject();
        o.add("result", toArray(all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size))));
        o.addProperty("totalCount", all.size());
        return o;
    }

    /** A book (or e-book) against the keyword and the advanced-search fields. */
    private static boolean matches(JsonObject b, Map<String, String> p) {
        return contains(s(b, "bookName") + "\n" + s(b, "author"), p.get("keyword")) && contains(s(b, "bookName"), p.get("name"))
                && contains(s(b, "author"), p.get("author")) && contains(s(b, "publisher"), p.get("publisher"))
                && contains(s(b, "isbn"), p.get("isbn")) && s(b, "publishDate").startsWith(empty(p.get("publishDate")) ? "" : p.get("publishDate"))
                && equal(s(b, "categoryId"), p.get("categoryId"));
    }

    private static JsonObject bookRow(JsonObject b, JsonObject c) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "price", "publishDate", "categoryId", "image", "isbn", "bookName", "createDate", "publisher", "author"}) r.add(k, b.get(k));
        r.addProperty("bookId", s(b, "id"));
        r.addProperty("categoryName", categoryName(b));
        for (String k : new String[]{"frameCode", "barNumber", "status", "libCode", "belongLibraryCode", "storeRoom", "deposit"}) {
            if (c.has(k)) r.add(k, c.get(k));
        }
        JsonObject l = first(list("libraries"), x -> s(x, "libCode").equals(s(c, "libCode")));
        r.addProperty("libName", s(l, "name"));
        r.addProperty("libId", s(l, "libId"));
        return r;
    }

    /** Groups of book/index.do: 0 most borrowed, 1 newest, 2 e-books, 3 most liked, 4 most noted. */
    private static List<JsonObject> recommended(int type) {
        List<JsonObject> res = new ArrayList<>();
        if (type == 2) {
            for (JsonObject e : list("ebooks")) {
                JsonObject r = ebook(e);
                r.addProperty("bookId", s(e, "id"));
                res.add(r);
            }
            return res;
        }
        Map<String, Integer> score = new HashMap<>();
        for (JsonObject b : list("books")) score.put(s(b, "id"), 0);
        for (JsonObject br : list("borrowers")) {
            for (JsonObject l : list(br, "loans")) {
                boolean noted = first(list(br, "notes"), n -> s(n, "borrowerBookId").equals(s(l, "id"))) != null;
                if (type == 0 || type == 3 && "1".equals(s(l, "support")) || type == 4 && noted) score.merge(s(bookOf(l), "id"), 1, Integer::sum);
            }
        }
        for (JsonObject b : list("books")) {
            if (type == 1 || score.get(s(b, "id")) > 0) res.add(bookRow(b, b.getAsJsonArray("copies").get(0).getAsJsonObject()));
        }
        res.sort(type == 1 ? Comparator.comparing((JsonObject r) -> s(r, "createDate")).reversed()
                : Comparator.comparingInt((JsonObject r) -> -score.get(s(r, "id"))));
        return res;
    }

    private static JsonObject ebook(JsonObject e) {
        JsonObject r = new JsonObject();
        for (String k : new String[]{"id", "bookName", "isbn", "publisher", "publishDate", "author", "image", "summary"}) r.add(k, e.get(k));
        r.addProperty("categoryName", categoryName(e));
        r.addProperty("file", "ebooks/" + s(e, "id") + ".epub");
        return r;
    }

    /** A library with its distance in metres from lngLat and its counts of the copies chosen. */
    private static JsonObject library(JsonObject l, String lngLat, Predicate<JsonObject> copies) {
        JsonObject o = l.deepCopy();
        List<JsonObject> cs = new ArrayList<>();
        for (JsonObject b : list("books")) cs.addAll(filter(b.getAsJsonArray("copies"), c -> s(c, "libCode").equals(s(l, "libCode")) && copies.test(c)));
        o.addProperty("inLib", String.valueOf(count(cs, true)));
        o.addProperty("outLib", String.valueOf(count(cs, false)));
        int distance = 0;
        if (!empty(lngLat) && lngLat.contains(",")) {
            String[] a = lngLat.split(","), b = s(l, "lngLat").split(",");
            double la1 = Math.toRadians(Double.parseDouble(a[1])), la2 = Math.toRadians(Double.parseDouble(b[1]));
            double dLng = Math.toRadians(Double.parseDouble(b[0]) - Double.parseDouble(a[0]));
            double h = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
            distance = (int) Math.round(2 * 6371000 * Math.asin(Math.sqrt(h)));
        }
        o.addProperty("distance", distance);
        return o;
    }

    private static JsonObject borrowInfo(JsonObject loan) {
        JsonObject b = bookOf(loan);
        JsonObject r = bookRow(b, copyOf(loan));
        JsonObject o = new JsonObject();
        for (String k : new String[]{"bookName", "image", "publishDate", "price", "isbn", "categoryName", "author", "publisher", "libName"}) o.add(k, r.get(k));
        for (String k : new String[]{"remark", "support", "borrowDate", "freeDay"}) o.add(k, loan.get(k));
        o.add("backBookDate", loan.get("backBookDate"));
        o.addProperty("bookId", s(loan, "id"));
        return o;
    }

    private static JsonObject note(JsonObject b, JsonObject n) {
        JsonObject o = n.deepCopy();
        JsonObject loan = first(list(b, "loans"), l -> s(l, "id").equals(s(n, "borrowerBookId")));
        o.addProperty("idCard", s(b, "idCard"));
        o.addProperty("bookName", s(bookOf(loan), "bookName"));
        o.addProperty("borrowStatus", loan.has("backBookDate") ? "6" : "5");
        return o;
    }

    // ---- lookups and small helpers ----

    private static JsonObject copyOf(JsonObject loan) {
        for (JsonObject b : list("books")) {
            JsonObject c = first(list(b, "copies"), x -> s(x, "barNumber").equals(s(loan, "barNumber")));
            if (c != null) return c;
        }
        return null;
    }

    private static JsonObject bookOf(JsonObject loan) {
        return first(list("books"), b -> list(b, "copies").contains(copyOf(loan)));
    }

    private static LocalDate dueDate(JsonObject loan) {
        return LocalDate.parse(s(loan, "borrowDate")).plusDays(loan.get("freeDay").getAsInt());
    }

    private static String daysAgo(int days) {
        return LocalDate.now().minusDays(days).toString();
    }

    private static JsonObject borrower(String idCard) {
        return first(list("borrowers"), b -> s(b, "idCard").equals(idCard));
    }

    private static JsonObject session(HttpExchange ex) {
        List<String> cookies = ex.getRequestHeaders().get("Cookie");
        if (cookies != null) {
            for (String line : cookies) {
                for (String c : line.split(";")) {
                    String[] kv = c.trim().split("=", 2);
                    if (kv.length == 2 && kv[0].equals("JSESSIONID") && sessions.containsKey(kv[1])) return sessions.get(kv[1]);
                }
            }
        }
        return null;
    }

    private static String categoryName(JsonObject b) {
        return s(first(list("categories"), c -> s(c, "categoryId").equals(s(b, "categoryId"))), "categoryName");
    }

    /** Whether the library's province/city/area code is that of the place named (or coded) so. */
    private static boolean in(JsonObject l, String field, String place) {
        return empty(place) || first(list("areas"), a -> (s(a, "name").equals(place) || s(a, "code").equals(place)) && s(a, "code").equals(s(l, field))) != null;
    }

    private static int count(List<JsonObject> copies, boolean inLibrary) {
        return filter(copies, c -> "1".equals(s(c, "status")) == inLibrary).size();
    }

    private static boolean contains(String text, String want) {
        return empty(want) || text.toLowerCase().contains(want.trim().toLowerCase());
    }

    private static boolean equal(String value, String want) {
        return empty(want) || value.equals(want);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String s(JsonObject o, String k) {
        return o == null || !o.has(k) || o.get(k).isJsonNull() ? "" : o.get(k).getAsString();
    }

    private static List<JsonObject> list(String key) {
        return list(data, key);
    }

    private static List<JsonObject> list(JsonObject o, String key) {
        return filter(o.getAsJsonArray(key), x -> true);
    }

    private static List<JsonObject> filter(Iterable<?> items, Predicate<JsonObject> keep) {
        List<JsonObject> res = new ArrayList<>();
        for (Object e : items) {
            JsonObject o = ((JsonElement) e).getAsJsonObject();
            if (keep.test(o)) res.add(o);
        }
        return res;
    }

    private static List<JsonObject> newest(List<JsonObject> items) {
        items.sort(Comparator.comparing((JsonObject o) -> s(o, "createDate")).reversed());
        return items;
    }

    private static JsonObject first(List<JsonObject> items, Predicate<JsonObject> keep) {
        for (JsonObject o : items) if (keep.test(o)) return o;
        return null;
    }

    private static JsonArray toArray(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }

    private static String base64(String s) {
        try {
            return empty(s) ? "" : new String(Base64.getMimeDecoder().decode(s), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- other version: books and e-books ----

    /** An e-book with the libraries holding it (those with an e-book of its ISBN). */
    private static JsonObject ebookWithHolders(JsonObject e, String lngLat) {
        JsonObject r = ebook(e);
        JsonArray libs = new JsonArray();
        for (JsonObject l : list("libraries")) {
            if (first(list("ebooks"), x -> s(x, "isbn").equals(s(e, "isbn")) && s(x, "libCode").equals(s(l, "libCode"))) != null) libs.add(library(l, lngLat, c -> false));
        }
        r.add("libraryInfos", libs);
        return r;
    }

    // ---- other version: account ----

    /** The last verification code sent to each phone number (the SMS stand-in). */
    private static final Map<String, String> codes = new HashMap<>();

    /** Makes a random 6-digit code for the phone, prints it (the SMS) and keeps it. */
    private static JsonObject sendCode(String phone) {
        if (empty(phone)) return reply(false, "手机号不能为空", null, null);
        String code = String.format(Locale.ROOT, "%06d", new java.util.Random().nextInt(1000000));
        codes.put(phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        JsonObject o = new JsonObject();
        o.addProperty("phone", phone);
        return reply(true, "验证码已发送", o, null);
    }

    private static boolean codeOk(String phone, String code) {
        return !empty(phone) && code != null && code.equals(codes.get(phone));
    }

    /** The last code sent to the phone, as its owner reads it. */
    public static String lastCode(String phone) {
        synchronized (sessions) {
            return codes.get(phone);
        }
    }

    private static JsonObject copy(String barNumber) {
        JsonObject q = new JsonObject();
        q.addProperty("barNumber", barNumber);
        return copyOf(q);
    }

    // ---- other version: libraries and map ----

    /** Whether library a is a superior of library b: a city library over the district libraries of its city. */
    private static boolean superior(JsonObject a, JsonObject b) {
        return s(a, "level").equals("市级馆") && s(b, "level").equals("区级馆") && s(a, "cityCode").equals(s(b, "cityCode"));
    }
}
