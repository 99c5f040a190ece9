/*
 * Parcelable creator for ParcelableRequest. Rebuilding from a parcel is delegated to
 * ParcelableRequest.huojian, and newArray returns an all-null typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableRequest;

/**
 * Parcelable接口映射生成器
 *
 */
public final class ParcelableRequestCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel parcel) {
        return readRequest(parcel);
    }

    public ParcelableRequest readRequest(Parcel parcel) {
        return ParcelableRequest.huojian(parcel);
    }

    @Override
    public Object[] newArray(int size) {
        return newRequestArray(size);
    }

    public ParcelableRequest[] newRequestArray(int size) {
        return new ParcelableRequest[size];
    }
}
