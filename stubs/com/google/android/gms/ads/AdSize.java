// Stand-in for the ads SDK, which is not served: it sends nothing and shows nothing.
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
