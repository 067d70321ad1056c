/*
 * Holds a FootprintOverlayCallback and runs FragmentTaskRunnable on a new thread. Its view is an
 * empty view set to GONE, so the fragment draws nothing.
 */
package com.obdazo.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class FragmentTask extends Fragment {

    public FootprintOverlayCallback listener;

    public void runInBackground() {
        // Each call starts another new thread.
        new Thread(new FragmentTaskRunnable(this)).start();
    }

    public void setListener(FootprintOverlayCallback listener){
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View decoy = new View(this.getActivity().getApplicationContext());
        decoy.setVisibility(View.GONE);
        return decoy;
    }
}
