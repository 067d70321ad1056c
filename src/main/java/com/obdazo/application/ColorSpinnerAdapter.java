package com.obdazo.application;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import com.app.resources.LayoutIds;

import java.util.List;

/**
 * Shows each ARGB int as a blank item filled with that color, in both the closed spinner and the
 * dropdown.
 */
public class ColorSpinnerAdapter extends ArrayAdapter<Integer> implements SpinnerAdapter {
    private LayoutInflater inflater;
    private List<Integer> colors;

    public ColorSpinnerAdapter(Context paramContext, LayoutInflater paramLayoutInflater, List<Integer> paramList) {
        super(paramContext, LayoutIds.color_item, paramList);
        this.inflater = paramLayoutInflater;
        this.colors = paramList;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        super.getDropDownView(position, convertView, parent);
        // Recycled views are assumed to be TextViews from color_item; color and text are reset
        // each time because a recycled view still shows its previous position.
        TextView colorsView = (TextView) convertView;

        if (colorsView == null) {
        	// With a null parent, layout params on the root of color_item are not applied.
        	colorsView = (TextView)inflater.inflate(LayoutIds.color_item, null);
        	colorsView.setBackgroundColor(((Integer)colors.get(position)).intValue());
            colorsView.setText("");
        } else {
        	colorsView.setBackgroundColor(((Integer)colors.get(position)).intValue());
            colorsView.setText("");
        }
        
        return colorsView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	TextView localTextView = (TextView)convertView;
        if (localTextView == null) {
        	localTextView = (TextView)this.inflater.inflate(LayoutIds.color_item, null);
            // colors is the same list given to super, so positions match the adapter's items.
            localTextView.setBackgroundColor(this.colors.get(position));
            localTextView.setText("");
        } else {
        	localTextView.setBackgroundColor(this.colors.get(position));
            localTextView.setText("");
        }
        return localTextView;
    }
}
