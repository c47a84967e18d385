package testutil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.brabebex.sodexo.AppPreferences;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.main.MainActivity;
import menu.MenuItemModel;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;


import stub.card.CardServer;

/** Starts the app as a guest or with the demo user's stored login, and works its screens. */
public final class CardApp {
    public static final String DEMO_ID = "1001", DEMO_PHONE = "5321234567";

    private CardApp() {
    }

    /** The stub servers at their seed data, and nothing stored on the device from an earlier run. */
    public static void fresh() throws Exception {
        App.servers();
    }

    /** From the launcher to the main screen of a guest. */
    public static MainActivity guest() throws Exception {
        fresh();
        return main();
    }

    /** The app started again after the demo user logged in before and set the preferences. */
    public static MainActivity loggedIn() throws Exception {
        fresh();
        CardServer.users.get(DEMO_ID).permsSet = true;
        return asDemo();
    }

    /** From the launcher to the main screen, with the demo user's login stored on the device. */
    public static MainActivity asDemo() throws Exception {
        return asDemo(null);
    }

    /** The same, launched with this intent's link and extras. */
    public static MainActivity asDemo(Intent launch) throws Exception {
        CardServer.users.get(DEMO_ID).session = "earlier-session";
        AppPreferences.getInstance(RuntimeEnvironment.getApplication()).setUserId(DEMO_ID);
        return main(launch);
    }

    private static MainActivity main() throws Exception {
        return main(null);
    }

    private static MainActivity main(Intent launch) throws Exception {
        App.launch(launch);
        return (MainActivity) next(MainActivity.class);
    }

    /** Waits for the activity the app starts next, checks its class and launches it. */
    public static Activity next(Class<? extends Activity> type) {
        Intent intent = App.awaitStarted();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        Activity activity = App.start(intent);
        App.settle();
        return activity;
    }

    /** The position of the drawer row with this label, or -1. */
    public static int drawerPosition(MainActivity main, String label) {
        ListView list = main.findViewById(R.id.drawer);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof MenuItemModel && ((MenuItemModel) item).getMenuName().equals(label)) {
                return i;
            }
        }
        return -1;
    }

    /** Taps the drawer row with this label. */
    public static void drawerRow(MainActivity main, String label) {
        int position = drawerPosition(main, label);
        assertTrue("no drawer row " + label, position >= 0);
        ((ListView) main.findViewById(R.id.drawer)).performItemClick(null, position, position);
        App.settle();
    }

    public static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    public static void tap(View root, int id) {
        root.findViewById(id).performClick();
        App.settle();
    }

    /** The pop-up shown last, whatever it shows. */
    public static Dialog latest() {
        return ShadowDialog.getLatestDialog();
    }

    /** The newest pop-up on screen that shows a message (loading dialogs aside), or null. */
    public static Dialog dialog() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing() && shown.get(i).findViewById(R.id.txt_message) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Whether a pop-up on screen shows this text. */
    public static boolean showing(String text) {
        return dialog() != null && message().equals(text);
    }

    /** The text of the latest pop-up. */
    public static String message() {
        return ((TextView) dialog().findViewById(R.id.txt_message)).getText().toString();
    }

    /** Taps a button of the latest pop-up. */
    public static void answer(int buttonId) {
        dialog().findViewById(buttonId).performClick();
        App.settle();
    }

    /** Waits for a pop-up showing this text and taps its button. */
    public static void answer(String text, int buttonId) {
        App.await(() -> showing(text));
        answer(buttonId);
    }

    /** The last request the card API got with this command. */
    public static java.util.Map<String, String> lastRequest(String command) {
        for (int i = CardServer.log.size() - 1; i >= 0; i--) {
            if (command.equals(CardServer.log.get(i).get("command"))) {
                return CardServer.log.get(i);
            }
        }
        return null;
    }
}
