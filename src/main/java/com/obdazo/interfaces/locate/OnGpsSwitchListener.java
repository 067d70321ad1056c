package com.obdazo.interfaces.locate;

/**
 * Registered with GpsSwitchListener.addListener to hear about location provider changes.
 */
public interface OnGpsSwitchListener {
    /**
     * called when gps switched
     */
    void onGpsSwitched();
}
