/*
 * Location provider factory installed in LocationTracker; each request for a tag is passed to
 * LocatorFactory along with the application context.
 */
package com.obdazo.application;

import com.obdazo.interfaces.locate.BaseLocationProvider;
import com.obdazo.interfaces.locate.LocationProviderFactory;
import com.obdazo.map.LocatorFactory;

class LocateListenerImpl implements LocationProviderFactory {
	final FootprintApp app;
	
	LocateListenerImpl(FootprintApp app) {
		this.app = app;
	}
	
    @Override
    public BaseLocationProvider createProvider(String tag) {
        return LocatorFactory.createLocator(tag, 
                app.getApplicationContext());
    }
}
