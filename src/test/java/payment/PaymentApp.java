package payment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The payment screens' way in: the demo user with the card API's data changed first, the device at Moda (İstanbul). */
final class PaymentApp {

    static final String DEMO_CARD = "6375780000000001";

    private PaymentApp() {
    }

    /** The servers at their seed data and the device at Moda; the demo user has set the preferences before. */
    static void fresh() throws Exception {
        CardApp.fresh();
        App.at(40.99, 29.03);
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
    }

    /** The demo user's app started again, after the card API's data was changed. */
    static MainActivity start(Runnable seed) throws Exception {
        fresh();
        seed.run();
        return CardApp.asDemo();
    }

    /** Waits for the screen of that type in content_main. */
    static <T extends Fragment> T screen(FragmentActivity activity, Class<T> type) {
        App.await(() -> type.isInstance(activity.getSupportFragmentManager().findFragmentById(R.id.content_main))
                && activity.getSupportFragmentManager().findFragmentById(R.id.content_main).getView() != null);
        return type.cast(activity.getSupportFragmentManager().findFragmentById(R.id.content_main));
    }
}
