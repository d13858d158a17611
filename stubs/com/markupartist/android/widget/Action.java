// Stand-in for the action bar widget library (com.markupartist.android.widget): one action.
package com.markupartist.android.widget;

import android.view.View;

public class Action {
	final int id;
	int icon;
	View.OnClickListener listener;

	Action(int id) {
		this.id = id;
	}

	/** Sets the action's icon. */
	public Action setIcon(int drawable) {
		icon = drawable;
		return this;
	}

	/** Sets what a tap does. */
	public Action setOnClickListener(View.OnClickListener listener) {
		this.listener = listener;
		return this;
	}
}
