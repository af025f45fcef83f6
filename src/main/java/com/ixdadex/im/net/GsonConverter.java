/*
 * Turns a raw HTTP response into a Kalle SimpleResponse that holds either a success object or an
 * HttpEntity describing the failure. On 2xx it parses the body once as an HttpEntity to read the
 * server's success flag. Only when that flag reports success does it parse the body again into the
 * requested success type. Non-2xx codes are mapped to HttpEntity failures carrying the status code
 * and a fixed message.
 */
package com.ixdadex.im.net;

import com.ixdadex.im.util.JsonUtil;
import com.yanzhenjie.kalle.Response;
import com.yanzhenjie.kalle.simple.Converter;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.Type;

public class GsonConverter implements Converter {
    @Override
    public <S, F> SimpleResponse<S, F> convert(Type succeed, Type failed, Response response, boolean fromCache)
            throws Exception {
        final int code = response.code();
        // The body is read into a string once here, since both JSON parses below reuse the same
        // text.
        final String content = response.body().string();
        HttpEntity result = new HttpEntity();
        Object succeedData = null;

        if (code >= 200 && code < 300) {
            try {
                // The first parse reads only the envelope fields, to decide whether the server
                // reported success.
                result = JsonUtil.fromJson(content, HttpEntity.class);
            } catch (Exception e) {
                // A body that is not valid JSON becomes a failure with isSucceed "-999".
                result = new HttpEntity();
                result.setIsSucceed(-999 +"");
                result.setMsg("Server data parsing exception!");
                e.printStackTrace();
            }

            if (result.isSuccess()) {
                try {
                    succeedData = JsonUtil.fromJson(content, succeed);
                    // Clearing result marks the response as a success, so failed is null whenever
                    // succeed was parsed.
                    result = null;

                } catch (Exception e) {
                    result.setIsSucceed("-999");
                    result.setMsg("Server data parsing exception！");
                    e.printStackTrace();
                }
            } else {
                result.setMsg("Operation failure!");

            }
        } else if (400 <= code && code < 500) {
            // For example, a 404 yields failed with isSucceed "404" and the message "Unknown
            // exception!".
            result.setIsSucceed(code+"");
            result.setMsg("Unknown exception!");
        } else if (code >= 500) {
            result.setIsSucceed(code+ "");
            result.setMsg("Server error!");
        } else {
            // Codes below 200 and from 300 to 399 end up with both succeed and failed null.
            result = null;
        }
        return SimpleResponse.<S, F>newBuilder()
                .code(response.code())
                .headers(response.headers())
                .fromCache(fromCache)
                .succeed((S) succeedData)
                .failed((F) result)
                .build();
    }
}
