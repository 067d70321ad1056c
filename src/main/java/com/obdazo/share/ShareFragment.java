/*
 * Second tab of the share screen, showing the latest map snapshot or a progress spinner while no
 * real snapshot exists. The hosting TabbedShareActivity drives it through onTabSelected and
 * showSnapshot.
 */
package com.obdazo.share;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.obdazo.analytics.Analytics;

public class ShareFragment extends Fragment {

    public TabbedShareActivity activity;
    public Context appContext;
    protected ProgressBar loadingView;
    protected ImageView snapshotView;
    protected View rootView;

    protected int getLayoutId() {
        return LayoutIds.footline_share_fragment;
    }

    /**
     * Only position 1, the share tab, pulls a fresh snapshot from the activity; any other position
     * does nothing.
     */
    public void onTabSelected(int position) {
        switch (position) {
            case 1:
                showSnapshot(activity.getSnapshot());
                break;
            default:
                break;
        }
    }
    
    /**
     * A width of 11 pixels or less counts as a placeholder. The activity's 10 by 10 fallback
     * bitmap has width 10, so the spinner shows instead of the image.
     */
    public void showSnapshot(Bitmap snapshot) {
        if (snapshot.getWidth() <= 11) {
            snapshotView.setVisibility(View.INVISIBLE);
            loadingView.setVisibility(View.VISIBLE);
        } else {
            loadingView.setVisibility(View.INVISIBLE);
            snapshotView.setImageBitmap(snapshot);
            snapshotView.setVisibility(View.VISIBLE);
        }
    }

    protected int getSnapshotViewId() {
        return Ids.snapshot;
    }

    protected int getLoadingViewId() {
        return Ids.loading_snapshot;
    }

    /**
     * No default operation
     */
    protected void onViewReady() {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = (TabbedShareActivity) getActivity();
        appContext = activity.getApplicationContext();
        // Looked up after onCreateView has set rootView; showSnapshot needs both views before it
        // is called.
        snapshotView = (ImageView) rootView.findViewById(getSnapshotViewId());
        loadingView = (ProgressBar) rootView.findViewById(getLoadingViewId());
        Analytics.getInstance(appContext).trackScreen("ShareFragment");
        onViewReady();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

}
