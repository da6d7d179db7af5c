/** Stand-in for the AppMetrica SDK, which cannot be had here. */
package com.yandex.metrica;

public final class YandexMetricaConfig {
    public static Builder newConfigBuilder(String apiKey) {
        return new Builder();
    }

    public static final class Builder {
        public YandexMetricaConfig build() {
            return new YandexMetricaConfig();
        }
    }
}
