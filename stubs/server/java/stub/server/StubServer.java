/*
 * Plain stand-in of the app's backend for this machine: the real server (accounts, quiz videos and rewards, draws,
 * tasks, clock-in, cash-out, music lists, small videos, device config) can't be had. It answers by URL path (the app
 * names several hosts for one backend), from the content in stubs/server/data.json and its own per-user state, keyed
 * by the yid it issues at login. A WeChat sign-in can't be checked here: a non-empty WeChat code stands for one WeChat
 * account. Test classpath only (the tests and the start command start it).
 */
package stub.server;

import com.appbox.baseutils.AesUtils;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.UTF_8;

public class StubServer {

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String JSON = "application/json;charset=utf-8";

    private final HttpServer http;
    public final JsonObject data; // a test may change a setting in it
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, Integer> likeCounts = new HashMap<>();
    private final Random random = new Random();
    private int nextUserId = 100001;
    private int scrollTurn;

    interface Handler {
        Object handle(Request r);
    }

    /** One request: query, form, JSON body and business_data fields in one map, and the user its yid names. */
    static class Request {
        final Map<String, String> params = new HashMap<>();
        User user;
    }

    static class User {
        String yid, id, name, bdDid, weChatCode, day = "", clockDay = "";
        double cash;
        int reco = 1, disCoin, total, win, streak, prevStreak, seq, smallSeq, drawBase, misses, dayAnswers, dayWins, clockDays;
        final String created = LocalDateTime.now().withNano(0).toString().replace('T', ' ');
        final Map<String, Integer> answered = new HashMap<>(); // vid -> 1 right, 2 wrong
        final Map<String, String> paid = new HashMap<>(); // vid -> cash paid for that answer
        final Set<String> claimed = new HashSet<>(); // double:vid, relive:vid, forced:vid, task:id, taskdis:id, clock:id, cash:id, auto:id
        final Map<Integer, double[]> dailyDrawn = new HashMap<>(); // daily row -> {amount, drawn at ms}
        final List<Object> records = new ArrayList<>();
        final Set<String> likes = new HashSet<>(), follows = new HashSet<>();

        void today() {
            LocalDate now = LocalDate.now();
            if (!now.toString().equals(day)) {
                if (!now.minusDays(1).toString().equals(clockDay) && !now.toString().equals(clockDay)) clockDays = 0;
                day = now.toString();
                dayAnswers = dayWins = 0;
                dailyDrawn.clear();
            }
        }
    }

