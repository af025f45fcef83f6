/*
 * Reports a user. Without a ReportParcelable the screen closes at once. Otherwise one radio button
 * is built per entry of the chat_report_reasons array. Submit sends the checked button's text and
 * the parcelable's uid through ChatApi.report. The button stays disabled while the request runs,
 * so one tap sends one report; a failure enables it again and success closes the screen.
 */
package info.quatavel.edw.ui.detail;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.app.AppCompatActivity;

import com.online.library.util.LaunchHelper;
import com.online.library.util.ToastUtils;

import info.quatavel.edw.R;
import info.quatavel.edw.data.api.ApiCallback;
import info.quatavel.edw.data.api.ChatApi;
import info.quatavel.edw.data.model.BaseModel;
import info.quatavel.edw.parcelable.ReportParcelable;

/**
 * Reports the user that ReportParcelable names: pick a reason, tap report; the report goes to the
 * server and the screen closes. Without a reason nothing is sent.
 */
public class ReportActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        ReportParcelable params = (ReportParcelable) LaunchHelper.getInstance().getParcelableExtra(this);
        // Without params there is no uid to report, so the screen closes before any view is set
        // up.
        if (params == null) {
            finish();
            return;
        }
        RadioGroup reasons = findViewById(R.id.report_reasons);
        for (String reason : getResources().getStringArray(R.array.chat_report_reasons)) {
            RadioButton button = new RadioButton(this);
            button.setText(reason);
            // The RadioGroup gives added buttons ids of their own, which makes them checkable
            // without setting ids here.
            reasons.addView(button);
        }
        Button submit = findViewById(R.id.report_submit);
        submit.setOnClickListener(v -> {
            // With nothing checked the group's id is -1 and findViewById returns null, which stops
            // the submit with a prompt.
            RadioButton checked = findViewById(reasons.getCheckedRadioButtonId());
            if (checked == null) {
                ToastUtils.showShort(getString(R.string.chat_report_choose));
                return;
            }
            // Disabled before the request, so further taps cannot send the same report again while
            // it runs.
            submit.setEnabled(false);
            ChatApi.report(params.uid, checked.getText().toString(), new ApiCallback<BaseModel>() {
                @Override
                public void onSuccess(BaseModel data, boolean fromCache) {
                    ToastUtils.showShort(getString(R.string.chat_report_done));
                    finish();
                }

                @Override
                public void onFailure(String error, boolean isApiError) {
                    // Enabled again only on failure, leaving the checked reason in place for a
                    // retry.
                    submit.setEnabled(true);
                    ToastUtils.showShort(error);
                }
            });
        });
    }
}
