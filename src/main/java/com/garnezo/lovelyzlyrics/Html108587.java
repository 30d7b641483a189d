/*
 * Hosts a WebView that shows either a bundled asset page named by an intent extra or a URL from a
 * string resource, and keeps the WebView in step with the activity lifecycle. Link clicks go
 * through ContentWebViewClient.handleUri, which sends phone, mail, map, store, video and SMS links
 * to other apps by scheme and leaves ordinary pages to the WebView. Load state is shared through
 * currentUrl and pageLoading, which drive the refresh spinner, the Refresh action and the retry
 * dialog. Geolocation prompts from ContentChromeClient may have to wait for a system permission
 * request, so the pending callback and origin are parked in fields until
 * onRequestPermissionsResult answers them.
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

public class Html108587 extends AndromoActivity {
    /**
     * Fine and coarse location are always requested together under request code 1, and
     * onRequestPermissionsResult grants the WebView prompt only if every entry comes back granted.
     */
    private static String[] locationPermissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Shared across instances; used only by isParentReachable.
     */
    private static ParentChecker sharedActivityHelper = new ParentChecker();
    /**
     * Set to null after the renderer process dies, which is why the lifecycle, key and menu
     * handlers null-check it.
     */
    WebView webView;
    /**
     * Null until onCreateOptionsMenu runs; while a page loads its action view is swapped for a
     * progress layout.
     */
    MenuItem refreshMenuItem;
    /**
     * Last URL whose load started, other than about:blank, so after an error it still names the
     * failed page that Refresh and Retry load again.
     */
    private String currentUrl;
    /**
     * True only between onResume and onPause; the error dialog is shown only while it is set.
     */
    private boolean resumed;
    /**
     * -1 means the theme id has not been resolved yet; onCreate resolves it once per instance.
     */
    int cachedId = -1;
    private int savedPosition = -1;
    /**
     * When true, handleUri opens non-local links in other apps and skips the SMS branch, so those
     * links take the external path too.
     */
    private boolean openLinksExternally = false;
    /**
     * Lets onCreateOptionsMenu show the spinner when the menu is built after a load has already
     * started.
     */
    private boolean pageLoading = false;
    /**
     * Controls both the WebView geolocation setting and the prompt handling; while false, every
     * prompt is denied.
     */
    private boolean geolocationEnabled = false;
    /**
     * One flag drives pinch zoom, zoom support, overview mode and wide viewport together.
     */
    private boolean zoomEnabled = true;
    /**
     * Holds a geolocation prompt that is waiting for a system permission request or the rationale
     * dialog; onRequestPermissionsResult answers it and then clears both fields.
     */
    private GeolocationPermissions.Callback pendingGeoCallback = null;
    private String pendingGeoOrigin = null;

    @Override
    protected boolean isParentReachable() {
        return sharedActivityHelper.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Html108587_activity_title);
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.webview_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String initialPageName = "";
        super.onCreate(savedInstanceState);
        if (cachedId == -1) {
            cachedId = ThemeResolver.resolveThemeId(this);
        }
        setToolbarTitle(R.string.Html108587_activity_title);
        // The cookie sync manager must exist before onPause, onResume and onPageFinished call
        // CookieSyncManager.getInstance.
        CookieSyncManager.createInstance(this);
        webView = findViewById(R.id.webView1);
        webView.setWebChromeClient(new ContentChromeClient());
        if (geolocationEnabled) {
            webView.getSettings().setGeolocationEnabled(true);
        }
        webView.setWebViewClient(new ContentWebViewClient());
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setLightTouchEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // The database path is built from the package name, so it points at the app's own
        // databases directory under /data/data.
        webView.getSettings().setDatabasePath("/data/data/" + getPackageName() + "/databases/");
        webView.getSettings().setDomStorageEnabled(true);
        // Mixed content mode and third-party cookies exist only from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
        // Plugin state is set only above API 7.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
            webView.getSettings().setPluginState(WebSettings.PluginState.ON);
        }
        webView.getSettings().setBuiltInZoomControls(zoomEnabled);
        // Pinch zoom stays available but the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setSupportZoom(zoomEnabled);
        webView.getSettings().setLoadWithOverviewMode(zoomEnabled);
        webView.getSettings().setUseWideViewPort(zoomEnabled);
        // Downloads are handed to whatever app views the reported MIME type; if no activity
        // accepts the typed intent, the raw URL is opened through IntentUtils instead.
        webView.setDownloadListener(new DownloadListener() {
            public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long size) {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setDataAndType(Uri.parse(url), mimeType);
                try {
                    Html108587.this.startActivity(i);
                } catch (ActivityNotFoundException e) {
                    IntentUtils.openUrl(Html108587.this.webView.getContext(), url);
                }
            }
        });
        Intent intent = getIntent();
        if (intent != null) {
            initialPageName = intent.getStringExtra("com.garnezo.lovelyzlyrics.NAVIGATION_PAGE");
        }
        // Without a page name, a saved WebView state is restored in preference to loading the
        // default content URL, so a recreated activity keeps its page and history.
        if (initialPageName == null || initialPageName.equals("")) {
            if (savedInstanceState != null) {
                this.webView.restoreState(savedInstanceState);
            } else {
                webView.loadUrl(getString(R.string.Html108587_webview_content));
            }
        } else {
            String pageUrl = "file:///android_asset/Html108587" + initialPageName;
            // A page name that would climb out of the asset folder with a ".." segment falls back
            // to the default content URL.
            if (isAssetPageUrl(pageUrl)) {
                webView.loadUrl(pageUrl);
            } else {
                webView.loadUrl(getString(R.string.Html108587_webview_content));
            }
        }
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.NONE);
    }

    /**
     * Splits the URI path on both forward and back slashes and rejects it if any segment is
     * exactly ".."; for example "/a/../b" gives "", "a", "..", "b" and returns false. Uri.getPath
     * returns the decoded path, so an escaped %2E%2E is also seen as "..". A URI with no path
     * returns false.
     */
    private static boolean isAssetPageUrl(String url) {
        String path = Uri.parse(url).getPath();
        if (path == null) {
            return false;
        }
        for (String segment : path.split("[/\\\\]")) {
            if (segment.equals("..")) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (this.webView != null) {
            // Stores the WebView's back/forward list in the bundle; onCreate restores it only when
            // no page name came with the intent.
            this.webView.saveState(outState);
        }
    }

    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String permissions[], int[] grantResults) {
        boolean allGranted = true;
        // Only request code 1 with a parked geolocation prompt is handled here; any other result
        // goes to the superclass.
        if (permsRequestCode != 1 || this.pendingGeoCallback == null || this.pendingGeoOrigin == null) {
            super.onRequestPermissionsResult(permsRequestCode, permissions, grantResults);
            return;
        }
        // An empty result array, as from an interrupted request, counts as a denial, as does any
        // entry other than PERMISSION_GRANTED.
        if (grantResults.length > 0) {
            int length = grantResults.length;
            int i = 0;
            while (true) {
                if (i >= length) {
                    break;
                } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                } else {
                    i++;
                }
            }
        } else {
            allGranted = false;
        }
        // The retain argument is false, so WebView asks again the next time this origin wants
        // location. Both fields are then cleared so a later result cannot reach a stale callback.
        this.pendingGeoCallback.invoke(this.pendingGeoOrigin, allGranted, false);
        this.pendingGeoCallback = null;
        this.pendingGeoOrigin = null;
    }

    /**
     * Replaces the refresh icon with a progress view; onPageFinished clears it. Does nothing
     * before the options menu exists.
     */
    protected final void showRefreshing() {
        if (this.refreshMenuItem != null) {
            android.support.v4.view.MenuItemCompat.setActionView(this.refreshMenuItem, R.layout.refresh_progress);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through WebView history first and only leaves the activity when there is no
        // history.
        if (keyCode != KeyEvent.KEYCODE_BACK || this.webView == null || !this.webView.canGoBack()) {
            return super.onKeyDown(keyCode, event);
        }
        this.webView.goBack();
        return true;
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
        getMenuInflater().inflate(R.menu.webview_options_menu, menu);
        // The item is kept for later spinner updates, and a load that started before the menu
        // existed shows its spinner now.
        this.refreshMenuItem = menu.findItem(R.id.refresh);
        if (this.pageLoading) {
            showRefreshing();
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() != R.id.refresh) {
            return super.onOptionsItemSelected(item);
        }
        // After an error the WebView holds about:blank, so loading currentUrl goes back to the
        // real page where reload would only reload the blank one. reload is used only before any
        // page has started.
        if (this.webView != null) {
            if (this.currentUrl != null) {
                this.webView.loadUrl(this.currentUrl);
            } else {
                this.webView.reload();
            }
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause is looked up by name through reflection and called if it can be.
        invokeWebViewMethod("onPause");
        // Cookie syncing is stopped while paused and restarted in onResume.
        CookieSyncManager.getInstance().stopSync();
        this.resumed = false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.webView != null) {
            this.webView.destroy();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        invokeWebViewMethod("onResume");
        CookieSyncManager.getInstance().startSync();
        this.resumed = true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the same ad request that onCreate makes, into the same layout.
        AdLoader.loadAd(this, findViewById(R.id.contentAdLayout), AdConfig.AdPosition.NONE);
    }

    /**
     * Looks up a public no-argument WebView method by name and calls it; any of the three
     * reflective failures is swallowed so the lifecycle callback still completes.
     */
    private void invokeWebViewMethod(String name) {
        if (this.webView != null) {
            try {
                WebView.class.getMethod(name).invoke(this.webView);
            } catch (NoSuchMethodException e) {
            } catch (IllegalAccessException e2) {
            } catch (InvocationTargetException e3) {
            }
        }
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "HTML Archive";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    final class ContentWebViewClient extends WebViewClient {
        /**
         * The last link the client routed or recorded; when the WebView navigates to about:blank,
         * handleUri dispatches this link again or loads it.
         */
        String lastUrl = "";

        @Override
        public final boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
            if (Html108587.this.webView != null) {
                Html108587.this.webView.destroy();
                Html108587.this.webView = null;
            }
            return true;
        }

        // Shows a retry dialog when the page currently being loaded fails.
        private void handleLoadError(final WebView view, String failingUrl) {
            // Only a failure of the page in currentUrl reacts, so a failed sub-resource with
            // another URL is ignored. The blank page loaded next keeps currentUrl unchanged, and
            // its onPageFinished clears the history.
            if (Html108587.this.currentUrl != null && Html108587.this.currentUrl.equals(failingUrl)) {
                view.loadUrl("about:blank");
                // The dialog is built only while the activity is in the foreground and not
                // finishing, so it is never attached to a window that is going away.
                if (Html108587.this.resumed && !Html108587.this.isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(Html108587.this);
                    builder.setTitle("No Internet connection");
                    builder.setMessage("Please check your connection and try again.");
                    builder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            if (Html108587.this.currentUrl != null) {
                                view.loadUrl(Html108587.this.currentUrl);
                            }
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public final void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                }
            }
        }

        @Override
        public final void onPageStarted(WebView view, String url, Bitmap favicon) {
            // about:blank is skipped so currentUrl keeps naming the page that failed.
            if (!url.equals("about:blank")) {
                Html108587.this.currentUrl = url;
            }
            Html108587.this.pageLoading = true;
            // Shows the spinner if the menu exists; onCreateOptionsMenu covers the case where it
            // is built later.
            Html108587.this.showRefreshing();
        }

        @Override
        public final void onPageFinished(WebView view, String url) {
            Html108587.this.pageLoading = false;
            if (Html108587.this.refreshMenuItem != null) {
                android.support.v4.view.MenuItemCompat.setActionView(Html108587.this.refreshMenuItem, null);
            }
            // Flushes cookies once each page finishes loading.
            CookieSyncManager.getInstance().sync();
            if (url.equals("about:blank")) {
                // Clearing history here removes the blank error page and all earlier entries, so
                // Back leaves the activity instead of stepping onto the blank page.
                view.clearHistory();
            }
        }

        @Override
        public final void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Pre-API-23 callback; it hands the failing URL to the same handler as the
            // request-based one.
            handleLoadError(view, failingUrl);
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Every error is treated the same way.
            handleLoadError(view, request.getUrl().toString());
        }

        @Override
        public final WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            return super.shouldInterceptRequest(view, url);
        }

        @Override
        public final boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A null or empty URL is consumed by returning true, so the WebView loads nothing, and
            // is recorded in lastUrl.
            if (url != null && !url.equals("")) {
                return handleUri(view, Uri.parse(url));
            }
            lastUrl = url;
            return true;
        }

        @Override
        @TargetApi(Build.VERSION_CODES.N)
        public final boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24 and up pass the request's Uri straight to handleUri.
            return handleUri(view, request.getUrl());
        }

        /**
         * Records the URI in lastUrl before trying, so an about:blank navigation can dispatch it
         * again. Any exception from starting the activity shows the given message when its id is
         * non-zero and returns false. handleUri ignores the result and always consumes the link.
         */
        private boolean startExternalActivity(String action, Uri uri, int errorMessageId) {
            lastUrl = uri.toString();
            try {
                Intent intent = new Intent(action, uri);
                Html108587.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                if (errorMessageId != 0) {
                    Toast.makeText(Html108587.this.getApplicationContext(), errorMessageId, Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        }

        /**
         * Builds the SMS intent through IntentUtils for the given scheme; on any failure it shows
         * the generic no-app message.
         */
        private boolean startSmsActivity(Uri uri, String scheme) {
            lastUrl = uri.toString();
            try {
                Intent intent = IntentUtils.createSchemeIntent(uri, scheme);
                Html108587.this.startActivity(intent);
                return true;
            } catch (Exception e) {
                Toast.makeText(Html108587.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        private boolean handleUri(WebView view, Uri uri) {
            String scheme = uri.getScheme();
            String url = uri.toString();
            boolean rehandle = false;
            // Internal links are opened by the app itself; a failure only shows a toast, and the
            // link is consumed either way.
            if (UriUtils.isInternalLink(uri)) {
                if (!IntentUtils.openInternalLink(Html108587.this, uri)) {
                    Toast.makeText(Html108587.this.getApplicationContext(),
                            Html108587.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                }
                lastUrl = uri.toString();
                return true;
            }
            if ("tel".equals(scheme)) {
                // ACTION_DIAL only fills in the dialer, so the user still confirms the call.
                startExternalActivity(Intent.ACTION_DIAL, IntentFactory.prepareUri(UriUtils.toDialUri(uri), 5432),
                        R.string.dialer_not_available);
                return true;
            }
            if (!Html108587.this.openLinksExternally && ("sms".equals(scheme) || "smsto".equals(scheme))) {
                startSmsActivity(IntentFactory.prepareUri(uri, 5432), scheme);
                return true;
            }
            if ("mailto".equals(scheme)) {
                startExternalActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_email_clients_configured);
                return true;
            }
            if ("geo".equals(scheme)) {
                startExternalActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5418),
                        R.string.no_app_found_to_open_map_location);
                return true;
            }
            if ("market".equals(scheme)) {
                startExternalActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5432),
                        R.string.no_app_found_to_open_market_link);
                return true;
            }
            if ("vnd.youtube".equals(scheme)) {
                startExternalActivity(Intent.ACTION_VIEW, IntentFactory.prepareUri(uri, 5383),
                        R.string.no_app_found_to_open_url);
                return true;
            }
            // Local URIs stay in the WebView; anything else is converted and opened in another
            // app. An exception while checking or converting the URI skips straight to the failure
            // toast below.
            if (Html108587.this.openLinksExternally) {
                String externalUrl = null;
                Uri externalUri = null;
                tryExternal:
                {
                    try {
                        if (UriUtils.isLocalUri(uri)) {
                            lastUrl = url;
                            // Returning false lets the WebView load the local URI itself.
                            return false;
                        }
                        externalUri = IntentFactory.toExternalUri(uri);
                        externalUrl = externalUri.toString();
                    } catch (Exception e) {
                        break tryExternal;
                    }
                    try {
                        try {
                            // With no app to open the URL, a toast is shown but the link is still
                            // consumed.
                            IntentUtils.openUrl(view.getContext(), externalUrl);
                        } catch (ActivityNotFoundException e) {
                            Toast.makeText(Html108587.this.getApplicationContext(), R.string.no_app_found_to_open_url, Toast.LENGTH_SHORT).show();
                        }
                        lastUrl = externalUrl;
                        return true;
                    } catch (Exception e) {
                    }
                }
                // The failure message names the local URI, the converted URI if conversion got
                // that far, or else the original URI.
                if (UriUtils.isLocalUri(uri)) {
                    Toast.makeText(Html108587.this.getApplicationContext(),
                            Html108587.this.getString(R.string.failed_to_open_url,
                                    UriUtils.trimDisplayUrl(UriUtils.getDisplayUrl(uri))), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                } else if (externalUri != null) {
                    Toast.makeText(Html108587.this.getApplicationContext(),
                            Html108587.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(externalUri)), Toast.LENGTH_SHORT).show();
                    lastUrl = externalUrl;
                } else {
                    Toast.makeText(Html108587.this.getApplicationContext(),
                            Html108587.this.getString(R.string.failed_to_open_url, UriUtils.getDisplayUrl(uri)), Toast.LENGTH_SHORT).show();
                    lastUrl = url;
                }
                return true;
            }
            // Only this exact asset-folder URL is left to the WebView here.
            if ("file:///android_asset/webkit/".equals(url)) {
                return false;
            }
            // A navigation to about:blank is replaced by the previous link: if its scheme is one
            // of those handled outside the WebView it is routed through handleUri again, otherwise
            // it is loaded in the WebView. For example, with lastUrl "mailto:a@b" the mail intent
            // is started again and the blank page never loads.
            if ("about:blank".equalsIgnoreCase(url)) {
                // Re-dispatch the previous link if it used a scheme handled outside the WebView.
                Uri previousUri = Uri.parse(lastUrl);
                if (previousUri != null) {
                    String previousScheme = previousUri.getScheme();
                    if ("andromo".equals(previousScheme) || "tel".equals(previousScheme) || "mailto".equals(previousScheme)
                            || "geo".equals(previousScheme) || "market".equals(previousScheme)
                            || "vnd.youtube".equals(previousScheme) || "sms".equals(previousScheme)
                            || "smsto".equals(previousScheme)) {
                        rehandle = true;
                    }
                }
                if (rehandle) {
                    handleUri(view, previousUri);
                } else {
                    view.loadUrl(lastUrl);
                }
                return true;
            }
            // Every other URL is loaded by the WebView and becomes the link that a later
            // about:blank navigation falls back to.
            lastUrl = url;
            return false;
        }

        @Override
        public final void onLoadResource(WebView view, String url) {
        }
    }

    final class ContentChromeClient extends WebChromeClient {
        @Override
        public final void onExceededDatabaseQuota(String url, String databaseIdentifier, long quota,
                long estimatedDatabaseSize, long totalQuota, WebStorage.QuotaUpdater quotaUpdater) {
            // Grants twice the estimated size, so an estimate of 5 MB gets a 10 MB quota.
            quotaUpdater.updateQuota(estimatedDatabaseSize * 2L);
        }

        @Override
        public final void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (Html108587.this.geolocationEnabled) {
                // When both location permissions are already held, the prompt is granted at once,
                // without retaining the answer.
                if (android.support.v4.content.ContextCompat.checkSelfPermission(Html108587.this,
                        Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && android.support.v4.content.ContextCompat.checkSelfPermission(Html108587.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                    callback.invoke(origin, true, false);
                    return;
                }
                // The prompt is parked before any request, because the answer comes later from
                // onRequestPermissionsResult or the dialog below.
                Html108587.this.pendingGeoCallback = callback;
                Html108587.this.pendingGeoOrigin = origin;
                // If the system asks for no rationale on either permission, the request goes
                // straight out; otherwise an explanation dialog comes first.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(Html108587.this,
                        Manifest.permission.ACCESS_FINE_LOCATION)
                        && !ActivityCompat.shouldShowRequestPermissionRationale(Html108587.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    ActivityCompat.requestPermissions(Html108587.this, Html108587.locationPermissions, 1);
                    return;
                }
                String message = Html108587.this.getString(R.string.location_permission_request);
                DialogInterface.OnClickListener dialogListener = new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // The same listener serves both buttons.
                        switch (which) {
                            case DialogInterface.BUTTON_NEGATIVE:
                                Html108587.this.pendingGeoCallback.invoke(Html108587.this.pendingGeoOrigin, false, false);
                                break;
                            case DialogInterface.BUTTON_POSITIVE:
                                ActivityCompat.requestPermissions(Html108587.this, Html108587.locationPermissions, 1);
                                return;
                            default:
                                break;
                        }
                    }
                };
                // Dismissing the dialog with Back or an outside tap denies the prompt, as the
                // negative button does.
                DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        Html108587.this.pendingGeoCallback.invoke(Html108587.this.pendingGeoOrigin, false, false);
                    }
                };
                new AlertDialog.Builder(Html108587.this).setMessage(message).setPositiveButton(android.R.string.ok, dialogListener)
                        .setNegativeButton(android.R.string.cancel, dialogListener).setOnCancelListener(cancelListener).create().show();
                return;
            }
            // With geolocation disabled, every prompt is denied and the answer is not retained.
            callback.invoke(origin, false, false);
        }
    }
}
