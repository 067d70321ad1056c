/*
 * Drives the main track screen: it reads the on/off state and color choices from SettingsStore,
 * runs a Timer that fires every minute while tracking is on, draws recent tracker locations as a
 * polyline with an end marker, and fills the statistics panel from TrackProcessor results.
 * drawLine must run before loadTrackRecords, because loadShowingPoints fills the locations list
 * that loadTrackRecords reverses and hands to computeTrack. Turning tracking on or off changes the
 * same preference, the tracker and the SustentionService together. The startTime and endTime
 * strings feed the snapshot file name, and the color fields hold list indexes shared by the
 * settings dialog and the drawing code.
 */
package com.obdazo.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.footprint.app.R;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.AppConstants;
import com.obdazo.application.ColorSpinnerAdapter;
import com.obdazo.application.FootprintApp;
import com.obdazo.application.ImageUtils;
import com.obdazo.share.MapSnapshotFragment;
import com.obdazo.interfaces.locate.GeoPoint;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.interfaces.view.OverlayOptions;
import com.obdazo.map.MapViewFactory;
import com.obdazo.service.SustentionService;
import com.obdazo.logging.LogUtil;
import com.obdazo.logging.TrackPoint;
import com.obdazo.logging.TrackProcessor;
import com.obdazo.tracking.GeoUtils;
import com.obdazo.tracking.SettingsStore;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;

public class FootlineMainFragment extends MapSnapshotFragment {
	public static final String TAG = FootlineMainFragment.class.getName();

	/**
	 * Snapshot name parts in "yyyy-MM-dd HH:mm:ss" form; updateStatistics overwrites them, and
	 * until it runs getSnapshotPath builds the name from these placeholder values.
	 */
	private String startTime = "1970-01-01 00:00:00";
	private String endTime = "1970-01-01 00:00:00";
	private RelativeLayout photoArea;
	private View gpsSwitch;
	private View lineSwitch;
	TextView lineSwitchText;
	ImageView lineSwitchImage;
	private View settingsButton;

	/**
	 * A cancelled Timer cannot be scheduled again, so startTimer makes a new one each time;
	 * isTimerRunning lets onResume skip starting a second one.
	 */
	private Timer timer;
	private boolean isTimerRunning = false;

	// Colors
	int frameColor, lineColor, styleColor;
	/**
	 * Like the three color indexes above, this is reloaded from the store by initMap,
	 * showSettingsDialog and getMapType, and saved back by applyColorSettings.
	 */
	boolean useSatelliteMap;

	private ColorSpinnerAdapter colorAdapter;
	private ColorSpinnerAdapter styleAdapter;
	/**
	 * One listener instance, built in the constructor, serves all three spinners of the settings
	 * dialog.
	 */
	private AdapterView.OnItemSelectedListener spinnerListener;

	/**
	 * Reused between redraws: loadShowingPoints clears and refills it, and after that call it
	 * always holds at least two points.
	 */
	private List<GeoPoint> showingPoints = new LinkedList<GeoPoint>();
	List<TrackPoint> trackRecords;

	/**
	 * Set by loadShowingPoints and later reversed in place by loadTrackRecords, so its order
	 * depends on which of the two ran last.
	 */
	private List<Location> locations;

	/**
	 * Count passed to getRecentLocations when loading the points to draw.
	 */
	private final int recentLocationLimit = 9000;
	/**
	 * Period of the refresh timer in milliseconds, one minute; the first run is scheduled with no
	 * delay.
	 */
	private final long refreshInterval = 60 * 1000;
	/**
	 * Threshold for speeds computed per minute; at or above it the value is converted by 60 / 1000
	 * and shown with the per-hour unit, as traced in updateStatistics.
	 */
	private final int speedLimit = 167;

	public FootlineMainFragment() {
		spinnerListener = new ColorSpinnerListener(this);
	}

