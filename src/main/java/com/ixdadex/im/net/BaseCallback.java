/*
 * Base for request callbacks whose success payload type comes from the subclass's generic argument
 * and whose failure payload is always an HttpEntity. Every lifecycle hook is an empty override, so
 * subclasses override only the ones they need.
 */
package com.ixdadex.im.net;

import com.yanzhenjie.kalle.simple.Callback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class BaseCallback<T> extends Callback<T, HttpEntity> {

    @Override
    public Type getSucceed() {
        // Works only when the runtime class directly extends BaseCallback with a concrete type
        // argument, for example an anonymous new BaseCallback<UnReadMessageBean>(){}. Otherwise
        // the cast fails, or a type variable is returned instead of a usable class.
        Type superClass = getClass().getGenericSuperclass();
        return ((ParameterizedType) superClass).getActualTypeArguments()[0];
    }

    @Override
    public Type getFailed() {
        // Matches GsonConverter, which always puts an HttpEntity, or null, in the failed slot.
        return HttpEntity.class;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onEnd() {

    }

    /**
     * Default does nothing, so network errors are dropped unless a subclass overrides this hook.
     */
    @Override
    public void onException(Exception e) {
        // 网络出现异常（连接超时等）
    }

    @Override
    public void onResponse(SimpleResponse<T, HttpEntity> response) {

    }

    @Override
    public void onCancel() {

    }
}
