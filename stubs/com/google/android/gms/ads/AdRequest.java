// Stand-in for the ads SDK, which is not served: it sends nothing and shows nothing.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
