/*
 * Stores the user's bean count as an int in the "pre_bean" store. saveUserBean copies it from a
 * UserBean, and getBeanCount reads it back, returning 0 if nothing was saved.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;

import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.UserBean;

public class BeanPreference {
    private BeanPreference() {
    }
    public static final String NAME = "pre_bean";
    private static Context mContext = BaseApplication.getContext();
    public static final String BEAN_COUNT = "bean_count";

    public static void saveUserBean(UserBean userBean){
        // A null bean keeps the previously stored count.
        if (userBean==null) return;
        setBeanCount(userBean.getCounts());
    }

    public static void setBeanCount(int count){
        SharedPreferenceUtil.setIntValue(mContext, NAME, BEAN_COUNT, count);
    }

    public static int getBeanCount(){
        return SharedPreferenceUtil.getIntValue(mContext,NAME,BEAN_COUNT,0);
    }
}
