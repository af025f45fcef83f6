package info.quatavel.edw.data.model;

import java.util.List;

/**
 * Reply of ChatApi.getGiftList: the gifts on offer.
 */
public class GiftList extends BaseModel {

    private List<PicInfo> giftList;

    public List<PicInfo> getGiftList() {
        return giftList;
    }
}
