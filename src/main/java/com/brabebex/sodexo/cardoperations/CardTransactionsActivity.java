/*
 * Shows one card at a time from userHelper's card list in a ViewPager, with its balance, exchange
 * info, loyalty panel and a year of transactions split into spending and charging tabs. A page is
 * selected by a swipe, by the refresh button or on start, and each time
 * pageChangeListener.onPageSelected runs. It resets the display, uses a balance cached in
 * userHelper's cards map or asks CardTransactionsPresenter for one, and always requests
 * transactions. Replies come back through onBalanceLoaded and onSpendingLoaded with their
 * CardModel, and each is drawn only if that card is still the selected one. selectedIndex is kept
 * in step with userHelper's selected card index throughout.
 */
package com.brabebex.sodexo.cardoperations;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.brabebex.sodexo.BaseActivity;
import com.brabebex.sodexo.R;
import com.brabebex.sodexo.core.login.BalanceGenericModel;
import com.brabebex.sodexo.core.login.BalanceWrapper;
import com.brabebex.sodexo.core.login.CardModel;
import com.brabebex.sodexo.core.login.SpendingDetail;
import com.brabebex.sodexo.core.login.SpendingDetailWrapper;
import com.brabebex.sodexo.helper.CommonUtils;

import app.spending.ChargingListFragment;
import app.spending.SpendingListFragment;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CardTransactionsActivity extends BaseActivity implements CardTransactionsPresenter.CardTransactionsView,
		View.OnClickListener {
	
	CardTransactionsPresenter cardPresenter;
	
	ViewPager cardPager;
	TextView actualBalanceText;
	TextView waitingBalanceText;
	TextView brivovexBalanceText;
	TextView lastRefreshText;
	TextView exchangeInfoText;
	
	LinearLayout transactionsLayout;
	LinearLayout brivovexLayout;
	LinearLayout waitingBalanceLayout;
	
	ImageButton refreshButton;
	ImageView leftArrowView;
	ImageView rightArrowView;

	/**
	 * Refilled from each spending reply: direction "0" goes to spendingList and anything else to
	 * chargingList. Both lists are passed to the tab fragments.
	 */
	List<SpendingDetail> spendingList = new ArrayList<>();
	List<SpendingDetail> chargingList = new ArrayList<>();

	FrameLayout leftLayout;
	FrameLayout rightLayout;

	String endDate;
	String startDate;
	
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat dateFormat = new SimpleDateFormat("d.MM.yyyy");
	
	boolean loyaltyEnabled = false;
	
	/**
	 * Index of the current page. It can equal the card list size when the pager is on the page
	 * after the last card.
	 */
	Integer selectedIndex = 0;
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		cardPresenter = new CardTransactionsPresenter(this);
		setContentView(R.layout.activity_card_transactions);
		
		try {
			// getExtras() returns null when the intent has no extras, which lands in the catch and
			// selects 0; a missing key also yields 0 from getInt.
			selectedIndex = getIntent().getExtras().getInt("currentPositon");
			userHelper.setSelectedCardIndex(selectedIndex);
		}catch (Exception e) {
			selectedIndex = 0;
			userHelper.setSelectedCardIndex(selectedIndex);
		}
		
		if(selectedIndex == null) {
			selectedIndex = 0;
			userHelper.setSelectedCardIndex(selectedIndex);
		}
		
		// With no cards the views are never looked up, which is why onResume repeats this check
		// before touching lastRefreshText.
		if (userHelper.getCardList() != null && userHelper.getCardList().size() > 0)
			initViews();
		else {
			dialog = new Dialog(activity);
			dialogHelper.showDialog(dialog, getString(R.string.no_card_error), true, "Tamam", null);
		}
	}
	
	private void initViews() {
		// Any message this handler receives opens CardManagementActivity; it is handed to the
		// toolbar helper together with the card-management label.
		Handler handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				startActivity(new Intent(activity, CardManagementActivity.class));
			}
		};
		
		setupToolbarWithButton(getString(R.string.toolbar_card_transactions), getString(R.string.toolbar_card_management), handler);
		
		brivovexLayout = (LinearLayout) findViewById(R.id.layout_brivovex);
		brivovexLayout.setOnClickListener(this);
		transactionsLayout = (LinearLayout) findViewById(R.id.layout_transactions);
		actualBalanceText = (TextView) findViewById(R.id.txt_actualbalance);
		waitingBalanceText = (TextView) findViewById(R.id.txt_waitingbalance);
		brivovexBalanceText = (TextView) findViewById(R.id.txt_misketbalance);
		waitingBalanceLayout = findViewById(R.id.ll_waiting_ballance);
		exchangeInfoText = findViewById(R.id.tv_exchange_info_text3);

		lastRefreshText = findViewById(R.id.txt_last_refresh);
		
		// This first pass always looks at card 0. onPageSelected later repeats the same test for
		// the selected card and also sets loyaltyEnabled.
		if ("4".equals(userHelper.getCardList().get(0).getSERVICEID()) && splashCallbackHelper.isLoyaltyEnabled()) {
			if (userHelper.getCardList().get(0).getIS_CHEQUE().equals("1"))
				brivovexLayout.setVisibility(View.GONE);
			else
				brivovexLayout.setVisibility(View.VISIBLE);
		}
		else {
			brivovexLayout.setVisibility(View.GONE);
		}

		updateExchangeInfo(userHelper.getCardList().get(0));
		
		leftLayout = (FrameLayout) this.findViewById(R.id.layout_left);
		rightLayout = (FrameLayout) this.findViewById(R.id.layout_right);
		leftArrowView = (ImageView) this.findViewById(R.id.img_left_arrow);
		rightArrowView = (ImageView) this.findViewById(R.id.img_right_arrow);

		cardPager = this.findViewById(R.id.cardPager);

		setupCardPager(cardPager, true);

		refreshButton = (ImageButton) this.findViewById(R.id.refreshButton);

		refreshButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Refresh re-runs the selection for the current page. The balance text is reset
				// and transactions are requested again, but a balance already in the cards map is
				// shown from the cache rather than fetched.
				if (userHelper.getCardList().size() > 0) {
					pageChangeListener.onPageSelected(selectedIndex);
					updateExchangeInfo(userHelper.getCardList().get(selectedIndex));
				}
			}
		});

		cardPager.addOnPageChangeListener(pageChangeListener);

		// Any other position is dispatched by setCurrentItem itself.
		if (selectedIndex == 0)
			pageChangeListener.onPageSelected(selectedIndex);
		cardPager.setCurrentItem(selectedIndex);
	}

	private void updateExchangeInfo(CardModel cardModel) {
		if ("40".equals(cardModel.getSERVICEID())) {
			exchangeInfoText.setVisibility(View.VISIBLE);
			exchangeInfoText.setText(cardModel.getINFO_TEXT3());
		}
		else {
			exchangeInfoText.setVisibility(View.GONE);
		}
	}

	ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// position here is the page at the left edge during a drag, so selectedIndex follows
			// the finger before a page settles. With an adapter count of 3, position 0 hides the
			// left arrow and position 2 hides the right one.
			selectedIndex = position;
			userHelper.setSelectedCardIndex(selectedIndex);
			if(position == 0) {
				leftArrowView.setVisibility(View.GONE);
			}
			else {
				leftArrowView.setVisibility(View.VISIBLE);
			}
			
			if(position == cardPager.getAdapter().getCount() - 1) {
				rightArrowView.setVisibility(View.GONE);
			}
			else {
				rightArrowView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		public void onPageSelected(int position) {
			// Balance fields show "-" until a cached or fetched balance is drawn, so the previous
			// card's figures are not left on screen.
			resetBalance();
			loyaltyEnabled = false;

			selectedIndex = position;
			userHelper.setSelectedCardIndex(selectedIndex);

			// The page after the last card has no card behind it
			if (position == userHelper.getCardList().size()) {
				refreshButton.setVisibility(View.GONE);
				lastRefreshText.setVisibility(View.GONE);
				brivovexLayout.setVisibility(View.GONE);
				resetBalance();
				transactionsLayout.setVisibility(View.GONE);
				waitingBalanceLayout.setVisibility(View.VISIBLE);
			}
			else {
				refreshButton.setVisibility(View.VISIBLE);
				lastRefreshText.setVisibility(View.VISIBLE);
				transactionsLayout.setVisibility(View.VISIBLE);

				CardModel model = userHelper.getCardList().get(position);

				updateExchangeInfo(model);

				// loyaltyEnabled becomes true only for a service "4", non-cheque card while
				// loyalty is available. It is cleared at the start of every selection.
				if ("4".equals(model.getSERVICEID()) && splashCallbackHelper.isLoyaltyEnabled()) {
					if (model.getIS_CHEQUE().equals("1"))
						brivovexLayout.setVisibility(View.GONE);
					else {
						brivovexLayout.setVisibility(View.VISIBLE);
						loyaltyEnabled = true;
					}
				}
				else {
					brivovexLayout.setVisibility(View.GONE);
					loyaltyEnabled = false;
				}

				// Cards with IS_CHEQUE "1" hide the waiting balance row; every other card shows
				// it.
				if (model.getIS_CHEQUE().equals("1"))
					waitingBalanceLayout.setVisibility(View.GONE);
				else
					waitingBalanceLayout.setVisibility(View.VISIBLE);

				// The cards map is a cache keyed by card number. A miss starts a balance request
				// whose reply fills the map in onBalanceLoaded; a hit is drawn at once.
				if (userHelper.getCardsMap().get(model.getCARDNO()) == null)
					loadBalance(userHelper.getCardList().get(position));
				else
					showBalance(model.getCARDNO());

				loadTransactions(model);
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
		}
	};

	private void loadBalance(CardModel cardModel) {
		cardPresenter.loadBalance(activity, cardModel);
	}

	private void loadTransactions(CardModel cardModel) {
		// Offline, the lists keep their old contents, no request is made and a warning dialog is
		// shown instead.
		if (CommonUtils.isNetworkConnected(activity)) {
			spendingList.clear();
			chargingList.clear();
			
			// The range runs from today back one calendar year, formatted with dateFormat as day
			// without a leading zero, two-digit month and four-digit year. endDate is taken first
			// because calendar.add changes the same instance.
			Calendar calendar = Calendar.getInstance();
			Date endDate = calendar.getTime();
			this.endDate = dateFormat.format(endDate);
			calendar.add(Calendar.YEAR, -1);
			Date startDate = calendar.getTime();
			this.startDate = dateFormat.format(startDate);

			cardPresenter.loadSpendingDetails(activity, cardModel,this.startDate, this.endDate, false);

		}
		else {
			dialog = new Dialog(activity);
			dialogHelper.showDialog(dialog, getString(R.string.warning_connection), true, "Tamam", null);
		}
	}
	
	private void showBalance(String cardNo) {
		// Callers reach this only after confirming or storing an entry for cardNo. The waiting
		// balance is shown with a leading "+".
		BalanceGenericModel model = userHelper.getCardsMap().get(cardNo);
		actualBalanceText.setText(model.getBalance());
		waitingBalanceText.setText("+" + model.getWaitingBalance());
		brivovexBalanceText.setText(model.getLoyalityPoint());
	}

	private void resetBalance() {
		actualBalanceText.setText("-");
		waitingBalanceText.setText("-");
		brivovexBalanceText.setText("-");
	}
	
	private void setupTabs() {
		ViewPager pager = (ViewPager) findViewById(R.id.viewpager);
		TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);
		tabLayout.setupWithViewPager(pager);

		// A new adapter and new fragments are built on each spending reply with data, so the tabs
		// always show the lists as just refilled.
		TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager());
		
		Fragment spendingListFragment = new SpendingListFragment();
		Bundle bundle = new Bundle();
		// One Bundle serves both fragments, so each fragment's arguments hold both the
		// spendingList and chargingList entries. The casts hold because both fields are created as
		// ArrayList.
		bundle.putParcelableArrayList("spendingList", (ArrayList<? extends Parcelable>) spendingList);
		spendingListFragment.setArguments(bundle);
		adapter.addPage(spendingListFragment, getString(R.string.spending));
		
		Fragment chargingListFragment = new ChargingListFragment();
		bundle.putParcelableArrayList("chargingList", (ArrayList<? extends Parcelable>) chargingList);
		chargingListFragment.setArguments(bundle);
		adapter.addPage(chargingListFragment, getString(R.string.charging));

		pager.setAdapter(adapter);
		
		// The loop bound of 2 matches the two pages added above. getTabAt relies on
		// setupWithViewPager having created one tab per page once the adapter was set.
		for (int i = 0; i < 2; i++) {
			View view = LayoutInflater.from(activity).inflate(R.layout.comments_tab, null);
			TextView txt_Tab = view.findViewById(R.id.txt_tab);
			
			if (i == 0)
				txt_Tab.setText(getString(R.string.spending));
			else
				txt_Tab.setText(getString(R.string.charging));
			
			tabLayout.getTabAt(i).setCustomView(view);
		}
	}

	@Override
	public void onSpendingLoaded(SpendingDetailWrapper spendingDetailWrapper, CardModel cardModel) {
		// A reply for a card that is no longer selected is dropped, as in onBalanceLoaded.
		if (!isSelectedCard(cardModel))
			return;
		spendingList.clear();
		chargingList.clear();

		// With null data the lists stay cleared and the tabs are not rebuilt, yet the refresh time
		// below is still updated.
		if(spendingDetailWrapper.getData() != null) {
			for (int i = 0; i < spendingDetailWrapper.getData().size(); i++) {				
				if (spendingDetailWrapper.getData().get(i).getDirection().equalsIgnoreCase("0"))
					spendingList.add(spendingDetailWrapper.getData().get(i));
				else
					chargingList.add(spendingDetailWrapper.getData().get(i));
			}
			
			setupTabs();
		}

		splashCallbackHelper.updateCardTransactionsRefreshTime();

		lastRefreshText.setText(splashCallbackHelper.getLastCardTransactionsRefreshTimeAgo());
	}

	@Override
	public void onBalanceLoaded(BalanceWrapper balanceWrapper, CardModel cardModel) {
		// The balance is cached even when the card is no longer selected, so selecting it later
		// shows the value without a new request.
		userHelper.getCardsMap().put(cardModel.getCARDNO(),
				new BalanceGenericModel(cardModel.getSERVICEID(),
						cardModel.getCARDNO(),
						balanceWrapper.getBalance(),
						balanceWrapper.getWaitingBalance(),
						balanceWrapper.getAvailablePoint(),
						balanceWrapper.getTotalLoyalityPoint(),
						balanceWrapper.getUsedLoyalityPoint()));
		if (isSelectedCard(cardModel))
			showBalance(cardModel.getCARDNO());

		// This updates the general refresh time, which is separate from the card transactions
		// refresh time set in onSpendingLoaded.
		splashCallbackHelper.updateRefreshTime();
	}

	private boolean isSelectedCard(CardModel cardModel) {
		// The size check makes the page after the last card match no card, so replies arriving
		// while that page is shown are not drawn.
		return selectedIndex < userHelper.getCardList().size()
				&& userHelper.getCardList().get(selectedIndex).getCARDNO().equals(cardModel.getCARDNO());
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.layout_brivovex:
			setLoading(true);
			onBackPressed();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// onStop is BasePresenter's; every request this presenter started was added to its
		// subscriptions.
		cardPresenter.onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (userHelper.getCardList() != null && userHelper.getCardList().size() > 0)
		lastRefreshText.setText(splashCallbackHelper.getLastCardTransactionsRefreshTimeAgo());
	}

	/**
	 * True only while the selected card passed the loyalty test in onPageSelected, and false on
	 * the page after the last card.
	 */
	public boolean isLoyaltyEnabled() {
		return loyaltyEnabled;
	}
}
