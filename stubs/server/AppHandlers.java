/*
 * Builds JSON responses for HTTP paths from the shared ServerState, and those handlers change that
 * state: accounts, blocks and hellos, lists and search, reports, call keys, gifts and payment
 * orders. The register methods attach each handler to a BackendServer by its path. Most paths go
 * through route, which looks up the caller by the request token. If there is no such caller it
 * answers "not logged in", and otherwise it runs the handler while holding the state's lock.
 * Handlers that act on another user use withPeer to resolve the remoteUid param first. Register,
 * login, config, activation and the report paths are attached directly, without that token check.
 */
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.ThreadLocalRandom;

/**
 * Stand-in for the app's own paths of its backend server (not available), the ones ChatApi calls:
 * accounts (register, login, my info, password, status, location, logout, activation), blocks,
 * hellos, the home user list, audit and pay-intercept status, call tokens and channel keys, host
 * auto-replies, push client ids, reports (advice, recall, call status, logs, events) and payment
 * orders, which stay unpaid. All worked out from {@link ServerState}; paths that act for a user
 * find it by the token param.
 */
final class AppHandlers {

    /** A path's logic for the logged-in caller; runs holding the state's lock. */
    private interface UserHandler {
        JsonObject handle(ServerState.User me, Request req) throws Exception;
    }

    /** Original id of the pay mini program that type-3 WeChat orders are paid in. */
    private static final String WX_PAY_MINI_PROGRAM = "gh_0c5e1f2a9b7d";

    private AppHandlers() {
    }

