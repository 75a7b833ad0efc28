/*
 * Adapts RadListItems for the radical grid, where items with rad -1 are stroke-count headers.
 * isEnabled makes those headers untappable, and getView shows them as one tinted label, while
 * radicals show their character and name.
 */
package com.renravik.hanviet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.renravik.hanviet.R;
import com.renravik.hanviet.ui.RadListItem;

public class RadicalArrayAdapter extends ArrayAdapter{
	/**
	 * Must be an Activity: getView casts it to reach the layout inflater.
	 */
	Context context;

	public RadicalArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.context = context;
	}

	@Override
	public boolean isEnabled(int position) {
		// Stroke headers (rad -1) are not choices.
		return ((RadListItem) getItem(position)).getRad() != -1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) 
        {
           // Inflated once per cell; the holder keeps the three views so a recycled cell skips
           // findViewById.
           convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_radical, parent, false);
           viewHolder = new ViewHolder();
           viewHolder.layout = convertView.findViewById(R.id.rad_grid_layout);
           viewHolder.textView1 = convertView.findViewById(R.id.rad_grid_text1);
           viewHolder.textView2 = convertView.findViewById(R.id.rad_grid_text2);
           convertView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder)convertView.getTag();

        // Items are cast, so the adapter must hold only RadListItems.
        RadListItem listItem = (RadListItem)getItem(position);
        // Recycled cells swap between header and radical, so text and colour are set on every bind.
        boolean header = listItem.getRad() == -1;
        viewHolder.layout.setBackgroundColor(header ? ContextCompat.getColor(context, R.color.colorHeader) : Color.TRANSPARENT);
        // A header shows its vi text in the first line and blanks the second.
        viewHolder.textView1.setText(header ? listItem.getVi() : listItem.getHan());
        viewHolder.textView2.setText(header ? "" : listItem.getVi());
        return convertView;
	}

	static class ViewHolder {
		LinearLayout layout; 
	    TextView textView1;
	    TextView textView2;
	}

}
