/* Stand-in for Google Mobile Ads' ad request. */
package com.google.android.gms.ads;

import android.os.Bundle;

public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        /** Adds a test device. */
        public Builder b(String testDevice) {
            return this;
        }

        /** Adds extras for a mediation adapter. */
        public Builder a(Class<?> adapterClass, Bundle extras) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
