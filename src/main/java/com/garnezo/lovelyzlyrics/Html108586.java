/*
 * Shows one web page in a WebView under a toolbar. The page is a bundled asset named by the
 * launching intent, or the saved WebView state, or a default URL from a string resource.
 * WebPageClient keeps currentUrl and lastUrl and sends tel, sms, mailto, geo, market, vnd.youtube
 * and internal links out as intents. It also offers a retry dialog when the page held in
 * currentUrl fails. WebChromeHandler answers geolocation prompts, holding the callback and origin
 * in fields until onRequestPermissionsResult settles them under request code 1. The lifecycle
 * methods pause and resume the WebView and cookie syncing and set a resumed flag that gates the
 * error dialog, while pageLoading drives a progress view on the refresh menu item.
 */
package com.garnezo.lovelyzlyrics;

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
import android.widget.LinearLayout;
import android.widget.Toast;

import java.lang.reflect.InvocationTargetException;

/**
 * Ties the AndromoActivity hooks to a single WebView page: the small overrides below return fixed
 * answers (not a detail screen, toolbar on, no custom window colour) and point at the title,
 * layout and parent-class resources.
 */
public class Html108586 extends AndromoActivity  {

    /**
     * Set in onCreate and set to null by WebPageClient.onRenderProcessGone, which is why the
     * lifecycle and menu handlers test it for null before use.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs; while a page loads, its action view is replaced by a
     * progress layout, and onPageFinished puts the plain item back.
     */
    MenuItem refreshItem;
    /**
     * Last non-blank URL a load started on; the retry dialog and the refresh item reload it, and
     * showRetryDialog compares failing URLs against it so only errors for this URL raise a dialog.
     */
    private String currentUrl;
    /**
     * True from onResume until onPause; showRetryDialog builds its dialog only while this is true.
     */
    private boolean resumed;
    /**
     * -1 marks an unresolved theme; onCreate resolves it once through ThemeResolver.
     */
    int colorTheme = -1;
    private int pendingIndex = -1;

    /**
     * When true, handleUrl skips its sms/smsto branch and sends every URI not caught by an earlier
     * branch to another app, except local URIs, which load in the WebView.
     */
    private boolean useIntentFallback = false;
    /**
     * Set in onPageStarted and cleared in onPageFinished, so a menu created in the middle of a
     * load can show the progress view at once.
     */
    private boolean pageLoading = false;

    /**
     * Read in onCreate to switch on WebView geolocation, and in
     * onGeolocationPermissionsShowPrompt, which refuses every origin while it is false.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;

    /**
     * Filled, together with pendingLocationOrigin, while a rationale dialog or a system permission
     * request is open; onRequestPermissionsResult answers it and clears both fields.
     */
    private GeolocationPermissions.Callback pendingLocationCallback = null;
    private String pendingLocationOrigin = null;
    /**
     * Both location permissions are requested together under request code 1, the only code
     * onRequestPermissionsResult handles itself.
     */
    private static String[] locationPermissions = new String[] { android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION };

