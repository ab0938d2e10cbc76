// Stand-in for the app's backend server, which cannot be had: a small JDK HttpServer that serves the paths
// net/ApiClient.java and the app's POSTs use. It loads stubs/server/seed.json and keeps every change in memory.
// Alone: java stubs/server/ApiServer.java [port] [seed.json]; tests: ApiServer.start(0), port(), stop().
// Replies are {"type":1|0,"msg":...,"list":[...],...flat fields}; "{host}" in the data becomes this server's host:port.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

@SuppressWarnings("unchecked")
public class ApiServer {
    // The keys each entity reads (its getters minus get/is).
    static final String MUSIC = "ID MusicName MusicName2 Singer Mp3Url Mp3UrlMiddle Mp3UrlHigh LyricFileURL MusciCoverImgUrl TotalZan UploadTime IsDownload";
    static final String SINGER = "ID DisplayName HeadImageURL";
    static final String MUSICIAN = "ID DisplayName HeadImageURL Introduce Type";
    static final String MV = "ID MVName Singer MVUrl MVCoverImgUrl TotalZan";
    static final String NEWS = "ID Title CreateDate";
    static final String NEWS_DETAIL = "ID Title CreateDate Content NewsCover NewsURLWap";
    static final String GOODS = "ID Title Image CreateBy CreateDate Contact Content Price Summer";
    static final String MSG = "ID Title SendTime LetterContent";
    static final String SETTINGS = "NetworkSet WifiSet Telphone RealName Zipcode Address";

    private final Map<String, Object> seed;
    private final List<Map<String, Object>> songs, people, mvs, news, goods, users, messages;
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final Map<String, List<String>> userLists = new HashMap<>();
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Map<String, Object>> orders = new ArrayList<>();
    private final SecureRandom random = new SecureRandom();
    private int nextId = 1000;
    private HttpServer http;
    private ExecutorService pool;

    private ApiServer(Path seedFile) throws IOException {
        seed = (Map<String, Object>) new Json(Files.readString(seedFile)).value();
        songs = list("songs"); people = list("people"); mvs = list("mvs"); news = list("news");
        goods = list("goods"); users = list("users"); messages = list("messages");
        for (Map<String, Object> s : songs) {
            String id = str(s, "ID");
            s.putIfAbsent("MusciCoverImgUrl", "{host}/media/cover/" + id + ".jpg");
            s.putIfAbsent("Mp3Url", "{host}/media/mp3/" + id + ".mp3");
            s.putIfAbsent("Mp3UrlMiddle", str(s, "Mp3Url").replace(".mp3", "_128.mp3"));
            s.putIfAbsent("Mp3UrlHigh", str(s, "Mp3Url").replace(".mp3", "_320.mp3"));
            s.putIfAbsent("LyricFileURL", "{host}/media/lrc/" + id + ".lrc");
            s.putIfAbsent("MusicName2", s.get("MusicName"));
        }
        for (Map<String, Object> m : mvs) {
            m.putIfAbsent("MVUrl", "{host}/media/mv/" + m.get("ID") + ".mp4");
            m.putIfAbsent("MVCoverImgUrl", "{host}/media/mv/" + m.get("ID") + ".jpg");
        }
        for (Map<String, Object> n : news) {
            n.putIfAbsent("NewsCover", "{host}/media/news/" + n.get("ID") + ".jpg");
            n.putIfAbsent("NewsURLWap", "http://{host}/wap/news?id=" + n.get("ID"));
        }
        for (Map<String, Object> g : goods) {
            g.putIfAbsent("Image", "http://{host}/media/goods/" + g.get("ID") + ".jpg");
            g.putIfAbsent("CreateBy", "官方商城");
            g.putIfAbsent("Contact", "400-000-0000");
            g.putIfAbsent("Content", "<p>" + str(g, "Summer") + "</p>");
        }
        for (Map<String, Object> u : users) prepareUser(u);
        Map<String, Object> seeded = (Map<String, Object>) seed.getOrDefault("comments", Map.of());
        for (Map.Entry<String, Object> e : seeded.entrySet()) comments.put(e.getKey(), new ArrayList<>((List<Map<String, Object>>) e.getValue()));
    }

