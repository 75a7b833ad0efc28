/*
 * Runs the dictionary's search screen. A row of tab buttons flips a ViewFlipper between a
 * handwriting board, a word list, a radical grid and a paged character grid (tab 3) loaded through
 * hvDbHelper.getTTT. The word list is filled from hvDbHelper searches or from userDbHelper history
 * and favourites, and more rows are fetched as the user scrolls to its end. Choosing any word may
 * record it in history and then reports it to the host activity through
 * OnFragmentInteractionListener, which onAttach requires. Finished strokes on the board build a
 * StrokesMatcher for a background MatcherThread, and its results are posted back to the UI thread
 * as candidates.
 */
package com.renravik.hanviet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.renravik.hanviet.data.DataCnst;
import com.renravik.hanviet.data.HVUtility;
import com.renravik.hanviet.database.DbConstances;
import com.renravik.hanviet.database.HanVietDataBean;
import com.renravik.hanviet.database.HvDbHelper;
import com.renravik.hanviet.database.UserDbHelper;
import com.renravik.hanviet.reg.data.CharacterDescriptor;
import com.renravik.hanviet.reg.data.MatcherThread;
import com.renravik.hanviet.reg.data.MemoryStrokesStreamProvider;
import com.renravik.hanviet.reg.data.StrokesDataSource;
import com.renravik.hanviet.reg.data.StrokesMatcher;
import com.renravik.hanviet.reg.ui.WrittenCharacter;
import com.renravik.hanviet.ui.CandidateView;
import com.renravik.hanviet.ui.DrawingView;
import com.renravik.hanviet.ui.HvListItem;
import com.renravik.hanviet.ui.RadListItem;
import com.renravik.hanviet.util.CommonUtility;
import com.renravik.hanviet.util.DictMode;
import com.renravik.hanviet.util.RadicalArrayAdapter;
import com.renravik.hanviet.util.SearchManager;
import com.renravik.hanviet.util.SearchType;
import com.renravik.hanviet.util.SimpleArrayAdapter;
import com.renravik.hanviet.util.TttArrayAdapter;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Shared state (currentSearchText, isEnded, userScrolled, currentTttPage) ties the search,
 * load-more and paging listeners together, so each listener reads what the last search or page
 * load left behind.
 */
public class SearchFragment extends Fragment {

	private HvDbHelper hvDbHelper;
	private UserDbHelper userDbHelper;
	private ListView wordList;
	private MainActivity activity;
	private ViewFlipper searchTabFlipper;
	private ViewFlipper searchRadFlipper;


	/**
	 * Flipper child index and button index of the word list tab; doSearch and the fallback paths
	 * switch to it.
	 */
	private int   MAIN_SEARCH_TAB = 1;
	private GridView radicalGrid;
	private GridView radStrokeGrid;
	private ViewGroup tabButtonLayout;
	/**
	 * Filled in layout order from tabButtonLayout, so button i selects flipper child i.
	 */
	private ImageButton[] searchTypeBtns;
	/**
	 * Padding of the first button, captured before any background change, because setting a
	 * drawable background can replace a view's padding.
	 */
	private int[] searchTypeBtnPadding;
	private ArrayAdapter radicalAdapter;
	private ArrayAdapter radicalStrokeAdapter;
	private ArrayAdapter wordlistAdapter;

	private ImageButton btnRadBack;
	private TextView tvRadTitle;

	private boolean tttInit;
	private GridView tttGrid;
	private ArrayAdapter tttAdapter;

	private LinearLayout lo_draw, lo_candidate;
	private DrawingView vDrawing;
	private CandidateView vCandidate;
	private ImageButton btnDrawDel;
	private ImageButton btnDrawDone;

