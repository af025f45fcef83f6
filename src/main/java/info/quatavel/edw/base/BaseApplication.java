package info.quatavel.edw.base;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.ixdadex.im.MessageClient;
import com.online.library.util.FileUtil;
import com.online.library.util.Utils;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.HashMap;
import java.util.Map;

import info.app.common.AppContextHolder;
import info.quatavel.edw.AppConstants;
import info.quatavel.edw.data.preference.PlatformPreference;

/**
 * The app's Application: holds the application context for the static helpers (preferences),
 * starts the router and holds the one message client of the logged-in user.
 */
public class BaseApplication extends Application {

    public static BaseApplication instance;

    /**
     * WeChat's API, registered once the server names the app id.
     */
    public static IWXAPI wxApi;

    /**
     * The message client of the logged-in user (conversations, sending, polling).
     */
    public static MessageClient messageClient;
    private static String clientBaseUrl;
    /**
     * The client's common headers; it keeps this map, so a new token is put here and the client
     * initialised again rather than a second client polling beside the first.
     */
    private static final Map<String, String> clientHeaders = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AppContextHolder.context = this;
        Utils.init(this);
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        ARouter.init(this);
        messageClient = null;
        if (!TextUtils.isEmpty(PlatformPreference.getToken())) {
            initImManager();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        ARouter.getInstance().destroy();
    }

    /**
     * Builds the message client for the user whose token is stored (after register or login),
     * at the server setting ChatApi uses. For the same server the one client is kept: another
     * token only initialises it again, with the new token in its headers.
     */
    public static void initImManager() {
        String token = PlatformPreference.getToken();
        boolean sameServer = messageClient != null && AppConstants.BASE_URL.equals(clientBaseUrl);
        if (sameServer && TextUtils.equals(token, clientHeaders.get("token"))) {
            return;
        }
        clientHeaders.put("token", token);
        if (!sameServer) {
            clientBaseUrl = AppConstants.BASE_URL;
            messageClient = new MessageClient.Builder().setBaseUrl(clientBaseUrl).setHeaders(clientHeaders).build();
        }
        messageClient.init(instance);
    }

    /**
     * Clears the app's cache files and the WebView's cache databases.
     */
    public void clearCache() {
        FileUtil.clearAllCache(this);
        deleteDatabase("webview.db");
        deleteDatabase("webviewCache.db");
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }
}
