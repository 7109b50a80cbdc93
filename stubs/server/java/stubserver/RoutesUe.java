// Stand-in for the app's backend, which can't be had: the endpoints that KuaiZhiClient's numbered
// APIs call (code login, onboarding, job detail, apply, recommend, job comments, messages with the
// application timeline, payroll). They share Routes' users, sessions, applications, messages, jobs,
// invitations and recommendations, and keep the job comments and payslips, seeded from /seed.json.
// Replies use the envelope ResolveHelper reads: result 1 with message, entity, list, count;
// result 2 with message when refused.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import static stubserver.StubServer.*;

final class RoutesUe {

    private static final long DAY_MS = 24 * 60 * 60 * 1000L;

    private RoutesUe() {
    }

    static void register(StubServer srv, Routes state) {
        JsonObject seed = new Gson().fromJson(new InputStreamReader(
                RoutesUe.class.getResourceAsStream("/seed.json"), StandardCharsets.UTF_8), JsonObject.class);
        List<JsonObject> jobs = state.jobs, invites = state.invites, recommends = state.recommends;
        List<JsonObject> jobComments = Routes.rows(seed, "jobComments");
        List<JsonObject> payrolls = Routes.rows(seed, "payrolls");

        // ---- code login and onboarding ----
        on(srv, "ur/loginCode/(\\d+)", r -> {
            String phone = r.match.group(1);
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            String code = String.format("%06d", state.random.nextInt(1000000));
            state.codes.put(phone, new Object[]{code, System.currentTimeMillis()});
            System.out.println("[SMS to " + phone + "] 验证码 " + code);
            return ok("验证码已发送，请注意查收");
        });
        on(srv, "s/codeLogin", r -> {
            String phone = r.param("phone");
            if (!phone.matches("1\\d{10}")) throw fail("手机号格式不正确");
            if (r.param("password").isEmpty()) throw fail("密码不能为空");
            JsonObject u = state.userByPhone(phone);
            if (u != null && !Routes.passwordOk(u, r.param("password"))) throw fail("密码错误");
            state.checkCode(phone, r.param("inviteCode"));
            if (u == null) {
                // a new number registers; gender "0" sends it to onboarding
                u = state.newUser("");
                u.addProperty("telphone", phone);
                u.addProperty("pwHash", Routes.sha256(r.param("password")));
                u.addProperty("gender", "0");
            }
            state.signIn(r, u, "");
            return reply("登录成功", member(state, u), null);
        });
        on(srv, "ur/info", r -> {
            JsonObject u = state.me(r);
            if (r.params.containsKey("gender") && !r.param("gender").matches("[12]")) throw fail("性别不正确");
            for (String k : new String[]{"gender", "device"}) {
                if (r.params.containsKey(k)) u.addProperty(k, r.param(k));
            }
            return reply("修改成功", member(state, u), null);
        });
        on(srv, "com/iv/friends", r -> {
            String phone = getString(state.me(r), "telphone");
            return list(Routes.map(Routes.filter(Routes.newest(invites, "id"),
                    v -> !phone.isEmpty() && getString(v, "toPhone").equals(phone) && getLong(v, "status") == 1),
                    v -> pick(v, "id", "fromName", "msg", "createTime")));
        });
        on(srv, "com/iv/friends/(\\d+)", r -> {
            JsonObject u = state.me(r);
            JsonObject v = Routes.byId(invites, "id", r.id(1));
            if (v == null || !getString(v, "toPhone").equals(getString(u, "telphone"))) throw fail("邀请不存在");
            v.addProperty("status", r.intParam("st", 2));
            if (r.intParam("st", 2) == 2) u.addProperty("recommendUserId", getLong(v, "fromUserId"));
            return ok("已接受邀请");
        });
        on(srv, "com/iv/InviteReg/DbarCode/(\\d+)/([12])", r -> {
            JsonObject u = state.me(r);
            // type 1: the scanned code is the inviter's id; type 2: the inviter's phone
            JsonObject inviter = "1".equals(r.match.group(2)) ? Routes.byId(state.users, "id", r.id(1)) : state.userByPhone(r.match.group(1));
            if (inviter == null) throw fail("没有找到该邀请人");
            if (inviter == u) throw fail("不能绑定自己");
            u.addProperty("recommendUserId", getLong(inviter, "id"));
            return ok("绑定成功");
        });

        // ---- jobs ----
        on(srv, "jb/job/(\\d+)", r -> {
            JsonObject job = Routes.find(jobs, r.id(1), "职位");
            JsonObject c = Routes.byId(state.companies, "id", getLong(job, "companyId"));
            JsonObject o = pick(job, "id", "description", "salary", "timetable", "education", "age", "gender", "social",
                    "extra", "workYear", "jobRequire", "redPacketMale", "redPacketFemale");
            Routes.copy(c, o, "companyName", "companySummary", "address", "companyPhoto");
            JsonArray images = new JsonArray();
            if (!getString(c, "companyLogo").isEmpty()) images.add(getString(c, "companyLogo"));
            o.add("imgList", images);
            JsonObject k = jobLink(state, job);
            o.addProperty("rebateMale", k == null ? 0 : getLong(k, "rebateToMale"));
            o.addProperty("rebateFemale", k == null ? 0 : getLong(k, "rebateToFemale"));
            List<JsonObject> rows = new ArrayList<>();
            rows.add(o);
            return list(rows);
        });
        on(srv, "jh/apply/(\\d+)", r -> {
            JsonObject u = state.me(r);
            JsonObject job = Routes.find(jobs, r.id(1), "职位");
            JsonObject c = Routes.byId(state.companies, "id", getLong(job, "companyId"));
            JsonObject k = jobLink(state, job);
            if (k == null || !getBoolean(c, "isRecruit")) throw fail("该企业暂停招聘");
            if (state.isApplied(u, k)) throw fail("您已申请过该职位，请等待门店安排");
            JsonObject a = new JsonObject();
            a.addProperty("jhId", state.nextId++);
            a.addProperty("userId", getLong(u, "id"));
            a.addProperty("linkId", getLong(k, "id"));
            a.addProperty("jobId", getLong(job, "id"));
            a.addProperty("status", 10);
            a.addProperty("isEvaluate", false);
            a.addProperty("createTime", Routes.now());
            state.apps.add(a);
            JsonObject m = new JsonObject();
            m.addProperty("id", state.nextId++);
            m.addProperty("userId", getLong(u, "id"));
            m.addProperty("type", 2);
            m.addProperty("jhId", getLong(a, "jhId"));
            m.addProperty("title", "职位申请成功");
            m.addProperty("content", "您已申请" + getString(c, "companyName") + " - " + getString(job, "description") + "，门店会尽快与您联系。");
            m.addProperty("createTime", Routes.now());
            state.messages.add(m);
            return ok("申请成功");
        });
        on(srv, "jh/applies", r -> list(Routes.map(Routes.mine(state.apps, state.me(r), "jhId"), state::appRow)));
        on(srv, "jh/recommend/(\\d+)", r -> {
            JsonObject u = state.me(r);
            JsonObject job = Routes.find(jobs, r.id(1), "职位");
            if (r.param("name").isEmpty()) throw fail("请填写好友姓名");
            if (!r.param("phone").matches("1\\d{10}")) throw fail("手机号码格式不对");
            if (r.param("phone").equals(getString(u, "telphone"))) throw fail("不能推荐自己");
            if (recommends.stream().anyMatch(x -> getLong(x, "userId") == getLong(u, "id") && getLong(x, "jobId") == getLong(job, "id")
                    && getString(x, "tel").equals(r.param("phone")))) throw fail("已推荐过该好友");
            JsonObject x = new JsonObject();
            x.addProperty("id", state.nextId++);
            x.addProperty("userId", getLong(u, "id"));
            x.addProperty("jobId", getLong(job, "id"));
            x.addProperty("realName", r.param("name"));
            x.addProperty("tel", r.param("phone"));
            x.addProperty("status", 10);
            x.addProperty("remark", "");
            x.addProperty("createTime", Routes.now());
            recommends.add(x);
            return ok("推荐成功");
        });
        // remarks left empty go out as null (not missing: the app reads each one), shown as its default text;
        // Routes.raw writes the null that the server's own reply writer drops
        on(srv, "jh/recommends", r -> Routes.raw(200, list(Routes.map(Routes.mine(recommends, state.me(r), "id"), x -> {
            JsonObject job = Routes.byId(jobs, "id", getLong(x, "jobId"));
            JsonObject e = pick(x, "realName", "tel", "status", "jobId", "createTime");
            e.add("remark", getString(x, "remark").isEmpty() ? JsonNull.INSTANCE : x.get("remark"));
            e.addProperty("companyAbbName", getString(Routes.byId(state.companies, "id", getLong(job, "companyId")), "companyAbbName"));
            e.addProperty("description", getString(job, "description"));
            JsonArray history = new JsonArray();
            history.add(e);
            JsonObject o = new JsonObject();
            o.add("history", history);
            return o;
        }))));

        // ---- job comments: GET /{jobId}, POST comment/{jobId}, DELETE /{commentId} ----
        on(srv, "cm/job/(\\d+)", r -> {
            if ("DELETE".equals(r.method)) {
                JsonObject c = Routes.byId(jobComments, "id", r.id(1));
                if (c == null || getLong(c, "userId") != getLong(state.me(r), "id")) throw fail("评论不存在");
                jobComments.remove(c);
                return ok("删除成功");
            }
            JsonObject job = Routes.find(jobs, r.id(1), "职位");
            JsonObject me = state.current(r);
            return page(r, Routes.map(Routes.newest(Routes.filter(jobComments, c -> getLong(c, "jobId") == getLong(job, "id")), "id"), c -> {
                JsonObject o = pick(c, "id", "content", "createTime");
                JsonObject w = Routes.byId(state.users, "id", getLong(c, "userId"));
                o.addProperty("username", w == null ? "" : getString(w, "username"));
                o.addProperty("headUrl", w == null ? "" : getString(w, "headPicUrl"));
                o.addProperty("isOwner", me != null && getLong(c, "userId") == getLong(me, "id"));
                return o;
            }));
        });
        on(srv, "cm/job/comment/(\\d+)", r -> {
            JsonObject u = state.me(r);
            JsonObject job = Routes.find(jobs, r.id(1), "职位");
            if (r.param("content").isEmpty() || r.param("content").length() >= 140) throw fail("评论内容须在1到139字之间");
            JsonObject c = new JsonObject();
            c.addProperty("id", state.nextId++);
            c.addProperty("jobId", getLong(job, "id"));
            c.addProperty("userId", getLong(u, "id"));
            c.addProperty("content", r.param("content"));
            c.addProperty("createTime", Routes.now());
            jobComments.add(c);
            return ok("评论成功");
        });

        // ---- messages and the application timeline ----
        on(srv, "nt/messages", r -> page(r, Routes.map(Routes.mine(state.messages, state.me(r), "id"), m -> {
            JsonObject o = pick(m, "id", "title", "content");
            o.addProperty("type", m.has("type") ? getLong(m, "type") : 1);
            o.addProperty("datetime", String.valueOf(millis(getString(m, "createTime"))));
            JsonObject a = m.has("jhId") ? Routes.byId(state.apps, "jhId", getLong(m, "jhId")) : null;
            if (a != null) {
                JsonObject k = state.link(a);
                JsonObject c = Routes.byId(state.companies, "id", getLong(k, "companyId"));
                JsonObject st = Routes.byId(state.stores, "id", getLong(k, "storeId"));
                o.addProperty("company", getString(c, "companyName"));
                o.addProperty("job", getString(appJob(jobs, a, c), "description"));
                o.addProperty("store", getString(st, "storeName"));
                o.addProperty("image", getString(c, "companyPhoto"));
                o.addProperty("latitude", getString(st, "latitude"));
                o.addProperty("longitude", getString(st, "longitude"));
            }
            return o;
        })));
        on(srv, "nt/message/(\\d+)", r -> {
            JsonObject u = state.me(r);
            JsonObject m = Routes.byId(state.messages, "id", r.id(1));
            if (m == null || getLong(m, "userId") != getLong(u, "id")) throw fail("消息不存在");
            JsonObject a = m.has("jhId") ? Routes.byId(state.apps, "jhId", getLong(m, "jhId")) : null;
            if (a == null) throw fail("该消息没有求职记录");
            JsonObject k = state.link(a);
            JsonObject c = Routes.byId(state.companies, "id", getLong(k, "companyId"));
            JsonObject st = Routes.byId(state.stores, "id", getLong(k, "storeId"));
            JsonObject job = appJob(jobs, a, c);
            // the application's current status; its time is when the application was made
            JsonObject e = pick(a, "status", "createTime");
            e.addProperty("company", getString(c, "companyName"));
            e.addProperty("jobId", job == null ? -1 : getLong(job, "id"));
            e.addProperty("description", getString(job, "description"));
            e.addProperty("store", getString(st, "storeName"));
            e.addProperty("tel", getString(st, "tel").split(",")[0].replaceAll("\\D", ""));   // one number, digits only, as the app reads it
            e.addProperty("remark", "");
            JsonArray history = new JsonArray();
            history.add(e);
            JsonObject o = new JsonObject();
            o.addProperty("address", getString(st, "address"));
            o.add("history", history);
            List<JsonObject> rows = new ArrayList<>();
            rows.add(o);
            return list(rows);
        });

        // ---- payroll ----
        on(srv, "ur/jobNum", r -> {
            JsonObject u = state.me(r);
            if (!r.param("jobNum").matches("[A-Z0-9]+")) throw fail("工号只能是字母和数字");
            long days = (System.currentTimeMillis() - getLong(u, "bindTime")) / DAY_MS;
            if (days < 30) throw fail("您的工号还需" + (30 - days) + "天才可以再次重新绑定");
            u.addProperty("jobNum", r.param("jobNum"));
            u.addProperty("bindTime", System.currentTimeMillis());
            return reply("绑定成功", member(state, u), null);
        });
        on(srv, "ur/payroll", r -> {
            String jobNum = getString(state.me(r), "jobNum");
            if (jobNum.isEmpty()) throw fail("请先绑定工号");
            JsonArray lines = new JsonArray();
            for (JsonObject p : payrolls) {
                if (getString(p, "jobNum").equalsIgnoreCase(jobNum)) p.getAsJsonArray("lines").forEach(lines::add);
            }
            return reply(lines.size() == 0 ? "暂无工资条" : "", null, lines);
        });
    }

