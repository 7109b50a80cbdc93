// Stand-in for the app's backend, which can't be had: the state (loaded from /seed.json and kept
// in memory) and the endpoints under /app/ that the app's models call, plus the Qiniu form upload,
// the uploaded files and the event / advert pages. Each line of register() is one endpoint.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import static stubserver.StubServer.*;

final class Routes {

    private static final String JSON = "application/json; charset=utf-8";
    private static final long CODE_LIFE_MS = 10 * 60 * 1000L;
    // a company label's icon code: 1 money, 2 meals, 3 lodging, 4 shuttle bus, 7 insurance
    private static final Map<String, Integer> LABEL_ICONS = new HashMap<>();
    static {
        for (String k : new String[]{"加班费", "年终奖", "夜班补贴"}) LABEL_ICONS.put(k, 1);
        LABEL_ICONS.put("包吃", 2);
        LABEL_ICONS.put("包住", 3);
        LABEL_ICONS.put("班车接送", 4);
        for (String k : new String[]{"五险一金", "五险"}) LABEL_ICONS.put(k, 7);
    }

    final List<JsonObject> cities, banks, companies, stores, links, adverts, events, notices,
            users, messages, apps, comments, coins, accounts;
    // shared by RoutesUe and RoutesEkz: the jobs, the invitations to register and the recommendations of friends
    final List<JsonObject> jobs, invites, recommends;
    private final List<JsonObject> feedbacks = new ArrayList<>();
    private final Set<String> follows = new LinkedHashSet<>();        // userId/c|s/targetId
    private final Map<String, Long> sessions = new HashMap<>();       // SID -> userId
    final Map<String, Object[]> codes = new HashMap<>();      // phone -> {code, millis}
    private final Map<String, String> devices = new HashMap<>();      // udid -> guid
    final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> tokens = new HashSet<>();
    final Random random = new Random();
    long nextId = 100000;

