package cards;

import android.content.Intent;
import android.net.Uri;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.splash.SplashActivity;

import org.robolectric.RuntimeEnvironment;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The card screens' ways in that the shared helpers don't offer yet. */
final class Cards {

    private Cards() {
    }

    /** The demo user's app opened by a link (sodexomobil://...), as the system hands it to the splash. */
    static MainActivity linked(String link) throws Exception {
        CardApp.fresh();
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        CardServer.users.get(CardApp.DEMO_ID).session = "earlier-session";
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserId(CardApp.DEMO_ID);
        App.start(new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        return (MainActivity) CardApp.next(MainActivity.class);
    }
}
