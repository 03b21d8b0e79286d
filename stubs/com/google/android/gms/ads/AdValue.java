// Stand-in for Google Mobile Ads (the ad service is not rebuilt here): the revenue of one paid event.
package com.google.android.gms.ads;

/**
 * Only micros are carried here; the SDK's AdValue also gives a currency code and a precision type.
 */
public final class AdValue {
    private final long valueMicros;

    AdValue(long valueMicros) {
        this.valueMicros = valueMicros;
    }

    public long getValueMicros() {
        return valueMicros;
    }
}
