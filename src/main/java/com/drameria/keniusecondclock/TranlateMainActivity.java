/*
 * Looks up an English word typed by the user and shows its pronunciation, extra info, translations
 * and example sentences. The search button rejects blank input and checks the network. It then
 * calls translate(), which runs TranslatorHelper.queryByStep on a worker thread, replaces the
 * shared word field and posts updateAllViews back through handler. The speaker button streams
 * ConstantUtil.mp3Url plus the word's mp3 name through one MediaPlayer, which is reset after each
 * playback and released in onDestroy. Two inner ArrayAdapters render the translations and the
 * sentence pairs as rows that cannot be selected.
 */
package com.drameria.keniusecondclock;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mirerio.sdk.GHView;
import com.drameria.keniusecondclock.entity.WordItem;
import com.drameria.keniusecondclock.helper.InternetHelper;
import com.drameria.keniusecondclock.service.TranslatorHelper;
import com.drameria.keniusecondclock.utils.ConstantUtil;
import com.mobclick.android.MobclickAgent;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Map;

/**
 * 
 * The english word translate software.
* 英语字典翻译软件
 *
 */
public class TranlateMainActivity extends Activity implements OnClickListener {

	private static final String LOG_TAG = "Translator_Main";

	/**
	 * Menu.FIRST is 1, so these ids are 2 and 3.
	 */
	private static final int MENU_ABOUT = Menu.FIRST + 1;
	private static final int MENU_EXIT = Menu.FIRST + 2;

	private EditText inputWordKey;

	private Button btnSearch;
	private TextView showInfo;
	private Button btnMp3;
	private TextView showWordKey;
	private TextView showPron;

	private ProgressDialog progressDlg;

	/**
	 * Holds the key to look up before a query and the full result after it; the worker thread
	 * replaces it and the UI thread reads it.
	 */
	private WordItem word;
	private LinearLayout layoutExplain;
	private ListView listExplains;
	private LinearLayout layoutExamples;
	private ListView listExamples;

	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * where views may be touched.
	 */
	private Handler handler = new Handler();

