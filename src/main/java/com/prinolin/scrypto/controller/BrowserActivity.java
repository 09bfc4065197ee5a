/*
 * Shows a web page full screen in one WebView and closes when the continue button is pressed. The
 * address is read from the "url" extra of the starting intent on every resume. The nested client
 * keeps link navigation inside the same view and reports load errors as a short toast.
 */
package com.prinolin.scrypto.controller;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import app.camera.BaseCaptureActivity;

import com.proveck.belkin.R;

public class BrowserActivity extends BaseCaptureActivity {
    public WebView webView;

    public class BrowserWebViewClient extends WebViewClient
    {
        @Override
        public void onReceivedError( WebView view, int errorCode, String description, String failingUrl )
        {
            Toast.makeText( getApplicationContext(), description, Toast.LENGTH_SHORT ).show();
        }
        @Override
        public boolean shouldOverrideUrlLoading( WebView view, String url )
        {
            // Loading the link here and returning true keeps navigation inside this view instead
            // of handing the URL to another app.
            view.loadUrl( url );
            return true;
        }
    }

    public void continueButtonPressed( View button ){
       this.finish();
    }

    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.normal_webview);

		webView = (WebView)findViewById(R.id.normal_webview);
		// Initial scale 1 combined with overview mode and a wide viewport makes the page open
		// zoomed out to its full width.
		webView.setInitialScale( 1 );
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setUseWideViewPort(true);

		webView.setScrollBarStyle( View.SCROLLBARS_OUTSIDE_OVERLAY );
		webView.setScrollbarFadingEnabled( false );
	}

	public void onResume()
	{
		super.onResume();
		Bundle extras = getIntent().getExtras();
		// The starting intent must carry extras with a "url" entry; the page is reloaded from it
		// on every resume.
		String url = extras.getString("url");
        webView.loadUrl( url );
		webView.setWebViewClient(new BrowserWebViewClient());
	}
}
