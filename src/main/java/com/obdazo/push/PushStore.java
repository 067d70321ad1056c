/*
 * Keeps pushed messages, one version record and a market list in a single private
 * SharedPreferences file named "pushed messages". Each message takes a slot of four keys of the
 * form index_suffix, and slots run from 0 upward without gaps. saveMessage appends at the slot
 * that countMessages returns, and loadMessage, loadLastMessage and listMessages read slots back,
 * using defaults for any missing key. The version record and the raw market string sit under fixed
 * keys, and loadMarkets parses that string into name and link maps. The save methods and the
 * version and market methods are synchronized on the class, but the message readers are not.
 */
package com.obdazo.push;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.obdazo.map.GeocoderFactory;
import com.obdazo.logging.LogUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class PushStore {

	/**
	 * An index at or past the message count still returns a message, built wholly from defaults:
	 * index 5 in a file with three messages gives the current time and fallback for all three
	 * strings.
	 */
	public static PushMessage loadMessage(Context context, long index, String fallback) {
		PushMessage	message = null;
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			
			// Missing keys fall back to the current time, and to fallback for all three strings.
			long time = pref.getLong(buildKey(index, "time"), System.currentTimeMillis());
			String messagePlace = pref.getString(buildKey(index, "place"), fallback);
			String title = pref.getString(buildKey(index, "title"), fallback);
			String content = pref.getString(buildKey(index, "content"), fallback);
			message = new PushMessage(time, messagePlace, title, content);
		}
		
		return message;
	}
	
	/**
	 * Reads the same four keys as loadMessage(context, index, fallback), with the index taken from
	 * the message count.
	 */
	public static PushMessage loadLastMessage(Context context, String fallback) {
		PushMessage	message = null;
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			
			long index = 0;
			// The last index is one below the next free slot, so two messages give index 1. With no
			// messages the index stays 0 and every field falls back to its default.
			long count = countMessages(pref);
			if(count > 0) index = count - 1;
			
			LogUtil.info("FootprintPushReceiver", "[getLast]index = "+ index);
			long time = pref.getLong(buildKey(index, "time"), System.currentTimeMillis());
			String messagePlace = pref.getString(buildKey(index, "place"), fallback);
			String title = pref.getString(buildKey(index, "title"), fallback);
			String content = pref.getString(buildKey(index, "content"), fallback);
			LogUtil.info("FootprintPushReceiver", "[LastPushInfo]title: "+ title +", content: "+ content);

			message = new PushMessage(time, messagePlace, title, content);
		}
		
		return message;
	}
	
	/**
	 * Messages fill the indexes 0, 1, 2, ... without gaps; the version and market entries share
	 * the file, so the slots are counted by their time keys rather than by the entry count.
	 */
	private static long countMessages(SharedPreferences pref) {
		long count = 0;
		while (pref.contains(buildKey(count, "time"))) count++;
		return count;
	}
	
	/**
	 * Index 2 with suffix "title" gives "2_title". The fixed keys such as "version time" and
	 * "market" never start with a number and an underscore, so they cannot collide with a slot.
	 */
	private static String buildKey(long index, String suffix) {
		StringBuilder	key = new StringBuilder();
		{
			key.append(index);
			key.append("_");
			key.append(suffix);
		}
		
		return key.toString();
	}
	
	@SuppressLint("SimpleDateFormat")
	public static List<String> listMessages(Context context) {
		List<String>	messages = null;
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			// The count follows the same rule as saveMessage.
			long count = countMessages(pref);
			
			messages = new ArrayList<String>();
			for(int index=0; index<count; ++index) {
				// The empty fallback only shows up in the strings, because countMessages has
				// already shown that every slot below count has a time key.
				PushMessage	message = loadMessage(context, index, "");
				{
					StringBuilder	text = new StringBuilder();
					{
						// 日期，地点
						text.append((new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(message.time))).toString());
						text.append("  ");
						text.append(message.place);
						// Each entry has three lines: the date and place, the title in square
						// brackets, and then the content.
						text.append("\n[");
						text.append(message.title);
						text.append("]\n");
						text.append(message.content);
					}
					messages.add(text.toString());
				}
			}
		}
		
		return messages;
	}
	
	/**
	 * "A,a;B" gives two maps, A with link a and B with a null link. Because split drops trailing
	 * empty strings, "A,a;" gives one entry, and "A," gives a null link. A leading ";" gives an
	 * entry with an empty name.
	 */
	private static List<Map<String, String>> parseMarkets(String marketString) {
		/**
		 * <pre>
		 * 		应用市场，包括应用市场名称和链接
		 * 		格式为  "应用市场1,链接1;应用市场2,链接2;应用市场3,链接3"
		 */
		List<Map<String, String>>	marketList = null;
		{
			// An empty string yields null, not an empty list. A segment without a link gets a null
			// link. Text after a second comma is dropped.
			if(!marketString.isEmpty()) {
				marketList = new LinkedList<Map<String, String>>();

				String [] markets = marketString.split(";");
				for(String market : markets) {
					String [] marketNameAndLink = market.split(",");
					String marketName = marketNameAndLink[0];
					String marketLink = marketNameAndLink.length > 1 ? marketNameAndLink[1] : null;

					Map<String, String> marketNameAndLinkMap = new HashMap<String, String>();
					marketNameAndLinkMap.put("market name", marketName);
					marketNameAndLinkMap.put("market link", marketLink);
					marketList.add(marketNameAndLinkMap);
				}
			}
		}
		
		return marketList;
	}
	
	/**
	 * Overwrites the single version record, and stamps it with the save time rather than any time
	 * from the caller.
	 */
	public synchronized static void saveVersion(Context context, String version, int versionCode) {
		long time = System.currentTimeMillis();
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			{
				LogUtil.info("FootprintPushReceiver", "[save]version string = "+ version +", version int = "+ versionCode);
				// 存储键值对
				Editor	editor = pref.edit();
				{
					editor.putLong("version time", time);
					editor.putString("version string", version);
					editor.putInt("version int", versionCode);
				}
				
				// 提交存储
				editor.commit();
			}
		}
	}
	
	public synchronized static void saveMessage(Context context, String title, String content) {
		long time = System.currentTimeMillis();
		// The place is the geocoder's name at save time and not data from the push itself.
		String place = GeocoderFactory.getGeocoder(context).getName();
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			{
				// The next free index is the message count: after two messages the new one goes to
				// index 2.
				long index = countMessages(pref);
				LogUtil.info("FootprintPushReceiver", "[save]index = "+ index);
				
				// 存储键值对
				Editor	editor = pref.edit();
				{
					editor.putLong(buildKey(index, "time"), time);
					editor.putString(buildKey(index, "place"), place);
					editor.putString(buildKey(index, "title"), title);
					editor.putString(buildKey(index, "content"), content);
				}
				
				// 提交存储
				editor.commit();
			}
		}
	}
	
	/**
	 * With nothing saved, this returns the current time, "1.0" and 1. The values are boxed as
	 * Long, String and Integer, so callers must cast them to those types.
	 */
	public synchronized static Map<String, Object> loadVersion(Context context) {
		Map<String, Object> versionInfo = null;
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			{
				long time = pref.getLong("version time", System.currentTimeMillis());
				String version = pref.getString("version string", "1.0");
				int versionCode = pref.getInt("version int", 1);
					
				versionInfo = new HashMap<String, Object>();
				versionInfo.put("version time", time);
				versionInfo.put("version string", version);
				versionInfo.put("version int", versionCode);
			}
		}
		return versionInfo;
	}
	
	/**
	 * Stores the raw text unparsed, so parsing and its edge cases are deferred to loadMarkets.
	 */
	public synchronized static void saveMarket(Context context, String market) {
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			{
				// 存储键值对
				Editor	editor = pref.edit();
				{
					editor.putString("market", market);
				}
				
				// 提交存储
				editor.commit();
			}
		}
	}
	
	public synchronized static List<Map<String, String>> loadMarkets(Context context) {
		List<Map<String, String>> marketInfo = null;
		{
			SharedPreferences pref = context.getSharedPreferences("pushed messages", Context.MODE_PRIVATE);
			{
				// The empty default means parseMarkets gets a non-null string and returns null
				// when no market was ever saved.
				String market = pref.getString("market", "");
				marketInfo = parseMarkets(market);
			}
		}
		
		return marketInfo;
	}
}
