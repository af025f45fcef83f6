package info.quatavel.edw.data.model;

/**
 * Reply of ChatApi.loadVipCustomer: the status line shown in the VIP customer-service chat.
 */
public class VipCustomerModel extends BaseModel {

    private String message;

    public String getMessage() {
        return message;
    }
}
