/*
 * Shows the text of one notification: onCreate inflates the layout and reads the "notification"
 * string extra from the launching intent, then bindNotification sets up the blue toolbar and puts
 * that text into the text view.
 */
package com.brabebex.sodexo.notifications;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;

public class NotificationDetailActivity extends BaseActivity {
    TextView notificationView;
    String notificationText;

    private void bindNotification() {
        setupBlueToolbar(getString(R.string.toolbar_notification), 0, null);
        notificationView = findViewById(R.id.txt_notification);
        // A missing extra leaves the text view with whatever text the layout gives it.
        if (notificationText != null)
            notificationView.setText(notificationText);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_detail);

        notificationText = getIntent().getStringExtra("notification");

        bindNotification();
    }
}
