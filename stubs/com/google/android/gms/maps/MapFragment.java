// Stand-in for Google Maps' MapFragment: a fragment whose plain view holds a GoogleMap stand-in.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * getMap returns the same map even before onCreateView, where the real MapFragment could return
 * null; the view is a blank View that draws no map.
 */
public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public MapFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map.view = new View(inflater.getContext());
        return map.view;
    }

    public GoogleMap getMap() {
        return map;
    }
}
