package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Stand-in for the chat message paths of the app's backend server (not available): polling
 * (/msg/recevmsgs, /msg/isunreadmsg), receipts, read marks and text/image/voice sends, all worked
 * out from {@link ServerState}. Every path needs the caller's token.
 */
final class MessageHandlers {

    private static final Gson GSON = new Gson();

    private MessageHandlers() {
    }

    static void register(BackendServer server) {
        ServerState state = server.state();

        server.route("/msg/recevmsgs", req -> {
            ServerState.User me = state.userByToken(req.token());
            if (me == null) return notLoggedIn();
            JsonObject o = BackendServer.ok("success");
            JsonArray list = new JsonArray();
            for (ServerState.Message m : state.pending(me.id, req.longValue("msgId", 0))) {
                list.add(received(state, m));
            }
            o.add("recevMsgs", list);
            o.addProperty("delay", state.pollDelay());
            return o;
        });

        server.route("/msg/isunreadmsg", req -> {
            ServerState.User me = state.userByToken(req.token());
            if (me == null) return notLoggedIn();
            JsonObject o = BackendServer.ok("success");
            o.addProperty("delay", state.pollDelay());
            o.addProperty("recevMsgCount", state.pending(me.id, req.longValue("msgId", 0)).size());
            return o;
        });

        server.route("/msg/messagereceived.json", req -> {
            ServerState.User me = state.userByToken(req.token());
            if (me == null) return notLoggedIn();
            return state.acknowledge(me.id, req.longValue("msgId", -1))
                    ? BackendServer.ok("success") : BackendServer.fail("-1", "no such message");
        });

        server.route("/msg/messageread.json", req -> {
            ServerState.User me = state.userByToken(req.token());
            if (me == null) return notLoggedIn();
            state.markRead(me.id, req.longValue("remoteUid", -1));
            return BackendServer.ok("success");
        });

        server.route("/msg/sendtextmessage.json", req -> {
            ServerState.User me = state.userByToken(req.token());
            if (me == null) return notLoggedIn();
            ServerState.User to = state.user(req.longValue("remoteUid", -1));
            if (to == null) return BackendServer.fail("-1", "no such user");
            int pay = state.payIntercept(me);
            if (pay != 0) {
                JsonObject o = BackendServer.ok("pay to chat with this user");
                o.addProperty("payIntercept", pay);
                return o;
            }
            ServerState.Message m;
            synchronized (state) {
                m = state.queueText(me.id, to.id, req.value("content") == null ? "" : req.value("content"));
                m.fromType = str(req.value("fromType"));
            }
            return sent(state, me, to, m);
        });

        server.route("/msg/sendimagemessage.json", req -> sendFile(server, req, 3));
        server.route("/msg/sendaudiomessage.json", req -> sendFile(server, req, 2));
    }

    private static JsonObject sendFile(BackendServer server, Request req, int baseType) {
        ServerState state = server.state();
        ServerState.User me = state.userByToken(req.token());
        if (me == null) return notLoggedIn();
        ServerState.User to = state.user(req.longValue("remoteUid", -1));
        if (to == null) return BackendServer.fail("-1", "no such user");
        Request.FilePart file = req.file("file");
        if (file == null) return BackendServer.fail("-1", "no file");
        String url = server.baseUrl() + "/files/" + state.putFile(file);
        ServerState.Message m;
        synchronized (state) {
            m = state.queueMessage(me.id, to.id);
            m.baseType = baseType;
            m.url = url;
            m.audioSeconds = baseType == 2 ? req.intValue("audioSeconds", 0) : 0;
            m.fromType = str(req.value("fromType"));
        }
        return sent(state, me, to, m);
    }

    private static JsonObject notLoggedIn() {
        return BackendServer.fail("-1", "not logged in");
    }

    private static String str(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** One item of recevMsgs. */
    private static JsonObject received(ServerState state, ServerState.Message m) {
        ServerState.User from = state.user(m.sendUserId);
        JsonObject o = new JsonObject();
        synchronized (state) {
            o.addProperty("msgId", String.valueOf(m.msgId));
            o.addProperty("sendUserId", m.sendUserId);
            o.addProperty("sendUserName", from == null ? "" : str(from.nickname));
            o.addProperty("sendUserIcon", from == null ? "" : str(from.icon));
            o.addProperty("sendUserAccount", from == null ? "" : str(from.account));
            o.addProperty("sendTime", m.sendTime);
            o.addProperty("recvUserId", m.recvUserId);
            o.addProperty("baseType", (long) m.baseType);
            o.addProperty("extendType", m.extendType);
            o.addProperty("content", m.content);
            o.addProperty("url", m.url);
            o.addProperty("audioSeconds", m.audioSeconds);
            o.addProperty("isUrl", m.isUrl);
            o.addProperty("withdraw", m.withdraw);
            o.addProperty("qaContent", m.qaContent);
            o.addProperty("thumbnail", m.thumbnail);
            o.addProperty("giftId", m.giftId);
            o.addProperty("notice", m.notice);
            o.addProperty("hostCallTag", m.hostCallTag);
            if (m.ext != null) o.add("ext", GSON.toJsonTree(m.ext));
        }
        return o;
    }

    /** Send answer: payIntercept 0 and the queued message as resultMessage (all strings). */
    private static JsonObject sent(ServerState state, ServerState.User me, ServerState.User to, ServerState.Message m) {
        JsonObject r = new JsonObject();
        synchronized (state) {
            r.addProperty("msgId", String.valueOf(m.msgId));
            r.addProperty("sendUserName", str(me.nickname));
            r.addProperty("sendUserIcon", str(me.icon));
            r.addProperty("sendUserId", String.valueOf(me.id));
            r.addProperty("sendUserFrom", m.fromType);
            r.addProperty("sendTime", m.sendTime);
            r.addProperty("sendUserAccount", str(me.account));
            r.addProperty("recvUserAccount", str(to.account));
            r.addProperty("recvUserName", str(to.nickname));
            r.addProperty("recvUserIcon", str(to.icon));
            r.addProperty("recvUserId", String.valueOf(to.id));
            r.addProperty("recvUserFrom", "");
            r.addProperty("baseType", String.valueOf(m.baseType));
            r.addProperty("extendType", String.valueOf(m.extendType));
            r.addProperty("content", m.content);
            r.addProperty("url", m.url);
            r.addProperty("audioSeconds", String.valueOf(m.audioSeconds));
            if (m.ext != null) r.add("ext", GSON.toJsonTree(m.ext));
        }
        JsonObject o = BackendServer.ok("success");
        o.addProperty("payIntercept", 0);
        o.add("resultMessage", r);
        return o;
    }
}