    static void register(BackendServer server) {
        ServerState state = server.state();

        server.route("/user/register.json", req -> {
            ServerState.User u = state.createUser(str(req.param("nickName")));
            synchronized (state) {
                if (u.nickname.isEmpty()) u.nickname = u.account;
                u.password = String.valueOf(ThreadLocalRandom.current().nextInt(100000, 1000000));
                u.sex = req.intValue("gender", 0);
                u.age = req.intValue("age", 0);
                JsonObject o = BackendServer.ok("registered");
                o.add("userBase", userBase(u, true));
                o.addProperty("token", u.token);
                return o;
            }
        });
        server.route("/user/login.json", req -> {
            ServerState.User u = state.userByLogin(req.param("account"));
            synchronized (state) {
                if (u == null || !u.password.equals(req.param("password"))) {
                    return BackendServer.fail("-1", "wrong account or password");
                }
                JsonObject o = BackendServer.ok("logged in");
                o.add("userDetail", userDetail(u));
                o.addProperty("token", u.token);
                return o;
            }
        });
        route(server, "/user/myinfo.json", (me, req) -> with(BackendServer.ok("success"), "userDetail", userDetail(me)));
        route(server, "/user/changepassword.json", (me, req) -> {
            String password = str(req.param("newPassword"));
            if (!me.password.equals(req.param("oldPassword"))) return BackendServer.fail("-1", "the old password is wrong");
            if (password.isEmpty() || !password.equals(req.param("confirmPassword"))) {
                return BackendServer.fail("-1", "the new passwords differ");
            }
            me.password = password;
            return BackendServer.ok("password changed");
        });
        route(server, "/user/status.json", (me, req) -> {
            me.status = str(req.param("status"));
            return BackendServer.ok("success");
        });
        route(server, "/user/location.json", (me, req) -> {
            JsonObject l = JsonParser.parseString(req.param("locationInfo")).getAsJsonObject();
            me.city = field(l, "city");
            me.province = field(l, "province");
            me.country = field(l, "country");
            me.latitude = number(field(l, "latitude"));
            me.longitude = number(field(l, "longitude"));
            return BackendServer.ok("success");
        });
        route(server, "/user/logout.json", (me, req) -> {
            state.renewToken(me);
            return BackendServer.ok("logged out");
        });
        route(server, "/user/auditstatus.json", (me, req) -> {
            JsonObject o = BackendServer.ok("success");
            o.addProperty("auditStatus", me.auditStatus);
            o.addProperty("showStatus", me.showStatus);
            return o;
        });
        route(server, "/user/vipcustomer.json", (me, req) -> {
            JsonObject o = BackendServer.ok("success");
            o.addProperty("message", me.vipDays > 0 ? "VIP, " + me.vipDays + " days left" : "not a VIP member");
            return o;
        });
        server.route("/config/account.json", req -> {
            JsonObject o = BackendServer.ok("success");
            o.addProperty("wxappid", state.wxAppId());
            return o;
        });
        server.route("/user/activate.json", req -> {
            JsonObject platform = JsonParser.parseString(str(req.param("platformInfo"), "{}")).getAsJsonObject();
            String pid = platform.has("platformInfo") ? field(platform.getAsJsonObject("platformInfo"), "pid") : "";
            boolean known = false;
            for (Map<String, String> r : state.reports("activate")) known |= r.get("pid").equals(pid);
            if (!known) state.report("activate", Map.of("pid", pid));
            return BackendServer.ok(known ? "already activated" : "activated");
        });
        for (String[] kind : new String[][]{{"/user/advice.json", "advice"}, {"/video/callstatus.json", "callstatus"},
                {"/agora/log.json", "log"}, {"/log/event.json", "event"}, {"/push/recall.json", "recall"}}) {
            server.route(kind[0], req -> {
                ServerState.User me = state.userByToken(req.token());
                Map<String, String> fields = req.params();
                fields.remove("token");
                fields.remove("platformInfo");
                fields.put("caller", me == null ? "" : String.valueOf(me.id));
                state.report(kind[1], fields);
                return BackendServer.ok("success");
            });
        }

        route(server, "/space/userlist.json", (me, req) -> {
            JsonArray list = new JsonArray();
            for (ServerState.User u : state.otherUsers(me, req.intValue("pageNum", 1), req.intValue("pageSize", 10))) {
                JsonObject c = new JsonObject();
                c.addProperty("uesrId", u.id);
                c.addProperty("nickName", u.nickname);
                c.addProperty("age", String.valueOf(u.age));
                c.addProperty("city", u.city);
                c.addProperty("distance", distanceKm(me, u));
                c.addProperty("iconUrlMiddle", u.icon);
                list.add(c);
            }
            return with(BackendServer.ok("success"), "listUser", list);
        });
        route(server, "/space/isblock.json", (me, req) -> withPeer(state, req, peer -> {
            JsonObject o = BackendServer.ok("success");
            o.addProperty("isBlock", me.blocked.contains(peer.id) ? 1 : 0);
            return o;
        }));
        route(server, "/space/block.json", (me, req) -> withPeer(state, req, peer -> {
            me.blocked.add(peer.id);
            return BackendServer.ok("blocked");
        }));
        route(server, "/space/unblock.json", (me, req) -> withPeer(state, req, peer -> {
            me.blocked.remove(peer.id);
            return BackendServer.ok("unblocked");
        }));
        route(server, "/msg/sayhello.json", (me, req) -> withPeer(state, req, peer -> {
            if (peer.id == me.id) return BackendServer.fail("-1", "cannot greet yourself");
            me.hellos.add(peer.id);
            String greeting = "Hi, I am " + me.nickname;
            JsonObject o = BackendServer.ok("hello sent");
            if (peer.hellos.contains(me.id)) {
                // a match: the server greets the peer itself and names the match
                state.queueText(me.id, peer.id, greeting);
                o.add("matcherUser", userBase(peer, false));
            } else {
                // the greeting for the client to send over the message client
                JsonObject message = new JsonObject();
                message.addProperty("content", greeting);
                message.addProperty("recvUserId", peer.id);
                message.addProperty("recvUserAccount", peer.account);
                message.addProperty("recvUserName", peer.nickname);
                message.addProperty("recvUserIcon", peer.icon);
                o.add("message", message);
            }
            return o;
        }));
        route(server, "/msg/intercept.json", (me, req) -> {
            JsonObject o = BackendServer.ok("success");
            o.addProperty("payIntercept", state.payIntercept(me));
            return o;
        });
        route(server, "/video/remotestatus.json", (me, req) -> withPeer(state, req, peer -> {
            JsonObject o = BackendServer.ok("success");
            o.addProperty("remoteStatus", peer.vipDays > 0 ? 1 : 0);
            return o;
        }));
        route(server, "/agora/token.json", (me, req) -> {
            me.signalToken = UUID.randomUUID().toString().replace("-", "");
            JsonObject o = BackendServer.ok("success");
            o.addProperty("token", me.signalToken);
            return o;
        });
        route(server, "/agora/channelkey.json", (me, req) -> {
            String channel = str(req.param("channelId"));
            if (channel.isEmpty()) return BackendServer.fail("-1", "no channel");
            JsonObject o = BackendServer.ok("success");
            o.addProperty("key", state.channelKey(channel));
            return o;
        });
        route(server, "/push/clientid.json", (me, req) -> {
            me.pushClientId = str(req.param("clientId"));
            return BackendServer.ok("success");
        });
        route(server, "/host/autoreply/text.json", (me, req) -> {
            if (str(req.param("content")).isEmpty()) return BackendServer.fail("-1", "no text");
            me.replyType = str(req.param("type"));
            me.replyText = req.param("content");
            return BackendServer.ok("saved");
        });
        route(server, "/host/autoreply/voice.json", (me, req) -> {
            Request.FilePart file = req.file("file");
            if (file == null) return BackendServer.fail("-1", "no file");
            me.replyType = str(req.param("type"));
            me.replyVoiceUrl = server.baseUrl() + "/files/" + state.putFile(file);
            me.replyVoiceSeconds = req.intValue("audioSeconds", 0);
            return BackendServer.ok("saved");
        });
        route(server, "/pay/alipay.json", (me, req) -> {
            String order = state.newOrder(me.id, str(req.param("serviceId")), "alipay");
            JsonObject o = BackendServer.ok("success");
            o.addProperty("type", "1");
            o.addProperty("aliPayOrder", "out_trade_no=" + order + "&service_id=" + str(req.param("serviceId")) + "&user_id=" + me.id);
            return o;
        });
        route(server, "/pay/wechat.json", (me, req) -> {
            JsonObject order = new JsonObject();
            order.addProperty("orderId", state.newOrder(me.id, str(req.param("serviceId")), "wechat"));
            order.addProperty("serviceId", str(req.param("serviceId")));
            JsonObject o = BackendServer.ok("success");
            int type = state.wxPayType();
            o.addProperty("type", String.valueOf(type));
            o.addProperty("weixinPayOrder", order.toString());
            if (type == 2) {
                o.addProperty("webUrl", server.baseUrl() + "/pay/wechath5?orderId=" + order.get("orderId").getAsString());
                o.addProperty("referer", server.baseUrl());
            } else if (type == 3) {
                // The mini program takes the order as its page query.
                o.addProperty("weixinPayOrder", "orderId=" + order.get("orderId").getAsString() + "&serviceId=" + str(req.param("serviceId")));
                o.addProperty("appid", state.wxAppId());
                o.addProperty("originId", WX_PAY_MINI_PROGRAM);
            }
            return o;
        });
    }

