/*
 * Holds a host's prices, income figures and counts of sent texts, photos and videos as values with
 * getters only; with no setters or constructor, each field keeps its default 0 unless filled
 * reflectively.
 */
package info.quatavel.edw.data.model;

/**
 * A host's (anchor's) prices, income and send totals.
 */
public class HostInfo {

    private float price;
    private float totalIncome;
    private float incomeBalance;
    /**
     * monthlyIncome is a long while the other income fields are floats, so it holds whole values
     * only.
     */
    private long monthlyIncome;
    private int audioPrice;
    private int totalSendText;
    private int totalSendPhoto;
    private int totalSendVideo;

    public float getPrice() {
        return price;
    }

    public float getTotalIncome() {
        return totalIncome;
    }

    public float getIncomeBalance() {
        return incomeBalance;
    }

    public long getMonthlyIncome() {
        return monthlyIncome;
    }

    public int getAudioPrice() {
        return audioPrice;
    }

    public int getTotalSendText() {
        return totalSendText;
    }

    public int getTotalSendPhoto() {
        return totalSendPhoto;
    }

    public int getTotalSendVideo() {
        return totalSendVideo;
    }
}
