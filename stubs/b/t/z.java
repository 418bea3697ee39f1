// Stand-in for the app's interstitial-ad helper. Ads are not rebuilt here: no ad is ever loaded,
// so isLoaded() is always false, show() does nothing and a(context), the request for an ad, is
// never answered.
package b.t;

import android.content.Context;

public class z {

    public static final z f = new z();

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public static void a(Context context) {
    }
}
