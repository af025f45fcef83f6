/*
 * Carries a request's type, dialog title, description and item list to RequestPermissionActivity
 * as a Parcelable.
 */
package com.online.library.permission;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class PermissionParcelable implements Parcelable {

    /**
     * Set by PermissionManager: 1 for a single-permission request, 2 for a multi-permission
     * request.
     */
    public int type;
    public String title;
    public String description;
    public List<PermissonItem> permissonList;

    public PermissionParcelable(int type, String title, String description, List<PermissonItem> permissonList) {
        this.type = type;
        this.title = title;
        this.description = description;
        this.permissonList = permissonList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order (int, string, string, typed list) must match the reads in the Parcel
        // constructor, or later fields are read from the wrong bytes.
        dest.writeInt(this.type);
        dest.writeString(this.title);
        dest.writeString(this.description);
        // A null list is written as a marker that createTypedArrayList turns back into null.
        dest.writeTypedList(this.permissonList);
    }

    public PermissionParcelable() {
    }

    protected PermissionParcelable(Parcel in) {
        this.type = in.readInt();
        this.title = in.readString();
        this.description = in.readString();
        // Each item is rebuilt through PermissonItem.CREATOR, so the items must stay Parcelable in
        // the same field order.
        this.permissonList = in.createTypedArrayList(PermissonItem.CREATOR);
    }

    public static final Creator<PermissionParcelable> CREATOR = new Creator<PermissionParcelable>() {
        @Override
        public PermissionParcelable createFromParcel(Parcel source) {
            return new PermissionParcelable(source);
        }

        @Override
        public PermissionParcelable[] newArray(int size) {
            return new PermissionParcelable[size];
        }
    };
}
