// Stand-in for the Google Mobile Ads SDK's ad error, which no registry serves; ad services are
// not rebuilt here and the stand-in ads never fail.
package com.google.android.gms.ads;

/**
 * Error reported when a full-screen ad fails to show.
 */
public class AdError {
}