    /**
     * Static, so one checker is shared by every instance of this activity.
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

    @Override
  protected boolean isDetailActivity() {
    return false;
  }

  @Override
  protected boolean isToolbarEnabled() {
    return true;
  }

  @Override
  protected boolean getHandleCustomWindowColor() {
    return false;
  }

  @Override
  protected String getActivityTypeForAnalytics() {
    return "HTML Archive";
  }

  @Override
  protected String getActivityTitleForAnalytics() {
    return getString(R.string.Html108586_activity_title);
  }

  @Override
  protected void setContentView() {
    setContentView(R.layout.webview_main);
  }

  @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        
        // Resolves the theme only while the field still holds the -1 marker.
        if (colorTheme == -1) {
            colorTheme = ThemeResolver.resolveThemeId(this);
        }
        setToolbarTitle(R.string.Html108586_activity_title);

        // CookieSyncManager must be created before getInstance is called, which happens in
        // onPageFinished, onPause and onResume.
        CookieSyncManager.createInstance(this);

        webView = findViewById(R.id.webView1);
        // Both clients are attached before any loadUrl below, so the very first page already goes
        // through WebPageClient and WebChromeHandler.
        webView.setWebChromeClient(new WebChromeHandler());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new WebPageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // Web SQL databases live in the app's own databases directory, built from the package
        // name.
        webView.getSettings().setDatabasePath("/data/data/" + this.getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // From Lollipop on, secure pages may load some insecure content and third-party cookies
        // are accepted; older versions keep the WebView defaults.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        // Built-in zoom follows the flag but its on-screen buttons are hidden, leaving pinch as
        // the only control; wide viewport and overview mode use the same flag so pages fit the
        // screen when zoom is allowed.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // The WebView does not store downloads: the URL is offered to an app that views its MIME
        // type, and if no such app exists, IntentUtils.openUrl gets the bare URL.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Html108586.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(webView.getContext(), url);
                }
            }
        });


        // restore activities state associated with intent
        String navigationPage = "";
        Intent intent = getIntent();
        if (intent != null) {
            navigationPage = intent.getStringExtra("com.garnezo.lovelyzlyrics.NAVIGATION_PAGE");
        }
        if (null != navigationPage && !navigationPage.equals("")) {
            String basePage = "file:///android_asset/Html108586";
            String page = basePage + navigationPage;
            webView.loadUrl(page);

        } else if (null != savedInstanceState) {
            // Brings back the history and page stored by onSaveInstanceState when the activity is
            // recreated.
            webView.restoreState(savedInstanceState);
        } else {
            
            webView.loadUrl(getString(R.string.Html108586_webview_content));
        }

        // ad view
        LinearLayout contentAdContainer = this.findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same ad load later.
        AdLoader.loadAd(this, contentAdContainer, AdConfig.AdPosition.NONE);
      }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // webView may already be null here after a render-process crash.
        if (null != webView) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes, or results that arrive with no prompt pending, go to the superclass
        // unchanged.
        if (requestCode != 1 || pendingLocationCallback == null || pendingLocationOrigin == null) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // Grants only when the array is non-empty and every entry is granted; an empty array,
        // which the system returns when the request is interrupted, counts as a denial.
        boolean allGranted = false;
        if (grantResults.length > 0) {
            allGranted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
        }
        // The final false means the answer is not retained beyond the current page, so the origin
        // will ask again later.
        pendingLocationCallback.invoke(pendingLocationOrigin, allGranted, false);
        // Clearing both fields stops a later result from answering a callback that has already
        // been used.
        pendingLocationCallback = null;
        pendingLocationOrigin = null;
    }

    /**
     * lastUrl holds the most recent URL this client routed, launched or let load, so that a
     * navigation to about:blank can be turned back into that URL.
     */
    final class WebPageClient extends WebViewClient {

        String lastUrl = "";

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if(webView != null){
                webView.destroy();
                webView = null;
            }
            return true;
        }

