/*
 * A click listener for Html746's refresh action. On each click it reads the activity's webView
 * field and reloads the page shown there.
 */
package com.mivorio.dev4168.app7998;

import android.view.View;

/**
 * The refresh action of Html746: reloads its page.
 */
final class Html746Refresh implements View.OnClickListener {
	private final Html746 activity;

	Html746Refresh(Html746 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webView.reload();
	}
}
