/*
 * Feeds a campaign list to a RecyclerView, with a full-width banner at position 0 and one campaign
 * card at each later position, so adapter position p maps to campaigns index p - 1.
 * getItemViewType returns 0 only for the banner, and onCreateViewHolder inflates the banner layout
 * for type 0 and the card layout for anything else. Cards load their image with Picasso and show a
 * "new" badge unless the campaign's read state is 2. Taps on a card image go to the listener.
 */
package com.brabebex.sodexo.sodexoclub;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.campaign.Campaign;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.List;

public class SodexoClubAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<Campaign> campaigns;
    private String bannerUrl;
    /**
     * Called without a null check when a card image is tapped, so it must be set whenever cards
     * can be shown.
     */
    private OnCampaignClickListener listener;

    SodexoClubAdapter(Activity activity, List<Campaign> campaigns, String bannerUrl, OnCampaignClickListener listener) {
        this.activity = activity;
        this.campaigns = campaigns;
        this.bannerUrl = bannerUrl;
        this.listener = listener;
    }

    public interface OnCampaignClickListener {
        void onCampaignClick(Campaign item);
    }

    @Override
    public int getItemViewType(int position) {
        // Every non-zero position returns itself as its type, which is non-zero and therefore
        // selects the card layout; for example, position 3 yields type 3.
        switch (position) {
            case 0:
                return 0;

            default:
                return position;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Position 0 holds the banner; the campaigns follow it.
        if (position == 0) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;

            PicassoTrustAll.getInstance(activity)
                    .load(bannerUrl)
                    .into(viewHolder.bannerImage);
        } else {
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;

            // Offset by one for the banner, so position 1 binds campaigns.get(0).
            final Campaign campaign = campaigns.get(position - 1);

            PicassoTrustAll.getInstance(activity)
                    .load(campaign.getPIC2())
                    .into(viewHolder.image);

            viewHolder.title.setText(campaign.getTITLE());

            viewHolder.description.setText(campaign.getSHORTDESCRIPTION());


            // The listener is set again on every bind, so a tap always reports the campaign bound
            // to this holder most recently.
            viewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCampaignClick(campaign);
                }
            });

            // Read state 2 hides the badge; any other value, including 1, keeps it visible.
            if (campaign.isRead() == 2) {
                viewHolder.newBadge.setVisibility(View.GONE);
            } else {
                viewHolder.newBadge.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView;

        if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sodexoclub_banner_layout_item, parent, false);
            return new BannerViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sodexo_club_list_item, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    @Override
    public int getItemCount() {
        // A null list hides the banner too, because the count is 0. An empty list still yields 1,
        // so the banner shows alone.
        if (campaigns == null) {
            return 0;
        } else {
            return campaigns.size() + 1;
        }
    }

    /**
     * Holds a card's image, title, short description and badge, looked up once when the holder is
     * created.
     */
    class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView title;
        TextView description;
        TextView newBadge;

        ItemViewHolder(View itemView) {

            super(itemView);
            image = itemView.findViewById(R.id.img_sodexo_club);
            title = itemView.findViewById(R.id.txt_title);
            newBadge = itemView.findViewById(R.id.txt_new_item);
            description = itemView.findViewById(R.id.txt_description);

        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {

        ImageView bannerImage;

        private BannerViewHolder(View itemView) {
            super(itemView);

            bannerImage = itemView.findViewById(R.id.img_sodexoclub_banner);
            // The height keeps a 1024:578 width-to-height ratio of the screen width using integer
            // math; for example, a 1080-px-wide screen gives 1080*578/1024 = 609 px. requestLayout
            // applies the new height.
            bannerImage.getLayoutParams().height = (CommonUtils.getScreenWidth(activity) * 578) / 1024;
            bannerImage.requestLayout();

        }
    }
}
