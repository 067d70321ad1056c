/*
 * Shows every stored push message as one text block, separated by blank lines, with the last
 * stored entry on top. The list is re-read from the store in onResume, so messages saved while the
 * screen was in the background appear when it returns.
 */
package com.obdazo.menu;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.ImageUtils;
import com.obdazo.push.PushStore;

import java.util.List;

public class MessagesActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		ImageUtils.setupActionBarView(this, LayoutIds.layout_actionbar);
		setContentView(LayoutIds.pushed_messages);
		Analytics.getInstance(getApplicationContext()).trackScreen("Message Screen");
	}

	@Override
	protected void onResume() {
		super.onResume();
		showMessages();
	}
	
	// Newest message first
	private void showMessages() {
		StringBuilder sb = new StringBuilder();
		List<String> messages = PushStore.listMessages(getApplicationContext());
		// Walks the list from its end; an empty list leaves the text empty.
		for(int i = messages.size()-1; i >= 0; i--) {
			sb.append(messages.get(i)).append("\n\n");
		}
		TextView tv = (TextView) findViewById(Ids.messages);
		tv.setText(sb.toString());
	}
	
}
