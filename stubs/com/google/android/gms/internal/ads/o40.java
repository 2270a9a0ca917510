// Stand-in for the Google Mobile Ads SDK's internal set of converters, which no registry serves;
// ad services are not rebuilt here.
package com.google.android.gms.internal.ads;

import org.json.JSONObject;

/**
 * Shared converters; {@link #b} is the JSON object converter.
 */
public final class o40 {
    public static final k40<JSONObject> b = new k40<JSONObject>() {
    };

    private o40() {
    }
}
