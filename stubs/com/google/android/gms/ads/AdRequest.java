// Stand-in for the ad SDK's AdRequest: no ad service is reachable here (see README).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The agent is dropped, whereas the SDK's builder records it on the request.
         */
        public Builder setRequestAgent(String requestAgent) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
