/*
 * Extends WebView so that every scroll change is passed on to one optional callback:
 * setOnScrollChangedCallback stores it, and onScrollChanged calls it after the WebView's own
 * handling.
 */
package com.welrinia.piramidedepremiosdelaloteria;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

// WebView que avisa a su callback cada vez que se desplaza
public class NestedWebView extends WebView {

	public interface OnScrollChangedCallback {
		void onScrollChange(WebView view, int l, int t, int oldl, int oldt);
	}

	private OnScrollChangedCallback mOnScrollChangedCallback;

	public NestedWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnScrollChangedCallback(OnScrollChangedCallback callback) {
		mOnScrollChangedCallback = callback;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// With no callback set, which is the starting state, the call is skipped, so scrolling
		// works before any callback is registered.
		if (mOnScrollChangedCallback != null)
			mOnScrollChangedCallback.onScrollChange(this, l, t, oldl, oldt);
	}
}
