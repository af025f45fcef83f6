package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in part of the app's backend server (not available): its data, kept in memory. Users with
 * their login tokens, the queued chat messages, uploaded files and the server settings (poll delay,
 * per-user pay wall). Every method is synchronized, so handlers on several threads share it safely.
 */
public final class ServerState {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static final class User {
        public final long id;
        public final String token;
        public String account;
        public String password;
        public String nickname;
        public String icon = "";
        public int sex;
        public int age;
        /** Pay-wall answer for this user's text sends; 0 lets them through. */
        public int payIntercept;

        User(long id, String token) {
            this.id = id;
            this.token = token;
        }
    }

    public static final class Message {
        public final long msgId;
        public final long sendUserId;
        public final long recvUserId;
        public final String sendTime;
        public int baseType = 1;
        public int extendType;
        public String content = "";
        public String url = "";
        public int audioSeconds;
        public int isUrl;
        public int withdraw;
        public String qaContent = "";
        public String thumbnail = "";
        public String giftId = "";
        public int notice;
        public int hostCallTag;
        public String fromType = "";
        public Map<String, String> ext;
        /** Acknowledged by the receiver (messagereceived.json): never delivered again. */
        public boolean received;
        /** Marked read by the receiver (messageread.json). */
        public boolean read;

        Message(long msgId, long sendUserId, long recvUserId, String sendTime) {
            this.msgId = msgId;
            this.sendUserId = sendUserId;
            this.recvUserId = recvUserId;
            this.sendTime = sendTime;
        }
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Request.FilePart> files = new HashMap<>();
    private long nextUserId = 10001;
    private long nextMsgId = 1001;
    private long pollDelay;

    public synchronized User createUser(String account, String password, String nickname) {
        User u = new User(nextUserId++, UUID.randomUUID().toString().replace("-", ""));
        u.account = account;
        u.password = password;
        u.nickname = nickname;
        users.put(u.id, u);
        return u;
    }

    /** A user whose account is its id and whose password is empty. */
    public synchronized User createUser(String nickname) {
        return createUser(String.valueOf(nextUserId), "", nickname);
    }

    public synchronized User user(long id) {
        return users.get(id);
    }

    public synchronized User userByToken(String token) {
        if (token == null) return null;
        for (User u : users.values()) {
            if (u.token.equals(token)) return u;
        }
        return null;
    }

    public synchronized User userByAccount(String account) {
        for (User u : users.values()) {
            if (u.account != null && u.account.equals(account)) return u;
        }
        return null;
    }

    public synchronized void setPayIntercept(long userId, int value) {
        users.get(userId).payIntercept = value;
    }

    /** Seconds the client is told to poll at (the "delay" of recevmsgs); 0 = no change. */
    public synchronized void setPollDelay(long seconds) {
        pollDelay = seconds;
    }

    public synchronized long pollDelay() {
        return pollDelay;
    }

    /** Queues a message (text by default; the caller may set its other fields) for recvUserId. */
    public synchronized Message queueMessage(long sendUserId, long recvUserId) {
        Message m = new Message(nextMsgId++, sendUserId, recvUserId, LocalDateTime.now().format(TIME));
        messages.add(m);
        return m;
    }

    public synchronized Message queueText(long sendUserId, long recvUserId, String content) {
        Message m = queueMessage(sendUserId, recvUserId);
        m.content = content;
        return m;
    }

    /** recvUserId's messages after msgId cursor afterId that were not acknowledged, in order. */
    public synchronized List<Message> pending(long recvUserId, long afterId) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (m.recvUserId == recvUserId && m.msgId > afterId && !m.received) out.add(m);
        }
        return out;
    }

    /** Acknowledges one of recvUserId's messages; false if there is no such message. */
    public synchronized boolean acknowledge(long recvUserId, long msgId) {
        for (Message m : messages) {
            if (m.msgId == msgId && m.recvUserId == recvUserId) {
                m.received = true;
                return true;
            }
        }
        return false;
    }

    /** Marks every message from sendUserId to recvUserId read; returns how many were unread. */
    public synchronized int markRead(long recvUserId, long sendUserId) {
        int n = 0;
        for (Message m : messages) {
            if (m.recvUserId == recvUserId && m.sendUserId == sendUserId && !m.read) {
                m.read = true;
                n++;
            }
        }
        return n;
    }

    /** Snapshot of all messages, oldest first. */
    public synchronized List<Message> messages() {
        return new ArrayList<>(messages);
    }

    /** Keeps an upload and returns the name it is served under at /files/. */
    public synchronized String putFile(Request.FilePart part) {
        String ext = "";
        int dot = part.filename.lastIndexOf('.');
        if (dot >= 0) ext = part.filename.substring(dot).replaceAll("[^A-Za-z0-9.]", "");
        String name = "f" + (files.size() + 1) + ext;
        files.put(name, part);
        return name;
    }

    public synchronized Request.FilePart file(String name) {
        return files.get(name);
    }
}
