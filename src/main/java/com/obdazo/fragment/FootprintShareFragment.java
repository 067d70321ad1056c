/*
 * Share page of the footprint screens: it wires the cancel, save-and-share and save-only buttons
 * and gives ShareFragment the snapshot and loading view ids. shareImage sends the saved snapshot
 * file to other apps with a send intent. The intent carries a message made of a localized string
 * followed by a download link read from the application preferences.
 */
package com.obdazo.fragment;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.app.resources.StringIds;
import com.obdazo.analytics.Analytics;
import com.obdazo.share.ShareFragment;
import com.obdazo.tracking.SettingsStore;

public class FootprintShareFragment extends ShareFragment {

    private View cancelButton;
    private View saveAndShareButton;
    private View saveOnlyButton;

    final void shareImage() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        // The stream uri is built from the activity's saved snapshot path, so the snapshot file
        // must already be saved.
        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + activity.getSavedSnapshotPath()));
        shareIntent.setType("image/*");
        String downloadLink = SettingsStore.getInstance(appContext).getString("application preference",
                "baidu download link", "http://shouji.baidu.com/s?wd=%E8%B7%AF%E5%8D%A1&data_type=app");
        String message = appContext.getResources().getString(StringIds.share_from_locard) + downloadLink;
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);
        // Any exception, such as no app handling the send intent, shows the share tip instead of
        // crashing.
        try {
            startActivity(shareIntent);

        } catch (Exception e) {
            Toast.makeText(activity, activity.getResources().getString(StringIds.share_tip), Toast.LENGTH_LONG)
                    .show();
        }
    }

    @Override
    protected int getLayoutId() {
        return LayoutIds.footprint_share_fragment;
    }

    @Override
    public void onTabSelected(int position) {
        super.onTabSelected(position);
        // Position 1 is the share page; only that selection is tracked.
        if (position == 1) {
            Analytics.getInstance(appContext).trackEvent("Footprint", "Tab-ShareFragment", "Footprint-ShareFragment", 1L);
        }
    }

    @Override
    protected int getSnapshotViewId() {
        return Ids.snapshot;
    }

    @Override
    protected int getLoadingViewId() {
        return Ids.loading_snapshot;
    }

    @Override
    protected void onViewReady() {
        cancelButton = rootView.findViewById(Ids.cancel);
        cancelButton.setOnClickListener(new FootprintShareCancelListener(this));
        saveAndShareButton = rootView.findViewById(Ids.save_and_share);
        saveAndShareButton.setOnClickListener(new FootprintShareSaveAndShareListener(this));
        saveOnlyButton = rootView.findViewById(Ids.save_only);
        saveOnlyButton.setOnClickListener(new FootprintShareSaveOnlyListener(this));

        Analytics.getInstance(appContext).trackScreen("Footprint Share Screen");
    }
}
