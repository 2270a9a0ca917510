package gms.dynamic;

import android.os.IBinder;

import gms.ads.identifier.BaseProxy;

/**
 * Wraps a binder from another process as an {@link IObjectWrapper}.
 */
public final class ObjectWrapperProxy extends BaseProxy implements IObjectWrapper {
    ObjectWrapperProxy(IBinder binder) {
        // The constructor is package-private, so only classes in gms.dynamic can wrap a binder
        // this way.
        super(binder, "com.google.android.gms.dynamic.IObjectWrapper");
    }
}
