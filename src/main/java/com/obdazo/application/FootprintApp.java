/*
 * Application entry point whose setup runs only in the process named like the package. There it
 * installs the location provider factory, updates the map's China flag, and stops the location
 * tracker. It then creates the app and Locards directories and starts the sustention service. The
 * service component is kept in a static field, so the service is started only while that field is
 * null; onTerminate stops the tracker and the service and clears it.
 */
package com.obdazo.application;

import android.app.Application;
import android.content.ComponentName;

import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.logging.LogUtil;
import com.obdazo.map.MapViewFactory;
import com.obdazo.service.SustentionService;
import com.obdazo.tracking.GeoUtils;

import java.io.File;

public class FootprintApp extends Application {
	private static final String TAG = FootprintApp.class.getName();
	private static ComponentName sustentionComponent;
	
	private void initServices() {
        LocationTracker.setProviderFactory(new LocateListenerImpl(this));
        
        MapViewFactory.updateChinaFlag(getApplicationContext());
        // Leaves the tracker stopped right after its provider factory is installed.
        LocationTracker.getInstance(getApplicationContext()).stop();
    }
	
	public static void setSustentionComponent(ComponentName componentName) {
	    sustentionComponent = componentName;
    }
	
	private void createDirectories() {
        File appDirFile = new File(AppConstants.appDir + "/");
        if (!appDirFile.exists()) {
            // mkdir creates one level only, so this fails if the DCIM folder itself is missing.
            if (appDirFile.mkdir()) {
                LogUtil.info(TAG, "iFootprint director = " + AppConstants.appDir + "/");                                
            } else {
                LogUtil.warn(TAG, "Failed to create iFootprint director");                
            }
        } else {      	
            LogUtil.info(TAG, "iFootprint abs director = " + appDirFile.getAbsolutePath());
        }
        
        File locardsDirFile = new File(AppConstants.locardsDir);
        // Checked after the app directory, since Locards lies inside it and mkdir cannot create
        // both levels.
        if (!locardsDirFile.exists()) {
        	if (locardsDirFile.mkdir()) {
        		LogUtil.info(TAG, "Locards director = " + AppConstants.locardsDir);
        	} else {
        		LogUtil.warn(TAG, "Failed to create Locards director");
        	}
        }
        
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		LogUtil.info(TAG, "PID: " + android.os.Process.myPid() + ", TID: " + android.os.Process.myTid() 
				+ ", UID: " + android.os.Process.myUid());
		
		String currentProcess = GeoUtils.getProcessName(this);
        // Other processes of the app skip all setup.
        if (getPackageName().equals(currentProcess)) {
            initServices();
            createDirectories();
            
            // start sustention service
            if (sustentionComponent == null) {
                sustentionComponent = SustentionService.start(getApplicationContext());
            }
            
			LogUtil.info(TAG, "onCreate");
        }
	}
	
	@Override
    public void onTerminate() {
        LocationTracker.getInstance(getApplicationContext()).stop();
        SustentionService.stop(getApplicationContext());
        sustentionComponent = null;
        
        LogUtil.info(TAG, "onTerminate");
        
        super.onTerminate();
    }
}
