/*
 * Holds one lookup result. TranslatorHelper.queryByStep fills the scalar fields through the
 * setters and adds meanings and examples straight into the lists the getters return.
 */
package com.drameria.keniusecondclock.entity;

import java.util.ArrayList;
import java.util.Map;

/**
 * One word as the translation service returns it. A non-null errorMsg means the lookup found
 * nothing or failed.
 */
public class WordItem {
	private String wordKey;
	private String pron;
	private String info;
	private String mp3Name;
	// 每行一个释义
	private ArrayList<String> translations = new ArrayList<String>();
	// 例句，键为"Orig"（原文）和"Trans"（译文）
	private ArrayList<Map<String, String>> sentences = new ArrayList<Map<String, String>>();
	/**
	 * Stays null on success. queryByStep sets it when no Trans element came back or the request or
	 * parsing threw, so the other fields may then be partly filled.
	 */
	private String errorMsg;

	public String getWordKey() {
		return wordKey;
	}

	public void setWordKey(String wordKey) {
		this.wordKey = wordKey;
	}

	public String getPron() {
		return pron;
	}

	public void setPron(String pron) {
		this.pron = pron;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMp3Name() {
		return mp3Name;
	}

	public void setMp3Name(String mp3Name) {
		this.mp3Name = mp3Name;
	}

	/**
	 * Returns the field itself, never null, so callers add to it directly; neither list has a
	 * setter.
	 */
	public ArrayList<String> getTranslations() {
		return translations;
	}

	public ArrayList<Map<String, String>> getSentences() {
		return sentences;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}
}
