// Stand-in for the Google Mobile Ads SDK's load error, which no registry serves; ad services are
// not rebuilt here and the stand-in loads never fail.
package com.google.android.gms.ads;

/**
 * Error reported when an ad fails to load.
 */
public class LoadAdError {
}
