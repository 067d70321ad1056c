/*
 * Hosts a two-tab share screen: a footprint tab holding the map snapshot fragment and a share tab
 * holding the share fragment, both found in the content layout by id. Snapshots made by the map
 * fragment are passed to the share fragment on the UI thread. The share fragment also asks for the
 * current snapshot when its tab is chosen. Tab changes swap the enabled and disabled icons and
 * notify both fragments.
 */
package com.obdazo.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TabHost;
import android.widget.TabHost.OnTabChangeListener;
import android.widget.TabHost.TabSpec;
import android.widget.TextView;

import com.app.resources.Drawables;
import com.app.resources.Ids;
import com.app.resources.LayoutIds;
import com.app.resources.StringIds;
import com.obdazo.activity.BaseActivity;
import com.obdazo.logging.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class TabbedShareActivity extends BaseActivity implements OnTabChangeListener {

    protected MapSnapshotFragment mapFragment;
    ShareFragment shareFragment;
    protected TabHost tabHost;
    private String[] tabTags;
    private int[] tabLabels;
    public static final String className = TabbedShareActivity.class.getName();
    private Bitmap defaultBitmap;
    /**
     * Filled in tab order by createTabIcon, so index 0 is the footprint icon and index 1 the share
     * icon; onTabChanged depends on that order.
     */
    private List<ImageView> tabIcons = new ArrayList<ImageView>();
    private final String footprintTag = "footprint";
    private final String shareTag = "share";


    /**
     * Creates an icon-only tab indicator view, using the provided drawable
     * resource id as the icon
     */
    private View createTabIcon(int drawableId, int labelId) {
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(drawableId);
        // Adding the icon here, inside setupTabs' loop, keeps tabIcons in the same order as
        // tabTags.
        tabIcons.add(imageView);

        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 5, 0, 0);
        layout.addView(imageView, params);


        return layout;
    }

    /**
     * Both fragments hear of every selection of tab 0 or 1, each guarded against a missing
     * fragment. The base map fragment ignores it, and the share fragment acts only on position 1.
     */
    private void notifyTabSelected(int position) {
        switch (position) {
            case 0:
                if (mapFragment != null)
                    mapFragment.onPageSelected(position);
                if (shareFragment != null)
                    shareFragment.onTabSelected(position);
                break;
            case 1:
                if (mapFragment != null)
                    mapFragment.onPageSelected(position);
                if (shareFragment != null)
                    shareFragment.onTabSelected(position);
                break;
            default:
                break;
        }
    }

    protected int getTitleResId() {
        return StringIds.app_name;
    }

    /**
     * Runs only when the base activity supplies an action bar view. The home arrow starts the main
     * activity by its action string and finishes this one.
     */
    private void setupActionBar() {
        View actionbarView = getActionBarView();
        if (actionbarView != null) {
            ImageView actionbarIcon = (ImageView) actionbarView.findViewById(Ids.actionbar_icon);
            actionbarIcon.setImageResource(Drawables.home_arrow);
            actionbarIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent("android.intent.action.MainActivity");
                    startActivity(intent);
                    TabbedShareActivity.this.finish();
                }

            });
            TextView actionbarTitle = (TextView) actionbarView.findViewById(Ids.actionbar_title);
            actionbarTitle.setText(getTitleResId());
        }
    }

    /**
     * Builds one tab per tag, pairing by index the tag, label, starting icon and container id. The
     * listener is attached after setCurrentTab(0), so that first selection never reaches
     * onTabChanged; this is why the footprint icon starts enabled through defaultIcons.
     */
    private void setupTabs() {
        tabHost = (TabHost) findViewById(Ids.tabhost);
        tabHost.setup();
        tabTags = new String[] {footprintTag, shareTag};
        tabLabels = new int[] {StringIds.label_footprint, StringIds.label_share};

        int[] defaultIcons = new int[] {
                Drawables.enabled_footprint,
                Drawables.disabled_share
        };
        int[] containerIds = new int[] {
                getMainFragmentId(),
                getShareFragmentId()
        };

        for (int i = 0; i < tabTags.length; i++) {
            String tabTag = tabTags[i];
            TabSpec tabSpec = tabHost.newTabSpec(tabTag);
            View tabView = createTabIcon(defaultIcons[i], tabLabels[i]);
            tabSpec.setIndicator(tabView);
            tabSpec.setContent(containerIds[i]);
            tabHost.addTab(tabSpec);
        }
        tabHost.setCurrentTab(0);
        tabHost.setOnTabChangedListener(this);
    }

    public void selectTab(int index) {
        tabHost.setCurrentTab(index);
    }

    protected void onIntentReceived(Intent intent) {}

    /**
     * Posted with runOnUiThread, so the snapshot callback may arrive on any thread.
     */
    public void deliverSnapshot(final Bitmap bitmap) {
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                if (shareFragment != null)
                    shareFragment.showSnapshot(bitmap);
            }
        });
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The content layout must be set before the fragments and tab host can be found in it.
        setupActionBar();
        setContentView(getContentLayout());
        mapFragment = (MapSnapshotFragment) getFragmentManager().findFragmentById(getMainFragmentId());
        shareFragment = (ShareFragment) getFragmentManager().findFragmentById(
                getShareFragmentId());
        setupTabs();
        onIntentReceived(intent);
        LogUtil.info(className, "initOnCreate");
    }

    protected int getContentLayout() {
        return LayoutIds.pane_footline;
    }

    protected int getMainFragmentId() {
        return Ids.main_fragment;
    }

    protected int getShareFragmentId() {
        return Ids.share_fragment;
    }

    /**
     * Returns the fragment's initial single space until a snapshot is saved, and an empty string
     * when there is no map fragment.
     */
    public String getSavedSnapshotPath() {
        return mapFragment != null ? mapFragment.getSavedPath() : "";
    }

    /**
     * Falls back to a new blank 10 by 10 bitmap when there is no map fragment or no snapshot yet.
     * Each fallback replaces defaultBitmap, and onDestroy recycles only the last one.
     */
    public Bitmap getSnapshot() {
        Bitmap bmap = null;
        if (mapFragment != null) {
            bmap = mapFragment.getSnapshot();
        }
        if (bmap == null) {
            defaultBitmap = Bitmap.createBitmap(10, 10, Config.ARGB_8888);
            LogUtil.info(className, "Create a default bmp");
            return defaultBitmap;
        }
        return bmap;
    }

    public void saveSnapshot() {
        if (mapFragment != null) {
            mapFragment.saveSnapshot();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onDestroy() {
        if (defaultBitmap != null && !defaultBitmap.isRecycled()) {
            defaultBitmap.recycle();
        }
        LogUtil.info(className, "onDestory");
        super.onDestroy();
    }

    /** {@inheritDoc} */
    @Override
    public void onTabChanged(String tabId) {
        LogUtil.info(className, "onTabChanged");
        // Both icons are reset to disabled, then the matching tab's icon is enabled. A tag
        // matching neither leaves both disabled and notifies no fragment.
        tabIcons.get(0).setImageDrawable(getResources().getDrawable(Drawables.disabled_footprint));
        tabIcons.get(1).setImageDrawable(getResources().getDrawable(Drawables.disabled_share));

        if (tabId.equalsIgnoreCase(tabTags[0])) {
            tabIcons.get(0)
                    .setImageDrawable(
                            getResources().getDrawable(Drawables.enabled_footprint));
            notifyTabSelected(0);
        } else if (tabId.equalsIgnoreCase(tabTags[1])) {
            tabIcons.get(1).setImageDrawable(getResources().getDrawable(Drawables.enabled_share));
            notifyTabSelected(1);
        }
    }
}
