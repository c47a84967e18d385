/*
 * Lists campaigns in a single-column grid through SodexoClubAdapter. It uses campaigns already
 * held by userHelper when present and otherwise asks the presenter to fetch them. On creation,
 * each campaign whose read state is not 2 is set to 1 in memory and in preferences. Opening a
 * campaign sets it to 2 and launches the detail activity. After each list load, the activity's
 * screen title is checked for a club deep link with a campaign id; if one is found, that campaign
 * is fetched and its arrival opens the detail screen directly. The host MainActivity's left menu
 * is refreshed after read-state changes.
 */
package com.brabebex.sodexo.sodexoclub;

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
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.core.campaign.CampaignWrapper;
import com.brabebex.sodexo.helper.CommonUtils;
import com.brabebex.sodexo.main.MainActivity;

import java.util.List;

public class SodexoClubListFragment extends BaseFragment implements SodexoClubPresenter.SodexoClubView, SodexoClubAdapter.OnCampaignClickListener {

    View rootView;
    SodexoClubPresenter presenter;

    SodexoClubAdapter clubAdapter;
    RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showMessage("Sodexo Club");

        // Any state other than 2 becomes 1, while campaigns already at 2 keep it, so opened
        // campaigns are not downgraded. The host must be a MainActivity because of the cast below.
        if (userHelper.getCampaign() != null) {
            List<Campaign> list = userHelper.getCampaign().getData();

            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isRead() != 2) {
                    userHelper.getCampaign().getData().get(i).setRead(1);
                    preferences.saveCampaign(userHelper.getCampaign().getData().get(i).getID(), 1);
                }
            }
            ((MainActivity) getActivity()).refreshLeftMenu();
        }


    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built once and reused. A cached root still attached to an old parent is
        // detached first, since a view cannot be added to a second parent.
        if (rootView != null) {
            if (rootView.getParent() != null)
                ((ViewGroup) rootView.getParent()).removeView(rootView);

            return rootView;
        }

        rootView = inflater.inflate(R.layout.sodexoclub_fragment, container, false);
        setupTitleToolbar(rootView, activity.getString(R.string.toolbar_sodexo_club));

        presenter = new SodexoClubPresenter(this);

        recyclerView = rootView.findViewById(R.id.list_campaign);

        recyclerView.setHasFixedSize(true);

        // A span count of 1 gives a single column.
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 1);

        recyclerView.setLayoutManager(layoutManager);

        // Runs last because onCampaignsLoaded uses both the RecyclerView and the presenter, and it
        // may be called synchronously from the cached data.
        loadCampaigns();
        return rootView;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Rebinding picks up read states changed when a campaign was opened, such as a badge that
        // should now be hidden.
        if (clubAdapter != null)
            clubAdapter.notifyDataSetChanged();

        setupTitleToolbar(rootView, activity.getString(R.string.toolbar_sodexo_club));
        ((MainActivity) getActivity()).refreshLeftMenu();
    }

    private void markCampaignRead(Campaign item) {
        // Sets every cached entry with the same id to state 2, then the clicked object itself,
        // which may be a separate instance such as one from a deep-link response, and persists the
        // state.
        List<Campaign> list = userHelper.getCampaign().getData();

        for (int i = 0; i < list.size(); i++) {
            if (item.getID().equals(list.get(i).getID()))
                list.get(i).setRead(2);
        }

        item.setRead(2);
        preferences.saveCampaign(item.getID(), 2);
        ((MainActivity) getActivity()).refreshLeftMenu();
    }

    private void loadCampaigns() {
        // Cached campaigns are shown at once with the deep-link flag off; otherwise the
        // presenter's reply reaches onCampaignsLoaded.
        if (userHelper.getCampaign() != null) {
            onCampaignsLoaded(userHelper.getCampaign(), false);
        } else {
            presenter.loadCampaigns(userHelper.getAppToken(activity), false, "");
        }
    }

    @Override
    public void onCampaignsLoaded(CampaignWrapper campaignWrapper, boolean isDeeplink) {
        // Every load builds a new adapter, so a deep-link load replaces the list with that
        // response's data.
        clubAdapter = new SodexoClubAdapter(activity, campaignWrapper.getData(), campaignWrapper.getCurl(), this);

        recyclerView.setAdapter(clubAdapter);

        // For a deep-link response the first returned campaign is opened; a null or empty list
        // opens nothing.
        if (isDeeplink) {
            if ((campaignWrapper.getData() != null) && (campaignWrapper.getData().size() != 0)) {
                Campaign item = campaignWrapper.getData().get(0);
                openCampaignDetail(item);
            }

        }

        // Runs after every load. Because it clears the screen title, a deep link is acted on once,
        // and the follow-up deep-link load finds nothing left to do.
        handleDeeplink();

    }

    @Override
    public void onCampaignCodeLoaded(CampaignWrapper campaignWrapper) {

    }

    private void handleDeeplink() {

        String deepLink = activity.getScreenTitle();
        String campaignID = "";

        if (deepLink.startsWith("sodexomobil://SodexoClubKampanya")) {
            CommonUtils.logEvent("deeplinkSodexoClub", deepLink);

            deepLink = deepLink.replace("sodexomobil://", "");

            String[] deepLinkElements = deepLink.split("/");
            if (deepLinkElements.length == 2) {
                campaignID = deepLinkElements[1];
            }
        }

        activity.setScreenTitle("");

        if (!campaignID.equalsIgnoreCase("")) {
            presenter.loadCampaigns(userHelper.getAppToken(activity), true, campaignID);
        }
    }

    @Override
    public void onCampaignClick(Campaign item) {
        openCampaignDetail(item);
    }

    private void openCampaignDetail(Campaign item) {

        // Marked read before launching, so onResume on return shows the updated badge state.
        markCampaignRead(item);

        Intent screenIntent = new Intent(activity, SodexoClubDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("campaign", item);
        screenIntent.putExtras(bundle);
        activity.startActivity(screenIntent);
    }
}
