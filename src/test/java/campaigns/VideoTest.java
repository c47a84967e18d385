/*
 * Checks, under Robolectric, that with a package named com.google.android.gms present, the
 * dashboard's mobile payment help button opens YoutubeVideoActivity, which shows a WebView that
 * has loaded the video's page.
 */
package campaigns;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.WebView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.YoutubeVideoActivity;
import com.brabebex.sodexo.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import testutil.CardApp;

/** The help video the dashboard opens in the app on a device with Google's services. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {

    @Test
    public void theDashboardsHelpVideoPlaysInTheApp() throws Exception {
        PackageInfo services = new PackageInfo();
        services.packageName = "com.google.android.gms";
        // A bare PackageInfo carrying only that name is enough for the shadow package manager to
        // list the package as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(services);
        MainActivity main = CardApp.guest();
        CardApp.tap(main.findViewById(R.id.content_main), R.id.btn_mobile_payment_question_for_exchange);
        YoutubeVideoActivity video = (YoutubeVideoActivity) CardApp.next(YoutubeVideoActivity.class);
        // The WebView is taken as the first child of the content frame, so the activity must place
        // it as the only or first view there.
        WebView page = (WebView) ((android.view.ViewGroup) video.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/watch?v=D0nGEISwRQU", shadowOf(page).getLastLoadedUrl());
    }
}