    public static StubServer start() {
        try {
            StubServer s = new StubServer();
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private StubServer() throws IOException {
        data = JsonParser.parseString(Files.readString(Path.of(System.getProperty("user.dir"), "stubs/server/data.json"))).getAsJsonObject();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::serve);
        routes.put("/login/auto_submit", this::autoSubmit);
        routes.put("/login/tourists_submit", this::touristsSubmit);
        routes.put("/login/wechat_submit", r -> wechat(r, false));
        routes.put("/login/tourists_bind_wechat", r -> wechat(r, true));
        routes.put("/behaviors/info", this::info);
        routes.put("/behaviors/modify_reco_switch", this::recoSwitch);
        routes.put("/behaviors/extract_cash_dashboard", this::dashboard);
        routes.put("/behaviors/extract_cash", this::extractCash);
        routes.put("/behaviors/extract_cash_record", r -> r.user == null ? err(0, "请先登录") : ok(m("records", r.user.records)));
        routes.put("/pem", r -> ok(AesUtils.encrypt(Base64.getEncoder().encodeToString(str(data, "pem").getBytes(UTF_8)))));
        routes.put("/config", this::config);
        routes.put("/app/config", r -> ok(data.get("app_config")));
        routes.put("/behaviors/agreement", r -> ok(m("url", r.params.get("url"))));
        routes.put("/behaviors/privacy_policy", r -> ok(m("url", r.params.get("url"))));
        routes.put("/game/draw_info", this::drawInfo);
        routes.put("/game/draw", this::draw);
        routes.put("/game/daily_draw_main", this::dailyMain);
        routes.put("/game/video", this::video);
        routes.put("/game/public_reward", this::publicReward);
        routes.put("/game/scroll_msg", this::scrollMsg);
        routes.put("/task/get_list", this::taskList);
        routes.put("/clock_in/get_list", this::clockList);
        routes.put("/clock_in/reward", this::clockReward);
        routes.put("/dis_music/get_list", this::music);
        routes.put("/dis_music/get_models", this::models);
        routes.put("/content/video/list", this::smallList);
        routes.put("/content/video/like", this::like);
        routes.put("/content/user/follow", this::follow);
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    // ---- transport

    private void serve(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        try {
            if (path.startsWith("/media/")) {
                reply(ex, 200, media(path), path.endsWith(".png") ? "image/png" : path.endsWith(".mp3") ? "audio/mpeg" : "video/mp4");
                return;
            }
            Handler h = routes.get(path);
            Object out = h == null ? err(404, "unknown path " + path) : h.handle(request(ex));
            reply(ex, h == null ? 404 : 200, GSON.toJson(out).getBytes(UTF_8), JSON);
        } catch (RuntimeException e) {
            reply(ex, 500, GSON.toJson(err(500, String.valueOf(e))).getBytes(UTF_8), JSON);
        }
    }

    private static void reply(HttpExchange ex, int status, byte[] body, String type) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }

    private Request request(HttpExchange ex) throws IOException {
        Request r = new Request();
        InputStream in = ex.getRequestBody();
        if ("gzip".equalsIgnoreCase(ex.getRequestHeaders().getFirst("Content-Encoding"))) in = new GZIPInputStream(in);
        String body = new String(in.readAllBytes(), UTF_8).trim();
        if (body.startsWith("{")) merge(body, r.params);
        else form(body, r.params);
        form(ex.getRequestURI().getRawQuery(), r.params);
        String bd = r.params.remove("business_data");
        if (bd != null) merge(bd.trim().startsWith("{") ? bd : AesUtils.decrypt(bd), r.params);
        String yid = r.params.get("yid");
        for (String c : String.valueOf(ex.getRequestHeaders().getFirst("Cookie")).split(";\\s*")) {
            if (c.startsWith("yid=") && (yid == null || yid.isEmpty())) yid = c.substring(4);
        }
        r.user = yid == null ? null : users.get(yid);
        for (User u : users.values()) if (r.user == null && u.id.equals(r.params.get("user_id"))) r.user = u;
        if (r.user != null) r.user.today();
        return r;
    }

    private static void form(String text, Map<String, String> p) {
        if (text == null || text.isEmpty()) return;
        for (String kv : text.split("&")) {
            int i = kv.indexOf('=');
            if (i > 0) p.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    private static void merge(String json, Map<String, String> p) {
        try {
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (!v.isJsonNull()) p.put(e.getKey(), v.isJsonPrimitive() ? v.getAsString() : v.toString());
            }
        } catch (RuntimeException ignored) {
            // not JSON (or undecryptable): the handler answers for the missing fields
        }
    }

    private static byte[] media(String path) throws IOException {
        if (!path.endsWith(".png")) {
            return new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'i', 's', 'o', '2',
                    0, 0, 0, 8, 'm', 'd', 'a', 't'};
        }
        BufferedImage img = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        int[] px = new int[48 * 48];
        Arrays.fill(px, 0x606060 | (path.hashCode() & 0xFFFFFF));
        img.setRGB(0, 0, 48, 48, px, 0, 48);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- helpers

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) map.put((String) kv[i], kv[i + 1]);
        return map;
    }

    static Map<String, Object> ok(Object data) {
        return m("code", 1, "message", "ok", "data", data);
    }

    static Map<String, Object> err(int code, String message) {
        return m("code", code, "message", message);
    }

    static String str(JsonObject o, String k) {
        return o.get(k).getAsString();
    }

    static int num(JsonObject o, String k) {
        return o.get(k).getAsInt();
    }

