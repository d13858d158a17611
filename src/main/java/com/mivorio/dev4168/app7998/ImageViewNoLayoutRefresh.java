package com.mivorio.dev4168.app7998;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The layout must fix this view's size, because a new image of a different size never triggers a
 * new measure pass.
 */
public class ImageViewNoLayoutRefresh extends ImageView {
	public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
    public ImageViewNoLayoutRefresh(Context context, AttributeSet attrs) {
    	super(context, attrs);
    }
    
    // Layout requests are ignored so image changes do not relayout the parent
    @Override
	public void requestLayout() {
	}	
}
