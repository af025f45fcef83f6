/*
 * One permission to request: the Android permission string, a display name and an icon resource
 * id. It is Parcelable so it can travel inside PermissionParcelable.
 */
package com.online.library.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class PermissonItem implements Parcelable {

    /**
     * addPermission uses this string alone to spot duplicates.
     */
    public String permission;
    public String permissionName;
    /**
     * Set to 0 when checkSinglePermission builds the item.
     */
    public int permissionIconRes;

    public PermissonItem(String permission, String permissionName, int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order is string, string, int, and the Parcel constructor must read in the same order.
        dest.writeString(this.permission);
        dest.writeString(this.permissionName);
        dest.writeInt(this.permissionIconRes);
    }

    public PermissonItem() {
    }

    protected PermissonItem(Parcel in) {
        this.permission = in.readString();
        this.permissionName = in.readString();
        this.permissionIconRes = in.readInt();
    }

    /**
     * PermissionParcelable passes this to createTypedArrayList to rebuild its list.
     */
    public static final Parcelable.Creator<PermissonItem> CREATOR = new Parcelable.Creator<PermissonItem>() {
        @Override
        public PermissonItem createFromParcel(Parcel source) {
            return new PermissonItem(source);
        }

        @Override
        public PermissonItem[] newArray(int size) {
            return new PermissonItem[size];
        }
    };
}
