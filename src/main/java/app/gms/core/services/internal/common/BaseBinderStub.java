package app.gms.core.services.internal.common;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * A binder that is its own interface, attached under its descriptor so that
 * {@link IBinder#queryLocalInterface(String)} returns it within this process.
 */
public class BaseBinderStub extends Binder implements IInterface {
    protected BaseBinderStub(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        // The stub is itself the binder that is handed to other processes.
        return this;
    }
}
