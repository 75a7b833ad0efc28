/*
 * Gathers static helpers used across the app: network checks, clickable pinyin text, per-activity
 * preference storage, sound playback, alert and HTML dialogs, locale switching, clipboard and
 * share intents, and lookup of files on storage volumes. Most methods are independent and act on
 * the Context or Activity passed in. The only fields set at run time are lazy caches: two Nôm
 * typefaces and the list of storage roots. Each is computed on first use and kept for the life of
 * the process. The dialog helpers follow one order: create the dialog, set a placeholder message,
 * show it, then fetch the message TextView and refill it.
 */
package com.renravik.hanviet.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renravik.hanviet.R;
import com.renravik.hanviet.data.DataCnst;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.regex.Pattern;

public class CommonUtility {

	private static String TAG = "hv";

	/**
	 * Each font is cached after its first successful load. nomFontA stays null when loading fails,
	 * so the next call tries again.
	 */
	private static Typeface nomFontB, nomFontA;
	/**
	 * Storage roots are filled once by getSdCardFile and never refreshed, so later changes to the
	 * environment variables are not seen.
	 */
	private static String[] sdPaths;
	/**
	 * Splitting an absolute path gives an empty first element, which does no harm because only the
	 * last element is read.
	 */
	private static final Pattern DIR_SEPORATOR = Pattern.compile("/");

	/**
	 * The boolean resource can differ by configuration qualifiers, so the answer follows the
	 * current screen configuration.
	 */
	public static boolean isDualPane(Context ctx) {
		return ctx.getResources().getBoolean(R.bool.dual_pane);
	}

