// Stand-in for the RongCloud IM SDK's parcel helper (io.rong.common.ParcelUtils).
package io.rong.common;

import android.os.Parcel;

public class ParcelUtils {

    public static void writeToParcel(Parcel out, int value) {
        out.writeInt(value);
    }

    public static void writeToParcel(Parcel out, String value) {
        out.writeString(value);
    }

    public static int readIntFromParcel(Parcel in) {
        return in.readInt();
    }

    public static String readFromParcel(Parcel in) {
        return in.readString();
    }
}
