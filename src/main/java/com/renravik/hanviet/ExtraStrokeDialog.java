/*
 * Shows a grid of stroke counts for one radical, read through the database helper, with "*" first.
 * Picking a cell builds a radical query string and passes it to the parent SearchFragment's search
 * as a RADICAL search, then closes. It has to be created through newInstance and shown as a child
 * of a SearchFragment, since it reads "rad" from its arguments and casts its parent fragment.
 */
package com.renravik.hanviet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import androidx.fragment.app.DialogFragment;

import com.renravik.hanviet.database.HvDbHelper;
import com.renravik.hanviet.util.RadicalExtraArrayAdapter;
import com.renravik.hanviet.util.SearchType;

import java.util.List;

public class ExtraStrokeDialog extends DialogFragment {
    private int rad;
    private GridView gridView;
    private HvDbHelper hvDbHelper;
    private ArrayAdapter radicalAdapter;

    public ExtraStrokeDialog() {

    }

    /**
     * Create a new instance of ExtraStrokeDialog, providing "rad"
     * as an argument.
     */
    static ExtraStrokeDialog newInstance(int rad) {
        ExtraStrokeDialog f = new ExtraStrokeDialog();

        // Supply rad input as an argument.
        Bundle args = new Bundle();
        args.putInt("rad", rad);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is only set by newInstance, so another way of building the dialog leaves it
        // null here.
        rad = getArguments().getInt("rad");
        setStyle(DialogFragment.STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_extra_stroke, container, false);
        gridView = view.findViewById(R.id.search_rad_stroke_grid);
        radicalAdapter = new RadicalExtraArrayAdapter(getActivity(), R.layout.item_radical_stroke);

        // The "*" cell at position 0 stands for no particular stroke count.
        radicalAdapter.add("*");
        hvDbHelper = HvDbHelper.getDbHelper(getContext());
        List radicalStrokes = hvDbHelper.getRadicalStrokes(rad);

        if (radicalStrokes != null) {
            for (int i = 0; i < radicalStrokes.size(); i++) {
                radicalAdapter.add(radicalStrokes.get(i));
            }
        }
        gridView.setOnItemClickListener(onItemChoose);
        gridView.setAdapter(radicalAdapter);
        return view;
    }

    private AdapterView.OnItemClickListener onItemChoose = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // For radical 12, position 0 gives "12-", and a cell showing 3 gives "12-3".
            String result = rad + "-";
            if(position != 0) {
                result += radicalAdapter.getItem(position).toString();
            }
            ((SearchFragment) getParentFragment()).search(result, SearchType.RADICAL);
            dismiss();
        }
    };

}
