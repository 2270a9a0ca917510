// Stand-in for the Google Mobile Ads SDK's internal message kept in ll's list, which no registry
// serves; ad services are not rebuilt here, so it carries no fields.
package com.google.android.gms.internal.ads;

/**
 * Element of {@link ll}'s repeated field.
 */
public final class cl {
}
