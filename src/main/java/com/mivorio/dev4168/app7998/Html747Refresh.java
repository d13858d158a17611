/*
 * A click listener for Html747's refresh action. On each click it reads the activity's webView
 * field and reloads the page shown there.
 */
package com.mivorio.dev4168.app7998;

import android.view.View;

/**
 * The refresh action of Html747: reloads its page.
 */
final class Html747Refresh implements View.OnClickListener {
	private final Html747 activity;

	Html747Refresh(Html747 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webView.reload();
	}
}
