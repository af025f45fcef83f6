/*
 * Holds the settings logic shared by the settings and feedback screens. It reads and writes user
 * preferences, calls the chat API and reports back through a SettingView whose context it captures
 * once in the constructor. Clearing the cache and logging out first open a view dialog and act
 * only in its positive callback. A feedback upload posts AdviceEvent on success so the feedback
 * screen can close.
 */
package info.quatavel.edw.ui.setting;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.online.library.dialog.OnDialogClickListener;
import com.online.library.image.ImageLoaderUtil;
import com.online.library.util.DeviceUtil;
import com.online.library.util.FileUtil;
import com.online.library.util.LaunchHelper;
import com.online.library.util.NotificationHelper;

import info.quatavel.edw.R;
import info.quatavel.edw.base.BaseApplication;
import info.app.common.AgoraCallManager;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.preference.DataPreference;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.event.AdviceEvent;
import info.quatavel.edw.event.FinishEvent;
import info.quatavel.edw.ui.register.newregist.NewRegistActivity;

import org.greenrobot.eventbus.EventBus;

public class SettingPresenter {
  private SettingContract.SettingView view;
  private Context context;

  public SettingPresenter(SettingContract.SettingView view) {
    this.view = view;
    context = view.getContext();
  }

  /**
   * 刷新免打扰状态
   */
  public void refreshSwitch() {
    // The switch is on only when the stored status equals "3". Any other value, including null,
    // shows it off.
    view.setSwitchChecked("3".equals(UserPreference.getStatus()));
  }

  /**
   * 更新免打扰远程状态
   */
  public void updateRemoteStatus(boolean isChecked) {
    // The request is sent only when the wanted state differs from the stored one; a failed call
    // leaves the stored status unchanged and sets the switch back to it.
    if (isChecked && !"3".equals(UserPreference.getStatus()) || !isChecked && "3".equals(
        UserPreference.getStatus())) {
      // Sends "3" for on and "1" for off. The stored status changes only in onSuccess, so until
      // the reply arrives it keeps the old value. Example: stored "1" and the switch turned on
      // sends "3", and success stores "3".
      ChatApi.updateStatus(isChecked ? "3" : "1", new ApiCallback<BaseModel>() {
        @Override
        public void onSuccess(BaseModel model, boolean fromCache) {
          UserPreference.setStatus(isChecked ? "3" : "1");
        }

        @Override
        public void onFailure(String errorMsg, boolean isApiError) {
          refreshSwitch();
          view.showMessage(errorMsg);
        }
      });
    }
  }

  /**
   * 显示当前缓存总大小
   */
  public void loadCacheSize() {
    // The cache size text is passed on exactly as FileUtil formats it.
    view.showCacheSize(FileUtil.getTotalCacheSize(context));
  }

  /**
   * 清除所有缓存
   */
  public void clearCache() {
    view.showDialog(context.getString(R.string.setting_clear_cache_tip),
        new OnDialogClickListener() {
          @Override
          public void onPositiveClick(View view) {

            // Clearing happens in three parts. FileUtil clears synchronously on the calling
            // thread. The disk image cache and the application cache are cleared on a new
            // background thread. The memory cache and the view update are posted to a Handler on
            // the current thread's looper.
            FileUtil.clearAllCache(context);
            new Thread(new Runnable() {
              @Override
              public void run() {
                // 清理磁盘缓存
                ImageLoaderUtil.getInstance().clearDiskCache(context);
                BaseApplication.instance.clearCache();
              }
            }).start();

            // The posted runnable is not ordered after the background thread. It shows a fixed
            // "0.0B" and the finish message rather than measuring the cache again.
            new Handler().post(new Runnable() {
              @Override
              public void run() {
                ImageLoaderUtil.getInstance().clearMemoryCache(context);
                SettingPresenter.this.view.showCacheSize("0.0B");
                SettingPresenter.this.view.showMessage(context.getString(R.string.setting_clear_cache_finish));
              }
            });
          }

          @Override
          public void onNegativeClick(View view) {
          }
        });
  }

  /**
   * 显示版本
   */
  public void loadVersion() {
    view.showVersion(DeviceUtil.getVersionName(context));
  }

  /**
   * 退出登录
   */
  public void logout() {
    view.showDialog(context.getString(R.string.setting_logout_tip), new OnDialogClickListener() {
      @Override
      public void onPositiveClick(View view) {

        // Opens the registration screen through launchFinish, cancels all notifications and logs
        // out the call manager before clearing the stored login data.
        LaunchHelper.getInstance().launchFinish(context, NewRegistActivity.class);
        NotificationHelper.getInstance(context).cancelAll();
        AgoraCallManager.getInstance().logout();

        UserPreference.setNewRegisterSign(false);
        UserPreference.setAccount(null);
        UserPreference.setPassword(null);
        // FinishEvent goes to every subscriber on the default bus. Which screens react depends on
        // those subscribers.
        EventBus.getDefault().post(new FinishEvent());
        DataPreference.saveYeJiaoJsonData(null);
        UserPreference.setRegisterSign(false);
        // Reported without waiting for a reply. Both callbacks are empty, so the local logout does
        // not depend on the server's answer.
        reportLogout();
      }

      @Override
      public void onNegativeClick(View view) {

      }
    });
  }

  /**
   * 反馈信息上传给后台
   */
  public void sendAdvice(String detail, String msg) {

    // Empty or null text in either field stops here with a toast, and no request is sent.
    if (TextUtils.isEmpty(detail) || TextUtils.isEmpty(msg)) {
      Toast.makeText(context, context.getString(R.string.not_null_content), Toast.LENGTH_SHORT)
          .show();
      return;
    }

    ChatApi.sendAdvice(detail, msg, new ApiCallback<BaseModel>() {
      @Override
      public void onSuccess(BaseModel baseModel, boolean fromCache) {
        Toast.makeText(context, context.getString(R.string.advice_send_success), Toast.LENGTH_SHORT)
            .show();
        // AdviceEvent reaches AdviceActivity.onEvent, which closes the feedback screen. On failure
        // only the error toast is shown and the screen stays open.
        EventBus.getDefault().post(new AdviceEvent());
      }

      @Override
      public void onFailure(String errorMsg, boolean isApiError) {
        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
      }
    });
  }

  /**
   * Static, so it can be called without a presenter instance. Both callbacks are empty, so the
   * result and any error are dropped.
   */
  public static void reportLogout() {
    ChatApi.reportLogout(new ApiCallback<BaseModel>() {
      @Override
      public void onSuccess(BaseModel baseModel, boolean fromCache) {

      }

      @Override
      public void onFailure(String errorMsg, boolean isApiError) {

      }
    });
  }
}
