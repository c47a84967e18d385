/*
 * Shows campaign images in a RecyclerView and opens a detail screen when one is tapped.
 * onCreateViewHolder inflates each row and finds its ImageView. onBindViewHolder loads the
 * campaign's first picture into that view through the PicassoTrustAll singleton and wires the tap.
 * openCampaignDetail then passes the tapped Campaign as a Parcelable extra to
 * SodexoClubDetailActivity. The constructor keeps the given list by reference, so getItemCount
 * follows later changes to it.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.sodexoclub.SodexoClubDetailActivity;

import java.util.ArrayList;
import java.util.List;

public class CampaignAdapter extends RecyclerView.Adapter<CampaignAdapter.CampaignViewHolder> {
    Activity activity;
    /**
     * The empty list here is always replaced by the constructor argument before any other method
     * can run.
     */
    List<Campaign> campaigns = new ArrayList<>();


    public CampaignAdapter(Activity activity, List<Campaign> places) {
        this.activity = activity;
        this.campaigns = places;
    }

    @Override
    public void onBindViewHolder(CampaignViewHolder holder, final int position) {
        PicassoTrustAll
                .getInstance(activity)
                .load(campaigns.get(position).getPIC1())
                .into(holder.image);

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so the campaign opened is whichever
                // one sits at that index of the list when the tap happens.
                openCampaignDetail(campaigns.get(position));
            }
        });
    }

    @Override
    public CampaignViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dashboard_sodexoclub_list_item, parent, false);
        return new CampaignViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return campaigns.size();
    }

    public class CampaignViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public CampaignViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.ivCampaign);
        }
    }

    /**
     * Kampanya detay açıyor
     */
    private void openCampaignDetail(Campaign campaign) {

        Intent i = new Intent(activity, SodexoClubDetailActivity.class);
        Bundle bundle = new Bundle();
        // The key "campaign" is the only link to the detail screen, and the receiving side must
        // read the Parcelable under the same key.
        bundle.putParcelable("campaign", campaign);
        i.putExtras(bundle);
        activity.startActivity(i);
    }

}
