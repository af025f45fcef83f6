package com.ixdadex.im.net;

import android.content.Context;

import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.a_2;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.cookie.DBCookieStore;
import com.yanzhenjie.kalle.h;
import com.yanzhenjie.kalle.l;
import com.yanzhenjie.kalle.simple.Callback;

import java.util.Map;

/**
 * Wraps the global Kalle instance; constructing it reconfigures Kalle for the whole process.
 */
public class RestClient {

    private final String baseUrl;
    private final boolean debug;
    private final Map<String,String> commonParams;

    public RestClient(Context context, String baseUrl, Map<String, String> commonParams,boolean debug){
        this.baseUrl=baseUrl;
        this.commonParams=commonParams;
        this.debug=debug;
        initKalle(context);
    }

    // 初始化
    private void initKalle(Context context){
        final KalleConfig.Builder configBuilder=KalleConfig.a();// 配置
        // Each common entry is sent both as a header and as a request parameter; a null or empty
        // map adds neither.
        if(commonParams!=null&&!commonParams.isEmpty()){
            for (Map.Entry<String,String> entry:commonParams.entrySet()){
                final String key=entry.getKey();
                final String value=entry.getValue();
                configBuilder.b(key,value);// 全局通用头
                configBuilder.a(key,value);// 全局通用参数
            }
        }
        configBuilder.a(new LoggerInterceptor("Demo-IM",debug));// 日志拦截器
        configBuilder.a(new a_2(context));// 网络可用性检测
        configBuilder.a(DBCookieStore.a(context).a());// cookie持久化存储
        Kalle.a(configBuilder.a());
    }

    public void get(String url,Callback requestCallBack){
        Kalle.a(getAbsoluteUrl(url))
                .a(new GsonConverter())
                .a(requestCallBack);
    }

    public void get(String url,l params,Callback callBack){
        Kalle.a(getAbsoluteUrl(url))
                .a(params)
                .a(new GsonConverter())
                .a(callBack);
    }

    public void post(String url, Callback callBack){
        Kalle.b(getAbsoluteUrl(url))
                .a(new GsonConverter())
                .a(callBack);
    }

    public void post(String url, l params, Callback callBack){
        Kalle.b(getAbsoluteUrl(url))
                .a(params)
                .a(new GsonConverter())
                .a(callBack);
    }

    /**
     * Merges the globally configured headers into the passed headers before sending, so the
     * argument is modified.
     */
    public void post(String url, l params, h headers, Callback callBack){
        headers.a(Kalle.a().e());
        Kalle.b(getAbsoluteUrl(url))
                .a(headers)
                .a(params)
                .a(new GsonConverter())
                .a(callBack);
    }

    // 获取绝对地址
    private String getAbsoluteUrl(String url){
        // Plain concatenation; url must begin with a slash, e.g. a base of host plus
        // "/msg/recevmsgs".
        return baseUrl+url;
    }

}