	@SuppressLint("NewApi")
	private void updatePhotoAreaBackground() {
		View photoAreaView = rootView.findViewById(R.id.photo_area);
		// styleColor is an index; the highlight value it picks chooses the bottom color of a
		// two-stop gradient, while the top stop is the same in every case. Values matching none of
		// the three cases fall back to the second case's pair.
		int highlightColor = AppConstants.highlightColors.get(styleColor);
		int[] gradientColors = new int[2];
		switch (highlightColor) {
		case 0xffbbbbff:
			gradientColors[0] = 0xffbbbbff;
			gradientColors[1] = 0xffddffff;
			break;
		case 0xffbbffbb:
			gradientColors[0] = 0xffbbffbb;
			gradientColors[1] = 0xffddffff;
			break;
		case 0xffffbbbb:
			gradientColors[0] = 0xffffbbbb;
			gradientColors[1] = 0xffddffff;
			break;
		default:
			gradientColors[0] = 0xffbbffbb;
			gradientColors[1] = 0xffddffff;
			break;
		}

		GradientDrawable gradientDrawable = new GradientDrawable(
				GradientDrawable.Orientation.BOTTOM_TOP, gradientColors);
		gradientDrawable.setCornerRadius(4f);
		// setBackground exists only from API 16, so older devices use the deprecated
		// setBackgroundDrawable; the lint suppression on the method covers this branch.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			photoAreaView.setBackgroundDrawable(gradientDrawable);
		} else {
			photoAreaView.setBackground(gradientDrawable);
		}
	}

	private CharSequence getLineSwitchText() {
		CharSequence result;
		boolean lineEnabled = SettingsStore.getInstance(appContext)
				.getBoolean("footline preference", "key enable line", false);
		if (lineEnabled) {
			result = getSwitchText(1);
		} else {
			result = getSwitchText(0);
		}
		// Besides choosing the label, this starts the refresh timer when tracking is saved as
		// enabled, so calling it from initMap resumes periodic updates after the view is rebuilt;
		// because startTimer sets isTimerRunning, a later onResume does not start a second timer.
		if (lineEnabled) {
			startTimer();
		}
		return result;
	}

	private int getLineSwitchImageRes() {
		int result = R.drawable.off;
		if (SettingsStore.getInstance(appContext).getBoolean(
				"footline preference", "key enable line", false)) {
			result = R.drawable.on;
		}
		return result;
	}

	/**
	 * When the tracker holds no locations yet, seeds it with its last known location, but only if
	 * GeoUtils accepts that location as valid.
	 */
	final void ensureLocation() {
		if (LocationTracker.getInstance(appContext).getLocationCount() == 0) {
			Location loc = LocationTracker.getInstance(appContext).getLastLocation();
			if (GeoUtils.isValidLocation(loc)) {
				LocationTracker.getInstance(appContext).addLocation(loc);
			}
		}
	}

	/**
	 * Puts every statistics field back to its zero placeholder and restores the narrow total-time
	 * layout with the no-day unit hint.
	 */
	final void resetStatistics() {
		((TextView) rootView.findViewById(R.id.start_time_content)).setText("00:00:00");
		((TextView) rootView.findViewById(R.id.start_date_content)).setText("1970-01-01");
		((TextView) rootView.findViewById(R.id.end_time_content)).setText("00:00:00");
		((TextView) rootView.findViewById(R.id.end_date_content)).setText("1970-01-01");
		((TextView) rootView.findViewById(R.id.total_distance_content)).setText(
				"0.0");
		((TextView) rootView.findViewById(R.id.highest_speed_content)).setText("0.0");
		((TextView) rootView.findViewById(R.id.highest_speed_content_unit))
				.setText(R.string.highest_speed_unit_content);
		((TextView) rootView.findViewById(R.id.altitude_content)).setText(
				"0.0 / 0.0");
		((TextView) rootView.findViewById(R.id.total_path_content)).setText("0.0");

		TextView totalTime = ((TextView) rootView
				.findViewById(R.id.total_time_content));
		totalTime.setText("00:00");
		setTextWeight(totalTime, false);
		((TextView) rootView.findViewById(R.id.total_time_unit_content))
				.setHint(R.string.total_time_unit_content_noday);
		((TextView) rootView.findViewById(R.id.av_speed_content)).setText("0.0");
		((TextView) rootView.findViewById(R.id.av_speed_unit_content))
				.setHint(R.string.av_speed_unit_content);
	}

	private String formatOneDecimal(double value) {
		// Pattern "0.0" keeps exactly one decimal and a leading zero, so 0.02 becomes 0.07 and
		// shows as "0.0".
		DecimalFormat df = new DecimalFormat("0.0");
		df.setRoundingMode(RoundingMode.DOWN);
		// Adds 0.05 and cuts to one decimal, which rounds half up: 1.23 becomes 1.28 and shows as
		// "1.2", 1.25 shows as "1.3".
		value = value + 0.05;
		return df.format(value);
	}

	@SuppressLint("SimpleDateFormat")
	private String formatDate(long time, String pattern) {
		// A new formatter per call uses the device's default time zone and locale and avoids
		// sharing SimpleDateFormat, which is not thread-safe.
		SimpleDateFormat format = new SimpleDateFormat(pattern);
		return format.format(new Date(time));
	}

	/**
	 * Only on API 23 and later, and only when the app is not already exempt, opens the system
	 * prompt to ignore battery optimizations for this package; FLAG_ACTIVITY_NEW_TASK lets a
	 * non-activity context start it.
	 */
	void requestBatteryExemption(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			String packageName = context.getPackageName();
			if (!GeoUtils.isIgnoringBatteryOptimizations(context)) {
				Intent intent = new Intent(
						Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
				intent.setData(Uri.parse("package:" + packageName));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				Analytics.getInstance(appContext).trackScreen("IBO Screen");
			}
		}
	}

	/**
	 * Width 0 lets the weight alone set the view's share of the row; the wide weight is chosen
	 * when the total time includes days, so the longer text fits.
	 */
	private void setTextWeight(TextView view, boolean isWide) {
		LinearLayout.LayoutParams params = (android.widget.LinearLayout.LayoutParams) view
				.getLayoutParams();
		params.width = 0;
		params.weight = appContext.getResources().getInteger(
				R.integer.narrow_weight);
		if (isWide) {
			params.weight = appContext.getResources().getInteger(R.integer.wide_weight);
		}
		view.setLayoutParams(params);
	}

	/**
	 * State 1 gives the on label; 0 and every other value give the off label. Html.fromHtml lets
	 * the string resources carry markup.
	 */
	final CharSequence getSwitchText(int state) {
		String switchText = "";
		switch (state) {
		case 0:
			switchText = appContext.getResources().getString(
					R.string.switch_off);
			break;
		case 1:
			switchText = appContext.getResources().getString(
					R.string.switch_on);
			break;
		default:
			switchText = appContext.getResources().getString(
					R.string.switch_off);
			break;
		}
		return Html.fromHtml(switchText);
	}

	/**
	 * Fills the panel from the record at index last, taking the first record as the start; returns
	 * early when there are no records or last is past the end.
	 */
	final void updateStatistics(int last) {
		if (trackRecords == null || trackRecords.isEmpty()
				|| last >= trackRecords.size()) {
			return;
		}

		TrackPoint lastTrackPoint = trackRecords.get(last);

		// Local startTime and endTime are epoch milliseconds and shadow the string fields, which
		// are set through this.
		long startTime = trackRecords.get(0).location.getTime();
		TextView start_date = (TextView) rootView
				.findViewById(R.id.start_date_content);
		String startDate = formatDate(startTime, "yyyy-MM-dd");
		start_date.setText(startDate);
		TextView start_time = (TextView) rootView
				.findViewById(R.id.start_time_content);
		String startTimeStr = formatDate(startTime, "HH:mm:ss");
		start_time.setText(startTimeStr);
		this.startTime = new StringBuffer().append(startDate).append(" ")
				.append(startTimeStr).toString();

		// The end shown is the current clock time, not the time of the last record, so elapsed
		// time keeps growing on each timer refresh.
		long endTime = System.currentTimeMillis();
		TextView end_date = (TextView) rootView
				.findViewById(R.id.end_date_content);
		String endDate = formatDate(endTime, "yyyy-MM-dd");
		end_date.setText(endDate);
		TextView end_time = (TextView) rootView
				.findViewById(R.id.end_time_content);
		String endTimeStr = formatDate(endTime, "HH:mm:ss");
		end_time.setText(endTimeStr);
		this.endTime = new StringBuffer().append(endDate).append(" ")
				.append(endTimeStr).toString();

		((TextView) rootView.findViewById(R.id.total_distance_content))
				.setText(formatOneDecimal(lastTrackPoint.distance * 1.0 / 1000));

		((TextView) rootView.findViewById(R.id.altitude_content)).setText(new StringBuffer().append(formatOneDecimal(lastTrackPoint.maxAltitude)).append(" / ").append(formatOneDecimal(lastTrackPoint.minAltitude > 0.0 ? lastTrackPoint.minAltitude : 0.0)).toString());

		// Elapsed time is now minus the first record's time. The path field below shows
		// cumulativeDistance over 1000, while the lines above show distance over 1000 and clamp a
		// non-positive minimum altitude to 0.0.
		long consumedTime = endTime - startTime;
		((TextView) rootView.findViewById(R.id.total_path_content))
				.setText(formatOneDecimal(lastTrackPoint.cumulativeDistance * 1.0 / 1000));

		TextView total_time = (TextView) rootView
				.findViewById(R.id.total_time_content);
		// Rounds to the nearest minute, then splits into days, hours and minutes: 90,061,000 ms is
		// 1501.02 minutes, rounded to 1501, giving dd=1, hh=1, mm=1 and the text "01/01:01" with
		// the day unit hint.
		int totalMinutes = (int) (consumedTime * 1.0f / 60000 + 0.5);
		int dd = totalMinutes / 24 / 60;
		int hh = (totalMinutes - dd * 24 * 60) / 60;
		int mm = totalMinutes - dd * 24 * 60 - hh * 60;

		TextView total_time_unit = (TextView) rootView
				.findViewById(R.id.total_time_unit_content);
		String time, unit;
		if (dd > 0) {
			setTextWeight(total_time, true);
			time = new StringBuffer().append(padTwoDigits(dd)).append("/")
					.append(padTwoDigits(hh)).append(":")
					.append(padTwoDigits(mm)).toString();
			unit = appContext.getResources().getString(
					R.string.total_time_unit_content);
		} else {
			setTextWeight(total_time, false);
			time = new StringBuffer().append(padTwoDigits(hh)).append(":")
					.append(padTwoDigits(mm)).toString();
			unit = appContext.getResources().getString(
					R.string.total_time_unit_content_noday);
		}
		total_time.setText(time);
		total_time_unit.setHint(unit);

		TextView av_speed = (TextView) rootView
				.findViewById(R.id.av_speed_content);
		double averageSpeed;
		// Zero elapsed time gives 0.0 instead of a division by zero.
		if (consumedTime != 0) {
			averageSpeed = 60000.0 * lastTrackPoint.cumulativeDistance
					/ consumedTime;
		} else {
			averageSpeed = 0.0;
		}

		String averageStr;
		// 60000 × cumulativeDistance ÷ milliseconds is distance per minute: 5000 over 1,800,000 ms
		// gives 166.67, shown as "166.7"; 6000 over the same time gives 200, which is at or above
		// speedLimit, so it becomes 200 × 60 / 1000 = 12, shown as "12.0" with the per-hour hint.
		if (averageSpeed < speedLimit) {
			averageStr = formatOneDecimal(averageSpeed);
			((TextView) rootView.findViewById(R.id.av_speed_unit_content))
					.setHint(R.string.av_speed_unit_content);
		} else {
			averageStr = formatOneDecimal(averageSpeed * 60 / 1000);
			((TextView) rootView.findViewById(R.id.av_speed_unit_content))
					.setHint(R.string.speed_unit_hour);
		}
		av_speed.setText(averageStr);

		// Highest Speed
		TextView highest_speed = (TextView) rootView
				.findViewById(R.id.highest_speed_content);
		// speedCap times 60 is compared against the same speedLimit switch as the average; here
		// the unit is set as text, while the average's unit is set as a hint.
		double highestSpeed = lastTrackPoint.speedCap * 60.0;
		String highestStr;
		if (highestSpeed < speedLimit) {
			highestStr = formatOneDecimal(highestSpeed);
			((TextView) rootView.findViewById(R.id.highest_speed_content_unit))
					.setText(R.string.highest_speed_unit_content);
		} else {
			highestStr = formatOneDecimal(highestSpeed * 60 / 1000);
			((TextView) rootView.findViewById(R.id.highest_speed_content_unit))
					.setText(R.string.speed_unit_hour);
		}
		highest_speed.setText(highestStr);
	}

	/**
	 * Left-pads with one zero below 10: 5 gives "05", while 12 stays "12".
	 */
	private String padTwoDigits(int num) {
		StringBuffer sb = new StringBuffer();
		if (num < 10) {
			sb.append(0).append(num);
		} else {
			sb.append(num);
		}
		return sb.toString();
	}

	private void initMap() {
		LayoutInflater inflater = activity.getLayoutInflater();

		// The frame and line spinners share colorAdapter, while the style spinner uses the
		// highlight list, so styleColor indexes a different list from the other two.
		colorAdapter = new ColorSpinnerAdapter(appContext, inflater,
				AppConstants.colorValues);

		styleAdapter = new ColorSpinnerAdapter(appContext, inflater,
				AppConstants.highlightColors);

		// Defaults are positions in the adapters' lists, used when no value has been saved;
		// showSettingsDialog reads the same keys with the same defaults.
		frameColor = SettingsStore.getInstance(appContext).getInt(
				"footline preference", "key frame color", 7);
		lineColor = SettingsStore.getInstance(appContext).getInt(
				"footline preference", "key line color", 8);
		styleColor = SettingsStore.getInstance(appContext).getInt(
				"footline preference", "key style color", 0);
		useSatelliteMap = SettingsStore.getInstance(appContext).getBoolean(
				"footline preference", "key line use satellite map", false);

		photoArea = (RelativeLayout) rootView.findViewById(R.id.photo_area);
		gpsSwitch = rootView.findViewById(R.id.gps_switch);
		gpsSwitch.setOnClickListener(new FootlineGpsClickListener(this));

		lineSwitch = rootView.findViewById(R.id.line_switch);
		lineSwitchText = (TextView) lineSwitch.findViewById(R.id.line_switch_text);
		lineSwitchImage = (ImageView) lineSwitch
				.findViewById(R.id.line_switch_image);
		lineSwitchText.setText(getLineSwitchText());
		lineSwitchImage.setImageResource(getLineSwitchImageRes());
		lineSwitch.setOnClickListener(new FootlineSwitchClickListener(this));

		settingsButton = rootView.findViewById(R.id.settings);
		settingsButton.setOnClickListener(new FootlineSettingClickListener(this));
	}

	/**
	 * Tries the location source settings screen first and falls back to the general settings
	 * screen if that launch throws; a failure of the fallback is dropped.
	 */
	final void openLocationSettings() {
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			startActivity(intent);
		} catch (Exception e) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				startActivity(intent);
			} catch (Exception e2) {
			}
		}
	}

	// for common settings
	final void showSettingsDialog() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.footline_setting, null);
		final Dialog dialog = new Dialog(activity, R.style.Transparent_Dialog);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();

		Spinner frameSpinner = (Spinner) view.findViewById(R.id.frame_color);
		Spinner lineSpinner = (Spinner) view.findViewById(R.id.line_color);
		Spinner styleSpinner = (Spinner) view.findViewById(R.id.style_color);
		CheckBox checkBox = (CheckBox) view.findViewById(R.id.satellite_map_check);

		// Reloads the saved values so the dialog shows what was last applied, not an in-memory
		// choice left by a dialog closed without OK.
		frameColor = SettingsStore.getInstance(appContext).getInt(
				"footline preference", "key frame color", 7);
		lineColor = SettingsStore.getInstance(appContext).getInt(
				"footline preference", "key line color", 8);
		styleColor = SettingsStore.getInstance(appContext).getInt(
				"footline preference", "key style color", 0);
		useSatelliteMap = SettingsStore.getInstance(appContext).getBoolean(
				"footline preference", "key line use satellite map", false);

		frameSpinner.setAdapter(colorAdapter);
		frameSpinner.setOnItemSelectedListener(spinnerListener);
		frameSpinner.setSelection(frameColor);
		lineSpinner.setAdapter(colorAdapter);
		lineSpinner.setOnItemSelectedListener(spinnerListener);
		lineSpinner.setSelection(lineColor);
		styleSpinner.setAdapter(styleAdapter);
		styleSpinner.setOnItemSelectedListener(spinnerListener);
		styleSpinner.setSelection(styleColor);
		checkBox.setChecked(useSatelliteMap);

		// OK hands both the checkbox and the dialog to its listener; Cancel gets only the dialog.
		Button okButton = (Button) view.findViewById(R.id.setting_ok);
		okButton.setOnClickListener(new FootlineDialogCheckListener(this,
				checkBox, dialog));

		Button cancelButton = (Button) view.findViewById(R.id.setting_cancel);
		cancelButton.setOnClickListener(new FootlineDialogDismissListener(this,
				dialog));
	}

	/**
	 * The flag is cleared before the dialog opens, so the guide shows once even if it is dismissed
	 * right away.
	 */
	final void showGuideOnFirstTime() {
		if (SettingsStore.getInstance(appContext).getBoolean(
				"footline preference", "first time turn on", true)) {
			SettingsStore.getInstance(appContext).putBoolean(
					"footline preference", "first time turn on", false);
			ImageUtils.showInfoDialog(R.layout.guide_pane_footline, activity,
					R.string.welcome_words, "Footline Guide Screen");
		}
	}

	final void showSwitchChoiceDialog() {
		View view = LayoutInflater.from(activity).inflate(
				R.layout.switch_choice, null);
		final Dialog dialog = new Dialog(activity, R.style.Transparent_Dialog);
		dialog.setCancelable(true);
		dialog.setContentView(view);
		dialog.show();

		Button reset = (Button) view.findViewById(R.id.choose_reset);
		reset.setOnClickListener(new FootlineSwitchResetListener(this, dialog));
		Button off = (Button) view.findViewById(R.id.choose_off);
		off.setOnClickListener(new FootlineSwitchOffListener(this, dialog));
		Button cancel = (Button) view.findViewById(R.id.choose_cancel);
		cancel.setOnClickListener(new FootlineDialogCancelListener(this, dialog));
	}

	/**
	 * Clears the map, points, tracker locations and records before starting the timer, then saves
	 * the enabled flag, starts the tracker and keeps the component returned by
	 * SustentionService.start in FootprintApp.
	 */
	final void turnOnLine() {
		resetAll();
		startTimer();
		SettingsStore.getInstance(appContext).putBoolean("footline preference",
				"key enable line", true);
		LocationTracker.getInstance(appContext).start();
		FootprintApp.setSustentionComponent(SustentionService.start(appContext));
	}

	/**
	 * Stops the timer, clears the enabled flag, stops the tracker and service and drops the stored
	 * component; unlike turnOnLine, it leaves the drawn track and records in place.
	 */
	final void turnOffLine() {
		stopTimer();
		SettingsStore.getInstance(appContext).putBoolean("footline preference",
				"key enable line", false);
		LocationTracker.getInstance(appContext).stop();
		SustentionService.stop(appContext);
		FootprintApp.setSustentionComponent(null);
	}

	final void resetAll() {
		clearTracking();
		clearOnUiThread();
	}

	private void clearTracking() {
		clearMap();
		showingPoints.clear();
		LocationTracker.getInstance(appContext).clearLocations();
	}

	/**
	 * runOnUiThread runs the refresh at once when already on the UI thread and queues it
	 * otherwise, so from a background thread the refresh may run before or after clearRecords.
	 */
	final void clearOnUiThread() {
		activity.runOnUiThread(new FootlineRefreshRunnable(this));
		clearRecords();
	}

	private void clearMap() {
		if (map != null) {
			map.clear();
		}
	}

	/**
	 * Resets TrackProcessor together with the local list; a null list, before any track is
	 * computed, is skipped.
	 */
	private void clearRecords() {
		TrackProcessor.getInstance(appContext).reset();
		if (trackRecords != null) {
			trackRecords.clear();
		}
	}

	private void startTimer() {
		FootlineMainTimerTask task = new FootlineMainTimerTask(this);
		timer = new Timer();
		// Delay 0 runs the task at once, then every refreshInterval milliseconds on the Timer's
		// own background thread.
		timer.schedule(task, 0, refreshInterval);
		isTimerRunning = true;
	}

	/**
	 * Timer.cancel discards the Timer for good, which is why startTimer always builds a new one;
	 * with no timer ever made, isTimerRunning is left unchanged.
	 */
	private void stopTimer() {
		if (timer != null) {
			timer.cancel();
			isTimerRunning = false;
		}
	}

	/**
	 * Reloads the points, wipes the map and draws them as one polyline of width 8 in the saved
	 * line color, then places the marker labelled with the endTime string.
	 */
	final void drawLine() {
		loadShowingPoints();
		clearMap();

		OverlayOptions options = MapViewFactory.createPolylineBuilder(map);
		options.setColor(AppConstants.colorValues.get(lineColor));
		options.setWidth(8);
		options.setPoints(showingPoints);
		options.setVisible(true);
		map.addPolyline(options);

		// loadShowingPoints leaves at least two points, so get(0) has an element; this first point
		// is the one loadTrackRecords moves to the end when it reverses the list.
		GeoPoint point = showingPoints.get(0);
		addLocationMarker(point.latitude, point.longitude, endTime);
	}

	/**
	 * With no locations, only posts FootlineRefreshViewRunnable; otherwise computes the records on
	 * the calling thread and posts FootlineLastItemRunnable to the UI thread.
	 */
	final void loadTrackRecords() {
		if (locations == null || locations.isEmpty()) {
			activity.runOnUiThread(new FootlineRefreshViewRunnable(this));
			return;
		}

		// Reversal flips the order used for drawing, so after computeTrack the first record is the
		// one updateStatistics reads as the start time.
		Collections.reverse(locations);
		trackRecords = TrackProcessor.getInstance(appContext).computeTrack(
				locations);
		activity.runOnUiThread(new FootlineLastItemRunnable(this));
	}

	private void loadShowingPoints() {
		showingPoints.clear();

		locations = LocationTracker.getInstance(appContext).getRecentLocations(recentLocationLimit);

		for (Location loc : locations) {
			showingPoints.add(new GeoPoint(loc.getLatitude(), loc.getLongitude()));
		}

		// With no locations, the tracker's valid position for the current location is added twice,
		// and a single location is duplicated, so the list always ends with two or more entries.
		if (showingPoints.size() == 0) {
			Location curLoc = LocationTracker.getInstance(appContext)
					.getCurrentLocation();
			GeoPoint point = LocationTracker.getInstance(appContext).getValidPosition(curLoc);
			showingPoints
					.add(new GeoPoint(point.latitude, point.longitude));
			showingPoints
					.add(new GeoPoint(point.latitude, point.longitude));
		} else if (showingPoints.size() == 1) {
			showingPoints.add(showingPoints.get(0));
		}

		LogUtil.info(TAG, "mShowingPoints size: " + showingPoints.size());
		for (GeoPoint point : showingPoints) {
			LogUtil.info(TAG, "mShowingPoints location: ("
					+ point.latitude + ", " + point.longitude + ")");
		}
	}

	/**
	 * Applies the in-memory choices to the frame, gradient, map type and line before saving them
	 * under the keys initMap and showSettingsDialog read, then logs each choice by name.
	 */
	final void applyColorSettings() {
		updatePhotoAreaColor();
		updatePhotoAreaBackground();
		if (map != null) {
			map.setMapType(useSatelliteMap ? map.getSatelliteMapType() : map.getNormalMapType());
		}
		drawLine();
		// save color
		SettingsStore.getInstance(appContext).putInt("footline preference",
				"key line color", lineColor);
		SettingsStore.getInstance(appContext).putInt("footline preference",
				"key frame color", frameColor);
		SettingsStore.getInstance(appContext).putInt("footline preference",
				"key style color", styleColor);
		SettingsStore.getInstance(appContext).putBoolean("footline preference",
				"key line use satellite map", useSatelliteMap);

		// analytics event for color
		String lineColorName = AppConstants.colorNames.get(lineColor);
		Analytics.getInstance(appContext).trackEvent("Footline",
				"MainFragment-LineColor", lineColorName, 1);
		String frameColorName = AppConstants.colorNames.get(frameColor);
		Analytics.getInstance(appContext).trackEvent("Footline",
				"MainFragment-FrameColor", frameColorName, 1);
		// styleColor looks its name up in markerColorNames; the other two use colorNames.
		String styleColorName = AppConstants.markerColorNames.get(styleColor);
		Analytics.getInstance(appContext).trackEvent("Footline",
				"MainFragment-StyleColor", styleColorName, 1);
		String mapStyle = String.valueOf(useSatelliteMap);
		Analytics.getInstance(appContext).trackEvent("Footline",
				"MainFragment-Satellite", mapStyle, 1);
	}

	private void updatePhotoAreaColor() {
		int color = AppConstants.colorValues.get(frameColor);
		rootView.findViewById(R.id.entire_photo_area).setBackgroundColor(color);
	}

	@Override
	public void onPageSelected(int position) {
		// Only position 0 logs an event.
		if (position == 0) {
			Analytics.getInstance(appContext).trackEvent("Footline", "Tab-MainFragment",
					"Footline-MainFragment", 1);
		}
	}

	@Override
	protected void onSnapshot(Bitmap mapBitmap) {
		// The drawing cache of photoArea is enabled only for this capture: the map bitmap and the
		// panel image go to makeFramedBitmap with the saved frame color and 10 dp converted to
		// pixels, then the cache is turned off.
		photoArea.setDrawingCacheEnabled(true);
		photoArea.buildDrawingCache();
		snapshotBitmap = ImageUtils.makeFramedBitmap(mapBitmap,
				photoArea.getDrawingCache(),
				AppConstants.colorValues.get(frameColor),
				ImageUtils.dpToPx(appContext, 10f));
		photoArea.setDrawingCacheEnabled(false);
	}

	@Override
	protected String getSnapshotPath() {
		// Built from the start and end strings set by updateStatistics, or from the placeholder
		// values if it has not run.
		return ImageUtils.buildLcdFileName(startTime, endTime);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.footline_main_fragment;
	}

	@Override
	protected void onViewCreated() {
		initMap();
		updatePhotoAreaColor();
		updatePhotoAreaBackground();
		Analytics.getInstance(appContext).trackScreen("Footline Main Screen");
		LogUtil.info(TAG, "onCreate");
	}

	@Override
	protected int getMapType() {
		// Rereads the satellite flag here, so the map type follows the saved setting even if this
		// is called before initMap loads it.
		useSatelliteMap = SettingsStore.getInstance(appContext).getBoolean(
				"footline preference", "key line use satellite map", false);
		return useSatelliteMap ? map.getSatelliteMapType() : map.getNormalMapType();
	}

	@Override
	public void onPause() {
		// The timer is stopped while paused; onResume restarts it only if tracking is still
		// enabled and no timer is running.
		stopTimer();
		super.onPause();
	}

	@Override
	public void onResume() {
		if (SettingsStore.getInstance(appContext).getBoolean(
				"footline preference", "key enable line", false)
				&& !isTimerRunning) {
			startTimer();
		}
		super.onResume();
	}
}
