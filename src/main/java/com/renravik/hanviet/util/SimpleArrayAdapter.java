/*
 * Turns each HvListItem of a search result list into a recycled row with two TextViews. A real
 * result is shown one of two ways: a single Nom character in a Nom font, with its reading in the
 * second view, or the whole entry on one line in the default font. Items of type 2 or 3 are
 * tinted. A sentinel item shows only its fixed message.
 */
package com.renravik.hanviet.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.renravik.hanviet.R;
import com.renravik.hanviet.ui.HvListItem;

public class SimpleArrayAdapter extends ArrayAdapter{
	Context context;
	/**
	 * The context must be an Activity, because getView casts it to get a LayoutInflater.
	 */
	public SimpleArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) 
        {
           convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_search_list, parent, false);
           viewHolder = new ViewHolder();
           viewHolder.textView1 = convertView.findViewById(R.id.text1);
           viewHolder.textView2 = convertView.findViewById(R.id.text2);
           convertView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder)convertView.getTag();
        
        HvListItem listItem = (HvListItem)getItem(position);
        // Colours are reset on every call because a recycled row may still carry the tint of the
        // item it showed before.
        viewHolder.textView1.setTextColor(Color.parseColor("#000000"));
        viewHolder.textView2.setTextColor(Color.parseColor("#000000"));
        if (listItem != null)
        {
        	String hanStr = listItem.getHanStr();
        	// An item whose han string equals this exact sentinel shows only the sentinel text,
        	// with no reading and no tint.
        	if (!hanStr.equals("Không có kết quả."))
        	{
	        	String viStr = listItem.getViStr();
	        	// A null or blank reading becomes empty; otherwise a colon is put before it, so a
	        	// reading "an" becomes ": an".
	        	if (viStr != null && !viStr.trim().equals("")) viStr = ": " + viStr;
	        	else viStr = "";
	        	// Length 2 with one code point means a single character outside the Basic
	        	// Multilingual Plane, stored as a surrogate pair. A one-char string or a longer
	        	// word takes the combined-line branch.
	        	if (hanStr.length() == 2 && hanStr.codePointCount(0, 2) == 1) //a Sino-Nom character
	        	{
	        		viewHolder.textView1.setTypeface(CommonUtility.getNomFontB(context));
	        		viewHolder.textView1.setText(listItem.getHanStr());
	        		viewHolder.textView2.setText(viStr);
	        	}
	        	else 
	        	{
	        		// A null typeface clears the Nom font a recycled row may have had.
	        		viewHolder.textView1.setTypeface(null);
	        		viewHolder.textView1.setText(listItem.getHanStr() + viStr);
	        		viewHolder.textView2.setText("");
	        	}
	        	if (listItem.type == 2 || listItem.type == 3) 
	        	{
	        		viewHolder.textView1.setTextColor(Color.parseColor("#9900ff"));
	        		viewHolder.textView2.setTextColor(Color.parseColor("#9900ff"));
	        	}
        	}
        	else
        	{
        		viewHolder.textView1.setTypeface(null);
        		viewHolder.textView1.setText("Không có kết quả.");
        		viewHolder.textView2.setText("");
        	}
        }
        return convertView;
	}
	
	static class ViewHolder {
	    TextView textView1;
	    TextView textView2;
	}

}
