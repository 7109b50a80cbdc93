// Stand-in for the app's backend, which can't be had: the endpoints that only the older EKZClient
// layer calls (invite a friend to register, recommendation history, store photos through Qiniu),
// and the envelope that layer reads (utils/ResolveHelper): result 1 with message, entity, list,
// count; result 2 with message when refused. EKZClient's requests carry the User-Agent of the
// io.simi HTTP client; replies of shared endpoints are put into that envelope by envelope().
// They share Routes' users, sessions, files, jobs, invitations and recommendations.
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.StubServer.*;

final class RoutesEkz {

    private static final String AGENT = "io.simi.http";
    // remarks left empty go out as null, which the app shows as its default text
    private static final Gson GSON = new GsonBuilder().serializeNulls().create();

    private RoutesEkz() {
    }

    static void register(StubServer srv, Routes state) {
        Set<String> tokens = new HashSet<>();              // upload tokens handed to EKZClient
        Map<Long, String> images = new HashMap<>();        // uploaded image id -> url
        List<JsonObject> storeDetails = new ArrayList<>();

        // ---- invite a friend to register ----
        // entity: whether the number is already registered
        on(srv, "ur/invite/(\\d+)", r -> reply("", new JsonPrimitive(state.userByPhone(r.match.group(1)) != null), null, 0));
        on(srv, "com/iv/InviteReg", r -> {
            JsonObject u = state.me(r);
            if (!r.param("phone").matches("1\\d{10}")) throw fail("手机号码格式不对");
            if (state.userByPhone(r.param("phone")) != null) throw fail("该号码已经注册过了哟！");
            if (r.param("toName").isEmpty()) throw fail("信息没有填写完整哟");
            JsonObject v = new JsonObject();
            v.addProperty("id", state.nextId++);
            v.addProperty("fromUserId", getLong(u, "id"));
            v.addProperty("fromName", r.param("fromName"));
            v.addProperty("toName", r.param("toName"));
            v.addProperty("toPhone", r.param("phone"));
            v.addProperty("toUserId", "");
            v.addProperty("msg", r.param("msg"));
            v.addProperty("status", 1);        // 1 inviting, 2 registered, 3 failed
            v.addProperty("createTime", Routes.now());
            state.invites.add(v);
            return reply("邀请已记录", null, null, 0);
        });
        on(srv, "com/iv/InviteRegs", r -> {
            JsonObject u = state.me(r);
            JsonArray content = new JsonArray();
            for (JsonObject v : Routes.newest(state.invites, "id")) {
                if (getLong(v, "fromUserId") != getLong(u, "id")) continue;
                JsonObject o = pick(v, "toName", "fromName", "toPhone", "createTime", "status");
                JsonObject to = state.userByPhone(getString(v, "toPhone"));
                o.addProperty("toUserId", to == null ? "" : getString(to, "id"));
                content.add(o);
            }
            JsonObject page = new JsonObject();
            page.add("content", content);
            return reply("", page, null, 0);
        });

        // ---- recommendation history: one page of the friends recommended for a job ----
        on(srv, "jh/recommendHistory", r -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonObject x : Routes.mine(state.recommends, state.me(r), "id")) {
                JsonObject job = Routes.byId(state.jobs, "id", getLong(x, "jobId"));
                JsonObject e = pick(x, "realName", "tel", "status", "jobId", "createTime");
                e.add("remark", getString(x, "remark").isEmpty() ? JsonNull.INSTANCE : x.get("remark"));
                e.addProperty("companyAbbName", getString(Routes.byId(state.companies, "id", job == null ? 0 : getLong(job, "companyId")), "companyAbbName"));
                e.addProperty("description", job == null ? "" : getString(job, "description"));
                JsonArray history = new JsonArray();
                history.add(e);
                JsonObject o = new JsonObject();
                o.add("history", history);
                rows.add(o);
            }
            int size = r.intParam("size", 10) <= 0 ? 10 : r.intParam("size", 10);
            int from = Math.min(Math.max(r.intParam("page", 0), 0) * size, rows.size());
            return reply("", null, rows.subList(from, Math.min(from + size, rows.size())), rows.size());
        });

        // ---- store photos: upload token, Qiniu form upload, then the store's details ----
        on(srv, "com/qiniu/uptoken", r -> {
            JsonObject policy = new JsonObject();
            policy.addProperty("scope", "kuaizhi");
            policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
            String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
            String token = "stub:" + hex("SHA-1", encoded.getBytes(StandardCharsets.UTF_8)).substring(0, 27) + ":" + encoded;
            tokens.add(token);
            return reply("", new JsonPrimitive(token), null, 0);
        });
        // the upload with a token of this layer is answered with the image record it creates
        srv.onRaw("/", r -> {
            if (!"POST".equals(r.method) || !tokens.contains(r.param("token"))) return null;
            byte[] data = r.files.get("file");
            if (data == null || data.length == 0) return raw(fail("图片为空"));
            String key = hex("SHA-1", data);
            state.files.put(key, data);
            long id = state.nextId++;
            images.put(id, "http://" + r.host + "/files/" + key);
            JsonObject entity = new JsonObject();
            entity.addProperty("id", id);
            entity.addProperty("url", images.get(id));
            return raw(reply("", entity, null, 0));
        });
        on(srv, "st/storeDetail/add", r -> {
            JsonObject u = state.me(r);
            if (r.param("address").isEmpty()) throw fail("没有获取到门店地址");
            if (!r.param("latitude").matches("-?\\d+(\\.\\d+)?") || !r.param("longitude").matches("-?\\d+(\\.\\d+)?")) throw fail("没有获取到门店位置");
            JsonArray imgs = new JsonArray();
            for (String id : r.param("imgs").split(",")) {
                String url = id.trim().matches("\\d+") ? images.get(Long.parseLong(id.trim())) : null;
                if (url == null) throw fail("图片上传失败，请重新上传");
                imgs.add(url);
            }
            JsonObject d = new JsonObject();
            d.addProperty("id", state.nextId++);
            d.addProperty("userId", getLong(u, "id"));
            d.addProperty("latitude", Double.parseDouble(r.param("latitude")));
            d.addProperty("longitude", Double.parseDouble(r.param("longitude")));
            d.addProperty("address", r.param("address"));
            d.add("imgs", imgs);
            d.addProperty("createTime", Routes.now());
            storeDetails.add(d);
            return reply("提交成功", null, null, 0);
        });
    }

    /** Whether the request comes from EKZClient's HTTP client. */
    static boolean isEkz(Req r) {
        return AGENT.equals(r.agent);
    }

    /** A reply in the {status, message, detailinfo, items, totalcount} envelope, put into this layer's. */
    static Object envelope(JsonObject o) {
        if (o.has("result") || !o.has("status")) return o;
        if (getLong(o, "status") != 0) return raw(new Refused(1, getString(o, "message")));
        JsonObject detail = o.getAsJsonObject("detailinfo");
        List<JsonObject> items = new ArrayList<>();
        o.getAsJsonArray("items").forEach(e -> items.add(e.getAsJsonObject()));
        return raw(reply(getString(o, "message"), detail.size() == 0 ? null : detail, items, (int) getLong(o, "totalcount")));
    }

    // ---------------- envelope ----------------

    private static void on(StubServer srv, String path, Handler h) {
        srv.on(path, r -> {
            if (!isEkz(r)) return null;
            try {
                return raw(h.handle(r));
            } catch (Refused e) {
                return raw(e);
            }
        });
    }

    private static JsonObject reply(String message, JsonElement entity, List<JsonObject> list, int count) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 1);
        o.addProperty("message", message);
        if (entity != null) o.add("entity", entity);
        if (list != null) {
            o.add("list", array(list));
            o.addProperty("count", count);
        }
        return o;
    }

    private static Raw raw(Object reply) {
        JsonObject o = reply instanceof Refused ? new JsonObject() : (JsonObject) reply;
        if (reply instanceof Refused) {
            o.addProperty("result", 2);
            o.addProperty("message", ((Refused) reply).getMessage());
        }
        return new Raw(200, "application/json; charset=utf-8", GSON.toJson(o).getBytes(StandardCharsets.UTF_8));
    }
}