    static double dbl(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    static String money(double v) {
        return String.format("%.2f", v);
    }

    static void pay(User u, double v) {
        u.cash = Math.round((u.cash + v) * 100) / 100.0;
    }

    private JsonArray arr(String k) {
        return data.getAsJsonArray(k);
    }

    private static JsonObject find(JsonArray a, String key, String id) {
        for (JsonElement e : a) if (e.getAsJsonObject().get(key).getAsString().equals(id)) return e.getAsJsonObject();
        return null;
    }

    private static Map<String, Object> login(User u, String message) {
        return m("code", 1, "message", message, "data", m("yid", u.yid, "user_name", u.name, "user_id", u.id, "is_tourist", u.weChatCode == null));
    }

    // ---- start: login, user info, pem, config

    private Object autoSubmit(Request r) {
        String did = r.params.get("bd_did");
        for (User u : users.values()) if (r.user == null && did != null && !did.isEmpty() && did.equals(u.bdDid)) r.user = u;
        return r.user == null ? err(0, "账号未登录") : login(r.user, "登录成功");
    }

    private Object touristsSubmit(Request r) {
        if (r.user != null) return login(r.user, "已登录");
        return login(newUser(r, "游客"), "登录成功");
    }

    private User newUser(Request r, String name) {
        User u = new User();
        u.id = String.valueOf(nextUserId++);
        u.yid = "y" + UUID.randomUUID().toString().replace("-", "");
        u.name = name + u.id;
        u.bdDid = r.params.get("bd_did");
        u.today();
        users.put(u.yid, u);
        return u;
    }

    /**
     * wechat_submit signs in the code's WeChat account (a new one for a new code); tourists_bind_wechat makes the
     * signed-in tourist that account, with its balance and counts.
     */
    private Object wechat(Request r, boolean bind) {
        String code = r.params.get("wechat_code");
        if (code == null || code.isEmpty()) return err(0, "缺少微信授权码");
        if (bind && (r.user == null || r.user.weChatCode != null)) return err(0, r.user == null ? "请先登录" : "已绑定微信");
        User u = null;
        for (User x : users.values()) if (code.equals(x.weChatCode)) u = x;
        boolean register = u == null;
        if (bind) {
            if (!register) return err(0, "该微信已绑定其他账号");
            u = r.user;
            u.name = "微信用户" + u.id;
        } else if (register) {
            u = newUser(r, "微信用户");
        }
        u.weChatCode = code;
        return ok(m("yid", u.yid, "user_id", u.id, "nickname", u.name, "headimgurl", url() + "/media/avatar.png", "wechat_register", register));
    }

    private Object info(Request r) {
        User u = r.user;
        if (u == null) return err(0, "账号未登录");
        return ok(m("cash_exchange_info", "", "user_info", m("_id", u.id, "user_name", u.name, "unionid", "",
                "cash_balance", u.cash, "dis_coin", u.disCoin, "gold_coin_balance", 0, "has_password", false,
                "nick_name", u.name, "avatar_image", url() + "/media/avatar.png", "is_tourists", u.weChatCode == null, "gender", "",
                "create_time", u.created, "type", ""),
                "extract_cash_type", "wechat", "bar_msg", "余额" + money(u.cash) + "元", "bar_button", "去提现",
                "small_video_recommend", 1, "feed_recommend", u.reco,
                "game_info", m("extract_cash_enter", m("cash_dec", money(u.cash) + "元", "gold_coin_dec", "0"),
                        "continuous_win", u.streak, "forced_video", forced(u.total + 1), "total_game_count", "" + u.total,
                        "win_game_count", "" + u.win, "guide", u.total == 0, "draw", careerDraw(u), "daily_draw", dailyBadge(u)),
                "behaviors", m("tips_count", readyCash(u))));
    }

    private Object recoSwitch(Request r) {
        String s = r.params.get("status");
        if (r.user == null) return err(0, "请先登录");
        if (!"0".equals(s) && !"1".equals(s)) return err(0, "参数错误");
        r.user.reco = Integer.parseInt(s);
        return ok(m("status", r.user.reco));
    }

    private Object config(Request r) {
        String device = r.params.get("data") == null ? null : AesUtils.decrypt(r.params.get("data"));
        return device == null ? err(0, "设备信息无效") : ok(AesUtils.encrypt(data.get("config").toString()));
    }

    // ---- draws

    private Map<String, Object> careerDraw(User u) {
        int limit = num(data, "career_limit"), value = u.win - u.drawBase, left = limit - value;
        return m("status", left <= 0 ? 1 : 0, "title", "答题抽奖", "dec", left <= 0 ? "可以抽奖了" : "再答对" + left + "题可抽奖",
                "fail_dec", "还差" + left + "题", "value", Math.min(value, limit), "limit", limit);
    }

    private List<Map<String, Object>> dailyRows(User u) {
        List<Map<String, Object>> out = new ArrayList<>();
        JsonArray rows = data.getAsJsonObject("daily_draw").getAsJsonArray("rows");
        for (int i = 0; i < rows.size(); i++) {
            JsonObject row = rows.get(i).getAsJsonObject();
            int limit = num(row, "limit");
            double[] d = u.dailyDrawn.get(i);
            long left = d == null || d[0] == 0 ? 0
                    : Math.max(0, ((long) d[1] + data.get("cash_wait_s").getAsLong() * 1000 - System.currentTimeMillis()) / 1000);
            out.add(m("title", str(row, "title"), "dec", str(row, "dec"), "value", Math.min(u.dayAnswers, limit), "limit", limit,
                    "status", d == null ? (u.dayAnswers >= limit ? 1 : 0) : left > 0 ? 2 : 3,
                    "extract_cash", d == null ? 0 : d[0], "remain_ts", left));
        }
        return out;
    }

    private Map<String, Object> dailyBadge(User u) {
        Map<String, Object> next = null;
        int status = 0;
        long wait = 0;
        for (Map<String, Object> row : dailyRows(u)) {
            int s = (int) row.get("status");
            if (s == 1) status = 1;
            if (s == 2) wait = (long) row.get("remain_ts");
            if (next == null && s < 2) next = row;
        }
        return m("status", status, "value", next == null ? 0 : next.get("value"), "limit", next == null ? 0 : next.get("limit"),
                "dec", "", "remain_ts", wait);
    }

    private Object drawInfo(Request r) {
        String type = r.params.get("draw_type");
        return "daily".equals(type) || "career".equals(type) ? ok(m("draw_list", data.get("draw_cells"))) : err(0, "抽奖类型错误");
    }

    private Object draw(Request r) {
        User u = r.user;
        if (u == null) return err(0, "请先登录");
        String type = r.params.get("draw_type");
        List<Map<String, Object>> rows = dailyRows(u);
        int row = -1;
        if ("career".equals(type)) {
            int left = (int) careerDraw(u).get("limit") - (u.win - u.drawBase);
            if (left > 0) return err(0, "还差" + left + "题才能抽奖");
        } else if ("daily".equals(type)) {
            try {
                row = Integer.parseInt(r.params.get("draw_id")) - 1;
            } catch (NumberFormatException e) {
                return err(0, "抽奖档位不存在");
            }
            if (row < 0 || row >= rows.size()) return err(0, "抽奖档位不存在");
            int status = (int) rows.get(row).get("status");
            if (status != 1) return err(0, status == 0 ? "今日答题数不足" : "今日该档已抽过");
        } else {
            return err(0, "抽奖类型错误");
        }
        JsonArray cells = arr("draw_cells");
        int total = 0, p = 0;
        for (JsonElement c : cells) total += num(c.getAsJsonObject(), "weight");
        for (int x = random.nextInt(total); (x -= num(cells.get(p).getAsJsonObject(), "weight")) >= 0; ) p++;
        JsonObject cell = cells.get(p).getAsJsonObject();
        double amount = dbl(cell, "amount");
        pay(u, amount);
        u.misses = amount > 0 ? 0 : u.misses + 1;
        String next;
        if (row < 0) {
            u.drawBase = u.win;
            next = "" + careerDraw(u).get("limit");
        } else {
            u.dailyDrawn.put(row, new double[]{amount, System.currentTimeMillis()});
            next = row + 1 < rows.size() ? "" + Math.max(0, (int) rows.get(row + 1).get("limit") - u.dayAnswers) : "0";
        }
        return ok(m("position", p + 1, "result", amount > 0 ? 1 : 0, "extract_cash", amount, "point", Math.min(90, 10 + 20 * u.misses),
                "amount_type", cell.has("amount_type") ? str(cell, "amount_type") : "",
                "remain_ts", amount > 0 ? num(data, "cash_wait_s") : 0, "next_draw_level", next));
    }

    private Object dailyMain(Request r) {
        if (r.user == null) return err(0, "请先登录");
        List<String> msgs = new ArrayList<>();
        for (JsonElement w : arr("winners")) msgs.add("恭喜" + w.getAsJsonArray().get(0).getAsString() + "提现" + w.getAsJsonArray().get(1).getAsString() + "元");
        return ok(m("dec", str(data.getAsJsonObject("daily_draw"), "dec"), "scroll_msg", msgs, "draw", dailyRows(r.user)));
    }

    // ---- quiz

    /** Each call gives the next 4 videos of the user's round; a vid is the content id plus the round, so each is new. */
    private Object video(Request r) {
        User u = r.user != null ? r.user : new User();
        JsonArray videos = arr("videos");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < Math.min(4, videos.size()); i++, u.seq++) {
            JsonObject v = videos.get(u.seq % videos.size()).getAsJsonObject();
            String base = str(v, "vid"), vid = base + "-" + u.seq / videos.size();
            out.add(m("vid", vid, "play_url", url() + "/media/" + base + ".mp4", "cover_url", url() + "/media/" + base + ".png",
                    "question", str(v, "question"), "subject_name", str(v, "answer"),
                    "error_answer", List.of(m("answer_id", base + "w", "answer_name", str(v, "wrong"))),
                    "isSubmit", u.answered.getOrDefault(vid, 0)));
        }
        return ok(m("video_data", out));
    }

