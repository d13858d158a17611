/*
 * Builds the launcher screen in code as a vertical list of buttons, one per entry of SCREENS. Each
 * button is labelled with that activity's manifest label and starts it on click. The theme is set
 * before any view is made, and the style's background is applied after setContentView, once the
 * content view it colours exists. getOverrideStyle is shared with every other screen through
 * ThemeHelper.
 */
package com.mivorio.dev4168.app7998;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The launcher: one button per screen, labelled with that screen's title.
 */
public class MivorioDashboardActivity extends Activity {
	/**
	 * The array order is the button order, and AppTest expects these five screens in this order.
	 */
	private static final Class<?>[] SCREENS = { Html746.class, Html747.class, Html748.class, Html1156.class,
			RSSFeedActivity.class };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		int styleId = ThemeHelper.getStyle(this);
		ThemeHelper.applyStyle(this, styleId, getOverrideStyle(this));
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		PackageManager packageManager = getPackageManager();
		for (Class<?> screen : SCREENS) {
			Button button = new Button(this);
			try {
				button.setText(packageManager.getActivityInfo(new ComponentName(this, screen), 0)
						.loadLabel(packageManager));
			} catch (PackageManager.NameNotFoundException e) {
				// A screen with no manifest entry stops the launcher at creation instead of
				// showing an unlabelled button.
				throw new IllegalStateException(e);
			}
			button.setOnClickListener(view -> startActivity(new Intent(this, screen)));
			layout.addView(button);
		}
		setContentView(layout);
		ThemeHelper.applyStyleToViews(this, styleId);
	}

	/**
	 * The style that every screen uses in place of its own: the one that the override_style
	 * preference names, or null when none is set.
	 */
	static Integer getOverrideStyle(Context context) {
		String name = PreferenceManager.getDefaultSharedPreferences(context).getString("override_style", "");
		// An empty or unknown name gives 0 from getIdentifier, which becomes null, so no override
		// applies.
		int style = ThemeHelper.styleNamed(context, name);
		return style != 0 ? style : null;
	}
}
