package testutil;

import java.io.IOException;

import info.quatavel.edw.AppConstants;
import info.quatavel.edw.data.preference.PlatformPreference;
import info.quatavel.edw.data.preference.UserPreference;
import server.BackendServer;
import server.ServerState;

/** The server stand-in on loopback, with a user of it logged in on this device as after login (token, id, account, nickname). */
public final class SignedIn {
    public final BackendServer server = new BackendServer();
    public final ServerState.User me;

    public SignedIn(String nickname) throws IOException {
        server.start(0);
        AppConstants.BASE_URL = server.baseUrl();
        me = server.state().createUser(nickname);
        PlatformPreference.setToken(me.token);
        UserPreference.setId(String.valueOf(me.id));
        UserPreference.setAccount(me.account);
        UserPreference.setNickname(nickname);
    }
}
