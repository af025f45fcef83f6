/*
 * Fills ChatActivity's chatParams field whenever ARouter injection calls inject. Each call looks
 * up the SerializationService and parses the "chatParams" intent extra string into a
 * RouteParams.ChatParams. If no such service is registered, it only logs an error and leaves the
 * field as it was.
 */
package info.messenger.ui.chat;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import info.quatavel.edw.router.RouteParams;

public class ChatActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    ChatActivity substitute = (ChatActivity)target;

    if (null != serializationService) {
      // The anonymous TypeWrapper subclass keeps the generic target type at runtime, so the parser
      // knows which class to build.
      substitute.chatParams = (RouteParams.ChatParams) serializationService.parseObject(substitute.getIntent().getStringExtra("chatParams"), new TypeWrapper<RouteParams.ChatParams>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'chatParams' in class 'ChatActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
