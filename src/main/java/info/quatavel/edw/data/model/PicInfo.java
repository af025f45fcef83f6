package info.quatavel.edw.data.model;

/**
 * A gift picture: id, name, icon URL, count and price.
 */
public class PicInfo {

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
