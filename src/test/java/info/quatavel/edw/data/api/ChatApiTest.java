package info.quatavel.edw.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ixdadex.im.MessageClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.BlockBean;
import info.quatavel.edw.data.model.ChangePassword;
import info.quatavel.edw.data.model.Login;
import info.quatavel.edw.data.model.MatchInfo;
import info.quatavel.edw.data.model.MyInfo;
import info.quatavel.edw.data.model.PlatformInfo;
import info.quatavel.edw.data.model.Register;
import info.quatavel.edw.data.model.SearchUser;
import info.quatavel.edw.data.model.UserBase;
import info.quatavel.edw.data.model.UserList;
import info.quatavel.edw.data.preference.PlatformPreference;
import server.BackendServer;
import server.ServerState;
import testutil.Device;
import testutil.Wait;

@RunWith(RobolectricTestRunner.class)
public class ChatApiTest {

    /** Records the one answer of a call. */
    static final class Answer<T> implements ApiCallback<T> {
        T data;
        String error;
        Boolean apiError;

        @Override
        public void onSuccess(T data, boolean fromCache) {
            this.data = data;
        }

        @Override
        public void onFailure(String msg, boolean isApiError) {
            error = msg;
            apiError = isApiError;
        }

        Answer<T> await() {
            Wait.until("the answer", () -> data != null || apiError != null);
            return this;
        }
    }

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        server.start(0);
        AppConstants.BASE_URL = server.baseUrl();
        PlatformPreference.setToken(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void activationIsKeyedByTheDevicesPlatformInfo() {
        PlatformInfo info = new PlatformInfo();
        info.setPid("device-1");
        PlatformPreference.setPlatformInfo(info);
        List<String> answers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Answer<BaseModel> a = new Answer<>();
            ChatApi.activate(a);
            answers.add(a.await().data.getMsg());
        }
        assertEquals(List.of("activated", "already activated"), answers);
        assertEquals("device-1", server.state().reports("activate").get(0).get("pid"));
    }

    private UserBase register(String nickName) {
        Answer<Register> r = new Answer<>();
        ChatApi.register(nickName, 1, "24", r);
        return r.await().data.getUserBase();
    }

    private Answer<Login> login(String account, String password) {
        Answer<Login> r = new Answer<>();
        ChatApi.login(account, password, r);
        return r.await();
    }

    @Test
    public void registerLoginMyInfoAndLogout() {
        UserBase made = register("Ann");
        ServerState.User user = server.state().user(made.getGuid());
        assertEquals(user.token, PlatformPreference.getToken());
        assertEquals(1, made.getGender());
        assertEquals(24, made.getAge());
        assertEquals(user.password, made.getPassword());

        PlatformPreference.setToken(null);
        Answer<Login> wrong = login(made.getAccount(), made.getPassword() + "x");
        assertEquals(Boolean.TRUE, wrong.apiError);
        assertNull(PlatformPreference.getToken());

        Login login = login(made.getAccount(), made.getPassword()).data;
        assertEquals(made.getGuid(), login.getUserDetail().getUserBase().getGuid());
        assertEquals(user.token, PlatformPreference.getToken());

        user.vipDays = 3;
        Answer<MyInfo> info = new Answer<>();
        ChatApi.getMyInfo(info);
        assertEquals("Ann", info.await().data.getUserDetail().getUserBase().getNickName());
        assertEquals("3", info.data.getUserDetail().getVipDays());

        Answer<BaseModel> logout = new Answer<>();
        ChatApi.reportLogout(logout);
        logout.await();
        Answer<MyInfo> after = new Answer<>();
        ChatApi.getMyInfo(after);
        assertEquals(Boolean.TRUE, after.await().apiError);

        server.stop();
        Answer<MyInfo> offline = new Answer<>();
        ChatApi.getMyInfo(offline);
        assertEquals(Boolean.FALSE, offline.await().apiError);
    }

