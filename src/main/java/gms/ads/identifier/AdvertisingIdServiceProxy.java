/*
 * Client side of a Binder interface for reading the advertising ID and reading or setting the
 * limit-ad-tracking flag. Each method gets a request stamped with the interface token from
 * BaseProxy and sends it with a fixed transaction code: 1, 6 or 2. It then reads the result from
 * the reply and recycles the reply after reading.
 */
package gms.ads.identifier;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class AdvertisingIdServiceProxy extends BaseProxy implements IAdvertisingIdService {
    AdvertisingIdServiceProxy(IBinder binder) {
        super(binder, "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
    }

    @Override
    public final String getId() throws RemoteException {
        // transactAndReadException has already recycled the request and rethrown any remote
        // exception, so only the reply is left to recycle.
        Parcel reply = transactAndReadException(1, createRequestParcel());
        String id = reply.readString();
        reply.recycle();
        return id;
    }

    @Override
    public final boolean isLimitAdTrackingEnabled() throws RemoteException {
        Parcel reply = transactAndReadException(6, createRequestParcel());
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }

    @Override
    public final boolean setLimitAdTracking(boolean booleanValue) throws RemoteException {
        Parcel request = createRequestParcel();
        ParcelHelper.writeBoolean(request, booleanValue);
        Parcel reply = transactAndReadException(2, request);
        boolean result = ParcelHelper.readBoolean(reply);
        reply.recycle();
        return result;
    }
}
