/*
 * Shows the charging entries passed in the fragment arguments under the key "chargingList" as a
 * vertical list through ChargingListAdapter, and posts a title through showMessage when the view
 * is created.
 */
package app.spending;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.login.SpendingDetail;

import java.util.List;

public class ChargingListFragment extends BaseFragment {

    View rootView;
    RecyclerView recyclerView;

    List<SpendingDetail> chargingList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Arguments must be set before the view is created, or getArguments returns null and this
        // line throws. A missing key leaves the list null, which fails later in getItemCount.
        chargingList = this.getArguments().getParcelableArrayList("chargingList");

        rootView = inflater.inflate(R.layout.card_spending_fragment, container, false);

        showMessage("Kart Hareketleri - Yüklemelerim");

        recyclerView = rootView.findViewById(R.id.recylerview_spendingList);

        LinearLayoutManager rvLayoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(rvLayoutManager);
        // This tells RecyclerView that changes to its content do not change its own size, so it
        // can skip a relayout.
        recyclerView.setHasFixedSize(true);
        ChargingListAdapter chargingListAdapter = new ChargingListAdapter(activity, chargingList);
        recyclerView.setAdapter(chargingListAdapter);

        return rootView;
    }
}
