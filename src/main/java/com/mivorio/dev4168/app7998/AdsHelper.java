/*
 * Builds the ad banner view and its request, and moves the banner to the top or bottom of its
 * parent. hasAdPlacement must run before getAdPlacement, because it fills the shared static field
 * that the getter returns; until it runs, the getter gives null.
 */
package com.mivorio.dev4168.app7998;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;

/**
 * The ad banner: its layout, its request and its placement setting (top or bottom).
 */
final class AdsHelper {
	private static String adPlacement;

	private AdsHelper() {
	}

	static View inflateAdLayout(LayoutInflater inflater) {
		return inflater.inflate(R.layout.ad, null);
	}

	static AdRequest createAdRequest() {
		return new AdRequest();
	}

	/** Reads the ad_placement setting; false when it names neither end. */
	static boolean hasAdPlacement(Context context) {
		adPlacement = context.getString(R.string.ad_placement);
		return adPlacement.equals("top") || adPlacement.equals("bottom");
	}

	static String getAdPlacement() {
		return adPlacement;
	}

	/** Moves the ad to the top or the bottom of its parent. */
	static void applyAdPlacement(View ad, String placement) {
		ViewGroup parent = (ViewGroup) ad.getParent();
		parent.removeView(ad);
		// Index 0 puts the ad before every sibling, and the child count, taken after the removal,
		// appends it last. Any value other than "top" counts as bottom.
		parent.addView(ad, placement.equals("top") ? 0 : parent.getChildCount());
	}
}