    private Object publicReward(Request r) {
        User u = r.user;
        if (u == null) return err(0, "请先登录");
        if ("task".equals(r.params.get("type"))) return taskReward(r, u);
        if (!"submit_answer".equals(r.params.get("type"))) return err(0, "未知类型");
        String id = r.params.getOrDefault("id", "");
        JsonObject v = find(arr("videos"), "vid", id.replaceAll("-\\d+$", ""));
        if (v == null) return err(0, "题目不存在");
        // answers from the quiz send relive; the review screens don't, and are paid in dis_coin
        boolean video = "true".equals(r.params.get("is_video")), review = !r.params.containsKey("relive"), relive = "true".equals(r.params.get("relive"));
        Integer state = u.answered.get(id);
        String cash = "0";
        int right, dis = 0;
        boolean forced = false;
        if (!video) {
            if (state != null) return err(0, "该题已作答");
            right = str(v, "answer").equals(r.params.get("answer")) ? 1 : 0;
            u.answered.put(id, 2 - right);
            if (review) {
                dis = right * num(data, "review_dis_coin");
                u.disCoin += dis;
            } else {
                u.total++;
                u.dayAnswers++;
                if (right == 1) {
                    cash = str(v, "cash");
                    u.win++;
                    u.dayWins++;
                    u.streak++;
                    clockIn(u);
                } else {
                    u.prevStreak = u.streak;
                    u.streak = 0;
                }
                u.paid.put(id, cash);
                forced = forced(u.total);
                if (forced) u.claimed.add("forced:" + id);
            }
        } else if (relive) { // revive after a wrong answer: streak restored, the question can be answered again
            if (state == null || state != 2 || !u.claimed.add("relive:" + id)) return err(0, "无法复活");
            right = 0;
            u.streak = u.prevStreak;
            u.answered.remove(id);
        } else { // double claim after a right answer (twice the answer's cash), or the forced ad's reward (the question's cash)
            if (state == null || state != 1 && !u.claimed.contains("forced:" + id) || !u.claimed.add("double:" + id)) return err(0, "奖励已领取");
            right = state == 1 ? 1 : 0;
            cash = right == 1 ? money(2 * Double.parseDouble(u.paid.get(id))) : str(v, "cash");
        }
        pay(u, Double.parseDouble(cash));
        boolean guide = video && !relive && u.cash >= 0.3 && !u.claimed.contains("cash:110");
        return m("code", 1, "message", "ok", "ecp", 0, "data", m("cash", cash, "is_right", right, "total_game_count", u.total,
                "win_game_count", u.win, "continuous_win", u.streak, "forced_video", forced, "next_forced_video", forced(u.total + 1),
                "forced_msg_cash", forced ? dbl(v, "cash") : 0, "extract_cash_guide", guide, "dis_coin", dis,
                "auto_extract", autoExtract(u, video && !relive)));
    }

