/*
 * Shows rich push content full screen, choosing the view from the "mediaType" and "url" extras of
 * the launching intent. html loads the URL into a WebView scaled to the screen width, and video
 * streams it into a VideoView. Each of these builds its own RelativeLayout with a centred progress
 * spinner that the view's callbacks hide once loading ends. The image type only logs, and a
 * missing or unrecognised type leaves the activity with no content view set.
 */
package com.garvaren.wiapush.notification.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import app.core.Logger;

public class RichPushActivity extends Activity {

	/**
	 * The constant names double as the accepted mediaType strings, compared through toString().
	 */
	public static enum MEDIATYPE {html, image, video}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		String mediaType = bundle.getString("mediaType");
		String url = bundle.getString("url");
		
		Logger.logWithLevel(Logger.levelOff,"mediaType : " + mediaType + " " + MEDIATYPE.html.toString());
		Logger.logWithLevel(Logger.levelOff,"url : " + url);
		
		// The null checks come first, so a missing mediaType falls through every branch instead of
		// throwing.
		if ( (mediaType != null) && (mediaType.equals(MEDIATYPE.html.toString())) ) {
			Logger.logWithLevel(Logger.levelOff,"html content");
		    setHtmlContent(url);

		}
		else if ( (mediaType != null) && (mediaType.equals(MEDIATYPE.image.toString())) ) {
		     Log.i("RichPushActivity", "mediaType \"image\" is not implemented.");
		}
		else if ( (mediaType != null) && (mediaType.equals(MEDIATYPE.video.toString())) ) {
		     setVideoView(url);

		}	
	}
	

	
	
	/**
	 * Returns the percentage for setInitialScale that fits an 800-pixel-wide page to the display
	 * width. Example: a 1080-pixel display gives 1080 / 800 = 1.35, times 100 = 135; a 480-pixel
	 * display gives 60.
	 */
	private int getScale() {
	    Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		
		Double pageWidth = 800.0;
		
		Double val = new Double(width)/new Double(pageWidth);
		val = val * 100d;
		
	    // intValue truncates: a 1084-pixel width gives 135.5 and returns 135.
	    return val.intValue();
	}

	/**
	 * JavaScript is turned on for the loaded page, hence the lint suppression.
	 */
	@SuppressLint("SetJavaScriptEnabled")
	private void setHtmlContent(String url) {
	
		Logger.logWithLevel(Logger.levelOff,"RichPushActivity setHtmlContent " + url);

	    RelativeLayout relativeLayout = new RelativeLayout(this);
	    relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	
	    final ProgressBar progressBar = new ProgressBar(this);
	    RelativeLayout.LayoutParams progressBarParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	    progressBarParam.addRule(RelativeLayout.CENTER_IN_PARENT);
	    relativeLayout.addView(progressBar, progressBarParam);
	    
		WebView webview = new WebView(this);
	    webview.getSettings().setJavaScriptEnabled(true);
	    webview.getSettings().setLoadWithOverviewMode(true);
	    webview.getSettings().setUseWideViewPort(true);
	    webview.setPadding(0, 0, 0, 0);
	    webview.setInitialScale(getScale()); 
	    // onPageStarted shows the spinner again for every navigation inside the page, and
	    // onPageFinished hides it.
	    webview.setWebViewClient(new WebViewClient() {
	         @Override
	         public void onPageFinished(WebView view, String url)  {
	           super.onPageFinished(view, url);
	           progressBar.setVisibility(View.GONE);
	         }

	         @Override
	         public void onPageStarted(WebView view, String url, Bitmap favicon) {
	           super.onPageStarted(view, url, favicon);
	           progressBar.setVisibility(View.VISIBLE);
	         }
	    });
	    // Loading starts before the WebView is attached; the layout becomes the content view only
	    // at the end.
	    webview.loadUrl(url);
	
	    relativeLayout.addView(webview);
	    
	    setContentView(relativeLayout);
	
	 }
	
	
	 private void setVideoView(String url){ 
	 
		Logger.logWithLevel(Logger.levelOff,"RichPushActivity setVideoView");
			 
	     RelativeLayout relativeLayout = new RelativeLayout(this);
	     relativeLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	
	     VideoView videoView = new VideoView(this); 
	     Uri video = Uri.parse(url); 
	     videoView.setVideoURI(video); 
	     RelativeLayout.LayoutParams videoViewLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	     videoViewLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	     relativeLayout.addView(videoView, videoViewLayoutParams);
	
	     final ProgressBar progressBar = new ProgressBar(this);
	     RelativeLayout.LayoutParams progressBarLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
	     progressBarLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
	     relativeLayout.addView(progressBar, progressBarLayoutParams);
	
	     videoView.setOnPreparedListener(new OnPreparedListener() {
	          @Override
	          public void onPrepared(MediaPlayer mp) {
	              progressBar.setVisibility(View.GONE);
	          }
	      });
	
	     // Empty: the end of playback changes nothing on screen, and the activity stays open.
	     videoView.setOnCompletionListener(new OnCompletionListener() {
	          @Override
	          public void onCompletion(MediaPlayer mp) {
	          }
	      });
	
	      // Returning false leaves VideoView's own error handling in place, which shows its error
	      // dialog; the spinner is hidden either way.
	      videoView.setOnErrorListener(new OnErrorListener() {
	          @Override
	          public boolean onError(MediaPlayer mp, int what, int extra) {
	              progressBar.setVisibility(View.GONE);
	              return false;
	          }
	      });
	     // VideoView defers playback until the media is prepared, so calling start before the view
	     // is attached is accepted.
	     videoView.start(); 
	
	     setContentView(relativeLayout);
	  }

}
