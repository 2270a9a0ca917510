/*
 * Holds a repeated list of cl elements in zzb, adds to it through access$000, and answers kb3's E
 * dispatch.
 */
package com.google.android.gms.internal.ads;

public final class ll extends kb3<ll, dl> implements sc3 {
    static final ll zze = new ll();
    sb3<cl> zzb = kb3.q();

    static {
        kb3.C(ll.class, zze);
    }

    private ll() {
    }

    public static dl F() {
        return (dl) zze.y();
    }

    static void access$000(ll target, cl element) {
        // A null element fails here, before the list is copied or changed.
        element.getClass();
        sb3<cl> list = target.zzb;
        // Copy into a mutable list before adding when the current one is frozen.
        if (!list.zza()) {
            target.zzb = kb3.r(list);
        }
        target.zzb.add(element);
    }

    @Override
    protected final Object E(int invocation, Object firstArg, Object secondArg) {
        // Example: invocation 4 gives case 3, a new empty ll; invocation 6 gives the shared zze; 2
        // returns null.
        switch (invocation - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return kb3.D(zze, "", new Object[]{"", cl.class});
            case 3:
                return new ll();
            case 4:
                return new dl(null);
            case 5:
                return zze;
        }
    }
}
