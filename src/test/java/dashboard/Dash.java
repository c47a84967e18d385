package dashboard;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** The home screens' way in: the demo user's app started at Moda (İstanbul), and what it shows. */
final class Dash {

    private Dash() {
    }

    /** The demo user's app, started after the card API got the seed's data, at Moda when asked. */
    static MainActivity demo(boolean located, String link, Runnable seed) throws Exception {
        CardApp.fresh();
        CardServer.users.get(CardApp.DEMO_ID).permsSet = true;
        seed.run();
        if (located) {
            App.at(40.99, 29.03);
        }
        return CardApp.asDemo(link == null ? null : new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    static Fragment screen(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main);
    }

    static View view(MainActivity main) {
        return screen(main).getView();
    }

    static String text(MainActivity main, int id) {
        return ((TextView) view(main).findViewById(id)).getText().toString();
    }

    static int shown(MainActivity main, int id) {
        return view(main).findViewById(id).getVisibility();
    }

    static ViewPager pager(MainActivity main) {
        return view(main).findViewById(R.id.cardPager);
    }

    /** The card page showing this number (grouped by four), or the add-card page for null. */
    static View page(MainActivity main, String number) {
        ViewPager pager = pager(main);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            boolean adding = page.findViewById(R.id.layout_addcard).getVisibility() == View.VISIBLE;
            if (number == null ? adding : !adding && number.equals(((TextView) page.findViewById(R.id.txt_cardID)).getText().toString())) {
                return page;
            }
        }
        throw new AssertionError("no card page " + number);
    }

    /** Waits for the home list's nested row list (list_places, list_campaign, list_valdetec) to hold this many items. */
    static RecyclerView row(MainActivity main, int listId, int items) {
        App.await(() -> {
            RecyclerView list = view(main).findViewById(listId);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == items && list.getChildCount() > 0;
        });
        return view(main).findViewById(listId);
    }

    /** The texts of the views with this id in a list's rows, in order. */
    static String texts(ViewGroup list, int id) {
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            all.append(all.length() == 0 ? "" : "|").append(((TextView) list.getChildAt(i).findViewById(id)).getText());
        }
        return all.toString();
    }
}