        // stop loading on error
        private void showRetryDialog(final WebView view, String url) {
            // Failures of any other URL, such as sub-resources, are ignored. about:blank replaces
            // the error page, and because onPageStarted skips about:blank, currentUrl still names
            // the failed page when Retry is tapped.
            if(currentUrl != null && currentUrl.equals(url)) {
                view.loadUrl("about:blank");
                // If the activity is paused or finishing, no dialog appears and the page stays
                // blank until the refresh item reloads currentUrl.
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Html108586.this);
                    alertDialogBuilder.setTitle("No Internet connection");
                    alertDialogBuilder.setMessage("Please check your connection and try again.");
                    alertDialogBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Retry reloads whatever currentUrl holds at the moment of the tap.
                            if(currentUrl != null) {
                                view.loadUrl(currentUrl);
                            }
                        }
                    });
                    alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    alertDialogBuilder.create().show();
                }
            }
        }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
      // The blank placeholder is never stored, so Retry and refresh still point at the real page.
      if(!url.equals("about:blank")) {
        currentUrl = url;
      }

      pageLoading = true;
      showLoadingIndicator();
    }

    @Override
    public void onPageFinished(WebView view, String url) {

        pageLoading = false;
        if (refreshItem != null) {
            // A null action view brings back the plain refresh icon.
            android.support.v4.view.MenuItemCompat.setActionView(refreshItem, null);
        }
        // Cookies are written to storage after each finished page.
        CookieSyncManager.getInstance().sync();

        // Clears the whole back list once the placeholder has loaded, so canGoBack turns false and
        // Back leaves the activity instead of returning to the failed page.
        if(url.equals("about:blank")) {
            view.clearHistory();
        }
    }

    @Override
    public void onLoadResource(WebView view, String url) {
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

                showRetryDialog(view, failingUrl);
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                // This newer callback also reports sub-resource failures, and they pass through
                // the same currentUrl filter in showRetryDialog.
                showRetryDialog(view, request.getUrl().toString());
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url){
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // A null or empty URL is consumed (true) without any load; every other URL is decided by
        // handleUrl.
        if (url != null && !url.equals("")) {
            return handleUrl(view, Uri.parse(url));
        }
        lastUrl = url;
        return true;
    }

    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        return handleUrl(view, uri);
    }

    /**
     * Returns false and shows errorId as a toast when startActivity throws; 0 means no toast. The
     * callers in handleUrl return true whatever this returns, so a failed launch never falls back
     * to loading in the WebView.
     */
    private boolean launchIntentWithAction(String action, Uri uri, int errorId) {
        lastUrl = uri.toString();
        try {
            Intent i = new Intent(action, uri);
            Html108586.this.startActivity(i);
        } catch (Exception e) {
            // let the user know that no app could handle the intent
            if (0 != errorId) {
                Toast.makeText(getApplicationContext(), errorId, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * Records the URI before launching so that a following about:blank navigation can send it
     * again; any launch failure shows the generic toast.
     */
    private boolean launchSchemeIntent(Uri uri, String scheme) {
        lastUrl = uri.toString();
        try {
            Intent i = IntentUtils.createSchemeIntent(uri, scheme);
            Html108586.this.startActivity(i);
        } catch (Exception e) {
            // let the user know that no app could handle the intent
            Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Returns true when the WebView must not load the URI and false to let it load. Branches are
     * tested in order, so internal links and the fixed schemes win over fallback mode; for
     * example, with fallback on, tel:123 still opens the dialer while an sms: link goes through
     * the fallback branch.
     */
    private boolean handleUrl(WebView view, Uri uri) {
        String scheme = uri.getScheme();
        String uriString = uri.toString();
        if (UriUtils.isInternalLink(uri)) {
            // Internal links never load in the WebView; a failed open only shows a toast naming
            // the display URL.
            if (!IntentUtils.openInternalLink(Html108586.this, uri)) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url,UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
            }
            lastUrl = uri.toString();
            return true;
        } else if ("tel".equals(scheme)) {
            // ACTION_DIAL opens the dialer with the number filled in; it does not place the call.
            launchIntentWithAction(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
            return true;
        } else if (!useIntentFallback && ("sms".equals(scheme) || "smsto".equals(scheme))) {
            Uri msgUri = IntentFactory.prepareUri(uri, 5432);
            launchSchemeIntent(msgUri, scheme);
            return true;
        } else if ("mailto".equals(scheme)) {
            Uri mUri = IntentFactory.prepareUri(uri, 5418);
            launchIntentWithAction(Intent.ACTION_VIEW, mUri, R.string.no_email_clients_configured);
            return true;
        } else if ("geo".equals(scheme)) {
            Uri mUri = IntentFactory.prepareUri(uri, 5418);
            launchIntentWithAction(Intent.ACTION_VIEW, mUri, R.string.no_app_found_to_open_map_location);
            return true;
        } else if ("market".equals(scheme)) {
            Uri mUri = IntentFactory.prepareUri(uri, 5432);
            launchIntentWithAction(Intent.ACTION_VIEW, mUri, R.string.no_app_found_to_open_market_link);
            return true;
        } else if ("vnd.youtube".equals(scheme)) {
            Uri mUri = IntentFactory.prepareUri(uri, 5383);
            launchIntentWithAction(Intent.ACTION_VIEW, mUri, R.string.no_app_found_to_open_url);
            return true;
        } else if (useIntentFallback) {
            // In fallback mode, local pages load in the WebView and any other URI is handed outside.
            // If the conversion or the launch throws, the toasts below name the most specific URI
            // known at that point.
            Uri intentUri = null;
            String intentUriString = null;
            try {
                // Local URIs are left to the WebView; everything else is converted and opened
                // outside.
                if (UriUtils.isLocalUri(uri)) {
                    lastUrl = uriString;
                    return false;
                }
                intentUri = IntentFactory.toExternalUri(uri);
                intentUriString = intentUri.toString();
                try {
                    // A missing handler only shows a toast here, while any other exception from
                    // the conversion or the open falls to the outer catch.
                    IntentUtils.openUrl(view.getContext(), intentUriString);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                }
                lastUrl = intentUriString;
                return true;
            } catch (Exception e) {
                // fall through
            }
            if (UriUtils.isLocalUri(uri)) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.trimDisplayUrl(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                lastUrl = uriString;
            } else if (null != intentUri) {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(intentUri)), Toast.LENGTH_SHORT).show();
                lastUrl = intentUriString;
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                lastUrl = uriString;
            }
            return true;
        } else if ("file:///android_asset/webkit/".equals(uriString)) {
            return false;
        } else if ("about:blank".equalsIgnoreCase(uriString)) {
            boolean rehandle = false;
            Uri lastUri = Uri.parse(lastUrl);
            if (null != lastUri) {
                String lastUrlScheme = lastUri.getScheme();
                rehandle = "andromo".equals(lastUrlScheme)
                        || 
                        "tel".equals(lastUrlScheme)
                        || "mailto".equals(lastUrlScheme)
                        || "geo".equals(lastUrlScheme)
                        || "market".equals(lastUrlScheme)
                        || 
                        "vnd.youtube".equals(lastUrlScheme)
                        || "sms".equals(lastUrlScheme)
                        || "smsto".equals(lastUrlScheme);
            }
            if (rehandle) {
                handleUrl(view, lastUri);
            } else {
                view.loadUrl(lastUrl);
            }
            return true;
        } else {
            // Everything else loads in the WebView and becomes lastUrl.
            lastUrl = uriString;
            return false;
        }
    }

    }
    
    /**
     * Grows Web SQL quotas and answers geolocation prompts.
     */
    final class WebChromeHandler extends WebChromeClient {

        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each overflow is granted twice the estimated size; for example, an estimate of 5 MB
            // gets a 10 MB quota.
            long newQuota = estimatedSize * 2;
            quotaUpdater.updateQuota(newQuota);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final GeolocationPermissions.Callback callback) {
            // With geolocation off, every origin is refused without asking for permissions.
            if (!geolocationEnabled) {
                callback.invoke(origin, false, false);
                return;
            }
            // When both permissions are already held, the origin is allowed at once and nothing is
            // stored.
            if (android.support.v4.content.ContextCompat.checkSelfPermission(Html108586.this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html108586.this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                callback.invoke(origin, true, false);
                return;
            }
            // Stored before any dialog appears, because the dialog listeners and
            // onRequestPermissionsResult read these fields rather than the parameters.
            pendingLocationCallback = callback;
            pendingLocationOrigin = origin;
            // The rationale dialog appears when the system reports that either permission was
            // refused before; otherwise the request goes straight to the system at the end of this
            // method.
            if (ActivityCompat.shouldShowRequestPermissionRationale(Html108586.this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                        || ActivityCompat.shouldShowRequestPermissionRationale(Html108586.this, android.Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    String permissionExplanation = getString(R.string.location_permission_request);
                    DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Positive starts the system request with code 1, and negative
                            // refuses the origin.
                            switch (which) {
                                case DialogInterface.BUTTON_POSITIVE:
                                    ActivityCompat.requestPermissions(Html108586.this, locationPermissions, 1);
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                                    break;
                            }
                        }
                    };
                    DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // Dismissing the dialog with Back or a tap outside refuses the origin,
                            // the same as the negative button.
                            pendingLocationCallback.invoke(pendingLocationOrigin, false, false);
                        }
                    };
                    new AlertDialog.Builder(Html108586.this).setMessage(permissionExplanation).setPositiveButton(android.R.string.ok, clickListener).setNegativeButton(android.R.string.cancel, clickListener).setOnCancelListener(cancelListener).create().show();
                return;
            }
            ActivityCompat.requestPermissions(Html108586.this, locationPermissions, 1);
        }
    }

    /**
     * Does nothing until the menu exists; onCreateOptionsMenu repeats the call for a load that is
     * already running.
     */
    protected final void showLoadingIndicator() {
        if( refreshItem != null ) {
            android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // go back in the web view history when possible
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
      public void onStop(){
        super.onStop();
      }

      @Override
      public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.webview_options_menu, menu);
        // Kept so that the page callbacks can swap its action view.
        refreshItem = menu.findItem(R.id.refresh);
        if (pageLoading) {
          showLoadingIndicator();
        }
        return super.onCreateOptionsMenu(menu);
      }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Refresh loads currentUrl rather than calling reload(), so after an error it leaves the
        // about:blank placeholder and retries the failed page; reload() runs only if no page has
        // started yet.
        if (id == R.id.refresh) {
            if( webView != null) {
                if(currentUrl != null) {
                    webView.loadUrl(currentUrl);
                } else {
                    webView.reload();
                }
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
  
    @Override
    public void onPause() {
        super.onPause();
        // Pauses the WebView through reflection, then stops cookie syncing; onResume reverses both
        // steps in the same order.
        invokeWebViewMethod("onPause");
        CookieSyncManager.getInstance().stopSync();
        resumed = false;
    }
    
    @Override
    public void onDestroy() {
        // webView is null here if the render process crashed earlier, because it was already
        // destroyed then.
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        resumed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
      super.onDelayedAdLoad();
      LinearLayout contentAdContainer = this.findViewById(R.id.contentAdLayout);
      AdLoader.loadAd(this, contentAdContainer, AdConfig.AdPosition.NONE);
    }

    private void invokeWebViewMethod(String name) {
        // calls the named no-argument WebView method by reflection
        if( webView != null) {
            try {
                // Missing methods, access failures and exceptions thrown inside the WebView method
                // are all dropped, so the lifecycle call always carries on.
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException ignored) {
            } catch (IllegalAccessException ignored) {
            } catch (InvocationTargetException ignored) {
            }
        }
    }
}
