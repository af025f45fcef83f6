package server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in part of the app's backend server (not available): its data, kept in memory. Users with
 * their login tokens, profiles, blocks and hellos, the queued chat messages, uploaded files, the
 * reports clients send, the VIP offers on sale, payment orders, call channel keys and the server
 * settings (poll delay, per-user pay wall, WeChat app id and pay type, the checkout's pay switches). Every method
 * is synchronized, so handlers on several threads share it safely; handlers that touch a User's
 * fields lock the state too.
 */
public final class ServerState {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    public static final class User {
        public final long id;
        /** Changes at logout, so the old token no longer names the user. */
        public String token;
        public String account;
        public String password;
        public String nickname;
        public String icon = "";
        public int sex;
        public int age;
        /** Pay-wall answer set by a test for this user's text sends (0 lets them through); null follows vipDays. */
        public Integer payIntercept;
        public String mobile = "";
        /** "1" available, "3" do-not-disturb. */
        public String status = "1";
        /** 1 for a host. */
        public int userType;
        public int vipDays;
        /** Balance that gifts are paid from. */
        public int diamonds;
        public int auditStatus;
        public int showStatus;
        public String city = "";
        public String province = "";
        public String country = "";
        public double latitude;
        public double longitude;
        public String pushClientId = "";
        /** Host auto-replies: type ("1"/"2"), text, and voice URL with its seconds. */
        public String replyType = "";
        public String replyText = "";
        public String replyVoiceUrl = "";
        public int replyVoiceSeconds;
        /** Agora signalling token, made on request. */
        public String signalToken = "";
        /** Users this one blocked, and users this one said hello to. */
        public final Set<Long> blocked = new HashSet<>();
        public final Set<Long> hellos = new HashSet<>();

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

    /** A VIP offer on sale: its service id, name, price (yuan) and the Alipay and WeChat promotions. */
    public static final class VipOffer {
        public final String serviceId;
        public final String serviceName;
        public final String price;
        public final String serviceDescSix;
        public final String serviceDescSeven;

        public VipOffer(String serviceId, String serviceName, String price, String serviceDescSix, String serviceDescSeven) {
            this.serviceId = serviceId;
            this.serviceName = serviceName;
            this.price = price;
            this.serviceDescSix = serviceDescSix;
            this.serviceDescSeven = serviceDescSeven;
        }
    }

    /** Which pay rows the checkout shows: the hide switches, the test layout and the Alipay order (1 first). */
    public static final class PaySwitches {
        public boolean hideAliPay;
        public boolean hideWeixinPay;
        public boolean pabTest;
        public int alipaySort;
    }

    private final Map<Long, User> users = new LinkedHashMap<>();
    private final List<Message> messages = new ArrayList<>();
    private final Map<String, Request.FilePart> files = new HashMap<>();
    private final Map<String, List<Map<String, String>>> reports = new HashMap<>();
    private final Map<String, String> channelKeys = new HashMap<>();
    private final List<String> orders = new ArrayList<>();
    private final List<VipOffer> vipOffers = new ArrayList<>(List.of(
            new VipOffer("2001", "1个月", "30", "", ""),
            new VipOffer("2003", "3个月", "68", "支付宝支付多送7天", "微信支付多送7天"),
            new VipOffer("2099", "终身", "198", "", "")));
    private PaySwitches paySwitches = new PaySwitches();
    /** Gift catalogue: id, name, icon, price in diamonds. */
    private final List<String[]> gifts = new ArrayList<>(List.of(
            new String[]{"301", "玫瑰", "", "10"}, new String[]{"302", "蛋糕", "", "50"}, new String[]{"303", "跑车", "", "500"}));
    private String wxAppId = "";
    /** How WeChat orders are paid: 1 in the app through the SDK, 2 on an H5 page, 3 in the pay mini program. */
    private int wxPayType = 1;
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

    /** The user whose account or mobile is login, or null. */
    public synchronized User userByLogin(String login) {
        if (login == null || login.isEmpty()) return null;
        for (User u : users.values()) {
            if (login.equals(u.account) || login.equals(u.mobile)) return u;
        }
        return null;
    }

    /** Gives the user a new token (logout): requests with the old one are refused. */
    public synchronized void renewToken(User user) {
        user.token = UUID.randomUUID().toString().replace("-", "");
    }

    /** Users other than me that I did not block, by id, one page (pageNum from 1). */
    public synchronized List<User> otherUsers(User me, int pageNum, int pageSize) {
        List<User> out = new ArrayList<>();
        for (User u : users.values()) {
            if (u.id != me.id && !me.blocked.contains(u.id)) out.add(u);
        }
        int from = Math.min(out.size(), Math.max(0, (pageNum - 1) * pageSize));
        return new ArrayList<>(out.subList(from, Math.min(out.size(), from + Math.max(0, pageSize))));
    }

    /** Keeps what a client reported (advice, recall, call status, logs, events, activation) under kind. */
    public synchronized void report(String kind, Map<String, String> fields) {
        reports.computeIfAbsent(kind, k -> new ArrayList<>()).add(fields);
    }

    public synchronized List<Map<String, String>> reports(String kind) {
        return new ArrayList<>(reports.getOrDefault(kind, new ArrayList<>()));
    }

    /** The media key of a channel, made on first request; both ends of a call get the same one. */
    public synchronized String channelKey(String channelId) {
        return channelKeys.computeIfAbsent(channelId, k -> UUID.randomUUID().toString().replace("-", ""));
    }

    /** Opens an unpaid order and returns its number; nothing here ever marks one paid. */
    public synchronized String newOrder(long userId, String serviceId, String method) {
        String number = "E" + (orders.size() + 1) + "U" + userId;
        orders.add(number + "|" + serviceId + "|" + method);
        return number;
    }

    /** The gift catalogue, each {id, name, icon, price}. */
    public synchronized List<String[]> gifts() {
        return new ArrayList<>(gifts);
    }

    public synchronized List<VipOffer> vipOffers() {
        return new ArrayList<>(vipOffers);
    }

    public synchronized void setPaySwitches(PaySwitches switches) {
        paySwitches = switches;
    }

    public synchronized PaySwitches paySwitches() {
        return paySwitches;
    }

    /** The user other than except whose mobile is mobile, or null. */
    public synchronized User userByMobile(String mobile, User except) {
        for (User u : users.values()) {
            if (u != except && mobile.equals(u.mobile)) return u;
        }
        return null;
    }

    public synchronized void setWxAppId(String appId) {
        wxAppId = appId;
    }

    public synchronized String wxAppId() {
        return wxAppId;
    }

    public synchronized void setWxPayType(int type) {
        wxPayType = type;
    }

    public synchronized int wxPayType() {
        return wxPayType;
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

    /** The pay-wall answer for the user's text sends: the switch a test set, else 2 (intercepted) without VIP days, 0 with them. */
    public synchronized int payIntercept(User user) {
        return user.payIntercept != null ? user.payIntercept : user.vipDays > 0 ? 0 : 2;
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