    /** Whether the user's answer with this count needs an ad (data.json forced_video_every: every Nth answer). */
    private boolean forced(int answers) {
        return answers % num(data, "forced_video_every") == 0;
    }

    /**
     * An ad-backed reward that first brings the user to the cash option data.json names for auto_extract withdraws
     * it at once: the app then shows it withdrawn (a tourist is asked to log in with WeChat to receive it).
     */
    private Map<String, Object> autoExtract(User u, boolean video) {
        JsonObject o = find(arr("cash_options"), "id", str(data, "auto_extract_option"));
        if (!video || cashStatus(u, o) != 1 || !u.claimed.add("auto:" + str(o, "id"))) return m("can_do", false, "cash", "0");
        withdraw(u, o);
        return m("can_do", true, "cash", str(o, "amount"));
    }

    private Object scrollMsg(Request r) {
        JsonArray w = arr("winners");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < w.size(); i++) {
            JsonArray x = w.get((i + scrollTurn) % w.size()).getAsJsonArray();
            out.add(m("dec", "<font color='#FFFFFF'>恭喜</font><font color='#FFE16F'>" + x.get(0).getAsString()
                    + "</font><font color='#FFFFFF'>提现</font><font color='#FFE16F'>" + x.get(1).getAsString() + "元</font>",
                    "head", url() + "/media/head" + i % 3 + ".png"));
        }
        scrollTurn++;
        return ok(out);
    }

    // ---- tasks and clock-in

    private Object taskList(Request r) {
        User u = r.user;
        if (u == null) return err(0, "请先登录");
        String pre = "dis".equals(r.params.get("task_type")) ? "taskdis:" : "task:";
        List<Object> list = new ArrayList<>();
        boolean all = true;
        for (JsonElement e : arr("tasks")) {
            JsonObject t = e.getAsJsonObject();
            boolean finish = u.claimed.contains(pre + str(t, "task_id"));
            all &= finish;
            list.add(m("task_id", str(t, "task_id"), "title", str(t, "title"), "finish", finish,
                    "video_reward", m("cash", str(t, "cash"), "dis_coin", num(t, "dis_coin")), "term", m("win_game_count", num(t, "wins"))));
        }
        return ok(m("task_list", list, "user_attr", m("win_game_count", u.win), "task_status", all ? 1 : 0));
    }

    private Object taskReward(Request r, User u) {
        JsonObject t = find(arr("tasks"), "task_id", r.params.getOrDefault("id", ""));
        if (t == null) return err(0, "任务不存在");
        boolean dis = "dis".equals(r.params.get("task_type"));
        int left = num(t, "wins") - u.win;
        if (left > 0) return err(0, "还差" + left + "题完成任务");
        if (!u.claimed.add((dis ? "taskdis:" : "task:") + str(t, "task_id"))) return err(0, "奖励已领取");
        if (dis) {
            u.disCoin += num(t, "dis_coin");
            return ok(m("dis_coin", num(t, "dis_coin")));
        }
        pay(u, dbl(t, "cash"));
        return ok(m("cash", str(t, "cash"), "auto_extract", autoExtract(u, "true".equals(r.params.get("is_video")))));
    }

    /** A day counts as clocked in when that day's right answers reach the limit; days in a row add up. */
    private void clockIn(User u) {
        if (u.dayWins != num(data.getAsJsonObject("clock_in"), "limit")) return;
        u.clockDays = LocalDate.now().minusDays(1).toString().equals(u.clockDay) ? u.clockDays + 1 : 1;
        u.clockDay = LocalDate.now().toString();
    }

    private Object clockList(Request r) {
        User u = r.user;
        if (u == null) return err(0, "请先登录");
        JsonObject c = data.getAsJsonObject("clock_in");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("tiers")) {
            JsonObject t = e.getAsJsonObject();
            if (!u.claimed.contains("clock:" + str(t, "clock_in_id"))) {
                list.add(m("clock_in_id", str(t, "clock_in_id"), "reward_value", dbl(t, "reward"), "term", m("clock_in_count", num(t, "days"))));
            }
        }
        int limit = num(c, "limit");
        return ok(m("clock_in_count", u.clockDays, "clock_in_list", list,
                "day_clock_in_info", m("dec", str(c, "dec"), "value", Math.min(u.dayWins, limit), "limit", limit)));
    }

    private Object clockReward(Request r) {
        User u = r.user;
        if (u == null) return err(0, "请先登录");
        JsonObject t = find(data.getAsJsonObject("clock_in").getAsJsonArray("tiers"), "clock_in_id", r.params.getOrDefault("clock_in_id", ""));
        if (t == null) return err(0, "打卡奖励不存在");
        int left = num(t, "days") - u.clockDays;
        if (left > 0) return err(0, "再打卡" + left + "天可领取");
        if (!u.claimed.add("clock:" + str(t, "clock_in_id"))) return err(0, "奖励已领取");
        pay(u, dbl(t, "reward"));
        return ok(m("reward", dbl(t, "reward")));
    }

    // ---- cash

    private Object dashboard(Request r) {
        User u = r.user;
        if (u == null) return err(0, "请先登录");
        List<Object> list = new ArrayList<>();
        for (JsonElement e : arr("cash_options")) {
            JsonObject o = e.getAsJsonObject();
            double amount = dbl(o, "amount");
            int wins = num(o, "wins");
            int status = cashStatus(u, o);
            list.add(m("id", str(o, "id"), "amount", str(o, "amount"), "status", status, "extract_type", str(o, "extract_type"), "remain_ts", 0,
                    "dec", m("title", "<b>" + str(o, "amount") + "元</b>", "head", str(o, "title"),
                            "tip", status != 0 ? "" : u.cash < amount ? "余额不足" + str(o, "amount") + "元" : "再答对" + (wins - u.win) + "题可提现",
                            "content", m("point", Math.min(100, Math.round(u.cash * 10000 / amount) / 100.0), "point_weight_list", List.of(30, 60)),
                            "tail", m("dec", wins > 0 ? "答对题数" : "", "limit", wins, "value", Math.min(u.win, wins), "status", 0))));
        }
        return ok(m("level", 1 + u.win / 10, "notice", "答题赚现金，<font color='#FFE16F'>满额即可提现</font>",
                "extract_cash", m("extract_list", list), "draw", careerDraw(u)));
    }

    /** 2: a once-only option already withdrawn, 1: ready to withdraw, 0: balance or right answers short. */
    private static int cashStatus(User u, JsonObject o) {
        return o.has("once") && u.claimed.contains("cash:" + str(o, "id")) ? 2 : u.cash + 1e-9 >= dbl(o, "amount") && u.win >= num(o, "wins") ? 1 : 0;
    }

    private int readyCash(User u) {
        int n = 0;
        for (JsonElement e : arr("cash_options")) if (cashStatus(u, e.getAsJsonObject()) == 1) n++;
        return n;
    }

    private static void withdraw(User u, JsonObject o) {
        pay(u, -dbl(o, "amount"));
        u.claimed.add("cash:" + str(o, "id"));
        u.records.add(0, m("title", "微信提现", "desc", "审核中", "amount", str(o, "amount"),
                "extract_time", LocalDateTime.now().withNano(0).toString().replace('T', ' '), "status", 0));
    }

    /** The withdraw request (CashDialogHelper): business_data or form {id, extract_type}. */
    private Object extractCash(Request r) {
        User u = r.user;
        if (u == null) return err(0, "请先登录");
        JsonObject o = find(arr("cash_options"), "id", r.params.getOrDefault("id", ""));
        if (o == null) return err(0, "提现档位不存在");
        int left = num(o, "wins") - u.win;
        if (o.has("once") && u.claimed.contains("cash:" + str(o, "id"))) return err(0, "该档位只能提现一次");
        if (left > 0) return err(0, "再答对" + left + "题可提现");
        if (u.cash + 1e-9 < dbl(o, "amount")) return err(0, "余额不足");
        withdraw(u, o);
        int next = 0;
        for (JsonElement e : arr("cash_options")) if (next == 0 && num(e.getAsJsonObject(), "wins") > u.win) next = num(e.getAsJsonObject(), "wins") - u.win;
        return ok(m("cash_num", str(o, "amount"), "title", "成功提现" + str(o, "amount") + "元", "content", "预计1-3个工作日到账", "next_level", next,
                "cash_balance", u.cash));
    }

    // ---- music and review mode

    private Object music(Request r) {
        int coins = r.user == null ? 0 : r.user.disCoin;
        List<Object> list = new ArrayList<>();
        for (JsonElement e : arr("music")) {
            JsonObject x = e.getAsJsonObject();
            list.add(m("musics_id", str(x, "musics_id"), "musics_name", str(x, "musics_name"),
                    "status", coins >= num(x, "dis_coin") ? 0 : 1, "dis_coin", num(x, "dis_coin")));
        }
        return m("code", 1, "ecp", 0, "message", "ok", "data", list);
    }

    private Object models(Request r) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("models").entrySet()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement n : e.getValue().getAsJsonArray()) {
                list.add(m("name", n.getAsString(), "url", url() + "/media/" + e.getKey() + "-" + list.size() + ".png"));
            }
            out.put(e.getKey(), list);
        }
        return ok(out);
    }

    // ---- small videos (this API answers code 0 for success)

    private Object smallList(Request r) {
        if (r.params.get("app_name") == null) return m("code", 1, "msg", "缺少app_name");
        User u = r.user != null ? r.user : new User();
        JsonArray all = arr("small_videos");
        List<Object> out = new ArrayList<>();
        for (int i = 0; i < 4; i++, u.smallSeq++) {
            JsonObject v = all.get(u.smallSeq % all.size()).getAsJsonObject();
            String base = "s" + (u.smallSeq % all.size() + 1), id = base + "-" + u.smallSeq / all.size();
            out.add(m("_id", id, "author_id", str(v, "author_id"), "nick", str(v, "nick"), "title", str(v, "title"),
                    "cover_img", url() + "/media/" + base + ".png", "video_url", List.of(url() + "/media/" + base + ".mp4"),
                    "video_info", m("width", 720, "height", 1280), "like_count", likeCounts.getOrDefault(id, 0),
                    "is_like", u.likes.contains(id), "can_like", true, "share_count", 0, "can_share", true,
                    "is_follow", u.follows.contains(str(v, "author_id"))));
        }
        return m("code", 0, "msg", "ok", "data", out);
    }

    private Object like(Request r) {
        String id = r.params.getOrDefault("video_id", "");
        boolean on = "1".equals(r.params.get("action"));
        if (r.user == null) return m("code", 1, "msg", "请先登录");
        if (!id.matches("s[1-" + arr("small_videos").size() + "]-\\d+")) return m("code", 1, "msg", "视频不存在");
        if (!(on ? r.user.likes.add(id) : r.user.likes.remove(id))) return m("code", 1, "msg", on ? "已点赞" : "未点赞");
        return m("code", 0, "msg", "ok", "data", m("like_count", likeCounts.merge(id, on ? 1 : -1, Integer::sum)));
    }

    private Object follow(Request r) {
        String author = r.params.getOrDefault("follow_id", "");
        if (r.user == null) return m("code", 1, "msg", "请先登录");
        if (find(arr("small_videos"), "author_id", author) == null) return m("code", 1, "msg", "用户不存在");
        if ("1".equals(r.params.get("action"))) r.user.follows.add(author);
        else r.user.follows.remove(author);
        return m("code", 0, "msg", "ok");
    }
}
