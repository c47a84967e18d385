/*
 * Robolectric tests of mobile payment started from the dashboard tile. The tile checks
 * registration and starts MPActivity. The first fragment then depends on the card's points and the
 * mpayment.merchantEnabled parameter: the pay type, the merchant pick, or the code screen with
 * text, QR and countdown. A push or a payment link leads on to PaymentSuccessFragment. Seeds are
 * Runnables that PaymentApp.start applies to the stub CardServer. openPayment, codeScreen and
 * payAtFirstPlace chain the taps to reach each fragment, and awaitCode reads the code. As the
 * assertions show, CardServer.pay returns a push id for a live code and null for an expired or
 * cancelled one.
 */
package payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.helper.CircularSeekBar;
import com.brabebex.sodexo.main.MainActivity;
import com.brabebex.sodexo.mobilepayment.MPActivity;
import com.brabebex.sodexo.mobilepayment.MobilePaymentFragment;
import com.brabebex.sodexo.mobilepayment.PaymentPlacesFragment;
import com.brabebex.sodexo.mobilepayment.PaymentSuccessFragment;
import com.brabebex.sodexo.mobilepayment.PaymentTypeFragment;
import com.garvaren.wiapush.notification.receiver.WiaPushFirebaseMessagingService;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Map;

import stub.card.CardServer;
import testutil.App;
import testutil.CardApp;

/** Mobile payment from the dashboard's tile: registration, first screen, pay type, merchant, code, result. */
@RunWith(RobolectricTestRunner.class)
public class MobilePaymentTest {

    /** No points on the card and merchant selection off: the payment opens straight at the code. */
    private static final Runnable CODE_FIRST = () -> {
        // Both settings are needed: with points the pay type comes first, and with the merchant
        // pick on, the places list comes first.
        CardServer.cards.get(PaymentApp.DEMO_CARD).points = 0;
        CardServer.params.put("mpayment.merchantEnabled", "false");
    };

    /**
     * Zero points with the merchant pick still on lands on PaymentPlacesFragment.
     */
    private static final Runnable NO_POINTS = () -> CardServer.cards.get(PaymentApp.DEMO_CARD).points = 0;

    /**
     * Works on any root view, so it serves fragment views and single list rows alike.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static void tile(MainActivity main) {
        // The tile lives in MainActivity's layout, so the search starts at the window's decor
        // view.
        CardApp.tap(main.getWindow().getDecorView(), R.id.layout_mobile_payment);
    }

    /** Taps the dashboard's mobile-payment tile and starts the payment screen the app asks for. */
    private static MPActivity openPayment(MainActivity main) {
        tile(main);
        // CardApp.next is given MPActivity, and its result is cast to that class.
        return (MPActivity) CardApp.next(MPActivity.class);
    }

    private static MobilePaymentFragment codeScreen(Runnable seed) throws Exception {
        return PaymentApp.screen(openPayment(PaymentApp.start(seed)), MobilePaymentFragment.class);
    }

    /** Waits for the payment code on the code screen and returns it without its space. */
    private static String awaitCode(MobilePaymentFragment screen) {
        // The field counts as ready only at seven characters, six plus the one space that is
        // stripped below.
        App.await(() -> text(screen.getView(), R.id.mobile_payment_code_value).length() == 7);
        return text(screen.getView(), R.id.mobile_payment_code_value).replace(" ", "");
    }

    /** Picks the nearest restaurant on the merchant pick and asks for the code. */
    private static MobilePaymentFragment payAtFirstPlace(MPActivity payment) {
        // The list fills asynchronously, so the row count is awaited first. Scrolling and settling
        // make sure position 0 has a bound view holder; without them
        // findViewHolderForAdapterPosition can return null.
        PaymentPlacesFragment places = PaymentApp.screen(payment, PaymentPlacesFragment.class);
        RecyclerView list = places.getView().findViewById(R.id.list_places);
        App.await(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(0);
        App.settle();
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout_place).performClick();
        // The row tap only selects the branch; ll_odeme_kodu_al then asks for the code, which
        // arrives on MobilePaymentFragment.
        CardApp.tap(places.getView(), R.id.ll_odeme_kodu_al);
        return PaymentApp.screen(payment, MobilePaymentFragment.class);
    }

