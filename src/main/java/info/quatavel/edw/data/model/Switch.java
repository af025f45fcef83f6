/*
 * Read-only set of six int pay switches with getters only, each 0 unless filled reflectively.
 */
package info.quatavel.edw.data.model;

/**
 * Pay switches, one int each.
 */
public class Switch {

    /**
     * This class never combines allpaySwitch with the other switches, so callers decide how it
     * relates to each one.
     */
    private int allpaySwitch;
    private int alipaySwitch;
    private int weixinpaySwitch;
    private int beanpaySwitch;
    private int vippaySwitch;
    private int walletSwitch;

    public int getAllpaySwitch() {
        return allpaySwitch;
    }

    public int getAlipaySwitch() {
        return alipaySwitch;
    }

    public int getWeixinpaySwitch() {
        return weixinpaySwitch;
    }

    public int getBeanpaySwitch() {
        return beanpaySwitch;
    }

    public int getVippaySwitch() {
        return vippaySwitch;
    }

    public int getWalletSwitch() {
        return walletSwitch;
    }
}
