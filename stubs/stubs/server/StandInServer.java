// Replaces the app's web servers (home/content, movie, passport and LIFE_STYLE personal, recommend/topic, IoT QR token,
// task, mall, app settings and server config, upgrade, log collector, KR player SDK, advert, SNM licence and play auth)
// with one loopback HTTP server answering from data.json and in-memory per-token state.
//
// What points the app here (base = baseUrl() = "http://127.0.0.1:<port>"), set by the caller before the app starts:
//  - system property third.get.u14.test not "1" (else ServerAddressManager, HomeServer and U14Server use fixed test hosts);
//  - SharedPreferences "movie_source" = movieSourcePrefs(), the keys ServerAddressManager reads (U14Server and
//    HomeServer.updateServers go through it): api.home.skysrt.com_briefVideo, movie.tc.skysrt.com_briefVideo,
//    passport.selsarix.com_briefVideo, img.sky.fs.skysrt.com, img-sky-fs.skysrt.com, sv-vd.selsarix.com,
//    up-vod.selsarix.com, vlog.skysrt.com, api.evtanix.com = base + "/"; api.app.skysrt.com = base (M_Upgrade adds
//    "/update/uums/"); webapp.skysrt.com_cheesefeedback / _youyangfen = base + "/web/cheesefeedback/" / "/web/youyangfen/".
//    HomePageApp's HomeServer.initHomeServer() copies them, so write them first (or call HomeServer.updateServers() after);
//  - app.setting.AppSettingLoader.settingUrl = base + "/v2/getAppSetting": its domain_config leads the app to
//    /v2/getServerConfig, whose address map (MD5-checked by ServerConfig.parse) the app saves as the same prefs;
//  - KR SDK: cn.telsarel.krplayer.sdk.config.ServerConfig2.setCustomBaseUrl(base) (paths /sdk/...);
//  - task API: ActiveExtra.serverUrl = base + "/" (from the launching intent).
//  - log collector: the vlog.skysrt.com pref above (SkyStatsReporter sends to base + "/?topic=vlog");
//  - plain-HTTP hosts the code names with no setting (play auth POST /boss/jgauth): JVM properties http.proxyHost=127.0.0.1,
//    http.proxyPort=<port> (OkHttp reads them; loopback stays direct).
// Others for the callers' own stand-ins: log collector HttpMethods.customUrl = base + "/log"; advert ApiUrls =
// base + "/ad/authent|citycode|list|log|report"; mall base + "/mall/...".
// Paths this server defines: UpgradeApi GET {upgrade base}getUpgradeInfo?appKey&sign (headers cModel, cChip, cAppVersion,
// cPkg) and getDownloadInfo?apkId&policyId, APK at /upgrade/app.apk; KR GET /sdk/getaid -> {aid, sub}; phone side of
// the QR codes GET /v1/cheese/scan?token&mobile_sseid and /api/shj/client/weixin/scan?qr_code&nickName (or scanQrToken /
// scanWeixinCode); the SSE library's event stream GET /v1/sse/stream?did&appkey, to which sendPhoneMessage writes the
// message of the phone that scanned a token to that token's TV.
// Paging: page_index counts from 0, page from 1 (the hot-word and topic-list page from 0, as their callers send).
// KR /sdk calls: a sign header, when sent, must match the SDK's sign; getaid answers signed calls only.
package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class StandInServer {

    public static final int KR_OK = 100000;
    public static final String REFUSED = "998";

    /** Per-token state of one user. */
    public static class UserState {
        public final Set<Integer> follows = new LinkedHashSet<>();
        public final Set<String> likes = new LinkedHashSet<>();
        public final Set<String> collects = new LinkedHashSet<>();
        public final Set<String> interest = new LinkedHashSet<>();
        public final Set<String> learned = new LinkedHashSet<>();
        public final Set<String> bore = new LinkedHashSet<>();
        public final Map<String, Long> plays = new LinkedHashMap<>();
        public final List<String> tags = new ArrayList<>();
        public final Map<String, Long> authorExit = new HashMap<>();
        public long concernExit;

        Set<String> set(String name) {
            switch (name) {
                case "like": return likes;
                case "collect": return collects;
                case "interest": return interest;
                case "learned": return learned;
                case "bore": return bore;
                default: return null;
            }
        }
    }

    private HttpServer http;
    private String base;
    private final JSONObject data;
    private final Map<String, JSONObject> videos = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> authors = new LinkedHashMap<>();
    private final Map<String, JSONObject> categories = new LinkedHashMap<>();
    private final Map<Integer, JSONObject> panels = new LinkedHashMap<>();
    private final Map<String, UserState> users = new ConcurrentHashMap<>();
    private final Map<String, Set<String>> recGiven = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> qrTokens = new ConcurrentHashMap<>();
    private final Map<String, String> qrScans = new ConcurrentHashMap<>();
    private final Map<String, String> qrTv = new ConcurrentHashMap<>();
    private final Map<String, JSONObject> wxCodes = new ConcurrentHashMap<>();
    private final Set<String> finishedTasks = ConcurrentHashMap.newKeySet();
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();
    private final AtomicInteger logLines = new AtomicInteger();
    private final AtomicInteger adAsks = new AtomicInteger();
    private final AtomicInteger changeCounter = new AtomicInteger();
    private final AtomicInteger seq = new AtomicInteger();
    private final byte[] apk;
    private final String apkMd5;

    public StandInServer() {
        data = loadData();
        for (Object o : data.getJSONArray("videos")) videos.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : data.getJSONArray("authors")) authors.put(((JSONObject) o).getInteger("id"), (JSONObject) o);
        for (Object o : data.getJSONArray("categories")) categories.put(((JSONObject) o).getString("id"), (JSONObject) o);
        for (Object o : data.getJSONArray("panels")) panels.put(((JSONObject) o).getInteger("id"), (JSONObject) o);
        apk = buildApk();
        apkMd5 = md5(apk);
    }

    /** Starts a server on 127.0.0.1 and a free port. */
    public static StandInServer start() throws IOException {
        StandInServer s = new StandInServer();
        s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        s.http.createContext("/", s::handle);
        s.http.createContext("/v1/sse/", s::sse);
        s.http.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stand-in-server");
            t.setDaemon(true);
            return t;
        }));
        s.http.start();
        s.base = "http://127.0.0.1:" + s.http.getAddress().getPort();
        return s;
    }

    public void stop() {
        if (http != null) http.stop(0);
    }

    /** "http://127.0.0.1:port", no trailing slash. */
    public String baseUrl() {
        return base;
    }

    /** The "movie_source" prefs that point the app here (the same map /v2/getServerConfig serves). */
    public Map<String, String> movieSourcePrefs() {
        Map<String, String> m = new LinkedHashMap<>();
        for (String k : new String[]{"api.home.skysrt.com_briefVideo", "movie.tc.skysrt.com_briefVideo",
                "passport.selsarix.com_briefVideo", "img.sky.fs.skysrt.com", "img-sky-fs.skysrt.com",
                "up-vod.selsarix.com", "sv-vd.selsarix.com", "vlog.skysrt.com", "api.evtanix.com"}) {
            m.put(k, base + "/");
        }
        m.put("api.app.skysrt.com", base);
        m.put("webapp.skysrt.com_cheesefeedback", base + "/web/cheesefeedback/");
        m.put("webapp.skysrt.com_youyangfen", base + "/web/youyangfen/");
        return m;
    }

    /** Phone side of the search QR: marks the token scanned by a phone with this SSE id. */
    public synchronized boolean scanQrToken(String token, String mobileSseid) {
        if (!qrTokens.containsKey(token)) return false;
        qrScans.put(token, mobileSseid);
        return true;
    }

    /** Phone side of the WeChat sign-in QR: the account signed in on the phone. */
    public synchronized boolean scanWeixinCode(String qrId, String nickName) {
        JSONObject code = wxCodes.get(qrId);
        if (code == null) return false;
        JSONObject acc = account("wx" + qrId, 3, code.getString("deviceCode"), "wx_" + md5(qrId).substring(0, 12), nickName);
        code.put("account", acc);
        return true;
    }

    public int logLineCount() {
        return logLines.get();
    }

    /** Ad list requests answered (always with no ad). */
    public int adAskCount() {
        return adAsks.get();
    }

    public UserState user(String token) {
        return users.computeIfAbsent(token == null ? "" : token, k -> new UserState());
    }

    // ---------------------------------------------------------------- request plumbing

    private static class Req {
        String method, path;
        Map<String, List<String>> q = new HashMap<>();
        Headers headers;
        byte[] body;
        String remote;

        String p(String k) {
            List<String> l = q.get(k);
            return l == null || l.isEmpty() ? null : l.get(0);
        }

        String p(String k, String def) {
            String v = p(k);
            return v == null || v.isEmpty() ? def : v;
        }

        int i(String k, int def) {
            try {
                return Integer.parseInt(p(k));
            } catch (Exception e) {
                return def;
            }
        }

        List<String> all(String k) {
            List<String> out = new ArrayList<>();
            for (String v : q.getOrDefault(k, Collections.emptyList())) {
                for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
            }
            return out;
        }

        String bodyText() {
            return body == null ? "" : new String(body, StandardCharsets.UTF_8);
        }
    }

    /** A reply: content type plus bytes and status. */
    private static class Res {
        int status = 200;
        String type;
        byte[] bytes;
        Map<String, String> headers = new HashMap<>();

        static Res json(Object o) {
            Res r = new Res();
            r.type = "application/json; charset=utf-8";
            r.bytes = JSON.toJSONString(o, SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
            return r;
        }

        static Res text(String type, String s) {
            Res r = new Res();
            r.type = type;
            r.bytes = s.getBytes(StandardCharsets.UTF_8);
            return r;
        }
    }

    private static void parseQuery(String qs, Map<String, List<String>> into) {
        if (qs == null || qs.isEmpty()) return;
        for (String pair : qs.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                k = URLDecoder.decode(k, "UTF-8");
                v = URLDecoder.decode(v, "UTF-8");
            } catch (Exception ignored) {
            }
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req();
            r.method = ex.getRequestMethod();
            r.path = ex.getRequestURI().getRawPath().replaceAll("/{2,}", "/");
            r.headers = ex.getRequestHeaders();
            r.remote = ex.getRemoteAddress().getAddress().getHostAddress();
            parseQuery(ex.getRequestURI().getRawQuery(), r.q);
            try (InputStream in = ex.getRequestBody()) {
                r.body = in.readAllBytes();
            }
            String ct = r.headers.getFirst("Content-Type");
            String text = r.bodyText().trim();
            if (ct != null ? ct.startsWith("application/x-www-form-urlencoded")
                    : !text.isEmpty() && text.contains("=") && !text.startsWith("{") && !text.startsWith("<")) {
                parseQuery(text, r.q);
            }
            res = route(r);
        } catch (Exception e) {
            res = Res.json(result(500, "server error: " + e, null));
        }
        if (res == null) {
            res = Res.json(result(404, "no such api", null));
            res.status = 404;
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().set(h.getKey(), h.getValue());
        ex.sendResponseHeaders(res.status, res.bytes.length == 0 ? -1 : res.bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(res.bytes);
        }
    }

    /** One request at a time: the state is small and the answers quick. */
    private synchronized Res route(Req r) {
        String p = r.path;
        if (p.startsWith("/img/") && p.endsWith(".png")) return png(p.substring(5, p.length() - 4));
        if (p.endsWith("/client/account/getValidCode")) return png("code" + r.p("codeKey", ""));
        if (p.startsWith("/media/")) return Res.text("video/mp4", "stand-in media " + p);
        if (p.startsWith("/home/") || p.startsWith("/mall/")) return Res.json(home(r, p));
        if (p.startsWith("/app/")) return Res.json(movie(r, p.substring(5)));
        if (p.startsWith("/api/shj/client/")) return passport(r, p.substring(16));
        if (p.startsWith("/v1/cheese/")) return Res.json(iot(r, p.substring(11)));
        if (p.startsWith("/sdk/")) return Res.json(kr(r, p.substring(5)));
        if (p.startsWith("/ad/")) return Res.json(advert(r, p.substring(4)));
        if (p.startsWith("/update/uums/") || p.startsWith("/upgrade/")) return upgrade(r, p.substring(p.lastIndexOf('/') + 1));
        switch (p) {
            case "/v2/getAppSetting": return Res.json(ok(appSetting()));
            case "/v2/getServerConfig": return Res.json(serverConfig());
            case "/web/task/finish-task": return Res.json(finishTask(r));
            case "/boss/jgauth": {
                JSONObject o = result(Integer.parseInt(REFUSED), "play not authorised", null);
                o.put("returncode", REFUSED);
                o.put("returnmsg", "play not authorised");
                return Res.json(o);
            }
            case "/":
            case "/log": return collectLogs(r);
            default:
                // feedback and other web pages (webapp.* prefs) open in the app's web view
                if (p.startsWith("/web/")) return Res.text("text/html; charset=utf-8", "<html><body><h1>" + p.substring(5) + "</h1></body></html>");
                return null;
        }
    }

    // ---------------------------------------------------------------- envelopes and helpers

    static JSONObject result(int code, String msg, Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", code);
        o.put("msg", msg);
        o.put("data", data);
        return o;
    }

    static JSONObject ok(Object data) {
        return result(0, "success", data);
    }

    /** The raw {code:"0", msg, data} form that LikeData, EvaluateData and MultiAuthorConcernData read. */
    static JSONObject raw(Object data) {
        JSONObject o = new JSONObject(true);
        o.put("code", "0");
        o.put("msg", "success");
        o.put("data", data);
        return o;
    }

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** One page of a list: index counted from 0. */
    static <T> List<T> page(List<T> all, int index, int size) {
        if (size <= 0) size = 20;
        int from = Math.max(index, 0) * size;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    static boolean lastPage(int total, int index, int size) {
        if (size <= 0) size = 20;
        return (Math.max(index, 0) + 1) * size >= total;
    }

    static String md5(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String s) {
        return md5(s.getBytes(StandardCharsets.UTF_8));
    }

    private String img(String name) {
        return base + "/img/" + name + ".png";
    }

    private JSONArray images(String name) {
        JSONArray a = new JSONArray();
        a.add(obj("style", "h", "size", "400*225", "url", img(name)));
        return a;
    }

    private String playUrl(String id, String def) {
        return base + "/media/" + id + "_" + def + ".mp4";
    }

    private List<JSONObject> allVideos() {
        return new ArrayList<>(videos.values());
    }

    private List<JSONObject> videosOf(Collection<String> ids) {
        List<JSONObject> out = new ArrayList<>();
        for (String id : ids) if (videos.containsKey(id)) out.add(videos.get(id));
        return out;
    }

    private List<JSONObject> authorVideos(int authorId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject v : videos.values()) if (v.getIntValue("author") == authorId) out.add(v);
        out.sort(Comparator.comparing((JSONObject v) -> v.getString("release")).reversed());
        return out;
    }

    private int count(String set, String videoId) {
        int n = 0;
        for (UserState u : users.values()) if (u.set(set).contains(videoId)) n++;
        return n;
    }

    private int fans(int authorId) {
        int n = authors.get(authorId).getIntValue("fans");
        for (UserState u : users.values()) if (u.follows.contains(authorId)) n++;
        return n;
    }

    private long praise(JSONObject v) {
        return v.getLongValue("praise") + count("like", v.getString("id"));
    }

    private JSONArray playSources(JSONObject v) {
        JSONArray defs = new JSONArray();
        defs.add(obj("definition", "720p", "is_default", 1, "is_vip", 0));
        defs.add(obj("definition", "1080p", "is_default", 0, "is_vip", 0));
        JSONArray a = new JSONArray();
        a.add(obj("id", v.getString("id"), "source", "stand-in", "source_name", "本地", "url", playUrl(v.getString("id"), "720p"),
                "url_type", "mp4", "stream_type", "default", "stream_info", "", "duration", v.getIntValue("duration"),
                "selsarix_m_id", v.getString("id"), "definition_sources", defs));
        return a;
    }

    /** BriefVideoItemData / SearchResultBean.VideoInfo / BriefVideoInfo fields of one video. */
    private JSONObject brief(JSONObject v) {
        JSONObject a = authors.get(v.getIntValue("author"));
        String id = v.getString("id");
        return obj("id", id, "title", v.getString("title"), "duration", v.getIntValue("duration"),
                "play_sources", playSources(v), "images", images("v" + id), "play_count", v.getLongValue("play"),
                "release_time", v.getString("release"), "praise_points", praise(v), "author_id", a.getString("id"),
                "author_name", a.getString("name"), "author_thumb", img("a" + a.getString("id")),
                "category", v.getString("category"), "corner_icons", new JSONArray());
    }

    private JSONObject briefList(List<JSONObject> all, int index, int size) {
        JSONArray items = new JSONArray();
        for (JSONObject v : page(all, index, size)) items.add(brief(v));
        return obj("page_index", index, "total", all.size(), "last_page", lastPage(all.size(), index, size), "brief_videos", items);
    }

    /** AccountVideo / UserSecondPageItemData / BririRelVideoData.VideoItem of one video. */
    private JSONObject accountVideo(JSONObject v, boolean newPub) {
        JSONObject a = authors.get(v.getIntValue("author"));
        return obj("videoId", v.getString("id"), "videoTitle", v.getString("title"), "videoCoverImg", img("v" + v.getString("id")),
                "videoDuration", String.valueOf(v.getIntValue("duration")), "videoPlayNum", String.valueOf(v.getLongValue("play")),
                "videoLikeNum", String.valueOf(praise(v)), "videoPubTime", v.getString("release"), "newPub", newPub,
                "authorAccountId", a.getIntValue("id"), "authorHeadImg", img("a" + a.getString("id")),
                "authorNickname", a.getString("name"));
    }

    private static long releaseMillis(JSONObject v) {
        try {
            return java.time.LocalDateTime.parse(v.getString("release").replace(' ', 'T'))
                    .atZone(java.time.ZoneId.of("Asia/Shanghai")).toInstant().toEpochMilli();
        } catch (Exception e) {
            return 0;
        }
    }

    // ---------------------------------------------------------------- home API

    private JSONObject tab(int id) {
        for (Object o : data.getJSONArray("tabs")) if (((JSONObject) o).getIntValue("id") == id) return (JSONObject) o;
        return null;
    }

    private Object home(Req r, String p) {
        switch (p) {
            case "/home/getHomeTabList": {
                JSONArray tabs = new JSONArray();
                int i = 0;
                for (Object o : data.getJSONArray("tabs")) {
                    JSONObject t = (JSONObject) o;
                    tabs.add(obj("tab_id", t.getIntValue("id"), "tab_index", i++, "tab_type", t.getString("type"),
                            "title", t.getString("title"), "is_focus", t.getIntValue("focus"), "parentId", -1,
                            "extra", obj("category_id", t.getString("category"), "rec_id", t.getString("category") == null
                                    ? null : categories.get(t.getString("category")).getString("recId"))));
                }
                return ok(obj("md5", md5(tabs.toJSONString()), "homepage_id", "1", "homepage_version", "1", "tabs", tabs).toJSONString());
            }
            case "/home/getTSThemeSource": {
                JSONArray bg = new JSONArray(), icon = new JSONArray();
                for (Object o : data.getJSONArray("tabs")) {
                    String id = ((JSONObject) o).getString("id");
                    JSONArray imgs = new JSONArray();
                    imgs.add(obj("icon_type", "png", "icon_size", "1920*1080", "icon_style", "bg", "icon_url", img("tabbg" + id)));
                    bg.add(obj("icon_id", id, "icon_imgs", imgs));
                    JSONArray ic = new JSONArray();
                    ic.add(obj("icon_type", "png", "icon_size", "48*48", "icon_style", "normal", "icon_url", img("tabicon" + id)));
                    icon.add(obj("icon_id", id, "icon_imgs", ic));
                }
                JSONObject theme = obj("theme_id", r.p("themeId", "91"), "tag_bg", bg, "tag_icon", icon, "tag_corner", new JSONArray());
                return ok(obj("md5Str", md5(theme.toJSONString() + r.p("version", "")), "array", theme));
            }
            case "/home/getCategoryList": {
                JSONArray a = new JSONArray();
                for (JSONObject c : categories.values())
                    a.add(obj("img", img("c" + c.getString("id")), "title", c.getString("name"), "category_id", c.getIntValue("id")));
                return ok(a);
            }
            case "/home/getTabContent": {
                JSONObject t = tab(r.i("tab_id", 0));
                if (t == null) return result(1, "no such tab", null);
                return ok(mainData(t.getJSONArray("panels").toJavaList(Integer.class), r.i("page", 1) - 1, r.i("page_size", 20),
                        t.getIntValue("id") == -101).toJSONString());
            }
            case "/home/getPanelContent": {
                JSONObject panel = panels.get(r.i("panel_id", 0));
                if (panel == null) return result(1, "no such panel", null);
                return ok(rawPanel(panel, 0, r.i("page", 1) - 1, r.i("page_size", 20)));
            }
            case "/home/getChangeAuthorPanelContent": {
                JSONObject panel = panels.get(r.i("panel_id", 0));
                if (panel == null) return result(1, "no such panel", null);
                // "换一换": each call starts one author further on.
                List<Object> ids = new ArrayList<>(authors.keySet());
                Collections.rotate(ids, -(changeCounter.incrementAndGet() % ids.size()));
                JSONObject changed = obj("id", panel.get("id"), "title", panel.get("title"), "blockType", "author",
                        "items", ids.subList(0, Math.min(4, ids.size())));
                return ok(rawPanel(changed, 0, 0, 4));
            }
            case "/home/getEightTabContent": {
                List<JSONObject> vs = allVideos();
                boolean up = "up".equals(r.p("type"));
                vs.sort(up ? Comparator.comparing((JSONObject v) -> v.getString("release")).reversed()
                        : Comparator.comparingLong((JSONObject v) -> v.getLongValue("play")).reversed());
                // "up" is the content area: big tiles that play the focused video (video_plugin).
                return ok(videoPanelsMain(vs, up ? "最新上传" : "热门", up ? "video_plugin" : "video", r.i("page", 1) - 1, r.i("page_size", 8)).toJSONString());
            }
            case "/home/getVideoDetailContent": {
                JSONObject v = videos.get(r.p("video_id", ""));
                if (v == null) return result(1, "no such video", null);
                int authorId = v.getIntValue("author");
                JSONArray ps = new JSONArray();
                ps.add(rawPanelOf(9001, "相关视频", "video", idsOf(related(v)), "related_video", obj("video_id", v.getString("id")), 0));
                ps.add(rawPanelOf(9002, "相关作者", "author", relatedAuthors(authorId), "related_author", obj("author_id", String.valueOf(authorId)), 1));
                ps.add(rawPanelOf(9003, "作者作品", "video", idsOf(authorVideos(authorId)), "normal", null, 2));
                List<Object> page = page(ps, r.i("page", 1) - 1, r.i("page_size", 20));
                return ok(obj("md5", md5("detail" + v.getString("id")), "count", ps.size(), "top_blank_size", 0,
                        "bg", img("bg"), "panels", page).toJSONString());
            }
            case "/home/getPanelContainer": {
                JSONArray out = new JSONArray();
                List<String> ids = r.all("panelIds");
                JSONObject t = ids.isEmpty() ? tab(r.i("pgId", 0)) : null;
                if (t != null) for (Object o : t.getJSONArray("panels")) ids.add(String.valueOf(o));
                for (String id : ids) {
                    JSONObject panel = panels.get(Integer.parseInt(id));
                    if (panel != null) out.add(container(panel));
                }
                return ok(out.toJSONString());
            }
            case "/home/getRecContent": {
                String cat = r.p("category_id", "");
                List<JSONObject> vs = new ArrayList<>();
                boolean known = categories.containsKey(cat);
                for (JSONObject v : videos.values()) if (!known || cat.equals(v.getString("category"))) vs.add(v);
                vs.sort(Comparator.comparingLong((JSONObject v) -> v.getLongValue("play")).reversed());
                // No page is sent: a device's round starts at a request without the algo id of the last answer
                // (RecListManager.initRecList clears it), and each answer holds videos not yet given in the round.
                Set<String> given = recGiven.compute(h(r, "MAC") + "|" + cat + "|" + r.p("rec_id", ""),
                        (k, old) -> old == null || r.p("algo", "").isEmpty() ? ConcurrentHashMap.newKeySet() : old);
                JSONArray content = new JSONArray();
                for (JSONObject v : vs) if (content.size() < r.i("size", 6) && given.add(v.getString("id"))) content.add(brief(v));
                return ok(obj("count", vs.size(), "data_from", obj("type", r.p("type", "rec"),
                        "info", obj("id", r.p("rec_id", ""), "algo", r.p("algo", "play_count"))), "content", content));
            }
            case "/home/getPanelTopicListContent": {
                List<JSONObject> ts = new ArrayList<>();
                for (Object o : data.getJSONArray("topics"))
                    if (((JSONObject) o).getIntValue("panel") == r.i("panel_id", 0)) ts.add((JSONObject) o);
                int pageNo = Math.max(r.i("page", 0), 0); // SubjectProvider sends its page index, from 0
                JSONArray list = new JSONArray();
                for (JSONObject t : page(ts, pageNo, r.i("pageSize", 10)))
                    list.add(obj("recommend_name", t.getString("title"), "recommend_id", t.getIntValue("id")));
                return ok(obj("count", ts.size(), "pageIndex", pageNo, "topicList", list));
            }
            case "/home/getTopicContent": {
                JSONObject t = null;
                for (Object o : data.getJSONArray("topics")) if (((JSONObject) o).getIntValue("id") == r.i("topic_id", 0)) t = (JSONObject) o;
                if (t == null) return result(1, "no such topic", null);
                List<JSONObject> vs = videosOf(t.getJSONArray("videos").toJavaList(String.class));
                int index = r.i("page_index", 0), size = r.i("page_size", 10);
                JSONArray list = new JSONArray();
                for (JSONObject v : page(vs, index, size)) {
                    JSONObject a = authors.get(v.getIntValue("author"));
                    list.add(obj("title", v.getString("title"), "video_id", v.getString("id"), "author_id", a.getString("id"),
                            "author_name", a.getString("name"), "author_url", img("a" + a.getString("id")),
                            "poster_url", img("v" + v.getString("id")), "launch_date", v.getString("release"),
                            "play_num", v.getLongValue("play"), "introduction", a.getString("intro"),
                            "fans_num", fans(a.getIntValue("id")), "duration", v.getIntValue("duration")));
                }
                return ok(obj("last_page", lastPage(vs.size(), index, size), "topic_title", t.getString("title"),
                        "page_index", index, "count", vs.size(), "video_list", list));
            }
            case "/home/getCrunchiesContent": {
                List<Object> words = data.getJSONArray("hotWords");
                int index = Math.max(r.i("page", 0), 0), size = r.i("pageSize", 10);
                JSONArray list = new JSONArray();
                for (Object o : page(words, index, size)) {
                    JSONObject a = authors.get(((JSONObject) o).getIntValue("author"));
                    list.add(obj("hot_title", ((JSONObject) o).getString("title"), "author_id", a.getString("id"),
                            "author_icon_url", img("a" + a.getString("id")), "author_name", a.getString("name")));
                }
                return ok(obj("crunchies_title", "热搜", "page", index, "last_page", lastPage(words.size(), index, size),
                        "count", words.size(), "entries_list", list));
            }
            case "/home/getAdStatus": return ok("0");
            case "/mall/activity/getActivityInfoByGoodsId": {
                for (Object o : data.getJSONArray("mall")) {
                    JSONObject g = (JSONObject) o;
                    if (g.getString("goodsId").equals(r.p("goodsId"))) {
                        return ok(obj("activity_start_time", g.getLongValue("start"), "activity_end_time", g.getLongValue("end"),
                                "activity_price", g.getString("price"), "activity_type", g.getString("type"), "activity_img", img("goods" + g.getString("goodsId"))));
                    }
                }
                return result(1, "no activity for this goods", null);
            }
            default: return result(404, "no such api", null);
        }
    }

    private List<Object> idsOf(List<JSONObject> vs) {
        List<Object> out = new ArrayList<>();
        for (JSONObject v : vs) out.add(v.getString("id"));
        return out;
    }

    private JSONObject mainData(List<Integer> panelIds, int index, int size, boolean myTab) {
        JSONArray ps = new JSONArray();
        // The "my" tab gets no panels: MyCenterPlugin then shows its local panels (a my_center_panel is a launcher plugin's).
        if (myTab) return obj("md5", md5("my"), "count", 0, "top_blank_size", 0, "bg", img("bg"), "panels", ps);
        int i = 0;
        for (Integer id : page(panelIds, index, size)) ps.add(rawPanel(panels.get(id), index * Math.max(size, 1) + i++, 0, 8));
        return obj("md5", md5(panelIds.toString() + ps.toJSONString()), "count", panelIds.size(), "top_blank_size", 0,
                "bg", img("bg"), "panels", ps);
    }

    private JSONObject videoPanelsMain(List<JSONObject> vs, String title, String blockType, int index, int size) {
        JSONArray ps = new JSONArray();
        ps.add(rawPanelOf(8000 + index, title, blockType, idsOf(page(vs, index, size)), "normal", null, index));
        return obj("md5", md5(ps.toJSONString()), "count", (vs.size() + Math.max(size, 1) - 1) / Math.max(size, 1),
                "top_blank_size", 0, "bg", img("bg"), "panels", ps);
    }

    private JSONObject rawPanel(JSONObject panel, int panelIndex, int pageIndex, int pageSize) {
        List<Object> items = panel.getJSONArray("items");
        JSONObject p = rawPanelOf(panel.getIntValue("id"), panel.getString("title"), panel.getString("blockType"),
                page(items, pageIndex, pageSize), panel.getString("panelType") == null ? "normal" : panel.getString("panelType"), null, panelIndex);
        p.put("count", items.size());
        return p;
    }

    /** RawPanelData in the "Custom" layout: one row of equal blocks. */
    private JSONObject rawPanelOf(int id, String title, String blockType, List<Object> items, String panelType, JSONObject extra, int index) {
        JSONArray sizes = new JSONArray(), content = new JSONArray();
        int w = "category".equals(blockType) ? 300 : "video_plugin".equals(blockType) ? 960 : 410;
        int h = "author".equals(blockType) ? 300 : "video_plugin".equals(blockType) ? 540 : 230;
        for (int i = 0; i < items.size(); i++) {
            sizes.add(obj("width", w, "height", h, "x", i * (w + 24), "y", 0, "repeat", items.size(), "x_space", 24,
                    "y_space", 0, "title_size", obj("size", 28, "height", 60)));
            content.add(block(id, i, blockType, items.get(i)));
        }
        return obj("panel_id", id, "panel_index", index, "layout", obj("type", "Custom", "contents", sizes).toJSONString(),
                "panel_type", panelType, "panel_version", 1, "content", content, "data_from", obj("type", "op"),
                "count", items.size(), "title_info", obj("show_title", true, "title", title, "subtitle", ""), "extra", extra);
    }

    private JSONObject block(int panelId, int i, String type, Object item) {
        JSONObject extra, click;
        String title, poster;
        if (item instanceof JSONObject) { // a mixed panel names each block's type
            type = ((JSONObject) item).getString("type");
            item = ((JSONObject) item).get("id");
        }
        if ("author".equals(type)) {
            JSONObject a = authors.get(Integer.parseInt(String.valueOf(item)));
            int aid = a.getIntValue("id");
            title = a.getString("name");
            poster = img("a" + aid);
            extra = obj("author_id", aid, "author_name", title, "author_icon", poster, "introduction", a.getString("intro"),
                    "fans_count", String.valueOf(fans(aid)), "video_count", String.valueOf(authorVideos(aid).size()), "item_type", "author");
            click = onclick("selsarix.intent.action.U14.AUTHOR_PAGE", obj("author_id", String.valueOf(aid)));
        } else if ("category".equals(type) || "knowledge".equals(type)) {
            // a knowledge block may also stand for 随心看, which holds every video
            JSONObject c = categories.containsKey(String.valueOf(item)) ? categories.get(String.valueOf(item)) : data.getJSONObject("suixinkan");
            title = c.getString("name");
            poster = img("c" + c.getString("id"));
            int n = 0;
            for (JSONObject v : videos.values()) if (!categories.containsKey(c.getString("id")) || c.getString("id").equals(v.getString("category"))) n++;
            extra = obj("category_id", c.getString("id"), "video_count", String.valueOf(n), "item_type", "category");
            // a knowledge block opens the classification page at its entry, 随心看 listed first
            click = "knowledge".equals(type) ? onclick("selsarix.intent.u14.classify.knowledge",
                    obj("knowledge_first_id", c.getString("id"), "getFollowHeart", "1"))
                    : onclick("selsarix.intent.u14.detailinfo", obj("type", "list", "listId", c.getString("id"), "title", title));
            type = "category";
        } else if ("authorCategory".equals(type)) {
            JSONObject ac = null;
            for (Object o : data.getJSONArray("authorCategories")) if (((JSONObject) o).getString("id").equals(item)) ac = (JSONObject) o;
            title = ac.getString("name");
            poster = img("ac" + ac.getString("id"));
            extra = obj("item_type", "author_category");
            click = obj("packagename", "com.obvevo.tv.yst", "dowhat", "startActivity", "bywhat", "class",
                    "byvalue", "com.obvevo.movie.AuthorSortActivity", "params", obj("author_cate_id", ac.getString("id")));
            type = "normal";
        } else if ("hotsearch".equals(type)) {
            JSONObject total = null;
            for (Object o : data.getJSONArray("totalRankings")) if (((JSONObject) o).getString("code").equals(item)) total = (JSONObject) o;
            title = total.getString("title");
            poster = img("hot");
            extra = obj("item_type", "hotsearch");
            click = onclick("selsarix.intent.cheese.hotsearch", obj("index", "0"));
            type = "home_hotsearch";
        } else {
            JSONObject v = videos.get(String.valueOf(item));
            JSONObject a = authors.get(v.getIntValue("author"));
            title = v.getString("title");
            poster = img("v" + v.getString("id"));
            extra = obj("video_id", v.getString("id"), "duration", String.valueOf(v.getIntValue("duration")),
                    "play_count", String.valueOf(v.getLongValue("play")), "author_name", a.getString("name"),
                    "author_id", a.getIntValue("id"), "author_icon", img("a" + a.getString("id")),
                    "category_id", v.getString("category"), "video_watch_num", String.valueOf(v.getLongValue("play")),
                    "launch_date", releaseMillis(v), "item_type", "video");
            // A panel of the data lists its own videos; another row (the launcher's, a video's related ones) opens the
            // video's category at that video.
            boolean listed = panels.containsKey(panelId);
            int at = 0;
            for (JSONObject o : videos.values()) {
                if (o == v) break;
                if (o.getString("category").equals(v.getString("category"))) at++;
            }
            click = onclick("selsarix.intent.u14.detailinfo", obj("type", "list", "listId", listed ? String.valueOf(panelId) : v.getString("category"),
                    "videoId", v.getString("id"), "index", String.valueOf(listed ? i : at)));
        }
        JSONArray icons = new JSONArray();
        return obj("block_id", panelId * 100 + i, "block_index", i, "block_type", type, "block_name", title,
                "img", obj("poster", obj("url", poster), "icon", icons), "extra", extra, "onclick", click.toJSONString(),
                "data_from", obj("type", "op", "info", obj("id", String.valueOf(panelId), "algo", "op")),
                "title_info", obj("show_title", true, "title", title, "subtitle", ""), "lucency_flag", "0");
    }

    private static JSONObject onclick(String action, JSONObject params) {
        return obj("packagename", "com.obvevo.tv.yst", "dowhat", "startActivity", "bywhat", "action", "byvalue", action,
                "params", params);
    }

    /** A Panel Container holding Block Containers, as GroupHttp parses from getPanelContainer. */
    private JSONObject container(JSONObject panel) {
        JSONObject raw = rawPanel(panel, 0, 0, 8);
        JSONArray sizes = JSON.parseObject(raw.getString("layout")).getJSONArray("contents");
        JSONArray blocks = new JSONArray();
        int height = 0;
        for (int i = 0; i < sizes.size(); i++) {
            JSONObject s = sizes.getJSONObject(i), b = raw.getJSONArray("content").getJSONObject(i);
            JSONObject blockExtra = obj("block_new_title_info", obj("title", obj("show", 1, "text", b.getString("block_name"))),
                    "block_content_info", obj("imgs", obj("corner_icons", new JSONArray(), "focus_img_url", "",
                            "poster", obj("images", Collections.singletonList(b.getJSONObject("img").getJSONObject("poster").getString("url")))),
                            "media_info", b.getJSONObject("extra"), "action", b.getString("onclick"), "title", b.getString("block_name")),
                    "block_type_info", obj("lucency_flag", "0"));
            blocks.add(obj("id", b.getString("block_id"), "type", b.getString("block_type"), "x", s.getIntValue("x"), "y", 0,
                    "width", s.getIntValue("width"), "height", s.getIntValue("height"), "extra", blockExtra.toJSONString()));
            height = Math.max(height, s.getIntValue("height"));
        }
        return obj("id", String.valueOf(panel.getIntValue("id")), "type", "Panel", "width", 1740, "height", height,
                "extra", obj("title", obj("text", panel.getString("title"))).toJSONString(), "contents", blocks);
    }

    // ---------------------------------------------------------------- movie API (page_index counts from 0)

    private List<JSONObject> related(JSONObject v) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : videos.values()) {
            if (o == v) continue;
            boolean sameTag = !Collections.disjoint(o.getJSONArray("tags"), v.getJSONArray("tags"));
            if (sameTag || o.getString("category").equals(v.getString("category"))) out.add(o);
        }
        out.sort(Comparator.comparing((JSONObject o) -> Collections.disjoint(o.getJSONArray("tags"), v.getJSONArray("tags")))
                .thenComparing(Comparator.comparingLong((JSONObject o) -> o.getLongValue("play")).reversed()));
        return out;
    }

    private List<Object> relatedAuthors(int authorId) {
        List<Object> out = new ArrayList<>();
        String cat = authors.get(authorId).getString("category");
        for (JSONObject a : authors.values())
            if (a.getIntValue("id") != authorId && a.getString("category").equals(cat)) out.add(a.getIntValue("id"));
        return out;
    }

    private JSONObject ranking(String code) {
        for (Object o : data.getJSONArray("rankings")) if (((JSONObject) o).getString("code").equals(code)) return (JSONObject) o;
        return null;
    }

    private JSONObject category(JSONObject c) {
        JSONArray tags = new JSONArray();
        for (Object t : c.getJSONArray("tags"))
            tags.add(obj("filterValue", ((JSONObject) t).getString("value"), "tagName", ((JSONObject) t).getString("name")));
        return obj("categoryId", c.getString("id"), "categoryName", c.getString("name"), "filterValue", c.getString("id"),
                "background", img("c" + c.getString("id")), "recId", c.getString("recId"), "tags", tags);
    }

    private Object movie(Req r, String p) {
        int index = r.i("page_index", 0), size = r.i("page_size", 20);
        switch (p) {
            case "getBriefRankList": {
                JSONObject rk = ranking(r.p("ranking_code", ""));
                if (rk == null) return result(1, "no such ranking", null);
                List<JSONObject> vs = videosOf(rk.getJSONArray("videos").toJavaList(String.class));
                JSONObject o = briefList(vs, index, size);
                o.put("ranking_code", rk.getString("code"));
                o.put("ranking_name", rk.getString("name"));
                o.put("id", rk.getString("code"));
                return ok(o);
            }
            case "getBriefCategoryList": {
                JSONArray a = new JSONArray();
                String id = r.p("categoryId", "");
                JSONObject free = data.getJSONObject("suixinkan");
                if ("true".equals(r.p("getSuiXinKan"))) a.add(category(free));
                if (free.getString("id").equals(id)) return ok(a); // 随心看 has no second level
                for (JSONObject c : categories.values()) if (id.isEmpty() || !categories.containsKey(id) || id.equals(c.getString("id"))) a.add(category(c));
                return ok(a);
            }
            case "getBriefVideoList": {
                // id or filters names a panel (its videos in order), or they each hold a category id or tag values
                // (comma list); a video matches all given.
                List<String> want = new ArrayList<>(r.all("id"));
                want.addAll(r.all("filters"));
                want.remove("0");
                List<JSONObject> vs = new ArrayList<>();
                JSONObject panel = panels.get(r.i("id", r.i("filters", 0)));
                if (panel != null) {
                    for (Object o : panel.getJSONArray("items")) if (videos.containsKey(String.valueOf(o))) vs.add(videos.get(String.valueOf(o)));
                } else {
                    for (JSONObject v : videos.values()) {
                        boolean match = true;
                        for (String w : want) match &= w.equals(v.getString("category")) || v.getJSONArray("tags").contains(w);
                        if (match) vs.add(v);
                    }
                }
                JSONObject o = briefList(vs, index, size);
                o.put("id", r.p("id", r.p("filters", "")));
                return ok(o);
            }
            case "search": return ok(search(r.p("keyword", ""), r.i("search_type", 1), r.p("category_id", "0")));
            case "getBriefVideoDetail": {
                JSONObject v = videos.get(r.p("id", ""));
                if (v == null) return result(1, "no such video", null);
                JSONObject o = brief(v);
                o.put("video_status", 1);
                o.put("collect_count", (long) count("collect", v.getString("id")));
                o.put("third_video_id", "kr" + v.getString("id"));
                o.put("boring_num", v.getIntValue("bore") + count("bore", v.getString("id")));
                o.put("interesting_num", v.getIntValue("interest") + count("interest", v.getString("id")));
                o.put("ad_info", null);
                return ok(o);
            }
            case "getVideoPlayVerify": {
                // video_url carries the video id (or a play URL of this server).
                String key = r.p("video_url", "");
                JSONObject v = videos.get(key);
                for (JSONObject o : videos.values()) if (v == null && key.contains("/media/" + o.getString("id") + "_")) v = o;
                if (v == null) return result(1, "play verify failed", null);
                // definitions as the player names them: 480P, 720P, 1080P
                String def = r.p("definition", "720P").toUpperCase();
                if (!def.matches("480P|1080P")) def = "720P";
                JSONArray defs = new JSONArray();
                defs.add(obj("definition", "480P", "name", "标清", "url", playUrl(v.getString("id"), "480p"), "index", 0, "is_default", 0));
                defs.add(obj("definition", "720P", "name", "高清", "url", playUrl(v.getString("id"), "720p"), "index", 1, "is_default", 1));
                defs.add(obj("definition", "1080P", "name", "超清", "url", playUrl(v.getString("id"), "1080p"), "index", 2, "is_default", 0));
                return ok(obj("url", playUrl(v.getString("id"), def.toLowerCase()), "definition", def, "type", r.i("valid_type", 1), "definition_list", defs));
            }
            case "getAuthorCategoryList": {
                JSONArray a = new JSONArray();
                for (Object o : data.getJSONArray("authorCategories"))
                    a.add(obj("categoryId", ((JSONObject) o).getString("id"), "categoryName", ((JSONObject) o).getString("name"),
                            "filterValue", ((JSONObject) o).getString("id"), "tags", new JSONArray()));
                return ok(a);
            }
            case "getAuthorVideosByAuthorCategory": {
                UserState caller = user(r.p("token", h(r, "cAccessToken")));
                String cat = r.p("categoryId", "");
                String name = null;
                for (Object o : data.getJSONArray("authorCategories"))
                    if (((JSONObject) o).getString("id").equals(cat)) name = ((JSONObject) o).getString("name");
                if (name == null) return result(1, "no such author category", null);
                List<JSONObject> as = new ArrayList<>();
                for (JSONObject a : authors.values()) if (a.getString("category").equals(cat)) as.add(a);
                JSONArray list = new JSONArray();
                for (JSONObject a : page(as, index, size)) {
                    int aid = a.getIntValue("id");
                    JSONArray bv = new JSONArray();
                    List<JSONObject> avs = authorVideos(aid);
                    long plays = 0;
                    for (JSONObject v : avs) plays += v.getLongValue("play");
                    for (JSONObject v : page(avs, 0, 3))
                        bv.add(obj("id", v.getString("id"), "title", v.getString("title"), "duration", v.getIntValue("duration"),
                                "play_count", v.getLongValue("play"), "images", images("v" + v.getString("id"))));
                    list.add(obj("userId", String.valueOf(aid), "userName", a.getString("name"), "userThumb", img("a" + aid),
                            "releasedVideoNum", avs.size(), "totalPlayNum", plays, "introduction", a.getString("intro"),
                            "follow", caller.follows.contains(aid), "brief_videos", bv));
                }
                return ok(obj("categoryId", cat, "categoryName", name, "total", as.size(), "last_page", lastPage(as.size(), index, size),
                        "page_index", index, "authors", list));
            }
            case "getAuthorBriefVideoList": {
                int aid = r.i("user_id", -1);
                if (!authors.containsKey(aid)) return result(1, "no such author", null);
                List<JSONObject> vs = authorVideos(aid);
                JSONObject o = briefList(vs, index, size);
                long plays = 0, likes = 0;
                for (JSONObject v : vs) {
                    plays += v.getLongValue("play");
                    likes += praise(v);
                }
                o.put("id", String.valueOf(aid));
                o.put("total_fans_count", fans(aid));
                o.put("total_play_count", plays);
                o.put("total_likes_count", likes);
                return ok(o);
            }
            case "getBriefVideoRelatedList": {
                JSONObject v = videos.get(r.p("selsarix_b_v_id", ""));
                if (v == null) return result(1, "no such video", null);
                JSONArray a = new JSONArray();
                for (JSONObject o : related(v))
                    a.add(obj("selsarixBVId", o.getString("id"), "recId", "related_" + v.getString("id"), "category", o.getString("category"),
                            "title", o.getString("title"), "categoryName", categories.get(o.getString("category")).getString("name"),
                            "thumb", img("v" + o.getString("id")), "duration", o.getIntValue("duration"), "totalPlayNum", o.getLongValue("play")));
                return ok(a);
            }
            case "getAuthorRelatedList": {
                int aid = r.i("user_id", -1);
                if (!authors.containsKey(aid)) return result(1, "no such author", null);
                JSONArray a = new JSONArray();
                for (Object id : relatedAuthors(aid))
                    a.add(obj("userId", String.valueOf(id), "userThumb", img("a" + id), "userName", authors.get((Integer) id).getString("name")));
                return ok(a);
            }
            case "getTotalRankList": {
                JSONObject total = null;
                for (Object o : data.getJSONArray("totalRankings"))
                    if (((JSONObject) o).getString("code").equals(r.p("total_ranking_code", ""))) total = (JSONObject) o;
                if (total == null) return result(1, "no such ranking", null);
                List<String> children = total.getJSONArray("children").toJavaList(String.class);
                JSONArray list = new JSONArray();
                int seqNo = index * Math.max(size, 1);
                for (String code : page(children, index, size)) {
                    JSONObject rk = ranking(code);
                    List<JSONObject> vs = videosOf(rk.getJSONArray("videos").toJavaList(String.class));
                    long plays = 0;
                    for (JSONObject v : vs) plays += v.getLongValue("play");
                    list.add(obj("keword_word", rk.getString("name"), "ranking_title", rk.getString("name"), "play_count", plays,
                            "layout_type", "video", "ranking_seq", ++seqNo, "total_ranking_code", total.getString("code"),
                            "ranking_code", code, "images", images("v" + vs.get(0).getString("id")), "rank_source", "stand-in"));
                }
                return ok(obj("total_ranking_code", total.getString("code"), "total_ranking_title", total.getString("title"),
                        "rank_source", "stand-in", "page_index", index, "last_page", lastPage(children.size(), index, size),
                        "bg_Image", img("rankbg"), "total", children.size(), "rank_code", total.getString("code"), "child_rankings", list));
            }
            case "getAuthorVideosEvaluationPercent": {
                int aid = r.i("user_id", -1);
                if (!authors.containsKey(aid)) return result(1, "no such author", null);
                int interesting = 0, boring = 0, liked = 0;
                for (JSONObject v : authorVideos(aid)) {
                    String id = v.getString("id");
                    interesting += v.getIntValue("interest") + count("interest", id);
                    boring += v.getIntValue("bore") + count("bore", id);
                    liked += count("learned", id) + count("like", id);
                }
                int total = interesting + boring + liked;
                int ip = total == 0 ? 0 : interesting * 100 / total, bp = total == 0 ? 0 : boring * 100 / total;
                return ok(obj("boringPercent", bp, "likePercent", total == 0 ? 0 : 100 - ip - bp, "interestingPercent", ip, "totalReview", total));
            }
            default: return result(404, "no such api", null);
        }
    }

    /** search_type 0: keyword suggestions; otherwise videos and authors whose text holds the keyword. */
    private JSONObject search(String keyword, int type, String categoryId) {
        String k = keyword.trim().toLowerCase();
        JSONArray words = new JSONArray(), vs = new JSONArray(), as = new JSONArray(), cats = new JSONArray();
        Set<String> seenCats = new LinkedHashSet<>();
        for (Object o : data.getJSONArray("hotWords")) {
            String w = ((JSONObject) o).getString("title"), py = ((JSONObject) o).getString("py");
            // The TV keyboard types Latin letters: a word also matches by the start of its pinyin initials.
            if (k.isEmpty() || w.contains(k) || (py != null && py.startsWith(k))) words.add(obj("word", w, "images", new JSONArray(), "keyword_icons", new JSONArray()));
        }
        if (type == 0 && !k.isEmpty() && !words.isEmpty()) {
            // Keyboard input: the suggestions, with the results of the first one.
            JSONObject top = search(words.getJSONObject(0).getString("word"), 1, categoryId);
            top.put("search_type", 0);
            top.put("keywords", words);
            return top;
        }
        if (type != 0 && !k.isEmpty()) {
            for (JSONObject v : videos.values()) {
                JSONObject a = authors.get(v.getIntValue("author"));
                JSONObject c = categories.get(v.getString("category"));
                StringBuilder text = new StringBuilder(v.getString("title") + " " + a.getString("name") + " " + c.getString("name"));
                for (Object t : c.getJSONArray("tags"))
                    if (v.getJSONArray("tags").contains(((JSONObject) t).getString("value"))) text.append(' ').append(((JSONObject) t).getString("name"));
                if (!text.toString().toLowerCase().contains(k)) continue;
                if (seenCats.add(c.getString("id"))) cats.add(obj("category_id", c.getString("id"), "category_name", c.getString("name")));
                if (categoryId == null || categoryId.isEmpty() || "0".equals(categoryId) || categoryId.equals(c.getString("id"))) vs.add(brief(v));
            }
            for (JSONObject a : authors.values()) {
                if (!(a.getString("name") + " " + a.getString("intro")).toLowerCase().contains(k)) continue;
                int aid = a.getIntValue("id");
                long plays = 0;
                for (JSONObject v : authorVideos(aid)) plays += v.getLongValue("play");
                as.add(obj("userId", String.valueOf(aid), "userName", a.getString("name"), "userThumb", img("a" + aid),
                        "introduction", a.getString("intro"), "releasedVideoNum", authorVideos(aid).size(), "totalPlayNum", plays));
            }
        }
        return obj("search_type", type, "keywords", words, "category_list", cats, "videos", vs, "authors", as);
    }

    // ---------------------------------------------------------------- passport / personal API

    private JSONObject account(String token, int clientType, String deviceId, String mobileOrDevice, String nick) {
        JSONObject acc = obj("access_token", token, "refresh_token", "r" + token, "expires_in", 7 * 24 * 3600,
                "device_token", md5("dev" + deviceId).substring(0, 16), "clientType", clientType, "deviceId", deviceId,
                "mobile", clientType == 2 ? mobileOrDevice : "", "accountId", String.valueOf(100000 + Math.abs(token.hashCode() % 900000)),
                "nickName", nick, "headSculpture", img("head" + md5(token).substring(0, 6)), "briefIntroduction", "",
                "registerScene", clientType == 3 ? "weixin" : clientType == 2 ? "mobile" : "device", "registerTime",
                String.valueOf(System.currentTimeMillis()), "fromFollowCount", 0, "toFollowCount", 0);
        accounts.put(token, acc);
        return acc;
    }

    private JSONObject accountOf(String token) {
        JSONObject acc = accounts.get(token);
        if (acc == null) acc = account(token, 1, "", "", "用户" + md5(token).substring(0, 4));
        acc.put("toFollowCount", user(token).follows.size());
        return acc;
    }

    private JSONObject accountList(String token, Collection<String> ids, int pageNo, int size, boolean newest) {
        List<String> order = new ArrayList<>(ids);
        if (newest) Collections.reverse(order);
        List<JSONObject> vs = videosOf(order);
        return accountVideoPage(vs, pageNo, size, token);
    }

    private JSONObject accountVideoPage(List<JSONObject> vs, int pageNo, int size, String token) {
        pageNo = Math.max(pageNo, 1);
        long exit = user(token).concernExit;
        JSONArray results = new JSONArray();
        for (JSONObject v : page(vs, pageNo - 1, size)) results.add(accountVideo(v, releaseMillis(v) > exit));
        return obj("total", vs.size(), "page", pageNo, "results", results);
    }

    private List<JSONObject> followVideos(UserState u) {
        List<JSONObject> vs = new ArrayList<>();
        for (Integer aid : u.follows) vs.addAll(authorVideos(aid));
        vs.sort(Comparator.comparing((JSONObject v) -> v.getString("release")).reversed());
        return vs;
    }

    private Res passport(Req r, String p) {
        String token = r.p("token", r.p("accessToken", ""));
        UserState u = user(token);
        int pageNo = r.i("page", 1), size = r.i("pageSize", 20);
        switch (p) {
            // account and sign-in
            case "account/register/mobile": {
                int type = r.i("clientType", 1);
                String who = r.p("mobileDevice", "");
                if (who.isEmpty()) return Res.json(result(1, "mobileDevice is empty", null));
                String t = "tk" + md5(type + ":" + who).substring(0, 24);
                String nick = type == 2 && who.length() >= 4 ? "手机用户" + who.substring(who.length() - 4) : "电视用户" + md5(who).substring(0, 4);
                return Res.json(ok(account(t, type, type == 1 ? who : r.p("deviceCode", ""), who, nick)));
            }
            case "account/logout": return Res.json(ok(String.valueOf(accounts.remove(token) != null)));
            case "account/user-info": return Res.json(ok(accountOf(token).toJSONString()));
            case "account/captcha": // MobileLoginView reads code 1 as "SMS sent"; anything else asks for the picture code
                return Res.json(r.p("mobile", "").matches("\\d{11}") ? result(1, "sent", null) : result(2, "bad mobile number", null));
            case "weixin/login-code": {
                String qrId = "wx" + seq.incrementAndGet() + md5(r.p("deviceCode", "") + System.nanoTime()).substring(0, 8);
                wxCodes.put(qrId, obj("deviceCode", r.p("deviceCode", "")));
                return Res.json(ok(obj("code", "0", "expireIn", 300, "intervalTime", 2000, "qrId", qrId,
                        "url", base + "/api/shj/client/weixin/scan?qr_code=" + qrId).toJSONString()));
            }
            case "weixin/refresh_login_qrcode": {
                JSONObject code = wxCodes.get(r.p("qr_code", ""));
                if (code == null) return Res.json(result(1, "qr code expired", null));
                JSONObject acc = code.getJSONObject("account");
                return Res.json(ok(acc == null ? null : acc.toJSONString()));
            }
            case "weixin/scan":
                return Res.json(scanWeixinCode(r.p("qr_code", ""), r.p("nickName", "微信用户")) ? ok("scanned") : result(1, "qr code expired", null));
            // lists (page counts from 1)
            case "like-info/query/my-like-video-list":
                return Res.json(ok(accountList(token, u.likes, pageNo, size, true)));
            case "like-info/query/my-interest-video-list":
                return Res.json(ok(accountList(token, u.interest, pageNo, size, true)));
            case "like-info/query/my-bore-video-list":
                return Res.json(ok(accountList(token, u.bore, pageNo, size, true)));
            case "like-info/query/my-learned-video-list": // the app sends 涨知识 (learned) as the like
                return Res.json(ok(accountList(token, u.likes, pageNo, size, true)));
            case "like-info/query/my-evaluate-video-list": {
                Set<String> all = new LinkedHashSet<>(u.interest);
                all.addAll(u.likes);
                all.addAll(u.bore);
                return Res.json(ok(accountList(token, all, pageNo, size, true)));
            }
            case "collect-info/query/my-collect-video-list":
                return Res.json(ok(accountList(token, u.collects, pageNo, size, true)));
            case "play-info/query/my-play-video-list": {
                long since = 0;
                try {
                    since = Long.parseLong(r.p("startTime", "0"));
                } catch (NumberFormatException ignored) {
                }
                List<String> ids = new ArrayList<>();
                for (Map.Entry<String, Long> e : u.plays.entrySet()) if (e.getValue() >= since) ids.add(e.getKey());
                return Res.json(ok(accountList(token, ids, pageNo, size, true)));
            }
            case "play-info/delete/play-record":
                return Res.json(u.plays.remove(r.p("videoId", "")) != null ? ok(r.p("videoId")) : result(1, "no such record", null));
            case "play-info/deleteAll/play-record":
                u.plays.clear();
                return Res.json(ok(String.valueOf(System.currentTimeMillis())));
            case "follow-info/query/follow-video-list":
                return Res.json(ok(accountVideoPage(followVideos(u), pageNo, size, token)));
            case "follow-info/query/follow-author-list": {
                List<Integer> ids = new ArrayList<>(u.follows);
                Collections.reverse(ids);
                JSONArray results = new JSONArray();
                for (Integer aid : page(ids, Math.max(pageNo, 1) - 1, size)) {
                    JSONObject a = authors.get(aid);
                    List<JSONObject> avs = authorVideos(aid);
                    long plays = 0;
                    int notWatched = 0;
                    for (JSONObject v : avs) {
                        plays += v.getLongValue("play");
                        if (!u.plays.containsKey(v.getString("id"))) notWatched++;
                    }
                    results.add(obj("authorHeadImg", img("a" + aid), "authorNickName", a.getString("name"), "notWatchNum",
                            String.valueOf(notWatched), "briefIntro", a.getString("intro"), "authorAccountId", aid,
                            "pubVideoNum", String.valueOf(avs.size()), "videoWatchNum", String.valueOf(plays)));
                }
                return Res.json(ok(obj("total", ids.size(), "page", Math.max(pageNo, 1), "results", results)));
            }
            case "follow-info/query/new-video-count": {
                int n = 0;
                for (JSONObject v : followVideos(u)) if (releaseMillis(v) > u.concernExit) n++;
                return Res.json(ok(String.valueOf(n)));
            }
            // personal
            case "personal/query/my-info":
                return Res.json(ok(obj("followNum", String.valueOf(u.follows.size()), "collectNum", String.valueOf(u.collects.size()),
                        "likeNum", String.valueOf(u.likes.size()), "watchNum", String.valueOf(u.plays.size())).toJSONString()));
            case "personal/reportLastExitAuthorPageTime":
                u.authorExit.put(r.p("authorId", ""), System.currentTimeMillis());
                return Res.json(ok(""));
            case "account/update/exit-concern-time":
                u.concernExit = System.currentTimeMillis();
                return Res.json(ok(""));
            case "account/save/interest":
                u.tags.clear();
                u.tags.addAll(r.all("tagIds"));
                return Res.json(ok(String.valueOf(u.tags.size())));
            case "author/query/info": {
                int aid = r.i("authorAccountId", -1);
                JSONObject a = authors.get(aid);
                if (a == null) return Res.json(result(1, "no such author", null));
                long plays = 0, likes = 0, collects = 0;
                List<JSONObject> avs = authorVideos(aid);
                for (JSONObject v : avs) {
                    plays += v.getLongValue("play");
                    likes += praise(v);
                    collects += count("collect", v.getString("id"));
                }
                return Res.json(ok(obj("nickname", a.getString("name"), "headImg", img("a" + aid), "briefIntro", a.getString("intro"),
                        "totalVideoNum", String.valueOf(avs.size()), "totalPlayNum", String.valueOf(plays),
                        "totalFansNum", String.valueOf(fans(aid)), "totalCollectNum", String.valueOf(collects),
                        "totalLikeNum", String.valueOf(likes)).toJSONString()));
            }
            case "follow-info/query/is-follow":
                return Res.json(ok(String.valueOf(u.follows.contains(r.i("authorAccountId", -1)))));
            case "follow-info/query/multi-is-follow": {
                JSONArray a = new JSONArray();
                for (String id : r.all("authorAccountIds")) {
                    int aid = Integer.parseInt(id);
                    a.add(obj("authorAccountId", aid, "follow", u.follows.contains(aid)));
                }
                return Res.json(raw(a));
            }
            case "follow-info/follow": {
                JSONObject param = JSON.parseObject(r.p("param", "{}"));
                UserState pu = user(param.getString("token") != null ? param.getString("token") : token);
                Integer aid = param.getInteger("toAccountId");
                if (aid == null || !authors.containsKey(aid)) return Res.json(result(1, "no such author", null));
                if ("1".equals(param.getString("followStatus"))) pu.follows.add(aid);
                else pu.follows.remove(aid);
                return Res.json(ok(String.valueOf(pu.follows.contains(aid))));
            }
            case "like-info/query/is-like": return Res.json(raw(u.likes.contains(r.p("videoId", ""))));
            case "collect-info/query/is-collect": return Res.json(raw(u.collects.contains(r.p("videoId", ""))));
            case "like-info/query/evaluate-status": {
                String id = r.p("videoId", "");
                // The app's "learned" button (涨知识) is sent as like-info/like, so its state is the like state.
                return Res.json(raw(obj("interest", u.interest.contains(id) ? "1" : "0", "learned", u.likes.contains(id) ? "1" : "0",
                        "bore", u.bore.contains(id) ? "1" : "0")));
            }
            case "like-info/like":
            case "like-info/interest":
            case "like-info/bore":
            case "collect-info/collect":
            case "play-info/play":
                return Res.json(applyStatus(r));
            default: return null;
        }
    }

    /** param = {token, movieId, <name>Status, timestamp}: each xxxStatus "1" adds the video to that list, else removes it. */
    private JSONObject applyStatus(Req r) {
        JSONObject param = JSON.parseObject(r.p("param", "{}"));
        String id = param.getString("movieId");
        if (id == null || !videos.containsKey(id)) return obj("code", "1", "msg", "no such video", "data", false);
        UserState u = user(param.getString("token"));
        boolean state = false;
        for (String key : param.keySet()) {
            if (!key.endsWith("Status")) continue;
            String name = key.substring(0, key.length() - 6);
            boolean on = "1".equals(param.getString(key));
            if ("play".equals(name)) {
                u.plays.remove(id);
                u.plays.put(id, System.currentTimeMillis());
                state = true;
                continue;
            }
            Set<String> set = u.set(name);
            if (set == null) continue;
            set.remove(id);
            if (on) set.add(id);
            // An evaluation is one of interest / learned / bore.
            if (on && ("interest".equals(name) || "learned".equals(name) || "bore".equals(name))) {
                for (String other : new String[]{"interest", "learned", "bore"}) if (!other.equals(name)) u.set(other).remove(id);
            }
            state = on;
        }
        return raw(state);
    }

    // ---------------------------------------------------------------- IoT QR

    private JSONObject iot(Req r, String p) {
        switch (p) {
            case "token": {
                String t = md5(r.p("tv_sseid", "") + ":" + seq.incrementAndGet() + ":" + System.nanoTime()).substring(0, 20);
                qrTokens.put(t, System.currentTimeMillis());
                qrTv.put(t, r.p("tv_sseid", ""));
                return ok(t);
            }
            case "token-info": {
                String t = r.p("token", "");
                Long made = qrTokens.get(t);
                if (made == null || System.currentTimeMillis() - made > 5 * 60 * 1000) return result(310001, "token expired", null);
                String mobile = qrScans.get(t);
                return ok(obj("mobile_sseid", mobile == null ? "" : mobile, "tv_sseid", qrTv.get(t)));
            }
            case "scan":
                return scanQrToken(r.p("token", ""), r.p("mobile_sseid", "phone")) ? ok("scanned") : result(310001, "token expired", null);
            default: return result(404, "no such api", null);
        }
    }

    // ---------------------------------------------------------------- IoT SSE (phone search)

    private final Map<String, OutputStream> sseStreams = new ConcurrentHashMap<>();

    /**
     * GET /v1/sse/stream?did&appkey: an event stream for that SSE id, kept open (chunked text/event-stream); the
     * phone's side is sendPhoneMessage.
     */
    private void sse(HttpExchange ex) throws IOException {
        Map<String, List<String>> q = new HashMap<>();
        parseQuery(ex.getRequestURI().getRawQuery(), q);
        String path = ex.getRequestURI().getPath();
        String did = first(q, "did");
        if (path.equals("/v1/sse/stream") && did != null && first(q, "appkey") != null) {
            synchronized (sseStreams) { // registered before the TV can act on the open stream
                ex.getResponseHeaders().set("Content-Type", "text/event-stream; charset=utf-8");
                ex.sendResponseHeaders(200, 0);
                OutputStream out = ex.getResponseBody();
                OutputStream old = sseStreams.put(did, out);
                if (old != null) {
                    try {
                        old.close(); // a newer stream for the same id replaces it
                    } catch (IOException ignored) {
                    }
                }
                out.write(": open\n\n".getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return; // left open: sendPhoneMessage writes to it
        }
        boolean stream = path.equals("/v1/sse/stream");
        JSONObject answer = stream ? result(1, "did and appkey needed", null) : result(404, "no such api", null);
        int status = stream ? 400 : 404;
        byte[] bytes = JSON.toJSONString(answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String first(Map<String, List<String>> q, String k) {
        List<String> l = q.get(k);
        return l == null || l.isEmpty() || l.get(0).isEmpty() ? null : l.get(0);
    }

    /**
     * Phone side of the search: a message from the phone that scanned the token, written as one event (id, event
     * msgname, one data line per line) to the stream of the token's TV. False when the token was not scanned by that
     * phone or the TV has no open stream.
     */
    public boolean sendPhoneMessage(String token, String mobileSseid, String msgName, String msg) {
        if (token == null || mobileSseid == null || msg == null || !mobileSseid.equals(qrScans.get(token))) return false;
        String tv = qrTv.get(token);
        OutputStream out;
        synchronized (sseStreams) {
            out = tv == null ? null : sseStreams.get(tv);
        }
        if (out == null) return false;
        StringBuilder event = new StringBuilder("id: ").append(seq.incrementAndGet()).append('\n');
        if (msgName != null) event.append("event: ").append(msgName).append('\n');
        for (String line : msg.split("\r\n|\r|\n", -1)) event.append("data: ").append(line).append('\n');
        try {
            synchronized (out) {
                out.write(event.append('\n').toString().getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
            return true;
        } catch (IOException e) {
            sseStreams.remove(tv, out);
            return false;
        }
    }

    // ---------------------------------------------------------------- task, settings, upgrade, logs

    private JSONObject finishTask(Req r) {
        JSONObject body = JSON.parseObject(r.bodyText().isEmpty() ? "{}" : r.bodyText());
        String task = body.getString("taskId"), action = body.getString("actionId");
        if (task == null) return result(1, "taskId missing", null);
        String key = body.getString("token") + "/" + task;
        if (!finishedTasks.add(key)) return result(2, "task already finished", null);
        return ok(obj("taskId", task, "actionId", action, "finished", true).toJSONString());
    }

    private String appSetting() {
        JSONObject s = data.getJSONObject("setting");
        return obj("license", s.getString("license"), "license_logo", img("license"), "domain_config", base + "/v2/getServerConfig",
                "data_source", obj("source", "stand-in", "source_name", "本地", "source_sign", "local"), "mixMode", 0).toJSONString();
    }

    /** ServerConfig: md5 = MD5(version + address text), as ServerConfig.parse checks it. */
    private JSONObject serverConfig() {
        JSONObject address = new JSONObject(true);
        for (Map.Entry<String, String> e : movieSourcePrefs().entrySet()) address.put(e.getKey(), Collections.singletonList(e.getValue()));
        long version = data.getJSONObject("setting").getLongValue("version");
        String text = address.toJSONString();
        return obj("version", version, "md5", md5(version + text), "address", JSON.parseObject(text, Feature.OrderedField));
    }

    /** The two UpgradeApi calls (base + "/update/uums/"), raw {result, msg, data} as UpgraderManager reads, and the APK. */
    private Res upgrade(Req r, String call) {
        JSONObject up = data.getJSONObject("upgrade");
        switch (call) {
            case "getUpgradeInfo": {
                String appKey = r.p("appKey", "");
                String expect = md5(appKey + h(r, "cModel") + h(r, "cChip") + h(r, "cAppVersion") + h(r, "cPkg"));
                if (!expect.equalsIgnoreCase(r.p("sign", ""))) return Res.json(obj("result", 0, "msg", "sign error"));
                int current;
                try {
                    current = Integer.parseInt(h(r, "cAppVersion"));
                } catch (NumberFormatException e) {
                    current = 0;
                }
                if (current >= up.getIntValue("verCode")) return Res.json(obj("result", 0, "msg", "already latest"));
                return Res.json(obj("result", 1, "msg", "ok", "data", obj("apkId", up.getLongValue("apkId"), "policyId", up.getLongValue("policyId"),
                        "updateType", up.getIntValue("updateType"), "verCode", up.getString("verCode"), "forceClear", "0",
                        "fileSize", (long) apk.length, "upgradeLimitTime", "0", "verName", up.getString("verName"),
                        "updateInfo", up.getString("info"), "package", up.getString("package"), "icon", img("appicon"),
                        "name", up.getString("name"), "action", null)));
            }
            case "getDownloadInfo": {
                if (!up.getString("apkId").equals(r.p("apkId")) || !up.getString("policyId").equals(r.p("policyId")))
                    return Res.json(obj("result", 0, "msg", "no such package"));
                return Res.json(obj("result", 1, "msg", "ok", "data", obj("MD5", apkMd5, "url", base + "/upgrade/app.apk",
                        "urlEx", base + "/upgrade/app.apk?ex=1")));
            }
            case "app.apk": {
                Res res = new Res();
                res.type = "application/vnd.android.package-archive";
                int from = 0;
                String range = r.headers.getFirst("Range");
                if (range != null && range.startsWith("bytes=")) {
                    from = Integer.parseInt(range.substring(6).split("-")[0].trim());
                    res.status = 206;
                    res.headers.put("Content-Range", "bytes " + from + "-" + (apk.length - 1) + "/" + apk.length);
                }
                res.bytes = java.util.Arrays.copyOfRange(apk, Math.min(from, apk.length), apk.length);
                return res;
            }
            default: return null;
        }
    }

    private static String h(Req r, String name) {
        String v = r.headers.getFirst(name);
        return v == null ? "" : v;
    }

    public String apkMd5() {
        return apkMd5;
    }

    /** A small APK: a zip holding a manifest placeholder and a version file. */
    private byte[] buildApk() {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try (ZipOutputStream z = new ZipOutputStream(bo)) {
                ZipEntry e = new ZipEntry("AndroidManifest.xml");
                e.setTime(0);
                z.putNextEntry(e);
                z.write(("<manifest package=\"" + data.getJSONObject("upgrade").getString("package") + "\" versionCode=\""
                        + data.getJSONObject("upgrade").getString("verCode") + "\"/>").getBytes(StandardCharsets.UTF_8));
                z.closeEntry();
            }
            return bo.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Log collector: newline-delimited JSON records; counts the non-empty lines. */
    private Res collectLogs(Req r) {
        if (!"POST".equals(r.method)) return Res.text("text/plain", "log collector");
        int n = 0;
        for (String line : r.bodyText().split("\n")) if (!line.trim().isEmpty()) n++;
        logLines.addAndGet(n);
        return Res.text("text/plain; charset=utf-8", "received " + n);
    }

    // ---------------------------------------------------------------- KR player SDK ({code:100000, data})

    /** The SDK's sign: MD5 of the URL-encoded params but data/exclude, sorted "k=v&...&key=" + its key. */
    private static String krSign(Req r) {
        Set<String> skip = new java.util.HashSet<>(List.of("data", "exclude"));
        skip.addAll(r.all("exclude"));
        Map<String, String> sorted = new java.util.TreeMap<>();
        for (Map.Entry<String, List<String>> e : r.q.entrySet()) {
            String v = e.getValue().get(e.getValue().size() - 1);
            if (e.getKey().isEmpty() || skip.contains(e.getKey()) || v.isEmpty()) continue;
            sorted.put(java.net.URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8), java.net.URLEncoder.encode(v, StandardCharsets.UTF_8));
        }
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) text.append(e.getKey()).append('=').append(e.getValue()).append('&');
        return md5(text.append("key=cn.telsarel.video.sdk").toString());
    }

    /** The ad app id the advert SDK opens: Base64 of "projId&appId&chnId&uniqueLogo" XOR-ed with its key. */
    private static String adAppId(String projId, String appId, String chnId, String uniqueLogo) {
        byte[] b = (projId + "&" + appId + "&" + chnId + "&" + uniqueLogo).getBytes(StandardCharsets.UTF_8);
        byte[] k = "APP_ID_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
        for (int i = 0; i < b.length; i++) b[i] ^= k[i % k.length];
        return java.util.Base64.getEncoder().encodeToString(b);
    }

    private JSONObject kr(Req r, String p) {
        JSONObject o = new JSONObject(true);
        o.put("code", KR_OK);
        // a signed request must carry the right sign; the aid is given to signed requests only
        String sign = h(r, "sign");
        if (sign.isEmpty() ? p.equals("getaid") : !sign.equals(krSign(r))) return obj("code", 400003, "msg", "bad sign");
        switch (p) {
            case "init": {
                String[] f = r.p("data", "").split(";", -1);
                if (f.length != 15) return obj("code", 400001, "msg", "bad init data");
                // project from the app key, the app (package), its channel, and a logo per device
                o.put("data", obj("sdk_appid", f[2].isEmpty() ? "" : adAppId("p" + md5(f[3]).substring(0, 6), f[2],
                        f[5].isEmpty() ? "0" : f[5], md5(f[8]).substring(0, 8))));
                return o;
            }
            case "getaid": {
                String key = r.p("appkey", "") + h(r, "androidId") + h(r, "model");
                o.put("data", obj("aid", md5(key).substring(0, 16), "sub", r.p("appkey", "")));
                return o;
            }
            case "show": {
                JSONObject v = videos.get(r.p("materiel_id", ""));
                if (v == null) return obj("code", 404001, "msg", "no such materiel");
                JSONObject a = authors.get(v.getIntValue("author"));
                String id = v.getString("id");
                JSONArray res = new JSONArray(), list = new JSONArray();
                res.add(obj("label", "720p", "desc", "高清", "url", playUrl(id, "720p"), "width", 1280, "height", 720));
                res.add(obj("label", "1080p", "desc", "超清", "url", playUrl(id, "1080p"), "width", 1920, "height", 1080));
                for (JSONObject o2 : authorVideos(a.getIntValue("id")))
                    list.add(obj("pic_url", img("v" + o2.getString("id")), "title", o2.getString("title"), "sub_title", a.getString("name"),
                            "materiel_id", o2.getString("id"), "episodes_release_dec", o2.getString("release"),
                            "video_id", o2.getString("id"), "album_id", a.getString("id"), "play_url", playUrl(o2.getString("id"), "720p")));
                o.put("data", obj("materiel_id", id, "album_id", a.getString("id"), "title", v.getString("title"),
                        "sub_title", a.getString("name"), "album_pic_url", img("a" + a.getString("id")),
                        "episodes_release_dec", v.getString("release"), "video_id", id, "ad_space_ids", "front" + v.getString("category"),
                        "album_category", categories.get(v.getString("category")).getString("name"),
                        "resolution_ratio", res, "video_list", list, "mosaic", v.containsKey("mosaic") ? v.getJSONArray("mosaic") : new JSONArray(), "dash", new JSONArray()));
                return o;
            }
            case "getnewplayurl": {
                JSONObject v = videos.get(r.p("video_id", ""));
                if (v == null) return obj("code", 404001, "msg", "no such video");
                long expires = System.currentTimeMillis() / 1000 + 3600;
                java.util.regex.Matcher def = java.util.regex.Pattern.compile("/media/" + v.getString("id") + "_(\\w+)\\.mp4").matcher(r.p("old_play_url", ""));
                o.put("data", obj("new_play_url", playUrl(v.getString("id"), def.find() ? def.group(1) : "720p") + "?Expires=" + expires));
                return o;
            }
            case "videointeract": {
                JSONObject m = new JSONObject(true);
                for (String id : r.all("video_ids")) {
                    JSONObject v = videos.get(id);
                    if (v == null) continue;
                    m.put(id, obj("reposts_count", count("collect", id), "comments_count", v.getIntValue("interest") + count("interest", id),
                            "attitudes_count", praise(v)));
                }
                o.put("data", m);
                return o;
            }
            case "log":
                o.put("data", obj("received", true));
                return o;
            default: return obj("code", 404000, "msg", "no such api");
        }
    }

    // ---------------------------------------------------------------- advert: always "no ad"

    private JSONObject advert(Req r, String p) {
        switch (p) {
            case "authent": return ok(obj("tid", md5(r.bodyText()).substring(0, 10)));
            case "citycode": return obj("netIPsrc", r.remote, "countryid", "0", "provid", "0", "cityid", "0");
            case "list":
                adAsks.incrementAndGet();
                return ok(new JSONArray());
            case "log":
            case "report": return ok(null);
            default: return result(404, "no such api", null);
        }
    }

    // ---------------------------------------------------------------- placeholder images

    private Res png(String name) {
        Res res = new Res();
        res.type = "image/png";
        res.bytes = images.computeIfAbsent(name, n -> {
            BufferedImage im = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = im.createGraphics();
            int hsh = n.hashCode();
            g.setColor(new Color(0x40 + (hsh & 0x7f), 0x40 + ((hsh >> 8) & 0x7f), 0x40 + ((hsh >> 16) & 0x7f)));
            g.fillRect(0, 0, 64, 36);
            g.setColor(Color.WHITE);
            g.drawRect(0, 0, 63, 35);
            g.dispose();
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            try {
                ImageIO.write(im, "png", bo);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return bo.toByteArray();
        });
        return res;
    }

    // ---------------------------------------------------------------- data file

    private static JSONObject loadData() {
        String path = System.getProperty("stubs.server.data", "stubs/stubs/server/data.json");
        try {
            File f = new File(path);
            if (!f.isFile() && !f.isAbsolute()) {
                // run from elsewhere: the project root is two levels above target/classes
                File classes = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
                f = new File(classes.getParentFile().getParentFile(), path);
            }
            if (f.isFile()) return JSON.parseObject(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8), Feature.OrderedField);
            try (InputStream in = StandInServer.class.getResourceAsStream("data.json")) {
                if (in != null) return JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8), Feature.OrderedField);
            }
        } catch (IOException | java.net.URISyntaxException e) {
            throw new IllegalStateException("cannot read " + path, e);
        }
        throw new IllegalStateException("stand-in server data not found: " + path);
    }
}
