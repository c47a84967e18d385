package campaigns;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;

import testutil.App;
import testutil.CardApp;

/** The content screens' way in: a link the system hands over, and the rows of the list shown. */
final class Content {

    private Content() {
    }

    /** A guest's app, with the card API's data seeded first, opened with a sodexomobil:// link. */
    static MainActivity start(String link, Runnable seed) throws Exception {
        CardApp.fresh();
        seed.run();
        App.launch(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        return (MainActivity) CardApp.next(MainActivity.class);
    }

    /** The list with this id on the screen shown in content_main, once its adapter holds that many rows. */
    static RecyclerView list(MainActivity main, int id, int rows) {
        App.await(() -> {
            RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.content_main).getView().findViewById(id);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() == rows;
        });
        return main.getSupportFragmentManager().findFragmentById(R.id.content_main).getView().findViewById(id);
    }

    /** The row at this position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        App.settle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
