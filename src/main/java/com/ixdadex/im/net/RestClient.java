/*
 * Wraps Kalle for the chat's HTTP calls. The constructor installs Kalle's process-wide
 * configuration, which adds the common values as headers and parameters, request logging, network
 * checks and persistent cookies. Each get or post then joins the base URL to a relative path from
 * Api. It attaches a new GsonConverter, so the callback receives a SimpleResponse with a parsed
 * success object or an HttpEntity failure.
 */
package com.ixdadex.im.net;

import android.content.Context;

import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.BroadcastNetwork;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.Headers;
import com.yanzhenjie.kalle.Params;
import com.yanzhenjie.kalle.simple.Callback;

import java.util.Map;

public class RestClient {

    private final String baseUrl;
    private final boolean debug;
    private final Map<String,String> commonParams;

    /**
     * initKalle calls Kalle.setConfig, which is global, so building a second RestClient replaces
     * the configuration used by every Kalle request, not only this instance's.
     */
    public RestClient(Context context, String baseUrl, Map<String, String> commonParams,boolean debug){
        this.baseUrl=baseUrl;
        this.commonParams=commonParams;
        this.debug=debug;
        initKalle(context);
    }

    // 初始化
    private void initKalle(Context context){
        final KalleConfig.Builder configBuilder=KalleConfig.newBuilder();// 配置
        // A null or empty map adds nothing.
        if(commonParams!=null&&!commonParams.isEmpty()){
            for (Map.Entry<String,String> entry:commonParams.entrySet()){
                final String key=entry.getKey();
                final String value=entry.getValue();
                // Each common entry is sent twice, once as a header and once as a request
                // parameter, on every request that uses this config.
                configBuilder.addHeader(key,value);// 全局通用头
                configBuilder.addParam(key,value);// 全局通用参数
            }
        }
        // The debug flag decides whether LoggerInterceptor writes request logs, under the tag
        // "Demo-IM".
        configBuilder.addInterceptor(new LoggerInterceptor("Demo-IM",debug));// 日志拦截器
        configBuilder.network(new BroadcastNetwork(context));// 网络可用性检测
        // Cookies are stored in a database, so they survive app restarts and are sent again on
        // later requests.
        configBuilder.cookieStore(DBCookieStore.newBuilder(context).build());// cookie持久化存储
        Kalle.setConfig(configBuilder.build());
    }

    public void get(String url,Callback requestCallBack){
        Kalle.get(getAbsoluteUrl(url))
                .converter(new GsonConverter())
                .perform(requestCallBack);
    }

    public void get(String url,Params params,Callback callBack){
        Kalle.get(getAbsoluteUrl(url))
                .params(params)
                .converter(new GsonConverter())
                .perform(callBack);
    }

    public void post(String url, Callback callBack){
        Kalle.post(getAbsoluteUrl(url))
                .converter(new GsonConverter())
                .perform(callBack);
    }

    public void post(String url, Params params, Callback callBack){
        Kalle.post(getAbsoluteUrl(url))
                .params(params)
                .converter(new GsonConverter())
                .perform(callBack);
    }

    public void post(String url, Params params, Headers headers, Callback callBack){
        // Adds the global headers to the caller's Headers object, which changes that object,
        // before it is set on this request.
        headers.add(Kalle.getConfig().getHeaders());
        Kalle.post(getAbsoluteUrl(url))
                .setHeaders(headers)
                .params(params)
                .converter(new GsonConverter())
                .perform(callBack);
    }

    // 获取绝对地址
    private String getAbsoluteUrl(String url){
        // Plain concatenation, so baseUrl should not end with "/": every Api path already starts
        // with one, and a trailing slash would produce "//" in the request path.
        return baseUrl+url;
    }

}
