/*
 * Shows the comments of one branch. onCreateView builds the request and hands it to the presenter,
 * whose callback onCommentsLoaded fills the list, toggles the empty text and reports the count.
 * The branch id is set directly by newInstance and also kept in the arguments. The listener is
 * either passed in or, after re-creation, taken from the parent fragment. The presenter is made in
 * onCreate and stopped in onDestroy.
 */
package commentlist;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.constant.ApiConstant;
import com.brabebex.sodexo.core.nearbyplaces.Comment;
import com.brabebex.sodexo.core.nearbyplaces.CommentsWrapper;

import java.util.HashMap;
import java.util.List;

/**
 * The comments tab of a place's detail: every comment with its writer, date and score; the count
 * goes to the listener.
 */
public class CommentListFragment extends BaseFragment implements CommentListPresenter.CommentListView {

    /**
     * Called with the size of each loaded list, including 0 when there are no comments.
     */
    public interface CommentCountListener {
        void onCommentCountChanged(int count);
    }

    String branchId;
    /**
     * Not saved in the arguments, so it is lost when the system re-creates the fragment; onCreate
     * then looks for it on the parent fragment.
     */
    CommentCountListener listener;
    CommentListPresenter presenter;
    RecyclerView commentList;
    TextView emptyView;

    /**
     * The id goes into both the field and the arguments, because after re-creation only the
     * arguments come back.
     */
    public static CommentListFragment newInstance(String branchId, CommentCountListener listener) {
        CommentListFragment fragment = new CommentListFragment();
        fragment.branchId = branchId;
        fragment.listener = listener;
        Bundle args = new Bundle();
        args.putString("branchId", branchId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After re-creation the field is empty, so the arguments are the only source of the id.
        if (getArguments() != null) {
            branchId = getArguments().getString("branchId");
        }
        // Runs only when nothing was passed in, so a listener given to newInstance takes priority
        // over the parent.
        if (listener == null && getParentFragment() instanceof CommentCountListener) {
            listener = (CommentCountListener) getParentFragment();
        }
        presenter = new CommentListPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_list_fragment, container, false);
        emptyView = view.findViewById(R.id.txt_empty_comments);
        commentList = view.findViewById(R.id.list_comments);
        commentList.setLayoutManager(new LinearLayoutManager(activity));
        // The request is built and sent each time the view is created, so coming back to the tab
        // fetches the comments again.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("command", ApiConstant.GETFORUMCOMMENTSTEXT);
        map.put("token", userHelper.getAppToken(activity));
        map.put("version", "1.0");
        map.put("contentId", branchId);
        presenter.fetchComments(map);
        return view;
    }

    @Override
    public void onCommentsLoaded(CommentsWrapper comments) {
        List<Comment> list = comments.getData();
        // An empty list still gets an adapter, so an earlier list is replaced rather than left on
        // screen.
        emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is made for each load instead of updating the old one.
        commentList.setAdapter(new CommentAdapter(list));
        // The listener is optional; when it is null, nobody is told the count.
        if (listener != null) listener.onCommentCountChanged(list.size());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        presenter.onStop();
    }

    /**
     * Binds each Comment to one row. The list is kept as given, so it must not change without the
     * adapter being notified.
     */
    static class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentHolder> {
        final List<Comment> comments;

        CommentAdapter(List<Comment> comments) {
            this.comments = comments;
        }

        @NonNull
        @Override
        public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new CommentHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
            Comment comment = comments.get(position);
            holder.user.setText(comment.getUSERNAME());
            holder.date.setText(comment.getCOMMENTDATE());
            holder.score.setText(comment.getSCORE());
            holder.text.setText(comment.getCOMMENT());
        }

        @Override
        public int getItemCount() {
            return comments.size();
        }

        /**
         * Looks up the four text views once per row view, so binding doesn't search the hierarchy
         * again.
         */
        static class CommentHolder extends RecyclerView.ViewHolder {
            final TextView user, date, score, text;

            CommentHolder(View itemView) {
                super(itemView);
                user = itemView.findViewById(R.id.txt_comment_user);
                date = itemView.findViewById(R.id.txt_comment_date);
                score = itemView.findViewById(R.id.txt_comment_score);
                text = itemView.findViewById(R.id.txt_comment);
            }
        }
    }
}
