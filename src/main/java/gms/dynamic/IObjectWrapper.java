/*
 * Binder interface for a wrapped object, with a stub base class whose asInterface resolves a
 * binder. A null binder returns null, and a local object registered under the descriptor is
 * returned as is. Any other binder is wrapped in ObjectWrapperProxy.
 */
package gms.dynamic;

import android.os.IBinder;
import android.os.IInterface;

import androidx.annotation.RecentlyNonNull;

import app.gms.core.services.internal.common.BaseBinderStub;

public interface IObjectWrapper extends IInterface {

    public abstract static class ObjectWrapperStub extends BaseBinderStub implements IObjectWrapper {
        public ObjectWrapperStub() {
            super("com.google.android.gms.dynamic.IObjectWrapper");
        }

        @RecentlyNonNull
        public static IObjectWrapper asInterface(@RecentlyNonNull IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.dynamic.IObjectWrapper");
            if (localInterface instanceof IObjectWrapper) {
                return (IObjectWrapper) localInterface;
            }
            return new ObjectWrapperProxy(binder);
        }
    }
}
