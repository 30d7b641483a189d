/*
 * Shows HTML content in a WebView inside an activity, and sets up JavaScript, storage, zoom and
 * cookies before the first load. The first page is chosen from a navigation-page intent extra,
 * then from saved state, then from a string resource. The nested PageViewClient routes each
 * navigation by scheme: internal links and the dialer, SMS, mail, map, store and video schemes go
 * outside the WebView, and ordinary pages load in place. It records lastUrl, while the activity
 * keeps currentUrl so that loads can be replayed, retried or refreshed. PageChromeClient stores a
 * pending geolocation callback, and onRequestPermissionsResult completes it when request code 1
 * comes back. Lifecycle methods pause and resume the WebView and cookie syncing and keep the
 * resumed and loading flags that the error dialog and refresh spinner depend on.
 */
package com.garnezo.lovelyzlyrics;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

public class Html108575 extends AndromoActivity {
   
	@Override
	protected String getActivityTypeForAnalytics() {
		return "HTML Archive";
	}

	@Override
	protected boolean getHandleCustomWindowColor() {
		return false;
	}

	/**
	 * Static, so every instance of this activity shares one checker.
	 */
	private static AndromoActivity.ParentChecker parentChecker = new AndromoActivity.ParentChecker();

	@Override
	protected boolean isParentReachable() {
		return parentChecker.isReachable(this, "material");
	}

	@Override
	public String[] getParentClassNamesArray() {
		return getResources().getStringArray(R.array.activity_000_classes);
	}
	
	/**
	 * -1 means the theme id has not been resolved yet; onCreate resolves it once.
	 */
	int cachedId = -1;

	@Override
	protected String getActivityTitleForAnalytics() {
		return getString(R.string.Html108575_activity_title); 
	}

	@Override
	protected void setContentView() {
		setContentView(R.layout.webview_main);
	}

	WebView webView;
	MenuItem refreshMenuItem;
	private String currentUrl;
	/**
	 * True between onResume and onPause; handleLoadError shows its dialog only while this is true.
	 */
	private boolean resumed;
	private int lastRequestCode = -1;
	/**
	 * When true, handleUrl opens non-local links in another app, and sms/smsto links take that
	 * same branch instead of launchExternal.
	 */
	private boolean externalMode = false;
	/**
	 * True from onPageStarted until onPageFinished, so a menu created mid-load can still show the
	 * spinner.
	 */
	private boolean loading = false;

	/**
	 * Controls both the WebView geolocation setting and PageChromeClient's prompt handling; when
	 * false, every origin is refused.
	 */
	private boolean geolocationEnabled = false;
	/**
	 * One flag drives the built-in zoom, zoom support, overview mode and wide viewport settings
	 * together.
	 */
	private boolean zoomEnabled = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (cachedId == -1)
		{
			cachedId = ThemeResolver.resolveThemeId(this);
		}
		
