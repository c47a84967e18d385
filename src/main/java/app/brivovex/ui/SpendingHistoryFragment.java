/*
 * Shows a card's loyalty totals and its spending list for the past year. The card and the loyalty
 * strings arrive as arguments read in onCreate. onCreateView makes a CardTransactionsPresenter,
 * fills the totals and asks the presenter for spending details. The answer comes back through
 * onSpendingLoaded, which either shows the empty message or hands the entries with direction "0"
 * to a SpendingAdapter, and onDestroy stops the presenter.
 */
package app.brivovex.ui;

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
import com.brabebex.sodexo.cardoperations.CardTransactionsPresenter;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.SpendingDetail;
import com.brabebex.sodexo.core.login.SpendingDetailWrapper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SpendingHistoryFragment extends BaseFragment implements CardTransactionsPresenter.CardTransactionsView {

    TextView emptyMessage;
    RecyclerView spendingList;
    CardTransactionsPresenter cardOperations;
    /**
     * Formats as two-digit day, two-digit month and four-digit year joined by dots; one instance
     * serves both date helpers.
     */
    SimpleDateFormat dateFormat;
    String startDate, endDate;
    View rootView;
    CardModel card;
    String usedLoyalty, totalLoyalty, cardToken;

    public SpendingHistoryFragment(){
        dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    }

    /**
     * Sets endDate to today and startDate to the same day one year earlier, then requests spending
     * details only when the arguments held a card; with no card the list stays as inflated.
     */
    private void loadSpendingHistory(){
        Calendar endCalendar = Calendar.getInstance();
        Date today = endCalendar.getTime();
        endDate = dateFormat.format(today);

        Calendar startCalendar = Calendar.getInstance();
        startCalendar.add(Calendar.YEAR,-1);
        startDate= dateFormat.format(startCalendar.getTime());

        if (card != null){
            cardOperations.loadSpendingDetails(activity,card,startDate,endDate,true);
        }
    }
    /**
     * Fills the two loyalty totals straight from the argument strings, then starts the spending
     * load.
     */
    private void initViews(View rootPortion) {

        spendingList = rootPortion.findViewById(R.id.recylerview_spendingList);
        emptyMessage = rootPortion.findViewById(R.id.txt_empty_message);

        TextView totalLoyaltyText = rootPortion.findViewById(R.id.txt_total_loyalty);
        TextView usedLoyaltyText = rootPortion.findViewById(R.id.txt_used_loyalty);

        totalLoyaltyText.setText(totalLoyalty);
        usedLoyaltyText.setText(usedLoyalty);
        loadSpendingHistory();
    }

    /**
     * The values go in the arguments, so a fragment that the system recreates through the no-arg
     * constructor reads them again in onCreate.
     */
    public static SpendingHistoryFragment newInstance(CardModel card, String used, String total, String cardToken) {

        SpendingHistoryFragment fragment = new SpendingHistoryFragment();
        Bundle arguments = new Bundle();
        arguments.putParcelable("card", card);
        arguments.putString("usedLoyalty", used);
        arguments.putString("totalLoyalty", total);
        arguments.putString("cardToken", cardToken);
        fragment.setArguments(arguments);
        return fragment;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null for a fragment built without newInstance, and these calls then
        // throw NullPointerException; a missing key just leaves its field null.
        card = getArguments().getParcelable("card");
        usedLoyalty = getArguments().getString("usedLoyalty");
        totalLoyalty = getArguments().getString("totalLoyalty");
        cardToken = getArguments().getString("cardToken");
    }
    private void updateDateRange(){

        Calendar endCalendar = Calendar.getInstance();
        Date today = endCalendar.getTime();
        endDate = dateFormat.format(today);

        // The year is subtracted on a separate calendar, so the start date stays today here
        Calendar.getInstance().add(Calendar.YEAR,-1);
        startDate = dateFormat.format(endCalendar.getTime());
    }
    @Override
    public void onBalanceLoaded(BalanceWrapper balance, CardModel card) {

    }

    @Override
    public void onSpendingLoaded(SpendingDetailWrapper spendings, CardModel cardModel){
        // Null and empty data both show the message and leave any adapter already set in place.
        if (spendings.getData() == null || spendings.getData().size() == 0){
            emptyMessage.setVisibility(View.VISIBLE);
        }else{
            List<SpendingDetail> income = new ArrayList<>();
            emptyMessage.setVisibility(View.GONE);
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
            spendingList.setLayoutManager(layoutManager);
            spendingList.setHasFixedSize(true);
            for (int i = 0 ; i < spendings.getData().size(); i++){
                // Keeps only entries whose direction equals "0", ignoring case, and a null
                // direction throws here. If every entry is filtered out, the adapter gets an empty
                // list while the empty message stays hidden.
                if (spendings.getData().get(i).getDirection().equalsIgnoreCase("0")){
                    income.add(spendings.getData().get(i));
                }


            }
            SpendingAdapter adapter = new SpendingAdapter(activity,income);
            spendingList.setAdapter(adapter);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.misketpuangecmisi_fragment_layout, container,false);
        showMessage("Brivovex Hareketleriniz");
        // Created before initViews, because initViews goes on to load the spending list through
        // this presenter.
        cardOperations = new CardTransactionsPresenter(this);
        updateDateRange();
        initViews(rootView);

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Uses the presenter made in onCreateView, so that method must have run before the
        // fragment is destroyed.
        cardOperations.onStop();
    }
}