    /** Paths for the VIP screens and the bind-phone screen. */
    static void registerVip(BackendServer server) {
        ServerState state = server.state();
        route(server, "/pay/viplist.json", (me, req) -> {
            JsonArray list = new JsonArray();
            for (ServerState.VipOffer v : state.vipOffers()) {
                JsonObject o = new JsonObject();
                o.addProperty("serviceId", v.serviceId);
                o.addProperty("serviceName", v.serviceName);
                o.addProperty("price", v.price);
                o.addProperty("serviceDescSix", v.serviceDescSix);
                o.addProperty("serviceDescSeven", v.serviceDescSeven);
                list.add(o);
            }
            ServerState.PaySwitches s = state.paySwitches();
            JsonObject o = with(BackendServer.ok("success"), "vipList", list);
            o.addProperty("isHideAliPay", s.hideAliPay);
            o.addProperty("isHideWeixinPay", s.hideWeixinPay);
            o.addProperty("isPabTest", s.pabTest);
            o.addProperty("alipaySort", s.alipaySort);
            return o;
        });
        route(server, "/user/bindmobile.json", (me, req) -> {
            String mobile = str(req.param("mobile"));
            if (!mobile.matches("1\\d{10}")) return BackendServer.fail("-1", "not a mobile number");
            if (state.userByMobile(mobile, me) != null) return BackendServer.fail("-1", "the number is bound to another account");
            me.mobile = mobile;
            return BackendServer.ok("bound");
        });
    }

    /** Paths for the main screen's tabs: the users I said hello to, a user's info, the search. */
    static void registerMain(BackendServer server) {
        ServerState state = server.state();
        route(server, "/space/followlist.json", (me, req) -> {
            List<ServerState.User> greeted = new ArrayList<>();
            for (long id : new TreeSet<>(me.hellos)) {
                ServerState.User u = state.user(id);
                if (u != null) greeted.add(u);
            }
            int size = Math.max(0, req.intValue("pageSize", 10));
            int from = Math.min(greeted.size(), Math.max(0, (req.intValue("pageNum", 1) - 1) * size));
            return with(BackendServer.ok("success"), "listUser", cards(me, greeted.subList(from, Math.min(greeted.size(), from + size))));
        });
        route(server, "/user/userinfo.json", (me, req) -> withPeer(state, req, peer ->
                with(BackendServer.ok("success"), "userDetail", with(new JsonObject(), "userBase", userBase(peer, false)))));
        route(server, "/space/search.json", (me, req) -> {
            String country = field(JsonParser.parseString(str(req.param("searchCriteria"), "{}")).getAsJsonObject(), "country");
            List<ServerState.User> found = new ArrayList<>();
            for (ServerState.User u : state.otherUsers(me, 1, Integer.MAX_VALUE)) {
                if (!country.isEmpty() && u.country.equals(country)) found.add(u);
            }
            return with(BackendServer.ok("success"), "listUser", cards(me, found));
        });
    }

