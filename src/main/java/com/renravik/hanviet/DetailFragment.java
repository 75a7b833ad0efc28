/*
 * Shows the full entry for one Han character or word and lets the user move from it to related
 * entries. A lookup, either a public updateDetail call or a link or character tapped inside the
 * fragment, stores the word as the current word in the shared SearchManager, fetches its
 * HanVietDataBean and fills the header and the first tab. The other tabs are built from the
 * database only the first time they are opened for that word, and each new word clears that
 * record. Before moving to a new entry, the word being left is pushed onto a browse stack, either
 * the SearchManager's or the host DetailActivity's. The header buttons add or remove favorites,
 * open a stroke order dialog and send the entry to AnkiDroid or a share sheet.
 */
package com.renravik.hanviet;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import androidx.core.app.ActivityCompat;
import androidx.core.app.ShareCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ichi2.anki.api.AddContentApi;
import com.renravik.hanviet.anki.AnkiDroidHelper;
import com.renravik.hanviet.database.HanVietDataBean;
import com.renravik.hanviet.database.HjDbHelper;
import com.renravik.hanviet.database.HvDbHelper;
import com.renravik.hanviet.database.UserDbHelper;
import com.renravik.hanviet.util.CJKVUtility;
import com.renravik.hanviet.util.ClickSpan;
import com.renravik.hanviet.util.CommonUtility;
import com.renravik.hanviet.util.DictMode;
import com.renravik.hanviet.util.HVUtility;
import com.renravik.hanviet.util.SearchManager;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.util.Arrays;
import java.util.Map;
import java.util.Stack;

public class DetailFragment extends Fragment {

    /**
     * Base URL for every tab page, so relative links such as style.css resolve inside the app's
     * assets, and so tapped links arrive with this prefix and can be matched in
     * shouldOverrideUrlLoading.
     */
    public static final String WEBVIEW_URL = "file:///android_asset/";
    public static final String WEBVIEW_HANZI_URL = "file:///android_asset/hanzi/";
    /**
     * Section title markup; the %s is filled with a section name such as "Hán Việt", "Nôm" or
     * "Unicode" when the first tab's HTML is put together.
     */
    public static final String HEADER_FORMAT = "<h4><u><font color=\"blue\">%s</font></u></h4>";
    /**
     * Put in front of every page loaded into a tab; the relative href is resolved against
     * WEBVIEW_URL.
     */
    private static final String CSS_STR = "<link rel=\"stylesheet\" type=\"text/css\" href=\"style.css\" /> ";
    private static final String STROKE_FORMAT = "https://www.mdbg.net/chinese/rsc/img/stroke_anim/%d.gif";

    private HvDbHelper dbHelper;
    /**
     * Stays null unless the hanja database file exists and storage read permission is already
     * granted in onCreateView; while null the hanja tab stays hidden.
     */
    private HjDbHelper hjDbHelper = null;

    private ViewFlipper detailFlipper;
    private LinearLayout tabBtnLo;
    /**
     * One WebView per child of the flipper, in the same order as the tab buttons, so index i of
     * tabBtns shows page i of tabWvs.
     */
    private WebView[] tabWvs;
    private WebSettings[] webSettings;
    private ImageView btnAnki, btnFav;
    private TextView tvChar, tvHan, tvPinyin, tvWrite, tvGeneral;
    private ImageView btnStroke;
    private Button[] tabBtns;
    private ViewGroup gHeader;

    /**
     * The entry now shown; read by the favorite, Anki and tab content code, and null when the last
     * lookup found nothing.
     */
    private HanVietDataBean currentBean;

    private UserDbHelper userHelper;
    private SearchManager searchMng;
    private StrokeOrderDialog strokeDialog;

    /**
     * Marks which tabs already hold content for the current word; a new array is made on every
     * updateDefView, so each tab is rebuilt once per word when first opened.
     */
    private boolean initiatedView[];

    Map m;

    private OnFragmentInteractionListener mListener;

