/*
 * Handles the broadcast fired by the notification built in GeTuiIntentService. It opens the main
 * screen on its first fragment, then reports the stored recall as clicked and clears it.
 */
package info.quatavel.edw.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.data.preference.UserPreference;
import info.quatavel.edw.ui.main.MainNewActivity;

public class NotficationClickReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // A receiver has no activity task, so FLAG_ACTIVITY_NEW_TASK is needed to start the
        // activity.
        Intent mainIntent = new Intent(context, MainNewActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mainIntent.putExtra("isToFirstFragment",true);
        context.startActivity(mainIntent);

        String recall = UserPreference.getPushRecall();
        if (!TextUtils.isEmpty(recall)) {
            // Cleared before the report is sent, so a second click on the same push finds an empty
            // value and reports nothing. For example "abc" is sent once, as "abc_click".
            UserPreference.setPushRecall("");
           ChatApi.reportRecall(recall + "_click", new ApiCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel data, boolean fromCache) {
                }

                @Override
                public void onFailure(String msg, boolean isApiError) {

                }
            });
        }
    }


}
