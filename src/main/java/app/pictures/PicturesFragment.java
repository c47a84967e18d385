/*
 * Shows the pictures for one content item in a three-column grid. newInstance stores the content
 * id, branch name and count listener in fields, and stores the id and name in arguments as well.
 * When the system recreates the fragment, the no-argument constructor leaves those fields empty.
 * onCreate then restores the id and name from the arguments and, if no listener is set, uses a
 * parent fragment that implements it. onCreateView builds the grid and asks the presenter to fetch
 * pictures. onPicturesLoaded fills the grid or shows the empty text and reports the count, and
 * tapping a picture opens GalleryFragment.
 */
package app.pictures;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;

import java.util.ArrayList;
import java.util.HashMap;

public class PicturesFragment extends BaseFragment implements PicturesPresenter.PicturesView, PicturesAdapter.PictureClickListener {

    String contentId;
    String branchName;
    RecyclerView recyclerView;
    TextView emptyView;
    PicturesPresenter presenter;
    PictureCountListener listener;

    public interface PictureCountListener {
        void onPictureCount(int countNumber);
    }

    /**
     * Builds the request fields for the pictures call: command, app token, version and the content
     * id whose pictures are wanted.
     */
    private void loadPictures() {
        HashMap<Object, Object> map = new HashMap<>();
        map.put("command", ApiConstant.GETFORUMCOMMENTSPICTURE);
        map.put("token", userHelper.getAppToken(activity));
        map.put("version", "1.0");
        map.put("contentId",contentId);
        presenter.fetchPictures(map);
    }

    public static PicturesFragment newInstance(String id, String name, PictureCountListener listener) {
        PicturesFragment picturesFragment = new PicturesFragment();
        picturesFragment.contentId = id;
        picturesFragment.branchName = name;
        picturesFragment.listener = listener;
        Bundle args = new Bundle();
        args.putString("contentId", id);
        args.putString("branchName", name);
        picturesFragment.setArguments(args);
        return picturesFragment;
    }

    @Override
    public void onPicturesLoaded(ArrayList<String> pictures) {
        // An empty result gets no adapter; the grid stays blank and the empty text is shown
        // instead.
        if (pictures.size() > 0) {
            PicturesAdapter picturesAdapter = new PicturesAdapter(activity, pictures, this);
            // Keeps up to 20 off-screen cells bound, so scrolling back to them does not rebind and
            // reload their images.
            recyclerView.setItemViewCacheSize(20);
            recyclerView.setDrawingCacheEnabled(true);
            recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            recyclerView.setAdapter(picturesAdapter);
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }

        // The count is reported for empty results too (0); any exception thrown here is ignored,
        // including one from a null listener.
        try {
            listener.onPictureCount(pictures.size());
        } catch (Exception e) {
        }
    }

    @Override
    public void onPictureClick(ArrayList<String> pictures, int currentPosition) {
        // The keys and values match what GalleryFragment reads in its onCreate.
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("picturesList", pictures);
        bundle.putInt("position", currentPosition);
        bundle.putString("branchName", branchName);
        replaceFragment(new GalleryFragment(), R.id.content_main, true, bundle);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            contentId = getArguments().getString("contentId");
            branchName = getArguments().getString("branchName");
        }
        // The listener is not in the arguments bundle, so after recreation this fallback is the
        // only way to get it back.
        if (listener == null && getParentFragment() instanceof PictureCountListener) {
            listener = (PictureCountListener) getParentFragment();
        }
        presenter = new PicturesPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.pictures_layout_fragment, viewGroup, false);
        emptyView = view.findViewById(R.id.txt_empty_picture);
        recyclerView = view.findViewById(R.id.list_place_picture);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // Fetching starts only after emptyView and recyclerView are assigned, because the result
        // callback writes to both.
        loadPictures();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter act on its pending request when the fragment goes away.
        presenter.onStop();
    }
}
