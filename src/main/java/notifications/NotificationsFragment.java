/*
 * Shows the push inbox held by the user helper at once, then fetches it from WIAPush, stores the
 * result back in the user helper and redraws. Each row can open or delete its push. Marking an
 * unread push as read and deleting both go to WIAPush through one shared callback whose success
 * fetches the inbox again. The list therefore changes only after the panel confirms, and a
 * rejected call leaves it as it was.
 */
package notifications;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brabebex.sodexo.BaseFragment;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.notifications.NotificationDetailActivity;
import com.garvaren.wiapush.WIAPush;
import com.garvaren.wiapush.core.connection.ResponseObject;
import com.garvaren.wiapush.core.model.host.Notification;

import java.util.List;

import exception.WIAPushException;
import service.ResultCallback;

/**
 * The user's push inbox, newest first, unread ones marked. Opening a push marks it read on the
 * panel and shows its text; a push can also be deleted. After either the inbox is fetched again.
 */
public class NotificationsFragment extends BaseFragment {

    RecyclerView listView;
    TextView emptyText;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_notifications, container, false);
        setupTitleToolbar(view, getString(R.string.toolbar_notification));
        showMessage("Bildirimler");
        listView = view.findViewById(R.id.list_notification);
        emptyText = view.findViewById(R.id.tv_no_notification);
        listView.setLayoutManager(new LinearLayoutManager(activity));
        // The cached list is drawn before the fetch so the screen has content while the request
        // runs; this must follow the two findViewById calls above, which it reads.
        showNotifications();
        loadNotifications();
        return view;
    }

    private void loadNotifications() {
        try {
            // Only a successful answer replaces the stored list; onFailed is empty, so on failure
            // the cached inbox stays on screen.
            WIAPush.getInstance().getNotifications(activity, new ResultCallback<List<Notification>>() {
                @Override
                public void onSuccess(ResponseObject<List<Notification>> responseObject) {
                    // The list is stored in the user helper first because showNotifications reads
                    // only from there.
                    userHelper.setPushList(responseObject.getData());
                    showNotifications();
                }

                @Override
                public void onFailed(int errorCode, String errorMessage) {
                }
            });
        } catch (WIAPushException e) {
            // A WIAPushException thrown while starting the call is only logged; nothing is shown
            // to the user.
            e.printStackTrace();
        }
    }

    private void showNotifications() {
        // getPushList must not return null here; an empty list shows the empty-state text, and a
        // non-empty one hides it.
        emptyText.setVisibility(userHelper.getPushList().isEmpty() ? View.VISIBLE : View.GONE);
        // A new adapter is built on every call rather than updating the old one, so the whole list
        // is rebound.
        listView.setAdapter(new NotificationAdapter(userHelper.getPushList()));
        updateBadge();
    }

    /**
     * Fetches the inbox again once the panel has taken the change.
     */
    private final ResultCallback<Object> reloadCallback = new ResultCallback<Object>() {
        @Override
        public void onSuccess(ResponseObject<Object> responseObject) {
            loadNotifications();
        }

        // Empty, so a read or delete the panel rejects leaves the list and its unread markers
        // unchanged.
        @Override
        public void onFailed(int errorCode, String errorMessage) {
        }
    };

    private void open(Notification notification) {
        // Only unread pushes are reported as read; opening one already read sends nothing.
        if (!notification.isRead()) {
            try {
                WIAPush.getInstance().readPush(activity, reloadCallback, notification.getId());
            } catch (WIAPushException e) {
                e.printStackTrace();
            }
        }
        // The detail screen opens at once with the message text under the "notification" extra,
        // without waiting for the read to be confirmed.
        startActivity(new Intent(activity, NotificationDetailActivity.class).putExtra("notification", notification.getMessage()));
    }

    private void delete(Notification notification) {
        try {
            // Nothing is removed locally; the row goes only when the reload after a successful
            // delete returns an inbox without it.
            WIAPush.getInstance().deletePush(activity, reloadCallback, notification.getId());
        } catch (WIAPushException e) {
            e.printStackTrace();
        }
    }

    class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.Holder> {
        final List<Notification> notifications;

        NotificationAdapter(List<Notification> notifications) {
            this.notifications = notifications;
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.notification_list_item, parent, false));
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            final Notification notification = notifications.get(position);
            holder.title.setText(notification.getTitle());
            holder.date.setText(notification.getSendingDate());
            // INVISIBLE rather than GONE keeps the row layout the same whether or not the unread
            // marker shows.
            holder.status.setVisibility(notification.isRead() ? View.INVISIBLE : View.VISIBLE);
            // Listeners are replaced on each bind, so a recycled holder always acts on the push it
            // currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(notification);
                }
            });
            holder.delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    delete(notification);
                }
            });
        }

        @Override
        public int getItemCount() {
            return notifications.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            TextView title;
            TextView date;
            View status;
            View delete;

            Holder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.txt_title);
                date = itemView.findViewById(R.id.txt_date);
                status = itemView.findViewById(R.id.img_status);
                delete = itemView.findViewById(R.id.img_delete);
            }
        }
    }
}