		setToolbarTitle(R.string.Html108575_activity_title);
		// The instance must exist before CookieSyncManager.getInstance() is called in
		// onPageFinished, onPause and onResume.
		CookieSyncManager.createInstance(this);
		webView = findViewById(R.id.webView1);
		webView.setWebChromeClient(new PageChromeClient());
		if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
		webView.setWebViewClient(new PageViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
		webView.getSettings().setLightTouchEnabled(true);
		webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
	webView.getSettings().setDomStorageEnabled(true);
	// Mixed-content mode and third-party cookie acceptance exist only from Lollipop on.
	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
	}

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
			webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
		webView.getSettings().setBuiltInZoomControls(zoomEnabled);
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setSupportZoom(zoomEnabled);
		webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
		webView.getSettings().setUseWideViewPort(zoomEnabled);
		// Downloads are handed to an app that can view the URL with its MIME type; when no
		// activity matches, the URL is passed to IntentUtils.openUrl instead.
		webView.setDownloadListener(new DownloadListener() {
			
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimetype);
                try 
                {
                    startActivity(i);
                } 
                catch (ActivityNotFoundException e)
                {
                	IntentUtils.openUrl(webView.getContext(), url);
                }
			}
		});

		String navigationPage = "";
		Intent intent = getIntent();
		if (intent != null) {
			navigationPage = intent.getStringExtra("com.garnezo.lovelyzlyrics.NAVIGATION_PAGE");
		}

		if (navigationPage != null && navigationPage.equals("") == false) {
			String url = "file:///android_asset/Html108575" + navigationPage;
			webView.loadUrl(url);
		} else if (savedInstanceState != null) {
  			webView.restoreState(savedInstanceState);
		} else {
			webView.loadUrl(getString(R.string.Html108575_webview_content));
		}
		
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.NONE);
	}

	/**
	 * Pairs with restoreState in onCreate, so history survives recreation when no navigation page
	 * was requested.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (webView != null) {
			webView.saveState(outState);
		}
	}

	/**
	 * Both permissions are requested together under request code 1, which
	 * onRequestPermissionsResult matches.
	 */
	private static String[] locationPermissions = { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION };
	private GeolocationPermissions.Callback pendingGeoCallback = null;
	private String pendingGeoOrigin = null;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
			boolean granted = false;
			// An empty result array, as from an interrupted request, leaves granted false;
			// otherwise a single denied entry makes the whole request a denial.
			if (grantResults.length > 0) {
				granted = true;
				for (int g: grantResults) {
					if (g != PackageManager.PERMISSION_GRANTED) {
						granted = false;
						break;
					}
				}
			}
			pendingGeoCallback.invoke(pendingGeoOrigin, granted, false);
			// Clearing the pending pair means a later result with code 1 falls through to super
			// instead of reusing a stale callback.
			pendingGeoCallback = null;
			pendingGeoOrigin = null;
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
 	}

	final class PageViewClient extends WebViewClient {
		/**
		 * Last URL handled or launched; the about:blank branch of handleUrl uses it to replay the
		 * previous navigation.
		 */
		String lastUrl = "";

		@Override
		public void onLoadResource(WebView view, String url) {
		}

		@Override
		public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
			return super.shouldInterceptRequest(view, url);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)  {
			// A null or empty URL is consumed so the WebView does not try to load it.
			if (url == null || url.equals("")) {
				lastUrl = url;
				return true;
			}

			Uri uri = Uri.parse(url);
			
			return handleUrl(view, uri);
		}

		/**
		 * The API 24 overload sends the request's URI into the same handleUrl logic.
		 */
		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			return handleUrl(view, request.getUrl());
		}

		/**
		 * Returns true if an activity started; otherwise it shows errorMessageRes as a toast,
		 * unless that is 0, and returns false. The callers in handleUrl return true either way, so
		 * the WebView never loads these schemes itself.
		 */
		private boolean launchIntent(String action, Uri uri, int errorMessageRes) {
			lastUrl = uri.toString();
			try {
				Intent intent = new Intent(action, uri);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				if (errorMessageRes != 0) {
					Toast.makeText(getApplicationContext(), errorMessageRes, Toast.LENGTH_SHORT).show();
				}
			}
			return false;
		}

		/**
		 * Like launchIntent, but the intent comes from IntentUtils.createSchemeIntent and failures
		 * always show the generic no-app message.
		 */
		private boolean launchExternal(Uri uri, String scheme) {
			lastUrl = uri.toString();
			try {
				Intent intent = IntentUtils.createSchemeIntent(uri, scheme);
				startActivity(intent);
				return true;
			} catch (Exception e) {
				Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
			}
			return false;
		}

		/**
		 * Returns true when the URL was handled outside a normal in-place load and false to let
		 * the WebView load it. The branch order matters: internal links first, then tel,
		 * sms/smsto, mailto, geo, market and vnd.youtube, then external mode, then plain loading.
		 * For example, "mailto:x" is claimed by the mailto branch even in external mode.
		 */
		private boolean handleUrl(WebView view, Uri uri) {
			String scheme = uri.getScheme();
			String urlString = uri.toString();

			if (UriUtils.isInternalLink(uri)) {
				if (!IntentUtils.openInternalLink(Html108575.this, uri)) {
					Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
				}
				lastUrl = uri.toString();
				return true;
			} else if("tel".equals(scheme)) {
				launchIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
				return true;
			} else if(!externalMode && ("sms".equals(scheme) || "smsto".equals(scheme))) {
				launchExternal(IntentFactory.prepareUri(uri, 5432), scheme);
				return true;
			} else if("mailto".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
				return true;
			} else if("geo".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
				return true;
			} else if("market".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
				return true;
			} else if("vnd.youtube".equals(scheme)) {
				launchIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
				return true;
			} else if (externalMode) {
				String externalUrl = null;
				Uri externalUri = null;
				try {
					if (UriUtils.isLocalUri(uri)) {
						lastUrl = urlString;
						return false;
					}
					
					externalUri = IntentFactory.toExternalUri(uri);
					externalUrl = externalUri.toString();
                    // The inner catch handles a missing browser on its own, so lastUrl is still
                    // set to the external URL.
                    try {
                        IntentUtils.openUrl(view.getContext(), externalUrl);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
					lastUrl = externalUrl;
					return true;
				} catch (Exception e) {
					if (UriUtils.isLocalUri(uri)) {
						Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.trimDisplayUrl(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
						lastUrl = urlString;
					} else {
						if (externalUri != null)
						{
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
							lastUrl = externalUrl;
						}
						else
						{
							Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
							lastUrl = urlString;
						}
					}
					return true;
				}
			} else {
				// This asset URL loads normally and leaves lastUrl unchanged.
				if ("file:///android_asset/webkit/".equals(urlString)) {
					return false;
				} else if ("about:blank".equalsIgnoreCase(urlString)) {
					uri = Uri.parse(lastUrl);
					if (uri == null) {
						view.loadUrl(lastUrl);
					} else {
						scheme = uri.getScheme();
						if ("andromo".equals(scheme) ||
						    "tel".equals(scheme) ||
						    "mailto".equals(scheme) ||
						    "geo".equals(scheme) ||
						    "market".equals(scheme) ||
						    "vnd.youtube".equals(scheme) ||
						    "sms".equals(scheme) ||
						    "smsto".equals(scheme)) {
						    handleUrl(view, uri);
						} else {
						    view.loadUrl(lastUrl);
						}
					}
					return true;
				} else {
					// An ordinary page: record it and return false so the WebView loads it.
					lastUrl = urlString;
					return false;
				}
			}
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// about:blank is skipped so currentUrl keeps the real page for Retry and refresh.
			if (!url.equals("about:blank")) {
				currentUrl = url;
			}
			loading = true;
			startRefresh();
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			loading = false;
			if (refreshMenuItem != null) {
				android.support.v4.view.MenuItemCompat.setActionView(refreshMenuItem, null);
			}
			// Cookies are flushed after every finished page.
			CookieSyncManager.getInstance().sync();
			// Clearing history on the blank error page stops the back key from returning to it.
			if (url.equals("about:blank")) {
				view.clearHistory();
			}
	   }

		/**
		 * Only a failure of the main page, where the URL equals currentUrl, blanks the view;
		 * failures of other resources are ignored. The dialog is skipped while paused or
		 * finishing, and Retry reloads currentUrl as it is when clicked.
		 */
		private void handleLoadError(final WebView view, final String url) {
			if (currentUrl != null && currentUrl.equals(url)) {
				view.loadUrl("about:blank");
				if (resumed && !isFinishing()) {
					AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html108575.this);
					alertDialogBuilder.setTitle("No Internet connection");
					alertDialogBuilder.setMessage("Please check your connection and try again.");
					alertDialogBuilder.setPositiveButton("Retry",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							if (currentUrl != null) {
								view.loadUrl(currentUrl);
							}
						}
					});
					alertDialogBuilder.setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					alertDialogBuilder.create().show();
				}
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			handleLoadError(view, failingUrl);
		}

		@TargetApi(Build.VERSION_CODES.N)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest webResReq, WebResourceError err) {
			handleLoadError(view, webResReq.getUrl().toString());
		}

		/**
		 * After this the field is null, which is why onKeyDown, onSaveInstanceState, onDestroy and
		 * the menu refresh all check webView for null.
		 */
		@Override
		public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
			// Drop the crashed WebView and report the crash as handled
			if (webView != null)
			{
				webView.destroy();
				webView = null;
			}
			// Returning true tells the framework the app dealt with the gone renderer, so the app
			// process is not killed.
			return true;
		}
	}

	/**
	 * Replaces the refresh item with a progress layout; onPageFinished restores it by setting the
	 * action view back to null.
	 */
	protected final void startRefresh() {
		if (refreshMenuItem != null) {
			android.support.v4.view.MenuItemCompat.setActionView(refreshMenuItem, R.layout.refresh_progress);
		}
	}

	final class PageChromeClient extends WebChromeClient {

		@Override
		public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
	    	// Grants twice the estimated size; an estimate of 5 MB yields a 10 MB quota.
	    	quotaUpdater.updateQuota(estimatedSize*2);
			}

		@Override
		public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
			if (geolocationEnabled) {
				// Location is granted right away only when both fine and coarse permissions are
				// already held.
				boolean permissionGranted = (android.support.v4.content.ContextCompat.checkSelfPermission(Html108575.this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && android.support.v4.content.ContextCompat.checkSelfPermission(Html108575.this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED);

				if (permissionGranted) {
					callback.invoke(origin, true, false);
				} else {
					// Stored so onRequestPermissionsResult or the dialog can answer the page after
					// the asynchronous request.
					pendingGeoCallback = callback;
					pendingGeoOrigin = origin;

					// When a rationale is due, OK starts the request, while Cancel or dismissing
					// the dialog denies the origin.
					if (ActivityCompat.shouldShowRequestPermissionRationale(Html108575.this, Manifest.permission.ACCESS_FINE_LOCATION) || ActivityCompat.shouldShowRequestPermissionRationale(Html108575.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
						String m = getString(R.string.location_permission_request);
						DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								switch(which) {
									case DialogInterface.BUTTON_POSITIVE:
										ActivityCompat.requestPermissions(Html108575.this, locationPermissions, 1);
										break;
									case DialogInterface.BUTTON_NEGATIVE:
										pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
										break;
								}
							}
						};
						new AlertDialog.Builder(Html108575.this)
							.setMessage(m)
							.setPositiveButton(android.R.string.ok, l)
							.setNegativeButton(android.R.string.cancel, l)
							.setOnCancelListener(new DialogInterface.OnCancelListener() {
								@Override
								public void onCancel(DialogInterface dialogInterface) {
									pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
								}
							})
							.create().show();
					} else {
						ActivityCompat.requestPermissions(Html108575.this, locationPermissions, 1);
					}
				}
			} else {
				callback.invoke(origin, false, false);
			}
		}
	}

	/**
	 * Back steps through WebView history first and leaves the activity only when there is none.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && webView != null && webView.canGoBack()) {
			webView.goBack();
			return true;
        }
        return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.webview_options_menu, menu);
		refreshMenuItem = menu.findItem(R.id.refresh);
		if (loading) startRefresh();

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.refresh)
		{
			if (webView != null) {
				// Loading currentUrl rather than calling reload() recovers the real page after the
				// error path has put about:blank in the view.
				if (currentUrl != null) {
					webView.loadUrl(currentUrl);
				} else {
					webView.reload();
				}
			}
			return true;
		}
		else
		{
			return super.onOptionsItemSelected(item);
		}
	}
 
	/**
	 * Calls a public no-argument WebView method by name through reflection; lookup or invocation
	 * failures are ignored.
	 */
	private void callWebViewMethod(String methodName) {
		if (webView != null) {
			try {
				java.lang.reflect.Method method = WebView.class.getMethod(methodName);
				method.invoke(webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e) {
            } catch (InvocationTargetException e) {
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		callWebViewMethod("onPause");
		// Cookie syncing stops while paused and restarts in onResume, matching the resumed flag.
		CookieSyncManager.getInstance().stopSync();
		resumed = false;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (webView != null) {
			webView.destroy();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		callWebViewMethod("onResume");
		CookieSyncManager.getInstance().startSync();
		resumed = true;
	}
   
	@Override
	public void onBackPressed() {
		super.onBackPressed();  
	}

	@Override
	protected boolean isToolbarEnabled() {
		return true;
	}

	@Override
	public void onDelayedAdLoad()
	{
		super.onDelayedAdLoad();
		// Loads the ad again into the same container that onCreate used.
		AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.NONE);
	}
	
    @Override
	protected boolean isDetailActivity() {
		return false;
	}
}