    @Test
    public void changePasswordNeedsTheOldOneAndAMatchingConfirmation() {
        UserBase made = register("Bo");
        String old = made.getPassword();
        for (String[] bad : new String[][]{{old + "x", "newpass", "newpass"}, {old, "newpass", "newpasz"}, {old, "", ""}}) {
            Answer<ChangePassword> refused = new Answer<>();
            ChatApi.changePassword(bad[0], bad[1], bad[2], refused);
            assertEquals(Boolean.TRUE, refused.await().apiError);
        }
        Answer<ChangePassword> changed = new Answer<>();
        ChatApi.changePassword(old, "newpass", "newpass", changed);
        assertNotNull(changed.await().data.getMsg());

        assertEquals(Boolean.TRUE, login(made.getAccount(), old).apiError);
        assertNotNull(login(made.getAccount(), "newpass").data);
    }

    @Test
    public void helloAsksTheClientToGreetAndAMutualHelloIsAMatchThatReachesThePoll() {
        UserBase peer = register("Peer");
        String peerToken = PlatformPreference.getToken();
        UserBase me = register("Me");
        String myToken = PlatformPreference.getToken();
        Answer<MatchInfo> first = new Answer<>();
        ChatApi.sayHello(String.valueOf(peer.getGuid()), first);
        assertNull(first.await().data.getMatcherUser());
        assertEquals(peer.getGuid(), first.data.getMessage().getRecvUserId());
        assertEquals("Hi, I am Me", first.data.getMessage().getContent());

        PlatformPreference.setToken(peerToken);
        Answer<MatchInfo> back = new Answer<>();
        String myId = String.valueOf(me.getGuid());
        ChatApi.sayHello(myId, back);
        assertEquals(me.getGuid(), back.await().data.getMatcherUser().getGuid());
        assertNull(back.data.getMatcherUser().getPassword());

        MessageClient myClient = new MessageClient.Builder().setBaseUrl(server.baseUrl())
                .setHeaders(Collections.singletonMap("token", myToken)).build();
        Device.install(RuntimeEnvironment.getApplication());
        myClient.init(RuntimeEnvironment.getApplication());
        myClient.setPollInterval(3600);
        myClient.pollMessages(0);
        Wait.until("the peer's hello stored", () -> myClient.listMessages(String.valueOf(peer.getGuid()), myId).size() == 1);
    }

    @Test
    public void userListPagesOverTheOtherUsers() {
        for (String name : new String[]{"u1", "u2", "u3"}) {
            register(name);
        }
        UserBase me = register("me");
        List<String> names = new ArrayList<>();
        for (int page = 1; page <= 3; page++) {
            Answer<UserList> list = new Answer<>();
            ChatApi.getUserList(0, page, 2, list);
            assertEquals(page == 1 ? 2 : page == 2 ? 1 : 0, list.await().data.getListUser().size());
            for (SearchUser u : list.data.getListUser()) {
                assertTrue(u.getUesrId() != me.getGuid());
                names.add(u.getNickName() + "/" + u.getAge());
            }
        }
        assertEquals(List.of("u1/24", "u2/24", "u3/24"), names);
    }

    private int blockStatus(String uid) {
        Answer<BlockBean> status = new Answer<>();
        ChatApi.getBlockStatus(uid, status);
        return status.await().data.getIsBlock();
    }

    @Test
    public void blockStatusFollowsBlockAndUnblockAndHidesTheUserFromTheList() {
        String peer = String.valueOf(register("Peer").getGuid());
        register("Me");
        assertEquals(0, blockStatus(peer));
        Answer<BaseModel> blocked = new Answer<>();
        ChatApi.block(peer, blocked);
        blocked.await();
        assertEquals(1, blockStatus(peer));
        Answer<UserList> list = new Answer<>();
        ChatApi.getUserList(0, 1, 10, list);
        assertTrue(list.await().data.getListUser().isEmpty());
        Answer<BaseModel> unblocked = new Answer<>();
        ChatApi.unblock(peer, unblocked);
        unblocked.await();
        assertEquals(0, blockStatus(peer));

        Answer<BlockBean> unknown = new Answer<>();
        ChatApi.getBlockStatus("1", unknown);
        assertEquals(Boolean.TRUE, unknown.await().apiError);
    }
}
