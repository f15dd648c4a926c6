package stubs.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.parser.Feature;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StandInServerTest {

    static StandInServer server;

    @BeforeClass
    public static void startServer() throws IOException {
        server = StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    static byte[] call(String method, String path, String body, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        for (int i = 0; i + 1 < headers.length; i += 2) c.setRequestProperty(headers[i], headers[i + 1]);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try (InputStream in = c.getInputStream()) {
            in.transferTo(bo);
        }
        return bo.toByteArray();
    }

    static JSONObject get(String path, String... headers) throws IOException {
        return JSON.parseObject(new String(call("GET", path, null, headers), StandardCharsets.UTF_8));
    }

    static String enc(String s) throws IOException {
        return URLEncoder.encode(s, "UTF-8");
    }

    static List<String> ids(JSONArray a, String key) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i).getString(key));
        return out;
    }

    @Test
    public void pagingIsTrueToTheData() throws IOException {
        // movie API: page_index from 0; the "hot" ranking holds 8 videos
        List<String> seen = new ArrayList<>();
        boolean[] last = new boolean[3];
        for (int i = 0; i < 3; i++) {
            JSONObject d = get("/app/getBriefRankList?ranking_code=hot&page_index=" + i + "&page_size=3").getJSONObject("data");
            assertEquals(8, d.getIntValue("total"));
            last[i] = d.getBooleanValue("last_page");
            seen.addAll(ids(d.getJSONArray("brief_videos"), "id"));
        }
        assertEquals(List.of("2004", "2009", "2005", "2001", "2002", "2006", "2013", "2010"), seen);
        assertFalse(last[0] || last[1]);
        assertTrue(last[2]);
        // tag filter through "filters", as TagVideoProvider sends it
        JSONObject math = get("/app/getBriefVideoList?id=&filters=t_math&page_index=0&page_size=20").getJSONObject("data");
        assertEquals(List.of("2009", "2010", "2014"), ids(math.getJSONArray("brief_videos"), "id"));
        // home API: page from 1; tab 1 has 4 panels, the last a recommend panel
        JSONObject tab = JSON.parseObject(get("/home/getTabContent?tab_id=1&page=1&page_size=2").getString("data"));
        assertEquals(4, tab.getIntValue("count"));
        JSONObject tail = JSON.parseObject(get("/home/getTabContent?tab_id=1&page=2&page_size=2").getString("data"));
        assertEquals("recommend", tail.getJSONArray("panels").getJSONObject(1).getString("panel_type"));
        assertEquals(2, tab.getJSONArray("panels").size());
        JSONObject panel = tab.getJSONArray("panels").getJSONObject(0);
        assertEquals("Custom", JSON.parseObject(panel.getString("layout")).getString("type"));
        assertEquals(panel.getJSONArray("content").size(), JSON.parseObject(panel.getString("layout")).getJSONArray("contents").size());
    }

    @Test
    public void searchByKeywordTypeAndCategory() throws IOException {
        JSONObject d = get("/app/search?keyword=" + enc("物理") + "&search_type=1&category_id=0").getJSONObject("data");
        assertEquals(List.of("2004", "2005", "2006"), ids(d.getJSONArray("videos"), "id"));
        assertEquals(List.of("1002"), ids(d.getJSONArray("authors"), "userId"));
        assertEquals(List.of("12"), ids(d.getJSONArray("category_list"), "category_id"));
        JSONObject other = get("/app/search?keyword=" + enc("物理") + "&search_type=1&category_id=11").getJSONObject("data");
        assertTrue(other.getJSONArray("videos").isEmpty());
        JSONObject words = get("/app/search?keyword=&search_type=0&category_id=0").getJSONObject("data");
        assertEquals(5, words.getJSONArray("keywords").size());
        assertTrue(words.getJSONArray("videos").isEmpty());
    }

    @Test
    public void followStateIsPerTokenAndCounted() throws IOException {
        String param = JSON.toJSONString(Map.of("token", "tA", "toAccountId", "1002", "followStatus", "1", "timestamp", "1"));
        assertEquals(0, get("/api/shj/client/follow-info/follow?token=tA&sign=s&param=" + enc(param)).getIntValue("code"));
        assertEquals("true", get("/api/shj/client/follow-info/query/is-follow?token=tA&authorAccountId=1002").getString("data"));
        assertEquals("false", get("/api/shj/client/follow-info/query/is-follow?token=tB&authorAccountId=1002").getString("data"));
        JSONArray multi = get("/api/shj/client/follow-info/query/multi-is-follow?token=tA&authorAccountIds=1001&authorAccountIds=1002").getJSONArray("data");
        assertFalse(multi.getJSONObject(0).getBooleanValue("follow"));
        assertTrue(multi.getJSONObject(1).getBooleanValue("follow"));
        assertEquals("1", JSON.parseObject(get("/api/shj/client/personal/query/my-info?token=tA").getString("data")).getString("followNum"));
        JSONObject videos = get("/api/shj/client/follow-info/query/follow-video-list?token=tA&page=1&pageSize=2").getJSONObject("data");
        assertEquals(3, videos.getIntValue("total"));
        assertEquals(List.of("2006", "2005"), ids(videos.getJSONArray("results"), "videoId"));
        assertEquals("3", get("/api/shj/client/follow-info/query/new-video-count?token=tA").getString("data"));
        get("/api/shj/client/account/update/exit-concern-time?token=tA");
        assertEquals("0", get("/api/shj/client/follow-info/query/new-video-count?token=tA").getString("data"));
        assertEquals(81001, get("/app/getAuthorBriefVideoList?user_id=1002&page_index=0&page_size=10").getJSONObject("data").getIntValue("total_fans_count"));
    }

    @Test
    public void likeCollectEvaluateAndHistory() throws IOException {
        String like = JSON.toJSONString(Map.of("token", "tC", "movieId", "2001", "likeStatus", "1", "timestamp", "1"));
        assertTrue(get("/api/shj/client/like-info/like?sign=s&param=" + enc(like)).getBooleanValue("data"));
        assertTrue(get("/api/shj/client/like-info/query/is-like?token=tC&videoId=2001").getBooleanValue("data"));
        assertEquals(List.of("2001"), ids(get("/api/shj/client/like-info/query/my-like-video-list?token=tC&page=1&pageSize=10")
                .getJSONObject("data").getJSONArray("results"), "videoId"));
        // interest then bore: an evaluation is one of them
        get("/api/shj/client/like-info/interest?sign=s&param=" + enc(JSON.toJSONString(Map.of("token", "tC", "movieId", "2002", "interestStatus", "1"))));
        get("/api/shj/client/like-info/bore?sign=s&param=" + enc(JSON.toJSONString(Map.of("token", "tC", "movieId", "2002", "boreStatus", "1"))));
        JSONObject eval = get("/api/shj/client/like-info/query/evaluate-status?token=tC&videoId=2002").getJSONObject("data");
        assertEquals("0", eval.getString("interest"));
        assertEquals("1", eval.getString("bore"));
        for (String id : new String[]{"2003", "2004", "2005"})
            get("/api/shj/client/play-info/play?sign=s&param=" + enc(JSON.toJSONString(Map.of("token", "tC", "movieId", id, "playStatus", "1"))));
        String history = "/api/shj/client/play-info/query/my-play-video-list?token=tC&page=1&pageSize=10&startTime=0";
        assertEquals(List.of("2005", "2004", "2003"), ids(get(history).getJSONObject("data").getJSONArray("results"), "videoId"));
        get("/api/shj/client/play-info/delete/play-record?token=tC&videoId=2004");
        assertEquals(List.of("2005", "2003"), ids(get(history).getJSONObject("data").getJSONArray("results"), "videoId"));
        String since = get("/api/shj/client/play-info/deleteAll/play-record?token=tC").getString("data");
        assertEquals(0, get(history.replace("startTime=0", "startTime=" + since)).getJSONObject("data").getIntValue("total"));
        JSONObject info = JSON.parseObject(get("/api/shj/client/personal/query/my-info?token=tC").getString("data"));
        assertEquals("1", info.getString("likeNum"));
        assertEquals("0", info.getString("watchNum"));
    }

    @Test
    public void qrTokenThenScanInfo() throws IOException {
        String token = get("/v1/cheese/token?appkey=k&time=1&web_url=w&tv_sseid=tv1&sign=s").getString("data");
        String info = "/v1/cheese/token-info?appkey=k&time=1&sign=s&token=";
        assertEquals("", get(info + token).getJSONObject("data").getString("mobile_sseid"));
        assertTrue(server.scanQrToken(token, "phone-7"));
        assertEquals("phone-7", get(info + token).getJSONObject("data").getString("mobile_sseid"));
        assertEquals(310001, get(info + "unknown").getIntValue("code"));
        // WeChat sign-in QR: no account until the phone side scans it
        JSONObject code = JSON.parseObject(get("/api/shj/client/weixin/login-code?accessToken=&deviceCode=d1&clientType=3&time=1&sign=s").getString("data"));
        String state = "/api/shj/client/weixin/refresh_login_qrcode?qr_code=" + code.getString("qrId");
        assertNull(get(state).getString("data"));
        assertTrue(server.scanWeixinCode(code.getString("qrId"), "微信小王"));
        JSONObject acc = JSON.parseObject(get(state).getString("data"));
        assertEquals("微信小王", acc.getString("nickName"));
        assertEquals("d1", acc.getString("deviceId"));
    }

    @Test
    public void signInMakesTheAccountFromItsInput() throws IOException {
        JSONObject acc = get("/api/shj/client/account/register/mobile?mobileDevice=13800001234&accessToken=&deviceCode=d2&clientType=2&captcha=1234&time=1&sign=s").getJSONObject("data");
        assertEquals("13800001234", acc.getString("mobile"));
        assertEquals("手机用户1234", acc.getString("nickName"));
        String token = acc.getString("access_token");
        assertEquals(acc.getString("accountId"), JSON.parseObject(get("/api/shj/client/account/user-info?accessToken=" + token).getString("data")).getString("accountId"));
        assertEquals("true", get("/api/shj/client/account/logout?accessToken=" + token).getString("data"));
    }

    @Test
    public void upgradeInfoAndApkMd5() throws Exception {
        String[] headers = {"cModel", "M1", "cChip", "C1", "cAppVersion", "1080022", "cPkg", "com.obvevo.tv.yst"};
        String sign = StandInServer.md5("key1" + "M1" + "C1" + "1080022" + "com.obvevo.tv.yst");
        JSONObject info = get("/update/uums/getUpgradeInfo?appKey=key1&sign=" + sign, headers);
        assertEquals(1, info.getIntValue("result"));
        JSONObject d = info.getJSONObject("data");
        assertTrue(Integer.parseInt(d.getString("verCode")) > 1080022);
        assertEquals(0, get("/update/uums/getUpgradeInfo?appKey=key1&sign=bad", headers).getIntValue("result"));
        JSONObject dl = get("/update/uums/getDownloadInfo?apkId=" + d.getLongValue("apkId") + "&policyId=" + d.getLongValue("policyId")).getJSONObject("data");
        byte[] apk = call("GET", new URL(dl.getString("url")).getPath(), null);
        assertEquals(dl.getString("MD5"), StandInServer.md5(apk));
        assertEquals(d.getLongValue("fileSize"), apk.length);
        byte[] tail = call("GET", "/upgrade/app.apk", null, "RANGE", "bytes=10-");
        assertEquals(apk.length - 10, tail.length);
    }

    @Test
    public void serverConfigPassesTheAppsMd5Check() throws IOException {
        // the same reading ServerConfig.parse does
        String body = new String(call("GET", "/v2/getServerConfig", null), StandardCharsets.UTF_8);
        Map<String, String> map = JSON.parseObject(body, new TypeReference<LinkedHashMap<String, String>>() {
        }, Feature.OrderedField);
        assertEquals(map.get("md5"), StandInServer.md5(Long.valueOf(map.get("version")) + map.get("address")));
        JSONObject setting = JSON.parseObject(get("/v2/getAppSetting").getString("data"));
        assertEquals(server.baseUrl() + "/v2/getServerConfig", setting.getString("domain_config"));
    }

    @Test
    public void licenceAndPlayAuthRefuseAdsAreEmpty() throws IOException {
        String xml = new String(call("POST", "/Service/Login/", "{\"LoginAccount\":\"x\"}"), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<Result>998</Result>"));
        assertEquals("998", JSON.parseObject(new String(call("POST", "/boss/jgauth", "{}"), StandardCharsets.UTF_8)).getString("returncode"));
        assertTrue(get("/ad/list?chnid=1&ip=1&tid=1&adSpaceId=a,b").getJSONArray("data").isEmpty());
    }

    @Test
    public void logCollectorAndKrSdk() throws IOException {
        int before = server.logLineCount();
        call("POST", "/log", "{\"name\":\"a\"}\n{\"name\":\"b\"}\n", "Content-Type", "text/plain; charset=utf-8");
        assertEquals(before + 2, server.logLineCount());
        String fields = "d;s;app1;key;key;ch;cc;1.2.0;dev;mac;os;model;wifi;;";
        JSONObject init = JSON.parseObject(new String(call("POST", "/sdk/init", "data=" + enc(fields),
                "Content-Type", "application/x-www-form-urlencoded"), StandardCharsets.UTF_8));
        assertEquals(StandInServer.KR_OK, init.getIntValue("code"));
        assertNotEquals("", init.getJSONObject("data").getString("sdk_appid"));
        JSONObject show = get("/sdk/show?materiel_id=2004").getJSONObject("data");
        assertEquals(List.of("2006", "2005", "2004"), ids(show.getJSONArray("video_list"), "materiel_id"));
        assertTrue(get("/sdk/getnewplayurl?video_id=2004&old_play_url=x").getJSONObject("data").getString("new_play_url").contains("Expires="));
    }
}
