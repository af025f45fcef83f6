/*
 * Bundles what the checkout needs to sell one item: the service id for the order, the price and
 * name shown, two promotion texts, and where the purchase started. ActionDispatcher passes it to
 * the /common/pay route under the key payParams. Its seven fields are written and read in the same
 * order, with type as the only int among the strings.
 */
package info.quatavel.edw.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * What the pay screen sells: type 1 gift, 2 VIP, 3 key.
 */
public class PayInfoParcelable implements Parcelable {

    public String serviceId;
    /**
     * Price stays as the text it was given, and nothing here parses it.
     */
    public String price;
    public int type;
    public String serviceName;
    public String serviceDescSix;
    public String serviceDescSeven;
    public String paySource;

    public PayInfoParcelable(String serviceId, String price, int type, String serviceName, String serviceDescSix, String serviceDescSeven, String paySource) {
        this.serviceId = serviceId;
        this.price = price;
        this.type = type;
        this.serviceName = serviceName;
        this.serviceDescSix = serviceDescSix;
        this.serviceDescSeven = serviceDescSeven;
        this.paySource = paySource;
    }

    /**
     * Reads must follow writeToParcel's order: serviceId, price, type, serviceName, the two
     * description texts, paySource. Swapping two string reads would not throw, but their values
     * would be silently exchanged.
     */
    protected PayInfoParcelable(Parcel in) {
        serviceId = in.readString();
        price = in.readString();
        type = in.readInt();
        serviceName = in.readString();
        serviceDescSix = in.readString();
        serviceDescSeven = in.readString();
        paySource = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(serviceId);
        dest.writeString(price);
        dest.writeInt(type);
        dest.writeString(serviceName);
        dest.writeString(serviceDescSix);
        dest.writeString(serviceDescSeven);
        dest.writeString(paySource);
    }

    public static final Creator<PayInfoParcelable> CREATOR = new Creator<PayInfoParcelable>() {
        @Override
        public PayInfoParcelable createFromParcel(Parcel source) {
            return new PayInfoParcelable(source);
        }

        @Override
        public PayInfoParcelable[] newArray(int size) {
            return new PayInfoParcelable[size];
        }
    };
}