    /** The payment push as the push service hands it to the app. */
    private static void deliverPaymentPush(String pushId) {
        Bundle data = new Bundle();
        // Data keys as the push service delivers them. actionList carries one click action whose
        // url is the app's MPayment link with the push id, the same link paymentLinkOpensTheResult
        // opens directly.
        for (String[] kv : new String[][]{{"packageName", "com.brabebex.sodexo"}, {"id", "9"}, {"title", "Ödeme"},
                {"message", "Ödemeniz alındı"}, {"imageUrl", ""}, {"visibility", "public"}, {"priority", "high"}, {"type", "standart"},
                {"autoCancel", "true"}, {"notificationId", "n9"},
                {"actionList", "[{\"name\":\"click\",\"actionType\":\"2\",\"type\":\"\",\"title\":\"\",\"url\":\"sodexomobil://MPayment/" + pushId + "\"}]"}}) {
            data.putString(kv[0], kv[1]);
        }
        // The messaging service is built and started with the MESSAGING_EVENT intent carrying the
        // bundle as extras, and settle lets the work it triggers run.
        Robolectric.buildService(WiaPushFirebaseMessagingService.class,
                new Intent("com.google.firebase.MESSAGING_EVENT").putExtras(data)).create().startCommand(0, 1);
        App.settle();
    }

