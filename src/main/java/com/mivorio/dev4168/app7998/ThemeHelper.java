/*
 * Works out which style a screen uses and applies it in two steps. applyStyle sets the activity
 * theme before views are made. applyStyleToViews runs after the content view exists and paints the
 * window and content backgrounds with the style's colorBackground. getStyle prefers the
 * dashboard's override preference to the screen_style resource.
 */
package com.mivorio.dev4168.app7998;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.ColorDrawable;

/**
 * Puts the app's style on a screen and colours the screen's views from it.
 */
final class ThemeHelper {
	private static final int[] COLOURS = { android.R.attr.colorBackground };

	private ThemeHelper() {
	}

	/**
	 * The style in force: the dashboard's override when one is set, else the style that the
	 * screen_style setting names.
	 */
	static int getStyle(Context context) {
		Integer overrideStyle = MivorioDashboardActivity.getOverrideStyle(context);
		if (overrideStyle != null)
			return overrideStyle;
		// A screen_style that names no style resource gives 0.
		return styleNamed(context, context.getString(R.string.screen_style));
	}

	/** The app's style resource of that name, or 0 when it has none. */
	static int styleNamed(Context context, String name) {
		return context.getResources().getIdentifier(name, "style", context.getPackageName());
	}

	static void applyStyle(Activity activity, int style, Integer overrideStyle) {
		// When overrideStyle is set it replaces style, so callers can pass getStyle's result and
		// the override together.
		activity.setTheme(overrideStyle != null ? overrideStyle : style);
	}

	/** Gives the window and the content views the style's background colour. */
	static void applyStyleToViews(Activity activity, int style) {
		TypedArray colours = activity.obtainStyledAttributes(style, COLOURS);
		// The second argument is the colour used when the style defines no colorBackground.
		int background = colours.getColor(0, 0xFFFFFFFF);
		// The TypedArray is recycled as soon as the colour has been read, as the framework
		// expects.
		colours.recycle();
		activity.getWindow().setBackgroundDrawable(new ColorDrawable(background));
		activity.findViewById(android.R.id.content).setBackgroundColor(background);
	}
}