    public static ApiServer start(int port) throws IOException {
        return start(port, Paths.get("stubs", "server", "seed.json"));
    }

    public static ApiServer start(int port, Path seedFile) throws IOException {
        ApiServer s = new ApiServer(seedFile);
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        s.pool = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "ApiServer"); t.setDaemon(true); return t; });
        s.http.setExecutor(s.pool);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() { http.stop(0); pool.shutdownNow(); }

    /** For tests only (never reachable over HTTP): marks an account paid or not. */
    public synchronized void setVip(String userId, boolean vip) {
        Map<String, Object> u = find(users, userId);
        if (u == null) throw new IllegalArgumentException("no account " + userId);
        u.put("IsVip", vip);
        u.put("VipEndDate", vip ? LocalDate.now().plusMonths(1).toString() : "");
    }

    /** The orders recorded so far (VIP and goods), all unpaid. */
    public synchronized List<Map<String, Object>> orders() {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> o : orders) l.add(new LinkedHashMap<>(o));
        return l;
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8019;
        ApiServer s = args.length > 1 ? start(port, Paths.get(args[1])) : start(port);
        System.out.println("ApiServer listening on 127.0.0.1:" + s.port());
    }

    private void handle(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "application/json; charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getRawPath();
            byte[] body = ex.getRequestBody().readAllBytes();
            Map<String, String> q = form(ex.getRequestURI().getRawQuery(), false);
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            Map<String, byte[]> parts = new HashMap<>();
            if (ct.startsWith("multipart/")) multipart(body, ct, q, parts);
            else if (body.length > 0) q.putAll(form(new String(body, StandardCharsets.ISO_8859_1), true));
            String host = ex.getRequestHeaders().getFirst("Host");
            if (host == null) host = "127.0.0.1:" + port();
            Object r;
            synchronized (this) {
                r = path.startsWith("/upload/") ? files.get(path) : path.matches("/media/\\w+/[^/]+\\.jpg") ? picture(path.split("/")[2])
                        : route(path.toLowerCase(Locale.ROOT), q, parts, host);
            }
            if (r instanceof byte[]) {
                out = (byte[]) r;
                type = path.endsWith(".png") ? "image/png" : "image/jpeg";
            } else if (r == null) {
                code = 404;
                out = "not found".getBytes(StandardCharsets.UTF_8);
                type = "text/plain";
            } else {
                out = write(r).replace("{host}", host).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            code = 500;
            out = write(res(0, "服务器错误: " + e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static final Map<String, Integer> PICTURE_COLOURS = Map.of("ad", 0x1565C0, "cover", 0xEF6C00, "head", 0x6D4C41,
            "mv", 0x2E7D32, "news", 0xAD1457, "goods", 0x00838F);

    /** The picture behind a /media/<kind>/….jpg address: a small JPEG of one solid colour per kind. */
    private static byte[] picture(String kind) throws IOException {
        Integer colour = PICTURE_COLOURS.get(kind);
        if (colour == null) return null;
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[64 * 64];
        Arrays.fill(pixels, colour);
        img.setRGB(0, 0, 64, 64, pixels, 0, 64);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "jpg", out);
        return out.toByteArray();
    }

    private Object route(String p, Map<String, String> q, Map<String, byte[]> parts, String host) {
        if (q.containsKey("hash") && auth(q) == null) return denied(q);
        String last = p.substring(p.lastIndexOf('/') + 1);
        switch (p.substring(0, p.lastIndexOf('/'))) {
            case "/api/adinfo": {
                Object ad = ((Map<String, Object>) seed.get("ads")).get(last);
                return ad == null ? res(0, "暂无广告") : res(1, (String) ad);
            }
            case "/api/musicstyle": {
                int n = num(last, 0);
                return n < 1 || n > 6 ? res(0, "没有该分类") : ok((List<?>) ((Map<String, Object>) seed.get("styles")).get(String.valueOf((n - 1) % 3 + 1)));
            }
            case "/api/singerstyle": {
                List<?> l = (List<?>) ((Map<String, Object>) seed.get("singerStyles")).get(last);
                return l == null ? res(0, "没有该分类") : ok(l);
            }
        }
        switch (p) {
            case "/api/config": return res(1, host);
            case "/api/musicinfos/list": return musicList(q);
            case "/api/musicsearch":
            case "/api/musicsearchorg": {
                String kw = q.get("keyword"), field = Map.of("style", "style", "language", "lang", "nation", "nation", "musicname", "")
                        .get(q.getOrDefault("type", ""));
                if (field == null) return res(0, "未知的搜索类型");
                boolean org = p.endsWith("org");
                String k = all(kw) ? "" : kw.toLowerCase(Locale.ROOT);
                return ok(out(page(newest(where(songs, s -> (!org || isTrue(s, "org")) && (k.isEmpty() || (field.isEmpty()
                        ? (str(s, "MusicName") + "\n" + str(s, "Singer")).toLowerCase(Locale.ROOT).contains(k)
                        : str(s, field).equals(kw)))), "UploadTime"), q), MUSIC));
            }
            case "/api/musicsearch/hot": return ok((List<?>) seed.get("hot"));
            case "/api/singerlist/get":
            case "/api/singerorglist/get": {
                boolean org = p.contains("org");
                String tid = q.get("tid"), nid = q.get("nid");
                return ok(out(page(where(people, x -> (org ? isTrue(x, "org") : !str(x, "tid").isEmpty())
                        && (all(tid) || str(x, "tid").equals(tid)) && (all(nid) || str(x, "nid").equals(nid))), q), SINGER));
            }
            case "/api/userlist/getusertypelist": return ok((List<?>) seed.get("musicianTypes"));
            case "/api/userlist/gettypelist": {
                String t = q.get("typeid");
                return ok(out(page(where(people, x -> !str(x, "mt").isEmpty() && (all(t) || str(x, "mt").equals(t))), q), MUSICIAN));
            }
            case "/api/userdetail": {
                Map<String, Object> x = find(people, q.get("userid"));
                return x == null ? res(0, "用户不存在") : one(pick(x, MUSICIAN));
            }
            case "/api/musicdetail": {
                Map<String, Object> s = find(songs, q.get("musicid"));
                if (s == null) return res(0, "歌曲不存在");
                Map<String, Object> m = pick(s, "ID MusicName Mp3Url");
                m.put("LyricText", str(s, "lyric"));
                return one(m);
            }
            case "/api/mv/list": return ok(out(where(mvs, m -> isTrue(m, "rec")), MV));
            case "/api/mvlist": return ok(out(page(newest(where(mvs, m -> true), "UploadTime"), q), MV));
            case "/api/mv/detail": {
                Map<String, Object> m = find(mvs, q.get("id"));
                if (m == null) return res(0, "MV不存在");
                Map<String, Object> r = res(1, "获取成功");
                r.put("T", pick(m, MV));
                return r;
            }
            case "/api/news/list": return ok(out(page(newest(where(news, n -> true), "CreateDate"), q), NEWS));
            case "/api/news/detail": {
                Map<String, Object> n = find(news, q.get("id"));
                return n == null ? res(0, "新闻不存在") : one(pick(n, NEWS_DETAIL));
            }
            case "/api/goods/gettype": return ok((List<?>) seed.get("goodsTypes"));
            case "/api/goods/getlist": {
                if (q.containsKey("gid")) {
                    Map<String, Object> g = find(goods, q.get("gid"));
                    return g == null ? res(0, "商品不存在") : one(pick(g, GOODS));
                }
                String t = q.get("type");
                return ok(out(page(newest(where(goods, g -> all(t) || str(g, "type").equals(t)), "CreateDate"), q), GOODS));
            }
            case "/api/userinfo/register": {
                String email = q.getOrDefault("email", "").trim(), pw = q.getOrDefault("password", "");
                if (email.indexOf('@') < 1 || pw.isEmpty()) return res(0, "请输入正确的邮箱和密码");
                if (userByEmail(email) != null) return res(0, "该邮箱已被注册");
                Map<String, Object> u = new LinkedHashMap<>();
                u.put("ID", String.valueOf(++nextId));
                u.put("email", email);
                u.put("password", pw);
                u.put("DisplayName", email.substring(0, email.indexOf('@')));
                users.add(prepareUser(u));
                return with(res(1, "注册成功"), userData(u, false));
            }
            case "/api/userinfo/login": {
                Map<String, Object> u = userByEmail(q.getOrDefault("username", "").trim());
                if (u == null || !str(u, "password").equals(q.get("password"))) return res(0, "用户名或密码错误");
                u.put("hash", String.format("%032x", new BigInteger(1, randomBytes())));
                return with(res(1, "登录成功"), userData(u, true));
            }
            case "/api/userinfo/changepassword": {
                Map<String, Object> u = auth(q);
                if (u == null) return denied(q);
                if (!str(u, "password").equals(q.get("oldpassword"))) return res(0, "原密码错误");
                if (q.getOrDefault("newpassword", "").isEmpty()) return res(0, "新密码不能为空");
                u.put("password", q.get("newpassword"));
                return res(1, "密码修改成功");
            }
            case "/api/userinfo/getuserinfo": {
                Map<String, Object> u = find(users, q.get("userid"));
                return u == null ? res(0, "用户不存在") : one(userData(u, false));
            }
            case "/api/musicfavorite": return userList("fav", q, songs, "musicid");
            case "/api/playlist": return userList("play", q, songs, "musicid");
            case "/api/mvfavorite": return userList("mv", q, mvs, "mvid");
            case "/api/comment/list":
                return ok(page(comments.getOrDefault(q.get("type") + ":" + q.get("id"), List.of()), q));
            case "/api/vip/getprice": return res(1, str(seed, "vipPrice"));
            case "/api/vip/order": {
                Map<String, Object> u = auth(q);
                if (u == null) return denied(q);
                int month = num(q.get("month"), 0);
                if (month < 1) return res(0, "请选择开通月数");
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("month", month);
                return order(u, "V", new BigDecimal(str(seed, "vipPrice")).multiply(BigDecimal.valueOf(month)), f);
            }
            case "/getdatahandler.ashx": return getData(q);
            case "/senddatahandler.ashx": return sendData(q);
            case "/changeuserheadhandler.ashx": {
                Map<String, Object> u = auth(q);
                if (u == null) return denied(q);
                byte[] img = parts.get("HeadImage");
                if (img == null || img.length == 0) return res(0, "没有收到图片");
                String name = q.getOrDefault("HeadImage.filename", "");
                String ext = name.contains(".") ? name.substring(name.lastIndexOf('.')).replaceAll("[^.A-Za-z0-9]", "") : ".jpg";
                String path = "/upload/head/" + u.get("ID") + "_" + (++nextId) + ext;
                files.put(path, img);
                u.put("head", path);
                return res(1, "上传成功");
            }
        }
        return null;
    }

    private Object musicList(Map<String, String> q) {
        List<Map<String, Object>> singers = where(people, x -> !str(x, "tid").isEmpty());
        switch (q.getOrDefault("type", "")) {
            case "Recommend": return ok(out(page(newest(where(songs, s -> isTrue(s, "rec")), "UploadTime"), q), MUSIC));
            case "Hot":
            case "Hotest": return ok(out(page(hottest(where(songs, s -> true)), q), MUSIC));
            case "Newest": return ok(out(page(newest(where(songs, s -> true), "UploadTime"), q), MUSIC));
            case "Recommendest": return ok(out(page(hottest(where(songs, s -> isTrue(s, "rec"))), q), MUSIC));
            case "RecommendestSinger": return ok(out(page(where(singers, x -> isTrue(x, "rec")), q), SINGER));
            case "HotestSinger": return ok(out(page(hottest(singers), q), SINGER));
            case "HotestMusician": return ok(out(page(hottest(where(people, x -> !str(x, "mt").isEmpty())), q), SINGER));
        }
        return res(0, "未知的类型");
    }

    private Object getData(Map<String, String> q) {
        String t = q.getOrDefault("type", "").toLowerCase(Locale.ROOT);
        Map<String, Object> u = auth(q);
        if (u == null && Set.of("addzan", "getnetset", "getmsgnocount", "getmsglist", "getmsgdetail").contains(t)) return denied(q);
        switch (t) {
            // The reply says the password was mailed to the user, but this stub sends no mail; it
            // only checks that some account has that email address.
            case "forgetpassword":
                return userByEmail(q.getOrDefault("email", "").trim()) == null ? res(0, "该邮箱尚未注册") : res(1, "密码已发送到您的邮箱");
            case "getsongsbyuser":
                return ok(out(page(newest(where(songs, s -> str(s, "uid").equals(q.get("userid"))), "UploadTime"), q), MUSIC));
            case "addzan":
            case "addzanip": {
                Map<String, Object> x = find(songs, q.get("musicid"));
                if (x == null) x = find(mvs, q.get("musicid"));
                if (x == null) return res(0, "歌曲不存在");
                String n = String.valueOf(zan(x) + 1);
                x.put("TotalZan", n);
                Map<String, Object> r = res(1, "点赞成功");
                r.put("totalZan", n);
                return r;
            }
            case "adlist": return ok((List<?>) seed.get("adList"));
            case "getnetset": {
                Map<String, Object> r = res(1, "获取成功");
                r.putAll((Map<String, Object>) u.get("settings"));
                return r;
            }
            case "getmsgnocount": {
                Map<String, Object> r = res(1, "获取成功");
                r.put("totalCount", String.valueOf(where(mine(u), m -> !isTrue(m, "read")).size()));
                return r;
            }
            case "getmsglist": return ok(out(page(newest(mine(u), "SendTime"), q), MSG));
            case "getmsgdetail": {
                Map<String, Object> m = find(mine(u), q.get("lid"));
                if (m == null) return res(0, "消息不存在");
                m.put("read", true);
                return one(pick(m, MSG));
            }
        }
        return res(0, "未知的类型");
    }

    private Object sendData(Map<String, String> q) {
        Map<String, Object> u = auth(q);
        if (u == null) return denied(q);
        switch (q.getOrDefault("type", "")) {
            case "comment": {
                String ct = q.getOrDefault("comtype", ""), id = q.get("id"), text = q.getOrDefault("content", "").trim();
                List<Map<String, Object>> target = ct.equals("S") ? songs : ct.equals("M") ? mvs : ct.equals("G") ? goods : List.of();
                if (find(target, id) == null) return res(0, "评论对象不存在");
                if (text.isEmpty()) return res(0, "评论内容不能为空");
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("ID", String.valueOf(++nextId));
                c.put("UserName", u.get("DisplayName"));
                c.put("HeadImgage", str(u, "head").isEmpty() ? "" : "{host}" + u.get("head"));
                c.put("CreatDate", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
                c.put("CommentContent", text);
                comments.computeIfAbsent(ct + ":" + id, k -> new ArrayList<>()).add(0, c);
                return res(1, "评论成功");
            }
            case "setting": {
                Object d;
                try {
                    d = new Json(q.getOrDefault("data", "")).value();
                } catch (RuntimeException e) {
                    d = null;
                }
                if (!(d instanceof Map)) return res(0, "设置数据有误");
                Map<String, Object> s = (Map<String, Object>) u.get("settings");
                for (String k : SETTINGS.split(" ")) if (((Map<?, ?>) d).containsKey(k)) s.put(k, String.valueOf(((Map<?, ?>) d).get(k)));
                return res(1, "保存成功");
            }
            case "buygoods": {
                Map<String, Object> g = find(goods, q.get("gid"));
                if (g == null) return res(0, "商品不存在");
                Map<String, Object> f = new LinkedHashMap<>();
                f.put("gid", g.get("ID"));
                for (String k : "name phone address zipcode remark".split(" ")) f.put(k, q.getOrDefault(k, "").trim());
                if (str(f, "name").isEmpty() || str(f, "phone").isEmpty() || str(f, "address").isEmpty()) return res(0, "请填写收货人、电话和地址");
                return order(u, "G", new BigDecimal(str(g, "Price")), f);
            }
        }
        return res(0, "未知的类型");
    }

    /** Favourites, playlist and MV favourites: type add|delete|list; every answer lists the user's items in the song shape. */
    private Object userList(String kind, Map<String, String> q, List<Map<String, Object>> pool, String idKey) {
        Map<String, Object> u = auth(q);
        if (u == null) return denied(q);
        List<String> ids = userLists.computeIfAbsent(kind + ":" + u.get("ID"), k -> new ArrayList<>());
        String id = q.get(idKey), msg = null;
        switch (q.getOrDefault("type", "")) {
            case "add":
                if (find(pool, id) == null) return res(0, "不存在的项目");
                if (ids.contains(id)) return res(0, "已经添加过了");
                ids.add(0, id);
                msg = "添加成功";
                break;
            case "delete":
                if (!ids.remove(id)) return res(0, "列表中没有该项目");
                msg = "删除成功";
                break;
            case "list":
                break;
            default:
                return res(0, "未知的类型");
        }
        List<Object> l = new ArrayList<>();
        for (String i : ids) l.add(asMusic(find(pool, i)));
        Map<String, Object> r = ok(page(l, q));
        if (msg != null) r.put("msg", msg);
        return r;
    }

    private Map<String, Object> asMusic(Map<String, Object> x) {
        if (x.containsKey("MusicName")) return pick(x, MUSIC);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("ID", x.get("ID"));
        m.put("MusicName", x.get("MVName"));
        m.put("MusicName2", x.get("MVName"));
        m.put("Singer", x.get("Singer"));
        m.put("Mp3Url", x.get("MVUrl"));
        m.put("MusciCoverImgUrl", x.get("MVCoverImgUrl"));
        m.put("TotalZan", x.get("TotalZan"));
        m.put("UploadTime", x.get("UploadTime"));
        m.put("IsDownload", false);
        return m;
    }

    private Map<String, Object> order(Map<String, Object> u, String prefix, BigDecimal amount, Map<String, Object> fields) {
        String no = prefix + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (++nextId);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("OrderNo", no);
        o.put("userid", u.get("ID"));
        o.put("amount", amount.toPlainString());
        o.putAll(fields);
        o.put("paid", false);
        orders.add(o);
        return res(1, no);
    }

    private Map<String, Object> prepareUser(Map<String, Object> u) {
        u.putIfAbsent("hash", "");
        u.putIfAbsent("head", "");
        u.putIfAbsent("IsVip", false);
        u.putIfAbsent("VipEndDate", "");
        Map<String, Object> s = (Map<String, Object>) u.computeIfAbsent("settings", k -> new LinkedHashMap<>());
        for (String k : SETTINGS.split(" ")) s.putIfAbsent(k, k.endsWith("Set") ? "1" : "");
        return u;
    }

    private Map<String, Object> userData(Map<String, Object> u, boolean withHash) {
        Map<String, Object> d = pick(u, "ID DisplayName");
        if (withHash) d.put("Hash", u.get("hash"));
        d.put("HeadImageURL", str(u, "head").isEmpty() ? "" : "http://{host}" + u.get("head"));
        d.put("IsVip", u.get("IsVip"));
        d.put("VipEndDate", u.get("VipEndDate"));
        return d;
    }

    private byte[] randomBytes() {
        byte[] b = new byte[16];
        random.nextBytes(b);
        return b;
    }

    private Map<String, Object> auth(Map<String, String> q) {
        Map<String, Object> u = find(users, q.get("userid"));
        return u != null && !str(u, "hash").isEmpty() && str(u, "hash").equals(q.get("hash")) ? u : null;
    }

    private static Map<String, Object> denied(Map<String, String> q) {
        return res(0, q.getOrDefault("hash", "").isEmpty() ? "请先登录" : "登录已失效，请重新登录");
    }

    private Map<String, Object> userByEmail(String email) {
        for (Map<String, Object> u : users) if (str(u, "email").equalsIgnoreCase(email)) return u;
        return null;
    }

    private List<Map<String, Object>> mine(Map<String, Object> u) {
        return where(messages, m -> str(m, "uid").equals(u.get("ID")));
    }

    /** A song's or MV's like count; a person's is the sum over their songs. */
    private int zan(Map<String, Object> x) {
        if (x.containsKey("TotalZan")) return num(str(x, "TotalZan"), 0);
        int n = 0;
        for (Map<String, Object> s : songs) if (str(s, "uid").equals(x.get("ID"))) n += zan(s);
        return n;
    }

    private List<Map<String, Object>> hottest(List<Map<String, Object>> l) {
        l.sort((a, b) -> zan(b) - zan(a));
        return l;
    }

    private static List<Map<String, Object>> newest(List<Map<String, Object>> l, String key) {
        l.sort((a, b) -> str(b, key).compareTo(str(a, key)));
        return l;
    }

    private static List<Map<String, Object>> where(List<Map<String, Object>> l, Predicate<Map<String, Object>> f) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : l) if (f.test(m)) r.add(m);
        return r;
    }

    /** index = page number (1-based), page = page size. */
    private static <T> List<T> page(List<T> l, Map<String, String> q) {
        int size = Math.max(1, num(q.get("page"), 10)), index = Math.max(1, num(q.get("index"), 1));
        int from = (int) Math.min(l.size(), (long) (index - 1) * size);
        return new ArrayList<>(l.subList(from, (int) Math.min(l.size(), (long) from + size)));
    }

    private static List<Object> out(List<Map<String, Object>> l, String keys) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> m : l) r.add(pick(m, keys));
        return r;
    }

    private static Map<String, Object> pick(Map<String, Object> m, String keys) {
        Map<String, Object> r = new LinkedHashMap<>();
        for (String k : keys.split(" ")) if (m.containsKey(k)) r.put(k, m.get(k));
        return r;
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String id) {
        for (Map<String, Object> m : l) if (str(m, "ID").equals(id)) return m;
        return null;
    }

    private List<Map<String, Object>> list(String key) {
        return (List<Map<String, Object>>) seed.getOrDefault(key, new ArrayList<>());
    }

    private static Map<String, Object> res(int type, String msg) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("type", type);
        r.put("msg", msg);
        r.put("list", new ArrayList<>());
        return r;
    }

    private static Map<String, Object> ok(List<?> l) {
        return with(res(1, l.isEmpty() ? "暂无数据" : "获取成功"), l);
    }

    private static Map<String, Object> one(Map<String, Object> item) {
        return ok(List.of(item));
    }

    private static Map<String, Object> with(Map<String, Object> r, Object list) {
        r.put("list", list instanceof List ? list : List.of(list));
        return r;
    }

    private static String str(Map<String, ?> m, String k) {
        Object v = m.get(k);
        return v == null ? "" : String.valueOf(v);
    }

    private static boolean isTrue(Map<String, ?> m, String k) { return Boolean.TRUE.equals(m.get(k)); }

    private static boolean all(String kw) { return kw == null || kw.isEmpty() || kw.equals("0"); }

    private static int num(String s, int d) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return d;
        }
    }

    /** Query or form text, parsed leniently: the app percent-encodes only spaces and non-ASCII characters (the rest comes raw), so %XX is decoded where present. */
    static Map<String, String> form(String raw, boolean plusIsSpace) {
        Map<String, String> m = new HashMap<>();
        if (raw == null) return m;
        for (String kv : raw.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) m.put(decode(kv.substring(0, i), plusIsSpace), decode(kv.substring(i + 1), plusIsSpace));
            else if (!kv.isEmpty()) m.put(decode(kv, plusIsSpace), "");
        }
        return m;
    }

    static String decode(String s, boolean plusIsSpace) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0 && Character.digit(s.charAt(i + 2), 16) >= 0) {
                b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+' && plusIsSpace) b.write(' ');
            else if (c < 256) b.write(c);
            else b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
        }
        return b.toString(StandardCharsets.UTF_8);
    }

    /** multipart/form-data: text fields go into q, file parts into parts (their file name as q[name + ".filename"]). */
    static void multipart(byte[] body, String contentType, Map<String, String> q, Map<String, byte[]> parts) {
        String boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote("--" + boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = part.substring(0, h), data = part.substring(h + 4);
            if (data.endsWith("\r\n")) data = data.substring(0, data.length() - 2);
            Matcher name = Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(head), file = Pattern.compile("filename=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            byte[] bytes = data.getBytes(StandardCharsets.ISO_8859_1);
            if (file.find()) {
                parts.put(name.group(1), bytes);
                q.put(name.group(1) + ".filename", file.group(1));
            } else q.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
        }
    }

    static String write(Object o) {
        StringBuilder b = new StringBuilder();
        write(b, o);
        return b.toString();
    }

    static void write(StringBuilder b, Object o) {
        if (o instanceof Map) {
            b.append('{');
            String sep = "";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                b.append(sep);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                sep = ",";
            }
            b.append('}');
        } else if (o instanceof Collection) {
            b.append('[');
            String sep = "";
            for (Object v : (Collection<?>) o) {
                b.append(sep);
                write(b, v);
                sep = ",";
            }
            b.append(']');
        } else if (o instanceof String) {
            b.append('"');
            for (char c : ((String) o).toCharArray()) {
                if (c == '"' || c == '\\') b.append('\\').append(c);
                else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                else b.append(c);
            }
            b.append('"');
        } else b.append(o);
    }

    /** A tiny JSON reader: objects become LinkedHashMaps, arrays ArrayLists, integers Longs. */
    static final class Json {
        private final String s;
        private int i;

        Json(String s) { this.s = s; }

        Object value() {
            ws();
            char c = s.charAt(i);
            if (c == '{' || c == '[') {
                boolean obj = c == '{';
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                i++;
                ws();
                if (s.charAt(i) == (obj ? '}' : ']')) i++;
                else {
                    do {
                        ws();
                        if (obj) {
                            String k = string();
                            ws();
                            expect(':');
                            m.put(k, value());
                        } else l.add(value());
                        ws();
                    } while (s.charAt(i++) == ',');
                    if (s.charAt(i - 1) != (obj ? '}' : ']')) throw new IllegalArgumentException("bad JSON at " + (i - 1));
                }
                return obj ? m : l;
            }
            if (c == '"') return string();
            for (Object lit : new Object[] {true, false, null}) {
                if (s.startsWith(String.valueOf(lit), i)) {
                    i += String.valueOf(lit).length();
                    return lit;
                }
            }
            int j = i;
            while (i < s.length() && "+-.eE0123456789".indexOf(s.charAt(i)) >= 0) i++;
            String n = s.substring(j, i);
            if (n.isEmpty()) throw new IllegalArgumentException("bad JSON at " + j);
            return n.matches("-?\\d+") ? (Object) Long.valueOf(n) : Double.valueOf(n);
        }

        private String string() {
            expect('"');
            StringBuilder b = new StringBuilder();
            for (char c; (c = s.charAt(i++)) != '"'; ) {
                if (c == '\\') {
                    c = s.charAt(i++);
                    if (c == 'u') {
                        c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                        i += 4;
                    } else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
                }
                b.append(c);
            }
            return b.toString();
        }

        private void ws() { while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++; }

        private void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }
    }
}
