// Stand-in backend (runs and tests only): the in-memory state, seeded from seed.json, and every endpoint.
package standin;

import java.net.URLConnection;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** In-memory state of the stand-in backend and the endpoints that read and change it. */
final class Store {
    static final class FileRec {
        String id, name, type, folder;
        byte[] data;
    }

    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String msg) {
            super(msg);
        }
    }

    private final Map<String, Object> seed;
    private final List<Map<String, Object>> drivers, trucks, routes, goods, waybills, messages, cards, bankTypes,
            exceptions = new ArrayList<>(), tasks = new ArrayList<>(), quotes = new ArrayList<>(),
            locations = new ArrayList<>(), feedbacks = new ArrayList<>();
    private final Map<String, String> sms = new HashMap<>();      // purpose:username -> code
    private final Map<String, String> tokens = new HashMap<>();   // token -> userId
    private final Map<String, FileRec> files = new LinkedHashMap<>();
    private long nextId = 100000;
    private String msg;

    @SuppressWarnings("unchecked")
    Store(String seedJson) {
        seed = (Map<String, Object>) times(Json.parse(seedJson));
        drivers = list("drivers");
        trucks = list("trucks");
        routes = list("routes");
        goods = list("goods");
        waybills = list("waybills");
        messages = list("messages");
        cards = list("bank_cards");
        bankTypes = list("bank_types");
        for (Map<String, Object> f : list("files")) {
            FileRec rec = new FileRec();
            rec.id = s(f, "id");
            rec.name = rec.id;
            rec.type = s(f, "type");
            rec.data = Base64.getDecoder().decode(s(f, "base64"));
            files.put(rec.id, rec);
        }
    }

    @SuppressWarnings("unchecked")
    private List<Map<String, Object>> list(String key) {
        Object o = seed.get(key);
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> obj(String key) {
        Object o = seed.get(key);
        return o == null ? new LinkedHashMap<>() : (Map<String, Object>) o;
    }

    /** Seed times may be written relative to the start: "now", "now-2h", "now+3d", "now-30m". */
    @SuppressWarnings("unchecked")
    private static Object times(Object o) {
        if (o instanceof List) {
            List<Object> l = (List<Object>) o;
            for (int i = 0; i < l.size(); i++) l.set(i, times(l.get(i)));
        } else if (o instanceof Map) {
            for (Map.Entry<String, Object> e : ((Map<String, Object>) o).entrySet()) {
                Object v = e.getValue();
                if (e.getKey().endsWith("_time") && v instanceof String && ((String) v).startsWith("now")) {
                    String t = (String) v;
                    long ms = System.currentTimeMillis();
                    if (t.length() > 3) {
                        long n = Long.parseLong(t.substring(3, t.length() - 1));
                        char u = t.charAt(t.length() - 1);
                        ms += n * (u == 'd' ? 86400000L : u == 'h' ? 3600000L : 60000L);
                    }
                    e.setValue(ms);
                } else {
                    times(v);
                }
            }
        }
        return o;
    }

    // ------------------------------------------------------------------ dispatch

    synchronized String handle(StandinServer.Req r) {
        String path = r.path;
        Map<String, Object> env = new LinkedHashMap<>();
        boolean tokenPath = path.endsWith("/authenticate") || path.endsWith("/refreshToken");
        if (!r.token.isEmpty() && !tokenPath && !tokens.containsKey(r.token)) {
            env.put("code", 300);
            env.put("msg", "账号登录已失效，请重新登录");
            env.put("data", null);
            return Json.write(env);
        }
        msg = "操作成功";
        try {
            Object data = route(r);
            env.put("code", 0);
            env.put("msg", msg);
            env.put("data", data);
        } catch (Fail f) {
            env.put("code", 1);
            env.put("msg", f.getMessage());
            env.put("data", null);
        }
        return Json.write(env);
    }

    private Object route(StandinServer.Req r) {
        String path = r.path;
        switch (path) {
            // login, password, config
            case "/mobile/driver/login": return bind(r, login(find(drivers, "username", r.p("username")), r.p("password")));
            case "/mobile/driver/loginByIdCard":
                return bind(r, login(find(drivers, "id_card_no", r.p("id_card_no").replace(" ", "").toUpperCase()), r.p("password")));
            case "/mobile/driver/validateLogin": return bind(r, loginResp(need(find(drivers, "username", r.p("username")), "该手机号未注册")));
            case "/mobile/driver/validateSms": return sendSms(r, "login");
            case "/mobile/driver/resetSms": return sendSms(r, "reset");
            case "/mobile/driver/resetPwd": return resetPwd(r);
            case "/mobile/driver/modifyPwd": return modifyPwd(r);
            case "/mobile/driver/getConfigs": return configs(r);
            case "/mobile/driver/queryInfo": return driverInfo(driver(r));
            case "/services/shipper/driver/authenticate":
            case "/services/shipper/driver/refreshToken": return token(r);
            case "/mobile/driver/getLatestAppVersion": return new LinkedHashMap<>(obj("app_version"));
            case "/mobile/driver/saveOrdersLocation": return location(r);
            case "/services/shipper/driver/saveFeedback": return feedback(r);
            case "/mobile/driver/queryMessages": return queryMessages(r);
            // goods, routes
            case "/mobile/goods/queryList": return queryGoods(r);
            case "/mobile/goods/saveTask": return saveTask(r);
            case "/mobile/goods/quotedPrice": return quotedPrice(r);
            case "/mobile/goods/saveAcceptTJ": return saveAccept(r);
            case "/mobile/route/queryList": return page(mine(routes, driver(r)), r, true);
            case "/mobile/route/save": return saveRoute(r);
            case "/mobile/route/delete": return deleteMine(routes, "id", r, "路线不存在", "删除成功");
            // trucks
            case "/mobile/truck/queryList": return queryTrucks(r);
            case "/mobile/truck/queryTruckById": return truckOf(driver(r), r.p("truck_id"));
            case "/mobile/truck/queryPlateNumber": return truckByPlate(r);
            case "/mobile/truck/delete": return deleteTruck(r);
            case "/mobile/truck/save":
            case "/mobile/truck/saveTruck": return saveTruck(r);
            // waybills
            case "/mobile/waybill/queryList": return queryWaybills(r);
            case "/mobile/waybill/queryInfo": return waybillInfo(r);
            case "/mobile/waybill/queryOilRate": return oilRate();
            case "/mobile/waybill/uploadCharge": return uploadCharge(r);
            case "/mobile/waybill/departTJ": return departTJ(r);
            case "/mobile/waybill/depart": return depart(r);
            case "/mobile/waybill/signTJPhoto": return signPhotos(r);
            case "/mobile/waybill/sign": return sign(r);
            case "/mobile/waybill/uploadException": return uploadException(r);
            case "/mobile/waybill/queryExceptions": return page(mine(exceptions, driver(r)), r, false);
            // real-name auth, bank cards
            case "/mobile/driver/recognizeIdCardPhoto": return recognizeIdCard(r);
            case "/mobile/driver/update":
            case "/mobile/driver/updateDriver": return updateDriver(r);
            case "/mobile/driver/updateHeadPhoto": return headPhoto(r);
            case "/mobile/bank/recognizeBankPhoto": return recognizeBank(r);
            case "/mobile/bank/queryBankTypes": return copyAll(bankTypes);
            case "/mobile/bank/queryList": return queryCards(r);
            case "/mobile/bank/save": return saveCard(r);
            case "/mobile/bank/delete": return deleteCard(r);
            // older task screens
            case "/services/shipper/driver/queryDriverStatus": return m("status", driver(r).get("check_flag"));
            case "/services/shipper/driver/savePauseSendOrder":
                driver(r).put("pause_send_order", r.p("isPauseSendOrder"));
                return done("设置成功");
            case "/services/shipper/driver/saveGrabTask":
            case "/services/shipper/driver/saveAcceptTask": return takeTask(r, true);
            case "/services/shipper/driver/refuseTask": return takeTask(r, false);
            case "/services/shipper/driver/confirmGoods": return taskStep(r, 30, 40, "已签收", "签收成功");
            case "/services/shipper/driver/canceTask": return taskStep(r, 20, 90, "已取消", "取消成功");
            case "/services/shipper/driver/saveGoodsArrival": return taskStep(r, 30, 30, "运输中", "到达成功");
            case "/services/shipper/driver/queryHistoryTasks": return historyTasks(r);
            case "/services/shipper/driver/queryTaskDetail": return taskDetail(r);
            case "/services/shipper/driver/showTransportContractPdf": return contract(r);
            case "/services/shipper/order/queryOrderByQRCode": return scanOrder(r);
            case "/services/shipper/order/saveWaybill": return saveScanned(r);
            // files
            case "/fss/service/saveFile": return saveFiles(r);
            default:
        }
        if (path.startsWith("/services/file/getFiles/")) return fileInfos(path.substring(24));
        if (path.startsWith("/services/file/deleteFiles/")) {
            for (String id : path.substring(27).split("/")[0].split(",")) files.remove(id.trim());
            return done("删除成功");
        }
        throw new Fail("接口不存在: " + path);
    }

    // ------------------------------------------------------------------ helpers

    private static Map<String, Object> m(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static String s(Map<String, Object> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v instanceof Double ? Json.write(v) : v.toString();
    }

    private static boolean eq(Object a, Object b) {
        return a != null && b != null && a.toString().equals(b.toString());
    }

    private static Map<String, Object> find(List<Map<String, Object>> l, String k, Object v) {
        if (v == null || v.toString().isEmpty()) return null;
        for (Map<String, Object> x : l) if (eq(x.get(k), v)) return x;
        return null;
    }

    private static <T> T need(T o, String failMsg) {
        if (o == null) throw new Fail(failMsg);
        return o;
    }

    private String done(String message) {
        msg = message;
        return message;
    }

    private long next() {
        return ++nextId;
    }

    private static long now() {
        return System.currentTimeMillis();
    }

    private static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return Long.parseLong(String.valueOf(o).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(String s, String failMsg) {
        try {
            return Double.parseDouble(s.trim());
        } catch (RuntimeException e) {
            throw new Fail(failMsg);
        }
    }

    private static String money(double d) {
        return String.format("%.2f", d);
    }

    private static List<Map<String, Object>> copyAll(List<Map<String, Object>> l) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : l) out.add(new LinkedHashMap<>(x));
        return out;
    }

    private String config(String name, String def) {
        for (Map<String, Object> c : list("configs")) if (eq(c.get("name"), name)) return s(c, "value");
        return def;
    }

    private String url(String fileId) {
        return fileId == null ? "" : config("filesServerOutBaseUrl", "http://files.example") + "/services/file/show/" + fileId;
    }

    /** Stores an uploaded part; a missing photo arrives as an empty part (or one named empty_data). */
    private String saveFile(StandinServer.Part p, String folder) {
        if (p == null || p.data.length == 0 || "empty_data".equals(p.filename)) return null;
        FileRec f = new FileRec();
        f.id = String.valueOf(next());
        f.name = p.filename;
        f.type = p.type;
        if (f.type == null || f.type.startsWith("application/octet-stream")) {
            String guess = URLConnection.guessContentTypeFromName(p.filename);
            f.type = guess != null ? guess : "image/jpeg";
        }
        f.folder = folder;
        f.data = p.data;
        files.put(f.id, f);
        return f.id;
    }

    /** URL of the uploaded photo in the given field, or null when none was sent. */
    private String photo(StandinServer.Req r, String field) {
        String id = saveFile(r.files.get(field), field);
        return id == null ? null : url(id);
    }

    FileRec file(String path) {
        String id = path.substring(path.lastIndexOf('/') + 1);
        synchronized (this) {
            return files.get(id);
        }
    }

    /** The calling driver: driver_id (or the older names), else the user the token was issued for. */
    private Map<String, Object> driver(StandinServer.Req r) {
        for (String k : new String[]{"driver_id", "driverId", "driverIds", "userId"}) {
            Map<String, Object> d = byIdOrName(r.p(k));
            if (d != null) return d;
        }
        Map<String, Object> d = byIdOrName(tokens.get(r.token));
        if (d == null) throw new Fail("请先登录");
        return d;
    }

    private Map<String, Object> byIdOrName(String v) {
        Map<String, Object> d = find(drivers, "id", v);
        return d != null ? d : find(drivers, "username", v);
    }

    private static List<Map<String, Object>> mine(List<Map<String, Object>> l, Map<String, Object> d) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> x : l) if (eq(x.get("driver_id"), d.get("id"))) out.add(x);
        out.sort(Comparator.comparingLong((Map<String, Object> x) -> num(x.get("create_time"))).reversed());
        return out;
    }

    /** Pages a list: page 1-based (Pagin) or 0-based (trucks, routes); rows empty or <= 0 = all. */
    private static List<Map<String, Object>> page(List<Map<String, Object>> l, StandinServer.Req r, boolean zeroBased) {
        long rows = num(r.p("rows"));
        List<Map<String, Object>> out = new ArrayList<>();
        if (rows <= 0) {
            out.addAll(l);
        } else {
            long p = num(r.p("page"));
            long start = zeroBased ? Math.max(p, 0) * rows : (Math.max(p, 1) - 1) * rows;
            for (long i = start; i < l.size() && i < start + rows; i++) out.add(l.get((int) i));
        }
        return copyAll(out);
    }

    private Object deleteMine(List<Map<String, Object>> l, String key, StandinServer.Req r, String missing, String ok) {
        Map<String, Object> d = driver(r);
        Map<String, Object> x = find(mine(l, d), key, r.p(key));
        l.remove(need(x, missing));
        return done(ok);
    }

    /** Area code filter: a province or city code matches everything under it. */
    private static boolean inArea(String code, Object value) {
        if (code.isEmpty()) return true;
        String prefix = code;
        while (prefix.endsWith("00") && prefix.length() > 2) prefix = prefix.substring(0, prefix.length() - 2);
        return value != null && value.toString().startsWith(prefix);
    }

    private String areaName(Object code) {
        Map<String, Object> a = find(list("areas"), "area_code", code);
        return a == null ? s(null, "") : s(a, "area_name");
    }

    private static long dayStart(String s, int plusDays) {
        String digits = s.replaceAll("[^0-9]", "");
        if (digits.length() < 8) return -1;
        LocalDate d = LocalDate.of(Integer.parseInt(digits.substring(0, 4)), Integer.parseInt(digits.substring(4, 6)),
                Integer.parseInt(digits.substring(6, 8))).plusDays(plusDays);
        return d.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private static boolean inDays(Object time, String from, String to) {
        long t = num(time), a = dayStart(from, 0), b = dayStart(to, 1);
        return (a < 0 || t >= a) && (b < 0 || t < b);
    }

    // ------------------------------------------------------------------ login, password, config

    private Object login(Map<String, Object> d, String password) {
        if (d == null) throw new Fail("账号不存在");
        if (!s(d, "password").equalsIgnoreCase(password)) throw new Fail("密码错误");
        return loginResp(d);
    }

    /** The token a login is signed with stands for the driver from then on (the older task endpoints send no driver id). */
    private Object bind(StandinServer.Req r, Object resp) {
        if (!r.token.isEmpty()) tokens.put(r.token, String.valueOf(((Map<?, ?>) resp).get("id")));
        return resp;
    }

    private Object loginResp(Map<String, Object> d) {
        String sex = s(d, "sex");
        return m("id", num(d.get("id")), "username", s(d, "username"), "realname", s(d, "realname"),
                "sex", sex.equals("男") ? 1 : sex.equals("女") ? 2 : 0, "driver_age", num(d.get("driver_age")),
                "address", s(d, "address"), "head_photo", s(d, "head_photo"),
                "driving_license_photo", s(d, "driving_license_photo"), "check_flag", num(d.get("check_flag")),
                "use_status", num(d.get("use_status")), "has_pwd", s(d, "password").isEmpty() ? 0 : 1,
                "id_card_no_pt_front", s(d, "id_card_no_pt_front"), "id_card_no_pt_back", s(d, "id_card_no_pt_back"),
                "person_id_card_photo", s(d, "person_id_card_photo"), "config", copyAll(list("login_config")));
    }

    private Object driverInfo(Map<String, Object> d) {
        return m("id", s(d, "id"), "username", s(d, "username"), "realname", s(d, "realname"),
                "id_card_no", s(d, "id_card_no"), "driver_age", s(d, "driver_age"), "address", s(d, "address"),
                "sex", s(d, "sex"), "head_photo", s(d, "head_photo"), "head_photo_url", s(d, "head_photo"),
                "driving_license_photo", s(d, "driving_license_photo"),
                "driving_license_photo_url", s(d, "driving_license_photo"), "check_flag", num(d.get("check_flag")),
                "use_status", s(d, "use_status"), "id_card_no_pt_front", s(d, "id_card_no_pt_front"),
                "id_card_no_pt_back", s(d, "id_card_no_pt_back"));
    }

    private Object sendSms(StandinServer.Req r, String purpose) {
        String user = r.p("username");
        String code = r.p("validate_num").isEmpty() ? r.p("validateNum") : r.p("validate_num");
        if (user.isEmpty() || code.isEmpty()) throw new Fail("手机号和验证码不能为空");
        need(find(drivers, "username", user), "该手机号未注册");
        sms.put(purpose + ":" + user, code);
        return done("验证码已发送");
    }

    private Object resetPwd(StandinServer.Req r) {
        Map<String, Object> d = need(find(drivers, "username", r.p("username")), "该手机号未注册");
        if (sms.remove("reset:" + r.p("username")) == null) throw new Fail("请先获取验证码");
        if (r.p("pwd").isEmpty()) throw new Fail("新密码不能为空");
        d.put("password", r.p("pwd").toLowerCase());
        return done("密码重置成功");
    }

    private Object modifyPwd(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        if (!s(d, "password").equalsIgnoreCase(r.p("old_pwd"))) throw new Fail("原密码错误");
        if (r.p("new_pwd").isEmpty()) throw new Fail("新密码不能为空");
        d.put("password", r.p("new_pwd").toLowerCase());
        return done("密码修改成功");
    }

    private Object configs(StandinServer.Req r) {
        Map<String, Object> v = obj("versions");
        String cv = s(v, "client_config_version"), dv = s(v, "dictionary_version"), av = s(v, "area_version");
        return m("client_config_version", cv, "dictionary_version", dv, "area_version", av,
                "configs", cv.equals(r.p("client_config_version")) ? null : copyAll(list("configs")),
                "dictionarys", dv.equals(r.p("dictionary_version")) ? null : copyAll(list("dictionarys")),
                "areas", av.equals(r.p("area_version")) ? null : copyAll(list("areas")));
    }

    private Object token(StandinServer.Req r) {
        String user = r.p("userId");
        if (!r.p("password").isEmpty()) {  // unsigned mode logs in with the stored credentials
            Map<String, Object> d = find(drivers, "username", r.p("username"));
            if (d == null || !s(d, "password").equalsIgnoreCase(r.p("password"))) throw new Fail("账号或密码错误");
            user = s(d, "id");
        }
        String tok = user.isEmpty() && tokens.containsKey(r.token) ? r.token : null;  // a refresh without userId keeps its session
        for (Map.Entry<String, String> e : tokens.entrySet()) if (tok == null && e.getValue().equals(user)) tok = e.getKey();
        if (tok == null) {
            tok = UUID.randomUUID().toString().replace("-", "");
            tokens.put(tok, user);
        }
        msg = "ok";
        return r.p("password").isEmpty() ? tok : Json.write(m("token", tok));
    }

    private Object location(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        dbl(r.p("longitude"), "经纬度不正确");
        dbl(r.p("latitude"), "经纬度不正确");
        locations.add(m("userId", d.get("id"), "longitude", r.p("longitude"), "latitude", r.p("latitude"),
                "address", r.p("address"), "create_time", now()));
        boolean moving = false;
        for (Map<String, Object> w : mine(waybills, d)) moving |= num(w.get("status")) == 30;
        Map<String, Object> st = obj("settings");
        return m("nextLocationFlag", 1, "nextLocationTime",
                s(st, moving ? "location_minutes_in_transit" : "location_minutes_idle"));
    }

    private Object feedback(StandinServer.Req r) {
        if (r.p("feedback").isEmpty()) throw new Fail("反馈内容不能为空");
        Map<String, Object> d = byIdOrName(tokens.get(r.token));
        feedbacks.add(m("driver_id", d == null ? "" : d.get("id"), "type", r.p("type"), "feedback", r.p("feedback"),
                "deviceInfo", r.p("deviceInfo"), "create_time", now()));
        return done("提交成功");
    }

    private Object queryMessages(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> x : messages) {
            if (x.get("driver_id") == null || eq(x.get("driver_id"), d.get("id"))) l.add(x);
        }
        l.sort(Comparator.comparingLong((Map<String, Object> x) -> num(x.get("create_time"))).reversed());
        List<Map<String, Object>> out = page(l, r, false);
        for (Map<String, Object> x : out) x.put("create_time", s(x, "create_time"));  // read as a String
        return out;
    }

    private void message(Object driverId, String type, String title, String content) {
        messages.add(m("id", next(), "driver_id", driverId, "is_read", "0", "type", type, "title", title,
                "content", content, "create_time", now()));
    }

    // ------------------------------------------------------------------ goods, routes

    private Map<String, Object> goodsOf(String id) {
        Map<String, Object> g = find(goods, "bid_info_id", id);
        return need(g != null ? g : find(goods, "id", id), "货源不存在");
    }

    private Object queryGoods(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> g : goods) {
            if (eq(g.get("status"), "1") && num(g.get("end_time")) > now()
                    && inArea(r.p("start_area_code"), g.get("start_area")) && inArea(r.p("end_area_code"), g.get("end_area"))) {
                l.add(g);
            }
        }
        l.sort(Comparator.comparingLong((Map<String, Object> x) -> num(x.get("create_time"))).reversed());
        // my_price is the freight of a grab or accept offer, and the driver's own quote (none yet: "") of a quote offer
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : page(l, r, false)) {
            Map<String, Object> c = new LinkedHashMap<>(g);
            c.put("my_price", eq(g.get("publish_way"), "3") ? "" : g.get("price"));
            for (Map<String, Object> q : quotes) {
                if (eq(q.get("goods_id"), g.get("id")) && eq(q.get("driver_id"), d.get("id"))) c.put("my_price", q.get("price"));
            }
            out.add(c);
        }
        return out;
    }

    private Map<String, Object> approvedTruck(Map<String, Object> d, String truckId) {
        Map<String, Object> t = truckOf(d, truckId);
        if (!eq(t.get("check_flag"), "2")) throw new Fail("车辆未审核通过，不能接单");
        return t;
    }

    private Object saveTask(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        Map<String, Object> g = goodsOf(r.p("id"));
        if (!eq(g.get("status"), "1")) throw new Fail("该货源已被接单");
        if (eq(g.get("publish_way"), "3")) throw new Fail("该货源需要报价");
        Map<String, Object> t = approvedTruck(d, r.p("truck_id"));
        long id = next();
        tasks.add(m("id", id, "goods_id", g.get("id"), "driver_id", d.get("id"), "truck_id", t.get("truck_id"),
                "create_time", now()));
        Map<String, Object> w = newWaybill(g, d, t);
        return m("id", id, "waybill_id", w.get("id"));
    }

    private Object quotedPrice(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        Map<String, Object> g = goodsOf(r.p("id"));
        if (!eq(g.get("publish_way"), "3")) throw new Fail("该货源不需要报价");
        if (!eq(g.get("status"), "1") || num(g.get("end_time")) <= now()) throw new Fail("该货源已截止报价");
        double price = dbl(r.p("price"), "请输入正确的报价");
        if (price <= 0) throw new Fail("请输入正确的报价");
        quotes.removeIf(q -> eq(q.get("goods_id"), g.get("id")) && eq(q.get("driver_id"), d.get("id")));
        long id = next();
        quotes.add(m("id", id, "goods_id", g.get("id"), "driver_id", d.get("id"), "price", money(price),
                "transport_times", r.p("transport_times"), "create_time", now()));
        return m("id", id, "my_price", money(price));
    }

    private Object saveAccept(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        Map<String, Object> g = goodsOf(r.p("id"));
        if (!eq(g.get("status"), "1")) throw new Fail("该货源已被接单");
        if (eq(g.get("publish_way"), "3")) throw new Fail("该货源需要报价");
        Map<String, Object> t = approvedTruck(d, r.p("truck_id"));
        Map<String, Object> w = newWaybill(g, d, t);
        w.put("load_photo_url", photo(r, "load_photo"));
        w.put("pickup_goods_photo_url", photo(r, "pickup_goods_photo"));
        w.put("accept_address", r.p("current_address"));
        return m("driver_id", s(d, "id"), "truck_id", s(t, "truck_id"), "order_no", w.get("order_no"),
                "order_id", w.get("order_id"), "send_truck_no", w.get("send_truck_no"), "status", "1", "distance", "0",
                "create_time", s(w, "create_time"), "depart_time", "", "shipping_address", w.get("shipping_address"),
                "consignee_address", w.get("consignee_address"), "plate_number", w.get("plate_number"),
                "mobile_phone", s(d, "username"), "serial_number", w.get("serial_number"));
    }

    /** A load taken on an offer becomes a waybill waiting to depart (20); the offer closes. */
    private Map<String, Object> newWaybill(Map<String, Object> g, Map<String, Object> d, Map<String, Object> t) {
        g.put("status", "2");
        g.put("taken_by", d.get("id"));
        long id = next();
        String day = String.format("%tY%<tm%<td", now());
        double freight = dbl(s(g, "price").isEmpty() ? "0" : s(g, "price"), "运费不正确");
        Map<String, Object> st = obj("settings");
        Map<String, Object> w = m("id", String.valueOf(id), "order_id", String.valueOf(next()),
                "waybill_no", "YD" + day + id, "order_no", "DD" + day + id, "serial_number", "LS" + id,
                "send_truck_id", String.valueOf(next()), "send_truck_no", "DC" + day + id,
                "driver_id", d.get("id"), "truck_id", t.get("truck_id"), "plate_number", t.get("plate_number"),
                "status", 20, "status_name", "待发车", "goods_id", g.get("id"),
                "start_area", g.get("start_area"), "end_area", g.get("end_area"), "goods_name", g.get("goods_name"),
                "goods_number", g.get("goods_number"), "weight", g.get("weight"), "volume", g.get("volume"),
                "goods_length", g.get("goods_length"), "goods_width", g.get("goods_width"), "goods_height", g.get("goods_height"),
                "create_time", now(), "freight", money(freight),
                "carrier_tax_charge", money(freight * dbl(s(st, "carrier_tax_rate"), "税率不正确")),
                "shipper_name", g.get("publisher_name"), "shipper_phone", g.get("publisher_phone"),
                "shipping_address", g.get("shipping_address"), "consignee_name", g.get("consignee_name"),
                "consignee_phone", g.get("consignee_phone"), "consignee_address", g.get("consignee_address"),
                "receipt_photo_urls", new ArrayList<>(), "events", new ArrayList<>());
        charges(w, (int) num(st.get("default_oil_charge_rate")));
        waybills.add(w);
        message(d.get("id"), "1", "运单消息", "您已接单，运单号" + w.get("waybill_no") + "，请按时发车");
        return w;
    }

    private Object saveRoute(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        String a = r.p("start_area_code"), b = r.p("end_area_code");
        if (a.isEmpty() || b.isEmpty()) throw new Fail("请选择起点和终点");
        for (Map<String, Object> x : mine(routes, d)) {
            if (eq(x.get("start_area_code"), a) && eq(x.get("end_area_code"), b)) throw new Fail("该路线已存在");
        }
        routes.add(m("id", next(), "driver_id", d.get("id"), "start_area_code", a, "end_area_code", b, "create_time", now()));
        return done("添加成功");
    }

    // ------------------------------------------------------------------ trucks

    private Map<String, Object> truckOf(Map<String, Object> d, String truckId) {
        return new LinkedHashMap<>(need(find(mine(trucks, d), "truck_id", truckId), "车辆不存在"));
    }

    private Object queryTrucks(StandinServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : mine(trucks, driver(r))) {
            if (r.p("check_flag").isEmpty() || eq(t.get("check_flag"), r.p("check_flag"))) l.add(t);
        }
        return page(l, r, true);
    }

    private Object truckByPlate(StandinServer.Req r) {
        Map<String, Object> t = find(mine(trucks, driver(r)), "plate_number", r.p("plate_number").toUpperCase());
        return t == null ? null : new LinkedHashMap<>(t);
    }

    private Object deleteTruck(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        Map<String, Object> t = need(find(mine(trucks, d), "truck_id", r.p("truck_id")), "车辆不存在");
        for (Map<String, Object> w : mine(waybills, d)) {
            long st = num(w.get("status"));
            if (eq(w.get("truck_id"), t.get("truck_id")) && (st == 20 || st == 30)) throw new Fail("该车辆有未完成的运单，不能删除");
        }
        trucks.remove(t);
        return m("truck_id", t.get("truck_id"));
    }

    private Object saveTruck(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        String plate = r.p("plate_number").toUpperCase();
        if (plate.isEmpty()) throw new Fail("请输入车牌号");
        Map<String, Object> same = find(trucks, "plate_number", plate);
        Map<String, Object> t;
        if (r.p("truck_id").isEmpty()) {
            if (same != null) throw new Fail("该车牌号已存在");
            String id = String.valueOf(next());
            t = m("id", id, "truck_id", id, "driver_id", d.get("id"), "create_time", now());
            trucks.add(t);
        } else {
            t = need(find(mine(trucks, d), "truck_id", r.p("truck_id")), "车辆不存在");
            if (same != null && same != t) throw new Fail("该车牌号已存在");
        }
        t.put("plate_number", plate);
        for (String k : new String[]{"truck_type", "length", "full_load_weight", "load_weight"}) t.put(k, r.p(k));
        for (String k : new String[]{"vehicle_license_photo", "opt_cert_photo", "driver_truck_photo",
                "owner_declare_photo", "dependent_declare_photo"}) {
            String u = photo(r, k);
            if (u != null) t.put(k + "_url", u);
        }
        t.put("check_flag", "1");  // reviewed again by the platform
        return m("id", t.get("truck_id"));
    }

    // ------------------------------------------------------------------ waybills

    private static final String[] STATUS_NAMES = {"20", "待发车", "30", "运输中", "40", "已签收", "10", "待派车", "90", "已取消"};

    private static void status(Map<String, Object> w, int st) {
        w.put("status", st);
        for (int i = 0; i < STATUS_NAMES.length; i += 2) if (STATUS_NAMES[i].equals(String.valueOf(st))) w.put("status_name", STATUS_NAMES[i + 1]);
    }

    /** Splits the freight by the oil-card ratio: oil part, tax as given, the rest paid in cash. */
    private void charges(Map<String, Object> w, int rate) {
        Map<String, Object> o = obj("oil_rate");
        if (rate < num(o.get("min")) || rate > num(o.get("max"))) {
            throw new Fail("油卡比例须在" + num(o.get("min")) + "%到" + num(o.get("max")) + "%之间");
        }
        double freight = dbl(s(w, "freight"), "运费不正确"), tax = dbl(s(w, "carrier_tax_charge"), "税费不正确");
        double oil = Math.round(freight * rate) / 100.0;
        w.put("oil_charge_rate", String.valueOf(rate));
        w.put("oil_charge", money(oil));
        w.put("cash_money", money(freight - oil - tax));
        w.put("total_freight", money(freight));
    }

    private Object queryWaybills(StandinServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        String no = r.p("waybill_no");
        for (Map<String, Object> w : mine(waybills, driver(r))) {
            if (!r.p("status").isEmpty() && !eq(w.get("status"), r.p("status"))) continue;
            if (!no.isEmpty() && !s(w, "waybill_no").contains(no) && !s(w, "order_no").contains(no)) continue;
            if (inDays(w.get("create_time"), r.p("start_time"), r.p("end_time"))) l.add(w);
        }
        return page(l, r, false);
    }

    private Map<String, Object> waybill(String id, String sendTruckId) {
        Map<String, Object> w = find(waybills, "id", id);
        if (w == null) w = find(waybills, "order_id", id);
        if (w == null) w = find(waybills, "send_truck_id", sendTruckId);
        return need(w, "运单不存在");
    }

    private Map<String, Object> myWaybill(StandinServer.Req r, String id, String sendTruckId) {
        Map<String, Object> w = waybill(id, sendTruckId);
        if (!eq(w.get("driver_id"), driver(r).get("id"))) throw new Fail("运单不存在");
        return w;
    }

    private Object waybillInfo(StandinServer.Req r) {
        return new LinkedHashMap<>(waybill(r.p("waybill_id"), r.p("send_truck_id")));
    }

    private Object oilRate() {
        Map<String, Object> o = obj("oil_rate");
        List<String> l = new ArrayList<>();
        for (long i = num(o.get("min")); i <= num(o.get("max")); i++) l.add(String.valueOf(i));
        return m("min", num(o.get("min")), "max", num(o.get("max")), "list", l);
    }

    private Object uploadCharge(StandinServer.Req r) {
        Map<String, Object> w = myWaybill(r, r.p("order_id").isEmpty() ? r.p("waybill_id") : r.p("order_id"), null);
        if (num(w.get("status")) >= 60) throw new Fail("运单已结算，不能修改油卡比例");
        charges(w, (int) dbl(r.p("oil_charge_rate"), "油卡比例不正确"));
        return m("id", s(w, "id"), "oil_charge_rate", w.get("oil_charge_rate"), "freight", w.get("freight"),
                "oil_charge", w.get("oil_charge"), "carrier_tax_charge", w.get("carrier_tax_charge"),
                "cash_money", w.get("cash_money"), "total_freight", w.get("total_freight"));
    }

    @SuppressWarnings("unchecked")
    private void event(Map<String, Object> w, String address, String comment, List<String> urls) {
        List<Object> ev = (List<Object>) w.computeIfAbsent("events", k -> new ArrayList<>());
        StringBuilder ids = new StringBuilder();
        for (String u : urls) {
            if (u == null) continue;
            if (ids.length() > 0) ids.append(',');
            ids.append(u.substring(u.lastIndexOf('/') + 1));
        }
        ev.add(m("address", address, "comment", comment, "imgNames", ids.toString(), "create_time", now()));
    }

    private Object departTJ(StandinServer.Req r) {
        Map<String, Object> w = myWaybill(r, null, r.p("send_truck_id"));
        if (num(w.get("status")) != 20) throw new Fail("运单不是待发车状态");
        status(w, 30);
        w.put("depart_time", now());
        w.put("depart_address", r.p("current_address"));
        String load = photo(r, "load_photo"), pickup = photo(r, "pickup_goods_photo");
        if (load != null) w.put("load_photo_url", load);
        if (pickup != null) w.put("pickup_goods_photo_url", pickup);
        List<String> urls = new ArrayList<>();
        urls.add(load);
        urls.add(pickup);
        event(w, r.p("current_address"), "发车", urls);
        return done("发车成功");
    }

    private Object depart(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        Map<String, Object> w = myWaybill(r, r.p("waybill_id"), null);
        if (num(w.get("status")) != 20) throw new Fail("运单不是待发车状态");
        Map<String, Object> t = approvedTruck(d, r.p("truck_id"));
        w.put("truck_id", t.get("truck_id"));
        w.put("plate_number", t.get("plate_number"));
        status(w, 30);
        w.put("depart_time", now());
        return m("id", w.get("id"), "status", 30);
    }

    private Object signPhotos(StandinServer.Req r) {
        Map<String, Object> w = myWaybill(r, null, r.p("send_truck_id"));
        if (num(w.get("status")) != 30) throw new Fail("运单不是运输中状态");
        String in = photo(r, "in_storage_photo"), unload = photo(r, "unload_photo");
        if (in != null) w.put("in_storage_photo_url", in);
        if (unload != null) w.put("unload_photo_url", unload);
        List<String> urls = new ArrayList<>();
        urls.add(in);
        urls.add(unload);
        event(w, r.p("current_address"), "卸货", urls);
        return done("上传成功");
    }

    private Object sign(StandinServer.Req r) {
        Map<String, Object> w = myWaybill(r, null, r.p("send_truck_id"));
        if (num(w.get("status")) != 30) throw new Fail("运单不是运输中状态");
        List<String> urls = new ArrayList<>();
        for (String k : r.files.keySet()) {
            String u = k.startsWith("file_") ? photo(r, k) : null;
            if (u != null) urls.add(u);
        }
        status(w, 40);
        w.put("receipt_photo_urls", urls);
        w.put("sign_weight", r.p("sign_weight"));
        w.put("sign_time", now());
        w.put("sign_address", r.p("address"));
        event(w, r.p("address"), "签收", urls);
        message(w.get("driver_id"), "1", "运单消息", "运单" + w.get("waybill_no") + "已签收");
        return done("签收成功");
    }

    private Object uploadException(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        if (r.p("title").isEmpty() || r.p("content").isEmpty()) throw new Fail("请填写异常标题和内容");
        Map<String, Object> w = null;
        if (!r.p("waybill_id").isEmpty() || !r.p("send_truck_id").isEmpty()) w = myWaybill(r, r.p("waybill_id"), r.p("send_truck_id"));
        List<String> urls = new ArrayList<>();
        for (String k : r.files.keySet()) {
            String u = photo(r, k);
            if (u != null) urls.add(u);
        }
        StringBuilder ids = new StringBuilder();
        for (String u : urls) ids.append(ids.length() > 0 ? "," : "").append(u.substring(u.lastIndexOf('/') + 1));
        exceptions.add(m("id", next(), "driver_id", d.get("id"), "driver_name", s(d, "realname"),
                "driver_phone", s(d, "username"), "waybill_id", w == null ? "" : w.get("id"),
                "send_truck_no", w == null ? "" : w.get("send_truck_no"), "plate_number", w == null ? "" : w.get("plate_number"),
                "title", r.p("title"), "content", r.p("content"), "photo", ids.toString(), "photo_urls", urls,
                "create_time", now()));
        if (w != null) event(w, "", r.p("title") + "：" + r.p("content"), urls);
        return done("上报成功");
    }

    // ------------------------------------------------------------------ real-name auth, bank cards

    /** No OCR: the "recognised" card is the identity the account holds (seed "id_card"). */
    @SuppressWarnings("unchecked")
    private Object recognizeIdCard(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        String front = photo(r, "id_card_no_pt_front");
        if (front == null) throw new Fail("请上传身份证正面照片");
        d.put("id_card_no_pt_front", front);
        Map<String, Object> c = (Map<String, Object>) d.get("id_card");
        if (c == null) throw new Fail("未能识别身份证，请重新拍摄");
        return m("realname", s(c, "realname"), "id_card_no", s(c, "id_card_no"), "sex", s(c, "sex"),
                "address", s(c, "address"), "id_cbirth_dateard_no", s(c, "birth_date"));
    }

    private Object updateDriver(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        String no = r.p("id_card_no").replace(" ", "").toUpperCase();
        if (r.p("realname").isEmpty() || no.isEmpty()) throw new Fail("请填写姓名和身份证号");
        Map<String, Object> other = find(drivers, "id_card_no", no);
        if (other != null && other != d) throw new Fail("该身份证号已被其他账号使用");
        for (String k : new String[]{"id_card_no_pt_front", "id_card_no_pt_back", "driving_license_photo"}) {
            String u = photo(r, k);
            if (u != null) d.put(k, u);
        }
        if (s(d, "id_card_no_pt_front").isEmpty() || s(d, "id_card_no_pt_back").isEmpty()) {
            throw new Fail("请上传身份证正反面照片");
        }
        d.put("realname", r.p("realname"));
        d.put("id_card_no", no);
        d.put("sex", r.p("sex"));
        d.put("address", r.p("address"));
        d.put("birth_date", r.p("id_cbirth_dateard_no"));
        d.put("check_flag", 1);  // waits for the platform's review
        return done("提交成功，请等待审核");
    }

    private Object headPhoto(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        d.put("head_photo", need(photo(r, "head_photo"), "请选择头像照片"));
        return done("头像上传成功");
    }

    /** No OCR: the "recognised" card is the one the account holds (seed "bank_card"). */
    @SuppressWarnings("unchecked")
    private Object recognizeBank(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        need(photo(r, "bank_photo"), "请上传银行卡照片");
        Map<String, Object> c = (Map<String, Object>) d.get("bank_card");
        return new LinkedHashMap<>(need(c, "未能识别银行卡，请重新拍摄"));
    }

    private Object queryCards(StandinServer.Req r) {
        List<Map<String, Object>> l = mine(cards, driver(r));
        l.sort(Comparator.comparing((Map<String, Object> c) -> !eq(c.get("is_default"), "1")));
        return page(l, r, false);
    }

    private Object saveCard(StandinServer.Req r) {
        if (!r.p("accountId").isEmpty() && r.p("account_no").isEmpty()) {
            Map<String, Object> c = need(find(cards, "id", r.p("accountId")), "银行卡不存在");
            Map<String, Object> d = byIdOrName(tokens.get(r.token));
            if (d != null && !eq(c.get("driver_id"), d.get("id"))) throw new Fail("银行卡不存在");
            for (Map<String, Object> x : cards) if (eq(x.get("driver_id"), c.get("driver_id"))) x.put("is_default", "2");
            c.put("is_default", "1");
            return done("设置成功");
        }
        Map<String, Object> d = driver(r);
        String no = r.p("account_no").replace(" ", "");
        if (r.p("owner_name").isEmpty()) throw new Fail("请填写持卡人姓名");
        if (no.length() < 6 || !no.matches("[0-9]+")) throw new Fail("银行卡号不正确");
        if (r.p("bank_type").isEmpty()) throw new Fail("请选择开户银行");
        List<Map<String, Object>> own = mine(cards, d);
        if (find(own, "account_no", no) != null) throw new Fail("该银行卡已绑定");
        String id = String.valueOf(next());
        String branch = r.p("bank_branch_no");
        Map<String, Object> type = find(bankTypes, "bank_type", r.p("bank_type"));
        if (branch.isEmpty() && type != null) branch = s(type, "branch_no");
        cards.add(m("id", id, "accountId", id, "driver_id", d.get("id"), "owner_name", r.p("owner_name"),
                "account_no", no, "bank_type", r.p("bank_type"), "bank_branch_name", r.p("bank_type"),
                "branch_no", branch, "bank_branch_code", branch, "account_type", "1",
                "is_default", own.isEmpty() ? "1" : (r.p("is_default").isEmpty() ? "2" : r.p("is_default")),
                "create_time", now()));
        if (eq(cards.get(cards.size() - 1).get("is_default"), "1")) {
            for (Map<String, Object> x : own) x.put("is_default", "2");
        }
        return done("添加成功");
    }

    private Object deleteCard(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        Map<String, Object> c = need(find(mine(cards, d), "id", r.p("id")), "银行卡不存在");
        cards.remove(c);
        List<Map<String, Object>> rest = mine(cards, d);
        if (eq(c.get("is_default"), "1") && !rest.isEmpty()) rest.get(0).put("is_default", "1");
        return done("删除成功");
    }

    // ------------------------------------------------------------------ older task screens (camelCase)

    private Map<String, Object> taskWaybill(StandinServer.Req r) {
        return waybill(r.p("orderId").isEmpty() ? r.p("id") : r.p("orderId"), r.p("sendTruckId"));
    }

    private Object takeTask(StandinServer.Req r, boolean take) {
        Map<String, Object> d = driver(r);
        Map<String, Object> w = taskWaybill(r);
        boolean free = s(w, "driver_id").isEmpty();
        if (!free && !eq(w.get("driver_id"), d.get("id"))) throw new Fail("该任务已被其他司机接单");
        if (num(w.get("status")) > 20) throw new Fail("该任务已在运输中");
        if (take) {
            w.put("driver_id", d.get("id"));
            if (!r.p("truckId").isEmpty()) {
                Map<String, Object> t = approvedTruck(d, r.p("truckId"));
                w.put("truck_id", t.get("truck_id"));
                w.put("plate_number", t.get("plate_number"));
            }
            status(w, 20);
            return done("接单成功");
        }
        w.put("driver_id", "");
        status(w, 10);
        return done("已拒绝");
    }

    private Object taskStep(StandinServer.Req r, int from, int to, String name, String ok) {
        Map<String, Object> d = driver(r);
        Map<String, Object> w = taskWaybill(r);
        if (!eq(w.get("driver_id"), d.get("id"))) throw new Fail("任务不存在");
        if (num(w.get("status")) != from) throw new Fail("任务当前状态不能" + ok.substring(0, 2));
        status(w, to);
        if (from == to) w.put("arrive_time", now());
        return done(ok);
    }

    private Map<String, Object> camel(Map<String, Object> w) {
        return m("id", s(w, "send_truck_id"), "orderId", s(w, "id"), "orderNo", s(w, "order_no"),
                "sendNo", s(w, "send_truck_no"), "startAreaName", areaName(w.get("start_area")),
                "endAreaName", areaName(w.get("end_area")), "goodsName", s(w, "goods_name"),
                "totalNumber", s(w, "goods_number"), "totalWeight", s(w, "weight"), "totalVolume", s(w, "volume"),
                "length", s(w, "goods_length"), "width", s(w, "goods_width"), "height", s(w, "goods_height"),
                "shipperName", s(w, "shipper_name"), "shipperPhone", s(w, "shipper_phone"),
                "shipperAddress", s(w, "shipping_address"), "consigneeName", s(w, "consignee_name"),
                "consigneePhone", s(w, "consignee_phone"), "consigneeAddress", s(w, "consignee_address"),
                "status", s(w, "status"), "taskStatus", num(w.get("status")) >= 40 ? "3" : num(w.get("status")) >= 30 ? "2" : "1",
                "invoiceStatus", "0", "invoiceNo", "",
                "charge", s(w, "freight"), "totalCharge", s(w, "total_freight"), "createTime", s(w, "create_time"),
                "plateNumber", s(w, "plate_number"), "remark", s(w, "remark"));
    }

    private Object historyTasks(StandinServer.Req r) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> w : mine(waybills, driver(r))) {
            if (num(w.get("status")) >= 40 && inDays(w.get("create_time"), r.p("startTime"), r.p("endTime"))) l.add(camel(w));
        }
        return page(l, r, false);
    }

    @SuppressWarnings("unchecked")
    private Object taskDetail(StandinServer.Req r) {
        Map<String, Object> w = taskWaybill(r);
        Map<String, Object> t = camel(w);
        t.put("subStatus", s(w, "status"));
        t.put("goods", List.of(m("goodsName", s(w, "goods_name"), "number", s(w, "goods_number"),
                "weight", s(w, "weight"), "volume", s(w, "volume"),
                "length", s(w, "goods_length"), "width", s(w, "goods_width"), "height", s(w, "goods_height"))));
        t.put("waybillPayments", List.of(m("paymentWayName", "运费", "money", s(w, "freight")),
                m("paymentWayName", "油卡", "money", s(w, "oil_charge"))));
        List<Map<String, Object>> events = w.get("events") == null ? new ArrayList<>() : copyAll((List<Map<String, Object>>) w.get("events"));
        for (Map<String, Object> e : events) e.put("createTime", s(e, "create_time"));
        t.put("orderOnWayEvents", events);
        return t;
    }

    private Object contract(StandinServer.Req r) {
        Map<String, Object> w = waybill(r.p("id"), r.p("id"));
        if (s(w, "contract_url").isEmpty()) throw new Fail("该运单暂无电子合同");
        return done(s(w, "contract_url"));
    }

    private Object scanOrder(StandinServer.Req r) {
        Map<String, Object> w = find(waybills, "order_no", r.p("orderNo"));
        if (w == null) w = find(waybills, "waybill_no", r.p("orderNo"));
        need(w, "未找到该运单");
        return m("id", s(w, "id"), "orderNo", s(w, "order_no"), "goodsName", s(w, "goods_name"),
                "totalNumber", s(w, "goods_number"), "totalWeight", s(w, "weight"), "totalVolume", s(w, "volume"),
                "actualWeight", s(w, "driver_id").isEmpty() ? "0" : s(w, "weight"),
                "actualVolume", s(w, "driver_id").isEmpty() ? "0" : s(w, "volume"), "totalCharge", s(w, "freight"),
                "shipperName", s(w, "shipper_name"), "shipperAddress", s(w, "shipping_address"),
                "startAreaName", areaName(w.get("start_area")), "endAreaName", areaName(w.get("end_area")),
                "consigneeName", s(w, "consignee_name"),
                "consigneeAddress", s(w, "consignee_address"), "consigneePhone", s(w, "consignee_phone"),
                "createTime", s(w, "create_time"), "STATUS", num(w.get("status")), "subStatus", num(w.get("status")),
                "paymentWay", "1", "pickupWay", "1");
    }

    private Object saveScanned(StandinServer.Req r) {
        Map<String, Object> d = driver(r);
        Map<String, Object> w = find(waybills, "id", r.p("orderId"));
        if (w == null) w = find(waybills, "order_no", r.p("orderNo"));
        need(w, "未找到该运单");
        if (!s(w, "driver_id").isEmpty() && !eq(w.get("driver_id"), d.get("id"))) throw new Fail("该运单已被接单");
        if (num(w.get("status")) > 20) throw new Fail("该运单已在运输中");
        w.put("driver_id", d.get("id"));
        if (!r.p("truckId").isEmpty()) {
            Map<String, Object> t = approvedTruck(d, r.p("truckId"));
            w.put("truck_id", t.get("truck_id"));
            w.put("plate_number", t.get("plate_number"));
        }
        for (String[] k : new String[][]{{"weight", "weight"}, {"volume", "volume"}, {"quantity", "goods_number"}}) {
            if (!r.p(k[0]).isEmpty()) w.put(k[1], r.p(k[0]));
        }
        if (!w.containsKey("create_time")) w.put("create_time", now());
        status(w, 20);
        return done("接单成功");
    }

    // ------------------------------------------------------------------ file host

    private Object saveFiles(StandinServer.Req r) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (StandinServer.Part p : r.files.values()) {
            String id = saveFile(p, r.p("folder"));
            if (id == null) continue;
            if (!r.p("fileName").isEmpty()) files.get(id).name = r.p("fileName");
            out.add(m("id", id, "fileId", id, "url", url(id),
                    "thumbUrl", url(id).replace("/show/", "/showThumb/"), "folder", r.p("folder"),
                    "fileName", files.get(id).name, "box", ""));
        }
        if (out.isEmpty()) throw new Fail("没有收到文件");
        return out;
    }

    private Object fileInfos(String ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids.split("/")[0].split(",")) {
            FileRec f = files.get(id.trim());
            if (f == null) continue;
            out.add(m("id", f.id, "downloadUrl", url(f.id), "originalUrl", url(f.id),
                    "thumbUrl", url(f.id).replace("/show/", "/showThumb/"), "fileName", f.name, "name", f.name,
                    "remark", "", "typeCode", f.folder, "size", String.valueOf(f.data.length)));
        }
        return out;
    }
}
