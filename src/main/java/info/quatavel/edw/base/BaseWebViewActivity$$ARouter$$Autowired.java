/*
 * Fills the shareParams field of a BaseWebViewActivity from its launching intent by parsing the
 * string extra named shareParams into a ShareParams through the app's SerializationService. When
 * no such service is registered, the field is left untouched and an error is logged instead.
 */
package info.quatavel.edw.base;

import android.util.Log;

import com.alibaba.android.arouter.facade.model.TypeWrapper;
import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BaseWebViewActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BaseWebViewActivity substitute = (BaseWebViewActivity)target;
    if (null != serializationService) {
      substitute.shareParams = serializationService.parseObject(substitute.getIntent().getStringExtra("shareParams"), new TypeWrapper<BaseWebViewActivity.ShareParams>(){}.getType());
    } else {
      Log.e("ARouter::", "You want automatic inject the field 'params' in class 'BaseWebViewActivity' , then you should implement 'SerializationService' to support object auto inject!");
    }
  }
}
