/*
 * Drives TranlateMainActivity through its views against the local translation server that
 * ServiceStandIn starts. search types a word, presses search and pumps the main looper until a
 * result shows. The tests then read the word, pronunciation, info line, speaker button and the
 * meanings and examples lists. Blank input and no network are also covered; both toast and start
 * nothing. The speaker tests track the MediaPlayer's states.
 */
package com.drameria.keniusecondclock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

/**
 * The translate job, through the screen and the translation service stand-in over HTTP.
 */
@RunWith(RobolectricTestRunner.class)
public class TranslateTest {
	/**
	 * One server for the class; the proxy settings send the code's fixed service address to it.
	 */
	@ClassRule
	public static final ServiceStandIn SERVICE = new ServiceStandIn();
	private TranlateMainActivity activity;

	@Before
	public void openScreen() {
		activity = Robolectric.buildActivity(TranlateMainActivity.class).setup().get();
	}

	private void search(String word) throws InterruptedException {
		TextView shown = (TextView) activity.findViewById(R.id.show_wordkey);
		// Clearing the word field first lets the loop tell a new result from the previous one.
		shown.setText("");
		((EditText) activity.findViewById(R.id.input_wordkey)).setText(word);
		activity.findViewById(R.id.btn_search).performClick();
		// A lookup shows a progress dialog, runs on its own thread and posts its result to the main
		// looper.
		for (int i = 0; i < 500 && ShadowDialog.getLatestDialog() != null && shown.getText().length() == 0; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private int visibility(int id) {
		return activity.findViewById(id).getVisibility();
	}

	/**
	 * Builds the row view from the adapter rather than reading on-screen children, so rows off
	 * screen can be checked too.
	 */
	private String row(int listId, int position, int textId) {
		ListView list = (ListView) activity.findViewById(listId);
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(textId)).getText().toString();
	}

	@Test
	public void lookupShowsTheWordAndASecondWordReplacesIt() throws Exception {
		search("hello");
		assertEquals("hello", text(R.id.show_wordkey));
		// A found word is shown in red.
		assertEquals(Color.RED, ((TextView) activity.findViewById(R.id.show_wordkey)).getCurrentTextColor());
		assertEquals("[hə'ləʊ]", text(R.id.show_pron));
		// For hello the info line is hidden; for water, below, it shows.
		assertEquals(View.GONE, visibility(R.id.show_info));
		assertEquals(View.VISIBLE, visibility(R.id.mp3));
		// Meanings on several lines give a row each; each sentence pair gives a row.
		ListView explains = (ListView) activity.findViewById(R.id.list_explains);
		assertEquals(2, explains.getAdapter().getCount());
		assertEquals("int. 喂；你好", row(R.id.list_explains, 0, R.id.explain_item));
		assertEquals("n. 表示问候的话", row(R.id.list_explains, 1, R.id.explain_item));
		ListView examples = (ListView) activity.findViewById(R.id.list_examples);
		assertEquals(2, examples.getAdapter().getCount());
		assertEquals("She said hello to everyone.", row(R.id.list_examples, 1, R.id.sentence_orig));
		assertEquals("她向每个人问好。", row(R.id.list_examples, 1, R.id.sentence_trans));

		search("water");
		assertEquals("water", text(R.id.show_wordkey));
		assertEquals(View.VISIBLE, visibility(R.id.show_info));
		assertEquals("复数：waters", text(R.id.show_info));
		// The second word's lists replace the first's rather than adding to them: 3 meanings and 1
		// example.
		assertEquals(3, explains.getAdapter().getCount());
		assertEquals("v. 浇水；流泪", row(R.id.list_explains, 1, R.id.explain_item));
		assertEquals(1, examples.getAdapter().getCount());
		assertEquals("请多喝水。", row(R.id.list_examples, 0, R.id.sentence_trans));
	}

	@Test
	public void unknownWordShowsNoData() throws Exception {
		search("hello");
		search("xyzzy");
		// An unknown word puts the no-data text in the word field, hides the pronunciation,
		// speaker and examples, and empties the meanings list.
		assertEquals("暂无数据", text(R.id.show_wordkey));
		assertEquals(View.GONE, visibility(R.id.show_pron));
		assertEquals(View.GONE, visibility(R.id.mp3));
		assertEquals(View.GONE, visibility(R.id.layout_examples));
		assertEquals(0, ((ListView) activity.findViewById(R.id.list_explains)).getAdapter().getCount());
	}

	@Test
	public void blankInputOrNoNetworkStartsNoLookup() throws Exception {
		// A word of only spaces counts as blank: a toast shows and no progress dialog opens.
		search("   ");
		assertEquals(activity.getString(R.string.input_translate_no_desc), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());

		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network means not connected, so the screen toasts and leaves the word
		// field empty.
		shadowOf(cm).setActiveNetworkInfo(null);
		search("hello");
		assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("", text(R.id.show_wordkey));
	}

	@Test
	public void speakerPlaysThePronunciationAgainOnASecondPress() throws Exception {
		// Registers the sound's address with a 400 ms length and no preparation delay, so the
		// shadow player can prepare and play it.
		DataSource sound = DataSource.toDataSource("http://fy.webxml.com.cn/sound/hello.mp3");
		ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(400, 0));
		// The activity's own player, read from its private field, so its states can be checked.
		MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
		// As on a device, a call in the wrong state throws.
		shadowOf(player).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		search("hello");

		activity.findViewById(R.id.mp3).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
		assertEquals(sound, shadowOf(player).getDataSource());
		// The sound plays to its end, then a second press plays it again.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		// IDLE means the player was reset after finishing, so the second press must set the source
		// again before starting.
		assertEquals(ShadowMediaPlayer.State.IDLE, shadowOf(player).getState());
		activity.findViewById(R.id.mp3).performClick();
		assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
	}

	@Test
	public void wordWithoutMp3ShowsADialogInsteadOfPlaying() throws Exception {
		search("water");
		// water has no mp3 name, so the speaker button is hidden.
		assertEquals(View.GONE, visibility(R.id.mp3));
		// performClick fires even on a hidden view and reaches the no-sound branch, which opens an
		// alert instead of playing.
		activity.findViewById(R.id.mp3).performClick();
		assertEquals("没有找到该单词的发音MP3文件，不能朗读！",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
