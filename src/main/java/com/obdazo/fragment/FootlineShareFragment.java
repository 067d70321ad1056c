/*
 * Share tab for the saved map snapshot: onViewReady wires the cancel, save-and-share and save-only
 * buttons to their listeners and logs the screen. shareImage sends an ACTION_SEND intent with the
 * snapshot as a file URI, plus a text line built from a string resource and a stored download
 * link. The two id getters give ShareFragment the views for the snapshot and its loading
 * indicator.
 */
package com.obdazo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.footprint.app.R;
import com.obdazo.analytics.Analytics;
import com.obdazo.share.ShareFragment;
import com.obdazo.tracking.SettingsStore;

public class FootlineShareFragment extends ShareFragment {

    private View cancelButton;
    private View saveAndShareButton;
    private View saveOnlyButton;

    final void shareImage() {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"
                + activity.getSavedSnapshotPath()));
        intent.setType("image/*");
	String downloadLink = SettingsStore.getInstance(appContext).getString(
			"application preference", "baidu download link",
			"http://shouji.baidu.com/s?wd=%E8%B7%AF%E5%8D%A1&data_type=app");
        StringBuilder sb = new StringBuilder();
        sb.append(appContext.getResources().getString(
		R.string.share_from_locard)).append(downloadLink);
        intent.putExtra(Intent.EXTRA_TEXT, sb.toString());
        // When no app accepts the send intent, startActivity throws, and a long toast with the
        // share tip is shown instead.
        try {
            startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(
                    activity,
		    activity.getResources().getString(R.string.share_tip), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected int getLayoutId() {
	return R.layout.footline_share_fragment;
    }
    
    @Override
    public void onTabSelected(int position) {
	super.onTabSelected(position);
	// Only position 1 logs the share tab event, after the parent's handling has run.
	if (position == 1) {
	    Analytics.getInstance(appContext).trackEvent("Footline",
		    "Tab-ShareFragment", "Footline-ShareFragment", 1);
	}	
    }

    @Override
    protected int getSnapshotViewId() {
	return R.id.snapshot;
    }

    @Override
    protected int getLoadingViewId() {
	return R.id.loading_snapshot;
    }

    @Override
    protected void onViewReady() {
	//bind and assign view to button & listener
	cancelButton = rootView.findViewById(R.id.cancel);
	cancelButton.setOnClickListener(new FootlineShareCancelListener(this));//cancel button
	saveAndShareButton = rootView.findViewById(R.id.save_and_share);
	saveAndShareButton.setOnClickListener(new FootlineShareSaveAndShareListener(this));
	saveOnlyButton = rootView.findViewById(R.id.save_only);
	saveOnlyButton.setOnClickListener(new FootlineShareSaveOnlyListener(this));
	Analytics.getInstance(appContext).trackScreen("Footline Share Screen");
    }
}