	/**
	 * Acts only on the finger-up event; indexOf finds the touched button's position in
	 * searchTypeBtns, which is also the flipper child to show.
	 */
	private View.OnTouchListener typeBtnTouched = new View.OnTouchListener() {
		@SuppressWarnings("deprecation")
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				int index = Arrays.asList(searchTypeBtns).indexOf(view);
				changeSearchTab(index);
				return true;
			}
			return false;
		}
	};

	/**
	 * Resets every other button to the primary colour and unselected, marks the chosen one, then
	 * shows the matching flipper child.
	 */
	@SuppressWarnings("deprecation")
	private void changeSearchTab(int index) {
		for (int i = 0; i < searchTypeBtns.length; i++) {
			if (i != index) {
				searchTypeBtns[i].setBackgroundColor(ContextCompat.getColor(getContext(), R.color.colorPrimary));
				searchTypeBtns[i].setSelected(false);
			}
		}
		searchTypeBtns[index].setBackgroundResource(R.drawable.bg_btn_tab);
		searchTypeBtns[index].setPadding(searchTypeBtnPadding[0], searchTypeBtnPadding[1], searchTypeBtnPadding[2], searchTypeBtnPadding[3]);
		searchTypeBtns[index].setSelected(true);
		searchTabFlipper.setDisplayedChild(index);

		// Reopening the list tab with blank text reruns the search; doSearch goes on with blank
		// text only for SearchType.TEXT, and returns early for any other type.
		if (index == MAIN_SEARCH_TAB && hvDbHelper.isInit() && currentSearchText.trim().length() == 0) {
			doSearch(currentSearchText, searchMng.getSearchType());
		}
		//Hien ttt
		if (index == 3 && hvDbHelper.isInit() && !tttInit) {
			initTTT();
		}

	}

	/**
	 * Both parameters are ignored; the fragment only gets an empty argument Bundle.
	 */
	public static SearchFragment newInstance(String param1, String param2) {
		SearchFragment fragment = new SearchFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	public SearchFragment() {
		// Required empty public constructor
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getArguments();
	}

	SearchManager searchMng;

	/**
	 * Order matters: helpers and searchMng must exist before initControls, which may call
	 * changeSearchTab and doSearch, and the matcher thread is started before the greeting
	 * characters are delivered to it.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		activity = (MainActivity) this.getActivity();
		hvDbHelper = HvDbHelper.getDbHelper(getContext());
		userDbHelper = UserDbHelper.getDbHelper(getContext());
		userDbHelper.deleteHistory();
		searchMng = SearchManager.getSearchManager();
		View rootView = inflater.inflate(R.layout.fragment_search, container, false);

		//	Tabs
		initControls(rootView);
		initMatcherThread();

		// The greeting characters are read off the main thread; handleResults posts them back to
		// the UI thread and shows them only when the drawing board exists.
		Thread t = new Thread() {
			public void run() {
				try {
					handleResults(HVUtility.getGreetingChars(getContext()));

				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();

		return rootView;
	}

	/**
	 * Each navigation button's tag selects an action: 0 first page, 1 previous, 2 next, 3 last.
	 * Previous and next stop at the ends; with maxTttPage 83 and page 82, next leaves the page at
	 * 82.
	 */
	private View.OnTouchListener tttNavBtnTouched = new View.OnTouchListener() {

		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// The tag must be a numeric string, or parseInt throws.
				int tt = Integer.parseInt(view.getTag().toString());
				switch (tt) {
					case 0:
						currentTttPage = 0;
						break;
					case 1:
						if (currentTttPage > 0) {
							currentTttPage--;
						}
						break;
					case 2:
						if (currentTttPage < maxTttPage - 1) {
							currentTttPage++;
						}
						break;
					case 3:
						currentTttPage = maxTttPage - 1;
						break;
				}
				loadTttPage(currentTttPage);

				return true;
			}
			return false;
		}
	};

	/**
	 * Finds every view, wires the listeners, and sets up the page count, the saved page, the
	 * radical grids, the word list and, if enabled, the drawing board.
	 */
	private void initControls(View rootView) {
		searchTabFlipper = rootView.findViewById(R.id.search_flipper);
		searchRadFlipper = rootView.findViewById(R.id.search_rad_flipper);
		wordList = rootView.findViewById(R.id.search_word_list);
		radicalGrid = rootView.findViewById(R.id.search_rad_grid);
		radStrokeGrid = rootView.findViewById(R.id.search_rad_stroke_grid);
		tttGrid = rootView.findViewById(R.id.search_rad_ttt);

		tabButtonLayout = rootView.findViewById(R.id.search_type_layout);
		// Every child of the tab layout is cast to ImageButton, so any other kind of child throws
		// here.
		searchTypeBtns = new ImageButton[tabButtonLayout.getChildCount()];
		for (int i = 0; i < searchTypeBtns.length; i++) {
			searchTypeBtns[i] = (ImageButton) tabButtonLayout.getChildAt(i);
			searchTypeBtns[i].setOnTouchListener(typeBtnTouched);
		}

		//cho scheck first btn
		searchTypeBtns[0].setSelected(true);


		LinearLayout tttNavLayout = rootView.findViewById(R.id.lo_ttt_nav);
		int count = tttNavLayout.getChildCount();
		for (int i = 0; i < count; i++) {
			View child = tttNavLayout.getChildAt(i);
			if (child instanceof ImageButton) {
				child.setOnTouchListener(tttNavBtnTouched);
			}
		}

		//tablet thi load nhieu
		if (CommonUtility.isDualPane(activity))
			DbConstances.setLoadTtt(12 * 3);

		// number of pages needed for 2970 entries
		maxTttPage = (2970 + DbConstances.LOAD_TTT - 1) / DbConstances.LOAD_TTT;
		// With LOAD_TTT at 36 the ceiling division above gives (2970 + 35) / 36 = 83 pages. The
		// saved page index is read as stored, without a range check.
		SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);
		try {
			// SharedPreferences.getInt throws ClassCastException if the key holds another type;
			// the catch keeps the default page 0.
			currentTttPage = shared.getInt("tttPagePref", 0);
		} catch (Exception ex) {
		}
		edt_ttt_page = rootView.findViewById(R.id.ttt_edt_page);
		// The box shows pages 1-based, while currentTttPage is 0-based.
		edt_ttt_page.setText("" + (currentTttPage + 1));
		edt_ttt_page.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
			                              KeyEvent event) {
				// Accepts the IME search or done action, or a hardware Enter key-down; Shift+Enter
				// falls through to other listeners.
				if (actionId == EditorInfo.IME_ACTION_SEARCH ||
						actionId == EditorInfo.IME_ACTION_DONE ||
						(event != null && event.getAction() == KeyEvent.ACTION_DOWN
								&& event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					if (event == null || !event.isShiftPressed()) {
						// the user is done typing.
						try {
							// Converts the typed 1-based number to a page index, so "5" loads page
							// 4; non-numeric text throws NumberFormatException, which is caught
							// and printed.
							int tttPage = Integer.parseInt(v.getText().toString()) - 1;
							loadTttPage(tttPage);
						} catch (Exception ex) {
							ex.printStackTrace();

						}
						return true; // consume.
					}
				}
				return false; // pass on to other listeners.
			}
		});


		searchTypeBtnPadding = new int[]{
				searchTypeBtns[0].getPaddingLeft(),
				searchTypeBtns[0].getPaddingTop(),
				searchTypeBtns[0].getPaddingRight(),
				searchTypeBtns[0].getPaddingBottom()
		};

		//RadicalMap
		initializeRadicalGrid();
		// Word List

		wordlistAdapter = new SimpleArrayAdapter(getActivity(), R.layout.item_search_list);
		wordList.setAdapter(wordlistAdapter);
		wordList.setOnItemClickListener(onWordChoose);
		wordList.setOnItemLongClickListener(onWordLongClicked);

		wordList.setOnScrollListener(listViewScrolled);
		// Marks that the user has touched the list, so onScroll starts loading more rows only
		// after real interaction; returning false lets the list still handle the touch.
		wordList.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				userScrolled = true;
				return false;
			}
		});

		// The drawingPref setting builds the board and candidate views into tab 0's layouts. If
		// any step throws, the word list tab is shown instead.
		if (shared.getBoolean("drawingPref", false)) {
			try {
				// --drawing board--
				lo_draw = rootView.findViewById(R.id.search_draw_lo);
				lo_candidate = rootView.findViewById(R.id.search_draw_candidate_lo);
				vDrawing = new DrawingView(getContext());
				vDrawing.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
						0, 1.0f));
				vCandidate = new CandidateView(getContext());
				vCandidate.setLayoutParams(new LinearLayout.LayoutParams(0,
						LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
				vCandidate.setService((MainActivity) getActivity());
				lo_candidate.addView(vCandidate, 0);

				lo_draw.addView(vDrawing, 0);
				vDrawing.addStrokesListener(new DrawingView.StrokesListener() {
					@Override
					public void strokeFinished(DrawingView.StrokeEvent e) {
						SearchFragment.this.strokeFinished(e);
					}
				});

				btnDrawDel = rootView.findViewById(R.id.search_drawing_delete);
				btnDrawDone = rootView.findViewById(R.id.search_drawing_done);


				btnDrawDel.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						clearDraw(v);
						return false;
					}
				});
				btnDrawDone.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						doneDraw(v);
						return false;
					}
				});
				searchTypeBtns[0].setVisibility(View.VISIBLE);
				lo_draw.setVisibility(View.VISIBLE);
				lo_candidate.setVisibility(View.VISIBLE);
			} catch (Exception e) {
				changeSearchTab(MAIN_SEARCH_TAB);
				e.printStackTrace();
			}
		} else {
			changeSearchTab(MAIN_SEARCH_TAB);
		}
		//Code cho' nut~ back tren radical va ttt
		btnRadBack = rootView.findViewById(R.id.search_rad_back);
		// Returns the radical flipper from a radical's character list to the grid of all radicals.
		btnRadBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				searchRadFlipper.setDisplayedChild(0);
			}
		});
		tvRadTitle = rootView.findViewById(R.id.search_rad_title);

	}

	int maxTttPage;

	/**
	 * The first page is loaded into the adapter before the adapter is attached to the grid.
	 */
	private void initTTT() {
		tttAdapter = new TttArrayAdapter(getActivity(), R.layout.item_radical);
		tttGrid.setOnItemClickListener(onWordChoose);
		loadTttPage(currentTttPage);
		tttGrid.setAdapter(tttAdapter);
	}

	private void loadTttPage(int ttt) {
		// An out-of-range page keeps the current page, and its number goes back in the box.
		if (ttt > -1 && ttt < maxTttPage) {
			currentTttPage = ttt;
		}
		// The box text is rewritten only when it differs from the 1-based page number.
		if (!edt_ttt_page.getText().toString().equals("" + (currentTttPage + 1))) {
			edt_ttt_page.setText("" + (currentTttPage + 1));
		}
		// Replaces the grid contents with the page's rows, scrolls to the top and saves the page
		// index with commit(), which writes synchronously.
		if (currentTttPage > -1
				&& currentTttPage < maxTttPage) {
			tttAdapter.clear();
			List<HvListItem> ts = hvDbHelper.getTTT(currentTttPage);
			if (ts != null) {
				for (HvListItem t : ts) {
					tttAdapter.add(t);
				}
			}
			tttAdapter.notifyDataSetChanged();
			tttGrid.smoothScrollToPosition(0);
			SharedPreferences shared = PreferenceManager.getDefaultSharedPreferences(activity);
			SharedPreferences.Editor edit = shared.edit();
			edit.putInt("tttPagePref", currentTttPage);
			edit.commit();
		}
	}

	/**
	 * Builds the radical grid with a header cell before each group. listRadStart holds the radical
	 * index where each stroke count begins, so a header "1" goes in before radical 1, "2" before
	 * radical 7, and so on, for 17 headers. Header items carry rad -1, and both click and
	 * long-click ignore them. The loop starts at 1, so entry 0 of DataCnst.radicals is never
	 * shown.
	 */
	private void initializeRadicalGrid() {
		radicalAdapter = new RadicalArrayAdapter(getActivity(), R.layout.item_radical);
		radicalGrid.setOnItemClickListener(onRadicalChoose);
		// A long press offers the radical's extra-stroke counts (ExtraStrokeDialog).
		radicalGrid.setOnItemLongClickListener((parent, view, pos, id) -> {
			int rad = ((RadListItem) radicalAdapter.getItem(pos)).getRad();
			if (rad != -1)
				ExtraStrokeDialog.newInstance(rad).show(getChildFragmentManager(), "extraStroke");
			// Only a real radical consumes the long press; on a header the press is passed on.
			return rad != -1;
		});
		List<Integer> listRadStart = Arrays.asList(1, 7, 30, 61, 95, 118, 147, 167, 176, 187, 195, 201, 205, 209, 211, 212, 214);
		int stroke = 1;
		for (int i = 1; i < DataCnst.radicals.length; i++) {
			if (listRadStart.contains(i)) {
				radicalAdapter.add(new RadListItem(-1, "0", stroke + ""));
				stroke++;
			}
			radicalAdapter.add(new RadListItem(i, DataCnst.radicals[i], DataCnst.radicalName[i]));
		}
		radicalGrid.setAdapter(radicalAdapter);

		radicalStrokeAdapter = new RadicalArrayAdapter(getActivity(), R.layout.item_radical);
		radStrokeGrid.setOnItemClickListener(onRadStrokeChoose);
		radStrokeGrid.setAdapter(radicalStrokeAdapter);
	}


	/**
	 * The host must implement OnFragmentInteractionListener or attaching throws a
	 * RuntimeException.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	private OnFragmentInteractionListener mListener;

	/**
	 * Shows the second radical page with the radical and its name as the title, then lists its
	 * characters. A header with the getRad value goes in whenever that value changes from the
	 * previous item, so values 2, 2, 3 give header "2", two items, header "3", one item. Only runs
	 * of adjacent equal values share a header.
	 */
	private void initRadStrokeGrid(int radId) {
		searchRadFlipper.setDisplayedChild(1);
		tvRadTitle.setText(DataCnst.radicals[radId] + " (" + DataCnst.radicalName[radId] + ")");
		radicalStrokeAdapter.clear();
		List<RadListItem> radList = hvDbHelper.getRadical(radId);
		if (radList != null && radList.size() > 0) {
			int stroke = -1;
			for (int i = 0; i < radList.size(); i++) {
				if (radList.get(i).getRad() != stroke) {
					stroke = radList.get(i).getRad();
					radicalStrokeAdapter.add(new RadListItem(-1, "0", stroke + ""));
				}
				radicalStrokeAdapter.add(radList.get(i));
			}
		}
		radicalStrokeAdapter.notifyDataSetChanged();
	}

	/**
	 * In search mode a found entry with a unicode value is recorded in history, using its hHan
	 * text when present and the passed vi otherwise. The detail view is updated in every case.
	 */
	private void getWord(String han, String vi) {
		HanVietDataBean hvb = hvDbHelper.getHanViBean(han);
		if (searchMng.getDictMode() == DictMode.SEARCH && hvb != null) {
			if (hvb.unicode != null) {
				if (hvb.hHan != null)
					vi = hvb.hHan;
				userDbHelper.getHisConnector().insert(hvb.unicode, vi);
			}
		}
		updateDetailView(han);
	}

	/**
	 * Sets the current word and empties the browse stack before notifying the host, so the detail
	 * view starts a fresh browse from this word.
	 */
	public void updateDetailView(String hanTxt) {

		searchMng.setCurrentWord(hanTxt);
		searchMng.getBrowseStack().clear();

		updateDetail(hanTxt);
	}

	public void updateDetail(String word) {
		mListener.onSearchFragmentChanged(word);
	}

	/*----------------
	 * SEARCH
	 *----------------*/
	private String currentSearchText = "";

	public void search(String searchTxt, SearchType searchType) {
		doSearch(searchTxt, searchType);
	}

	/**
	 * Search mode shows the tab buttons, opens the board tab (or the list tab when there is no
	 * board) and reruns the search for the activity's current input, or empties the list when the
	 * input is empty. Other modes hide the tabs and load that mode's saved list.
	 */
	public void changeMode(DictMode mode) {
		if (mode == DictMode.SEARCH) {
			tabButtonLayout.setVisibility(View.VISIBLE);
			// Without the drawing board (tab 0) the list tab opens.
			changeSearchTab(vDrawing != null ? 0 : MAIN_SEARCH_TAB);
			String curInput = ((MainActivity) getActivity()).getEditText();
			if (curInput.equals("")) {
				wordlistAdapter.clear();
				wordlistAdapter.notifyDataSetChanged();
			} else
				doSearch(curInput, searchMng.getSearchType());
		} else {
			tabButtonLayout.setVisibility(View.GONE);
			searchTabFlipper.setDisplayedChild(listTabIndex);
			loadHistory(mode);
		}
	}

	/**
	 * Flipper child used for history and favourite lists; the same index as MAIN_SEARCH_TAB.
	 */
	int listTabIndex = 1; //listtab

	/**
	 * Loads the first LOAD_MORE_CNT rows from offset 0. A short or null result sets isEnded so
	 * scrolling fetches nothing more, and an empty result shows a single placeholder row with an
	 * empty second field.
	 */
	public void loadHistory(DictMode mode) {
		isEnded = false;
		wordlistAdapter.clear();
		List<HvListItem> hanList = userDbHelper.load(mode, 0, DbConstances.LOAD_MORE_CNT);
		isEnded = hanList == null || hanList.size() < DbConstances.LOAD_MORE_CNT;
		if (hanList == null || hanList.size() == 0) {
			wordlistAdapter.add(new HvListItem("Kh\u00f4ng c\u00f3 k\u1ebft qu\u1ea3.", ""));
		} else
			for (int i = 0; i < hanList.size(); i++) {
				wordlistAdapter.add(hanList.get(i));
			}
		wordlistAdapter.notifyDataSetChanged();
	}

	/**
	 * Like loadHistory for HISTORY, but isEnded is forced true, so scrolling never appends.
	 */
	public void loadInitHistory() {
		wordlistAdapter.clear();
		List<HvListItem> hanList = userDbHelper.load(DictMode.HISTORY, 0, DbConstances.LOAD_MORE_CNT);
		isEnded = true;
		if (hanList == null || hanList.size() == 0) {
			wordlistAdapter.add(new HvListItem("Kh\u00f4ng c\u00f3 k\u1ebft qu\u1ea3.", ""));
		} else
			for (int i = 0; i < hanList.size(); i++) {
				wordlistAdapter.add(hanList.get(i));
			}
		wordlistAdapter.notifyDataSetChanged();
	}

	/**
	 * Clears the stored list for the mode and empties the visible list.
	 */
	public void clearHistory(DictMode mode) {
		userDbHelper.clear(mode);
		wordlistAdapter.clear();
		wordlistAdapter.notifyDataSetChanged();
	}

	/**
	 * Only outside search mode: a confirmation dialog deletes the row by its Han string under the
	 * mode current at confirmation time, then removes it from the adapter.
	 */
	public void deleteItem(final HvListItem item) {
		if (searchMng.getDictMode() != DictMode.SEARCH) {
			String msgTitle = this.getString(R.string.dlg_delete_title);
			String msgText = this.getString(R.string.dlg_delete_msg);
			String yesBtnLbl = this.getString(R.string.dlg_btn_yes);
			String noBtnLbl = this.getString(R.string.dlg_btn_no);
			new AlertDialog.Builder(getContext())
					.setIcon(android.R.drawable.ic_dialog_alert)
					.setTitle(msgTitle)
					.setMessage(msgText)
					.setPositiveButton(yesBtnLbl, new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							userDbHelper.delete(item.getHanStr(), searchMng.getDictMode());
							wordlistAdapter.remove(item);
							wordlistAdapter.notifyDataSetChanged();
						}

					})
					.setNegativeButton(noBtnLbl, null)
					.show();
		}
	}

	private boolean userScrolled = false;
	private boolean isEnded = false;

	/**
	 * onScroll also fires on layout changes, so nothing is fetched until userScrolled is set. When
	 * the last visible row reaches the end and isEnded is false, SEARCH and FAVORITE fetch the
	 * next page from offset getCount(). If LOAD_MORE_CNT were 20 and 20 rows were shown, the next
	 * fetch starts at 20, and a reply of 7 rows sets isEnded.
	 */
	private AbsListView.OnScrollListener listViewScrolled = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			if (wordlistAdapter != null) {
				if (!userScrolled) {
					return;
				}
				boolean loadMore = firstVisibleItem + visibleItemCount >= totalItemCount;
				DictMode mode = searchMng.getDictMode();
				if (loadMore && !isEnded && (mode == DictMode.SEARCH
						|| mode == DictMode.FAVORITE)) {
					try {
						List<HvListItem> hanList;
						if (mode == DictMode.SEARCH) {
							hanList = hvDbHelper.search(currentSearchText,
									searchMng.getSearchType(), wordlistAdapter.getCount());
						} else {
							hanList = userDbHelper.load(mode, wordlistAdapter.getCount(), DbConstances.LOAD_MORE_CNT);
						}
						isEnded = hanList == null || hanList.size() < DbConstances.LOAD_MORE_CNT;
						if (hanList != null && hanList.size() > 0) {
							isEnded = hanList.size() >= DbConstances.LOAD_MORE_CNT ? false : true;
							for (int i = 0; i < hanList.size(); i++) {
								wordlistAdapter.add(hanList.get(i));
							}
						}
						wordlistAdapter.notifyDataSetChanged();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
		}
	};

	// Search CALL HERE
	private void doSearch(String searchTxt, SearchType searchType) {
		String searchTxtOld = searchTxt;
		if (searchTxtOld == null)
			return;
		searchTxtOld = searchTxtOld.trim().replace("'", "");
		if (searchTxtOld.equals("") && searchType != SearchType.TEXT)
			return;
		// Kept for the scroll listener's load-more, which repeats this query at later offsets.
		currentSearchText = searchTxtOld;
		searchMng.setSearchType(searchType);
		if (searchTabFlipper.getDisplayedChild() != MAIN_SEARCH_TAB)
			changeSearchTab(MAIN_SEARCH_TAB);
		isEnded = false;
		wordlistAdapter.clear();
		List<HvListItem> hanList = hvDbHelper.search(searchTxtOld, searchType, 0);
		isEnded = hanList == null || hanList.size() < DbConstances.LOAD_MORE_CNT;
		if (hanList == null || hanList.size() == 0) {
			wordlistAdapter.add(new HvListItem("Kh\u00f4ng c\u00f3 k\u1ebft qu\u1ea3.", ""));
		} else
		for (int i = 0; i < hanList.size(); i++) {
			wordlistAdapter.add(hanList.get(i));
		}
		wordlistAdapter.notifyDataSetChanged();
		// Handler() binds to the calling thread's looper, so the scroll to the top runs on that
		// thread half a second after the list is refilled.
		new Handler().postDelayed(new Runnable() {
			public void run() {
				try {
					wordList.smoothScrollToPosition(0);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}, 500);
	}

	public void reloadFavorite() {
		loadHistory(DictMode.FAVORITE);
	}

	/**
	 * Header cells (rad -1) are ignored; a radical opens its character list.
	 */
	private AdapterView.OnItemClickListener onRadicalChoose = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			RadListItem rad = (RadListItem) radicalAdapter.getItem(pos);
			if (rad.getRad() != -1)
				initRadStrokeGrid(rad.getRad());
		}

	};

	/**
	 * Header cells are skipped; a character goes through getWord like a word-list choice.
	 */
	private AdapterView.OnItemClickListener onRadStrokeChoose = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			RadListItem rad = (RadListItem) radicalStrokeAdapter.getItem(pos);
			if (rad.getRad() != -1) {
				getWord(rad.getHan(), rad.getVi());
			}
		}

	};

	/**
	 * Shared by the word list and the paged grid; reading the item from the parent's own adapter
	 * makes it work for both.
	 */
	private AdapterView.OnItemClickListener onWordChoose = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
			((MainActivity) getActivity()).hideSoftKeyboard();
			HvListItem hvItem = (HvListItem) parent.getAdapter().getItem(pos);
			getWord(hvItem.getHanStr(), hvItem.getViStr());
		}

	};

	private AdapterView.OnItemLongClickListener onWordLongClicked = new AdapterView.OnItemLongClickListener() {

		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view, int pos, long id) {
			//deleted item
			deleteItem((HvListItem) wordlistAdapter.getItem(pos));
			// Where it asks to delete, the long press is taken and the row does not also open.
			return searchMng.getDictMode() != DictMode.SEARCH;
		}
	};

	/*----------------
	 * TTT
	 *----------------*/
	private EditText edt_ttt_page;
	int currentTttPage = 0;

	/*DRAWING
 	 *
 	 */
	private List candidatesList = new ArrayList();

	/**
	 * While true, every finished stroke starts a new lookup.
	 */
	private boolean autoLookup = true;

	private Set characterHandlers = new LinkedHashSet();

	private StrokesDataSource strokesDataSource;

	private MatcherThread matcherThread;

	/**
	 * Tolerance and result count passed to each StrokesMatcher.
	 */
	private double looseness = 0.25;

	private int numResults = 10;

	/**
	 * Defaults to 0, which enables both match kinds in runLookup.
	 */
	private int matchMode;

	/**
	 * Clears the strokes and candidates and redraws the candidate view.
	 */
	public void clearDraw(View view) {
		vDrawing.clear();
		synchronized (candidatesList) {
			candidatesList.clear();
		}
		vCandidate.invalidate();
	}

	public void doneDraw(View view) {
		clearDraw(view);
	}

	private void strokeFinished(DrawingView.StrokeEvent e) {
		if (autoLookup)
			runLookup();
	}


	/**
	 * Builds a matcher from the strokes drawn so far. With no strokes, handleResults receives an
	 * empty array and does nothing, so the shown candidates are left as they are.
	 */
	void runLookup() {
		synchronized (candidatesList) {
		}
		WrittenCharacter curCharacter = vDrawing.getCharacter();
		if (curCharacter.getStrokeList().size() == 0) {
			handleResults(new Character[0]);
			return;
		}
		CharacterDescriptor inputChar = curCharacter.buildCharacterDescriptor();

		// matchMode 0 enables both matches, 1 only the current-stroke match and 2 only the
		// complete match.
		final boolean matchComplete = matchMode == 0 || matchMode == 2;

		final boolean matchCurrent = matchMode == 0 || matchMode == 1;

		StrokesMatcher matcher = new StrokesMatcher(inputChar, matchComplete, matchCurrent,
				looseness, numResults, strokesDataSource);
		// Replaces the thread's matcher; the results arrive through the handler registered in
		// initMatcherThread.
		matcherThread.setStrokesMatcher(matcher);
	}

	/**
	 * Called from the matcher thread and the greeting thread, so the update is posted to the UI
	 * thread. Null or empty results change nothing; otherwise each character becomes a
	 * one-character string in a new candidate list.
	 */
	private void handleResults(final Character[] results) {
		if (results == null || results.length == 0) {
		} else {
			getActivity().runOnUiThread(new Runnable() {
				public void run() {
					if (vCandidate == null)
						return;
					candidatesList = new ArrayList();
					for (Character ch : results) {
						candidatesList.add(ch + "");
					}
					vCandidate.setSuggestions(candidatesList, true, true);
				}
			});

		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The view's matcher thread ends with it; the next onCreateView starts a new one.
		matcherThread.interrupt();
	}

	/**
	 * A failure to open the stroke asset is only printed, leaving strokesDataSource null, and the
	 * thread is still started. As a daemon it does not keep the process alive.
	 */
	private void initMatcherThread() {
		try {
			InputStream strokeIn = getContext().getAssets().open("stroke/strokes-extended.dat");//need file exist
			strokesDataSource = new StrokesDataSource(new MemoryStrokesStreamProvider(strokeIn));

		} catch (Exception ex) {
			ex.printStackTrace();
		}
		matcherThread = new MatcherThread();
		matcherThread.addResultsHandler(new MatcherThread.ResultsHandler() {
			public void handleResults(Character[] results) {
				SearchFragment.this.handleResults(results);
			}
		});
		matcherThread.setDaemon(true);
		matcherThread.setPriority(Thread.NORM_PRIORITY);
		matcherThread.start();
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity and potentially other fragments contained in that
	 * activity.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Receives the Han text of each word chosen on this screen.
		 */
		void onSearchFragmentChanged(String uri);
	}


}
