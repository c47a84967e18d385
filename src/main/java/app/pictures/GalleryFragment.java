/*
 * Full-screen swipeable picture gallery. onCreate reads the picture list, the starting index and
 * the branch name from the arguments bundle; getArguments() is dereferenced without a check, so
 * arguments must be set before the fragment is created. onCreateView inflates the layout and then
 * builds the pager, which needs the inflated view. The toolbar shows the branch name on its back
 * label, and the pager opens at the starting index. The inner adapter inflates one page per
 * picture and loads the image with Picasso, showing a placeholder until the image arrives.
 */
package app.pictures;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.PicassoTrustAll;

import java.util.List;

public class GalleryFragment extends BaseFragment {

    View view;
    ViewPager pager;
    List<String> pictures;
    int position;
    String branchName;

    /**
     * Must run after view is assigned, since both the toolbar and the pager are looked up inside
     * it.
     */
    private void setupPager() {
        setupToolbar(branchName);
        pager = view.findViewById(R.id.pager_gallery);
        PictureAdapter adapter = new PictureAdapter();
        pager.setAdapter(adapter);
        // Opens the picture the user tapped; for example, position 2 shows the third picture
        // first.
        pager.setCurrentItem(position);
    }

    public void setupToolbar(String title) {
        Toolbar toolbar = view.findViewById(R.id.toolbar_place_detail);
        LinearLayout layout_left = toolbar.findViewById(R.id.layout_back);
        activity.setSupportActionBar(toolbar);
        // The action bar title is hidden, so the title passed in appears only in the back label
        // set below.
        activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
        ((ImageView) toolbar.findViewById(R.id.img_right)).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.tv_right)).setVisibility(View.GONE);
        ((TextView) toolbar.findViewById(R.id.tv_back)).setText(title);
        layout_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the back area behaves like the system back button.
                activity.onBackPressed();
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pictures = getArguments().getStringArrayList("picturesList");
        position = getArguments().getInt("position");
        branchName = getArguments().getString("branchName");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        view = layoutInflater.inflate(R.layout.gallery_fragment, viewGroup, false);
        setupPager();
        return view;
    }

    public class PictureAdapter extends PagerAdapter {
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as changed when notifyDataSetChanged
            // is called, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Uses the fragment's host activity, so the adapter only works while the fragment is
            // attached.
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View itemView = inflater.inflate(R.layout.gallery_list_item, null);
            ImageView imgPlace = itemView.findViewById(R.id.img_placepic);

            // fit() scales the image to the ImageView bounds, and the placeholder shows while
            // loading or if loading fails.
            PicassoTrustAll.getInstance(activity).load(pictures.get(position)).fit().placeholder(R.drawable.profil_placeholder).into(imgPlace);
            container.addView(itemView, 0);
            // The inflated page view itself is returned as the key object, which isViewFromObject
            // then matches by identity.
            return itemView;
        }

        @Override
        public int getCount() {
            // The page count follows the picture list from the arguments; a missing list would
            // fail here.
            return pictures.size();
        }
    }
}
