// Stand-in for the Google Mobile Ads SDK's internal repeated-field list, which no registry serves;
// ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

import java.util.List;

/**
 * List of a repeated message field; zza() says whether it may be modified.
 */
public interface sb3<E> extends List<E> {
    boolean zza();
}
