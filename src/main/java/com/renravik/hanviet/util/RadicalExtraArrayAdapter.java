package com.renravik.hanviet.util;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * One cell a value: layout is a TextView showing the item's toString().
 */
public class RadicalExtraArrayAdapter extends ArrayAdapter{

	public RadicalExtraArrayAdapter(Context context, int layout) {
		super(context, layout);
	}

}