    Routes() {
        JsonObject seed = new Gson().fromJson(new InputStreamReader(
                Routes.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        cities = rows(seed, "cities");
        banks = rows(seed, "banks");
        companies = rows(seed, "companies");
        stores = rows(seed, "stores");
        links = rows(seed, "links");
        adverts = rows(seed, "adverts");
        events = rows(seed, "events");
        notices = rows(seed, "notices");
        users = rows(seed, "users");
        messages = rows(seed, "messages");
        apps = rows(seed, "applications");
        comments = rows(seed, "comments");
        coins = rows(seed, "coinRecords");
        accounts = rows(seed, "accounts");
        jobs = rows(seed, "jobs");
        invites = rows(seed, "invites");
        recommends = rows(seed, "recommends");
        for (JsonObject f : rows(seed, "follows")) follows.add(getLong(f, "userId") + "/" + getString(f, "type") + "/" + getLong(f, "id"));
        // The seed holds plain passwords; the server keeps their SHA-256 hex, which reset, change
        // and bind send, and login's plain text is hashed to compare.
        for (JsonObject u : users) {
            u.addProperty("pwHash", getString(u, "password").isEmpty() ? "" : sha256(getString(u, "password")));
            u.remove("password");
        }
    }

    void register(StubServer srv) {
        // ---- session ----
        srv.on("dt/activate", r -> {
            String udid = r.param("udid").isEmpty() ? UUID.randomUUID().toString() : r.param("udid");
            JsonObject d = new JsonObject();
            d.addProperty("guid", devices.computeIfAbsent(udid, k -> UUID.randomUUID().toString().replace("-", "")));
            return reply("激活成功", d, Collections.singletonList(d), 1);
        });
        srv.on("s/login", r -> {
            JsonObject u = userByPhone(r.param("username"));
            if (u == null || !passwordOk(u, r.param("password"))) throw fail("用户名或密码错误");
            return signIn(r, u, "登录成功");
        });
        srv.on("s/qkRegister", r -> {
            if (r.param("dvKey").isEmpty()) throw fail("设备标识为空");
            JsonObject u = users.stream().filter(x -> getString(x, "dvKey").equals(r.param("dvKey"))).findFirst().orElse(null);
            return u != null ? signIn(r, u, "登录成功") : signIn(r, newUser(r.param("dvKey")), "注册成功");
        });
        srv.on("s/logout", r -> {
            if (r.sid != null) sessions.remove(r.sid);
            return reply("退出成功");
        });

        // ---- account ----
        srv.on("ur/validCode/(\\d+)", r -> sendCode(r.match.group(1), true));
        srv.on("ur/inviteCode/(\\d+)", r -> sendCode(r.match.group(1), false));
        srv.on("ur/resetPassword", r -> {
            JsonObject u = userByPhone(r.param("phone"));
            if (u == null) throw fail("该手机号尚未注册");
            if (r.param("passWord").isEmpty()) throw fail("新密码不能为空");
            checkCode(r.param("phone"), r.param("validCode"));
            u.addProperty("pwHash", r.param("passWord").toLowerCase());
            return reply("密码重置成功");
        });
        srv.on("ur/password", r -> {
            JsonObject u = me(r);
            if (!passwordOk(u, r.param("oldPassword"))) throw fail("原密码错误");
            if (r.param("newPassword").isEmpty()) throw fail("新密码不能为空");
            checkCode(getString(u, "telphone"), r.param("validCode"));
            u.addProperty("pwHash", r.param("newPassword").toLowerCase());
            return reply("密码修改成功");
        });
        srv.on("ur/member", r -> {
            JsonObject u = me(r);
            for (String k : new String[]{"cityId", "cityName", "gender", "username", "realName", "idCard", "age"}) {
                if (r.params.containsKey(k)) u.addProperty(k, r.param(k));
            }
            if (r.params.containsKey("idCardNo")) u.addProperty("idCard", r.param("idCardNo"));
            return reply("修改成功", member(u));
        });
        srv.on("ur/headpic", r -> {
            JsonObject u = me(r);
            if (r.param("headpic").isEmpty()) throw fail("头像地址为空");
            u.addProperty("headPicUrl", r.param("headpic"));
            return reply("头像修改成功", member(u));
        });
        srv.on("ur/bindingCell3", r -> {
            JsonObject u = me(r);
            JsonObject other = userByPhone(r.param("tel"));
            if (other != null && other != u) throw fail("该手机号已被绑定");
            checkCode(r.param("tel"), r.param("validCode"));
            u.addProperty("telphone", r.param("tel"));
            if (!r.param("password").isEmpty()) u.addProperty("pwHash", r.param("password").toLowerCase());
            if (!r.param("recommendUserId").isEmpty()) u.addProperty("recommendUserId", r.param("recommendUserId"));
            return reply("绑定成功", member(u));
        });
        srv.on("ur/changePhone", r -> {
            JsonObject u = me(r);
            if (!r.param("oldPhone").equals(getString(u, "telphone"))) throw fail("原手机号不正确");
            if (!passwordOk(u, r.param("password"))) throw fail("密码错误");
            if (userByPhone(r.param("newPhone")) != null) throw fail("该手机号已被绑定");
            checkCode(r.param("newPhone"), r.param("newValdCode"));
            u.addProperty("telphone", r.param("newPhone"));
            return reply("手机号修改成功", member(u));
        });

        // ---- places, adverts, events, notices ----
        srv.on("com/openCites", r -> reply("", null, map(cities, c -> pick(c, "codeValue", "codeName")), cities.size()));
        srv.on("com/city/(\\d+)", r -> {
            List<JsonObject> zones = new ArrayList<>();
            for (JsonObject c : cities) {
                if (getString(c, "codeValue").equals(r.match.group(1))) c.getAsJsonArray("zones").forEach(z -> zones.add(z.getAsJsonObject().deepCopy()));
            }
            return reply("", null, zones, zones.size());
        });
        srv.on("com/openBanks", r -> reply("", null, map(banks, k -> k.deepCopy()), banks.size()));
        srv.on("ad/advertisements", r -> page(r, map(filter(adverts, a -> inCity(r, a)), a -> {
            JsonObject o = pick(a, "id", "title", "transferUrl");
            o.addProperty("linkUrl", "ad/" + getLong(a, "id"));
            return o;
        })));
        srv.on("act/activities", r -> page(r, map(filter(events, e -> inCity(r, e)), e -> {
            JsonObject o = pick(e, "id", "name", "content", "color", "imgUrl");
            o.addProperty("linkUrl", "act/" + getLong(e, "id"));
            return o;
        })));
        srv.on("nt/publiclist", r -> page(r, map(newest(notices, "id"), n -> pick(n, "id", "title", "content", "createTime"))));
        srv.on("nt/notices", r -> page(r, map(mine(messages, me(r), "id"), n -> pick(n, "id", "title", "content", "createTime"))));
        srv.on("fb/feedback", r -> {
            if (r.param("content").isEmpty()) throw fail("反馈内容不能为空");
            JsonObject f = new JsonObject();
            f.addProperty("id", nextId++);
            f.addProperty("userId", current(r) == null ? 0 : getLong(current(r), "id"));
            f.addProperty("content", r.param("content"));
            f.addProperty("tel", r.param("tel"));
            f.addProperty("createTime", now());
            feedbacks.add(f);
            return reply("感谢您的反馈");
        });

        // ---- companies ----
        srv.on("jb/company/companys", r -> page(r, companyRows(r, c -> true)));
        srv.on("jb/company/recruitment", r -> page(r, companyRows(r,
                c -> "true".equals(r.param("isDirectAction")) ? getBoolean(c, "isDirectAction") : getBoolean(c, "isRecruit"))));
        srv.on("jb/company/hot", r -> page(r, hotRows(r)));
        srv.on("jb/company/hot/detail", r -> page(r, hotRows(r)));
        srv.on("jb/company/allList", r -> {
            JsonObject d = new JsonObject();
            d.add("company", array(companyRows(r, c -> true)));
            d.add("store", array(storeRows(r)));
            return reply("", d);
        });
        srv.on("jb/company/(\\d+)", r -> {
            JsonObject c = find(companies, r.id(1), "企业");
            c.addProperty("hot", getLong(c, "hot") + 1);
            JsonObject o = companyRow(c);
            copy(c, o, "companySummary", "companyTel", "carCount", "hot");
            o.addProperty("city", cityName(getString(c, "cityCode")));
            o.addProperty("isAttention", isFollowing(r, "c", getLong(c, "id")));
            o.addProperty("jhCount", applicants(getLong(c, "id")));
            // the detail gives the labels as {code, caption} (code picks the icon) and the first job's requirements
            JsonArray labels = new JsonArray();
            for (String caption : getString(c, "label").split(",")) {
                if (caption.isEmpty()) continue;
                JsonObject label = new JsonObject();
                label.addProperty("code", LABEL_ICONS.getOrDefault(caption, 0));
                label.addProperty("caption", caption);
                labels.add(label);
            }
            o.add("label", labels);
            JsonObject job = jobs.stream().filter(j -> getLong(j, "companyId") == getLong(c, "id")).findFirst().orElse(new JsonObject());
            o.addProperty("education", getString(job, "education"));
            o.addProperty("experience", getString(job, "workYear"));
            for (JsonObject k : filter(links, k -> getLong(k, "companyId") == getLong(c, "id") && getLong(k, "storeId") == r.intParam("storeId", -1))) {
                copy(placementRow(k, r), o, "scId", "storeId", "storeName", "rebateMale", "rebatefemale",
                        "rebateToMale", "rebateToFemale", "isApply");
            }
            return reply("", o);
        });
        srv.on("jh/apply3/more", r -> {
            JsonObject u = me(r);
            List<JsonObject> chosen = new ArrayList<>();
            for (String id : r.param("scIds").split(",")) {
                JsonObject k = id.trim().matches("\\d+") ? byId(links, "id", Long.parseLong(id.trim())) : null;
                if (k == null) throw fail("报名信息有误，请重新选择");
                if (!getBoolean(byId(companies, "id", getLong(k, "companyId")), "isRecruit")) throw fail("该企业暂停招聘");
                if (!isApplied(u, k)) chosen.add(k);
            }
            if (chosen.isEmpty()) throw fail("您已报名过所选门店，请勿重复报名");
            for (JsonObject k : chosen) {
                JsonObject a = new JsonObject();
                a.addProperty("jhId", nextId++);
                a.addProperty("userId", getLong(u, "id"));
                a.addProperty("linkId", getLong(k, "id"));
                a.addProperty("status", 10);
                a.addProperty("isEvaluate", false);
                a.addProperty("createTime", now());
                apps.add(a);
                JsonObject st = byId(stores, "id", getLong(k, "storeId"));
                message(u, "报名成功", "您已通过" + getString(st, "storeName") + "报名"
                        + getString(byId(companies, "id", getLong(k, "companyId")), "companyName") + "，门店会尽快与您联系。");
            }
            return reply("报名成功，请等待门店安排");
        });
        srv.on("in/company/attentions", r -> page(r, map(followed(me(r), "c"), id -> companyRow(byId(companies, "id", id)))));
        srv.on("in/company/(\\d+)", r -> follow(r, "c", find(companies, r.id(1), "企业")));

        // ---- stores ----
        srv.on("st/stores", r -> page(r, storeRows(r)));
        srv.on("st/storeJob/cm/(\\d+)", r -> {
            long companyId = getLong(find(companies, r.id(1), "企业"), "id");
            List<JsonObject> rows = map(filter(links, k -> getLong(k, "companyId") == companyId
                    && (r.param("scId").isEmpty() || getLong(k, "id") == r.intParam("scId", -1))
                    && (r.param("storeId").isEmpty() || getLong(k, "storeId") == r.intParam("storeId", -1))), k -> placementRow(k, r));
            rows.sort(Comparator.comparingDouble(o -> km(getString(o, "juli"))));
            JsonObject res = page(r, rows);
            res.getAsJsonObject("detailinfo").addProperty("jhCount", applicants(companyId));
            return res;
        });
        srv.on("st/company/(\\d+)", r -> {
            JsonObject st = find(stores, r.id(1), "门店");
            return page(r, map(filter(links, k -> getLong(k, "storeId") == getLong(st, "id")), k -> {
                JsonObject o = companyRow(byId(companies, "id", getLong(k, "companyId")));
                o.addProperty("companyId", getLong(k, "companyId"));
                copy(placementRow(k, r), o, "id", "scId", "storeId", "storeName", "rebateToMale", "rebateToFemale", "isApply");
                return o;
            }));
        });
        srv.on("st/(\\d+)", r -> {
            JsonObject st = find(stores, r.id(1), "门店");
            st.addProperty("pv", getLong(st, "pv") + 1);
            JsonObject o = storeRow(st, r);
            copy(st, o, "summary", "autName", "autCard", "serviceId", "serviceUserName", "serviceHeadUrl");
            o.addProperty("storeId", getLong(st, "id"));
            o.addProperty("storeAddress", getString(st, "address"));
            o.addProperty("success", getLong(o, "sv"));
            o.addProperty("hot", getLong(o, "pv"));
            o.addProperty("companyListCount", filter(links, k -> getLong(k, "storeId") == getLong(st, "id")).size());
            o.addProperty("attentionCount", String.valueOf(follows.stream().filter(f -> f.endsWith("/s/" + getLong(st, "id"))).count()));
            o.addProperty("isAttention", isFollowing(r, "s", getLong(st, "id")));
            return reply("", o);
        });
        srv.on("in/store/attentions", r -> page(r, map(followed(me(r), "s"), id -> storeRow(byId(stores, "id", id), r))));
        srv.on("in/store/(\\d+)", r -> follow(r, "s", find(stores, r.id(1), "门店")));

        // ---- comments ----
        srv.on("cm/comments/store", r -> page(r, map(mine(comments, me(r), "id"), c -> {
            JsonObject o = pick(c, "createTime", "content", "score", "storeContent", "storeId");
            o.addProperty("jCommentId", getLong(c, "id"));
            o.addProperty("storeName", getString(byId(stores, "id", getLong(c, "storeId")), "storeName"));
            return o;
        })));
        srv.on("cm/comments/store/(\\d+)", r -> {
            JsonObject st = find(stores, r.id(1), "门店");
            return page(r, map(newest(filter(comments, c -> getLong(c, "storeId") == getLong(st, "id")), "id"), c -> {
                JsonObject o = pick(c, "id", "createTime", "content", "score", "storeContent");
                JsonObject u = byId(users, "id", getLong(c, "userId"));
                o.addProperty("username", u == null ? "" : getString(u, "username"));
                o.addProperty("headUrl", u == null ? "" : getString(u, "headPicUrl"));
                return o;
            }));
        });
        srv.on("cm/comment/store/(\\d+)", r -> {
            JsonObject u = me(r);
            JsonObject st = find(stores, r.id(1), "门店");
            String content = r.param("content");
            if (content.isEmpty() || content.length() > 120) throw fail("评价内容须在1到120字之间");
            int score = r.intParam("score", 0);
            if (score < 1 || score > 5) throw fail("请为门店评分(1-5分)");
            JsonObject a = byId(apps, "jhId", r.intParam("jhId", -1));
            if (a == null || getLong(a, "userId") != getLong(u, "id") || getLong(link(a), "storeId") != getLong(st, "id")) throw fail("没有找到这条求职记录");
            if (getLong(a, "status") != 80) throw fail("入职以后才能评价门店");
            if (getBoolean(a, "isEvaluate")) throw fail("您已经评价过了");
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("storeId", getLong(st, "id"));
            c.addProperty("userId", getLong(u, "id"));
            c.addProperty("jhId", getLong(a, "jhId"));
            c.addProperty("score", score);
            c.addProperty("content", content);
            c.addProperty("storeContent", "");
            c.addProperty("createTime", now());
            comments.add(c);
            a.addProperty("isEvaluate", true);
            return reply("评价成功");
        });
        srv.on("cm/comment/(\\d+)", r -> {
            JsonObject c = byId(comments, "id", r.id(1));
            if (c == null || getLong(c, "userId") != getLong(me(r), "id")) throw fail("评论不存在");
            comments.remove(c);
            return reply("删除成功");
        });

        // ---- applications ----
        srv.on("jh/applyHistory3", r -> {
            JsonObject u = me(r);
            return page(r, map(filter(mine(apps, u, "jhId"), a -> (r.param("status").isEmpty() || getLong(a, "status") == r.intParam("status", -1))
                    && (r.param("isEvaluate").isEmpty() || getBoolean(a, "isEvaluate") == Boolean.parseBoolean(r.param("isEvaluate")))), this::appRow));
        });
        srv.on("jh/change/(\\d+)", r -> {
            JsonObject a = byId(apps, "jhId", r.id(1));
            if (a == null || getLong(a, "userId") != getLong(me(r), "id")) throw fail("没有找到这条求职记录");
            // 10 (waiting) -> 90 (cancelled), 20 (arranged) -> 80 (started)
            long from = "90".equals(r.param("code")) ? 10 : "80".equals(r.param("code")) ? 20 : -1;
            if (from < 0 || getLong(a, "status") != from) throw fail("当前状态不能进行此操作");
            a.addProperty("status", Long.parseLong(r.param("code")));
            return reply(from == 10 ? "已取消申请" : "已确认入职");
        });

        // ---- wallet ----
        srv.on("ur/bankAnts", r -> {
            List<JsonObject> mine = map(mine(accounts, me(r), "id"), a -> pick(a, "id", "bankType", "bankName", "bankAccount", "realName"));
            return reply("", null, mine, mine.size());
        });
        srv.on("ur/bankAnt", r -> {
            JsonObject u = me(r);
            String type = r.param("bankType");
            if (r.param("bankAccount").isEmpty() || r.param("realName").isEmpty()) throw fail("账号和姓名不能为空");
            if (!"28".equals(type) && filter(banks, k -> getString(k, "codeValue").equals(type)).isEmpty()) throw fail("不支持该银行");
            JsonObject a = r.intParam("id", -1) > 0 ? byId(accounts, "id", r.intParam("id", -1)) : null;
            if (r.intParam("id", -1) > 0 && (a == null || getLong(a, "userId") != getLong(u, "id"))) throw fail("账户不存在");
            boolean isNew = a == null;
            if (isNew) {
                a = new JsonObject();
                a.addProperty("id", nextId++);
                a.addProperty("userId", getLong(u, "id"));
                a.addProperty("createTime", now());
                accounts.add(a);
            }
            a.addProperty("bankType", Integer.parseInt(type));
            a.addProperty("bankName", r.param("bankName"));
            a.addProperty("bankAccount", r.param("bankAccount"));
            a.addProperty("realName", r.param("realName"));
            return reply(isNew ? "绑定成功" : "修改成功");
        });
        srv.on("ec/apply", r -> {
            JsonObject u = me(r);
            long amount = r.intParam("amount", 0);
            if ("现金提现".equals(r.param("source"))) {
                if (amount < 500 || amount % 500 != 0) throw fail("提现金额须为500的整数倍");
                JsonObject a = byId(accounts, "id", r.intParam("bankId", -1));
                if (a == null || getLong(a, "userId") != getLong(u, "id")) throw fail("请先绑定提现账户");
            } else if ("话费充值".equals(r.param("source"))) {
                if (amount < 100 || amount % 100 != 0) throw fail("充值金额须为100的整数倍");
                if (getString(u, "telphone").isEmpty()) throw fail("请先绑定手机号");
            } else {
                throw fail("不支持的申请类型");
            }
            if (getLong(u, "coin") < amount) throw fail("你的K币余额不足！");
            u.addProperty("coin", getLong(u, "coin") - amount);
            JsonObject c = new JsonObject();
            c.addProperty("id", nextId++);
            c.addProperty("userId", getLong(u, "id"));
            c.addProperty("source", r.param("source"));
            c.addProperty("amount", amount);
            c.addProperty("status", "待审核");
            c.addProperty("createTime", now());
            coins.add(c);
            JsonObject d = new JsonObject();
            d.addProperty("coin", getLong(u, "coin"));
            return reply("申请已提交，请等待审核", d);
        });
        srv.on("ec/coinHistory", r -> page(r, map(mine(coins, me(r), "id"), c -> pick(c, "id", "createTime", "source", "amount", "status"))));

        // ---- Qiniu upload ----
        srv.on("com/qiniu/uptoken", r -> {
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "kuaizhi");
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            // Qiniu signs the put policy with HMAC-SHA1 under a secret key and writes the access
            // key, the URL-safe Base64 signature and the encoded policy. This stub puts a fixed
            // "stub" prefix and a slice of an unkeyed SHA-1 hex digest in the first two places, so
            // the token means something only to this server.
            String token = "stub:" + hex("SHA-1", encoded.getBytes(StandardCharsets.UTF_8)).substring(0, 27) + ":" + encoded;
            tokens.add(token);
            JsonObject d = new JsonObject();
            d.addProperty("token", token);
            d.addProperty("url", "http://" + r.host + "/files/");
            return reply("", d);
        });
        srv.onRaw("/", r -> {
            if (!"POST".equals(r.method)) return null;
            // Only membership in tokens is checked. Qiniu refuses a token past its deadline or for
            // another bucket, but here the deadline and scope set at uptoken are never read, so a
            // token stays usable for as long as this server runs.
            if (!tokens.contains(r.param("token"))) return raw(401, error("invalid upload token"));
            byte[] data = r.files.get("file");
            if (data == null || data.length == 0) return raw(400, error("file is empty"));
            // Qiniu's hash is its own etag, a URL-safe Base64 form built on SHA-1, not a plain hex
            // SHA-1 digest, so a key named after this hash differs from the name Qiniu would give
            // the same file.
            String hash = hex("SHA-1", data);
            String key = r.param("key").isEmpty() ? hash : r.param("key");
            // With a scope of just a bucket, as here, Qiniu only inserts and rejects a key that
            // already holds different content; this put replaces the stored bytes without error.
            files.put(key, data);
            // When the policy has no returnBody, as this one has none, Qiniu replies with only
            // hash and key; this stub always adds result and entity as well.
            JsonObject o = new JsonObject();
            o.addProperty("key", key);
            o.addProperty("hash", hash);
            // The app reads result and entity.url (the return body its upload token asks for).
            o.addProperty("result", true);
            JsonObject entity = new JsonObject();
            entity.addProperty("url", "http://" + r.host + "/files/" + key);
            o.add("entity", entity);
            return raw(200, o);
        });
        srv.onRaw("/files/(.+)", r -> {
            String key = r.match.group(1);
            byte[] data = files.get(key);
            // image-processing suffixes such as "-app.list.150.150" serve the original
            if (data == null && key.contains("-app.")) data = files.get(key.substring(0, key.indexOf("-app.")));
            if (data == null) return new Raw(404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            boolean png = data.length > 3 && data[0] == (byte) 0x89 && data[1] == 'P';
            // Qiniu serves the MIME type it recorded at upload, whereas here it is guessed from
            // the first two bytes, and anything that is not PNG is sent as image/jpeg.
            return new Raw(200, png ? "image/png" : "image/jpeg", data);
        });
        // event and advert pages (linkUrl); their links call the app's JS bridge "kuaizhi"
        srv.onRaw("/(act|ad)/(\\d+)", r -> {
            JsonObject e = find("act".equals(r.match.group(1)) ? events : adverts, r.id(2), "活动");
            String title = e.has("name") ? getString(e, "name") : getString(e, "title");
            StringBuilder h = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>").append(title)
                    .append("</title></head><body><h2>").append(title).append("</h2><p>").append(getString(e, "content")).append("</p>");
            for (JsonElement id : e.getAsJsonArray("companyIds")) {
                JsonObject c = byId(companies, "id", id.getAsLong());
                h.append("<p><a href=\"javascript:kuaizhi.callCompany('").append(id.getAsLong()).append("')\">")
                        .append(getString(c, "companyName")).append("</a> ").append(getString(c, "salary")).append("</p>");
            }
            for (JsonElement id : e.getAsJsonArray("storeIds")) {
                h.append("<p><a href=\"javascript:kuaizhi.callStore('").append(id.getAsLong()).append("')\">")
                        .append(getString(byId(stores, "id", id.getAsLong()), "storeName")).append("</a></p>");
            }
            return new Raw(200, "text/html; charset=utf-8", h.append("</body></html>").toString().getBytes(StandardCharsets.UTF_8));
        });
    }

    // ---------------- users and codes ----------------

    JsonObject current(Req r) {
        Long uid = r.sid == null ? null : sessions.get(r.sid);
        return uid == null ? null : byId(users, "id", uid);
    }

    JsonObject me(Req r) {
        JsonObject u = current(r);
        if (u == null) throw fail("请先登录");
        return u;
    }

    JsonObject userByPhone(String phone) {
        return phone.isEmpty() ? null : users.stream().filter(u -> getString(u, "telphone").equals(phone)).findFirst().orElse(null);
    }

    static boolean passwordOk(JsonObject u, String given) {
        String h = getString(u, "pwHash");
        return !h.isEmpty() && !given.isEmpty() && (given.equalsIgnoreCase(h) || sha256(given).equals(h));
    }

    JsonObject newUser(String dvKey) {
        JsonObject u = new JsonObject();
        long id = users.stream().mapToLong(x -> getLong(x, "id")).max().orElse(10000) + 1;
        u.addProperty("id", id);
        u.addProperty("username", "用户" + id);
        for (String k : new String[]{"telphone", "cityId", "cityName", "realName", "idCard", "headPicUrl", "pwHash"}) u.addProperty(k, "");
        u.addProperty("gender", "1");
        u.addProperty("coin", 0);
        u.addProperty("dvKey", dvKey);
        users.add(u);
        return u;
    }

    JsonObject signIn(Req r, JsonObject u, String message) {
        r.newSid = UUID.randomUUID().toString().replace("-", "");
        sessions.put(r.newSid, getLong(u, "id"));
        return reply(message, member(u));
    }

    static JsonObject member(JsonObject u) {
        JsonObject o = pick(u, "username", "telphone", "cityId", "cityName", "headPicUrl", "gender", "realName", "idCard", "coin", "age");
        o.addProperty("id", String.valueOf(getLong(u, "id")));
        return o;
    }

    private JsonObject sendCode(String phone, boolean registered) {
        if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
        if (registered && userByPhone(phone) == null) throw fail("该手机号尚未注册");
        if (!registered && userByPhone(phone) != null) throw fail("该手机号已被绑定");
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new Object[]{code, System.currentTimeMillis()});
        // No SMS is sent: the code is only printed to standard output. It has to be read from the
        // server's console before resetPassword, password, bindingCell3 or changePhone can pass
        // checkCode.
        System.out.println("[SMS to " + phone + "] 验证码 " + code);
        return reply("验证码已发送，请注意查收");
    }

    void checkCode(String phone, String code) {
        Object[] c = codes.get(phone);
        if (c == null || !c[0].equals(code)) throw fail("验证码错误");
        if (System.currentTimeMillis() - (Long) c[1] > CODE_LIFE_MS) throw fail("验证码已过期，请重新获取");
        codes.remove(phone);
    }

    private void message(JsonObject u, String title, String content) {
        JsonObject m = new JsonObject();
        m.addProperty("id", nextId++);
        m.addProperty("userId", getLong(u, "id"));
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createTime", now());
        messages.add(m);
    }

    // ---------------- follows ----------------

    private JsonObject follow(Req r, String kind, JsonObject target) {
        String key = getLong(me(r), "id") + "/" + kind + "/" + getLong(target, "id");
        boolean on = !"DELETE".equals(r.method) && !"0".equals(r.param("type"));   // type 1 follows, 0 unfollows
        if (on) follows.add(key);
        else follows.remove(key);
        return reply(on ? "关注成功" : "已取消关注");
    }

    private List<Long> followed(JsonObject u, String kind) {
        String prefix = getLong(u, "id") + "/" + kind + "/";
        List<Long> ids = follows.stream().filter(f -> f.startsWith(prefix))
                .map(f -> Long.parseLong(f.substring(prefix.length()))).collect(Collectors.toList());
        Collections.reverse(ids);
        return ids;
    }

    private boolean isFollowing(Req r, String kind, long id) {
        JsonObject u = current(r);
        return u != null && follows.contains(getLong(u, "id") + "/" + kind + "/" + id);
    }

    // ---------------- rows ----------------

    private List<JsonObject> companyRows(Req r, Predicate<JsonObject> extra) {
        List<JsonObject> rows = filter(companies, c -> inCity(r, c) && inRegion(r, c) && named(r, c, "companyName", "companyAbbName")
                && (r.param("gender").isEmpty() || getLong(c, "gender") == r.intParam("gender", -1)) && extra.test(c));
        rows.sort(Comparator.comparing((JsonObject c) -> !getBoolean(c, "isRecruit")).thenComparingLong(c -> -getLong(c, "hot")));
        return map(rows, this::companyRow);
    }

    private List<JsonObject> hotRows(Req r) {
        List<JsonObject> rows = filter(companies, c -> inCity(r, c) && getLong(c, "hot") > 0);
        rows.sort(Comparator.comparingLong(c -> -getLong(c, "hot")));
        return map(rows, this::companyRow);
    }

    private JsonObject companyRow(JsonObject c) {
        JsonObject o = pick(c, "id", "companyName", "companyAbbName", "label", "salary", "gender", "isDirectAction", "isRecruit",
                "companyLogo", "companyPhoto", "address", "latitude", "longitude", "cityCode", "regionCode");
        List<JsonObject> ls = filter(links, k -> getLong(k, "companyId") == getLong(c, "id"));
        o.addProperty("storeCount", ls.size());
        o.addProperty("isRebate", ls.stream().anyMatch(k -> getLong(k, "rebateToMale") > 0 || getLong(k, "rebateToFemale") > 0));
        o.addProperty("region", zoneName(getLong(c, "regionCode")));
        return o;
    }

    /** Stores in the area and matching the query, sorted by sortType; within scope km unless a district is chosen. */
    private List<JsonObject> storeRows(Req r) {
        double max = r.param("scope").matches("\\d+(\\.\\d+)?") ? Double.parseDouble(r.param("scope")) : -1;
        List<JsonObject> rows = map(filter(stores, st -> inCity(r, st) && inRegion(r, st) && named(r, st, "storeName", "storeAbbName")),
                st -> storeRow(st, r));
        if (max > 0 && r.param("regionCode").isEmpty()) rows = filter(rows, o -> getString(o, "distance").isEmpty() || km(getString(o, "distance")) <= max);
        Comparator<JsonObject> byDistance = Comparator.comparingDouble(o -> km(getString(o, "distance")));
        switch (r.param("sortType")) {
            case "0":   // 离我最近
                rows.sort(byDistance);
                break;
            case "1":   // 人气最高
                rows.sort(Comparator.comparingLong(o -> -getLong(o, "pv")));
                break;
            case "3":   // 评分最高
                rows.sort(Comparator.comparingDouble((JsonObject o) -> -getDouble(o, "score")).thenComparing(byDistance));
                break;
            default:    // 智能排序: most placements first, then nearest
                rows.sort(Comparator.comparingLong((JsonObject o) -> -getLong(o, "sv")).thenComparing(byDistance));
        }
        return rows;
    }

    private JsonObject storeRow(JsonObject st, Req r) {
        long id = getLong(st, "id");
        JsonObject o = pick(st, "id", "storeName", "storeAbbName", "logo", "address", "tel", "pv", "latitude", "longitude",
                "cityCode", "regionCode");
        List<JsonObject> own = filter(comments, c -> getLong(c, "storeId") == id);
        o.addProperty("region", zoneName(getLong(st, "regionCode")));
        o.addProperty("distance", distance(r, st));
        o.addProperty("score", own.isEmpty() ? 0 : Math.round(own.stream().mapToLong(c -> getLong(c, "score")).average().getAsDouble() * 10) / 10.0);
        o.addProperty("commentCount", own.size());
        o.addProperty("sv", getLong(st, "sv") + filter(apps, a -> getLong(a, "status") == 80 && getLong(link(a), "storeId") == id).size());
        return o;
    }

    /** A store as it places for one company (a store-company link): id is the link id (scId). */
    private JsonObject placementRow(JsonObject k, Req r) {
        JsonObject st = byId(stores, "id", getLong(k, "storeId"));
        JsonObject o = storeRow(st, r);
        copy(st, o, "serviceId", "serviceUserName");
        JsonObject u = current(r);
        o.addProperty("id", getLong(k, "id"));
        o.addProperty("scId", getLong(k, "id"));
        o.addProperty("storeId", getLong(st, "id"));
        o.addProperty("companyId", getLong(k, "companyId"));
        o.addProperty("rebateMale", getLong(k, "rebateToMale"));
        o.addProperty("rebatefemale", getLong(k, "rebateToFemale"));
        o.addProperty("rebateToMale", getLong(k, "rebateToMale"));
        o.addProperty("rebateToFemale", getLong(k, "rebateToFemale"));
        o.addProperty("juli", getString(o, "distance"));
        o.addProperty("isApply", u != null && isApplied(u, k) ? 1 : 0);
        o.addProperty("isCheck", false);
        return o;
    }

    JsonObject appRow(JsonObject a) {
        JsonObject k = link(a);
        JsonObject st = byId(stores, "id", getLong(k, "storeId"));
        JsonObject c = byId(companies, "id", getLong(k, "companyId"));
        JsonObject o = pick(a, "jhId", "status", "isEvaluate", "createTime");
        o.addProperty("scId", getLong(k, "id"));
        o.addProperty("storeId", getLong(st, "id"));
        o.addProperty("companyId", getLong(c, "id"));
        o.addProperty("tel", getString(st, "tel"));
        o.addProperty("company", getString(c, "companyName"));
        o.addProperty("store", getString(st, "storeName"));
        o.addProperty("logo", getString(c, "companyLogo"));
        o.addProperty("rebateToMale", getLong(k, "rebateToMale"));
        o.addProperty("rebateToFemale", getLong(k, "rebateToFemale"));
        return o;
    }

    JsonObject link(JsonObject app) {
        return byId(links, "id", getLong(app, "linkId"));
    }

    /** An application of u through this link that is still open (waiting 10 or arranged 20). */
    boolean isApplied(JsonObject u, JsonObject k) {
        return apps.stream().anyMatch(a -> getLong(a, "userId") == getLong(u, "id") && getLong(a, "linkId") == getLong(k, "id")
                && (getLong(a, "status") == 10 || getLong(a, "status") == 20));
    }

    /** Applications to a company that were not cancelled. */
    private int applicants(long companyId) {
        return filter(apps, a -> getLong(link(a), "companyId") == companyId && getLong(a, "status") != 90).size();
    }

    // ---------------- filters and helpers ----------------

    private static boolean inCity(Req r, JsonObject o) {
        return r.param("cityCode").isEmpty() || r.param("cityCode").equals(getString(o, "cityCode"));
    }

    private static boolean inRegion(Req r, JsonObject o) {
        return r.intParam("regionCode", -1) <= 0 || r.intParam("regionCode", -1) == getLong(o, "regionCode");
    }

    /** nameOrAddress in one of the name keys, or in the address when isNameAndAdress is "1". */
    private static boolean named(Req r, JsonObject o, String... nameKeys) {
        String q = r.param("nameOrAddress");
        if (q.isEmpty()) return true;
        for (String k : nameKeys) {
            if (getString(o, k).contains(q)) return true;
        }
        return "1".equals(r.param("isNameAndAdress")) && getString(o, "address").contains(q);
    }

    private String zoneName(long zoneId) {
        for (JsonObject c : cities) {
            for (JsonElement z : c.getAsJsonArray("zones")) {
                if (getLong(z.getAsJsonObject(), "id") == zoneId) return getString(z.getAsJsonObject(), "zoneName");
            }
        }
        return "";
    }

    private String cityName(String code) {
        return cities.stream().filter(c -> getString(c, "codeValue").equals(code)).map(c -> getString(c, "codeName")).findFirst().orElse("");
    }

    /** Haversine distance in km from the request's latitude/longitude, "" when the request has none. */
    private static String distance(Req r, JsonObject o) {
        try {
            double lat = Double.parseDouble(r.param("latitude")), lng = Double.parseDouble(r.param("longitude"));
            if (Math.abs(lat) < 1e-6 && Math.abs(lng) < 1e-6 || Math.abs(lat) > 90 || Math.abs(lng) > 180) return "";
            double dLat = Math.toRadians(getDouble(o, "latitude") - lat), dLng = Math.toRadians(getDouble(o, "longitude") - lng);
            double h = Math.pow(Math.sin(dLat / 2), 2)
                    + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(getDouble(o, "latitude"))) * Math.pow(Math.sin(dLng / 2), 2);
            return String.format(Locale.US, "%.2f", 2 * 6371 * Math.asin(Math.sqrt(h)));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    private static double km(String distance) {
        return distance.isEmpty() ? Double.MAX_VALUE : Double.parseDouble(distance);
    }

    static List<JsonObject> rows(JsonObject seed, String key) {
        List<JsonObject> list = new ArrayList<>();
        if (seed.has(key)) seed.getAsJsonArray(key).forEach(e -> list.add(e.getAsJsonObject()));
        return list;
    }

    static JsonObject byId(List<JsonObject> rows, String key, long id) {
        for (JsonObject o : rows) {
            if (getLong(o, key) == id) return o;
        }
        return null;
    }

    static JsonObject find(List<JsonObject> rows, long id, String what) {
        JsonObject o = byId(rows, "id", id);
        if (o == null) throw fail(what + "不存在");
        return o;
    }

    static <T> List<T> filter(List<T> rows, Predicate<T> p) {
        return rows.stream().filter(p).collect(Collectors.toList());
    }

    static <T> List<JsonObject> map(List<T> rows, java.util.function.Function<T, JsonObject> f) {
        return rows.stream().map(f).collect(Collectors.toList());
    }

    /** Newest first: by createTime, then by id. */
    static List<JsonObject> newest(List<JsonObject> rows, String idKey) {
        List<JsonObject> list = new ArrayList<>(rows);
        list.sort(Comparator.comparing((JsonObject o) -> getString(o, "createTime")).thenComparingLong(o -> getLong(o, idKey)).reversed());
        return list;
    }

    static List<JsonObject> mine(List<JsonObject> rows, JsonObject u, String idKey) {
        return newest(filter(rows, o -> getLong(o, "userId") == getLong(u, "id")), idKey);
    }

    static void copy(JsonObject from, JsonObject to, String... keys) {
        for (String k : keys) {
            if (from.has(k)) to.add(k, from.get(k).deepCopy());
        }
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    static String sha256(String s) {
        return hex("SHA-256", s.getBytes(StandardCharsets.UTF_8));
    }

    private static JsonObject error(String message) {
        JsonObject o = new JsonObject();
        o.addProperty("error", message);
        return o;
    }

    static Raw raw(int code, JsonObject body) {
        return new Raw(code, JSON, body.toString().getBytes(StandardCharsets.UTF_8));
    }
}
