/*
 * Shows the entries in a single-column RecyclerView, tracks their read state and opens a detail
 * screen, either on tap or from a deep link. onCreate marks every cached entry not yet read (2) as
 * seen (1), both in the cached wrapper and in preferences. onCreateView builds the view once and
 * loads data from the cache or through the presenter. Each showValdeTec call replaces the adapter
 * and may auto-open the entry whose ID equals linkedId. It then checks the screen title for a deep
 * link, which sets linkedId and asks the presenter to reload with auto-open.
 */
package app.valdetec;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.valdetec.ValdeTec;
import com.brabebex.sodexo.core.valdetec.ValdeTecWrapper;
import com.brabebex.sodexo.valdetec.ValdeTecDetailActivity;
import com.brabebex.sodexo.main.MainActivity;

import java.util.List;

public class ValdeTecFragment extends BaseFragment implements ValdeTecPresenter.ValdeTecView, ValdeTecAdapter.OnValdeTecClickListener {
    View rootView;
    RecyclerView recyclerView;
    ValdeTecAdapter valdeTecAdapter;
    ValdeTecPresenter presenter;
    String linkedId = "";

    /**
     * Sets the read flag to 2 on each cached entry with the same ID and on the passed entry, which
     * may be a different object. It then persists the flag and refreshes the host's left menu, so
     * the host must be a MainActivity.
     */
    private void markAsRead(ValdeTec valdeTec) {
        List<ValdeTec> oldIzns = userHelper.getValdeTec().getData();
        for (int i = 0; i < oldIzns.size(); i++) {
            if (valdeTec.getID().equals(oldIzns.get(i).getID())) {
                oldIzns.get(i).setRead(2);
            }
        }

        valdeTec.setRead(2);
        preferences.saveValdetecId(valdeTec.getID(), 2);
        ((MainActivity) getActivity()).refreshLeftMenu();
    }

    private void loadData() {
        if (userHelper.getValdeTec() != null) {
            showValdeTec(userHelper.getValdeTec(), false);
        } else {
            presenter.loadValdeTec(userHelper.getAppToken(activity), false);
        }
    }

    private void handleDeepLink() {
        String screenTitle = activity.getScreenTitle();
        String[] arrayName = null;
        String id = "";
        // After the scheme is stripped, a title ending in IyiYasaIcerik/42 splits into two parts
        // and gives id 42. A title without the prefix, or one with more or fewer path segments,
        // leaves id empty.
        if (screenTitle.startsWith("sodexomobil://IyiYasaIcerik")) {
            screenTitle = screenTitle.replace("sodexomobil://", "");
            arrayName = screenTitle.split("/");

            if (arrayName != null) {
                if (arrayName.length == 2) {
                    id = arrayName[1];
                }
            }
        }

        // Clearing the title means the showValdeTec call that the reload triggers runs this method
        // again without finding a link, so the reload happens only once.
        activity.setScreenTitle("");
        linkedId = id;

        if (!id.equalsIgnoreCase("")) {
           presenter.loadValdeTec(userHelper.getAppToken(activity), true);
        }
    }

    private void openDetail(ValdeTec valdeTec) {
        markAsRead(valdeTec);
        Bundle bundle = new Bundle();
        bundle.putParcelable("valdetec", valdeTec);
        Intent intent = new Intent(activity, ValdeTecDetailActivity.class);
        intent.putExtras(bundle);
        activity.startActivity(intent);
    }

    @Override
    public void showValdeTec(ValdeTecWrapper goodlives, boolean autoOpen) {
        List<ValdeTec> valdetecList = goodlives.getData();
        valdeTecAdapter = new ValdeTecAdapter(activity, valdetecList,goodlives.getCurl(), this);
        recyclerView.setAdapter(valdeTecAdapter);
        // Only a load started by handleDeepLink passes autoOpen true; each entry whose ID matches
        // linkedId is opened.
        if (autoOpen && goodlives.getData() != null) {
            for (ValdeTec item : goodlives.getData()) {
                if (item.getID().equals(linkedId)) openDetail(item);
            }
        }

        handleDeepLink();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String screenName = "\u0130yi Ya\u015fa";
        showMessage(screenName);

        if (userHelper.getValdeTec() != null) {
            List<ValdeTec> goodLifes = userHelper.getValdeTec().getData();
            // Items not yet read (2) are marked as seen (1)
            for (int i = 0; i < goodLifes.size(); i++) {
                if (goodLifes.get(i).isRead() != 2) {
                    goodLifes.get(i).setRead(1);
                    preferences.saveValdetecId(goodLifes.get(i).getID(), 1);
                }
            }

            try {
                ((MainActivity)getActivity()).refreshLeftMenu();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built once per fragment instance. On later calls it is detached from its old
        // parent so it can be returned and attached again, keeping the adapter and the loaded
        // data.
        if (rootView != null) {
            if (rootView.getParent() != null) {
                ((ViewGroup) rootView.getParent()).removeView(rootView);
            }
            return rootView;
        }

        rootView = inflater.inflate(R.layout.valdetec_fragment_layout, container, false);
        setupTitleToolbar(rootView, activity.getString(R.string.toolbar_valdetec));
        presenter = new ValdeTecPresenter(this);
        recyclerView = rootView.findViewById(R.id.list_valdetec);
        recyclerView.setHasFixedSize(true);
        GridLayoutManager lLayout = new GridLayoutManager(activity, 1);
        recyclerView.setLayoutManager(lLayout);

        loadData();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (valdeTecAdapter != null) {
            // Rebinds rows so the badges reflect read flags that markAsRead changed before the
            // detail screen opened.
            valdeTecAdapter.notifyDataSetChanged();
        }

        setupTitleToolbar(rootView, activity.getString(R.string.toolbar_valdetec));

        try {
            ((MainActivity)getActivity()).refreshLeftMenu();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onValdeTecSelected(ValdeTec valdeTec) {
        openDetail(valdeTec);
    }
}