    /** The member as login returns it, with the onboarding and payroll fields. */
    private static JsonObject member(Routes state, JsonObject u) {
        JsonObject o = Routes.member(u);
        o.addProperty("jobNum", getString(u, "jobNum"));
        o.addProperty("bindTime", getLong(u, "bindTime"));
        // employees (started through an application) can read their payslips
        o.addProperty("isIHO", state.apps.stream().anyMatch(a -> getLong(a, "userId") == getLong(u, "id")
                && (getLong(a, "status") == 80 || getLong(a, "status") == 81)));
        return o;
    }

    /** The store that places for the job's company (its first link). */
    private static JsonObject jobLink(Routes state, JsonObject job) {
        return state.links.stream().filter(k -> getLong(k, "companyId") == getLong(job, "companyId")).findFirst().orElse(null);
    }

    /** The job an application was made for, else the company's first job. */
    private static JsonObject appJob(List<JsonObject> jobs, JsonObject a, JsonObject c) {
        JsonObject job = a.has("jobId") ? Routes.byId(jobs, "id", getLong(a, "jobId")) : null;
        return job != null ? job : jobs.stream().filter(j -> getLong(j, "companyId") == getLong(c, "id")).findFirst().orElse(null);
    }

    private static long millis(String time) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    // ---------------- envelope ----------------

    private static void on(StubServer srv, String path, Handler h) {
        srv.on(path, r -> {
            try {
                return h.handle(r);
            } catch (Refused e) {
                JsonObject o = new JsonObject();
                o.addProperty("result", 2);
                o.addProperty("message", e.getMessage());
                return o;
            }
        });
    }

    private static JsonObject ok(String message) {
        return reply(message, null, null);
    }

    private static JsonObject list(List<JsonObject> rows) {
        return reply("", null, array(rows));
    }

    /** One page of rows: page is 0-based, the page size is "size" (10 when absent); count is the total. */
    private static JsonObject page(Req r, List<JsonObject> rows) {
        int size = r.intParam("size", 10) <= 0 ? 10 : r.intParam("size", 10);
        int from = Math.min(Math.max(r.intParam("page", 0), 0) * size, rows.size());
        JsonObject o = reply("", null, array(rows.subList(from, Math.min(from + size, rows.size()))));
        o.addProperty("count", rows.size());
        return o;
    }

    private static JsonObject reply(String message, JsonObject entity, JsonArray list) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", message);
        if (entity != null) o.add("entity", entity);
        if (list != null) {
            o.add("list", list);
            o.addProperty("count", list.size());
        }
        return o;
    }
}
