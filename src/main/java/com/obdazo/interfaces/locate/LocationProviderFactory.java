/*
 * Builds a BaseLocationProvider for a provider name; LocationTracker passes LocationManager's GPS
 * or network name.
 */
package com.obdazo.interfaces.locate;

public interface LocationProviderFactory {
    BaseLocationProvider createProvider(String providerName);
}
