// Stand-in for Alibaba ANet's parcelable request: a URL and a method that cross a Parcel.
package anetwork.channel.aidl;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableRequestCreator;

public class ParcelableRequest implements Parcelable {

    public static final Parcelable.Creator CREATOR = new ParcelableRequestCreator();

    public String url;

    public String method;

    public ParcelableRequest(String url, String method) {
        this.url = url;
        this.method = method;
    }

    /** Reads a request written by writeToParcel. */
    public static ParcelableRequest huojian(Parcel parcel) {
        return new ParcelableRequest(parcel.readString(), parcel.readString());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
        dest.writeString(method);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
