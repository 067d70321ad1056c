/*
 * Inflates the share layout as the fragment's view. Once the host activity is created, it records
 * a ShareFragment screen view.
 */
package com.obdazo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.autumn.gingkgo.R;
import com.obdazo.analytics.Analytics;

public class ShareFragment extends Fragment
{
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		Analytics.getInstance(getActivity().getApplicationContext()).trackScreen("ShareFragment");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With attachToRoot false, the fragment system adds the returned view to container itself.
		return inflater.inflate(R.layout.fragment_share, container, false);
	}
}
