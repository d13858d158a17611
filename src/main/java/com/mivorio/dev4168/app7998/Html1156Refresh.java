/*
 * A click listener for Html1156's refresh action. On each click it reads the activity's webView
 * field and reloads the page shown there.
 */
package com.mivorio.dev4168.app7998;

import android.view.View;

/**
 * The refresh action of Html1156: reloads its page.
 */
final class Html1156Refresh implements View.OnClickListener {
	private final Html1156 activity;

	Html1156Refresh(Html1156 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webView.reload();
	}
}