    //show or hide the detail header
    private void hideHeader(boolean isHide) {
        (getActivity()).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isHide) {
                    gHeader.setVisibility(View.GONE);
                } else {
                    gHeader.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Links inside the tab pages act as commands: the text after the prefix is URL-decoded and
     * used as a character, a word id, text to copy or hanja text for a dialog.
     */
    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            String data;
            if (url.startsWith("file:///android_asset/char=")) {
                try {
                    data = URLDecoder.decode(url.substring(27), "UTF-8");
                    changeChar(data);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // Returning true consumes the link, so the WebView does not try to load the asset
                // URL itself.
                return true;
            } else if (url.startsWith("file:///android_asset/word=")) {
                try {
                  data = URLDecoder.decode(url.substring(27), "UTF-8");
                  // The payload here must be a decimal word id, read as an int and looked up in
                  // changeToWord.
                  changeToWord(Integer.parseInt(data));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            } else if (url.startsWith("file:///android_asset/copy=")) {
                try {
                    data = URLDecoder.decode(url.substring(27), "UTF-8");
                    CommonUtility.copyTextToClipboard(data, getActivity());
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                return true;
            } else if(url.startsWith("file:///android_asset/hj=")) {
                try {
                    data = URLDecoder.decode(url.substring(25), "UTF-8");

                    CommonUtility.showMsgDialog(getActivity(), data);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }
            // Any other URL is left to the WebView to load normally.
            return false;
        }
    } ;


    /**
     * Switches tabs when a finger lifts off a tab button; the button's position in tabBtns is the
     * tab index passed to changeSearchTab, and the event is consumed.
     */
    private View.OnTouchListener tabBtnTouched = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                int i = Arrays.asList(tabBtns).indexOf(view);
                changeSearchTab(i);
                return true;
            } else {
                return false;
            }
        }
    };