    /** Users as the home list's cards, seen from me. */
    private static JsonArray cards(ServerState.User me, List<ServerState.User> users) {
        JsonArray list = new JsonArray();
        for (ServerState.User u : users) {
            JsonObject c = new JsonObject();
            c.addProperty("uesrId", u.id);
            c.addProperty("nickName", u.nickname);
            c.addProperty("age", String.valueOf(u.age));
            c.addProperty("city", u.city);
            c.addProperty("distance", distanceKm(me, u));
            c.addProperty("iconUrlMiddle", u.icon);
            list.add(c);
        }
        return list;
    }

    /** Paths for the chat screen: the gift catalogue, sending a gift (paid from the balance) and reporting a user. */
    static void registerChat(BackendServer server) {
        ServerState state = server.state();
        route(server, "/gift/list.json", (me, req) -> {
            JsonArray list = new JsonArray();
            for (String[] g : state.gifts()) {
                JsonObject o = new JsonObject();
                o.addProperty("picId", g[0]);
                o.addProperty("picName", g[1]);
                o.addProperty("picIcon", g[2]);
                o.addProperty("picPrice", g[3]);
                list.add(o);
            }
            return with(BackendServer.ok("success"), "giftList", list);
        });
        route(server, "/gift/send.json", (me, req) -> withPeer(state, req, peer -> {
            for (String[] g : state.gifts()) {
                if (!g[0].equals(req.param("giftId"))) continue;
                int cost = Integer.parseInt(g[3]) * Math.max(1, req.intValue("num", 1));
                if (cost > me.diamonds) return BackendServer.fail("-2", "余额不足");
                me.diamonds -= cost;
                peer.diamonds += cost;
                JsonObject o = BackendServer.ok("gift sent");
                o.addProperty("balance", me.diamonds);
                return o;
            }
            return BackendServer.fail("-1", "no such gift");
        }));
        route(server, "/user/report.json", (me, req) -> withPeer(state, req, peer -> {
            if (str(req.param("reason")).isEmpty()) return BackendServer.fail("-1", "no reason");
            state.report("report", Map.of("caller", String.valueOf(me.id), "remoteUid", String.valueOf(peer.id), "reason", req.param("reason")));
            return BackendServer.ok("reported");
        }));
    }

    private static void route(BackendServer server, String path, UserHandler handler) {
        ServerState state = server.state();
        server.route(path, req -> {
            ServerState.User me = state.userByToken(req.token());
            if (me == null) return BackendServer.fail("-1", "not logged in");
            synchronized (state) {
                return handler.handle(me, req);
            }
        });
    }

    private interface PeerHandler {
        JsonObject handle(ServerState.User peer) throws Exception;
    }

    /** Runs handler with the user named by the remoteUid param, or fails when there is none. */
    private static JsonObject withPeer(ServerState state, Request req, PeerHandler handler) throws Exception {
        ServerState.User peer = state.user(req.longValue("remoteUid", -1));
        return peer == null ? BackendServer.fail("-1", "no such user") : handler.handle(peer);
    }

    private static JsonObject userBase(ServerState.User u, boolean own) {
        JsonObject o = new JsonObject();
        o.addProperty("guid", u.id);
        o.addProperty("account", u.account);
        if (own) o.addProperty("password", u.password);
        o.addProperty("userType", u.userType);
        o.addProperty("status", u.status);
        for (String icon : new String[]{"icon", "iconUrl", "iconUrlMiddle", "iconUrlMininum"}) o.addProperty(icon, u.icon);
        o.addProperty("nickName", u.nickname);
        o.addProperty("age", u.age);
        o.addProperty("gender", u.sex);
        o.addProperty("country", u.country);
        o.addProperty("state", u.province);
        o.addProperty("city", u.city);
        if (own) o.addProperty("mobile", u.mobile);
        return o;
    }

    private static JsonObject userDetail(ServerState.User u) {
        JsonObject o = with(new JsonObject(), "userBase", userBase(u, true));
        o.addProperty("vipDays", String.valueOf(u.vipDays));
        return o;
    }

    private static JsonObject with(JsonObject o, String name, JsonElement value) {
        o.add(name, value);
        return o;
    }

    /** Great-circle distance in whole km (at least 1), or 0 when either location is unknown. */
    private static int distanceKm(ServerState.User a, ServerState.User b) {
        if (a.latitude == 0 && a.longitude == 0 || b.latitude == 0 && b.longitude == 0) return 0;
        double p1 = Math.toRadians(a.latitude), p2 = Math.toRadians(b.latitude);
        double h = Math.pow(Math.sin((p2 - p1) / 2), 2)
                + Math.cos(p1) * Math.cos(p2) * Math.pow(Math.sin(Math.toRadians(b.longitude - a.longitude) / 2), 2);
        return (int) Math.max(1, Math.round(2 * 6371 * Math.asin(Math.sqrt(h))));
    }

    private static String field(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String str(String s) {
        return str(s, "");
    }

    private static String str(String s, String def) {
        return s == null ? def : s;
    }
}
