package info.quatavel.edw.data.model;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * A gift picture: id, name, icon URL, count and price.
 */
public class PicInfo {

    /**
     * Whether a chat text is a gift's JSON; plain text with braces in it is not.
     */
    public static boolean isGift(String content) {
        try {
            return new Gson().fromJson(content, PicInfo.class) != null;
        } catch (JsonParseException e) {
            return false;
        }
    }

    private String picId;
    private String picName;
    private String picIcon;
    private String picNum;
    private String picPrice;

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getPicId() {
        return picId;
    }

    public String getPicPrice() {
        return picPrice;
    }

    public String getPicName() {
        return picName;
    }

    public void setPicName(String picName) {
        this.picName = picName;
    }

    public String getPicIcon() {
        return picIcon;
    }

    public void setPicIcon(String picIcon) {
        this.picIcon = picIcon;
    }

    public String getPicNum() {
        return picNum;
    }

    public void setPicNum(String picNum) {
        this.picNum = picNum;
    }

    public void setPicPrice(String picPrice) {
        this.picPrice = picPrice;
    }
}
