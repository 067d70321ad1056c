/*
 * Menu variant that keeps push on and shows where to download the app. Its upgrade dialog lists
 * market links as HTML and draws a QR code for a download link. The links come from markets stored
 * by the push receiver or, when none are stored, from two links in settings. Version data comes
 * from the push store, and closing the menu starts push and registers tags.
 */
package com.obdazo.menu;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.resources.Drawables;
import com.app.resources.Ids;
import com.app.resources.StringIds;
import com.obdazo.application.AppConstants;
import com.obdazo.application.ImageUtils;
import com.obdazo.push.PushMessage;
import com.obdazo.push.PushStore;
import com.obdazo.push.PushUtils;
import com.obdazo.tracking.SettingsStore;

import java.util.List;
import java.util.Map;

public class UpgradeMarketMenu extends BaseUpgradeMenu {

	public UpgradeMarketMenu(Activity act) {
		super(act, UpgradeMarketMenu.class.getName());
	}
	
	@Override
	protected void setupView(View infoView) {
		infoView.findViewById(Ids.upgrade_part).setVisibility(View.VISIBLE);
		TextView marketDescription = (TextView) infoView.findViewById(Ids.upgrade_market);
		marketDescription.setOnClickListener(new MarketLinkClickListener(this));
		String baiduDownloadUrl = appContext.getString(StringIds.app_market_name);
		// QR target: this settings link, unless a stored market URL containing "baidu" replaces it
		// below.
		baiduDownloadUrl = SettingsStore.getInstance(appContext).getString("application preference", "baidu download link", "http://shouji.baidu.com/s?wd=%E8%B7%AF%E5%8D%A1&data_type=app");
		
		StringBuilder urls = new StringBuilder();
		List<Map<String, String>> marketList = PushStore.loadMarkets(appContext);
		// With no stored markets, two links read from settings, each with its built-in default
		// URL, are joined by ", ".
		if (marketList == null || marketList.isEmpty()) {
			String baiduText =  appContext.getString(StringIds.app_market_name);
			String baiduUrl = SettingsStore.getInstance(appContext).getString("application preference", "baidu download link", "http://shouji.baidu.com/s?wd=%E8%B7%AF%E5%8D%A1&data_type=app");
			appendLink(urls, baiduUrl, baiduText);
			String tencentText =  appContext.getString(StringIds.app_market_name_tencent);
			String tencentUrl = SettingsStore.getInstance(appContext).getString("application preference", "tencent download link", "http://app.qq.com/#id=search&key=%E8%B7%AF%E5%8D%A1");
			urls.append(", ");
			appendLink(urls, tencentUrl, tencentText);
		} else {
			for(Map<String, String> market : marketList) {
				String name = market.get("market name");
				String url = market.get("market link");
				appendLink(urls, url, name);
				urls.append(", ");
				// The last matching market wins, so with two such URLs the later one goes on the
				// QR code.
				if (url != null && url.contains("baidu")) baiduDownloadUrl = url;
			}
			// Removes the comma of the trailing separator; links A and B become "A, B " with the
			// final space kept.
			urls.deleteCharAt(urls.lastIndexOf(", "));
		}
		String marketMessage = appContext.getString(StringIds.market_info, urls.toString());
		Log.d(tag, "Markets: " + marketMessage);
		marketDescription.setText(Html.fromHtml(marketMessage));
		marketDescription.setMovementMethod(LinkMovementMethod.getInstance());
		ImageUtils.replaceUrlSpans(appContext, marketDescription);
		
		ImageView qrCodeView = (ImageView)infoView.findViewById(Ids.upgrade_market_qr);
        Bitmap iconBitmap = BitmapFactory.decodeResource(appContext.getResources(), Drawables.ic_launcher);
        // The QR image is 120 dp converted to this device's pixels and includes the launcher icon.
        Bitmap qrcode = ImageUtils.createQrCode(baiduDownloadUrl, ImageUtils.dpToPx(appContext, 120), iconBitmap);
		qrCodeView.setImageBitmap(qrcode);
		qrCodeView.setOnLongClickListener(new QrLongClickListener(this));
	}
	
	/**
	 * Escapes both parts for HTML and turns null into an empty string. For example, text "A&B"
	 * with a null url gives an anchor with an empty href and text "A&amp;B".
	 */
	private static void appendLink(StringBuilder sb, String url, String text) {
		sb.append("<a href=\"").append(TextUtils.htmlEncode(url == null ? "" : url)).append("\">")
				.append(TextUtils.htmlEncode(text == null ? "" : text)).append("</a>");
	}
	
	@Override
	protected boolean isMenuItemVisible(MenuItem item) {
		// "invalid string" acts as a sentinel: the item shows only if a last message exists and
		// its content differs from the sentinel.
		PushMessage upgradeMessage = PushStore.loadLastMessage(appContext, "invalid string");
		return upgradeMessage != null && !"invalid string".equals(upgradeMessage.content);
	}
	
	/**
	 * Shares a fixed file under AppConstants.locardsDir as an image, with a short text. If the
	 * share cannot start, for instance because no app accepts it, a toast is shown instead.
	 */
	final void shareQrCode() {
		Intent intent = new Intent(Intent.ACTION_SEND);  
	    intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + AppConstants.locardsDir + "DownloadQR.png"));  
	    intent.setType("image/*");  
	    intent.putExtra(Intent.EXTRA_TEXT, "Autumn.Locard");
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    try {
	    	appContext.startActivity(intent);
	    } catch (Exception e) {
	    	Toast.makeText(appContext, appContext.getResources().getString(StringIds.share_tip), Toast.LENGTH_LONG).show();
	    }
	}

	@Override
	protected void initPush() {
		PushUtils.startPush(appContext, Drawables.push_icon);
		PushUtils.registerTags(appContext);
	}

	@Override
	protected void loadVersion() {
		// Expects the stored map to hold both keys; the Integer is unboxed, so a null "version
		// int" throws.
		Map<String, Object> version = PushStore.loadVersion(appContext);
		versionName = (String) version.get("version string");
		latestVersionCode = (Integer) version.get("version int");
	}

	
}
