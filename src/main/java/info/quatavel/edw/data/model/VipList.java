package info.quatavel.edw.data.model;

import java.util.List;

/**
 * Reply of ChatApi.getVipList: the VIP offers on sale and the server's pay switches (which pay
 * rows the checkout shows, and in which order).
 */
public class VipList extends BaseModel {
    private List<VipOffer> vipList;
    private boolean isHideAliPay;
    private boolean isHideWeixinPay;
    private boolean isPabTest;
    private int alipaySort;

    public List<VipOffer> getVipList() {
        return vipList;
    }

    public boolean isHideAliPay() {
        return isHideAliPay;
    }

    public boolean isHideWeixinPay() {
        return isHideWeixinPay;
    }

    public boolean isPabTest() {
        return isPabTest;
    }

    public int getAlipaySort() {
        return alipaySort;
    }

    /** One offer: its id for the order, name, price and the promotions of each pay method. */
    public static class VipOffer {
        private String serviceId;
        private String serviceName;
        private String price;
        private String serviceDescSix;
        private String serviceDescSeven;

        public String getServiceId() {
            return serviceId;
        }

        public String getServiceName() {
            return serviceName;
        }

        public String getPrice() {
            return price;
        }

        public String getServiceDescSix() {
            return serviceDescSix;
        }

        public String getServiceDescSeven() {
            return serviceDescSeven;
        }
    }
}
