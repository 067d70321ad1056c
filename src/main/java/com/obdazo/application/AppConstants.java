/*
 * Shared storage paths and color tables. The app directory sits in the DCIM folder of external
 * storage, with a Locards subdirectory and one fixed file for the cropped photo. colorNames and
 * colorValues are parallel lists of eleven entries, so index 2 pairs "Red" with 0xffff0000;
 * markerColorNames and highlightColors hold three entries each.
 */
package com.obdazo.application;

import android.net.Uri;
import android.os.Environment;

import java.util.ArrayList;
import java.util.List;

public class AppConstants {
	// main directory
	public static final String appDir = 
			Environment.getExternalStorageDirectory() + "/DCIM/iFootprint";
	
	// locards data directory
	public static final String locardsDir = appDir + "/Locards/";
	
	// user selected color names
    public static List<String> colorNames = new ArrayList<String>(11); 
    static {
    	colorNames.add("White"); 
    	colorNames.add("Black");
    	colorNames.add("Red"); 
    	colorNames.add("Green"); 
    	colorNames.add("Blue"); 
    	colorNames.add("Cyan"); 
    	colorNames.add("Magenta"); 
    	colorNames.add("Yellow"); 
    	colorNames.add("SkyBlue"); 
    	colorNames.add("Pink"); 
    	colorNames.add("Transparent"); 
    }
	
	// user selected color values (in ARGB format)
	public static List<Integer> colorValues = new ArrayList<Integer>(11);
	static {
		colorValues.add(0xffffffff);
		colorValues.add(0xff000000); 
		colorValues.add(0xffff0000); 
		colorValues.add(0xff00ff00); 
		colorValues.add(0xff0000ff); 
		colorValues.add(0xff00FFFF); 
		colorValues.add(0xffff00ff); 
		colorValues.add(0xffffC759); 
		colorValues.add(0xff00C0FF); 
		colorValues.add(0xffff99cc); 
		// Alpha is 0, so "Transparent" draws nothing.
		colorValues.add(0x00000000);
	}
	
	// highlight color values (in ARGB format)
	public static List<Integer> highlightColors = new ArrayList<Integer>(3);
	static {
		highlightColors.add(0xffbbffbb);
		highlightColors.add(0xffffbbbb);
		highlightColors.add(0xffbbbbff);
	}
	
	// marker color names
	public static List<String> markerColorNames = new ArrayList<String>(3);
	static {
		markerColorNames.add("Green");
		markerColorNames.add("Red");
		markerColorNames.add("Blue");
	}
	
	// the slashed directory for ifootprint
	public static final String appDirSlash = appDir + "/";
	
	/**
	 * Single fixed file shared by the crop screen and whatever reads the crop back.
	 */
	public static final Uri croppedPhotoUri = Uri.parse("file://" + appDirSlash + "croppedPhoto.jpg");
}
