package com.drameria.keniusecondclock.service;

import android.util.Xml;

import com.drameria.keniusecondclock.entity.WordItem;
import com.drameria.keniusecondclock.utils.ConstantUtil;

import org.xmlpull.v1.XmlPullParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * Calls the English-Chinese translation web service.
 */
public class TranslatorHelper {

	/**
	 * The word is appended URL-encoded in UTF-8, so spaces and non-ASCII letters reach the service
	 * intact.
	 */
	private static final String TRANSLATOR_URL = "http://fy.webxml.com.cn/webservices/EnglishChinese.asmx/Translator?wordKey=";

	/**
	 * Looks the word up and reads the XML answer step by step: the Trans row holds the word, and
	 * each Sentence row one example. Never throws: an unknown word or a failure gives a WordItem
	 * with errorMsg set.
	 */
	public static WordItem queryByStep(String wordKey) {
		WordItem word = new WordItem();
		word.setWordKey(wordKey);
		InputStream in = null;
		try {
			in = new URL(TRANSLATOR_URL + URLEncoder.encode(wordKey, ConstantUtil.encoderUTF8)).openStream();
			XmlPullParser parser = Xml.newPullParser();
			parser.setInput(in, ConstantUtil.encoderUTF8);
			boolean found = false;
			// The example being read; null outside a Sentence row, where Trans starts the word's row.
			Map<String, String> sentence = null;
			// Branch order matters: Sentence END_TAG closes the example first, then non-start
			// events are skipped, and inside a Sentence every child goes into the map, so an Orig
			// or Trans there never sets found or touches the word.
			for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
				String tag = parser.getName();
				if (event == XmlPullParser.END_TAG && "Sentence".equals(tag)) {
					word.getSentences().add(sentence);
					sentence = null;
				} else if (event != XmlPullParser.START_TAG) {
					continue;
				} else if ("Sentence".equals(tag)) {
					sentence = new HashMap<String, String>();
				} else if (sentence != null) {
					sentence.put(tag, parser.nextText());
				} else if ("Trans".equals(tag)) {
					found = true;
				} else if ("WordKey".equals(tag)) {
					word.setWordKey(parser.nextText());
				} else if ("Pron".equals(tag)) {
					word.setPron(parser.nextText());
				} else if ("Info".equals(tag)) {
					word.setInfo(parser.nextText());
				} else if ("Mp3".equals(tag)) {
					word.setMp3Name(parser.nextText());
				} else if ("Translation".equals(tag)) {
					// Each non-blank line is one meaning; "int. 喂；你好\nn. 表示问候的话" gives two
					// entries.
					for (String line : parser.nextText().split("\n")) {
						if (line.trim().length() > 0) {
							word.getTranslations().add(line.trim());
						}
					}
				}
			}
			// Parsing can succeed and still find no Trans outside a Sentence; that counts as an
			// unknown word.
			if (!found) {
				word.setErrorMsg("没有找到单词：" + wordKey);
			}
		} catch (Exception e) {
			// Network, encoding and XML errors all end here, so callers see only errorMsg.
			word.setErrorMsg("查询失败：" + e);
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return word;
	}

	/**
	 * Returns the bytes of the named pronunciation file.
	 */
	public static byte[] getMp3(String name) throws IOException {
		// Unlike queryByStep this throws; the stream is still closed when reading fails.
		InputStream in = new URL(ConstantUtil.mp3Url + name).openStream();
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4 * 1024];
			int length;
			while ((length = in.read(buffer)) != -1) {
				out.write(buffer, 0, length);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