	public static boolean isNetworkAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		// if no network is available networkInfo will be null, otherwise check if we are connected
		return networkInfo != null && networkInfo.isConnected();
	}

	/**
	 * The request runs on a new thread, but task.get() blocks the caller until it finishes. The
	 * result is the HTTP status, such as 200 or 404. It is -1 when the URL is malformed, the
	 * connection fails, or the wait is interrupted.
	 */
	public static int getRespondCodeOfUrl(final String url) {
		FutureTask<Integer> task = new FutureTask<Integer>(new Callable<Integer>() {

			@Override
			public Integer call() throws Exception {
				// This stays -1 if opening the connection or reading the status throws, so every
				// failure looks the same to the caller.
				int responseCode = -1;
				try {
					HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
					responseCode = connection.getResponseCode();
					connection.disconnect();
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				return responseCode;
			}
		});

		new Thread(task).start();
		try {
			return task.get();
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * splitter is a regular expression, as String.split takes. Example: "a, ,b" split on "," gives
	 * "a", " " and "b". The blank token trims to empty and is skipped, giving span(a), two spaces,
	 * span(b), two spaces. The gap follows every kept token, the last one included.
	 */
	public static SpannableStringBuilder createClickableString(String text, View.OnClickListener listener, String splitter) {
		SpannableStringBuilder builder = new SpannableStringBuilder();
		String[] tokens = text.split(splitter);
		for (int i = 0; i < tokens.length; i++) {
			String s = tokens[i].trim();
			if (s.length() > 0) {
				builder.append(createClickableString(s, listener));
				builder.append("  ");
			}
		}

		return builder;
	}

	public static SpannableString createClickableString(String text, View.OnClickListener listener) {

		// The span shows the pinyin form and covers all of it, but the ClickSpan is handed the
		// original text, so a tap reports the source token rather than what is displayed.
		String pinyin = DataCnst.toPinyin(text);
		ClickSpan clickSpan = new ClickSpan(listener, text);

		SpannableString spanString = SpannableString.valueOf(pinyin);
		spanString.setSpan(clickSpan, 0, pinyin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		return spanString;
	}

	private static Spannable getColorSpan(String text, int colorCode) {
		Spannable colorSpan = new SpannableString(text);
		// Colours the whole string. The exclusive flags leave text inserted at either edge
		// uncoloured.
		colorSpan.setSpan(new ForegroundColorSpan(colorCode), 0, colorSpan.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return colorSpan;
	}

	/**
	 * ctx must be an Activity. getPreferences is kept per activity, so values saved from one
	 * activity are not read back through another. Types without a matching setter are stored with
	 * toString; for example, a Double 2.5 becomes the string "2.5". A null value writes nothing
	 * but still commits. A Set is cast as a set of Strings. commit() writes synchronously.
	 */
	public static void savePreferenceData(Context ctx, String key, Object value) {
		SharedPreferences.Editor editor = ((Activity) ctx).getPreferences(Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else if (value instanceof Float) {
			editor.putFloat(key, (Float) value);
		} else if (value instanceof Integer) {
			editor.putInt(key, (Integer) value);
		} else if (value instanceof Long) {
			editor.putLong(key, (Long) value);
		} else if (value instanceof String) {
			editor.putString(key, (String) value);
		} else if (value instanceof Set<?>) {
			editor.putStringSet(key, (Set<String>) value);
		} else if (value != null) {
			editor.putString(key, value.toString());
		}
		editor.commit();
	}

	public static Object getPreferenceData(Context ctx, String key, Class c) {
		SharedPreferences pre = ((Activity) ctx).getPreferences(Context.MODE_PRIVATE);
		// A missing key returns null before any typed getter runs, so the getters' defaults are
		// never returned. A class not listed below also yields null.
		if (!pre.contains(key)) {
			return null;
		}
		if (c.equals(Boolean.class)) {
			return pre.getBoolean(key, false);
		} else if (c.equals(Integer.class)) {
			return pre.getInt(key, 0);
		} else if (c.equals(Float.class)) {
			return pre.getFloat(key, 0);
		} else if (c.equals(Long.class)) {
			return pre.getLong(key, 0);
		} else if (c.equals(String.class)) {
			return pre.getString(key, null);
		} else if (c.equals(Set.class)) {
			return pre.getStringSet(key, null);
		}

		return null;
	}

	public static void playSound(String mFileName) {
		// A new player is made on each call and released when it ends or fails. Failures are only
		// logged.
		MediaPlayer mPlayer = new MediaPlayer();
		try {
			mPlayer.setDataSource(mFileName);
			mPlayer.setOnCompletionListener(RELEASE_ON_COMPLETION);
			mPlayer.prepare();
			mPlayer.start();
		} catch (Exception e) {
			mPlayer.release();
			Log.e("HV Media", "prepare() failed");
		}
	}

	/**
	 * One shared, stateless listener releases whichever player has finished, so each player's
	 * resources are freed once its playback ends.
	 */
	private static final MediaPlayer.OnCompletionListener RELEASE_ON_COMPLETION = new MediaPlayer.OnCompletionListener() {
		@Override
		public void onCompletion(MediaPlayer mp) {
			mp.release();
		}
	};

	/**
	 * Logs at error level, then shows the message prefixed with "Error: " in an alert, so ctx must
	 * be able to host a dialog.
	 */
	public static void complain(Context ctx, String message) {
		Log.e(TAG, "**** TrivialDrive Error: " + message);
		alert(ctx, "Error: " + message);
	}

	public static void alert(Context ctx, String message) {
		AlertDialog.Builder bld = new AlertDialog.Builder(ctx);
		bld.setMessage(message);
		// A null listener means the button only dismisses the dialog.
		bld.setNeutralButton("OK", null);
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}

	public static Typeface getNomFontB(Context ctx) {
		if (nomFontB == null) {
			// Loaded from the app's bundled assets. Later calls return the cached instance,
			// whatever ctx is passed.
			nomFontB = Typeface.createFromAsset(ctx.getAssets(), "font/HAN NOM B.ttf");
		}
		return nomFontB;
	}

	static public Typeface getNomFontA(Context ctx) {
		if (nomFontA == null) {
			try {
				// Read from a folder on external storage rather than from assets. If the file is
				// absent or unreadable, the exception is printed and null is returned.
				nomFontA = Typeface.createFromFile(new File(Environment.getExternalStorageDirectory(), "hannom_fonts/HAN NOM A.ttf"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return nomFontA;
	}

	@SuppressWarnings("unchecked")
	public static <T> T getMapValue(String key, Map map) {
		if(map.containsKey(key)) {
			T object = (T) map.get(key);
			if(object !=null) return object;
		}
		return null;
	}

	/**
	 * The map value for key is formatted as the last argument, after values. Example: values
	 * {"a"}, format "%s/%s", separator "_", and a stored " Foo Bar ". Trimming gives "Foo Bar",
	 * replacing spaces gives "Foo_Bar" and lower-casing gives "foo_bar", so the result is
	 * "a/foo_bar". A missing value returns an empty string. A null separator skips both the trim
	 * and the replace.
	 */
	public static String getMapStringValue(String key, Map map, String format, String seporatedChar, String... values) {

		// One extra slot at the end holds the looked-up value.
		String[] finalValues = new String[values.length + 1];
		System.arraycopy(values, 0, finalValues, 0, values.length);
		String value = getMapValue(key, map);

		if (value == null)
			return "";

		if (seporatedChar != null)
			value = value.trim().replace(" ", seporatedChar);

		finalValues[values.length] = value.toLowerCase();
		return String.format(format, finalValues);
	}

	public static String getLocale(Activity ctx) {
		// Reads the app-wide default preferences, not the per-activity file used by
		// savePreferenceData. Falls back to "en_US" when the key is unset.
		return PreferenceManager.getDefaultSharedPreferences(ctx).getString("languagePref", "en_US");
	}

	/**
	 * Changes both the JVM default locale and the resources' configuration. Views already inflated
	 * keep their old strings until the activity is recreated.
	 */
	public static void setLocale(String lang, Activity ctx) {

		Locale myLocale = new Locale(lang);
		Resources res = ctx.getBaseContext().getResources();
		Configuration conf = res.getConfiguration();
		Locale.setDefault(myLocale);
		conf.locale = myLocale;

		ctx.getResources().updateConfiguration(conf, ctx.getResources().getDisplayMetrics());
	}

	public static void restartActivity(Activity act) {
		// The current intent is reused so the new instance receives the same action and extras.
		Intent intent = act.getIntent();
		act.finish();
		act.startActivity(intent);
	}

	public static String getDateTime() {
		// A new formatter is made on each call, with 24-hour time in the device's default locale.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Date date = new Date();

		return dateFormat.format(date);
	}

	@SuppressWarnings("deprecation")
	public static void showHelpDialog(Activity ctx) {

		AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
		alertDialog.setTitle("Danh mục kí hiệu, từ viết tắt");

		// The placeholder message makes the dialog build its message view, and show() creates the
		// views. Only then does findViewById return the TextView that gets the real text.
		alertDialog.setMessage("Từ điển Hán Việt");

		alertDialog.show();
		TextView t = alertDialog.findViewById(android.R.id.message);

		t.setText("Kí hiệu:\n" + "- R: bộ thủ (radical)\n" + "- L: độ khó (level)\n" + "- F: tần suất (frequency)\n" + "\nDạng từ:\n" + "- Danh: Danh từ\n" + "- Tính: Tính từ\n"
				+ "- Động: Động từ\n" + "- Phó: Phó từ\n" + "- Đại: Đại từ\n" + "- Liên: Liên từ\n" + "- Trợ: Trợ từ\n" + "\nNguồn tra cứu chữ Nôm:\n"
				+ "- vhn: Viện Hán Nôm\n" + "- gdhn: Giúp đọc Hán Nôm\n" + "- btcn: Bảng Tra Chữ Nôm\n");

	}

	@SuppressWarnings("deprecation")
	public static void showAboutDialog(Context ctx) {

		AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();
		// Stays empty if the package lookup fails, which leaves the title without a version.
		String versionName = "";
		try {
			versionName = "v" + ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		alertDialog.setTitle(ctx.getString(R.string.dlg_hanviet_title) + " " + versionName);

		alertDialog.setMessage("Từ điển Hán Việt");

		alertDialog.show();
		TextView t = alertDialog.findViewById(android.R.id.message);
		t.setLinksClickable(true);
		t.setText(Html
				.fromHtml("Từ điển này tham khảo, sử dụng dữ liệu của từ các nguồn:<br><br>- <a href=\"http://www.viethoc.org/hannom/tdtc_intro.php\">Từ điển Hán Việt Thiều Chửu</a><br>"
						+ "- <a href=\"http://vietnamtudien.org/hanviet/\">Hán Việt Từ Điển Trích Dẫn (*)</a><br>- <a href=\"http://nomfoundation.org\">Tự Điển Chữ Nôm</a><br>"
						+ "- <a href=\"http://www.mdbg.net/chindict\">MDBG Chinese-English Dictionary</a><br>- <a href=\"http://unicode.org\">Unicode Consortium</a>"
						+ "<br>- <a href=\"http://cohanvan.com\">Cổ hán văn (**)</a><br><br>(*) BNF (Bibliothèque Nationale de France) Copyright Paris © NVA : Nguyễn Văn An, email: nva@mail.example"
						+ "<br><br>(**) Dữ liệu các sách Tam tự kinh, Thiên tự văn, Bách gia tính được tham khảo với sự cho phép của tác giả"));
		// Needed so the anchor links respond to taps. The movement method is what dispatches
		// clicks to link spans.
		t.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@SuppressWarnings("deprecation")
	public static void showMsgDialog(Context ctx, String html) {

		AlertDialog alertDialog = new AlertDialog.Builder(ctx).create();

		alertDialog.setMessage("Từ điển Hán Việt");

		alertDialog.show();
		TextView t = alertDialog.findViewById(android.R.id.message);
		// Links in the HTML are rendered, but with no movement method set they do not respond to
		// taps.
		t.setLinksClickable(false);
		t.setText(Html.fromHtml(html));
	}

	@SuppressWarnings("deprecation")
	public static void copyTextToClipboard(String text, Activity ctx) {
		// Before Honeycomb only the older text ClipboardManager exists. Later versions use
		// ClipData.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			android.text.ClipboardManager cm = (android.text.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			cm.setText(text);
		} else {
			android.content.ClipboardManager cm = (android.content.ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("Copied Text", text);
			cm.setPrimaryClip(clip);
		}

		// Shown after the copy in both branches.
		Toast.makeText(ctx, "Text Copied", Toast.LENGTH_SHORT).show();
	}

	public static void shareApp(Context ctx) {
		Intent sendIntent = new Intent();
		sendIntent.setAction(Intent.ACTION_SEND);
		sendIntent.putExtra(Intent.EXTRA_TEXT, "Hey check out my app at: https://play.google.com/store/apps/details?id=com.renravik.hanviet");
		sendIntent.setType("text/plain");
		ctx.startActivity(sendIntent);
	}

	public static void rateApp(Context ctx) {
		Intent rateIntent = new Intent(Intent.ACTION_VIEW);
		rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.renravik.hanviet"));
		ctx.startActivity(rateIntent);
	}

	public static void playSound(File file) {
		playSound(file.getPath());
	}

	/**
	 * Collects candidate storage roots from environment variables into a set, so duplicates
	 * collapse and the order is unspecified. Without EMULATED_STORAGE_TARGET, the primary root is
	 * EXTERNAL_STORAGE, or "/storage/sdcard0" when that is empty. With a target of
	 * "/storage/emulated" and an external directory of "/storage/emulated/0", the numeric last
	 * folder "0" is appended, giving "/storage/emulated/0".
	 */
	public static String[] getStorageDirectories() {

		final Set<String> rv = new HashSet<String>();

		final String rawExternalStorage = System.getenv("EXTERNAL_STORAGE");
		final String rawSecondaryStoragesStr = System.getenv("SECONDARY_STORAGE");
		final String rawEmulatedStorageTarget = System.getenv("EMULATED_STORAGE_TARGET");

		if (TextUtils.isEmpty(rawEmulatedStorageTarget)) {
			if (TextUtils.isEmpty(rawExternalStorage))
				rv.add("/storage/sdcard0");
			else
				rv.add(rawExternalStorage);
		} else {
			String path = "";
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
				final String absolutePath = Environment.getExternalStorageDirectory().getAbsolutePath();
				final String[] folders = DIR_SEPORATOR.split(absolutePath);
				final String lastFolder = folders[folders.length - 1];
				boolean isDigit = false;
				try {
					// Used only as a numeric test; the parsed value is discarded.
					Integer.valueOf(lastFolder);
					isDigit = true;
				} catch (NumberFormatException ignored) {
				}
				// a numeric last folder is the user id of a multi-user device
				if (isDigit)
					path = lastFolder;

			}
			if (TextUtils.isEmpty(path))
				rv.add(rawEmulatedStorageTarget);
			else
				rv.add(rawEmulatedStorageTarget + File.separator + path);
		}

		// for secondary storage
		if (!TextUtils.isEmpty(rawSecondaryStoragesStr)) {
			// SECONDARY_STORAGE may list several roots joined by the path separator, which is ':'
			// on Android.
			final String[] rawSecondaryStorages = rawSecondaryStoragesStr.split(File.pathSeparator);
			Collections.addAll(rv, rawSecondaryStorages);
		}
		return rv.toArray(new String[rv.size()]);
	}

	/**
	 * path is appended directly to each root, so it should begin with a separator, as in
	 * "/fonts/x.ttf". The first root where the file exists wins, in the set's iteration order.
	 * Returns null when no root has the file.
	 */
	public static File getSdCardFile(String path) {
		if (sdPaths == null)
			sdPaths = getStorageDirectories();
		if (sdPaths != null && sdPaths.length > 0) {
			for (int i = 0; i < sdPaths.length; i++) {
				File f = new File(sdPaths[i] + path);
				if (f.exists())
					return f;
			}

		}
		return null;
	}

	/**
	 * Opening the asset is the existence test. Any exception, a missing file included, yields
	 * false, and a stream that opens is closed at once.
	 */
	public static boolean checkAsset(Context ctx, String path) {
		InputStream ims = null;
		try {
			ims = ctx.getAssets().open(path);
			if (ims != null) {
				ims.close();
				return true;
			}
		} catch (Exception ex) {
		}
		return false;
	}
}
