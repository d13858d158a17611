// Stand-in for the action bar widget library (com.markupartist.android.widget): a bar with its
// screen's title, its actions as buttons and a progress indicator.
package com.markupartist.android.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ActionBar extends LinearLayout {
	private static final int[] COLOURS = { android.R.attr.textColorPrimaryInverse, android.R.attr.colorPrimary };
	private final TextView title;
	private final ProgressBar progress;

	public ActionBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER_VERTICAL);
		int padding = (int) (8 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		title = new TextView(context);
		title.setTextSize(20);
		if (context instanceof Activity)
			title.setText(((Activity) context).getTitle());
		addView(title, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
		progress = new ProgressBar(context);
		progress.setVisibility(GONE);
		addView(progress);
	}

	/** A new action with this id. */
	public Action newAction(int id) {
		return new Action(id);
	}

	/** Shows the action as a button. */
	public void addAction(Action action) {
		ImageButton button = new ImageButton(getContext());
		button.setId(action.id);
		button.setImageResource(action.icon);
		button.setOnClickListener(action.listener);
		addView(button);
	}

	/** Shows or hides the progress indicator. */
	public void setProgressBarVisibility(int visibility) {
		progress.setVisibility(visibility);
	}

	/** Colours the bar from the style's colorPrimary and textColorPrimaryInverse. */
	public void applyStyle(int style) {
		TypedArray colours = getContext().obtainStyledAttributes(style, COLOURS);
		title.setTextColor(colours.getColor(0, Color.WHITE));
		setBackgroundColor(colours.getColor(1, Color.DKGRAY));
		colours.recycle();
	}
}
