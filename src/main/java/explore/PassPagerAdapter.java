/*
 * Builds one pager page per image: a pass card with left and right arrow areas. Arrow taps go to
 * the two listeners, which move the pager. The arrows are hidden at each end. Because
 * getItemPosition returns POSITION_NONE, every notifyDataSetChanged call recreates the pages.
 */
package explore;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.PagerAdapter;

import app.listeners.ProgressListener;
import app.listeners.StatusListener;

import com.brabebex.sodexo.R;

public class PassPagerAdapter extends PagerAdapter {


    int[] images;
    Activity activity;

    /**
     * Left taps go to previousListener and right taps to nextListener, each with the page's
     * position.
     */
    ProgressListener previousListener;
    StatusListener nextListener;
    public PassPagerAdapter(Activity activity, int[] images, ProgressListener previousListener, StatusListener nextListener) {
        this.images = images;
        this.activity = activity;
        this.previousListener = previousListener;
        this.nextListener = nextListener;

    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(final ViewGroup container, final int position) {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, then added to the container below, as ViewPager requires of
        // instantiateItem.
        View itemView = inflater.inflate(R.layout.pass_pager_item, null);
        ImageView imageView = itemView.findViewById(R.id.img_pass);
        imageView.setImageResource(images[position]);

        FrameLayout rightArrow = itemView.findViewById(R.id.layout_right);
        FrameLayout leftArrow = itemView.findViewById(R.id.layout_left);

        rightArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextListener.onStatus(position);
            }
        });

        leftArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                previousListener.onProgress(position);

            }
        });

        // The first page has no left arrow and the last has no right arrow. With one image, both
        // are hidden.
        if (position == 0) {
            leftArrow.setVisibility(View.GONE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }

        if (position == getCount() - 1) {
            rightArrow.setVisibility(View.GONE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }

        container.addView(itemView);

        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The cast requires the root of pass_pager_item to be a LinearLayout.
        container.removeView((LinearLayout) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // Marks every page as changed, so a data-set change rebuilds them all.
        return POSITION_NONE;
    }
}
