/*
 * A click listener for Html748's refresh action. On each click it reads the activity's webView
 * field and reloads the page shown there.
 */
package com.mivorio.dev4168.app7998;

import android.view.View;

/**
 * The refresh action of Html748: reloads its page.
 */
final class Html748Refresh implements View.OnClickListener {
	private final Html748 activity;

	Html748Refresh(Html748 activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.webView.reload();
	}
}
