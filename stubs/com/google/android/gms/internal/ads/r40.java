// Stand-in for the Google Mobile Ads SDK's internal JavaScript function factory, which no registry
// serves; ad services are not rebuilt here: no JavaScript engine is run.
package com.google.android.gms.internal.ads;

/**
 * Makes handles to JavaScript functions.
 */
public final class r40 {
    public r40() {
    }

    /**
     * Returns a handle to the function {@code name}, converting with the given converters.
     */
    public <I, O> g40 a(String name, k40<I> input, k40<O> output) {
        return new g40(name);
    }
}
