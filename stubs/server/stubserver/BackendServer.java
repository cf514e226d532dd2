/*
 * Answers each HTTP exchange while holding the instance lock: handle serves stored bytes for
 * /files/ paths, and otherwise parse merges query, url-encoded body and multipart file parts into
 * a Req and maps the token header or parameter to a user, then call dispatches on the last path
 * segment. The calls share in-memory state the constructor builds from city.json: numeric-id maps,
 * per-direction Dir records, simulated buses and seeded users, orders, messages, posts, reminders
 * and favourites. Each call returns a {code, message, data} triple that handle wraps as JSON; a
 * RuntimeException becomes code 500. The counter seq numbers new records and stored files.
 */
package stubserver;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.YearMonth;
import java.util.*;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the bus app's backend server, which can't be had. It answers the calls of
 * com.meldanix.bus.api.ApiService (the /api/&lt;name&gt; paths of its @GET and @POST, parameters from the query, a
 * form or multipart fields) from an in-memory store that starts from city.json on the class path (stubs/data/city.json).
 * Every answer is HTTP 200 with the BaseModel envelope: "00" success, "200" no data, "300" when a call
 * that needs a user comes without a valid "token" header, other codes errors.
 * Stand-ins within: SMS codes go to the log and {@link #lastSmsCode}; the buses' on-board devices are buses
 * moving along each line with the clock. Stored files are served from /files/&lt;name&gt;.
 */
public class BackendServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String[] WEEK = {"周一", "周二", "周三", "周四", "周五", "周六", "周日"};
    private static final String[] TICKET = {"日票", "本月月票", "下月月票"};
    private static final String UNPAID = "待付款", PAID = "已支付", CANCELLED = "已取消";
    private static final Set<String> PUBLIC = new HashSet<>(Arrays.asList("login", "register", "resetPwd", "validate",
            "getActiveLine", "getActiveLineDetailById", "getScheduleList", "getScheduleDetailByid", "getRealList",
            "getRealInfo", "searchByLineNumber", "getOterLine", "getChatList", "getSites", "getOpenArea"));

    static class User {
        String id, phone, password, nickName, gender, headImg;
        Set<String> readNotices = new HashSet<>();
    }

    static class Order {
        String no, userId, kind, status, createTime;
        int ref, up, down, ticketType, count;
        double total;
    }

    static class Msg {
        String id, userId, title, content, createTime, url;
        int type;
        boolean read;
    }

    static class Post {
        String id, userId, content, createTime;
        int siteId;
        List<String> imgs = new ArrayList<>(), likes = new ArrayList<>();
        List<String[]> comments = new ArrayList<>(); // {userId, replied user id or null, content}
    }

    static class Remind {
        String id, userId, startAt, endAt;
        int lineId, udType, siteId, type, siteDiff;
        long start, end;
        boolean enable;
    }

    /** One direction of a bus line: udType 1 is "direction" 0 of city.json, udType 2 is 1. */
    static class Dir {
        int lineId, udType;
        JsonObject line, json;
        List<Integer> stops = new ArrayList<>();
    }

    static class Bus {
        String id, plate;
        Dir dir;
        double offset;
    }

    static class Req {
        Map<String, String> p = new HashMap<>();
        List<Object[]> files = new ArrayList<>(); // {part name, file name, bytes}
        User user;
        String host;

        String s(String k) {
            return p.get(k) == null ? "" : p.get(k).trim();
        }

        long l(String k, long def) {
            try {
                return Long.parseLong(s(k));
            } catch (NumberFormatException e) {
                return def;
            }
        }

        int i(String k, int def) {
            return (int) l(k, def);
        }
    }

    private final JsonObject data;
    private final Map<Integer, JsonObject> stops = new LinkedHashMap<>(), places = new HashMap<>(),
            lines = new LinkedHashMap<>(), schedules = new LinkedHashMap<>(), actives = new LinkedHashMap<>();
    private final List<Dir> dirs = new ArrayList<>();
    private final List<Bus> buses = new ArrayList<>();
    private final Map<String, User> users = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>(), lastSms = new HashMap<>();
    private final Map<String, Object[]> smsCodes = new HashMap<>(); // "phone:codeType" → {code, expiry}
    private final Map<String, byte[]> files = new HashMap<>();
    private final List<Order> orders;
    private final List<Msg> msgs;
    private final List<Post> posts;
    private final List<Remind> reminds;
    private final List<String[]> favs; // {userId, type, id, time}
    private final List<Map<String, String>> requests = new ArrayList<>(); // feedback, sign-ups, charters, demands, get-off reminders
    private final Random random = new Random();
    private int seq = 100;
    private HttpServer http;

    private BackendServer(JsonObject data) {
        this.data = data;
        for (JsonElement e : data.getAsJsonArray("stops")) stops.put(num(str(e, "id")), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("places")) places.put(num(str(e, "id")), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("schedules")) schedules.put(num(str(e, "id")), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("activeLines")) actives.put(num(str(e, "id")), e.getAsJsonObject());
        for (JsonElement e : data.getAsJsonArray("lines")) {
            lines.put(num(str(e, "id")), e.getAsJsonObject());
            for (JsonElement de : e.getAsJsonObject().getAsJsonArray("directions")) {
                Dir d = new Dir();
                d.line = e.getAsJsonObject();
                d.json = de.getAsJsonObject();
                d.lineId = num(str(e, "id"));
                d.udType = d.json.get("direction").getAsInt() + 1;
                d.stops = ids(d.json.getAsJsonArray("stops"));
                dirs.add(d);
            }
        }
        for (JsonElement e : data.getAsJsonArray("vehicles")) {
            Bus b = GSON.fromJson(e, Bus.class);
            b.dir = dir(num(str(e, "line")), e.getAsJsonObject().get("direction").getAsInt() + 1);
            buses.add(b);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
            files.put(e.getKey(), Base64.getDecoder().decode(e.getValue().getAsString()));
        }
        for (User u : seed("users", User[].class)) {
            u.password = hash(u.password);
            users.put(u.id, u);
        }
        orders = seed("orders", Order[].class);
        for (Order o : orders) o.total = price(o);
        msgs = seed("messages", Msg[].class);
        for (Msg m : msgs) m.id = String.valueOf(++seq);
        posts = seed("posts", Post[].class);
        reminds = seed("reminders", Remind[].class);
        for (Remind r : reminds) {
            r.start = today(r.startAt);
            r.end = today(r.endAt);
        }
        favs = seed("favorites", String[][].class);
    }

    private <T> List<T> seed(String key, Class<T[]> type) {
        return new ArrayList<>(Arrays.asList(GSON.fromJson(data.get(key), type)));
    }

    /** Starts a server with a fresh store on the loopback address, port 0 picking a free port. */
    public static BackendServer start(int port) {
        try (InputStream in = BackendServer.class.getResourceAsStream("/city.json")) {
            BackendServer s = new BackendServer(new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject());
            s.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
            s.http.createContext("/", s::handle);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** The last SMS code "sent" to this phone, or null. */
    public synchronized String lastSmsCode(String phone) {
        return lastSms.get(phone);
    }

    public static void main(String[] args) {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8086);
        System.out.println("backend stand-in listening on http://" + s.http.getAddress().getHostString() + ":" + s.port() + "/");
    }

    // ---------------------------------------------------------------- HTTP

    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body;
            if (path.startsWith("/files/")) {
                body = files.get(path.substring(7));
                ex.getResponseHeaders().set("Content-Type", path.endsWith(".png") ? "image/png" : path.endsWith(".gif") ? "image/gif" : "image/jpeg");
                if (body == null) {
                    ex.sendResponseHeaders(404, -1);
                    return;
                }
            } else {
                Object[] res;
                try {
                    Req r = parse(ex);
                    String api = path.substring(path.lastIndexOf('/') + 1);
                    res = r.user == null && !PUBLIC.contains(api) ? res("300", "请先登录", null) : call(api, r);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    res = err("服务器内部错误");
                }
                body = GSON.toJson(obj("responseCode", res[0], "responseMessage", res[1], "responseData", res[2])).getBytes(StandardCharsets.UTF_8);
                ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            }
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        } finally {
            ex.close();
        }
    }

    private Req parse(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.host = ex.getRequestHeaders().getFirst("Host");
        form(ex.getRequestURI().getRawQuery(), r.p);
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        InputStream in = ex.getRequestBody();
        for (int n; (n = in.read(chunk)) > 0; ) buf.write(chunk, 0, n);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.startsWith("multipart/")) {
            multipart(buf.toByteArray(), type, r);
        } else {
            form(new String(buf.toByteArray(), StandardCharsets.UTF_8), r.p);
        }
        String token = ex.getRequestHeaders().getFirst("token");
        String userId = tokens.get(token != null ? token : r.p.get("token"));
        r.user = userId == null ? null : users.get(userId);
        return r;
    }

    private static void form(String s, Map<String, String> p) throws IOException {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    /** Parts with a file name become files; Api sends no text parts. */
    private static void multipart(byte[] body, String type, Req r) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int h = part.indexOf("\r\n\r\n");
            if (h < 0) continue;
            String head = new String(part.substring(0, h).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(h + 4);
            byte[] bytes = content.substring(0, content.endsWith("\r\n") ? content.length() - 2 : content.length()).getBytes(StandardCharsets.ISO_8859_1);
            String name = attr(head, "name"), file = attr(head, "filename");
            if (file != null) r.files.add(new Object[]{name, file, bytes});
        }
    }

    private static String attr(String head, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
        return m.find() ? m.group(1) : null;
    }

    // ---------------------------------------------------------------- calls

    private Object[] call(String api, Req r) {
        User u = r.user;
        List<Object> list = new ArrayList<>();
        switch (api) {
            case "login": {
                User x = byPhone(r.s("phone"));
                return x == null || !x.password.equals(hash(r.s("password"))) ? err("手机号或密码错误") : ok("登录成功", login(x, r));
            }
            case "validate": {
                String phone = r.s("phone");
                int type = r.i("codeType", 0);
                if (!phone.matches("1\\d{10}")) return err("手机号格式不正确");
                if (type != 1 && type != 2) return err("验证码类型有误");
                if ((byPhone(phone) == null) == (type == 2)) return err(type == 1 ? "该手机号已注册" : "该手机号未注册");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(phone + ":" + type, new Object[]{code, System.currentTimeMillis() + 5 * 60000});
                lastSms.put(phone, code);
                System.out.println("[sms] to " + phone + ": 您的验证码是" + code + "，5分钟内有效");
                return ok("验证码已发送", null);
            }
            case "register": {
                String phone = r.s("phone");
                if (byPhone(phone) != null) return err("该手机号已注册");
                if (!checkSms(phone, 1, r.s("code"))) return err("验证码错误或已过期");
                if (r.s("password").length() < 6) return err("密码不能少于6位");
                User x = new User();
                x.id = String.valueOf(users.size() + 1);
                x.phone = phone;
                x.password = hash(r.s("password"));
                x.nickName = phone.substring(0, 3) + "****" + phone.substring(7);
                x.gender = "男";
                users.put(x.id, x);
                return ok("注册成功", login(x, r));
            }
            case "resetPwd": {
                User x = byPhone(r.s("phone"));
                if (x == null) return err("该手机号未注册");
                return checkSms(x.phone, 2, r.s("code")) ? setPassword(x, r.s("password"), "密码重置成功") : err("验证码错误或已过期");
            }
            case "changePassword":
                if (!u.password.equals(hash(r.s("oldPassword")))) return err("原密码错误");
                if (!r.s("newPassword").equals(r.s("confirmPassword"))) return err("两次输入的密码不一致");
                return setPassword(u, r.s("newPassword"), "修改成功");
            case "changeGender": {
                int g = r.i("gender", 0);
                if (g != 1 && g != 2) return err("性别参数有误");
                u.gender = g == 1 ? "男" : "女";
                return ok("修改成功", null);
            }
            case "changeName":
                if (r.s("nickName").isEmpty() || r.s("nickName").length() > 16) return err("昵称需为1-16个字");
                u.nickName = r.s("nickName");
                return ok("修改成功", null);
            case "uploadHeadImage":
                if (r.files.isEmpty()) return err("请选择头像图片");
                u.headImg = store(r.files.get(0));
                return ok("上传成功", url(r, u.headImg));
            case "SubmitFeedBack":
                if (r.s("content").isEmpty()) return err("反馈内容不能为空");
                return keep("feedback", u, r, "提交成功");
            case "getOpenArea":
                return ok("查询成功", data.get("areas"));
            case "getActiveLine":
                for (JsonObject a : actives.values()) list.add(active(a, r, false));
                return list.isEmpty() ? res("200", "暂无活动专线", list) : ok("查询成功", list);
            case "getActiveLineDetailById": {
                JsonObject a = actives.get(r.i("id", 0));
                return a == null ? res("200", "活动专线不存在", null) : ok("查询成功", active(a, r, true));
            }
            case "getActiveOrderId": {
                JsonObject a = actives.get(r.i("id", 0));
                if (a == null) return err("活动专线不存在");
                List<Integer> sites = ids(a.getAsJsonArray("stops"));
                if (!sites.contains(r.i("siteId", 0))) return err("上车站点有误");
                if (r.i("count", 0) < 1) return err("乘车人数至少为1人");
                return ok("下单成功", newOrder(u, "active", r.i("id", 0), r.i("siteId", 0), sites.get(sites.size() - 1), 0, r.i("count", 0)));
            }
            case "getScheduleList":
                for (JsonObject s : schedules.values()) if (s.get("category").getAsInt() == r.i("category", 0)) list.add(schedule(s, null, false));
                return list.isEmpty() ? res("200", "未查询到数据", list) : ok("查询成功", list);
            case "getScheduleDetailByid": {
                JsonObject s = schedules.get(r.i("scheduleId", 0));
                return s == null ? res("200", "班线不存在", null) : ok("查询成功", schedule(s, u, true));
            }
            case "signUp": {
                JsonObject s = schedules.get(r.i("scheduleId", 0));
                if (s == null) return err("班线不存在");
                if (!s.get("signUp").getAsBoolean()) return err("该班线不在报名阶段");
                for (Map<String, String> q : requests) {
                    if (q.get("kind").equals("signUp") && q.get("user").equals(u.id) && q.get("scheduleId").equals(r.s("scheduleId"))) return err("您已报名该班线");
                }
                return keep("signUp", u, r, "报名成功");
            }
            case "getTickekOrderId": {
                JsonObject s = schedules.get(r.i("scheduleId", 0));
                if (s == null) return err("班线不存在");
                if (s.get("signUp").getAsBoolean()) return err("该班线尚在报名阶段，暂未售票");
                List<Integer> ids = new ArrayList<>();
                for (JsonElement e : s.getAsJsonArray("stops")) ids.add(num(e.getAsJsonArray().get(0).getAsString()));
                int up = ids.indexOf(r.i("upStationId", 0)), down = ids.indexOf(r.i("downStationId", 0)), type = r.i("ticketType", -1);
                if (up < 0 || down <= up) return err("上下车站点有误");
                if (type < 0 || type > 2) return err("票种有误");
                if (sold(s) >= s.get("capacity").getAsInt()) return err("车票已售完");
                return ok("下单成功", newOrder(u, "schedule", r.i("scheduleId", 0), ids.get(up), ids.get(down), type, 1));
            }
            case "submitChartered":
                if (r.s("StartingStation").isEmpty() || r.s("TerminalStation").isEmpty()) return err("请填写出发地和目的地");
                if (r.i("PeopleNumber", 0) < 1) return err("请填写乘车人数");
                if (r.s("ContactNumber").isEmpty()) return err("请填写联系电话");
                if (r.l("JourneyTime", 0) <= 0) return err("请选择出发时间");
                if (r.i("CharteredType", 1) != 2 && r.l("ReturnTime", 0) < r.l("JourneyTime", 0)) return err("返程时间不能早于出发时间");
                return keep("charter", u, r, "提交成功，客服将尽快与您联系");
            case "getDemand":
                if (r.s("startingStation").isEmpty() || r.s("terminalStation").isEmpty()) return err("请选择出发地和目的地");
                if (r.i("routeType", -1) < 0 || r.i("routeType", -1) > 2) return err("线路类型有误");
                return keep("demand", u, r, "提交成功，感谢您的出行需求");
            case "getRealList":
                for (Dir d : dirs) {
                    if (d.udType == 1 && !r.s("keyword").isEmpty() && str(d.line, "name").contains(r.s("keyword"))) {
                        list.add(obj("busLineName", bare(d.line), "endStationName", stopName(last(d.stops)), "lineId", d.lineId, "udType", 1));
                    }
                }
                return list.isEmpty() ? res("200", "没有找到相关线路", list) : ok("查询成功", list);
            case "getRealInfo": {
                Dir d = dir(r.i("lineId", 0), r.i("udType", 1));
                return d == null ? res("200", "线路不存在", null) : ok("查询成功", realInfo(d, u));
            }
            case "searchByLineNumber":
                for (Dir d : dirs) {
                    if (d.udType == r.i("udType", 1) && bare(d.line).equals(r.s("lineNumber").replaceAll("路$", "").trim())) return ok("查询成功", realInfo(d, u));
                }
                return res("200", "没有找到该线路", null);
            case "getOterLine":
                return otherLines(r);
            case "arriveByOff": {
                Dir d = dir(r.i("lineId", 0), r.i("udType", 1));
                int idx = d == null ? -1 : d.stops.indexOf(r.i("stationPointId", 0));
                if (idx < 0) return err("站点不在该线路上");
                Bus near = nearest(d, idx);
                if (near == null) return res("200", "没有即将到站的公交！", null);
                double[] at = busAt(near);
                return ok("查询成功", obj("deviceId", near.id, "deviceName", near.plate, "latitude", at[0], "longitude", at[1]));
            }
            case "SubmitRemindDown":
                for (Bus b : buses) {
                    if (b.id.equals(r.s("deviceId"))) {
                        return b.dir.stops.contains(r.i("siteId", 0)) ? keep("remindDown", u, r, "提交成功") : err("站点不在该车辆的线路上");
                    }
                }
                return err("车辆不存在");
            case "getSites": {
                List<Map<String, Object>> near = new ArrayList<>();
                for (Map.Entry<Integer, JsonObject> e : stops.entrySet()) {
                    double dist = Math.round(distance(r.s("latitude"), r.s("longitude"), e.getValue()));
                    if (dist <= 5000) near.add(obj("id", e.getKey(), "name", str(e.getValue(), "name"), "latitude", dbl(e.getValue(), "lat"),
                            "longitude", dbl(e.getValue(), "lng"), "distance", dist));
                }
                near.sort(Comparator.comparingDouble(m -> (Double) m.get("distance")));
                return ok("查询成功", new ArrayList<>(near.subList(0, Math.min(10, near.size()))));
            }
            case "collection": {
                int type = r.i("type", -1), id = r.i("id", 0);
                if (type == 1 ? !lines.containsKey(id) : type != 0 || !schedules.containsKey(id)) return err("收藏的线路不存在");
                String[] f = fav(u, type, id);
                if (f != null) {
                    favs.remove(f);
                    return ok("已取消收藏", null);
                }
                favs.add(new String[]{u.id, String.valueOf(type), String.valueOf(id), now("yyyy-MM-dd HH:mm:ss")});
                return ok("收藏成功", null);
            }
            case "collectionList":
                for (String[] f : favs) if (f[0].equals(u.id)) list.add(0, collectionInfo(f));
                return page(list, r);
            case "getChatList":
            case "getMineChatList":
                for (Post p : newestFirst(posts, p -> p.createTime)) {
                    if (api.equals("getChatList") || p.userId.equals(u.id)) list.add(chat(p, u, r));
                }
                return page(list, r);
            case "praise": {
                Post p = post(r.s("chatId"));
                if (p == null) return err("动态不存在");
                if (p.likes.remove(u.id)) return ok("已取消点赞", null);
                p.likes.add(u.id);
                if (!p.userId.equals(u.id)) msgs.add(msg(p.userId, 1, "互动消息", u.nickName + " 赞了你的动态"));
                return ok("点赞成功", null);
            }
            case "comment": {
                Post p = post(r.s("chatId"));
                String reply = users.containsKey(r.s("beReplyId")) ? r.s("beReplyId") : null;
                if (p == null) return err("动态不存在");
                if (r.s("content").isEmpty()) return err("评论内容不能为空");
                p.comments.add(new String[]{u.id, reply, r.s("content")});
                if (reply != null && !reply.equals(u.id)) msgs.add(msg(reply, 1, "互动消息", u.nickName + " 回复了你：" + r.s("content")));
                if (!p.userId.equals(u.id) && !p.userId.equals(reply)) msgs.add(msg(p.userId, 1, "互动消息", u.nickName + " 评论了你的动态：" + r.s("content")));
                return ok("评论成功", null);
            }
            case "submitChat": {
                if (r.s("content").isEmpty()) return err("内容不能为空");
                if (r.i("siteId", 0) != 0 && !stops.containsKey(r.i("siteId", 0))) return err("站点不存在");
                Post p = new Post();
                p.id = String.valueOf(++seq);
                p.userId = u.id;
                p.siteId = r.i("siteId", 0);
                p.content = r.s("content");
                p.createTime = now("yyyy-MM-dd HH:mm:ss");
                for (Object[] f : r.files) p.imgs.add(store(f));
                posts.add(p);
                return ok("发表成功", p.id);
            }
            case "getNotifyList": {
                int type = r.i("notifyType", 2);
                List<Msg> mine = new ArrayList<>();
                for (Msg m : newestFirst(msgs, m -> m.createTime)) if (m.type == type && (type == 2 || u.id.equals(m.userId))) mine.add(m);
                Object[] res = page(mine, r);
                for (Object o : (List<?>) res[2]) {
                    Msg m = (Msg) o;
                    if (type == 2) u.readNotices.add(m.id);
                    else m.read = true;
                    list.add(obj("title", m.title, "content", m.content, "letterId", m.id, "url", m.url == null ? "" : m.url, "createTime", m.createTime));
                }
                return res(res[0], res[1], list);
            }
            case "getUnreadNotify": {
                int[] n = new int[3];
                for (Msg m : msgs) if (m.type == 2 ? !u.readNotices.contains(m.id) : u.id.equals(m.userId) && !m.read) n[m.type]++;
                return ok("查询成功", obj("count", n[0] + n[1] + n[2], "orderCount", n[0], "interactCount", n[1], "noticeCount", n[2]));
            }
            case "getOrderList": {
                String want = new String[]{null, UNPAID, PAID, CANCELLED}[Math.max(0, Math.min(3, r.i("type", 0)))];
                for (Order o : userOrders(u)) if (want == null || want.equals(o.status)) list.add(orderInfo(o, false));
                return page(list, r);
            }
            case "getOrderDetail": {
                Order o = order(u, r.s("orderNumber"));
                return o == null ? res("200", "订单不存在", null) : ok("查询成功", orderInfo(o, true));
            }
            case "ticketPay": {
                Order o = order(u, r.s("orderNumber"));
                if (o == null || !o.status.equals(UNPAID)) return err(o == null ? "订单不存在" : "该订单不是待付款状态");
                if (r.i("payType", 0) != 2) return err("暂不支持该支付方式");
                return ok("查询成功", "out_trade_no=" + o.no + "&total_amount=" + String.format("%.2f", o.total) + "&subject=" + enc(orderName(o))
                        + "&timestamp=" + enc(now("yyyy-MM-dd HH:mm:ss")));
            }
            case "orderCancel": {
                Order o = order(u, r.s("orderNumber"));
                if (o == null || !o.status.equals(UNPAID)) return err(o == null ? "订单不存在" : "只能取消待付款的订单");
                o.status = CANCELLED;
                msgs.add(msg(u.id, 0, "订单已取消", "您的订单" + o.no + "（" + orderName(o) + "）已取消。"));
                return ok("订单取消成功", null);
            }
            case "getLastTicket":
            case "getTicketList":
                for (Order o : userOrders(u)) if (o.kind.equals("schedule") && o.status.equals(PAID)) list.add(ticket(o));
                if (api.equals("getTicketList")) return page(list, r);
                return list.isEmpty() ? res("200", "暂无电子票", null) : ok("查询成功", list.get(0));
            case "submitRemind":
                return submitRemind(u, r);
            case "remindList":
                for (Remind x : reminds) if (x.userId.equals(u.id)) list.add(remindInfo(x));
                return page(list, r);
            case "remindDel":
            case "remindEnable": {
                Remind x = remind(u, r.s("id"));
                if (x == null) return err("提醒不存在");
                if (api.equals("remindDel")) {
                    reminds.remove(x);
                    return ok("删除成功", null);
                }
                x.enable = !x.enable;
                return ok(x.enable ? "提醒已开启" : "提醒已关闭", null);
            }
            default:
                return res("404", "接口不存在", null);
        }
    }

    // ---------------------------------------------------------------- users

    private boolean checkSms(String phone, int type, String code) {
        Object[] sent = smsCodes.get(phone + ":" + type);
        if (sent == null || !sent[0].equals(code) || (Long) sent[1] < System.currentTimeMillis()) return false;
        smsCodes.remove(phone + ":" + type);
        return true;
    }

    private Object[] setPassword(User x, String password, String message) {
        if (password.length() < 6) return err("密码不能少于6位");
        x.password = hash(password);
        tokens.values().removeIf(x.id::equals);
        return ok(message, null);
    }

    private Map<String, Object> login(User x, Req r) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, x.id);
        Map<String, Object> m = userInfo(x, r);
        m.put("phone", x.phone);
        m.put("token", token);
        return m;
    }

    private Map<String, Object> userInfo(User x, Req r) {
        return obj("userId", x.id, "nickName", x.nickName, "gender", x.gender, "headImg", url(r, x.headImg));
    }

    private User byPhone(String phone) {
        for (User x : users.values()) if (x.phone.equals(phone)) return x;
        return null;
    }

    private Object[] keep(String kind, User u, Req r, String message) {
        Map<String, String> q = new LinkedHashMap<>(r.p);
        q.put("kind", kind);
        q.put("user", u.id);
        q.put("time", now("yyyy-MM-dd HH:mm:ss"));
        requests.add(q);
        return ok(message, null);
    }

    private String store(Object[] file) {
        String name = (String) file[1];
        String stored = "u" + (++seq) + (name.contains(".") ? name.substring(name.lastIndexOf('.')) : ".jpg");
        files.put(stored, (byte[]) file[2]);
        return stored;
    }

    private static String url(Req r, String file) {
        return file == null ? null : "http://" + r.host + "/files/" + file;
    }

    // ---------------------------------------------------------------- custom bus, orders, tickets

    private Map<String, Object> schedule(JsonObject s, User u, boolean detail) {
        JsonArray st = s.getAsJsonArray("stops");
        List<Object> sites = new ArrayList<>();
        double metres = 0;
        JsonObject prev = null;
        for (JsonElement e : st) {
            JsonObject p = places.get(num(e.getAsJsonArray().get(0).getAsString()));
            if (prev != null) metres += distance(str(prev, "lat"), str(prev, "lng"), p);
            prev = p;
            sites.add(detail ? obj("stationId", num(str(p, "id")), "name", str(p, "name"), "endTime", e.getAsJsonArray().get(1).getAsString(),
                    "latitude", dbl(p, "lat"), "longitude", dbl(p, "lng"), "address", str(p, "address")) : str(p, "name"));
        }
        String start = st.get(0).getAsJsonArray().get(1).getAsString(), end = last(st).getAsJsonArray().get(1).getAsString();
        Map<String, Object> m = obj("scheduleId", num(str(s, "id")), "scheduleName", str(s, "name"), "routeName", str(s, "route"),
                "startingStation", placeName(st.get(0)), "terminalStation", placeName(last(st)), "startTime", start, "endTime", end, "sites", sites);
        if (!detail) {
            m.put("fare", dbl(s, "dailyFare"));
            return m;
        }
        boolean fav = u != null && fav(u, 0, num(str(s, "id"))) != null;
        m.putAll(obj("mileage", Math.round(metres / 100) / 10.0, "totalMinute", minutes(end) - minutes(start),
                "dailyFare", dbl(s, "dailyFare"), "monthlyFare", dbl(s, "monthlyFare"), "isCanSignUp", s.get("signUp").getAsBoolean(),
                "maxTicketInventory", s.get("capacity").getAsInt(), "ticketNumber", sold(s), "cycle", str(s, "cycle"),
                "beFavorite", fav, "isBeFavorite", fav));
        return m;
    }

    private int sold(JsonObject s) {
        int n = 0;
        for (Order o : orders) if (o.kind.equals("schedule") && o.ref == num(str(s, "id")) && !o.status.equals(CANCELLED)) n += o.count;
        return n;
    }

    private Map<String, Object> active(JsonObject a, Req r, boolean detail) {
        Map<String, Object> m = obj("id", num(str(a, "id")), "logo", url(r, str(a, "logo")), "name", str(a, "name"), "introduce", str(a, "introduce"),
                "startDate", str(a, "startDate"), "tag", num(str(a, "tag")), "tagDesc", str(a, "tagDesc"));
        if (detail) {
            List<Object> sites = new ArrayList<>();
            for (int id : ids(a.getAsJsonArray("stops"))) {
                JsonObject p = places.get(id);
                sites.add(obj("id", id, "name", str(p, "name"), "latitude", dbl(p, "lat"), "longitude", dbl(p, "lng")));
            }
            m.putAll(obj("arrange", str(a, "arrange"), "price", dbl(a, "price"), "sites", sites));
        }
        return m;
    }

    private double price(Order o) {
        return o.count * (o.kind.equals("active") ? dbl(actives.get(o.ref), "price") : dbl(schedules.get(o.ref), o.ticketType == 0 ? "dailyFare" : "monthlyFare"));
    }

    /** A new unpaid order; returns its number. */
    private String newOrder(User u, String kind, int ref, int up, int down, int ticketType, int count) {
        Order o = new Order();
        o.userId = u.id;
        o.kind = kind;
        o.ref = ref;
        o.up = up;
        o.down = down;
        o.ticketType = ticketType;
        o.count = count;
        o.total = price(o);
        o.createTime = now("yyyy-MM-dd HH:mm:ss");
        o.no = now("yyyyMMddHHmmss") + (++seq % 1000);
        o.status = UNPAID;
        orders.add(o);
        msgs.add(msg(u.id, 0, "订单已提交", "您的订单" + o.no + "（" + orderName(o) + "）已提交，请尽快完成支付。"));
        return o.no;
    }

    private List<Order> userOrders(User u) {
        List<Order> list = new ArrayList<>();
        for (Order o : newestFirst(orders, o -> o.createTime)) if (o.userId.equals(u.id)) list.add(o);
        return list;
    }

    private Order order(User u, String no) {
        for (Order o : orders) if (o.no.equals(no) && o.userId.equals(u.id)) return o;
        return null;
    }

    private String orderName(Order o) {
        return o.kind.equals("schedule") ? str(schedules.get(o.ref), "route") : str(actives.get(o.ref), "name");
    }

    /** Departure time at the boarding stop (schedules) or the activity's date. */
    private String orderTime(Order o) {
        if (o.kind.equals("active")) return str(actives.get(o.ref), "startDate");
        for (JsonElement e : schedules.get(o.ref).getAsJsonArray("stops")) {
            if (num(e.getAsJsonArray().get(0).getAsString()) == o.up) return e.getAsJsonArray().get(1).getAsString();
        }
        return "";
    }

    private Map<String, Object> orderInfo(Order o, boolean detail) {
        Map<String, Object> m = obj("orderNumber", o.no, "status", o.status, "scheduleName", orderName(o), "totalPrice", o.total, "time", orderTime(o));
        boolean unpaid = o.status.equals(UNPAID);
        if (detail) m.putAll(obj("createTime", o.createTime, "payStatus", unpaid ? "待支付" : o.status, "upStaion", str(places.get(o.up), "name"),
                "downStaion", str(places.get(o.down), "name"), "payMethod", "支付宝", "count", o.count, "isCanPaid", unpaid, "isCanCancel", unpaid,
                "isNeedInvoice", false));
        return m;
    }

    /** The ticket of a paid schedule order, valid for the day bought, or the month bought or the next. */
    private Map<String, Object> ticket(Order o) {
        YearMonth month = YearMonth.parse(o.createTime.substring(0, 7));
        return obj("ticketId", "T" + o.no, "buyTime", o.createTime, "upStaion", str(places.get(o.up), "name"), "downStaion", str(places.get(o.down), "name"),
                "time", o.ticketType == 0 ? o.createTime.substring(0, 10) : month.plusMonths(o.ticketType - 1).toString(),
                "scheduleName", orderName(o), "scheduleTime", orderTime(o), "number", str(schedules.get(o.ref), "plate"), "ticketType", TICKET[o.ticketType]);
    }

    // ---------------------------------------------------------------- real-time buses

    private Dir dir(int lineId, int udType) {
        for (Dir d : dirs) if (d.lineId == lineId && d.udType == udType) return d;
        return null;
    }

    /** Stops from the start of its direction (3.5: halfway from the 4th stop to the 5th), looping with the clock. */
    private double pos(Bus b) {
        return (System.currentTimeMillis() / (data.get("minutesPerStop").getAsDouble() * 60000) + b.offset) % b.dir.stops.size();
    }

    private double[] busAt(Bus b) {
        int i = (int) pos(b);
        double f = pos(b) - i;
        JsonObject a = stops.get(b.dir.stops.get(i)), z = stops.get(b.dir.stops.get(Math.min(i + 1, b.dir.stops.size() - 1)));
        return new double[]{dbl(a, "lat") + (dbl(z, "lat") - dbl(a, "lat")) * f, dbl(a, "lng") + (dbl(z, "lng") - dbl(a, "lng")) * f};
    }

    /** The bus of this direction closest before (or at) stop index idx, or null. */
    private Bus nearest(Dir d, int idx) {
        Bus near = null;
        for (Bus b : buses) if (b.dir == d && (int) pos(b) <= idx && (near == null || (int) pos(b) > (int) pos(near))) near = b;
        return near;
    }

    private Map<String, Object> realInfo(Dir d, User u) {
        List<Object> sites = new ArrayList<>(), devices = new ArrayList<>();
        double along = 0;
        for (int i = 0; i < d.stops.size(); i++) {
            JsonObject s = stops.get(d.stops.get(i));
            if (i > 0) along += distance(str(stops.get(d.stops.get(i - 1)), "lat"), str(stops.get(d.stops.get(i - 1)), "lng"), s);
            boolean has = false;
            for (Bus b : buses) has |= b.dir == d && (int) pos(b) == i;
            sites.add(obj("name", str(s, "name"), "stationSequence", i + 1, "stationPointId", d.stops.get(i), "distance", Math.round(along),
                    "hasVehicle", has, "latitude", dbl(s, "lat"), "longitude", dbl(s, "lng")));
        }
        for (Bus b : buses) {
            double[] at = busAt(b);
            if (b.dir == d) devices.add(obj("deviceId", b.id, "deviceName", b.plate, "latitude", at[0], "longitude", at[1]));
        }
        return obj("lineId", d.lineId, "busLineName", bare(d.line), "startStationName", stopName(d.stops.get(0)), "endStationName", stopName(last(d.stops)),
                "firstTime", str(d.json, "firstTime"), "lastTime", str(d.json, "lastTime"), "isBeFavorite", u != null && fav(u, 1, d.lineId) != null,
                "siteCount", d.stops.size(), "sites", sites, "devices", devices);
    }

    /** Other lines at the station, in the direction where it is not their last stop (udType 1 first): next stop and stops to their nearest bus (-1 none). */
    private Object[] otherLines(Req r) {
        int station = r.i("stationPointId", 0);
        List<Object> list = new ArrayList<>();
        for (int lineId : lines.keySet()) {
            Dir use = null;
            for (Dir d : dirs) {
                int i = d.lineId == lineId && lineId != r.i("lineId", 0) ? d.stops.indexOf(station) : -1;
                if (i >= 0 && (use == null || i < d.stops.size() - 1 && last(use.stops) == station)) use = d;
            }
            if (use == null) continue;
            int idx = use.stops.indexOf(station);
            Bus near = nearest(use, idx);
            list.add(obj("busLineName", bare(use.line), "lineId", lineId, "siteCount", near == null ? -1 : idx - (int) pos(near),
                    "nextSiteName", idx < use.stops.size() - 1 ? stopName(use.stops.get(idx + 1)) : "终点站"));
        }
        return list.isEmpty() ? res("200", "该站暂无其他线路", list) : ok("查询成功", list);
    }

    // ---------------------------------------------------------------- favourites, chat, reminders

    private String[] fav(User u, int type, int id) {
        for (String[] f : favs) if (f[0].equals(u.id) && f[1].equals(String.valueOf(type)) && f[2].equals(String.valueOf(id))) return f;
        return null;
    }

    private Map<String, Object> collectionInfo(String[] f) {
        int id = Integer.parseInt(f[2]);
        if (f[1].equals("1")) {
            Dir d = dir(id, 1);
            return obj("lineId", id, "lineName", bare(d.line), "firstTime", str(d.json, "firstTime"), "lastTime", str(d.json, "lastTime"),
                    "startingStation", stopName(d.stops.get(0)), "terminalStation", stopName(last(d.stops)), "createTime", f[3], "lineType", 1);
        }
        Map<String, Object> s = schedule(schedules.get(id), null, false);
        return obj("lineId", id, "lineName", s.get("routeName"), "firstTime", s.get("startTime"), "lastTime", s.get("endTime"),
                "startingStation", s.get("startingStation"), "terminalStation", s.get("terminalStation"), "createTime", f[3], "lineType", 0);
    }

    private Post post(String id) {
        for (Post p : posts) if (p.id.equals(id)) return p;
        return null;
    }

    private Map<String, Object> chat(Post p, User me, Req r) {
        User author = users.get(p.userId);
        List<Object> imgs = new ArrayList<>(), likes = new ArrayList<>(), comments = new ArrayList<>();
        for (String i : p.imgs) imgs.add(url(r, i));
        for (String id : p.likes) likes.add(userInfo(users.get(id), r));
        for (String[] c : p.comments) {
            comments.add(obj("commentUserId", c[0], "commentUserName", users.get(c[0]).nickName, "beReplyId", c[1],
                    "beReplyName", c[1] == null ? null : users.get(c[1]).nickName, "content", c[2]));
        }
        return obj("id", p.id, "headImg", url(r, author.headImg), "nickName", author.nickName, "createTime", p.createTime, "content", p.content,
                "siteName", p.siteId == 0 ? "" : stopName(p.siteId), "imgs", imgs, "likeUsers", likes, "comments", comments,
                "isLike", me != null && p.likes.contains(me.id));
    }

    /** Creates a reminder, or with "Id" changes that one. */
    private Object[] submitRemind(User u, Req r) {
        Remind x = r.s("Id").isEmpty() ? new Remind() : remind(u, r.s("Id"));
        Dir d = dir(r.i("LineId", 0), r.i("udType", 1));
        if (x == null) return err("提醒不存在");
        if (d == null) return err("线路不存在");
        if (!d.stops.contains(r.i("Siteid", 0))) return err("站点不在该线路上");
        if (r.i("Type", 0) <= 0) return err("请选择提醒周期");
        if (r.l("StartTime", 0) <= 0 || r.l("StartTime", 0) > r.l("EndTime", 0)) return err("开始时间不能晚于结束时间");
        if (r.i("SiteDiff", -1) < 0) return err("请选择提醒站距");
        x.lineId = d.lineId;
        x.udType = d.udType;
        x.siteId = r.i("Siteid", 0);
        x.type = r.i("Type", 0);
        x.start = r.l("StartTime", 0);
        x.end = r.l("EndTime", 0);
        x.siteDiff = r.i("SiteDiff", 0);
        if (x.id == null) {
            x.id = String.valueOf(++seq);
            x.userId = u.id;
            x.enable = true;
            reminds.add(x);
        }
        return ok("提交成功", null);
    }

    private Remind remind(User u, String id) {
        for (Remind x : reminds) if (x.id.equals(id) && x.userId.equals(u.id)) return x;
        return null;
    }

    private Map<String, Object> remindInfo(Remind x) {
        Dir d = dir(x.lineId, x.udType);
        int i = d.stops.indexOf(x.siteId);
        List<String> days = new ArrayList<>();
        for (int b = 0; b < 7; b++) if ((x.type & (2 << b)) != 0) days.add(WEEK[b]);
        return obj("id", x.id, "lineId", String.valueOf(x.lineId), "lineName", bare(d.line), "siteId", x.siteId, "siteName", stopName(x.siteId),
                "siteDiff", x.siteDiff, "remindType", x.type, "startTime", x.start, "endTime", x.end, "udType", x.udType,
                "nextSiteName", i < d.stops.size() - 1 ? stopName(d.stops.get(i + 1)) : "", "remindTypeDesc", String.join(",", days), "isEnable", x.enable);
    }

    // ---------------------------------------------------------------- helpers

    private Msg msg(String userId, int type, String title, String text) {
        Msg m = new Msg();
        m.id = String.valueOf(++seq);
        m.userId = userId;
        m.type = type;
        m.title = title;
        m.content = "<p>" + text + "</p>";
        m.createTime = now("yyyy-MM-dd HH:mm:ss");
        return m;
    }

    /** Newest first by time; among equal times the one added last first. */
    private static <T> List<T> newestFirst(List<T> all, Function<T, String> time) {
        List<T> list = new ArrayList<>(all);
        Collections.reverse(list);
        list.sort((a, b) -> time.apply(b).compareTo(time.apply(a)));
        return list;
    }

    /** One page (pageIndex from 1); an empty one is "200". */
    private static Object[] page(List<?> all, Req r) {
        int size = Math.max(1, r.i("pageSize", 10)), from = Math.min(all.size(), (Math.max(1, r.i("pageIndex", 1)) - 1) * size);
        List<?> part = new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
        return part.isEmpty() ? res("200", "暂无数据", part) : ok("查询成功", part);
    }

    private static Object[] ok(String message, Object data) {
        return res("00", message, data);
    }

    private static Object[] err(String message) {
        return res("500", message, null);
    }

    private static Object[] res(Object code, Object message, Object data) {
        return new Object[]{code, message, data};
    }

    private static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String str(JsonElement o, String k) {
        JsonElement v = o.getAsJsonObject().get(k);
        return v == null || v.isJsonNull() ? null : v.getAsString();
    }

    private static double dbl(JsonObject o, String k) {
        return o.get(k).getAsDouble();
    }

    /** "L2", "s04", "p10" → 2, 4, 10: the numeric ids the app sees. */
    private static int num(String id) {
        return Integer.parseInt(id.replaceAll("\\D", ""));
    }

    private static List<Integer> ids(JsonArray a) {
        List<Integer> list = new ArrayList<>();
        for (JsonElement e : a) list.add(num(e.getAsString()));
        return list;
    }

    private static <T> T last(List<T> list) {
        return list.get(list.size() - 1);
    }

    private static JsonElement last(JsonArray a) {
        return a.get(a.size() - 1);
    }

    private String stopName(int id) {
        return str(stops.get(id), "name");
    }

    private String placeName(JsonElement stop) {
        return str(places.get(num(stop.getAsJsonArray().get(0).getAsString())), "name");
    }

    /** "12路" → "12": the app adds 路 itself. */
    private static String bare(JsonObject line) {
        return str(line, "name").replaceAll("路$", "");
    }

    private static int minutes(String hhmm) {
        return Integer.parseInt(hhmm.substring(0, 2)) * 60 + Integer.parseInt(hhmm.substring(3, 5));
    }

    /** Today at HH:mm, epoch ms. */
    private static long today(String hhmm) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, minutes(hhmm));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    private static String now(String pattern) {
        return new SimpleDateFormat(pattern).format(new Date());
    }

    /** Metres from (lat, lng) to a stop or place (haversine); unreadable coordinates are far away. */
    private static double distance(String lat, String lng, JsonObject to) {
        double la, ln;
        try {
            la = Double.parseDouble(lat);
            ln = Double.parseDouble(lng);
        } catch (RuntimeException e) {
            return Double.MAX_VALUE;
        }
        double dLat = Math.toRadians(dbl(to, "lat") - la), dLng = Math.toRadians(dbl(to, "lng") - ln);
        double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(la)) * Math.cos(Math.toRadians(dbl(to, "lat"))) * Math.pow(Math.sin(dLng / 2), 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String hash(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(s.getBytes(StandardCharsets.UTF_8))) b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String enc(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
