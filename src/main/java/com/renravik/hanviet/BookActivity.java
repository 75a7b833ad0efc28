/*
 * Shows one of four books as a paged grid of entries read through the database helper, with a
 * saved-items mode and a search box in the toolbar. The current book, each book's page and each
 * book's saved ids live in default shared preferences under "CUR_BOOK" and keys made from a book
 * code plus "_PAGE" or "_SAVE". Navigation buttons, swipes and the page box all set currentPage
 * and then call loadPage. In mode 0, loadPage fetches and stores that page; in mode 1 it lists the
 * entries whose ids are in lsSaveIds. That list is handed out by getLsSaveIds and written back as
 * a comma-joined string when the book changes and in onDestroy.
 */
package com.renravik.hanviet;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.renravik.hanviet.database.DbConstances;
import com.renravik.hanviet.database.HvDbHelper;
import com.renravik.hanviet.ui.BookListItem;
import com.renravik.hanviet.util.BookAdapter;
import com.renravik.hanviet.util.OnSwipeTouchListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BookActivity extends AppCompatActivity {
    private LinearLayout loNav;
    private GridView gr_book;
    private Spinner sp_book;
    private ArrayAdapter spAdapter;
    private ArrayAdapter bookAdapter;
    private EditText edt_page;
    private ImageView btnSeach, btnSeachClear;
    private HvDbHelper hvDbHelper;
    /**
     * Page count per book, filled in onCreate from BOOK_COUNT and indexed like BOOK_CODE.
     */
    private int[] maxPage;

    private String[] BOOK_NAME;
    /**
     * Parallel to BOOK_COUNT and to the spinner's positions, so a spinner position picks the code
     * that builds that book's preference keys.
     */
    private String[] BOOK_CODE = {"TTV", "TTK", "BGT", "LN"};
    /**
     * Entry count of each book, from which maxPage is rounded up.
     */
    private int[] BOOK_COUNT = {125, 190, 142, 20};

    /**
     * Zero-based page index; the field box shows it plus one.
     */
    private int currentPage = -1;
    private int currentMaxPage = 0;
    private OnSwipeTouchListener swipeListener;
    private int currentBook = 0;

    private ImageView btnStar;
    private EditText edtSearch;
    /**
     * 0 means paged browsing and 1 means the saved list; changeMode flips it with 1 - mode.
     */
    private int mode = 0;
    /**
     * Ids of the current book's saved entries, as strings; replaced whenever the book changes.
     */
    private List lsSaveIds;
    private String saveIds;

    SharedPreferences settings;
    private AdapterView.OnItemSelectedListener bookSelected = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Picking the book already shown does nothing, which also covers the restored
            // selection set in initToolBar.
            if (position != currentBook) {
                // Must run before currentBook changes, because saveStarItems writes under
                // BOOK_CODE[currentBook]; the other order would store the old book's list under
                // the new book's key.
                saveStarItems();
                currentBook = position;

                try {
                    // Each book gets back its own last page and saved list.
                    currentPage = settings.getInt(BOOK_CODE[currentBook] + "_PAGE", 0);
                    saveIds = settings.getString(BOOK_CODE[currentBook] + "_SAVE", "");
                    if (saveIds.length() > 0) {
                        // For example "12,40" gives ["12", "40"]; the ArrayList copy can grow,
                        // while Arrays.asList alone is fixed-size.
                        lsSaveIds = new ArrayList<>(Arrays.asList(saveIds.split(",")));
                    } else {
                        lsSaveIds = new ArrayList<>();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                savePref("CUR_BOOK", currentBook);
                // loadPage checks the page range and stores it again under the new book's key.
                loadPage(currentPage);
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };

    private View.OnTouchListener navBtnTouched = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Acts only when the finger lifts and then consumes the event; other actions return
            // false so the button's own touch handling still runs.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                currentMaxPage = maxPage[currentBook];
                // Each navigation button's tag picks the move: 0 first, 1 previous, 2 next, 3
                // last; previous and next stop at the ends, so with 13 pages "next" on index 12
                // stays on 12.
                switch (Integer.parseInt(v.getTag().toString())) {
                    case 0:
                        currentPage = 0;
                        break;
                    case 1:
                        if (currentPage > 0)
                            currentPage--;
                        break;
                    case 2:
                        if (currentPage < currentMaxPage - 1)
                            currentPage++;
                        break;
                    case 3:
                        currentPage = currentMaxPage - 1;
                }
                loadPage(currentPage);

                return true;
            }
            return false;
        }
    };

    /**
     * Joins the non-empty ids with commas and drops the leading one, so ["12", "", "40"] becomes
     * ",12,40" and then "12,40"; an empty list stores "".
     */
    private void saveStarItems() {
        String s = "";
        if (lsSaveIds.size() > 0) {
            for (int i = 0; i < lsSaveIds.size(); i++) {
                if (((String) lsSaveIds.get(i)).length() > 0)
                    s = s + "," + lsSaveIds.get(i);
            }
            if (s.length() > 0)
                s = s.substring(1);
        }

        savePref(BOOK_CODE[currentBook] + "_SAVE", s);
    }

    public int getMode() {
        return mode;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //save
        saveStarItems();
    }

    /** Also given to each entry's line of characters, whose links would otherwise keep its swipes from the list. */
    public OnSwipeTouchListener getSwipeListener() {
        return swipeListener;
    }

    /**
     * Returns the live list, so changes made through it are what saveStarItems later writes out.
     */
    public List getLsSaveIds() {
        return lsSaveIds;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book);

        Toolbar toolbar = findViewById(R.id.toolbar);
        //set as action bar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);//enable action bar button up
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);


        hvDbHelper = HvDbHelper.getDbHelper(BookActivity.this);
        //get preference
        settings = PreferenceManager.getDefaultSharedPreferences(this);
        loNav = findViewById(R.id.lo_book_nav);

        // Every ImageButton in the navigation row shares one listener; its tag tells which move it
        // makes.
        for (int i = 0; i < loNav.getChildCount(); i++) {
            View v = loNav.getChildAt(i);

            if (v instanceof ImageButton) {
                v.setOnTouchListener(navBtnTouched);
            }
        }

        edt_page = findViewById(R.id.book_nav_edt_page);

        BOOK_NAME = getResources().getStringArray(R.array.bookOption);

        // number of pages per book, rounded up
        maxPage = new int[BOOK_COUNT.length];
        for (int i = 0; i < BOOK_COUNT.length; i++) {
            // For example, 125 entries in pages of 10 give (125 + 9) / 10 = 13 pages.
            maxPage[i] = (BOOK_COUNT[i] + DbConstances.LOAD_BOOK - 1) / DbConstances.LOAD_BOOK;
        }

        // Any failure while reading preferences falls back to page 0.
        try {
            currentBook = settings.getInt("CUR_BOOK", 0);
            saveIds = settings.getString(BOOK_CODE[currentBook] + "_SAVE", "");
            if (saveIds.length() > 0) {
                lsSaveIds = new ArrayList<>(Arrays.asList(saveIds.split(",")));
            } else {
                lsSaveIds = new ArrayList<>();
            }
            // The page key depends on the book, so the book is read first.
            currentPage = settings.getInt(BOOK_CODE[currentBook] + "_PAGE", 0);
        } catch (Exception e) {
            currentPage = 0;
        }

        // Runs after currentBook and lsSaveIds are set, since it selects the spinner at
        // currentBook and its listener may call saveStarItems.
        initToolBar(toolbar);

        edt_page.clearFocus();
        edt_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                        actionId == EditorInfo.IME_ACTION_DONE ||
                        (event != null && event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // Shift with Enter is left to the field and loads nothing.
                    if (event != null && (event.isShiftPressed())) {
                        return false;
                    } else {
                        try {
                            // The field holds a 1-based number. Non-numeric text throws here and
                            // is ignored. An out-of-range number loads nothing.
                            int page = Integer.parseInt(v.getText().toString()) - 1;
                            loadPage(page);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        return true;
                    }
                }
                return false;
            }
        });

        gr_book = findViewById(R.id.grid_book);
        bookAdapter = new BookAdapter(this, R.layout.item_book);
        gr_book.setAdapter(bookAdapter);

        // Loads before the swipe listener exists; loadPage does not use it.
        loadPage(currentPage);

        // The listener is kept in a field as well, so getSwipeListener can hand it out; a right
        // swipe goes back a page, a left swipe forward, and vertical swipes do nothing.
        gr_book.setOnTouchListener(swipeListener = new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeTop() {

            }

            @Override
            public void onSwipeRight() {
                // In mode 1 the index still moves, though loadPage keeps showing the saved list.
                if (currentPage > 0)
                    currentPage--;
                loadPage(currentPage);
            }

            @Override
            public void onSwipeLeft() {
                currentMaxPage = maxPage[currentBook];
                if (currentPage < currentMaxPage - 1)
                    currentPage++;
                loadPage(currentPage);
            }

            @Override
            public void onSwipeBottom() {

            }
        });
    }

    private void initToolBar(Toolbar toolbar) {
        // The spinner's items come from the same array as BOOK_NAME, so a position matches an
        // index into BOOK_CODE.
        sp_book = toolbar.findViewById(R.id.spinner_book_select);
        sp_book.setOnItemSelectedListener(bookSelected);
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.bookOption, R.layout.spinner_item);
        sp_book.setAdapter(adapter);
        // The listener is attached first, so this selection goes through bookSelected, whose check
        // skips it when it equals currentBook.
        sp_book.setSelection(currentBook);

        btnStar = toolbar.findViewById(R.id.btn_book_show_fav);
        btnStar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changeMode((ImageView) v);
            }
        });

        edtSearch = toolbar.findViewById(R.id.book_search_edt);
        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Non-blank text swaps the star button for the search button; emptying the text
                // here does not swap them back, which is left to the clear button.
                if (s.toString().trim().length() > 0) {
                    btnSeach.setVisibility(View.VISIBLE);
                    btnStar.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        btnSeachClear = toolbar.findViewById(R.id.book_search_clear_btn);
        btnSeachClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Restores the grid for the current mode, and shows the navigation row again only
                // in paged mode.
                loadPage(currentPage);
                edtSearch.setText("");
                btnSeach.setVisibility(View.GONE);
                if (mode == 0) {
                    loNav.setVisibility(View.VISIBLE);
                }

                btnStar.setVisibility(View.VISIBLE);
            }
        });

        btnSeach = toolbar.findViewById(R.id.book_search_btn);
        btnSeach.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search results replace the grid and hide the navigation row, whatever the mode.
                searchAction(edtSearch.getText().toString());

                loNav.setVisibility(View.GONE);
            }
        });

    }

    private void searchAction(String key) {
        // A blank or all-space key leaves the grid as it was.
        if (!key.trim().toLowerCase().equals("")) {
            bookAdapter.clear();
            // The grid is cleared first, so a null result leaves it empty.
            List<BookListItem> temp = hvDbHelper.searchBook(currentBook, key);
            if (temp != null) {
                for (BookListItem nd : temp) {
                    bookAdapter.add(nd);
                }
            }
            bookAdapter.notifyDataSetChanged();
            gr_book.smoothScrollToPosition(0);
        }
    }

    /**
     * In mode 1 the page argument is ignored and the saved items are listed. In mode 0 data is
     * loaded and the page saved only when 0 <= page < currentMaxPage; the field shows the current
     * page + 1.
     */
    private void loadPage(int page) {
        if (this.mode == 1) {
            bookAdapter.clear();
            // Fetches only the entries whose ids are in lsSaveIds for the current book.
            List<BookListItem> temp = hvDbHelper.getBookSaved(currentBook, lsSaveIds);
            if (temp != null) {
                for (BookListItem nd : temp) {
                    bookAdapter.add(nd);
                }
            }
            bookAdapter.notifyDataSetChanged();
            gr_book.smoothScrollToPosition(0);

        } else {
            currentMaxPage = maxPage[currentBook];
            // An out-of-range page keeps the current page, and its number goes back in the box.
            if (page > -1 && page < currentMaxPage)
                this.currentPage = page;
            // Compares first, so a field already showing the right number is left alone.
            if (!edt_page.getText().toString().equals((currentPage + 1) + "")) {
                edt_page.setText((currentPage + 1) + "");
            }
            if (page > -1 && page < currentMaxPage) {
                bookAdapter.clear();
                // Here page is in range and equals currentPage.
                List<BookListItem> temp = hvDbHelper.getBook(currentBook, page);
                if (temp != null) {
                    for (BookListItem nd : temp) {
                        bookAdapter.add(nd);
                    }
                }
                bookAdapter.notifyDataSetChanged();
                gr_book.smoothScrollToPosition(0);
                // Stores the page under this book's key so it comes back on restart or when the
                // book is picked again.
                savePref(BOOK_CODE[currentBook] + "_PAGE", this.currentPage);
            }
        }
    }

    /**
     * commit writes synchronously; its success flag is not checked.
     */
    void savePref(String key, int value) {
        SharedPreferences.Editor e = settings.edit();
        e.putInt(key, value);
        e.commit();
    }

    void savePref(String key, String value) {
        SharedPreferences.Editor e = settings.edit();
        e.putString(key, value);
        e.commit();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Same toggle as the ImageView version below, but shows the star as a menu item icon.
     */
    private void changeMode(MenuItem item) {
        mode = 1 - mode;
        if (mode == 0) {
            item.setIcon(R.drawable.ic_btn_favorite_grey);
            loNav.setVisibility(View.VISIBLE);
        } else {
            item.setIcon(R.drawable.ic_btn_favorite_yellow);
            loNav.setVisibility(View.GONE);
        }
        loadPage(currentPage);
    }

    /**
     * The star turns yellow in saved-items mode and grey in paged mode; the navigation row shows
     * only in paged mode, and loadPage refills the grid for the new mode.
     */
    private void changeMode(ImageView item) {
        mode = 1 - mode;
        if (mode == 0) {
            item.setImageResource(R.drawable.ic_btn_favorite_grey);
            loNav.setVisibility(View.VISIBLE);
        } else {
            item.setImageResource(R.drawable.ic_btn_favorite_yellow);
            loNav.setVisibility(View.GONE);
        }

        loadPage(currentPage);
    }
}
