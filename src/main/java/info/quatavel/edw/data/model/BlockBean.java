package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.getBlockStatus: isBlock 0 when the user is not blocked.
 */
public class BlockBean extends BaseModel {

    private int isBlock;

    public int getIsBlock() {
        return isBlock;
    }
}
