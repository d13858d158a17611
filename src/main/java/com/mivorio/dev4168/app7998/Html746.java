/*
 * Hosts a single WebView page named by a string resource, framed by a themed action bar with a
 * refresh action, an optional ad banner and an About menu. Setup happens in onCreate in this
 * order: theme, refresh action, cookie sync, WebView configuration and load, ad, then styling of
 * all views. The webView field created there is used again by the back-key handler and by
 * onPause/onResume. Those hooks pass the lifecycle on to the WebView and toggle cookie syncing.
 */
package com.mivorio.dev4168.app7998;

import android.app.Activity;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.google.ads.AdRequest;
import com.google.ads.AdView;
import com.markupartist.android.widget.ActionBar;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Html746 extends Activity{
	
		/**
		 * Starts at -1 as a "not chosen" marker. onCreate asks ThemeHelper for a style only while
		 * it is -1, and onStart reapplies this value to the action bar on every start.
		 */
		int styleId = -1;
		private int defaultStyle = -1;	
		private boolean showAds = true;
			
		boolean loaded = false;
		
		WebView webView;
		com.markupartist.android.widget.Action refreshItem;
		
   	   @Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.html746);
			
			if (styleId == -1)
				styleId = ThemeHelper.getStyle(this); 
			Integer overrideStyle = MivorioDashboardActivity.getOverrideStyle(this); 
			ThemeHelper.applyStyle(this, styleId, overrideStyle);
			
			ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
			if (actionBar != null)
			{
				// Only built when the layout contains an action bar. The click listener is given
				// this activity, and the action is added only when newAction returned one.
				refreshItem = actionBar.newAction(R.id.item_refresh)
				.setIcon(R.drawable.ic_title_refresh_default);
				
				if (refreshItem != null)
				{
					refreshItem.setOnClickListener(new Html746Refresh(this));
					actionBar.addAction(refreshItem);
				}				
			}

			// createInstance must come before the getInstance calls in onPause and onResume, so it
			// runs during onCreate.
			CookieSyncManager.createInstance(this);

			
			webView = (WebView)findViewById(R.id.webView1);
			webView.setWebViewClient(new Html746WebClient(this));
			
			webView.getSettings().setJavaScriptEnabled(true);
			webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
			webView.getSettings().setLightTouchEnabled(true);
			
			// Eclair MR1 and earlier offer only the boolean setPluginsEnabled. Newer levels take a
			// PluginState, here ON, so plugins run without a tap to enable them.
			if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.ECLAIR_MR1) {
				webView.getSettings().setPluginsEnabled(true);
			}
			else {
				webView.getSettings().setPluginState(WebSettings.PluginState.ON);
			}
			
			webView.getSettings().setBuiltInZoomControls(true);
			webView.getSettings().setSupportZoom(true);
			webView.getSettings().setLoadWithOverviewMode(true);
			webView.getSettings().setUseWideViewPort(true);

			webView.loadUrl(getString(R.string.Html746_webview_content));
								

			// check for showing add or not
					if (showAds)
					{
						View ad = AdsHelper.inflateAdLayout(getLayoutInflater());
						if (ad != null)
						{
							AdView adView = (AdView)ad.findViewById(R.id.adView);
							if (adView != null)
							{
								adView.setVisibility(View.VISIBLE);
								AdRequest adRequest = AdsHelper.createAdRequest();
								if (adRequest != null)
									adView.loadAd(adRequest);
							}
							// The ad is added only if the content layout is found. The placement
							// is set after addView, once the ad sits in that layout.
							LinearLayout contentLayout = (LinearLayout)this.findViewById(R.id.contentLayout);
							if (contentLayout != null)
							{
								contentLayout.addView(ad);
								if (AdsHelper.hasAdPlacement(this))
									AdsHelper.applyAdPlacement(ad, AdsHelper.getAdPlacement());
							}
						}
					}			
					
			// Runs after the ad is inserted so the banner gets the same styling.
			ThemeHelper.applyStyleToViews(this, styleId);
	   }
	   

		
		protected final void showProgress()
		{
			ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
			if (actionBar != null)
				actionBar.setProgressBarVisibility(View.VISIBLE);		
		}
		
		protected final void hideProgress()
		{
			ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);
			if (actionBar != null)
				actionBar.setProgressBarVisibility(View.GONE);			
		}
		

		//intercept backbutton of ur phone
	   @Override
	   public boolean onKeyDown(int keyCode,KeyEvent event){
	    boolean handled=false;
	    // Back with WebView history goes to the previous page and is consumed. Any other key, or
	    // back with no history, falls through to Activity's default handling.
	    if((keyCode==KeyEvent.KEYCODE_BACK)&&webView.canGoBack()){
	     webView.goBack();
	     handled=true;
	    }
	    
	    if (!handled)
	     handled=super.onKeyDown(keyCode, event);
	    
	    return handled;
	   }	   
		
		@Override
		protected void onStart()
		{
			super.onStart();
			ActionBar actionBar = (ActionBar)findViewById(R.id.actionbar);

			if (actionBar != null)
				actionBar.applyStyle(styleId);
		}
		
		@Override
		protected Dialog onCreateDialog(int id) {
			Dialog ret = null;
	        switch(id) {
		        // Matches showDialog(0) from the About menu item. A NameNotFoundException leaves
		        // ret null, so no dialog appears.
		        case 0 :
					try {
						ret = VersionDialogs.createAboutDialog(this);
					} catch (PackageManager.NameNotFoundException e) {
					}	            
	                break;
	            default :
	                ret = super.onCreateDialog(id);
	                break;
	        }    
	        
	        return ret;
	    }
		
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	MenuInflater inflater = getMenuInflater();
	    	inflater.inflate(R.menu.default_options_menu, menu);
	    	
	        return true;
	    }	    
	    
	    @Override
	    public boolean onOptionsItemSelected(MenuItem item) {
	    	boolean ret;
	    	switch (item.getItemId()) {
	    	case R.id.about :
	    		showDialog(0);
	    		ret = true;
	    		break;
	    	default :
	    		ret = super.onOptionsItemSelected(item);
	    		break;
	    	}
	    	
	    	return ret;	    	
	    }

	    @Override
	    protected void onPause() {
	            super.onPause();
	        	
	            // The WebView pauses first, then cookie syncing stops. onResume undoes both, in
	            // the same order, after super.onResume.
	            invokeWebViewMethod("onPause");
	            
	            CookieSyncManager.getInstance().stopSync();
	    }
	    @Override
	    protected void onResume() {
	            super.onResume();
	        	
	            invokeWebViewMethod("onResume");
	            
	            CookieSyncManager.getInstance().startSync();	    	
	    }
	    
	    /**
	     * Finds a public no-argument WebView method by name through reflection and invokes it.
	     * Lookup or call failures are caught and ignored so the lifecycle continues. It skips
	     * everything while webView is still null.
	     */
	    private void invokeWebViewMethod(String methodName) {
	    	if (webView != null) {
		        Class<?>webViewClass=WebView.class;    
				try {
					Method method=webViewClass.getMethod(methodName);
					method.invoke(webView);
				} catch (NoSuchMethodException e) {
					// nothing for us to do
				} catch (IllegalAccessException e) {
					// nothing for us to do
				} catch (InvocationTargetException e) {
					// nothing for us to do
				}
	    	}
	    }	    
}
