/*
 * Static helpers for the photo screens. They draw small overlay bitmaps: a clock face, plain text,
 * an altitude caption, word art and a label, with createBitmapByType choosing which one by a
 * numeric type code. Other helpers frame a photo with its label strip and decode a large photo
 * file in two passes: a bounds-only pass picks a sample size through computeSampleSize, then the
 * real decode is scaled so its longer side matches the target. GPS EXIF tags are read and written
 * by converting between decimal degrees and "n/d" rational strings. Further helpers convert
 * between "yyyy-MM-dd HH:mm:ss" strings and compact digit strings used in output file names, and
 * provide small UI helpers for dialogs, the action bar, link spans and dp/px conversion.
 */
package com.obdazo.application;

import android.annotation.SuppressLint;
import android.app.ActionBar;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.format.Time;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.app.resources.Drawables;
import com.app.resources.StringIds;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.obdazo.analytics.Analytics;
import com.obdazo.logging.LogUtil;
import com.obdazo.tracking.SettingsStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Locale;
import java.util.Map;

public class ImageUtils {
    public static boolean debugEnabled = false;
    /**
     * Log tag used by this class's LogUtil and Log calls: the fully qualified class name.
     */
    private static String TAG = ImageUtils.class.getName();
    private static ImageUtils instance = null;

    /**
     * Parses an EXIF rational such as "1234/10" into 123.4. A null input returns 0 without
     * logging, and any malformed text returns 0 because the parse exception is swallowed. The
     * division is done in floating point, so a zero denominator gives infinity rather than
     * throwing.
     */
    public static double parseRatio(String alt) {
        double result = 0.0d;
        if (alt != null) {
            LogUtil.info(TAG, "alt = " + alt);
            try {
                String[] r = alt.split("/");
                result = ((Integer.parseInt(r[0]) * 1.0f) * 1.0f) / Integer.parseInt(r[1]);
            } catch (Exception e) {
            }
            LogUtil.info(TAG, "result = " + result);
        }
        return result;
    }

    /**
     * Converts an EXIF GPS triple "deg/d,min/d,sec/d" to decimal degrees. For example,
     * "40/1,26/1,46/1" gives 40 + 26/60 + 46/3600 ≈ 40.4461. The result is unsigned; callers apply
     * the N/S or E/W sign. Null inputs return 0, and any parse failure leaves the coordinate at 0.
     */
    public static double parseExifCoordinate(String exifCoordinate, String key) {
        double result = 0.0d;
        LogUtil.info(TAG, "degree = " + exifCoordinate);
        if (exifCoordinate != null && key != null) {
            double coordinate = 0.0d;
            try {
                String[] parts = exifCoordinate.split(",");
                String[] d = parts[0].split("/");
                String[] m = parts[1].split("/");
                String[] s = parts[2].split("/");
                int degrees = Integer.parseInt(d[0]);
                int degreesDivisor = Integer.parseInt(d[1]);
                int minutes = Integer.parseInt(m[0]);
                int minutesDivisor = Integer.parseInt(m[1]);
                int seconds = Integer.parseInt(s[0]);
                coordinate = ((seconds * 1.0f) / Integer.parseInt(s[1])) / 3600.0f
                        + ((((minutes * 1.0f) / minutesDivisor) / 60.0f) + ((degrees * 1.0f) / degreesDivisor));
                // When the degrees denominator is 180, the value is recomputed from the raw
                // numerators and all three divisors are ignored.
                if (degreesDivisor == 180) {
                    coordinate = degrees + ((minutes * 1.0f) / 60.0f) + ((seconds * 1.0f) / 3600.0f);
                }
            } catch (Exception e) {
            }
            // Values printed in scientific notation keep only their mantissa, scaled per coordinate kind
            if (String.valueOf(coordinate).contains("E")) {
                String value = String.valueOf(coordinate).substring(0, String.valueOf(coordinate).indexOf("E"));
                if (key.equals("photo location latitude")) {
                    coordinate = Double.parseDouble(value) * 10.0d;
                } else if (key.equals("photo location longitude")) {
                    coordinate = Double.parseDouble(value) * 100.0d;
                } else {
                    // A scientific-notation value with a key other than the two known coordinate
                    // keys yields 0 instead of the coordinate.
                    return result;
                }
            }
            LogUtil.info(TAG, "result = " + coordinate);
            result = coordinate;
        }
        return result;
    }

