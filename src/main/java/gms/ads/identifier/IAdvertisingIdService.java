/*
 * Binder contract for reading the advertising ID and for reading or setting the limit-ad-tracking
 * flag.
 */
package gms.ads.identifier;

import android.os.IInterface;
import android.os.RemoteException;

public interface IAdvertisingIdService extends IInterface {
    String getId() throws RemoteException;

    boolean isLimitAdTrackingEnabled() throws RemoteException;

    boolean setLimitAdTracking(boolean booleanValue) throws RemoteException;
}
