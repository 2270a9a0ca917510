package gms.ads.identifier;

import android.os.Parcel;

/**
 * Reads and writes booleans as an int, 1 for true and 0 for false, as the service does.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static boolean readBoolean(Parcel parcel) {
        // Any non-zero int reads as true, not only 1.
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        // Only 1 or 0 is ever written.
        parcel.writeInt(value ? 1 : 0);
    }
}
