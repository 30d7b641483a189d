/*
 * Shows a WebView screen that loads either a bundled asset page or a configured start URL, after
 * onCreate sets up JavaScript, storage, zoom, cookies and downloads. PageClient routes each link:
 * internal links and the tel, sms, mailto, geo, market and vnd.youtube schemes go to other
 * activities, and ordinary URLs load in place. Page loads update the shared fields currentUrl,
 * loading and lastUrl, which drive the refresh spinner, the retry dialog after a load error and
 * the replay that follows an about:blank navigation. ChromeClient answers web geolocation prompts
 * and may park the callback until onRequestPermissionsResult gets the runtime answer under request
 * code 1. Lifecycle callbacks pause and resume the WebView and cookie syncing, and a
 * render-process crash nulls webView, so later callbacks skip it.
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
import android.support.v4.content.ContextCompat;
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

public class Html108576 extends AndromoActivity {
    /**
     * Both location permissions are requested together under request code 1, and
     * onRequestPermissionsResult grants the web page access only if every entry comes back
     * granted.
     */
    private static String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    private static AndromoActivity.ParentChecker parentHelper = new AndromoActivity.ParentChecker();
    private int savedValue = -1;
    // Member fields
    WebView webView;
    /**
     * -1 means the theme has not been resolved yet; onCreate resolves it only in that case.
     */
    int themeId = -1;
    /**
     * When true, non-local links are opened outside the WebView and the sms/smsto schemes fall
     * through to that external branch instead of their own handler; starts false.
     */
    private boolean externalLinks = false;
    /**
     * Last URL whose load started, never about:blank. Refresh and Retry reload it, and
     * showLoadErrorDialog reacts only to errors whose URL equals it, so a failing image or script
     * does not trigger the dialog.
     */
    private String currentUrl;
    /**
     * True from onPageStarted until onPageFinished; onCreateOptionsMenu reads it to show the
     * spinner if the menu is built in the middle of a load.
     */
    private boolean loading = false;
    /**
     * Gates both the WebView geolocation setting in onCreate and ChromeClient's answer; while
     * false, every page request for location is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives five zoom and viewport settings in onCreate.
     */
    private boolean zoomEnabled = true;
    /**
     * True between onResume and onPause; the load-error dialog is only shown while this is true
     * and the activity is not finishing.
     */
    private boolean resumed;
    /**
     * Set, together with pendingGeoOrigin, when a page asks for location but the runtime
     * permissions are missing. onRequestPermissionsResult invokes and clears it.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;
    /**
     * Null until onCreateOptionsMenu runs, so each use is null-checked.
     */
    MenuItem refreshItem;

    @Override
    protected boolean isParentReachable() {
        return parentHelper.isReachable(this, "material");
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
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html108576_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initialize theme
        if (themeId == -1) {
            themeId = ThemeResolver.resolveThemeId(this);
        }

        setToolbarTitle(R.string.Html108576_activity_title);

        // The sync manager must exist before onPause, onResume and onPageFinished call
        // CookieSyncManager.getInstance().
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ChromeClient());
        if (geolocationEnabled) webView.getSettings().setGeolocationEnabled(true);
        webView.setWebViewClient(new PageClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed-content mode and third-party cookies are Lollipop APIs, so they are only set there
        // and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }

        // Plugin state is only set above API level 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }

        // Pinch zoom stays available while the on-screen zoom buttons are hidden; overview mode
        // and wide viewport fit the page to the screen width under the same flag.
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);

        // A download is handed to any activity that can view its MIME type. If none exists, the
        // bare URL goes to IntentUtils.openUrl without the type.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Html108576.this.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(Html108576.this.webView.getContext(), url);
                }
            }
        });

        // Determine tab or scratch to load
        String tabName = "";
        Intent intent = getIntent();
        if (intent != null) {
            tabName = intent.getStringExtra("com.garnezo.lovelyzlyrics.NAVIGATION_PAGE");
        }

        if (tabName != null && !tabName.equals("")) {
            // Tab level navigation
            String navigationPage = "file:///android_asset/Html108576" + tabName;
            webView.loadUrl(navigationPage);
        } else {
            if (savedInstanceState != null) {
                webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html108576_webview_content));
            }
        }

        // Load the content ad
        LinearLayout content = findViewById(R.id.contentAdLayout);
        // onDelayedAdLoad repeats this same load into the same layout.
        AdLoader.loadAd(this, content, AdConfig.AdPosition.NONE);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // saveState stores the back/forward list for onCreate to restore. It is skipped when a
        // render-process crash has already destroyed and nulled the view.
        if (webView != null) {
            webView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] requestedPermissions, int[] grantResults) {
        // Only results for code 1 with a parked callback are consumed here; anything else goes to
        // super. An empty grantResults, as from an interrupted request, counts as denied, and one
        // denial denies all: fine granted with coarse denied gives false. The last argument false
        // stops the WebView from retaining the answer.
        if (requestCode == 1 && pendingGeoCallback != null && pendingGeoOrigin != null) {
            boolean bAllowed = false;
            if (grantResults.length > 0) {
                bAllowed = true;
                for (int result : grantResults)
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        bAllowed = false;
                        break;
                    }
            }
            pendingGeoCallback.invoke(pendingGeoOrigin, bAllowed, false);
            // Clearing both fields stops a later result from invoking an already answered
            // callback.
            pendingGeoCallback = null;
            pendingGeoOrigin = null;
            return;
        }
        super.onRequestPermissionsResult(requestCode, requestedPermissions, grantResults);
    }

    final class ChromeClient extends WebChromeClient {
        @Override
        public void onExceededDatabaseQuota(String url, String databaseIdentifier, long currentQuota, long estimatedSize, long totalUsedQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Each time a page exceeds its database quota, the new quota is twice the estimated
            // size: an estimate of 5 MB yields 10 MB.
            quotaUpdater.updateQuota(estimatedSize * 2L);
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissions.Callback callback) {
            // If both permissions are already granted, access is allowed at once. Otherwise the
            // callback is parked and the permissions are requested, either directly or after a
            // rationale dialog whose OK button requests them and whose Cancel or back press
            // denies.
            if (geolocationEnabled) {
                if (ContextCompat.checkSelfPermission(Html108576.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        == PackageManager.PERMISSION_GRANTED &&
                        ContextCompat.checkSelfPermission(Html108576.this,
                                Manifest.permission.ACCESS_COARSE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                } else {
                    pendingGeoCallback = callback;
                    pendingGeoOrigin = origin;

                    if (!ActivityCompat.shouldShowRequestPermissionRationale(Html108576.this,
                            Manifest.permission.ACCESS_FINE_LOCATION) &&
                            !ActivityCompat.shouldShowRequestPermissionRationale(Html108576.this,
                                    Manifest.permission.ACCESS_COARSE_LOCATION))
                        ActivityCompat.requestPermissions(Html108576.this, permissions, 1);
                    else {
                        String messageStr = getString(R.string.location_permission_request);
                        DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The positive button leaves the parked callback for
                                // onRequestPermissionsResult to answer, while the negative button
                                // answers it right away with a denial.
                                switch (which) {
                                    case DialogInterface.BUTTON_POSITIVE: {
                                        ActivityCompat.requestPermissions(Html108576.this, permissions, 1);
                                        return;
                                    }
                                    case DialogInterface.BUTTON_NEGATIVE: {
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                        return;
                                    }
                                }
                            }
                        };
                        new AlertDialog.Builder(Html108576.this)
                                .setMessage(messageStr)
                                .setPositiveButton(android.R.string.ok, listener)
                                .setNegativeButton(android.R.string.cancel, listener)
                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                    @Override
                                    public void onCancel(DialogInterface dialog) {
                                        pendingGeoCallback.invoke(pendingGeoOrigin, false, false);
                                    }
                                })
                                .create()
                                .show();
                    }
                }
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * Swaps the refresh icon for a progress layout; onPageFinished sets the action view back to
     * null, which restores the icon.
     */
    protected final void showRefreshProgress() {
        if (refreshItem != null) android.support.v4.view.MenuItemCompat.setActionView(refreshItem, R.layout.refresh_progress);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first walks the WebView history and only falls to super when there is no page to go
        // back to.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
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
        // The item is captured before the loading check, because onPageStarted may have fired
        // before the menu existed and could not show the spinner then.
        refreshItem = menu.findItem(R.id.refresh);
        if (loading) {
            showRefreshProgress();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.refresh:
                if (webView != null) {
                    // currentUrl is preferred over reload() because after a load error the WebView
                    // shows about:blank, and reload() would only reload that blank page.
                    if (currentUrl != null) {
                        webView.loadUrl(currentUrl);
                    } else {
                        webView.reload();
                    }
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Called by name through reflection; if the method is missing or fails, the exception is
        // swallowed and the pause goes ahead.
        callWebViewMethod("onPause");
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
        // Resumes the WebView through the same reflective call, restarts cookie syncing and sets
        // resumed, which allows error dialogs again.
        callWebViewMethod("onResume");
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

        // Load the content ad
        LinearLayout content = findViewById(R.id.contentAdLayout);
        AdLoader.loadAd(this, content, AdConfig.AdPosition.NONE);
    }

    /**
     * Looks up a public no-argument WebView method by name and invokes it on the current view.
     * Each of the three reflection exceptions is ignored, and nothing happens while webView is
     * null.
     */
    private void callWebViewMethod(String name) {
        if (webView != null) {
            try {
                WebView.class.getMethod(name).invoke(webView);
            } catch (NoSuchMethodException e) {

            } catch (IllegalAccessException ea) {

            } catch (InvocationTargetException eb) {

            }
        }
    }

    // Custom web view client
    final class PageClient extends WebViewClient {

        /**
         * Last URL handled or launched by overrideUriLoading and the two launchers; an about:blank
         * navigation returns to it.
         */
        String lastUrl = "";

        @Override
        public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            // Cleanly destroy the existing WebView instance.
            if (webView != null) {
                // After the view is destroyed the field is nulled, and the other activity methods
                // null-check webView before using it. Returning true reports the crash as handled.
                webView.destroy();
                webView = null;
            }
            return true;
        }

        private void showLoadErrorDialog(final WebView webView, final String intendedUrl) {
            // Only an error for the page being loaded reacts. The page is replaced with
            // about:blank, which onPageStarted keeps out of currentUrl, so Retry and refresh still
            // target the failed URL.
            if (currentUrl != null && currentUrl.equals(intendedUrl)) {
                webView.loadUrl("about:blank");

                // we received a page load error while loading the requested url
                // inform the user with a dialog box that something went wrong
                if (resumed && !isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html108576.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (currentUrl != null) {
                                // Retry reloads into the WebView passed to this method, not the
                                // activity field.
                                webView.loadUrl(currentUrl);
                            }
                        }
                    });

                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });

                    builder.create().show();
                }
            }
        }

        @Override
        @SuppressWarnings("deprecation")
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // The legacy error callback and the request-based one below both funnel into the same
            // dialog logic.
            showLoadErrorDialog(view, failingUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            showLoadErrorDialog(view, request.getUrl().toString());
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // The blank error page must not overwrite the URL that Retry and refresh depend on.
            if (!url.equals("about:blank")) {
                currentUrl = url;
            }
            loading = true;
            showRefreshProgress();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            loading = false;
            if (refreshItem != null) android.support.v4.view.MenuItemCompat.setActionView(refreshItem, null);
            // Cookies are flushed to storage after every finished page.
            CookieSyncManager.getInstance().sync();

            if (url.equals("about:blank")) {
                // Clearing the history after a blank page removes every entry, so the back key
                // then falls through to the activity rather than stepping back to earlier pages.
                view.clearHistory();
            }
        }

        @Override
        public void onLoadResource(WebView view, String url) {
        }

        @Override
        @SuppressWarnings("deprecation")
        public boolean shouldOverrideUrlLoading(WebView view, String url) {

            // A null or empty URL is recorded in lastUrl and the navigation is cancelled by
            // returning true.
            if (url != null && !url.equals("")) {
                return overrideUriLoading(view, Uri.parse(url));
            }

            lastUrl = url;
            return true;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The newer overload passes the request URI to the same routing.
            return overrideUriLoading(view, request.getUrl());
        }

        /**
         * Returning true stops the WebView from loading the URI itself, and false lets it load.
         * The checks run in a fixed order: internal links, then the special schemes, then the
         * externalLinks branch, then the asset and about:blank cases. With externalLinks on, sms
         * and smsto skip their own branch.
         */
        private boolean overrideUriLoading(WebView view, Uri uri) {

            String scheme = uri.getScheme();
            String url = uri.toString();

            if (UriUtils.isInternalLink(uri)) {
                if (!IntentUtils.openInternalLink(Html108576.this, uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }

            if ("tel".equals(scheme)) {
                // The tel URI is converted to a dial URI and sent with ACTION_DIAL, which opens
                // the dialer without placing the call.
                launchUriIntent(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432), R.string.dialer_not_available);
                return true;

            } else if (!externalLinks && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                launchSchemeIntent(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;

            } else if ("mailto".equals(scheme)) {
                launchUriIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_email_clients_configured);
                return true;

            } else if ("geo".equals(scheme)) {
                launchUriIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418), R.string.no_app_found_to_open_map_location);
                return true;

            } else if ("market".equals(scheme)) {
                launchUriIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432), R.string.no_app_found_to_open_market_link);
                return true;

            } else if ("vnd.youtube".equals(scheme)) {
                launchUriIntent(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383), R.string.no_app_found_to_open_url);
                return true;

            } else if (externalLinks) {
                // launch external links in the stock browser
                Uri externalUri = null;
                // Local URIs still load in the WebView, and others are converted and opened
                // outside it. A missing handler only shows a toast and still returns true, while
                // any other exception falls through to the toasts below.
                try {
                    if (UriUtils.isLocalUri(uri)) {
                        lastUrl = url;
                        return false;
                    } else {
                        externalUri = IntentFactory.toExternalUri(uri);
                        url = externalUri.toString();
                    }
                    try {
                        IntentUtils.openUrl(view.getContext(), url);
                    } catch (ActivityNotFoundException ce) {
                        Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                    }
                    lastUrl = url;
                    return true;
                } catch (Exception e) {
                }

                // opening the link failed, tell the user
                if (UriUtils.isLocalUri(uri)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.trimDisplayUrl(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                } else if (externalUri != null) {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                }
                return true;

            } else if ("file:///android_asset/webkit/".equals(url)) {
                // This exact asset URL is left for the WebView to load.
                return false;

            } else if ("about:blank".equalsIgnoreCase(url)) {

                // reload the last url, routing special schemes through this method again
                Uri previousUri = Uri.parse(lastUrl);
                boolean overriden = false;
                if (previousUri != null) {
                    String previousUriScheme = previousUri.getScheme();
                    if ("andromo".equals(previousUriScheme) || "tel".equals(previousUriScheme) ||
                            "mailto".equals(previousUriScheme) || "geo".equals(previousUriScheme) ||
                            "market".equals(previousUriScheme) || "vnd.youtube".equals(previousUriScheme) ||
                            "sms".equals(previousUriScheme) || "smsto".equals(previousUriScheme)) {

                        overriden = true;
                    }
                }

                if (overriden) {
                    overrideUriLoading(view, previousUri);

                } else {
                    view.loadUrl(lastUrl);
                }
                return true;

            } else {
                // Every other URL loads in the WebView and becomes the new lastUrl.
                lastUrl = url;
                return false;
            }
        }

        private boolean launchUriIntent(String action, Uri uri, int errorStringId) {
            // lastUrl is set before the attempt, so a later about:blank replay repeats this launch
            // even if it fails now. Any exception shows the error string unless its id is 0; the
            // callers return true whatever this returns.
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorStringId != 0) {
                    Toast.makeText(getApplicationContext(), errorStringId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        private boolean launchSchemeIntent(Uri uri, String scheme) {
            // SMS intents are built by IntentUtils.createSchemeIntent from the URI and scheme. Any
            // failure to build or start one shows the generic no-app toast.
            lastUrl = uri.toString();
            try {
                Intent smsIntent = IntentUtils.createSchemeIntent(uri, scheme);
                startActivity(smsIntent);
                return true;
            } catch (Exception e) {
                Toast.makeText(getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }
    }
}