    /**
     * Returns the baseline y that vertically centres one line of text in a box of the given
     * height. For example, height 30 with font top -20 and bottom 5 gives a text height of 25, so
     * baseline = 30 - 2.5 - 5 = 22.5, which truncates to 22.
     */
    private static int textBaseline(int height, Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) (height - ((height - (fontMetrics.bottom - fontMetrics.top)) / 2.0f) - fontMetrics.bottom);
    }

    /**
     * Returns the default display's height in physical pixels as reported by its DisplayMetrics.
     */
    public static int screenHeight(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        LogUtil.info(TAG, "System Screen Height(pixes): " + dm.heightPixels);
        return dm.heightPixels;
    }

    /**
     * Looks up the framework's internal status_bar_height dimension through reflection and
     * converts it to pixels for this context. Any reflection or resource failure is printed and
     * the method returns 0.
     */
    public static int statusBarHeight(Context context) {
        int pixes = 0;
        try {
            // Status bar height is read from the internal dimension resource
            Class<?> dimenClass = Class.forName("com.android.internal.R$dimen");
            Field field = dimenClass.getField("status_bar_height");
            Object dimens = dimenClass.newInstance();
            int resourceId = Integer.parseInt(field.get(dimens).toString());
            pixes = context.getResources().getDimensionPixelSize(resourceId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtil.info(TAG, "Notification bar height = " + pixes);
        return pixes;
    }

    /**
     * Converts pixels to dp, rounding half up. For example, 15 px at density 2.0 gives 7.5 + 0.5 =
     * 8.
     */
    public static int pxToDp(Context context, float pxValue) {
        return (int) ((pxValue / context.getResources().getDisplayMetrics().density) + 0.5f);
    }

    /**
     * Thin wrapper that logs the sample size chosen by computeSampleSize.
     */
    private static int initialSampleSize(BitmapFactory.Options bmOpt, int minSideLength, int maxNumOfPixels) {
        int sampleSize = computeSampleSize(bmOpt, minSideLength, maxNumOfPixels);
        LogUtil.info(TAG, "bmOpt initialSize = " + sampleSize);
        return sampleSize;
    }

    /**
     * Full line height for the paint's current text size: the distance from font top to font
     * bottom, including descent.
     */
    public static int textHeight(Paint paint) {
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        return (int) (fontMetrics.bottom - fontMetrics.top);
    }

    /**
     * Measured text width in pixels, rounded half up.
     */
    public static int textWidth(Paint paint, String text) {
        return (int) (paint.measureText(text) + 0.5d);
    }

    public static int screenWidth(WindowManager wm) {
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        LogUtil.info(TAG, "System Screen Width(pixes): " + dm.widthPixels);
        return dm.widthPixels;
    }

    /**
     * Dispatches on type. 1 is altitude with params (text, altitude, color, fontSize). 2 is
     * date-time with params (dateTime, color, height). 3 is word art and 4 is a label, both with
     * params (text, color, fontSize). Params must match these types and positions or the casts
     * throw. Any other type returns null.
     */
    public static Bitmap createBitmapByType(Context context, int type, Object... params) {
        Bitmap bitmap = null;
        switch (type) {
            case 1:
                bitmap = createAltitudeBitmap(context, (String) params[0], (String) params[1], ((Integer) params[2]).intValue(), ((Integer) params[3]).intValue());
                break;
            case 2:
                String dateTime = (String) params[0];
                int color = ((Integer) params[1]).intValue();
                int height = ((Integer) params[2]).intValue();
                // For type 2, a stored boolean preference defaulting to false picks the analog
                // clock over plain text. The height param is used only by the text variant.
                boolean clockEnabled = SettingsStore.getInstance(context).getBoolean("footprint preference", "clock checkbox", Boolean.valueOf(false)).booleanValue();
                if (clockEnabled) {
                    bitmap = createClockBitmap(context, dateTime, color);
                    break;
                } else {
                    bitmap = createTextBitmap(context, dateTime, color, height);
                    break;
                }
            case 3:
                bitmap = createWordArtBitmap(context, (String) params[0], ((Integer) params[1]).intValue(), ((Integer) params[2]).intValue());
                break;
            case 4:
                bitmap = createLabelBitmap(context, (String) params[0], ((Integer) params[1]).intValue(), ((Integer) params[2]).intValue());
                break;
        }
        return bitmap;
    }

    /**
     * Draws a 200x200 analog clock face centred at (100, 100), with AM/PM and the compact date as
     * text in the middle, and hour, minute and second hands.
     */
    public static Bitmap createClockBitmap(Context context, String dateTime, int color) {
        // dateTime must be exactly 19 characters in "yyyy-MM-dd HH:mm:ss" form. Otherwise
        // formatTimeCompact returns "" and the substring calls throw.
        String clockTime = formatTimeCompact(dateTime);
        String dateStr = formatDateCompact(dateTime);
        // clockTime is "HHmmss". For example, "143005" gives second 5, minute 30 + 5/60 ≈ 30.083
        // and hour 14, so the hour hand later sits at 2 + 30.083/60 ≈ 2.50 on a 12-hour dial.
        int second = Integer.parseInt(clockTime.substring(4, 6));
        float dateMinute = Integer.parseInt(clockTime.substring(2, 4)) + (second / 60.0f);
        int hour = Integer.parseInt(clockTime.substring(0, 2));
        String amPm;
        if (hour < 12) {
            amPm = context.getString(StringIds.clock_am);
        } else {
            amPm = context.getString(StringIds.clock_pm);
        }
        // AM/PM was chosen from the 24-hour value above; only the position within the 12-hour dial
        // is needed from here on.
        int hourInt = hour % 12;
        float dateHour = hourInt + (dateMinute / 60.0f);
        // Both hand colors keep the RGB of color and mask its alpha bits with different values, so
        // each hand's gradient changes transparency from base to tip.
        int handTipColor = color & 0x88ffffff;
        int handBaseColor = color & 0xccffffff;
        LogUtil.info(TAG, "clock = " + 200 + " x " + 200);
        float cx = 100;
        float cy = 100;
        Bitmap creatBm = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(creatBm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        // Tick i sits at angle i*6 - 90 degrees. x uses the cosine and y the sine, so i = 0 points
        // straight up (y = 100 - r) and ticks advance clockwise because canvas y grows downward.
        // Every fifth tick runs from radius 70 to 95 at width 6, and the rest run from 80 to 95 at
        // width 3.
        for (int i = 0; i < 60; i++) {
            double loopX = Math.sin(Math.toRadians((((i * 1.0f) / 60.0f) * 360.0f) - 90.0f));
            double loopY = Math.cos(Math.toRadians((((i * 1.0f) / 60.0f) * 360.0f) - 90.0f));
            float startX;
            float startY;
            // Hour ticks are longer and thicker than minute ticks
            if (i % 5 == 0) {
                startX = (float) (cx + (70 * loopY));
                startY = (float) (cy + (70 * loopX));
                paint.setStrokeWidth(6.0f);
            } else {
                startX = (float) (cx + (80 * loopY));
                startY = (float) (cy + (80 * loopX));
                paint.setStrokeWidth(3.0f);
            }
            canvas.drawLine(startX, startY, (float) (loopY * 95 + cx), (float) (loopX * 95 + cy), paint);
        }
        paint.setTextSize(21.0f);
        paint.setTypeface(Typeface.MONOSPACE);
        // Each string is horizontally centred using its upper-cased width: AM/PM is drawn 10 px
        // above the centre and the date 20 px below it.
        canvas.drawText(amPm, cx - (textWidth(paint, amPm.toUpperCase(Locale.getDefault())) / 2), cy - 10.0f, paint);
        canvas.drawText(dateStr, cx - (textWidth(paint, dateStr.toUpperCase(Locale.getDefault())) / 2), cy + 20.0f, paint);
        paint.setStrokeWidth(6.0f);
        // The hour hand is 40 px, the minute hand 55 px and the second hand 60 px long. Each
        // starts 5 px behind the centre on the opposite side.
        float minuteHandLength = 55.0f;
        float hourHandLength = minuteHandLength - 15.0f;
        float secondHandLength = minuteHandLength + 5.0f;
        // The same angle mapping as the ticks: the hour fraction over 12 sets the angle, so 2.50
        // hours gives 75 - 90 = -15 degrees, just before 3 o'clock.
        double hourXLoop = Math.sin(Math.toRadians(((dateHour / 12.0f) * 360.0f) - 90.0f));
        double hourYLoop = Math.cos(Math.toRadians(((dateHour / 12.0f) * 360.0f) - 90.0f));
        float hourStartX = (float) (cx - (5.0f * hourYLoop));
        float hourStartY = (float) (cy - (5.0f * hourXLoop));
        float hourStopX = (float) (hourYLoop * hourHandLength + cx);
        float hourStopY = (float) (hourXLoop * hourHandLength + cy);
        Shader hourShader = new LinearGradient(hourStartX, hourStartY, hourStopX, hourStopY, handBaseColor, handTipColor, Shader.TileMode.REPEAT);
        paint.setShader(hourShader);
        canvas.drawLine(hourStartX, hourStartY, hourStopX, hourStopY, paint);
        double minuteXLoop = Math.sin(Math.toRadians(((dateMinute / 60.0f) * 360.0f) - 90.0f));
        double minuteYLoop = Math.cos(Math.toRadians(((dateMinute / 60.0f) * 360.0f) - 90.0f));
        float minuteStartX = (float) (cx - (5.0f * minuteYLoop));
        float minuteStartY = (float) (cy - (5.0f * minuteXLoop));
        float minuteStopX = (float) (minuteYLoop * minuteHandLength + cx);
        float minuteStopY = (float) (minuteXLoop * minuteHandLength + cy);
        Shader minuteShader = new LinearGradient(minuteStartX, minuteStartY, minuteStopX, minuteStopY, handBaseColor, handTipColor, Shader.TileMode.REPEAT);
        paint.setShader(minuteShader);
        canvas.drawLine(minuteStartX, minuteStartY, minuteStopX, minuteStopY, paint);
        paint.setStrokeWidth(2.0f);
        double secondXLoop = Math.sin(Math.toRadians(((second / 60.0f) * 360.0f) - 90.0f));
        double secondYLoop = Math.cos(Math.toRadians(((second / 60.0f) * 360.0f) - 90.0f));
        // The gradient shader must be cleared, or the second hand would reuse the minute hand's
        // gradient instead of the solid color.
        paint.setShader(null);
        paint.setColor(color);
        canvas.drawLine((float) (cx - (5.0f * secondYLoop)), (float) (cy - (5.0f * secondXLoop)), (float) (secondYLoop * secondHandLength + cx), (float) (secondXLoop * secondHandLength + cy), paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        return creatBm;
    }

    /**
     * Renders one line of text into a bitmap exactly as wide as the measured text plus 10 px, and
     * one line tall.
     */
    public static Bitmap createTextBitmap(Context context, String text, int color, int fontSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(fontSize);
        mPaint.setStrokeWidth(10.0f);
        mPaint.setColor(color);
        int width = ((int) (mPaint.measureText(text) + 0.5d)) + 10;
        int height = textHeight(mPaint);
        Bitmap creatBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(creatBm);
        // The baseline is placed at the bitmap's bottom edge.
        mCanvas.drawText(text, 0.0f, height, mPaint);
        mCanvas.save(Canvas.ALL_SAVE_FLAG);
        return creatBm;
    }

    /**
     * Renders a location caption and, for altitudes of magnitude 100 or more, an up-arrow glyph
     * followed by the altitude plus its unit string. The bitmap is four text-line heights tall.
     */
    public static Bitmap createAltitudeBitmap(Context context, String text, String altitude, int color, int fontSize) {
        if (TextUtils.isEmpty(text)) {
            // Empty text yields a 1x1 blank bitmap, so callers always receive a drawable bitmap.
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        String units = altitude + context.getString(StringIds.altitude_unit);
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(fontSize);
        paint.setStrokeWidth(3.0f);
        paint.setTypeface(Typeface.MONOSPACE);
        int width = ((int) (paint.measureText(text) + 0.5d)) + 10;
        String secondLine = "";
        // Text after "@" goes on a second line
        int index = text.indexOf("@");
        if (index >= 0) {
            String firstLine = text.substring(0, index);
            secondLine = text.substring(index + 1, text.length());
            int firstLineWidth = ((int) (paint.measureText(firstLine) + 0.5d)) + 10;
            int secondLineWidth = ((int) (paint.measureText(secondLine) + 0.5d)) + 10;
            text = firstLine;
            width = Math.max(firstLineWidth, secondLineWidth);
        }
        // The extra 31 px reserve the arrow area, since the units are drawn starting at x = 31.
        int unit_width = ((int) (paint.measureText(units) + 0.5d)) + 10 + 31;
        // Four rows are used so that the layouts below can place up to three baselines at 1/4, 2/4
        // and 3/4 of the height.
        int height = textHeight(paint) * 4;
        int bitmapWidth = Math.max(width, unit_width);
        Bitmap creatBm = Bitmap.createBitmap(bitmapWidth, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(creatBm);
        float topStartY = (height * 3.0f) / 4.0f;
        // altitude must parse as an int, or this throws. Magnitudes below 100 draw only the text,
        // on rows 2/4 and 3/4. Otherwise the text moves up to rows 1/4 and 2/4, and the row at 3/4
        // holds the arrow and units.
        if (Math.abs(Integer.parseInt(altitude)) < 100) {
            if (!TextUtils.isEmpty(secondLine)) {
                mCanvas.drawText(text, 0.0f, (height * 2.0f) / 4.0f, paint);
                mCanvas.drawText(secondLine, 0.0f, topStartY, paint);
            } else {
                mCanvas.drawText(text, 0.0f, topStartY, paint);
            }
        } else {
            if (!TextUtils.isEmpty(secondLine)) {
                mCanvas.drawText(text, 0.0f, (height * 1.0f) / 4.0f, paint);
                mCanvas.drawText(secondLine, 0.0f, (height * 2.0f) / 4.0f, paint);
            } else {
                mCanvas.drawText(text, 0.0f, (height * 2.0f) / 4.0f, paint);
            }
            // Pairs of points forming a polyline on the units baseline: a flat run from x 0 to 8,
            // up to a peak at x 13 that sits textHeight - 8 px above the baseline, down to x 18,
            // then flat to x 26.
            float[] arrows = {0.0f, topStartY, 8.0f, topStartY, 8.0f, topStartY, 13.0f, (topStartY - textHeight(paint)) + 8.0f, 13.0f, (topStartY - textHeight(paint)) + 8.0f, 18.0f, topStartY, 18.0f, topStartY, 26.0f, topStartY};
            paint.setStrokeWidth(1.0f);
            mCanvas.drawLines(arrows, paint);
            paint.setStrokeWidth(3.0f);
            mCanvas.drawText(units, 31.0f, topStartY, paint);
        }
        mCanvas.save(Canvas.ALL_SAVE_FLAG);
        return creatBm;
    }

    /**
     * Returns a new bitmap scaled by the given factors with filtering. The source bitmap is left
     * as it is.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(scaleWidth, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), localMatrix, true);
    }

    /**
     * Scales and then rotates by angle degrees about the origin. The bitmap that
     * Bitmap.createBitmap returns is sized to the transformed bounds, so a 90-degree rotation
     * swaps width and height.
     */
    public static Bitmap scaleRotateBitmap(Bitmap bitmap, float scaleWidth, float scaleHeight, float angle) {
        Matrix localMatrix = new Matrix();
        localMatrix.postScale(scaleWidth, scaleHeight);
        localMatrix.postRotate(angle);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), localMatrix, true);
    }

    /**
     * Draws overlay centred on a copy of bmp, scaled so its width becomes ratio times bmp's width.
     * A null or zero-sized bmp returns null, and a null or zero-sized overlay returns bmp
     * unchanged. Any drawing exception returns null.
     */
    private static Bitmap overlayBitmap(Bitmap bmp, Bitmap overlay, float ratio) {
        if (bmp == null) {
            return null;
        }
        if (overlay == null) {
            return bmp;
        }
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        int ovWidth = overlay.getWidth();
        int ovHeight = overlay.getHeight();
        if (bmpWidth == 0 || bmpHeight == 0) {
            return null;
        }
        if (ovWidth == 0 || ovHeight == 0) {
            return bmp;
        }
        // For example, a 500 px base, a 250 px overlay and ratio 0.2 give ovRatio 0.4. The overlay
        // is drawn at (125, 125) under a 0.4 scale about (250, 250), so it lands 100 px wide in
        // the centre.
        float ovRatio = (bmpWidth * ratio) / ovWidth;
        Bitmap outBitmap = Bitmap.createBitmap(bmpWidth, bmpHeight, Bitmap.Config.ARGB_8888);
        try {
            Canvas canvas = new Canvas(outBitmap);
            canvas.drawBitmap(bmp, 0.0f, 0.0f, null);
            canvas.scale(ovRatio, ovRatio, bmpWidth / 2, bmpHeight / 2);
            canvas.drawBitmap(overlay, (bmpWidth - ovWidth) / 2, (bmpHeight - ovHeight) / 2, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return outBitmap;
        } catch (Exception e) {
            e.getStackTrace();
            return null;
        }
    }

    /**
     * Lays out a solid frame of color: border on the left, right and top, border between image and
     * labels, and border below the labels, plus a 1 px outline. For example, border 10, a 400x300
     * image and 40 px labels give a 420x370 frame inside a 422x372 bitmap.
     */
    public static Bitmap makeFramedBitmap(Bitmap image, Bitmap labels, int color, int border) {
        int width = (border * 2) + image.getWidth();
        int height = (border * 3) + image.getHeight() + labels.getHeight();
        Bitmap framedBitmap = Bitmap.createBitmap(width + 2, height + 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framedBitmap);
        // The outline contrasts with white or black frames. For any other color, the 1 px edge
        // stays transparent.
        if (color == Color.WHITE) {
            canvas.drawColor(Color.BLACK);
        } else if (color == Color.BLACK) {
            canvas.drawColor(Color.WHITE);
        }
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(1.0f, 1.0f, width + 1, height + 1, paint);
        canvas.drawBitmap(image, border + 1, border + 1, null);
        canvas.drawBitmap(labels, border + 1, (border * 2) + 1 + image.getHeight(), null);
        canvas.save();
        return framedBitmap;
    }

    /**
     * Same layout as makeFramedBitmap, with an extra bitmap drawn over the lower part of the
     * photo.
     */
    public static Bitmap makeFramedBitmapWithExtra(Bitmap image, Bitmap labels, int color, Bitmap overlay, int border) {
        int width = (border * 2) + image.getWidth();
        int height = (border * 3) + image.getHeight() + labels.getHeight();
        Bitmap framedBitmap = Bitmap.createBitmap(width + 2, height + 2, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(framedBitmap);
        if (color == Color.WHITE) {
            canvas.drawColor(Color.BLACK);
        } else if (color == Color.BLACK) {
            canvas.drawColor(Color.WHITE);
        }
        Paint paint = new Paint();
        paint.setColor(color);
        canvas.drawRect(1.0f, 1.0f, width + 1, height + 1, paint);
        canvas.drawBitmap(image, border + 1, border + 1, null);
        canvas.drawBitmap(labels, border + 1, (border * 2) + 1 + image.getHeight(), null);
        // The overlay's top is at 1 + image height, which is border px above the photo's bottom
        // edge, so it covers the bottom of the photo from its left edge.
        canvas.drawBitmap(overlay, border + 1, 1 + image.getHeight(), null);
        canvas.save();
        return framedBitmap;
    }

    /**
     * Decodes a photo file and scales it so its longer side becomes scaleHeight; scaleWidth only
     * influences the sample size. A null path, a failed decode or an OutOfMemoryError returns
     * null.
     */
    public static Bitmap decodeScaledBitmap(String photoPath, int scaleWidth, int scaleHeight) {
        Bitmap resultBitmap = null;
        if (photoPath == null) {
            return null;
        }
        BitmapFactory.Options bmOpt = null;
        // With positive target sizes, a bounds-only decode reads outWidth and outHeight without
        // allocating pixels. It is then reused for the real decode with a power-reducing sample
        // size. Otherwise the file is decoded at full size.
        if (scaleWidth > 0 && scaleHeight > 0) {
            bmOpt = new BitmapFactory.Options();
            bmOpt.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(photoPath, bmOpt);
            LogUtil.info(TAG, "Read bmOpt size = " + bmOpt.outWidth + " x " + bmOpt.outHeight + ", expected size = " + scaleWidth + " x " + scaleHeight);
            // For example, a 4000x3000 file with a 800x600 target passes minSideLength 600 and
            // maxNumOfPixels 480000, which yields a sample size of 5 and a decode of about
            // 800x600.
            bmOpt.inSampleSize = initialSampleSize(bmOpt, Math.min(scaleWidth, scaleHeight), scaleWidth * scaleHeight);
            LogUtil.info(TAG, "bmOpt.inSampleSize = " + bmOpt.inSampleSize);
            bmOpt.inJustDecodeBounds = false;
            bmOpt.inInputShareable = true;
            bmOpt.inPurgeable = true;
        }
        try {
            Bitmap realBitmap = BitmapFactory.decodeFile(photoPath, bmOpt);
            if (realBitmap != null) {
                LogUtil.info(TAG, "bmOpt.real size = " + realBitmap.getWidth() + " x " + realBitmap.getHeight());
                Bitmap scaledBitmap;
                // The longer side is scaled to scaleHeight
                if (realBitmap.getWidth() < realBitmap.getHeight()) {
                    float ratio = (scaleHeight * 1.0f) / realBitmap.getHeight();
                    scaledBitmap = scaleBitmap(realBitmap, ratio, ratio);
                } else {
                    float ratio2 = (scaleHeight * 1.0f) / realBitmap.getWidth();
                    scaledBitmap = scaleBitmap(realBitmap, ratio2, ratio2);
                }
                LogUtil.info(TAG, "bmOpt.final size = " + scaledBitmap.getWidth() + " x " + scaledBitmap.getHeight());
                resultBitmap = scaledBitmap;
            }
        } catch (OutOfMemoryError e) {
            // Running out of memory during the decode or scale is logged and results in null
            // rather than a crash.
            e.printStackTrace();
        }
        return resultBitmap;
    }

    /**
     * Encodes str as a square QR bitmap of black and white pixels, optionally with a logo centred
     * at 20% of the width. The result is also written as a PNG in the app's output directory. On
     * empty input or an encode or write failure, the bitmap is returned as it stands at that
     * point.
     */
    public static Bitmap createQrCode(String str, int widthAndHeight, Bitmap logoBitmap) {
        Bitmap bitmap = Bitmap.createBitmap(widthAndHeight, widthAndHeight, Bitmap.Config.ARGB_8888);
        try {
            // Returns the freshly created bitmap, which has not been drawn on.
            if (TextUtils.isEmpty(str) || str.length() < 1) {
                return bitmap;
            }
            if (widthAndHeight < 1) {
                return bitmap;
            }
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // UTF-8 text and the highest error-correction level, which lets the code stay readable
            // when the centre logo covers part of it.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, widthAndHeight, widthAndHeight, hints);
            // Row-major pixel buffer: module (x, y) maps to index y*size + x, so setPixels can
            // copy it with stride size.
            int[] pixels = new int[widthAndHeight * widthAndHeight];
            for (int y = 0; y < widthAndHeight; y++) {
                for (int x = 0; x < widthAndHeight; x++) {
                    if (matrix.get(x, y)) {
                        pixels[(y * widthAndHeight) + x] = Color.BLACK;
                    } else {
                        pixels[(y * widthAndHeight) + x] = Color.WHITE;
                    }
                }
            }
            bitmap.setPixels(pixels, 0, widthAndHeight, 0, 0, widthAndHeight, widthAndHeight);
            if (logoBitmap != null) {
                // overlayBitmap returns a new bitmap. The null check below covers its null result.
                bitmap = overlayBitmap(bitmap, logoBitmap, 0.2f);
            }
            if (bitmap != null) {
                // Writes a lossless PNG copy to a fixed file name, replacing any previous one.
                // IOException is printed and the in-memory bitmap is still returned.
                String qrIdCardFilePath = AppConstants.locardsDir + "DownloadQR.png";
                FileOutputStream out = new FileOutputStream(qrIdCardFilePath);
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.close();
                return bitmap;
            }
            return bitmap;
        } catch (WriterException e1) {
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Records pageName with analytics, then shows a cancelable dialog with the inflated layout and
     * returns that view so the caller can fill it after the dialog is shown.
     */
    public static View showInfoDialog(int resourceId, Activity activity, int titleId, String pageName) {
        Analytics.getInstance(activity.getApplicationContext()).trackEvent(pageName);
        LayoutInflater inflater = LayoutInflater.from(activity);
        View mView = inflater.inflate(resourceId, null);
        AlertDialog.Builder mAlertDialogBuilder = new AlertDialog.Builder(activity);
        mAlertDialogBuilder.setTitle(activity.getResources().getString(titleId));
        mAlertDialogBuilder.setCancelable(true);
        mAlertDialogBuilder.setView(mView);
        // No listener is given, so the button only dismisses the dialog.
        mAlertDialogBuilder.setPositiveButton(StringIds.iknow, null);
        mAlertDialogBuilder.show();
        return mView;
    }

    /**
     * Replaces the action bar's title area with a full-size custom view inflated from layoutRes
     * and returns that view. It returns null when the activity has no action bar.
     */
    public static View setupActionBarView(Activity activity, int layoutRes) {
        ActionBar actionBar = activity.getActionBar();
        if (actionBar != null) {
            actionBar.setBackgroundDrawable(activity.getResources().getDrawable(Drawables.action_bar_title_bg));
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayShowCustomEnabled(true);
            LayoutInflater inflator = (LayoutInflater) activity.getSystemService("layout_inflater");
            View v = inflator.inflate(layoutRes, null);
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
            actionBar.setCustomView(v, layoutParams);
            actionBar.setDisplayShowTitleEnabled(false);
            return v;
        }
        return null;
    }

    /**
     * Builds a local-time stamp in the form yyyyMMdd_HHmmss, zero-padding each field below 10.
     */
    public static String currentTimestamp() {
        Time localTime = new Time();
        localTime.setToNow();
        StringBuilder currentTimestamp = new StringBuilder();
        currentTimestamp.append(localTime.year);
        // Time.month is zero-based, so 1 is added: month index 2 becomes "03".
        if (localTime.month + 1 < 10) {
            currentTimestamp.append(0).append(localTime.month + 1);
        } else {
            currentTimestamp.append(localTime.month + 1);
        }
        if (localTime.monthDay < 10) {
            currentTimestamp.append(0).append(localTime.monthDay);
        } else {
            currentTimestamp.append(localTime.monthDay);
        }
        currentTimestamp.append("_");
        if (localTime.hour < 10) {
            currentTimestamp.append(0).append(localTime.hour);
        } else {
            currentTimestamp.append(localTime.hour);
        }
        if (localTime.minute < 10) {
            currentTimestamp.append(0).append(localTime.minute);
        } else {
            currentTimestamp.append(localTime.minute);
        }
        if (localTime.second < 10) {
            currentTimestamp.append(0).append(localTime.second);
        } else {
            currentTimestamp.append(localTime.second);
        }
        return currentTimestamp.toString();
    }

    /**
     * Rounds the absolute altitude half up to whole metres as an EXIF rational. For example, 123.6
     * gives "124/1" and -5.4 gives "5/1". The sign is written separately in GPSAltitudeRef.
     */
    public static String altitudeToExif(double alt) {
        LogUtil.info(TAG, "Altitude: " + alt);
        int newValue = (int) Math.floor(Math.abs(alt) + 0.5d);
        return new StringBuilder(String.valueOf(newValue)).append("/1").toString();
    }

    /**
     * Resolves a content URI to a file path, or returns null for a null URI.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        String path = null;
        if (uri != null) {
            String[] projection = {"_data"};
            // The "_data" column holds a file path for media-store URIs. A null or empty cursor,
            // or one without that column, falls through to the URI's own path.
            Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
            if (cursor != null) {
                int columnIndex = cursor.getColumnIndex("_data");
                if (columnIndex >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(columnIndex);
                }
                cursor.close();
            } else {
                Log.w(TAG, "cursor is null");
            }
            if (path == null) {
                // A path such as "/document/primary:DCIM/x.jpg" keeps the segment after the first
                // colon and becomes external storage + "/DCIM/x.jpg". A path without a colon is
                // used as it stands.
                path = uri.getPath();
                if (path != null && path.contains(":")) {
                    String substr = path.split(":")[1];
                    path = String.valueOf(Environment.getExternalStorageDirectory()) + "/" + substr;
                }
                Log.w(TAG, "Try use uri inner path: " + path);
            }
        }
        return path;
    }

    /**
     * Writes the map's coordinates into the photo's GPS EXIF tags in place. The map must hold all
     * three keys, or unboxing a missing value throws. An unresolvable path only logs a warning and
     * returns.
     */
    public static void writeLocationExif(Context context, Uri photoUri, Map<String, Double> photoInfo) throws IOException {
        double latitude = photoInfo.get("photo location latitude").doubleValue();
        double longitude = photoInfo.get("photo location longitude").doubleValue();
        double altitude = photoInfo.get("photo location attitude").doubleValue();
        LogUtil.info(TAG, "Uri path = " + photoUri.getPath() + ", to insert real time location: (" + latitude + ", " + longitude + ", " + altitude + ")");
        String photoPath = getRealPathFromUri(context, photoUri);
        if (photoPath == null) {
            Log.w(TAG, "Photo file path is unavailable");
            return;
        }
        ExifInterface newGeoPicExif = new ExifInterface(photoPath);
        newGeoPicExif.setAttribute("GPSLatitude", toExifCoordinate(latitude));
        // Values of 0 or below are written with the S, W and below-sea-level ("1") references. The
        // coordinate strings themselves are unsigned.
        newGeoPicExif.setAttribute("GPSLatitudeRef", latitude > 0.0d ? "N" : "S");
        newGeoPicExif.setAttribute("GPSLongitude", toExifCoordinate(longitude));
        newGeoPicExif.setAttribute("GPSLongitudeRef", longitude > 0.0d ? "E" : "W");
        newGeoPicExif.setAttribute("GPSAltitude", altitudeToExif(altitude));
        newGeoPicExif.setAttribute("GPSAltitudeRef", altitude > 0.0d ? "0" : "1");
        newGeoPicExif.saveAttributes();
    }

    /**
     * Swaps every URLSpan in the view's text for a CatchExceptionSpan covering the same range and
     * URL. The view's text must already be a SpannableString, or the cast throws.
     */
    public static void replaceUrlSpans(Context context, TextView tv) {
        SpannableString currentText = (SpannableString) tv.getText();
        URLSpan[] spans = currentText.getSpans(0, currentText.length(), URLSpan.class);
        for (URLSpan span : spans) {
            int start = currentText.getSpanStart(span);
            int end = currentText.getSpanEnd(span);
            currentText.removeSpan(span);
            currentText.setSpan(new CatchExceptionSpan(context, span.getURL()), start, end, 0);
        }
    }

    /**
     * Writes bitmap as a PNG at the given path, deleting any existing file first. Failures are
     * printed and not reported to the caller; the quality argument has no effect for lossless PNG.
     */
    public static void saveBitmap(Bitmap bitmap, String picName) {
        File f = new File(picName);
        if (f.exists()) {
            f.delete();
        }
        try {
            FileOutputStream out = new FileOutputStream(f);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Converts dp to pixels, rounding half up. For example, 10 dp at density 1.5 gives 15.5, which
     * truncates to 15.
     */
    public static int dpToPx(Context context, float dp) {
        return (int) ((context.getResources().getDisplayMetrics().density * dp) + 0.5f);
    }

    /**
     * Picks a sample size from two bounds: roundedSize is how many times the shorter requested
     * side fits into each source side, and lower_bound is the smallest factor that keeps the pixel
     * count under maxNumOfPixels.
     */
    private static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int roundedSize;
        double w = options.outWidth;
        double h = options.outHeight;
        LogUtil.info(TAG, "Original size = " + w + " x " + h);
        // -1 disables a bound. For example, a 4000x3000 source with minSideLength 600 and
        // maxNumOfPixels 360000 gives lower_bound ceil(sqrt(33.3)) = 6 and roundedSize min(6, 5) =
        // 5.
        int lower_bound = maxNumOfPixels == -1 ? 1 : (int) Math.ceil(Math.sqrt((w * h) / maxNumOfPixels));
        if (minSideLength == -1) {
            roundedSize = 128;
        } else {
            roundedSize = (int) Math.min(Math.floor(w / minSideLength), Math.floor(h / minSideLength));
        }
        LogUtil.info(TAG, "bmOpt bound = [" + roundedSize + ", " + lower_bound + "]");
        // The larger requirement wins, so the example above returns 6. With both bounds disabled
        // the result is 1, and with only the pixel bound the result is lower_bound.
        if (roundedSize < lower_bound) {
            roundedSize = lower_bound;
        } else if (maxNumOfPixels == -1 && minSideLength == -1) {
            roundedSize = 1;
        } else if (minSideLength == -1) {
            roundedSize = lower_bound;
        }
        return roundedSize;
    }

    /**
     * Draws text in the asset font "fonts/coolwords.ttf" on a fixed 70 px tall bitmap with its
     * baseline at 50, followed by two thin lines below it.
     */
    public static Bitmap createWordArtBitmap(Context context, String text, int color, int fontSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(fontSize);
        mPaint.setStrokeWidth(10.0f);
        mPaint.setColor(color);
        int width = ((int) (mPaint.measureText(text) + 0.5d)) + 10;
        Bitmap creatBm = Bitmap.createBitmap(width, 70, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(creatBm);
        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/coolwords.ttf");
        mPaint.setTypeface(typeFace);
        mCanvas.drawText(text, 0.0f, 50.0f, mPaint);
        mPaint.setStrokeWidth(1.0f);
        // The first line runs from x 20 to the full width at y 55. The second runs from x 0 to
        // width - 20 at y 60, so the two lines are offset from each other.
        mCanvas.drawLine(20.0f, 55.0f, width, 55.0f, mPaint);
        mCanvas.drawLine(0.0f, 60.0f, width - 20, 60.0f, mPaint);
        mCanvas.save(Canvas.ALL_SAVE_FLAG);
        return creatBm;
    }

    /**
     * Produces the unsigned "d/1,m/1,s/1" rational triple expected by the GPSLatitude and
     * GPSLongitude tags.
     */
    public static String toExifCoordinate(double dblCoordinate) {
        LogUtil.info(TAG, "latlng: " + dblCoordinate);
        int d = (int) Math.floor(Math.abs(dblCoordinate));
        // Splits into degrees, minutes and rounded seconds. For example, 40.446111 gives d = 40
        // and m = 26.7667, so wholeMinutes = 26 and s = floor(0.7667 * 60 + 0.5) = 46, producing
        // "40/1,26/1,46/1". The sign is dropped; the hemisphere goes into the Ref tag.
        double m = fractionalPart(Math.abs(dblCoordinate)) * 60.0d;
        int wholeMinutes = (int) Math.floor(m);
        int s = (int) Math.floor(fractionalPart(m) * 60.0d + 0.5d);
        // Seconds that round up to 60 carry into the minutes, and 60 minutes into the degrees.
        if (s == 60) { s = 0; wholeMinutes++; }
        if (wholeMinutes == 60) { wholeMinutes = 0; d++; }
        StringBuilder result = new StringBuilder();
        result.append(d).append("/1,").append(wholeMinutes).append("/1,").append(s).append("/1");
        return result.toString();
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "yyyyMMdd". Any null, empty or non-19-character input
     * returns "", and the digits themselves are not checked.
     */
    public static String formatDateCompact(String dateTime) {
        if (TextUtils.isEmpty(dateTime) || dateTime.length() != 19) {
            return "";
        }
        StringBuilder compact = new StringBuilder();
        compact.append(dateTime.substring(0, 4)).append(dateTime.substring(5, 7)).append(dateTime.substring(8, 10));
        return compact.toString();
    }

    /**
     * Builds "<dir>LCD" + dc date+time + "_" + dr date+time + ".png" with the compact forms. An
     * input in the wrong format contributes empty strings instead of failing.
     */
    public static String buildLcdFileName(String dcDateTime, String drDateTime) {
        StringBuilder result = new StringBuilder();
        result.append(AppConstants.locardsDir).append("LCD").append(formatDateCompact(dcDateTime)).append(formatTimeCompact(dcDateTime)).append("_").append(formatDateCompact(drDateTime)).append(formatTimeCompact(drDateTime)).append(".png");
        return result.toString();
    }

    /**
     * Subtracts the truncated integer part in decimal arithmetic, starting from the double's
     * shortest string form, so 40.446111 yields 0.446111 without binary subtraction noise. The
     * result is then narrowed to float precision.
     */
    private static double fractionalPart(double value) {
        BigDecimal decimal = new BigDecimal(Double.toString(value));
        BigDecimal integerPart = new BigDecimal(Integer.toString((int) value));
        return decimal.subtract(integerPart).floatValue();
    }

    /**
     * Renders upper-cased text centred in a box 10 px wider and 5 px taller than the text.
     */
    public static Bitmap createLabelBitmap(Context context, String text, int color, int fontSize) {
        Paint mPaint = new Paint();
        mPaint.setTextSize(fontSize);
        mPaint.setStrokeWidth(10.0f);
        mPaint.setColor(color);
        mPaint.setTextAlign(Paint.Align.CENTER);
        String upperText = text.toUpperCase(Locale.getDefault());
        int width = textWidth(mPaint, upperText) + 10;
        int height = textHeight(mPaint) + 5;
        Bitmap creatBm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas(creatBm);
        // A transparent color or empty text leaves the background transparent. Otherwise the box
        // is filled with a fixed background color.
        if (color == Color.TRANSPARENT || TextUtils.isEmpty(text)) {
            mCanvas.drawColor(Color.TRANSPARENT);
        } else {
            mCanvas.drawColor(-1426063361);
        }
        // With Align.CENTER, the x passed to drawText is the text's midpoint, so half the width
        // centres it.
        int x = width / 2;
        int y = textBaseline(height, mPaint);
        mCanvas.drawText(upperText, x, y, mPaint);
        mCanvas.save(Canvas.ALL_SAVE_FLAG);
        return creatBm;
    }

    /**
     * Turns "yyyy-MM-dd HH:mm:ss" into "HHmmss" under the same 19-character rule as
     * formatDateCompact.
     */
    public static String formatTimeCompact(String dateTime) {
        if (TextUtils.isEmpty(dateTime) || dateTime.length() != 19) {
            return "";
        }
        StringBuilder compact = new StringBuilder();
        compact.append(dateTime.substring(11, 13)).append(dateTime.substring(14, 16)).append(dateTime.substring(17, 19));
        return compact.toString();
    }

    /**
     * Inverse of formatDateCompact followed by formatTimeCompact: a 14-character "yyyyMMddHHmmss"
     * becomes "yyyy-MM-dd HH:mm:ss". Any other length returns "".
     */
    public static String formatDateTime(String compact) {
        if (TextUtils.isEmpty(compact) || compact.length() != 14) {
            return "";
        }
        StringBuilder datetime = new StringBuilder();
        datetime.append(compact.substring(0, 4)).append("-").append(compact.substring(4, 6)).append("-").append(compact.substring(6, 8)).append(" ");
        datetime.append(compact.substring(8, 10)).append(":").append(compact.substring(10, 12)).append(":").append(compact.substring(12, 14));
        return datetime.toString();
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: 90, 180 or 270. Normal, missing and
     * mirrored orientations give 0, as does a read failure.
     */
    public static int getExifRotation(String photoPath) {
        int rotateValue = 0;
        try {
            ExifInterface exif = new ExifInterface(photoPath);
            int exifOrientation = exif.getAttributeInt("Orientation", ExifInterface.ORIENTATION_NORMAL);
            switch (exifOrientation) {
                case ExifInterface.ORIENTATION_ROTATE_180:
                    rotateValue = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_90:
                    rotateValue = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    rotateValue = 270;
                    break;
            }
            return rotateValue;
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String buildLcdFileNameSimple(String dcDateTime) {
        StringBuilder result = new StringBuilder();
        result.append(AppConstants.locardsDir).append("LCD").append(formatDateCompact(dcDateTime)).append("_").append(formatTimeCompact(dcDateTime)).append(".png");
        return result.toString();
    }

    /**
     * Returns {dateTime, latitude, longitude, altitude} as strings. All four are null if the path
     * is null or the EXIF data cannot be opened.
     */
    @SuppressLint({"SimpleDateFormat"})
    public static String[] readExifInfo(String photoPath) {
        String[] result = new String[4];
        if (photoPath == null) {
            return result;
        }
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(photoPath);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif == null) {
            return result;
        }
        String dateTime = exif.getAttribute("DateTime");
        // EXIF stores the date part with colons ("yyyy:MM:dd HH:mm:ss"). Only the date part is
        // changed to dashes, giving the 19-character form used by the compact formatters.
        if (dateTime != null) {
            String[] dateTimeParts = dateTime.split(" ");
            String datePart = dateTimeParts[0].replace(":", "-");
            dateTime = datePart + " " + dateTimeParts[1];
        } else {
            // Without an EXIF date, the file's last-modified time is formatted in the default time
            // zone. If the file does not exist, the entry stays null.
            File f = new File(photoPath);
            if (f.exists()) {
                Long lastMod = Long.valueOf(f.lastModified());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                Date date = new Date(lastMod.longValue());
                dateTime = sdf.format(date);
            }
        }
        result[0] = dateTime;
        String reflat = exif.getAttribute("GPSLatitudeRef");
        // A missing GPS tag parses to 0, so the entry becomes "0.0". A south reference prefixes
        // "-" to the unsigned value, and the longitude below does the same for west.
        result[1] = (reflat == null || !reflat.equalsIgnoreCase("S")) ? new StringBuilder(String.valueOf(parseExifCoordinate(exif.getAttribute("GPSLatitude"), "photo location latitude"))).toString() : "-" + String.valueOf(parseExifCoordinate(exif.getAttribute("GPSLatitude"), "photo location latitude"));
        String reflon = exif.getAttribute("GPSLongitudeRef");
        result[2] = (reflon == null || !reflon.equalsIgnoreCase("W")) ? new StringBuilder(String.valueOf(parseExifCoordinate(exif.getAttribute("GPSLongitude"), "photo location longitude"))).toString() : "-" + String.valueOf(parseExifCoordinate(exif.getAttribute("GPSLongitude"), "photo location longitude"));
        String refAlt = exif.getAttribute("GPSAltitudeRef");
        // An altitude reference of "1" (below sea level) is marked with a leading "-". The value
        // comes from parseRatio, so a missing tag gives "0.0".
        result[3] = (refAlt == null || !refAlt.equalsIgnoreCase("1")) ? new StringBuilder(String.valueOf(parseRatio(exif.getAttribute("GPSAltitude")))).toString() : "-" + String.valueOf(parseRatio(exif.getAttribute("GPSAltitude")));
        LogUtil.info(TAG, "Selected photo Path = " + photoPath + ", DateTime = " + result[0] + ", Location = (" + result[1] + ", " + result[2] + ", " + result[3] + ")");
        return result;
    }
}
