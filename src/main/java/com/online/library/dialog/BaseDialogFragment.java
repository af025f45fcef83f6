/*
 * Base for dialogs that take their layout from a subclass. getDialogBundle packs title, message,
 * button texts and a cancelable flag into a Bundle meant for setArguments. onCreate reads those
 * arguments back and applies a no-title style and the cancelable flag. onCreateView inflates the
 * layout, hands it to setDialogContentView and clears the window background. The text getters
 * depend on onCreate having run; before that they return null.
 */
package com.online.library.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Dialog基类
 */
public abstract class BaseDialogFragment extends androidx.fragment.app.DialogFragment {

    private static final String ARGUMENT_DIALOG_TITLE = "dialog_title";
    private static final String ARGUMENT_DIALOG_MESSAGE = "dialog_message";
    private static final String ARGUMENT_DIALOG_POSITIVE = "dialog_positive";
    private static final String ARGUMENT_DIALOG_NEGATIVE = "dialog_negative";
    private static final String ARGUMENT_DIALOG_CANCELABLE = "dialog_cancelable";

    /**
     * Arguments captured in onCreate; null before then or when no arguments were set, in which
     * case the texts read as null and cancelable reads as true.
     */
    private Bundle mBundle;

    public Bundle getDataBundle() {
        return mBundle;
    }

    /**
     * 获取打开Dialog的Bundle
     *
     * @param title      title
     * @param message    message
     * @param positive   positive
     * @param negative   negative
     * @param cancelable cancelable
     * @return Bundle 对象
     */
    public static Bundle getDialogBundle(String title, String message, String positive, String negative,
                                         boolean cancelable) {
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_DIALOG_TITLE, title);
        bundle.putString(ARGUMENT_DIALOG_MESSAGE, message);
        bundle.putString(ARGUMENT_DIALOG_POSITIVE, positive);
        bundle.putString(ARGUMENT_DIALOG_NEGATIVE, negative);
        bundle.putBoolean(ARGUMENT_DIALOG_CANCELABLE, cancelable);
        return bundle;
    }

    /**
     * 获取Dialog Title
     *
     * @return Dialog Title
     */
    protected String getDialogTitle() {
        return (mBundle == null) ? null : mBundle.getString(ARGUMENT_DIALOG_TITLE);
    }

    /**
     * 获取Dialog Message
     *
     * @return Dialog Message
     */
    protected String getDialogMessage() {
        return (mBundle == null) ? null : mBundle.getString(ARGUMENT_DIALOG_MESSAGE);
    }

    /**
     * 获取Dialog Positive
     *
     * @return Dialog Positive
     */
    protected String getDialogPositive() {
        return (mBundle == null) ? null : mBundle.getString(ARGUMENT_DIALOG_POSITIVE);
    }

    /**
     * 获取Dialog Negative
     *
     * @return Dialog Negative
     */
    protected String getDialogNegative() {
        return (mBundle == null) ? null : mBundle.getString(ARGUMENT_DIALOG_NEGATIVE);
    }

    /**
     * 是否能取消
     *
     * @return true 能 / false 不能
     */
    protected boolean cancelable() {
        // Defaults to true both without arguments and when the flag key is absent.
        return (mBundle == null) ? true : mBundle.getBoolean(ARGUMENT_DIALOG_CANCELABLE, true);
    }

    /**
     * 获取Dialog布局资源id
     *
     * @return Dialog布局资源id
     */
    abstract protected int getLayoutResId();

    /**
     * 设置显示在主体布局的内容
     */
    abstract protected void setDialogContentView(View view);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A theme of 0 lets DialogFragment pick its default theme for this style.
        setStyle(STYLE_NO_TITLE, 0);
        mBundle = getArguments();
        setCancelable(cancelable());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        // A layout id of 0 gives an empty View, so setDialogContentView is still called and must
        // cope with having no child views.
        if (getLayoutResId() != 0) {
            //加载布局
            view = inflater.inflate(getLayoutResId(), container, false);
        } else {
            view = new View(getContext());
        }
        // Runs before the view is returned, so subclasses fill in texts and listeners before the
        // dialog appears.
        setDialogContentView(view);
        //隐藏边框
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        return view;
    }


}
