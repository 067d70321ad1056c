/*
 * Receives push service callbacks. Pass-through messages are routed by prefix. "[LOCATION]"
 * messages are stored and shown as a notification only when the device lies within one of the
 * message's areas. "[VERSION]" messages save a version name and code, and "[MARKET]" messages save
 * a market entry, all through PushStore. Arrived notifications are stored too, and a tapped
 * notification starts the "com.obdazo.intent.push" action with title, content and a custom value
 * as extras. The remaining callbacks only log their results or do nothing.
 */
package com.obdazo.push;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.app.resources.Drawables;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.obdazo.location.DistanceCalculator;
import com.obdazo.location.LocationFix;
import com.obdazo.interfaces.locate.LocationTracker;
import com.obdazo.logging.LogUtil;

import java.util.List;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FootprintPushReceiver extends PushMessageReceiver {

	/**
	 * 绑定请求的结果回调。
	 * 
	 * @param context
	 *            BroadcastReceiver的执行Context
	 * @param errorCode
	 *            绑定接口返回值，0 - 成功
	 * @param appid
	 *            应用id
	 * @param userId
	 *            应用user id
	 * @param channelId
	 *            应用channel id
	 * @param requestId
	 *            向服务端发起的请求id
	 */
	@Override
	public void onBind(Context context, int errorCode, String appid,
			String userId, String channelId, String requestId) {
		String responseString = "[onBind]" + "errorCode =" + errorCode
				+ " bindResult = " + (errorCode == 0 ? "successful" : "failed")
				+ " appid =" + appid + " userId =" + userId + " channelId ="
				+ channelId + " requestId =" + requestId;
		Log.d("FootprintPushReceiver", responseString);
	}

	/**
	 * 接收透传消息的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param message
	 *            推送的消息
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onMessage(final Context context, String message,
			String customContentString) {
		LogUtil.info("FootprintPushReceiver","[onMessage]Transparent message = \"" + message
				+ "\" customContentString=" + customContentString);
		// A location message reads "[LOCATION]areas[TITLE]title[CONTENT]content". For example,
		// "[LOCATION]10.0,20.0,50,500[TITLE]Hi[CONTENT]Body" checks one area and, on a match,
		// saves and shows title "Hi" with content "Body".
		if (message.startsWith(locationTag)) {
			if (isInsideArea(context, message)) {
				String title = extractTitle(message);
				String content = extractContent(message);
				// Only matched messages reach the store; messages outside every area are dropped.
				PushStore.saveMessage(context, title, content);
				showNotification(context, title, content);
			}
		} else if (message.startsWith(versionTag)) {
			// The segment is "name,code"; "[VERSION]1.2,5" stores name "1.2" and code 5. A code
			// that fails to parse, or is missing as in "[VERSION]1.2", is stored as 0.
			String versionSegment = extractVersion(message);
			int comma = versionSegment.indexOf(",");
			String versionName = comma < 0 ? versionSegment : versionSegment.substring(0, comma);
			int versionCode = 0;
			try {
				versionCode = Integer.valueOf(comma < 0 ? "" : versionSegment.substring(comma+1, versionSegment.length()));
			} catch (Exception e) {
				Log.w("FootprintPushReceiver", "unvalid version code");
			}
			PushStore.saveVersion(context, versionName, versionCode);
		} else if (message.startsWith(marketTag)) {
			String marketSegment = extractMarket(message);
			// The text after the tag is passed to PushStore without parsing.
			PushStore.saveMarket(context, marketSegment);
		}
	}
	
	/**
	 * Section markers. Messages are routed with startsWith and sliced with indexOf, so only the
	 * first occurrence of each marker counts.
	 */
	private final String locationTag = "[LOCATION]";
	private final String titleTag = "[TITLE]";
	private final String contentTag = "[CONTENT]";
	private final String versionTag = "[VERSION]";
	private final String marketTag = "[MARKET]";

	/**
	 * Takes the text between [TITLE] and [CONTENT]. [TITLE] must come first, or substring throws
	 * because the end index falls before the start.
	 */
	private String extractTitle(final String pushString) {
		String titleSegment = pushString.substring(
				pushString.indexOf(titleTag) + titleTag.length(),
				pushString.indexOf(contentTag));
		LogUtil.info("FootprintPushReceiver","titleSegment: " + titleSegment);
		return titleSegment;
	}

	/**
	 * Everything after [CONTENT] is taken as content, so that section must be last.
	 */
	private String extractContent(final String pushString) {
		String contentSegment = pushString.substring(pushString.indexOf(contentTag)
				+ contentTag.length());
		LogUtil.info("FootprintPushReceiver","contentSegment: " + contentSegment);
		return contentSegment;
	}
	
	/**
	 * Everything after the tag, e.g. "1.2,5" from "[VERSION]1.2,5".
	 */
	private String extractVersion(final String pushString) {
		String versionSegment = pushString.substring(pushString.indexOf(versionTag)
				+ versionTag.length());
		LogUtil.info("FootprintPushReceiver","versionSegment: " + versionSegment);
		return versionSegment;
	}
	
	private String extractMarket(final String pushString) {
		String marketSegment = pushString.substring(pushString.indexOf(marketTag)
				+ marketTag.length());
		LogUtil.info("FootprintPushReceiver","marketSegment: " + marketSegment);
		return marketSegment;
	}
	
	// Areas are "lat,lng,inner,outer" entries separated by ';'
	private List<LocationFix> parseAreas(final String pushString) {
		List<LocationFix> areas = new ArrayList<LocationFix>();
		// The area list is the text between [LOCATION] and [TITLE].
		String locationSegment = pushString.substring(pushString.indexOf(locationTag)
				+ locationTag.length(), pushString.indexOf(titleTag));
		// A trailing ';' adds no empty entry, since split drops trailing empty strings. An entry
		// with fewer than four fields or a non-number throws, and isInsideArea catches that.
		String[] places = locationSegment.split(";");
		for(String place : places) {
			String[] data = place.split(",");
			double latitude = Double.parseDouble(data[0]);
			double longitude = Double.parseDouble(data[1]);
			float innerRadius = Float.parseFloat(data[2]);
			float outerRadius = Float.parseFloat(data[3]);
			// The inner and outer radii go to the third and fourth constructor parameters.
			areas.add(new LocationFix(latitude, longitude, innerRadius, outerRadius));
			LogUtil.info("FootprintPushReceiver","area lat: " + latitude + ", lng: " + longitude + ", inner: " + innerRadius + ", out: " + outerRadius);
		}
		return areas; 
	}

	private boolean isInsideArea(final Context context, final String pushString) {
		Location currentLoc = LocationTracker.getInstance(context).getCurrentLocation();
		boolean found = false;
		try {
			List<LocationFix> areas = parseAreas(pushString);
			for(LocationFix area : areas) {
				double currentDistance = DistanceCalculator.distance("baidu location", area.latitude, area.longitude, currentLoc.getLatitude(), currentLoc.getLongitude());
				// An area matches when the distance lies strictly between its accuracy and bearing
				// fields. With 50 and 500, distances of 50 or 500 do not match, but 51 does.
				if (area.accuracy < currentDistance && currentDistance < area.bearing) {
					found = true;
					break;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null current location or a malformed area, counts as
			// outside, so the message is dropped.
			found = false;
		}
		LogUtil.info("FootprintPushReceiver", "inside: " + found);
		return found;
	}

	/**
	 * 接收通知点击的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述(表现为推送消息的内容)
	 * @param customContentString
	 *            自定义内容，为空或者json字符串
	 */
	@Override
	public void onNotificationClicked(Context context, String title,
			String description, String customContentString) {
		String notifyString = "[onNotificationClicked]" + "title =\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		LogUtil.info("FootprintPushReceiver", notifyString);

		// 自定义内容的json串
		String customizedValue = "";
    	// Only a non-empty custom string is parsed. If it is empty, the JSON is invalid, or it
    	// lacks "ForTheAreasOnly", the custom extra stays "".
    	if (!TextUtils.isEmpty(customContentString)) {
    		JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
	    		if (!customJson.isNull("ForTheAreasOnly")) {
	        		customizedValue = customJson.getString("ForTheAreasOnly");
	        		LogUtil.info("FootprintPushReceiver", "customized value" + customizedValue);
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
        
        Intent intent = new Intent("com.obdazo.intent.push");
        // Started from a receiver context, so a new task is required. Clear-top removes activities
        // above an existing instance of the target.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification title", title);
        intent.putExtra("notification content", description);
        // This key, like the two above, matches what NotificationActivity reads.
        intent.putExtra("notification custom", customizedValue);
        context.startActivity(intent);
	}

	/**
	 * setTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            设置成功的tag
	 * @param failTags
	 *            设置失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onSetTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
		String responseString =  "[onSetTags]"	+ "sucessTags =\"" + successTags
				+ "\" " + "failTags=\"" + failTags + "\" errorCode="
				+ errorCode + "\" requestId=" + requestId;
		LogUtil.info("FootprintPushReceiver", responseString);
	}

	/**
	 * delTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param successTags
	 *            成功删除的tag
	 * @param failTags
	 *            删除失败的tag
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onDelTags(Context context, int errorCode,
			List<String> successTags, List<String> failTags, String requestId) {
		String responseString = "[onDelTags]"
				+ "sucessTags =\"" + successTags + "\" failTags=\"" + failTags
				+ "\" errorCode=" + errorCode + "\" requestId=" + requestId;
		LogUtil.info("FootprintPushReceiver", responseString);
	}

	/**
	 * listTags() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码
	 * @param tags
	 *            当前应用设置的所有tag。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onListTags(Context context, int errorCode, List<String> tags,
			String requestId) {
	}

	/**
	 * PushManager.stopWork() 的回调函数。
	 * 
	 * @param context
	 *            上下文
	 * @param errorCode
	 *            错误码。0表示解绑定成功；非0表示失败。
	 * @param requestId
	 *            请求的id
	 */
	@Override
	public void onUnbind(Context context, int errorCode, String requestId) {
		String responseString = "[onUnbind]" + "errorCode=" + errorCode + " unbindResult = "
				+ (errorCode == 0 ? "successful" : "failed") + " requestId = "
				+ requestId;
		LogUtil.info("FootprintPushReceiver", responseString);
	}

	/**
	 * 接收通知到达的函数。
	 * 
	 * @param context
	 *            上下文
	 * @param title
	 *            推送的通知的标题
	 * @param description
	 *            推送的通知的描述(表现为推送消息的内容)
	 * @param customContentString
	 *            自定义内容,为空或者json字符串
	 */
	@Override
	public void onNotificationArrived(Context context, String title,
			String description, String customContentString) {
		String notifyString = "[onNotificationArrived]" + "title=\"" + title + "\" description=\""
				+ description + "\" customContent=" + customContentString;
		LogUtil.info("FootprintPushReceiver", notifyString);

    	// 自定义内容的json串
    	if (!TextUtils.isEmpty(customContentString)) {
    		// The custom value is parsed only for logging and does not change what is stored.
    		JSONObject customJson = null;
			try {
				customJson = new JSONObject(customContentString);
	    		if (!customJson.isNull("ForTheAreasOnly")) {
	        		String customizedValue = customJson.getString("ForTheAreasOnly");
	        		LogUtil.info("FootprintPushReceiver", "customized value: " + customizedValue);
	    		}
			} catch (JSONException e) {
				e.printStackTrace();
			}
    	}
    	// Stores every arrived notification, whether or not its custom content was present or
    	// valid.
    	PushStore.saveMessage(context, title, description);
	}
	
	@SuppressWarnings("deprecation")
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private void showNotification(final Context context, final String title, final String content) {
        // Same action and extras as onNotificationClicked, minus the custom value.
        Intent intent = new Intent("com.obdazo.intent.push");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("notification title", title);
        intent.putExtra("notification content", content);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent, so each new
        // notification overwrites the extras of the previous one.
        PendingIntent pendingIntent=PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        Notification notification = null;
        // The two conditions together cover every SDK level, so one branch always builds the
        // notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			notification = new Notification(Drawables.push_icon, content, System.currentTimeMillis());
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Uri defaultRingtoneUri = Uri.withAppendedPath(MediaStore.Audio.Media.INTERNAL_CONTENT_URI, "6");
			notification.sound = defaultRingtoneUri;
            notification.setLatestEventInfo(context, title, content, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
        	Notification.Builder builder = new Notification.Builder(context);
			builder.setContentTitle(title);
            builder.setContentText(content);
            builder.setSmallIcon(Drawables.push_icon);
            builder.setAutoCancel(true);
            builder.setDefaults(Notification.DEFAULT_ALL);
            builder.setContentIntent(pendingIntent);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            	// build() is only available from Jelly Bean; earlier Honeycomb-and-later devices
            	// use getNotification().
            	notification = builder.build();
            } else {
            	notification = builder.getNotification();
            }
        }
        if (notification != null) {
	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // The id is the package name's hash, which is the same on every call, so a new
	        // location notification replaces the one still shown.
	        notificationManager.notify(context.getPackageName().hashCode(), notification);
        }
        
        LogUtil.info("FootprintPushReceiver", "notification title: " + title + ", description: " + content);
	}

}
