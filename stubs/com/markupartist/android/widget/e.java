// Stand-in for the action bar widget library (com.markupartist.android.widget): one action.
package com.markupartist.android.widget;

import android.view.View;

public class e {
	final int id;
	int icon;
	View.OnClickListener listener;

	e(int id) {
		this.id = id;
	}

	/** Sets the action's icon. */
	public e a(int drawable) {
		icon = drawable;
		return this;
	}

	/** Sets what a tap does. */
	public e a(View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}
}
