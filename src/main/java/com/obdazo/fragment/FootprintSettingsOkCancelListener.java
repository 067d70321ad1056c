/*
 * Handles the buttons of the footprint edit dialog. On OK it reads the dialog's fields and clamps
 * font size and clock scale. It then saves preferences and checks the date-time; if that passes,
 * it applies the texts and map type to the fragment. Cancel and unknown ids only log. In every
 * case except a failed date check, the dialog is then dismissed and the line updated.
 */
package com.obdazo.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.app.resources.Ids;
import com.obdazo.application.ImageUtils;
import com.obdazo.logging.LogUtil;
import com.obdazo.tracking.SettingsStore;

class FootprintSettingsOkCancelListener implements View.OnClickListener {
	final FootprintMainFragment fragment;

	FootprintSettingsOkCancelListener(FootprintMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		if (Ids.setting_ok == v.getId()) {
			LogUtil.info(FootprintMainFragment.TAG, "ok");
			// All of these views are looked up inside the dialog's editView.
			EditText fontSizeView = (EditText) fragment.editView
					.findViewById(Ids.photo_textsize_value);
			EditText subjectView = (EditText) fragment.editView
					.findViewById(Ids.photo_subject_value);
			EditText signatureView = (EditText) fragment.editView
					.findViewById(Ids.photo_signature_value);
			EditText dateView = (EditText) fragment.editView
					.findViewById(Ids.photo_date_value);
			EditText timeView = (EditText) fragment.editView
					.findViewById(Ids.photo_time_value);
			CheckBox clockCkb = (CheckBox) fragment.editView
					.findViewById(Ids.photo_clock_ck);
			EditText clockScaleView = (EditText) fragment.editView
					.findViewById(Ids.photo_clock_scale_value);
			EditText locationView = (EditText) fragment.editView
					.findViewById(Ids.photo_location_value);
			EditText altitudeView = (EditText) fragment.editView
					.findViewById(Ids.photo_altitude_value);
			CheckBox useSatelliteMap = (CheckBox) fragment.editView
					.findViewById(Ids.satellite_map_check);

			try {
				String fontSizeString = fontSizeView.getText().toString();
				// Text that does not parse falls back to 20. Numbers are clamped to 10 through 70,
				// so 5 becomes 10 and 90 becomes 70.
				fragment.fontSize = Integer.valueOf(fontSizeString);
				if (fragment.fontSize < 10) {
					fragment.fontSize = 10;
				} else if (fragment.fontSize > 70) {
					fragment.fontSize = 70;
				}
			} catch (Exception e) {
				fragment.fontSize = 20;
			}

			fragment.signatureText = signatureView.getText().toString();

			try {
				String scaleFactorString = clockScaleView.getText().toString();
				// Same pattern for the clock scale: clamped to 30 through 300, with 50 when
				// parsing fails.
				fragment.scaleFactor = Integer.valueOf(scaleFactorString);
				if (fragment.scaleFactor < 30) {
					fragment.scaleFactor = 30;
				} else if (fragment.scaleFactor > 300) {
					fragment.scaleFactor = 300;
				}
			} catch (Exception e) {
				fragment.scaleFactor = 50;
			}

			// These preferences are written before the date check, so a rejected date still keeps
			// them.
			SettingsStore pref = SettingsStore.getInstance(fragment.appContext);
			pref.putInt("footprint preference", "font size", fragment.fontSize);
			pref.putString("footprint preference", "sigature",
					fragment.signatureText);
			pref.putBoolean("footprint preference", "clock checkbox", clockCkb.isChecked());
			pref.putInt("footprint preference", "scale factor",
					fragment.scaleFactor);
			pref.putInt("footprint preference", "color frame", FootprintMainFragment.frameColor);
			pref.putInt("footprint preference", "color what", FootprintMainFragment.whatColor);
			pref.putInt("footprint preference", "color who", FootprintMainFragment.whoColor);
			pref.putInt("footprint preference", "color when", FootprintMainFragment.whenColor);
			pref.putInt("footprint preference", "color where", FootprintMainFragment.whereColor);

			pref.putBoolean("footprint preference", "key point use satellite map",
					useSatelliteMap.isChecked());

			// Date and time are joined and then formatted, and the result must have the same
			// length as the current dateTime.
			String dateTimeString = dateView.getText().toString()
					+ timeView.getText().toString();
			dateTimeString = ImageUtils.formatDateTime(dateTimeString);
			// On an empty or wrong-length result, a toast shows and the early return leaves the
			// dialog open and skips updateLine.
			if (TextUtils.isEmpty(dateTimeString) || dateTimeString.length() != fragment.dateTime.length()) {
				Toast toast = Toast.makeText(fragment.appContext, "Wrong format for photo time",
						Toast.LENGTH_LONG);
				toast.show();
				return;
			}
			
			String altitudeString = null;
			// Altitude stays as text; any value that does not parse as an integer becomes "0".
			try {
				altitudeString = altitudeView.getText().toString();
				Integer.valueOf(altitudeString);
			} catch (Exception e) {
				altitudeString = "0";
			}

			fragment.subjectText = subjectView.getText().toString();
			fragment.dateTime = dateTimeString;
			fragment.locationText = locationView.getText().toString();
			fragment.altitude = altitudeString;
			// Applied to the original photo, using the new location, altitude, date-time and
			// subject.
			fragment.applyPhotoSettings(fragment.origPhoto, fragment.locationText, fragment.altitude,
					fragment.dateTime, fragment.subjectText);

			// The satellite flag is read back from preferences, defaulting to false, and is
			// applied only when a map exists.
			if (fragment.map != null) {
				FootprintMainFragment.useSatelliteMap = pref.getBoolean("footprint preference",
						"key point use satellite map", false);
				fragment.map.setMapType(FootprintMainFragment.useSatelliteMap
						? fragment.map.getSatelliteMapType() : fragment.map.getNormalMapType());
			}
		} else if (Ids.setting_cancel == v.getId()) {
			LogUtil.info(FootprintMainFragment.TAG, "cancel");			
		} else {
			LogUtil.info(FootprintMainFragment.TAG, "invalid");
		}
		
		// Reached for OK with a valid date, for Cancel and for unknown ids.
		fragment.editDialog.dismiss();
		fragment.updateLine();
	}
}
