/*
 * Binds book entries to grid rows and handles their two kinds of tap. getView fills a recycled
 * row: the title becomes one clickable span per character, and the star shows whether the entry's
 * index is among the activity's saved ids. A star tap toggles that id in the same collection and,
 * in mode 1, takes the entry out of the adapter. A character tap opens DetailActivity for that
 * character, whose text ClickSpan has put in the view's tag.
 */
package com.renravik.hanviet.util;

import android.content.Intent;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.renravik.hanviet.BookActivity;
import com.renravik.hanviet.DetailActivity;
import com.renravik.hanviet.R;
import com.renravik.hanviet.ui.BookListItem;

/**
 * Book entries: the line of characters (each one opens its detail), the reading, the note and a
 * star that adds or removes the entry's id in BookActivity.getLsSaveIds().
 */
public class BookAdapter extends ArrayAdapter {
    /**
     * Supplies the inflater, the swipe listener, the saved ids and the mode, and starts the detail
     * screen.
     */
    private BookActivity activity;
    private int layoutId;

    public BookAdapter(BookActivity activity, int layoutId) {
        super(activity, layoutId);
        this.activity = activity;
        this.layoutId = layoutId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(layoutId, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.title = convertView.findViewById(R.id.book_item_title);
            viewHolder.text = convertView.findViewById(R.id.book_item_text);
            viewHolder.note = convertView.findViewById(R.id.book_item_note);
            viewHolder.star = convertView.findViewById(R.id.book_item_star);
            // Without a LinkMovementMethod the title's ClickSpans would not get taps.
            viewHolder.title.setMovementMethod(LinkMovementMethod.getInstance());
            // The swipe listener is set on the title as well, so a swipe that starts on a line is
            // still seen as a swipe.
            viewHolder.title.setOnTouchListener(activity.getSwipeListener());
            viewHolder.star.setOnClickListener(starClicked);
            convertView.setTag(viewHolder);
        } else viewHolder = (ViewHolder) convertView.getTag();

        BookListItem item = (BookListItem) getItem(position);
        viewHolder.title.setText(createClickableChars(item.getTitle()));
        viewHolder.text.setText(item.getText());
        // Book 2 has no notes.
        viewHolder.note.setVisibility(item.getNote() == null ? View.GONE : View.VISIBLE);
        viewHolder.note.setText(item.getNote());
        // One listener serves every star; this tag tells it which entry the row shows now, and it
        // is reset on each bind.
        viewHolder.star.setTag(item);
        // Ids are kept as strings: index 7 is looked up as "7".
        setStar(viewHolder.star, activity.getLsSaveIds().contains(String.valueOf(item.getIndex())));
        return convertView;
    }

    private void setStar(ImageView star, boolean saved) {
        star.setImageResource(saved ? R.drawable.ic_btn_favorite_yellow : R.drawable.ic_btn_favorite_grey);
    }

    private View.OnClickListener starClicked = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BookListItem item = (BookListItem) v.getTag();
            String id = String.valueOf(item.getIndex());
            // remove is true only for an id that was saved, so one tap toggles: a saved id is
            // dropped, otherwise it is added.
            if (activity.getLsSaveIds().remove(id)) {
                setStar((ImageView) v, false);
                // The starred-only view keeps starred entries alone.
                if (activity.getMode() == 1) remove(item);
            } else {
                activity.getLsSaveIds().add(id);
                setStar((ImageView) v, true);
            }
        }
    };

    private View.OnClickListener charClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            Intent intent = new Intent(activity, DetailActivity.class);
            // ClickSpan set the tag to the character tapped, e.g. "玄".
            intent.putExtra(DetailActivity.EXTRA_URL, view.getTag().toString());
            intent.putExtra(DetailActivity.EXTRA_ACTIVITY, "BookActivity");
            activity.startActivity(intent);
        }
    };

    /** Each character, by code point, is a span that opens its detail. */
    private SpannableStringBuilder createClickableChars(String line) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        for (int i = 0; i < line.length(); ) {
            String s = new String(Character.toChars(line.codePointAt(i)));
            SpannableString span = SpannableString.valueOf(s);
            span.setSpan(new ClickSpan(charClicked, s), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(span);
            // Steps by the character's UTF-16 length, 1 or 2, so a supplementary-plane character
            // stays a single span.
            i += s.length();
        }
        return builder;
    }

    static class ViewHolder {
        TextView title;
        TextView text;
        TextView note;
        ImageView star;
    }
}
