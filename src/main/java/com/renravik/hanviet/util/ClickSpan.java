package com.renravik.hanviet.util;

import android.text.style.ClickableSpan;
import android.view.View;

/** A clickable span whose click puts its text in the view's tag, then calls the listener. */
public class ClickSpan extends ClickableSpan {

    private final View.OnClickListener listener;
    private final String text;

    public ClickSpan(View.OnClickListener listener, String text) {
        this.listener = listener;
        this.text = text;
    }

    @Override
    public void onClick(View widget) {
        widget.setTag(text);
        listener.onClick(widget);
    }
}
