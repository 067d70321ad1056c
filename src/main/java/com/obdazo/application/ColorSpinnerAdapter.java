/*
 * Spinner adapter that shows each ARGB value in its list as a blank swatch: the closed view and
 * the drop-down rows both use the color_item layout, take the color at their position as
 * background and clear the text.
 */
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

public class ColorSpinnerAdapter extends ArrayAdapter<Integer> implements SpinnerAdapter {
    private LayoutInflater inflater;
    private List<Integer> colors;

    public ColorSpinnerAdapter(Context context, LayoutInflater inflater, List<Integer> colors) {
        super(context, LayoutIds.color_item, colors);
        this.inflater = inflater;
        this.colors = colors;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The view the superclass returns is discarded; only convertView is reused.
        super.getDropDownView(position, convertView, parent);
        TextView colorView = (TextView) convertView;

        // Only a null convertView costs an inflation. The background is reset in both branches
        // because a recycled row still carries its previous color.
        if (colorView == null) {
        	// Inflated with a null parent, so layout parameters from the item layout's root are
        	// not applied.
        	colorView = (TextView)inflater.inflate(LayoutIds.color_item, null);
        	// If the list is AppConstants.colorValues, position 1 gives 0xff000000, a black
        	// swatch.
        	colorView.setBackgroundColor(colors.get(position).intValue());
            colorView.setText("");
        } else {
        	colorView.setBackgroundColor(colors.get(position).intValue());
            colorView.setText("");
        }
        
        return colorView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	TextView colorView = (TextView)convertView;
        if (colorView == null) {
        	colorView = (TextView)this.inflater.inflate(LayoutIds.color_item, null);
            colorView.setBackgroundColor(this.colors.get(position));
            colorView.setText("");
        } else {
        	colorView.setBackgroundColor(this.colors.get(position));
            colorView.setText("");
        }
        return colorView;
    }
}
