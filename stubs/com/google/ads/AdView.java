// Stand-in for the ad service's SDK (com.google.ads): a solid box with the word Ad; nothing is
// fetched or shown from outside.
package com.google.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView {
	private AdRequest request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setText("Ad");
		setGravity(Gravity.CENTER);
		setBackgroundColor(0xFFFFD54F);
		setTextColor(Color.BLACK);
	}

	/**
	 * Only stores the request. The SDK's AdView fetches and shows an ad here.
	 */
	public void loadAd(AdRequest request) {
		this.request = request;
	}

	public AdRequest getRequest() {
		return request;
	}
}
