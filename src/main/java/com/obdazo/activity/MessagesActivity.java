/*
 * Shows the stored push messages as one text block, with the last stored message at the top. The
 * text is rebuilt on every resume, so messages stored while the screen was away show up on return.
 * onCreate only sets the action bar, the layout and a screen-view event.
 */
package com.obdazo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.autumn.gingkgo.R;
import com.obdazo.analytics.Analytics;
import com.obdazo.application.ImageUtils;
import com.obdazo.push.PushStore;

import java.util.List;

public class MessagesActivity extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		ImageUtils.setupActionBarView(this, R.layout.layout_actionbar);

		setContentView(R.layout.pushed_messages);
		Analytics.getInstance(getApplicationContext()).trackScreen("MessageActivity");
	}

	private void loadMessages()
	{
		StringBuilder sb = new StringBuilder();

		// Newest messages first
		List messages = PushStore.listMessages(getApplicationContext());
		// Each message is followed by two newlines, which leaves a blank line between entries. An
		// empty list gives empty text.
		for (int i = messages.size() - 1; i >= 0; i--)
		{
			sb.append((String) messages.get(i)).append("\n").append("\n");
		}

		TextView mesgView = (TextView) findViewById(R.id.messages);
		mesgView.setText(sb.toString());
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Loading here rather than in onCreate refreshes the text each time the activity comes
		// back to the front.
		loadMessages();
	}
}