    /**
     * Used by the clickable characters of a multi-character word; the view's tag holds the single
     * character to open.
     */
    private View.OnClickListener hanjaClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            changeChar(view.getTag().toString());
        }
    };

    /**
     * The header character's tag is set to the bare word in updateDefView, so this copies the word
     * without the bracketed variants shown in the text.
     */
    private View.OnClickListener tvCharClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CommonUtility.copyTextToClipboard(view.getTag().toString(), getActivity());
        }
    };


    /**
     * The button's tag records the state set by setFavoriteButton: 0 means the word is already a
     * favorite, so the tap removes it, and 1 means it is not, so the tap adds it.
     */
    private View.OnClickListener favClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            String msg = "";
            if (currentBean != null) {
                int tag = (int) btnFav.getTag();
                if (tag == 0) {
                    userHelper.getFavConnector().delete(currentBean.unicode);
                    btnFav.setImageResource(R.drawable.ic_btn_favorite_grey);
                    msg = "Removed from Favorite";
                } else {
                    userHelper.getFavConnector().insert(currentBean);
                    btnFav.setImageResource(R.drawable.ic_btn_favorite);
                    msg = "Added to Favorite";
                }
                // The favorite list is reloaded only when favorites mode is active and the host is
                // exactly MainActivity, so the list stays in step with the change.
                if (searchMng.getDictMode() == DictMode.FAVORITE
                        && (getActivity().getClass().equals(MainActivity.class))) {
                    ((MainActivity)getActivity()).reloadFavorite();
                }
                // Flips the tag between 0 and 1 so the next tap does the reverse action.
                btnFav.setTag(1 - tag);
                Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * Opens the stroke order dialog for the word held in SearchManager; the button itself is
     * enabled only for single characters with a stroke data asset.
     */
    private View.OnClickListener strokeClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (searchMng.getCurrentWord() != null) {
                String word = searchMng.getCurrentWord();
                showStroke(word);
            }
        }
    };


    private AnkiDroidHelper mAnkiDroid;

    /**
     * Builds a two-field note, the bare word as front and an HTML block of reading, pinyin and
     * definitions as back, and sends it to AnkiDroid when that app is installed or to a share
     * sheet otherwise.
     */
    private View.OnClickListener ankiClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            //add the note to AnkiDroid, or share it when AnkiDroid is not installed
            if (currentBean != null) {
                Context context = getActivity();
                String front = currentBean.unicode;

                String pinyin = currentBean.hPinyin;
                // A pinyin list stored with a leading comma is made readable, so ",ma,mā" becomes
                // "ma, mā".
                if (pinyin != null && pinyin.startsWith(",")) {
                    pinyin = pinyin.substring(1).replace(",", ", ");
                }

                String note = "<b>" + currentBean.hHan + "</b> [" + pinyin + "] </br>";
                note += "(<i>" + currentBean.kDefinition + "</i>)</br></br><div style=\"text-align:left;\">"
                        + currentBean.hDefinitionO + "</div>";

                if (AddContentApi.getAnkiDroidPackageName(context) != null) {
                    // Without permission the request is started with code 200 and nothing is
                    // added; the user has to tap again once permission is given.
                    if (mAnkiDroid.shouldRequestPermission()) {
                        mAnkiDroid.requestPermission(getActivity(), 200);
                        return;
                    } else {
                        AddContentApi api = new AddContentApi(context);

                        //find anki deck HV
                        Long deckId = mAnkiDroid.findDeckIdByName("Hán Việt");

                        //create new deck
                        if (deckId == null) {
                            deckId = api.addNewDeck("Hán Việt");
                        }

                        // find anki model
                        Long modelId = mAnkiDroid.findModelIdByName("com.renravik.hanviet", 1);
                        if (modelId == null) {
                            modelId = api.addNewBasicModel("com.renravik.hanviet");
                        }
                        api.addNote(modelId, deckId, new String[]{front, note}, null);
                        api.findDuplicateNotes(modelId, "Front");

                        Toast.makeText(DetailFragment.this.getContext(), "Added to Anki", Toast.LENGTH_SHORT).show();
                    }

                }
                else {
                    Intent intent = ShareCompat.IntentBuilder.from(DetailFragment.this.getActivity())
                            .setType("text/plain")
                            .setSubject(front)
                            .setText(note)
                            .getIntent();
                    // The intent is started only when some app can handle plain text sharing, so a
                    // device with none does nothing instead of failing.
                    if (intent.resolveActivity(context.getPackageManager()) != null)
                        context.startActivity(intent);
                }

            }
        }
    };

    private View.OnClickListener strokeClickedMdbg = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (searchMng.getCurrentWord() != null) {
                String url = String.format(STROKE_FORMAT,searchMng.getCurrentWord().codePointAt(0));
                String path = "/HanViet/stroke/" + searchMng.getCurrentWord().codePointAt(0) + ".gif";

                File file = CommonUtility.getSdCardFile(path);
                if (file != null) {
                    showStrokeDialog(file);
                } else {
                    showStrokeDialog (url);
                }
            }
        }
    };

    /**
     * The tag of each pinyin span is one reading; any failure while playing is caught so a bad
     * reading cannot end the tap handler with an exception.
     */
    private View.OnClickListener pinyinClicked = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                playPinyinSound(view.getTag());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Plays one pinyin reading: CJKVUtility.mandarin gives a sound URL, and a file with the same
     * name after the last slash under /HanViet/pinyin on external storage is played in its place
     * when getSdCardFile returns it.
     */
    private void playPinyinSound(Object pinyinObj) {

        if (pinyinObj == null) return;
        String pinyinStr = pinyinObj.toString().trim();
        if (pinyinObj == null || pinyinStr.equals("")) return ;

        String url = CJKVUtility.mandarin(pinyinStr);
        // No sound URL for the reading means there is nothing to play.
        if (url == null) return;

        String path = "/HanViet/pinyin/" + url.substring(url.lastIndexOf("/") + 1);
        File f = CommonUtility.getSdCardFile(path);

        if (f != null) {
            CommonUtility.playSound(f);
        } else {
            // The address is checked and played off the UI thread, which goes on at once.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    // The HTTP status check needs the network, so it runs here; the sound plays
                    // only when the server answers 200.
                    int responseCode = CommonUtility.getRespondCodeOfUrl(url);
                    if (responseCode != HttpURLConnection.HTTP_OK) return;
                    CommonUtility.playSound(url);
                }
            }).start();
        }
    }


    /**
     * Loads a stroke image from either a URL string or a local file into one shared dialog created
     * on first use; a dialog already open is left as it is.
     */
    private void showStrokeDialog(Object uri) {
        if (strokeDialog == null) {
            strokeDialog = new StrokeOrderDialog(getContext());
        }
        if (strokeDialog.isShowing()) return;

        try {
            if (uri instanceof String ) {
                strokeDialog.loadUrl((String) uri);
            } else if (uri instanceof File){
                strokeDialog.loadUrl((File) uri);
            }
        }catch (Exception e){
            e.printStackTrace();
            strokeDialog.dismiss();
            return;
        }
        strokeDialog.show();
    }


    /**
     * Shows stroke order for a word in the same shared dialog; a second tap while it is open does
     * nothing.
     */
    private void showStroke(String word) {
        if (strokeDialog == null) {
            strokeDialog = new StrokeOrderDialog(getContext());
        }
        if (strokeDialog.isShowing()) return;

        try {
            strokeDialog.loadHanzi(word);
        }catch (Exception e){
            e.printStackTrace();
            strokeDialog.dismiss();
            return;
        }
        strokeDialog.show();
    }

    /**
     * The two parameters are not read; the fragment gets an empty argument bundle.
     */
    public static DetailFragment newInstance(String param1, String param2) {
        DetailFragment fragment = new DetailFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public DetailFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        //open database
        dbHelper = HvDbHelper.getDbHelper(getContext());

        if (dbHelper.isInit()) {
            try {
                File file = CommonUtility.getSdCardFile("/hvdic/hanja.db");
                if (file != null && file.exists()) {
                    // Reading the external file needs storage permission; when it is missing, a
                    // request with code 201 is started and hjDbHelper stays null, so the hanja tab
                    // stays hidden for this view.
                    if (ContextCompat.checkSelfPermission(getContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    201);
                    } else {
                        hjDbHelper = HjDbHelper.getDbHelper(getContext());
                    }
                }
            } catch (Exception e) {
                hjDbHelper = null;
            }
        }

        userHelper = UserDbHelper.getDbHelper(getContext());
        searchMng = SearchManager.getSearchManager();

        View view = inflater.inflate(R.layout.fragment_detail, container, false);

        initControls(view);
        // Kept for the Anki button, which uses it for the permission check and the deck and model
        // lookups.
        mAnkiDroid = new AnkiDroidHelper(getActivity());
        return view;
    }

    /**
     * Binds views and listeners, builds the parallel arrays of tab pages, settings and buttons,
     * and applies the saved text size; hjDbHelper must already be decided, because it sets whether
     * the last tab is shown.
     */
    private void initControls(View view) {
        gHeader = view.findViewById(R.id.detail_header);
        detailFlipper = view.findViewById(R.id.detail_flipper);
        tabBtnLo = view.findViewById(R.id.tab_btn_lo);

        tabWvs = new WebView[detailFlipper.getChildCount()];
        webSettings = new WebSettings[tabWvs.length];
        // Every page shares one WebViewClient, so command links work the same on all tabs.
        for (int i = 0; i< tabWvs.length; i++) {
            tabWvs[i] = (WebView) detailFlipper.getChildAt(i);
            webSettings[i] = tabWvs[i].getSettings();
            tabWvs[i].setWebViewClient(webViewClient);
        }
        tvChar = view.findViewById(R.id.detail_char);
        tvHan = view.findViewById(R.id.detail_vi);
        tvGeneral = view.findViewById(R.id.detail_general);
        tvPinyin = view.findViewById(R.id.detail_pinyn);
        tvWrite = view.findViewById(R.id.detail_write);

        tabBtns = new Button[tabBtnLo.getChildCount()];
        for (int i = 0; i< tabBtns.length; i++) {
            tabBtns[i] = (Button) tabBtnLo.getChildAt(i);
            tabBtns[i].setOnTouchListener(tabBtnTouched);
        }

        // The first tab starts selected to match the flipper's first page.
        tabBtns[0].setSelected(true);
        //if the hanja database is available
        if (hjDbHelper != null) {
            // The last button index is also used on tabWvs, which relies on both layouts having
            // the same number of children.
            tabBtns[tabBtns.length - 1].setVisibility(View.VISIBLE);
            tabWvs[tabBtns.length - 1].setVisibility(View.VISIBLE);
        }

        btnStroke = view.findViewById(R.id.detail_stroke_btn);
        btnFav = view.findViewById(R.id.detail_fav_btn);
        btnAnki = view.findViewById(R.id.detail_anki_btn);

        btnFav.setOnClickListener(favClicked);
        btnStroke.setOnClickListener(strokeClicked);
        btnAnki.setOnClickListener(ankiClicked);

        tvChar.setOnClickListener(tvCharClicked);
        int size = 100;
        try {
            SharedPreferences sharedPref =
                    PreferenceManager.getDefaultSharedPreferences(getContext());
            // The preference is stored as a string, for example "150", which is parsed to the int
            // 150; a missing or unparsable value leaves 100.
            size = Integer.parseInt(sharedPref.getString("fontSizePref", "100"));
        } catch (Exception e) {
            // keep the default size
        }
        // When the value is 100 this returns at once, because currentTextSize already starts at
        // 100 and the pages keep their default size.
        changeTextSize(size);
    }


    /**
     * Opens a word by its database id from a word= link; an unknown id or an entry without unicode
     * leaves the current entry and the browse stack as they are.
     */
    private void changeToWord(int wordId) {
        HanVietDataBean word = dbHelper.getHanViBean(wordId);
        if (word != null && word.unicode != null) {
            pushToStack(searchMng.getCurrentWord());
            searchMng.setCurrentWord(word.unicode);
            updateDefView(word);
        }
    }


    /**
     * Opens another character, but only when there is a current word and the new one differs, so
     * tapping the character already shown adds nothing to history.
     */
    private void changeChar(String s) {
        String currentWord = searchMng.getCurrentWord();
        if (currentWord != null && !s.equals(currentWord)) {
            pushToStack(currentWord);
            updateDetail(s);
        }
    }

    /**
     * Keeps each word at most once in the browse stack by removing an earlier copy before pushing,
     * so pushing A onto [A, B] gives [B, A].
     */
    private void pushToStack(String word) {
        Stack<String> browseStack;

        // Uses the SearchManager's stack for searches and the host DetailActivity's own stack when
        // that activity was opened from BookActivity.
        if (checkSearchActivity()) {
            browseStack = searchMng.getBrowseStack();
            if (browseStack.contains(word)) {
                browseStack.remove(word);
            }
            browseStack.push(word);
        } else {
            browseStack = ((DetailActivity) getActivity()).getBrowseStack();
            if (browseStack.contains(word)) {
                browseStack.remove(word);
            }
            browseStack.push(word);
        }
    }

    /**
     * True when the host is not a DetailActivity, or is one whose source is not "BookActivity";
     * false only for a DetailActivity opened from BookActivity.
     */
    private boolean checkSearchActivity() {
        if (!(getActivity() instanceof DetailActivity)
              || (!"BookActivity".equals(((DetailActivity) getActivity()).getSrcActivity()))) {
            return true;
        }
        return false;

    }



    /**
     * Marks exactly one tab button selected and flips to the matching page, filling that page
     * first if it has not been built for this word.
     */
    private void changeSearchTab(int selected) {
        for (int i=0; i<tabBtns.length; i++) {
            if (i == selected) {
                tabBtns[i].setSelected(true);
            } else {
                tabBtns[i].setSelected(false);
            }
        }

        // Tab 0 is filled by updateDefView, so only later tabs are built here; because selected >
        // 0 is checked first, the call with 0 made before initiatedView exists does not touch the
        // array.
        if (selected > 0 && selected < tabWvs.length && !initiatedView[selected]) {
            initContentView(selected);
            initiatedView[selected] = true;
        }
        detailFlipper.setDisplayedChild(selected);
    }


    /**
     * Maps a tab index to its HTML builder: 1 Nôm, 2 compound words, 3 character data, 4 Unicode
     * data, 5 hanja; any other index gives an empty page.
     */
    private void initContentView(int selected) {
        String content = "";
        switch (selected) {
            case 1 :
                content = getNomViewContent();
                break;
            case 2:
                content = getComplexViewContent();
                break;
            case 3:
                content = getCharViewContent();
                break;
            case 4:
                content = getUniViewContent();
                break;
            case 5:
                content = getHanjaViewContent();
                break;
            default:
                break;
        }

        // A builder that returns null leads to an empty page, so a tab never keeps the content of
        // the previous word.
        if (content != null) {
            content = CSS_STR + content;
            tabWvs[selected].loadDataWithBaseURL(WEBVIEW_URL, content, "text/html", "UTF-8", "");
        } else {
            tabWvs[selected].loadDataWithBaseURL(WEBVIEW_URL, "", "text/html", "UTF-8", "");
        }

    }

    /**
     * Only reached for tab 5, which is shown only when hjDbHelper was opened.
     */
    private String getHanjaViewContent() {
        String content = null;
        if (searchMng.getCurrentWord() != null) {
            content = hjDbHelper.getHjViewContent(searchMng.getCurrentWord());
        }
        return content;
    }

    private String getNomViewContent() {
        String content = null;
        if (searchMng.getCurrentWord() != null) {
            content = dbHelper.getNomDef(searchMng.getCurrentWord());
        }
        return content;
    }

    private String getComplexViewContent() {
        String content = null;
        if (searchMng.getCurrentWord() != null) {
            content = dbHelper.getComplexWords(searchMng.getCurrentWord());
        }
        return content;
    }


    /**
     * Joins the variants, hanja, components, Shuowen and writing image sections, with an <hr> put
     * only between non-empty sections, so empty parts leave no stray rules.
     */
    private String getCharViewContent() {
        String data = "";

        if (searchMng.getCurrentWord() != null) {
            String str = getString(R.string.uni_var);
            data = HVUtility.getVariantsString(dbHelper.getVariants(searchMng.getCurrentWord()), str, getActivity());

            str = HVUtility.getHanjaString(dbHelper.getHanja(searchMng.getCurrentWord()), getActivity());
            if (!str.equals("")) {
                if (!data.equals("")) {
                    data = data + "<hr>";
                }
                data = data + str;

            }

            str = getString(R.string.uni_comp);
            String[] array = null;
            // The entry's own component fields are used when an entry is loaded; the database
            // decomposition is read only when currentBean is null.
            if (currentBean != null) {
                array = new String[] {currentBean.kComp, currentBean.hCompS};
            } else
                array = dbHelper.getDecomposition(searchMng.getCurrentWord());
            str = HVUtility.getComponentString(array, dbHelper, str);
            if (!str.equals("")) {
                if (!data.equals("")) {
                    data = data + "<hr>";
                }
                data = data + str;
            }

            str = getString(R.string.uni_sw);
            str = HVUtility.getSwString(dbHelper.getSw(searchMng.getCurrentWord()), str, getActivity());
            if (!str.equals("")) {
                if (!data.equals("")) {
                    data = data + "<hr>";
                }
                data = data + str;
            }

            if (currentBean != null) {
                String imgKey = currentBean.hHzImgKey;
                // The writing image section is added only for an entry with a non-empty image key.
                if (imgKey != null && imgKey.length() > 0) {
                    data = data + "<hr>";
                    str = HVUtility.getWriteString(imgKey, currentBean.hHzKey, currentBean.unicode);
                    data = data + str;
                }
            }

        }
        return data;
    }

    /**
     * Puts the Unicode readings first and the index section after them, with an <hr> only when
     * both are non-empty; the index part is built from currentBean even when there is no current
     * word.
     */
    private String getUniViewContent() {
        String data = "";

        if (searchMng.getCurrentWord() != null) {
            data = HVUtility.getUnicodeViewString(dbHelper.getUnicodeReading(searchMng.getCurrentWord()));
        }

        String str = HVUtility.getIndexString(currentBean, getActivity());
        if (!str.equals("")) {
            if (!data.equals(""))
                data = data + "<hr>";
            data = data + str;
        }
        return data;
    }

    /**
     * Passes the URI to the host activity when one is attached, and does nothing after onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onDetailFragmentChanged(uri);
        }
    }


    /**
     * Public way to show a word: it becomes the current word in SearchManager first, because the
     * tab builders and button handlers read it from there, and then its entry is fetched and
     * shown.
     */
    public void updateDetail(String word) {
        searchMng.setCurrentWord(word);
        updateDefView(dbHelper.getHanViBean(word));
    }



    /**
     * Fills the header and the first tab from the entry and resets the other tabs so they load
     * again for this word; a null entry still switches to tab 0 and clears currentBean but leaves
     * the old header text.
     */
    private void updateDefView(HanVietDataBean bean) {
        changeSearchTab(0);

        initiatedView = new boolean[tabBtns.length];
        currentBean = bean;
        if (bean != null) {
            String word = bean.unicode;
            // A word that has more UTF-16 units than code points holds a character outside the
            // Basic Multilingual Plane, for example one code point stored as two units, and is
            // drawn with the Nôm font.
            int n = word.codePointCount(0, word.length());
            if (word.length() != n) {
                tvChar.setTypeface(CommonUtility.getNomFontB(getContext()));
            } else {
                tvChar.setTypeface(Typeface.DEFAULT);
            }

            setFavoriteButton(word);
            String title = bean.getSumString(getContext());

            // The summary line and stroke button are used only for a single character; the button
            // is enabled only when an asset json/<word>.json exists.
            if (n == 1 && !title.trim().equals("")) {
                tvGeneral.setVisibility(View.VISIBLE);
                tvGeneral.setText(title);

                //check stroke file
                btnStroke.setEnabled(CommonUtility.checkAsset(getContext(),
                        "json/" + searchMng.getCurrentWord() + ".json"));
            } else {
                tvGeneral.setVisibility(View.GONE);
                tvGeneral.setText("");
                btnStroke.setEnabled(false);
            }

            if (bean.hPinyin !=null && !bean.hPinyin.equals("")) {
                tvPinyin.setVisibility(View.VISIBLE);
                // Each comma-separated reading becomes its own clickable span that plays that
                // reading through pinyinClicked.
                tvPinyin.setText(CommonUtility.createClickableString(bean.hPinyin, pinyinClicked, ","));

                MovementMethod m = tvPinyin.getMovementMethod();
                // LinkMovementMethod is needed for the spans to receive taps, and it is set only
                // when not already in place.
                if ((m == null) || !(m instanceof LinkMovementMethod)) {
                    tvPinyin.setMovementMethod(LinkMovementMethod.getInstance());
                }

            } else {
                tvPinyin.setText("");
                tvPinyin.setVisibility(View.GONE);
            }

            if (bean.hWrite != null && !bean.hWrite.equals("")) {
                tvWrite.setVisibility(View.VISIBLE);
                tvWrite.setText(bean.hWrite);
            } else {
                tvWrite.setText("");
                tvWrite.setVisibility(View.GONE);
            }

            // A word of more than one code point is shown as separate tappable characters, each
            // opening its own entry.
            if (n > 1) {
                tvChar.setText(createClickableComplex(word));
                tvChar.setTag(word);

                MovementMethod m = tvChar.getMovementMethod();
                if ((m == null) || !(m instanceof LinkMovementMethod)) {
                    tvChar.setMovementMethod(LinkMovementMethod.getInstance());
                }
            } else {
                //check variant
                String variant, vs, vt;
                if (bean.hSimplifiedVariant != null || bean.hTraditionalVariant != null) {
                    vs = bean.hSimplifiedVariant != null ? bean.hSimplifiedVariant : "";
                    vt = bean.hTraditionalVariant != null ? bean.hTraditionalVariant : "";
                    variant = vs + vt;
                } else {
                    variant = "";
                }
                // Variants are shown in brackets after the character, so a character with a
                // simplified variant only is shown as the character followed by [that variant].
                if (variant.trim().length() > 0) {
                    variant = bean.unicode + "[" + variant + "]";
                } else {
                    variant = bean.unicode;
                }

                tvChar.setText(variant);
                tvChar.setTag(word);
            }

            String content;
            tvHan.setText(bean.hHan);

            content = "";
            if (bean.hDefinition != null) {
                content += String.format(HEADER_FORMAT, "Hán Việt");
                content += bean.hDefinition;
            }

            if (bean.hNom != null) {
                String nomDef = bean.hNom;
                // Nôm text is given a leading <LI> when it has none, so it shows as a list item
                // like entries that already contain one.
                if (!nomDef.contains("<LI>")) nomDef = "<LI>" + nomDef;

                if (content.length() > 0) content += "<hr />";
                content += String.format(HEADER_FORMAT, "Nôm");
                content += nomDef;
                if (bean.kDefinition != null) {
                    // The Unicode section comes after Nôm when Nôm exists and right after the Hán
                    // Việt section otherwise; both branches add it the same way.
                    if (content.length() > 0) content += "<hr />";
                    content += String.format(HEADER_FORMAT, "Unicode");
                    content += bean.kDefinition;
                }

            } else {
                if (bean.kDefinition != null) {
                    if (content.length() > 0) content += "<hr />";
                    content += String.format(HEADER_FORMAT, "Unicode");
                    content += bean.kDefinition;
                }
            }
            // The form and simplification notes are always preceded by a rule, even when they are
            // the first content.
            if (bean.hForm != null) {
                content += "<hr />";
                content += "<i>" + bean.hForm + "</i>";
            }

            if (bean.hSimpMethod != null) {
                content += "<hr />";
                content += "<i>" + bean.hSimpMethod + "</i>";
            }

            content = CSS_STR + content;


            // Tab 0 is loaded at once because updateDefView has just switched to it.
            tabWvs[0].loadDataWithBaseURL(WEBVIEW_URL, content, "text/html", "UTF-8", "");

        }
    }

    /**
     * Sets the favorite icon and the tag that favClicked reads: 0 when the word is stored as a
     * favorite, 1 when it is not.
     */
    private void setFavoriteButton(String word) {
        if (userHelper.getFavConnector().checkExisted(word)) {
            btnFav.setImageResource(R.drawable.ic_btn_favorite);
            btnFav.setTag(0);
        } else {
            btnFav.setImageResource(R.drawable.ic_btn_favorite_grey);
            btnFav.setTag(1);
        }
    }

    /**
     * Splits the word by code point rather than by char, so a character stored as a surrogate pair
     * becomes one clickable span and is never cut in half.
     */
    private SpannableStringBuilder createClickableComplex(String word) {

        SpannableStringBuilder clickableString = new SpannableStringBuilder();
        ClickSpan clickableSpan;
        SpannableString wordHan;
        int i = 0;
        int n = word.length();
        int codepoint;
        String s;

        while (i < n) {
            codepoint = word.codePointAt(i);
            s = new String(Character.toChars(codepoint));

            clickableSpan = new ClickSpan(hanjaClicked, s);
            wordHan = SpannableString.valueOf(s);
            wordHan.setSpan(clickableSpan, 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            clickableString.append(wordHan);
            i += Character.charCount(codepoint);
        }
        return clickableString;
    }



    /**
     * The zoom percentage in force; it starts at 100, the WebView default, which changeTextSize
     * compares against to skip work.
     */
    private int currentTextSize = 100;



    public interface OnFragmentInteractionListener {
        void onDetailFragmentChanged(Uri uri);
    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host stops with a
     * RuntimeException at attach time.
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
    public int getCurrentTextSize() {
        return currentTextSize;
    }

    /**
     * The same value check is made again in changeTextSize, so a call with the current size does
     * nothing.
     */
    public void setCurrentTextSize(int currentTextSize) {
        if (this.currentTextSize == currentTextSize)
            return;
        changeTextSize(currentTextSize);
    }

    /**
     * Applies one zoom percentage to every tab page; for example 150 becomes setTextZoom(150) on
     * API 14 and later, or TextSize.LARGER below it.
     */
    public void changeTextSize(int textSize) {
        if (textSize == currentTextSize) return;

        currentTextSize = textSize;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            changeTextSizeHighAPI(textSize);
        } else {
            changeTextSizeLowerAPI(textSize);
        }
    }

    /**
     * Older WebViews accept only five fixed sizes, so 50, 75, 100, 150 and 200 map to them and any
     * other value falls back to NORMAL.
     */
    private void changeTextSizeLowerAPI(int textSize) {
        switch (textSize) {
            case 50:
                for (int i = 0; i < webSettings.length; i++) {
                    webSettings[i].setTextSize(WebSettings.TextSize.SMALLEST);
                }
                break;
            case 75:
                for (int i = 0; i < webSettings.length; i++) {
                    webSettings[i].setTextSize(WebSettings.TextSize.SMALLER);
                }
                break;
            case 100:
                for (int i = 0; i < webSettings.length; i++) {
                    webSettings[i].setTextSize(WebSettings.TextSize.NORMAL);
                }
                break;
            case 150:
                for (int i = 0; i < webSettings.length; i++) {
                    webSettings[i].setTextSize(WebSettings.TextSize.LARGER);
                }
                break;
            case 200:
                for (int i = 0; i < webSettings.length; i++) {
                    webSettings[i].setTextSize(WebSettings.TextSize.LARGEST);
                }
                break;
            default:
                for (int i = 0; i < webSettings.length; i++) {
                    webSettings[i].setTextSize(WebSettings.TextSize.NORMAL);
                }
                break;
        }
    }

    /**
     * setTextZoom takes the percentage as given, so any value such as 120 is applied exactly.
     */
    private void changeTextSizeHighAPI(int textSize) {
        for (int i = 0; i < webSettings.length; i++) {
            webSettings[i].setTextZoom(textSize);
        }
    }

}
