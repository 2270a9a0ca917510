/*
 * Turns a raw IBinder into IAdvertisingIdService. A null binder gives null, and an object in this
 * process registered under the descriptor is returned directly. Any other binder is wrapped in
 * AdvertisingIdServiceProxy.
 */
package gms.ads.identifier;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AdvertisingIdServiceStub extends BaseStub implements IAdvertisingIdService {
    public static IAdvertisingIdService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
        return localInterface instanceof IAdvertisingIdService ? (IAdvertisingIdService) localInterface : new AdvertisingIdServiceProxy(binder);
    }
}
