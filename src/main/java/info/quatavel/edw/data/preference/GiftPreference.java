/*
 * Keeps gift picture details locally, one value per attribute keyed by the picture id, and
 * rebuilds them into a PicInfo on request. Each attribute constant is passed where the other
 * preference classes pass their store name. Names, prices, counts and icons therefore each live in
 * their own store, with the picture id as the key. Readers return null for an id that was never
 * saved.
 */
package info.quatavel.edw.data.preference;

import android.content.Context;

import com.online.library.util.SharedPreferenceUtil;

import info.quatavel.edw.base.BaseApplication;
import info.quatavel.edw.data.model.PicInfo;

public class GiftPreference {

    private GiftPreference() {
    }

    private String picId;
    private String picName;
    private String picPrice;
    private String picNum;
    private String picIcon;

    public static final String PIC_ID = "pic_id";
    public static final String PIC_NAME = "pic_name";
    public static final String PIC_PRICE = "pic_price";
    public static final String PIC_NUM = "pic_num";
    public static final String PIC_ICON = "pic_icon";
    private static Context mContext = BaseApplication.getContext();

    public static void setPicId(String picId) {
        // The id is used as both the key and the value inside the PIC_ID store.
        SharedPreferenceUtil.setStringValue(mContext,PIC_ID,picId,picId);
    }

    public static String getPicId(String picId) {
        return SharedPreferenceUtil.getStringValue(mContext,PIC_ID,picId,null);
    }

    public static void setPicName(String picId, String picName) {
        SharedPreferenceUtil.setStringValue(mContext,PIC_NAME,picId,picName);
    }

    public static String getPicName(String picId){
        return SharedPreferenceUtil.getStringValue(mContext,PIC_NAME,picId,null);
    }

    public static void setPicPrice(String picId, String picPrice) {
        SharedPreferenceUtil.setStringValue(mContext,PIC_PRICE,picId,picPrice);
    }

    public static String getPicPrice(String picId){
        return SharedPreferenceUtil.getStringValue(mContext,PIC_PRICE,picId,null);
    }

    public static void setPicNum(String picId, String picNum) {
        SharedPreferenceUtil.setStringValue(mContext,PIC_NUM,picId,picNum);
    }

    public static String getPicNum(String picId){
        return SharedPreferenceUtil.getStringValue(mContext,PIC_NUM,picId,null);
    }

    public static void setPicIcon(String picId, String picIcon) {
        SharedPreferenceUtil.setStringValue(mContext,PIC_ICON,picId,picIcon);
    }

    public static String getPicIcon(String picId){
        return SharedPreferenceUtil.getStringValue(mContext,PIC_ICON,picId,null);
    }

    /**
     * The id is set directly from the argument rather than read back, so the result always carries
     * it even when nothing was saved. In that case the other four fields are null.
     */
    public static PicInfo getPicInfo(String picId){
        PicInfo picInfo=new PicInfo();
        picInfo.setPicId(picId);
        picInfo.setPicName(getPicName(picId));
        picInfo.setPicIcon(getPicIcon(picId));
        picInfo.setPicNum(getPicNum(picId));
        picInfo.setPicPrice(getPicPrice(picId));
        return picInfo;
    }


}
