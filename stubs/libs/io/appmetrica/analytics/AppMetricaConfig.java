/*
 * Stand-in for AppMetrica's config (io.appmetrica.analytics:analytics). The served SDK refuses the
 * app's placeholder API key at activate() and would stop the app at start; no key is made. Only the
 * members the app calls.
 */
package io.appmetrica.analytics;

public final class AppMetricaConfig {
    final String apiKey;
    final boolean locationTracking;

    private AppMetricaConfig(Builder builder) {
        apiKey = builder.mApiKey;
        locationTracking = builder.mLocationTracking;
    }

    public static Builder newConfigBuilder(String apiKey) {
        return new Builder(apiKey);
    }

    public static final class Builder {
        private final String mApiKey;
        private boolean mLocationTracking = true;

        private Builder(String apiKey) {
            mApiKey = apiKey;
        }

        public Builder withLocationTracking(boolean enabled) {
            mLocationTracking = enabled;
            return this;
        }

        public AppMetricaConfig build() {
            return new AppMetricaConfig(this);
        }
    }
}
