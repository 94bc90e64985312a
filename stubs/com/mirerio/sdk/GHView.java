/*
 * Stand-in for the ad SDK's banner view, an ad service that is not rebuilt here. It loads no ads
 * and takes no room on the screen.
 */
package com.mirerio.sdk;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class GHView extends LinearLayout {

	public GHView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void startLoadAd() {
	}
}
