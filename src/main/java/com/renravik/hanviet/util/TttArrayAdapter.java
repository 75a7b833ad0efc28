/*
 * Fills recycled grid cells from item_radical with an item's han string and its reading. The
 * cell's layout and both text views are kept in a ViewHolder stored as the view's tag.
 */
package com.renravik.hanviet.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renravik.hanviet.R;
import com.renravik.hanviet.ui.HvListItem;

public class TttArrayAdapter extends ArrayAdapter{
	Context context;
	
	/**
	 * The context must be an Activity for the inflation cast in getView.
	 */
	public TttArrayAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);
		this.context = context;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) 
        {
           convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.item_radical, parent, false);
           viewHolder = new ViewHolder();
           viewHolder.layout = convertView.findViewById(R.id.rad_grid_layout);
           viewHolder.textView1 = convertView.findViewById(R.id.rad_grid_text1);
           viewHolder.textView2 = convertView.findViewById(R.id.rad_grid_text2);
           // Keeping the holder in the tag lets a recycled convertView skip the findViewById
           // lookups on later calls.
           convertView.setTag(viewHolder);
        }
        else viewHolder = (ViewHolder)convertView.getTag();
        
        HvListItem listItem = (HvListItem)getItem(position);
        // A null item leaves the recycled cell showing its previous texts, since nothing is
        // cleared.
        if (listItem != null)
        {
    		viewHolder.textView1.setText(listItem.getHanStr());
    		viewHolder.textView2.setText(listItem.getViStr());
        }
        return convertView;
	}
	
	private View.OnClickListener itemClicked = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			v.getTag().toString().equals("0");
		}
	};
	
	static class ViewHolder {
		LinearLayout layout; 
	    TextView textView1;
	    TextView textView2;
	}

}
