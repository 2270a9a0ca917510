/*
 * Tests that the advertising-id and object-wrapper stubs turn a binder into their interface. A
 * fake binder stands in for the remote service. The tests check four things: calls made through a
 * proxy reach the fake binder and return its answers, a binder holding a local object yields that
 * object, null yields null, and an exception written into the reply comes back out of the proxy
 * call.
 */
package gms;

import android.os.Binder;
import android.os.Parcel;

import gms.ads.identifier.AdvertisingIdServiceStub;
import gms.ads.identifier.IAdvertisingIdService;
import gms.dynamic.IObjectWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BinderPiecesTest {
    /**
     * Interface token: the fake binder checks that each call carries it, and the local-object test
     * attaches under it so lookup succeeds.
     */
    private static final String ID = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    /** Answers codes 1 (id), 6 (limit flag, 1) and 2 (set, the value it read), or writes the exception it holds. */
    private static Binder service(RuntimeException error) {
        return new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // The token precedes the arguments in data, so for code 2 the later readInt sees
                // the flag the proxy wrote.
                data.enforceInterface(ID);
                if (error != null) {
                    reply.writeException(error);
                    return true;
                }
                reply.writeNoException();
                if (code == 1) {
                    reply.writeString("ad-id");
                } else if (code == 6 || code == 2) {
                    // Code 6 always answers 1, which reads as true. Code 2 echoes its argument, so
                    // passing false (0) answers 0 and passing true answers 1.
                    reply.writeInt(code == 6 ? 1 : data.readInt());
                } else {
                    // Unknown codes report the transaction as unhandled.
                    return false;
                }
                return true;
            }
        };
    }

    @Test
    public void advertisingIdProxyReturnsWhatTheServiceAnswers() throws Exception {
        IAdvertisingIdService proxy = AdvertisingIdServiceStub.asInterface(service(null));
        assertEquals("ad-id", proxy.getId());
        assertTrue(proxy.isLimitAdTrackingEnabled());
        assertFalse(proxy.setLimitAdTracking(false));
        assertTrue(proxy.setLimitAdTracking(true));
    }

    @Test
    public void advertisingIdLocalNullAndRemoteError() {
        Binder holder = new Binder();
        IAdvertisingIdService local = AdvertisingIdServiceStub.asInterface(service(null));
        holder.attachInterface(local, ID);
        // With an interface attached under ID, the test expects that same object back rather than
        // a proxy.
        assertSame(local, AdvertisingIdServiceStub.asInterface(holder));
        assertNull(AdvertisingIdServiceStub.asInterface(null));
        IAdvertisingIdService failing = AdvertisingIdServiceStub.asInterface(service(new SecurityException("denied")));
        // The reply carries only the exception, and the proxy call is expected to rethrow it with
        // its message.
        assertEquals("denied", assertThrows(SecurityException.class, failing::getId).getMessage());
    }

    @Test
    public void objectWrapperAsInterface() {
        IObjectWrapper.ObjectWrapperStub stub = new IObjectWrapper.ObjectWrapperStub() {
        };
        assertSame(stub, IObjectWrapper.ObjectWrapperStub.asInterface(stub));
        Binder foreign = new Binder();
        // This binder has no local interface, so a proxy wrapping it is expected, and its asBinder
        // returns that binder.
        IObjectWrapper proxy = IObjectWrapper.ObjectWrapperStub.asInterface(foreign);
        assertSame(foreign, proxy.asBinder());
        assertNull(IObjectWrapper.ObjectWrapperStub.asInterface(null));
    }
}
