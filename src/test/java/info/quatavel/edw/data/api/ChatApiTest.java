/*
 * Exercises ChatApi against the in-process BackendServer and checks both the callback results and
 * the token that calls leave in PlatformPreference. Each call reports to an Answer, and the test
 * blocks on it with Wait until a result or a failure arrives. One test takes an account through
 * register, a bad login, a good login, a profile fetch, logout and a call to a stopped server. The
 * other has two users greet each other, then checks that the match forms and that the hello
 * reaches a MessageClient poll.
 */
package info.quatavel.edw.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ixdadex.im.MessageClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.model.Login;
import info.quatavel.edw.data.model.MatchInfo;
import info.quatavel.edw.data.model.MyInfo;
import info.quatavel.edw.data.model.Register;
import info.quatavel.edw.data.model.UserBase;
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

        /**
         * Done when data or apiError is set. apiError is a Boolean so that null can mean "no
         * failure yet", and a success that carries null data never ends the wait.
         */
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
        // Each test starts with no stored token.
        PlatformPreference.setToken(null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private UserBase register(String nickName) {
        Answer<Register> r = new Answer<>();
        // Registers with gender 1 and age "24", which the first test reads back as 1 and 24.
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
        // register alone stores the new token, without a separate login.
        assertEquals(user.token, PlatformPreference.getToken());
        assertEquals(1, made.getGender());
        assertEquals(24, made.getAge());
        assertEquals(user.password, made.getPassword());

        PlatformPreference.setToken(null);
        // A wrong password is refused by the server, so apiError is true, and no token is stored.
        Answer<Login> wrong = login(made.getAccount(), made.getPassword() + "x");
        assertEquals(Boolean.TRUE, wrong.apiError);
        assertNull(PlatformPreference.getToken());

        Login login = login(made.getAccount(), made.getPassword()).data;
        assertEquals(made.getGuid(), login.getUserDetail().getUserBase().getGuid());
        assertEquals(user.token, PlatformPreference.getToken());

        // vipDays is changed on the server's user object directly, and getMyInfo reports it as the
        // string "3".
        user.vipDays = 3;
        Answer<MyInfo> info = new Answer<>();
        ChatApi.getMyInfo(info);
        assertEquals("Ann", info.await().data.getUserDetail().getUserBase().getNickName());
        assertEquals("3", info.data.getUserDetail().getVipDays());

        Answer<BaseModel> logout = new Answer<>();
        // After logout the server refuses the same token, so the next getMyInfo fails with
        // apiError true.
        ChatApi.reportLogout(logout);
        logout.await();
        Answer<MyInfo> after = new Answer<>();
        ChatApi.getMyInfo(after);
        assertEquals(Boolean.TRUE, after.await().apiError);

        // With the server stopped the call fails before any reply arrives, and apiError false
        // marks this apart from a refusal by the server.
        server.stop();
        Answer<MyInfo> offline = new Answer<>();
        ChatApi.getMyInfo(offline);
        assertEquals(Boolean.FALSE, offline.await().apiError);
    }

    @Test
    public void helloAsksTheClientToGreetAndAMutualHelloIsAMatchThatReachesThePoll() {
        UserBase peer = register("Peer");
        // Each register replaces the stored token, so each user's token is kept right after its
        // own registration. The first hello is then sent as the second user.
        String peerToken = PlatformPreference.getToken();
        UserBase me = register("Me");
        String myToken = PlatformPreference.getToken();
        Answer<MatchInfo> first = new Answer<>();
        ChatApi.sayHello(String.valueOf(peer.getGuid()), first);
        // A one-sided hello is not a match: matcherUser is null, and the returned message is the
        // greeting to the peer, built from the sender's nickname.
        assertNull(first.await().data.getMatcherUser());
        assertEquals(peer.getGuid(), first.data.getMessage().getRecvUserId());
        assertEquals("Hi, I am Me", first.data.getMessage().getContent());

        // Switching the stored token makes the next call act as the peer. Its hello back completes
        // the pair, so matcherUser is the first greeter, with no password in it.
        PlatformPreference.setToken(peerToken);
        Answer<MatchInfo> back = new Answer<>();
        String myId = String.valueOf(me.getGuid());
        ChatApi.sayHello(myId, back);
        assertEquals(me.getGuid(), back.await().data.getMatcherUser().getGuid());
        assertNull(back.data.getMatcherUser().getPassword());

        // A separate client, authenticated by a token header, that does not use the app's static
        // client.
        MessageClient myClient = new MessageClient.Builder().setBaseUrl(server.baseUrl())
                .setHeaders(Collections.singletonMap("token", myToken)).build();
        Device.install(RuntimeEnvironment.getApplication());
        myClient.init(RuntimeEnvironment.getApplication());
        // A large interval leaves the explicit pollMessages(0) as the fetch, and the test then
        // waits for exactly one stored message from the peer.
        myClient.setPollInterval(3600);
        myClient.pollMessages(0);
        Wait.until("the peer's hello stored", () -> myClient.listMessages(String.valueOf(peer.getGuid()), myId).size() == 1);
    }
}