	private MediaPlayer mediaPlayer;
	private ImageView titleBack;
	private ImageView titleHome;
	private GHView ghView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tranlate_main);

		// The ad view is only looked up and loaded while the removal flag is false.
		if (!ConstantUtil.IS_REMOVE_AD_SUCCESS) {
			ghView = (GHView) findViewById(R.id.ghview);
			ghView.setAdUnitId("YOUR_AD_UNIT_ID");
			ghView.startLoadAd();
		}

		initContentView();
		MobclickAgent.onError(this);
	}

	@Override
	public void onResume() {
		super.onResume();

		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Relies on initContentView having created the player in onCreate.
		mediaPlayer.release();
	}

	private void initContentView() {

		titleBack = (ImageView) findViewById(R.id.title_back);
		titleHome = (ImageView) findViewById(R.id.title_home);
		titleBack.setOnClickListener(this);
		titleHome.setOnClickListener(this);

		inputWordKey = (EditText) findViewById(R.id.input_wordkey);
		btnSearch = (Button) findViewById(R.id.btn_search);
		btnSearch.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				String wordKey = inputWordKey.getText().toString();
				// Trimming makes whitespace-only input count as empty, e.g. "   " shows the toast;
				// the untrimmed text is what gets stored.
				if (wordKey.trim().length() == 0) {
					showToast(getString(R.string.input_translate_no_desc));
				} else {
					// Must be set before translate(), which reads the key back from word.
					word.setWordKey(wordKey);
					// Hide input soft keyboard.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(inputWordKey.getWindowToken(),
							0);

					boolean hasNet = new InternetHelper(
							TranlateMainActivity.this).getNetworkIsAvailable();
					if (!hasNet) {
						showToast(getString(R.string.no_internet));
					} else {
						translate();
					}
				}
			}
		});

		word = new WordItem();

		layoutExplain = (LinearLayout) findViewById(R.id.layout_explain);
		listExplains = (ListView) findViewById(R.id.list_explains);

		layoutExamples = (LinearLayout) findViewById(R.id.layout_examples);
		listExamples = (ListView) findViewById(R.id.list_examples);

		showWordKey = (TextView) findViewById(R.id.show_wordkey);
		showPron = (TextView) findViewById(R.id.show_pron);
		showInfo = (TextView) findViewById(R.id.show_info);
		btnMp3 = (Button) findViewById(R.id.mp3);
		btnMp3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				String mp3Filename = word.getMp3Name();
				// A null or blank name stops here with a dialog, so playSound never builds a URL
				// from it.
				if (null == mp3Filename || mp3Filename.trim().length() == 0) {
					new AlertDialog.Builder(TranlateMainActivity.this)
							.setMessage("没有找到该单词的发音MP3文件，不能朗读！")
							.setPositiveButton("确定", null).show();
					return;
				}
				playSound();
			}
		});

		// Create Media Player object.
		mediaPlayer = new MediaPlayer();
		// Resetting on completion returns the player to the idle state, ready for the next
		// setDataSource.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				try {
					mediaPlayer.reset();
				} catch (Exception ex) {
					Log.d(LOG_TAG, "mediaPlayer.reset() ERROR!");
				}
			}
		});
	}

	private void playSound() {

		String filename = word.getMp3Name();
		// The prefix and name are joined as-is, so any separator must already be part of one of
		// them.
		String url = ConstantUtil.mp3Url + filename;
		try {
			// setDataSource is only legal from the idle state, hence the reset first; prepare() is
			// the synchronous call and waits on the stream before start.
			mediaPlayer.reset();
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (Exception ex) {
			ex.printStackTrace();
			// Falls back to a text naming the file when the exception carries no message.
			String errTxt = (ex.getMessage() == null) ? "Playing file error! file="
					+ filename
					: ex.getLocalizedMessage();
			Log.d(LOG_TAG, errTxt);
		}
	}

	/**
	 * Reuses a cache file named exactly mp3Filename if present; otherwise it downloads the bytes
	 * and writes them to a new temp file. For "hello.mp3" the prefix is "hello" and the suffix is
	 * "mp3". A name without a dot makes substring(0, -1) throw, and a prefix under three
	 * characters makes createTempFile throw; both are caught.
	 */
	private File createTmpFile(String mp3Filename) {

		File file = null;
		try {
			file = new File(getCacheDir(), mp3Filename);
			if (!file.exists()) {
				byte[] buffer = TranslatorHelper.getMp3(mp3Filename);
				file = File.createTempFile(
						mp3Filename.substring(0, mp3Filename.lastIndexOf(".")),
						"mp3", getCacheDir());

				file.deleteOnExit();
				FileOutputStream fout = new FileOutputStream(file);
				fout.write(buffer);
				fout.flush();
				fout.close();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			// Any failure while downloading or writing yields null to the caller.
			file = null;
		}
		return file;
	}

	private void translate() {
		// The indeterminate dialog is shown before the worker starts and is dismissed by the
		// worker itself.
		progressDlg = ProgressDialog.show(this, null, "正在翻译...", true);

		new Thread() {
			public void run() {
				try {
					// On an exception, word keeps its previous value and no view update is posted.
					word = TranslatorHelper.queryByStep(word.getWordKey());
					handler.post(new Runnable() {
						public void run() {
							updateAllViews();
						}
					});
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				// Reached on both success and failure, so the dialog closes either way.
				progressDlg.dismiss();
			}
		}.start();
	}

	private void updateAllViews() {

		// An error message replaces the header with a placeholder, hides the details and empties
		// both lists.
		if (word.getErrorMsg() != null) {
			showWordKey.setVisibility(View.VISIBLE);
			showWordKey.setText("暂无数据");
			showPron.setVisibility(View.GONE);
			showInfo.setVisibility(View.GONE);
			btnMp3.setVisibility(View.GONE);
			layoutExamples.setVisibility(View.GONE);
			listExplains.setAdapter(new ExplainAdapter(
					TranlateMainActivity.this, new ArrayList<String>()));
			listExamples.setAdapter(new SentenceAdapter(
					TranlateMainActivity.this,
					new ArrayList<Map<String, String>>()));
			return;
		}

		showWordKey.setText("");
		showWordKey.setText(word.getWordKey());
		showWordKey.setTextColor(Color.RED);

		// A non-blank pronunciation is bracketed, e.g. "abc" becomes "[abc]"; otherwise the line
		// stays visible but empty.
		String pron = word.getPron();
		showPron.setVisibility(View.VISIBLE);
		if (pron != null && pron.trim().length() > 0)
			showPron.setText("[" + pron + "]");
		else
			showPron.setText("");

		// Word information
		showInfo.setText("");
		if (word.getInfo() != null && word.getInfo().trim().length() > 0) {
			showInfo.setVisibility(View.VISIBLE);
			showInfo.setText(word.getInfo());
		} else {
			showInfo.setVisibility(View.GONE);
		}

		// Pronunciation button
		if (word.getMp3Name() != null && word.getMp3Name().trim().length() > 0) {
			btnMp3.setVisibility(View.VISIBLE);
			btnMp3.setEnabled(true);
			btnMp3.setBackgroundResource(R.drawable.speaker2);
		} else {
			btnMp3.setEnabled(false);
			btnMp3.setVisibility(View.GONE);
		}

		// Set translations.
		ArrayList<String> trans = word.getTranslations();
		// An empty adapter replaces any previous result's rows when the list is null or empty.
		if (trans != null && trans.size() > 0)
			listExplains.setAdapter(new ExplainAdapter(this, trans));
		else
			listExplains.setAdapter(new ExplainAdapter(this,
					new ArrayList<String>()));

		// Set sentences.
		layoutExamples.setVisibility(View.VISIBLE);
		// The examples section is made visible again here because the error branch hides it.
		ArrayList<Map<String, String>> sentences = word.getSentences();
		if (sentences != null && sentences.size() > 0)
			listExamples.setAdapter(new SentenceAdapter(this, sentences));
		else
			listExamples.setAdapter(new SentenceAdapter(this,
					new ArrayList<Map<String, String>>()));
	}

	/**
	 * Renders each translation string as blue text in a newly inflated row, ignoring convertView;
	 * isEnabled returning false makes rows non-clickable.
	 */
	class ExplainAdapter extends ArrayAdapter<String> {

		private LayoutInflater inflater;
		private TextView explainItem;

		Context context;

		private ArrayList<String> explainList;

		public ExplainAdapter(Context ctx, ArrayList<String> explainList) {
			super(ctx, R.layout.tranlate_explain_item, explainList);
			inflater = LayoutInflater.from(ctx);
			context = ctx;
			this.explainList = explainList;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = inflater.inflate(R.layout.tranlate_explain_item, null);
			explainItem = (TextView) view.findViewById(R.id.explain_item);
			explainItem.setText(explainList.get(position));
			explainItem.setTextColor(Color.BLUE);

			return view;
		}

		public boolean isEnabled(int position) {
			return false;
		}
	}

	/**
	 * Each item is a map read under the keys "Orig" and "Trans"; a missing key leaves that
	 * TextView with null text. The layout passed to super is not used, because getView inflates
	 * translate_sentence_item itself.
	 */
	class SentenceAdapter extends ArrayAdapter<Map<String, String>> {

		private LayoutInflater inflater;
		private TextView sentenceOrig;
		private TextView sentenceTrans;

		Context context;

		private ArrayList<Map<String, String>> sentenceList;

		public SentenceAdapter(Context ctx,
				ArrayList<Map<String, String>> sentenceList) {
			super(ctx, R.layout.tranlate_explain_item, sentenceList);
			inflater = LayoutInflater.from(ctx);
			context = ctx;
			this.sentenceList = sentenceList;
		}

		public View getView(int position, View convertView, ViewGroup parent) {

			View view = inflater.inflate(R.layout.translate_sentence_item, null);

			sentenceOrig = (TextView) view.findViewById(R.id.sentence_orig);
			sentenceOrig.setText(sentenceList.get(position).get("Orig"));

			sentenceTrans = (TextView) view.findViewById(R.id.sentence_trans);
			sentenceTrans.setText(sentenceList.get(position).get("Trans"));

			return view;
		}

		public boolean isEnabled(int position) {
			return false;
		}
	}

	/**
	 * Handles the two title-bar icons. Back finishes this screen; home starts MainActivity with
	 * CLEAR_TOP, which clears the activities above an existing MainActivity in the task.
	 */
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.title_home:
			Intent intent = new Intent(getApplicationContext(), MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		}
	}

	/******************* Common helper method ********************************/
	protected void showToast(String text) {

		// Uses the long duration so messages such as the no-network notice stay readable.
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_LONG);
		toast.show();
	}

}
