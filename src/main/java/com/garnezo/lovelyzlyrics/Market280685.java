package com.garnezo.lovelyzlyrics;

import android.content.Context;
import android.widget.Toast;

public class Market280685 {
    public void runIntent(Context context) {
        String link = context.getApplicationContext().getResources().getString(R.string.Market280685_sublink);
        if (IntentUtils.isAmazonBuild()) {
            String amazonId = IntentUtils.extractAmazonId(link);
            // An empty Amazon id means the link cannot be mapped, so only a toast is shown.
            if (amazonId.length() > 0) {
                IntentUtils.openUriWithFallback(context, "amzn://apps/" + amazonId, "http://www.amazon.com/gp/mas/dl/" + amazonId);
                return;
            }
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
        } else if (IntentUtils.isAlternateStore()) {
            String amzLink = IntentUtils.getAlternateStoreLink(context, link);
            // A null or empty alternate-store link leaves the method without opening anything.
            if (amzLink != null && !amzLink.equals("")) {
                IntentUtils.openUriWithFallback(context, amzLink, amzLink);
            }
        } else {
            String gUri = "";
            String gWeb = "";
            if (link.startsWith("details?") || link.startsWith("developer?")) {
                gUri = "market://" + link;
                gWeb = "http://play.google.com/store/apps/" + link;
            } else if (link.startsWith("dev?")) {
                gUri = "market://" + link;
                gWeb = "https://play.google.com/store/apps/" + link;
            } else {
                gUri = "market://" + link;
                gWeb = "http://play.google.com/store/" + link;
            }
            IntentUtils.openUriWithFallback(context, gUri, gWeb);
        }
    }
}
