/*
 * Fills PayActivity.payParams from the "payParams" parcelable intent extra when inject receives
 * the activity. The target must be a PayActivity with its intent set, and a missing extra leaves
 * the field null.
 */
package info.quatavel.edw.ui.pay.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import info.quatavel.edw.parcelable.PayInfoParcelable;

public class PayActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PayActivity substitute = (PayActivity)target;
    substitute.payParams = (PayInfoParcelable) substitute.getIntent().getParcelableExtra("payParams");
  }
}
