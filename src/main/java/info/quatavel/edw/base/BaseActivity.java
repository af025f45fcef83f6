package info.quatavel.edw.base;

import android.content.Context;
import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

/**
 * Base of the data-binding screens: sets the layout through data binding, hands the binding to
 * the screen, then lets it load its data.
 */
public abstract class BaseActivity extends AppCompatActivity {

    protected Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        ViewDataBinding binding = DataBindingUtil.setContentView(this, getLayoutId());
        onBindingReady(binding);
        initData();
    }

    /**
     * 获取contentView的id
     */
    protected abstract int getLayoutId();

    /**
     * The layout's binding, right after the content view is set.
     */
    protected abstract void onBindingReady(ViewDataBinding binding);

    /**
     * 初始化数据, after onBindingReady.
     */
    protected abstract void initData();
}
