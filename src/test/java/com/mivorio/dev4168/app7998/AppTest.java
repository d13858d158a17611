/*
 * Robolectric tests that start the dashboard and the four HTML page screens through their
 * lifecycle and check what the user sees. They cover button labels and targets, the title bar, the
 * loaded asset page and WebView settings, the ad, refresh and progress, back navigation, the about
 * dialog, and theme colours with and without the override preference. They also check that pause
 * and resume reach the WebView. HTML_SCREENS and CONTENT are parallel arrays, so index i selects a
 * screen and the string resource holding its page URL.
 */
package com.mivorio.dev4168.app7998;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** The dashboard and the HTML page screens, started as the app starts them. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
	/**
	 * start and the page tests pick screens by index, so this order must match CONTENT.
	 */
	private static final Class<?>[] HTML_SCREENS = { Html746.class, Html747.class, Html748.class, Html1156.class };
	private static final int[] CONTENT = { R.string.Html746_webview_content, R.string.Html747_webview_content,
			R.string.Html748_webview_content, R.string.Html1156_webview_content };

	@Test
	public void dashboardShowsOneLabelledButtonPerScreenAndOpensIt() {
		// setupActivity runs create, start and resume, so the button list built in onCreate is in
		// place.
		Activity dashboard = Robolectric.setupActivity(MivorioDashboardActivity.class);
		// The dashboard's LinearLayout is the only child of the content view.
		ViewGroup layout = (ViewGroup) ((ViewGroup) dashboard.findViewById(android.R.id.content)).getChildAt(0);
		// Labels and targets follow the order of SCREENS. getNextStartedActivity consumes each
		// recorded intent, so the check for button i sees only that button's intent.
		String[] labels = { "Page 746", "Page 747", "Page 748", "Page 1156", "News feed" };
		Class<?>[] screens = { Html746.class, Html747.class, Html748.class, Html1156.class, RSSFeedActivity.class };
		assertEquals(labels.length, layout.getChildCount());
		for (int i = 0; i < labels.length; i++) {
			Button button = (Button) layout.getChildAt(i);
			assertEquals(labels[i], button.getText().toString());
			button.performClick();
			assertEquals(screens[i].getName(),
					shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@SuppressWarnings("unchecked")
	private static ActivityController<? extends Activity> start(int screen) {
		// setup drives the activity through create, start, postCreate, resume and visible, so
		// views, WebView settings and the first page load are in place.
		return Robolectric.buildActivity((Class<? extends Activity>) HTML_SCREENS[screen]).setup();
	}

	@Test
	public void htmlScreensShowTitleBarAdAndLoadTheirPage() throws Exception {
		for (int i = 0; i < HTML_SCREENS.length; i++) {
			Activity activity = start(i).get();
			ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
			// Child 0 of the action bar holds the title text, which must equal the activity's
			// title.
			assertEquals(activity.getTitle().toString(), ((TextView) bar.getChildAt(0)).getText().toString());
			WebView webView = (WebView) activity.findViewById(R.id.webView1);
			String url = activity.getString(CONTENT[i]);
			// The last URL the WebView loaded must be the screen's content string resource.
			assertEquals(url, shadowOf(webView).getLastLoadedUrl());
			// Opening and closing the asset shows that the page file exists; its asset path is the
			// URL with the asset prefix removed.
			activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
			assertTrue(webView.getSettings().getJavaScriptEnabled());
			assertTrue(webView.getSettings().supportZoom());
			assertTrue(webView.getSettings().getBuiltInZoomControls());

			// The ad placement setting is bottom: the ad is the last child, given a request.
			LinearLayout content = (LinearLayout) activity.findViewById(R.id.contentLayout);
			View ad = content.getChildAt(content.getChildCount() - 1);
			AdView adView = (AdView) ad.findViewById(R.id.adView);
			assertEquals(View.VISIBLE, adView.getVisibility());
			assertNotNull(adView.getRequest());
		}
	}

	@Test
	public void refreshReloadsAndProgressFollowsThePageLoad() {
		Activity activity = start(0).get();
		WebView webView = (WebView) activity.findViewById(R.id.webView1);
		ShadowWebView shadow = shadowOf(webView);
		// One click on the refresh action must reach WebView.reload exactly once.
		activity.findViewById(R.id.item_refresh).performClick();
		assertEquals(1, shadow.getReloadInvocations());

		ActionBar bar = (ActionBar) activity.findViewById(R.id.actionbar);
		// Child 1 of the action bar is expected to be its progress bar.
		ProgressBar progress = (ProgressBar) bar.getChildAt(1);
		// The test calls the client by hand to play the start and finish of a page load.
		WebViewClient client = shadow.getWebViewClient();
		client.onPageStarted(webView, "file:///android_asset/html746.html", null);
		assertEquals(View.VISIBLE, progress.getVisibility());
		client.onPageFinished(webView, "file:///android_asset/html746.html");
		assertEquals(View.GONE, progress.getVisibility());
		// loaded must be true once onPageFinished has run.
		assertTrue(((Html746) activity).loaded);
	}

	/**
	 * Sends a full back press: key down, then key up.
	 */
	private static void pressBack(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void backStepsThroughHistoryThenLeaves() {
		Activity activity = start(1).get();
		ShadowWebView shadow = shadowOf((WebView) activity.findViewById(R.id.webView1));
		// With history, back steps the WebView back and the activity stays open. Without history,
		// goBack is not called again and the activity finishes.
		shadow.setCanGoBack(true);
		pressBack(activity);
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(!activity.isFinishing());
		shadow.setCanGoBack(false);
		pressBack(activity);
		assertEquals(1, shadow.getGoBackInvocations());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aboutShowsNameAndVersion() {
		Activity activity = start(2).get();
		// The about item is clicked through the shadow, and the latest dialog is the one it opens.
		shadowOf(activity).clickMenuItem(R.id.about);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		assertEquals("Mivorio", shadowOf(dialog).getTitle().toString());
		// The expected title and message depend on the app_name and version resources and on the
		// package versionName together.
		assertEquals("Version 1.0", shadowOf(dialog).getMessage().toString());
	}

	/**
	 * Reads the action bar's colour. The cast fails unless its background is a plain colour
	 * drawable.
	 */
	private static int barColour(Activity activity) {
		return ((ColorDrawable) activity.findViewById(R.id.actionbar).getBackground()).getColor();
	}

	private static int screenColour(Activity activity) {
		return ((ColorDrawable) activity.findViewById(android.R.id.content).getBackground()).getColor();
	}

	@Test
	public void screensTakeTheStyleOrTheOverride() {
		Activity activity = start(3).get();
		// Without the preference, the screen takes its own style's colours.
		assertEquals(activity.getColor(R.color.bar_background), barColour(activity));
		assertEquals(activity.getColor(R.color.screen_background), screenColour(activity));

		// commit writes the preference synchronously, so the next start reads the override.
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("override_style", "MivorioStyle.Night").commit();
		// A new instance is needed, because the style is read only in onCreate.
		activity = start(3).get();
		assertEquals(activity.getColor(R.color.night_bar_background), barColour(activity));
		assertEquals(activity.getColor(R.color.night_screen_background), screenColour(activity));
	}

	@Test
	public void pauseAndResumeReachTheWebView() {
		// The controller is kept so the test can drive pause and resume itself.
		ActivityController<? extends Activity> controller = start(0);
		ShadowWebView shadow = shadowOf((WebView) controller.get().findViewById(R.id.webView1));
		controller.pause();
		assertTrue(shadow.wasOnPauseCalled());
		controller.resume();
		assertTrue(shadow.wasOnResumeCalled());
		// The activity is taken all the way to destroyed, so no running screen is left behind.
		controller.pause().stop().destroy();
	}
}
