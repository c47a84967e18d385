/*
 * Feeds a RecyclerView with one banner row followed by one row per list entry. The banner occupies
 * position 0 and entry i sits at position i+1, so getItemCount adds one and onBindViewHolder
 * subtracts one. Item rows load a picture, show the title and description, and show a badge unless
 * the entry's read flag is 2. Clicks on an item row go to the supplied listener.
 */
package app.valdetec;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;
import com.brabebex.sodexo.core.valdetec.ValdeTec;
import com.brabebex.sodexo.helper.CommonUtils;

import java.util.List;

public class ValdeTecAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    List<ValdeTec> goodLifes;
    OnValdeTecClickListener listener;
    String bannerUrl;
    Activity activity;

    public ValdeTecAdapter(Activity activity, List<ValdeTec> goodLifes,String bannerUrl, OnValdeTecClickListener listener) {
        this.activity = activity;
        this.goodLifes = goodLifes;
        this.bannerUrl = bannerUrl;
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (position == 0) {
            BannerViewHolder bannerViewHolder = (BannerViewHolder)holder;
            // Position 0 always holds a BannerViewHolder, because onCreateViewHolder builds one
            // for view type 0 and getItemViewType gives that type only to position 0.
            PicassoTrustAll.getInstance(activity).load(bannerUrl).into(bannerViewHolder.bannerImage);
        } else {
            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Shifts past the banner: position 3 reads entry index 2.
            ValdeTec valdeTec = goodLifes.get(position-1);
            PicassoTrustAll.getInstance(activity).load(valdeTec.getPIC2()).into(itemViewHolder.image);
            itemViewHolder.title.setText(valdeTec.getTITLE());
            itemViewHolder.description.setText(valdeTec.getDESCRIPTION());
            // A new listener is attached on every bind, so the row always reports the entry it was
            // bound to last.
            itemViewHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onValdeTecSelected(valdeTec);
                }
            });

            // 2 marks an item that has already been read
            if (valdeTec.isRead() == 2) {
                itemViewHolder.newBadge.setVisibility(View.GONE);
            } else {
                itemViewHolder.newBadge.setVisibility(View.VISIBLE);
            }
        }

    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (viewType == 0) {
            View view = inflater.inflate(R.layout.valdetec_banner_layout_item, viewGroup, false);
            return new BannerViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.valdetec_layout_item, viewGroup, false);
            return  new ItemViewHolder(view);
        }
    }

    @Override
    public int getItemCount() {
        return goodLifes.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position is its own view type. 0 selects the banner layout in onCreateViewHolder
        // and any other value selects the item layout, so holders are reused only at the same
        // position.
        return position;
    }

    public interface OnValdeTecClickListener {
        void onValdeTecSelected(ValdeTec valdeTec);
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        ImageView image;
        TextView  title;
        TextView  description;
        TextView newBadge;
        FrameLayout container;

        public ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.img_valdetec);
            title = itemView.findViewById(R.id.txt_valdetec_title);
            description = itemView.findViewById(R.id.txt_valdetec_desc);
            newBadge = itemView.findViewById(R.id.txt_new_item);
            container  = itemView.findViewById(R.id.layout_valdetec);
        }
    }

    private class BannerViewHolder extends RecyclerView.ViewHolder {
        ImageView bannerImage;

        public BannerViewHolder(@NonNull View itemView) {
            super(itemView);
            bannerImage = itemView.findViewById(R.id.img_valdetec_banner);
            // Sets the banner height to 578/1024 of the screen width using integer arithmetic; a
            // 1080-pixel-wide screen gives 1080 * 578 / 1024 = 609. requestLayout applies the new
            // height.
            bannerImage.getLayoutParams().height = CommonUtils.getScreenWidth(activity) * 578 / 1024;
            bannerImage.requestLayout();
        }
    }
}