    private static MainActivity openLink(String link) throws Exception {
        // The demo user's MainActivity is started with a VIEW intent for the link.
        return CardApp.asDemo(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /** The mobile-payment tile checks the card's registration and opens payment for a registered card. */
    @Test
    public void registeredCardOpensPayment() throws Exception {
        // An empty seed keeps the default card, which is registered, so the tile opens MPActivity
        // with the card number in "cardNo".
        tile(PaymentApp.start(() -> { }));
        Intent payment = App.awaitStarted();
        assertEquals(MPActivity.class.getName(), payment.getComponent().getClassName());
        assertEquals(PaymentApp.DEMO_CARD, payment.getStringExtra("cardNo"));
        // The registration check went to the server with the same card number.
        assertEquals(PaymentApp.DEMO_CARD, CardApp.lastRequest("getMpPaymentRegister").get("cardNo"));
    }

    /** An unregistered card applies after the confirmation and then waits for its company. */
    @Test
    public void unregisteredCardAppliesThenWaits() throws Exception {
        // mp 0 marks the card unregistered. The confirmation text is formatted with the card
        // number, and after the two dialogs the stub card's mp is 2. A second tap only shows the
        // waiting message and starts nothing.
        MainActivity main = PaymentApp.start(() -> CardServer.cards.get(PaymentApp.DEMO_CARD).mp = 0);
        tile(main);
        CardApp.answer(main.getString(R.string.mp_firma_yetki_onayi_html, PaymentApp.DEMO_CARD), R.id.btn_positive);
        CardApp.answer("Başvurunuz şirket yetkilinizin onayına gönderildi.", R.id.btn_positive);
        assertEquals(2, CardServer.cards.get(PaymentApp.DEMO_CARD).mp);
        tile(main);
        CardApp.answer(main.getString(R.string.mp_firma_yetki_bekleme), R.id.btn_positive);
        assertNull(App.nextStarted());
    }

    /** The first screen follows the rules: points go to the pay type, none to the merchant pick, and without it the code. */
    @Test
    public void firstScreenFollowsPointsAndMerchantSelection() throws Exception {
        // Three separate app starts, one per seed: the default card has points, so the pay type
        // comes first.
        PaymentApp.screen(openPayment(PaymentApp.start(() -> { })), PaymentTypeFragment.class);
        PaymentApp.screen(openPayment(PaymentApp.start(NO_POINTS)), PaymentPlacesFragment.class);
        codeScreen(CODE_FIRST);
    }

    /** The pay type shows both balances, needs a choice, and hands the chosen one on to the merchant pick. */
    @Test
    public void payTypeChoiceGoesOnToTheMerchant() throws Exception {
        MPActivity payment = openPayment(PaymentApp.start(() -> { }));
        PaymentTypeFragment type = PaymentApp.screen(payment, PaymentTypeFragment.class);
        assertEquals("250,00 TL", text(type.getView(), R.id.tv_kart_bakiye));
        Spanned balance = (Spanned) ((TextView) type.getView().findViewById(R.id.tv_kart_bakiye)).getText();
        // The span starts at index 6, the length of "250,00", so only the " TL" part is resized
        // and the number keeps its size.
        assertEquals("the unit is styled", "250,00".length(), balance.getSpanStart(balance.getSpans(0, balance.length(), AbsoluteSizeSpan.class)[0]));
        assertEquals("12,50", text(type.getView(), R.id.tv_brivovex_bakiye));
        // Asking for a code with no balance chosen shows mp_warn_payment_type and stays on the pay
        // type.
        CardApp.tap(type.getView(), R.id.ll_odeme_kodu_al);
        CardApp.answer(payment.getString(R.string.mp_warn_payment_type), R.id.btn_positive);
        CardApp.tap(type.getView(), R.id.cw_brivovex_bakiye);
        CardApp.tap(type.getView(), R.id.ll_odeme_kodu_al);
        PaymentPlacesFragment places = PaymentApp.screen(payment, PaymentPlacesFragment.class);
        // The chosen balance arrives on the merchant pick as paymentType "26", together with the
        // card number.
        assertEquals("26", places.getArguments().getString("paymentType"));
        assertEquals(PaymentApp.DEMO_CARD, places.getArguments().getString("cardNo"));
    }

    /** The merchant pick lists nearby restaurants in pages of 20, refreshes, and pays at the chosen branch. */
    @Test
    public void merchantPickPagesNearbyRestaurants() throws Exception {
        MPActivity payment = openPayment(PaymentApp.start(() -> {
            NO_POINTS.run();
            // Places R10 to R31, 22 in all, each 0.0001 degrees further north than the one before,
            // so R10 is the nearest of them.
            for (int i = 10; i < 32; i++) {
                CardServer.addPlace("R" + i, "Lokanta " + i, 40.99 + i / 10000.0, 29.03, "restaurantPass", "7.0").put("picture", "http://localhost:18080/img/pB1");
            }
        }));
        PaymentPlacesFragment places = PaymentApp.screen(payment, PaymentPlacesFragment.class);
        RecyclerView list = places.getView().findViewById(R.id.list_places);
        // The first page holds 20 entries; scrolling to index 19 fetches the next page with
        // firstRow 20, which brings the list to 25.
        App.await(() -> list.getAdapter().getItemCount() == 20);
        list.scrollToPosition(19);
        App.await(() -> list.getAdapter().getItemCount() == 25);
        assertEquals("20", CardApp.lastRequest("getNearestPlaceNew").get("firstRow"));
        ((SwipeRefreshLayout.OnRefreshListener) places).onRefresh();
        App.await(() -> list.getAdapter().getItemCount() == 20);
        awaitCode(payAtFirstPlace(payment));
        // The code request carries the branch picked at position 0 as merchantCode.
        assertEquals("R10", CardApp.lastRequest("generateOTPV2").get("merchantCode"));
    }

    /** A campaign place whose loyalty rate has no "%" (e.g. "5") still lists, with its campaign badge. */
    @Test
    public void merchantPickShowsCampaignBadgeForPlainRate() throws Exception {
        MPActivity payment = openPayment(PaymentApp.start(() -> {
            NO_POINTS.run();
            // A rate of "5" with no "%" and a CAMPAIGN_ID of "1".
            CardServer.addPlace("R1", "Kampanya Lokantası", 40.99, 29.03, "restaurantPass", "8.0").putAll(Map.of("LOYALITY_RATE", "5", "CAMPAIGN_ID", "1"));
        }));
        PaymentPlacesFragment places = PaymentApp.screen(payment, PaymentPlacesFragment.class);
        RecyclerView list = places.getView().findViewById(R.id.list_places);
        App.await(() -> list.getAdapter().getItemCount() > 0);
        list.scrollToPosition(0);
        App.settle();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Kampanya Lokantası", text(row, R.id.tvPlaceName));
        // The row keeps the campaign badge visible and shows the rate as given.
        assertEquals(View.VISIBLE, row.findViewById(R.id.layout_brivovex).getVisibility());
        assertEquals("5", text(row, R.id.txt_brivovex));
    }

    /** The code shows as text and as a QR code with a countdown, and a new one comes after it expires. */
    @Test
    public void paymentCodeShowsWithQrAndRenews() throws Exception {
        MobilePaymentFragment screen = codeScreen(CODE_FIRST);
        String code = awaitCode(screen);
        // The QR image's pixels are decoded with ZXing; PURE_BARCODE fits an image that holds only
        // the code. The content must be "SDX," plus the code without its space.
        Bitmap qr = ((BitmapDrawable) ((ImageView) screen.getView().findViewById(R.id.iv_qr)).getDrawable()).getBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        assertEquals("SDX," + code, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))), Map.of(DecodeHintType.PURE_BARCODE, true)).getText());
        // Right after the code appears, the countdown reads 179 seconds.
        assertEquals("179 sn", text(screen.getView(), R.id.txt_counter));

        // Idling 185 seconds runs the 179-second countdown out, which brings up the renew panel.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(185));
        assertEquals(View.VISIBLE, screen.getView().findViewById(R.id.fl_yeni_odeme_kodu_al).getVisibility());
        CardApp.tap(screen.getView(), R.id.ll_yeni_odeme_kodu_al);
        String renewed = awaitCode(screen);
        assertNotEquals(code, renewed);
        // The seek bar starts over at progress 1 for the renewed code.
        assertEquals(1, ((CircularSeekBar) screen.getView().findViewById(R.id.circularSeekBar)).getProgress());
        // The expired code can no longer be paid, while the renewed one can.
        assertNull(CardServer.pay(code, 10));
        assertNotNull(CardServer.pay(renewed, 10));
    }

    /** Cancelling asks first, cancels the code on the server and closes the payment. */
    @Test
    public void cancelCancelsTheCodeAndCloses() throws Exception {
        MobilePaymentFragment screen = codeScreen(CODE_FIRST);
        String code = awaitCode(screen);
        CardApp.tap(screen.getView(), R.id.vazgec);
        // Cancelling asks first. Once confirmed, the code is cancelled on the server, so paying it
        // later fails, and the activity finishes.
        CardApp.answer(screen.getString(R.string.mp_odeme_kodu_iptal), R.id.btn_positive);
        CardApp.answer("Ödeme kodunuz iptal edildi.", R.id.btn_positive);
        assertTrue(screen.getActivity().isFinishing());
        assertNull(CardServer.pay(code, 10));
    }

    /** Back on the code screen reached from the merchant pick asks to cancel; an expired code just closes. */
    @Test
    public void backAsksToCancelAnActiveCode() throws Exception {
        MPActivity payment = openPayment(PaymentApp.start(NO_POINTS));
        awaitCode(payAtFirstPlace(payment));
        // Here the code screen was reached from the merchant pick. Declining the cancel question
        // keeps the payment open. After expiry, back closes it without asking.
        payment.onBackPressed();
        CardApp.answer(payment.getString(R.string.mp_odeme_kodu_iptal), R.id.btn_negative);
        assertFalse(payment.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(185));
        payment.onBackPressed();
        assertTrue(payment.isFinishing());
    }

    /** The payment push that arrives while the code shows opens that payment's result. */
    @Test
    public void paymentPushOpensTheResult() throws Exception {
        MobilePaymentFragment screen = codeScreen(CODE_FIRST);
        // The push for a payment of 40 opens the result: 250,00 minus 40 leaves 210,00 TL. No
        // branch was picked on this path, and the merchant shows as "Üye İşyeri".
        deliverPaymentPush(CardServer.pay(awaitCode(screen), 40));
        PaymentSuccessFragment result = PaymentApp.screen(screen.getActivity(), PaymentSuccessFragment.class);
        App.await(() -> result.getView().findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        assertEquals("Üye İşyeri", text(result.getView(), R.id.tv_restoran));
        assertEquals("40,00 TL", text(result.getView(), R.id.tv_kart_odeme_tutari));
        assertEquals("210,00 TL", text(result.getView(), R.id.tv_guncel_kart_bakiyeniz));
    }

    /** A payment link (the payment push tapped) opens that payment's result. */
    @Test
    public void paymentLinkOpensTheResult() throws Exception {
        PaymentApp.fresh();
        // A code for branch B1 is issued directly on the stub and paid with 12.5. Opening the link
        // alone then shows the result, naming that branch's restaurant and the amount 12,50 TL.
        String pushId = CardServer.pay(CardServer.issueCode(CardServer.cards.get(PaymentApp.DEMO_CARD), "25", "B1"), 12.5);
        openLink("sodexomobil://MPayment/" + pushId);
        PaymentSuccessFragment result = PaymentApp.screen((MPActivity) CardApp.next(MPActivity.class), PaymentSuccessFragment.class);
        App.await(() -> result.getView().findViewById(R.id.rl_success).getVisibility() == View.VISIBLE);
        assertEquals("Demo Restoran", text(result.getView(), R.id.tv_restoran));
        assertEquals("12,50 TL", text(result.getView(), R.id.tv_kart_odeme_tutari));
    }

    /** A push id the server doesn't know is said so, and the payment closes. */
    @Test
    public void unknownPaymentSaysSoAndCloses() throws Exception {
        PaymentApp.fresh();
        // The server knows no payment under this id, so the app says "İşlem bulunamadı." and
        // finishes MPActivity.
        openLink("sodexomobil://MPayment/123456");
        MPActivity payment = (MPActivity) CardApp.next(MPActivity.class);
        CardApp.answer("İşlem bulunamadı.", R.id.btn_positive);
        assertTrue(payment.isFinishing());
    }

    /** After the result shows, Play's in-app review is asked for through the Play Store's review service. */
    @Test
    public void resultAsksPlayForAReview() throws Exception {
        Intent review = new Intent("com.google.android.finsky.BIND_IN_APP_REVIEW_SERVICE").setPackage("com.android.vending");
        // A binder is registered for the review bind intent so that the app's bind request
        // resolves in Robolectric.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(review,
                new ComponentName("com.android.vending", "com.google.android.finsky.inappreviewservice.InAppReviewService"), new Binder());
        MobilePaymentFragment screen = codeScreen(CODE_FIRST);
        deliverPaymentPush(CardServer.pay(awaitCode(screen), 5));
        // The test waits until the next service intent recorded by the shadow application has the
        // review action and the Play Store package.
        App.await(() -> {
            Intent bound = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService();
            return bound != null && review.getAction().equals(bound.getAction()) && "com.android.vending".equals(bound.getPackage());
        });
    }
}
