package gms.ads.identifier;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder that is its own interface; the service side of a {@link BaseProxy}.
 */
public class BaseStub extends Binder implements IInterface {
    @Override
    public IBinder asBinder() {
        // The stub is the binder it hands out.
        return this;
    }
}
