/*
 * Builds one ViewPager page per card in the shared card list, plus a final page that leads to
 * adding a card, so the page count is always the list size plus one. instantiateItem inflates a
 * fresh page view and fills it with the card number (normalized by formatCardNumber into
 * four-digit groups) and a background chosen by getCardImage from the service id and the virtual
 * and cheque flags. It also wires the arrow areas to move the pager and card taps to open the
 * transactions screen. The hideButtons flag is read only while a page is built, and
 * getItemPosition forces every page to be rebuilt on notifyDataSetChanged, so flag or list changes
 * reach pages already on screen only through that call.
 */
package app.dashboard;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brabebex.sodexo.R;
import com.brabebex.sodexo.cardoperations.AddCardActivity;
import com.brabebex.sodexo.cardoperations.CardTransactionsActivity;
import com.brabebex.sodexo.core.login.CardModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class CardPagerAdapter extends PagerAdapter {
    /**
     * Held by reference, not copied; page N (0-based) shows cards.get(N) and page cards.size() is
     * the add-card page.
     */
    List<CardModel> cards;
    Activity activity;
    /**
     * Pager that owns these pages; the arrow click handlers move it one page left or right.
     */
    ViewPager pager;
    /**
     * When true, new pages hide the "click card" hint and leave the card image and mask without
     * tap handlers.
     */
    boolean hideButtons = false;

    public CardPagerAdapter(Activity activity, ViewPager pager, List<CardModel> cards) {
        super();
        this.cards = cards;
        this.activity = activity;
        this.pager = pager;
    }

    /**
     * Copies the non-zero chars and inserts sep after every groupSize-th slot, counted by array
     * index; zero slots are the unused tail left by extractDigits. Example: 16 digits
     * "1234567812345678" with size 4 gives "1234 5678 1234 5678", and 10 digits give "1234 5678
     * 90" because slot 11 is empty and skipped before its separator check.
     */
    private String groupDigits(char data[], int groupSize, char sep) {
        StringBuilder ret = new StringBuilder();

        for (int i = 0; i < data.length; i++) {
            if (data[i] == 0) {
                continue;
            }

            ret.append(data[i]);

            // The i < length-1 test keeps a separator from following the last slot of a full
            // array.
            if (i > 0 && i < (data.length - 1) && (((i + 1) % groupSize) == 0)) {
                ret.append(sep);
            }
        }

        return ret.toString();
    }

    /**
     * Returns "" for null and leaves text that already passes isFormatted untouched. Otherwise it
     * keeps only the first 16 digits, dropping any other characters and any further digits, and
     * regroups them; for example "1234-5678-1234-5678" becomes "1234 5678 1234 5678".
     */
    private String formatCardNumber(String cardNumber) {
        if (cardNumber != null) {
            String formatted;
            SpannableStringBuilder text = new SpannableStringBuilder(cardNumber);

            // If a whitespace is inserted on the 5th, 10th and 15th position
            // then the text should be already formatted; otherwise the first
            // 16 digits are regrouped in blocks of four.
            if (!isFormatted(text, 19, 5, ' ')) {
                char[] raw = extractDigits(text, 16); // 16 digits

                String o = groupDigits(raw, 4, ' ');

                text.replace(0, text.length(), o);
            }

            formatted = text.toString();

            return formatted;
        } else
            return "";
    }

    /**
     * Collects digits in order until maxDigits are found; unfilled slots stay '\0', which
     * groupDigits treats as absent. Character.isDigit accepts any Unicode digit, not just ASCII.
     */
    private char[] extractDigits(Editable source, int maxDigits) {
        char out[] = new char[maxDigits];

        for (int i = 0, indx = 0; i < source.length() && indx < maxDigits; i++) {
            char ch = source.charAt(i);
            if (Character.isDigit(ch)) {
                out[indx++] = ch;
            }
        }

        return out;
    }

    /**
     * Every index i with (i+1) divisible by groupSize (4, 9, 14 for groupSize 5) must hold sep and
     * every other index a digit, and the total length must not exceed len. Empty text passes, so
     * formatCardNumber returns "" for it unchanged.
     */
    private boolean isFormatted(Editable text, int len, int groupSize, char sep) {
        boolean formatted = text.length() <= len;

        for (int i = 0; i < text.length(); i++) {
            if (i > 0 && ((i + 1) % groupSize) == 0) {
                char ch = text.charAt(i);
                formatted = formatted && (sep == ch);
            } else {
                formatted = formatted && Character.isDigit(text.charAt(i));
            }
        }

        return formatted;
    }

    /**
     * Picks the card background and may also change fullName. It colors the text white for service
     * "71" and replaces the text with the expiration date for virtual cheque cards.
     * instantiateItem passes the card-number view and calls this after setting the number, so for
     * cheque cards the date overwrites the number. A null service id returns the generic image
     * without touching the text.
     */
    private int getCardImage(String serviceID, int position, TextView fullName) {
        if (serviceID == null) {
            return R.drawable.card_guess;
        }

        if (serviceID.equals("71")) {
            fullName.setTextColor(activity.getResources().getColor(R.color.white));
            // Within each family the order is: virtual with cheque "0" gives the virtual image,
            // virtual with cheque "1" gives the cheque image, and anything else gives the standard
            // image; IS_VIRTUAL is compared ignoring case, IS_CHEQUE exactly.
            if (cards.get(position).getIS_VIRTUAL().equalsIgnoreCase("1") &&
                    cards.get(position).getIS_CHEQUE().equals("0")) {
                return R.drawable.card_business_pass_virtual;
            } else if (cards.get(position).getIS_VIRTUAL().equalsIgnoreCase("1") &&
                    cards.get(position).getIS_CHEQUE().equals("1")) {
                fullName.setText(cards.get(position).getEXPIRATION_DATE());
                return R.drawable.card_business_pass_cheque;
            } else {
                return R.drawable.card_business_pass;
            }
        }

        if (serviceID.equals("32")) {
            if (cards.get(position).getIS_VIRTUAL().equalsIgnoreCase("1") &&
                    cards.get(position).getIS_CHEQUE().equals("0")) {
                return R.drawable.card_gift_pass_food_virtual;
            } else if (cards.get(position).getIS_VIRTUAL().equalsIgnoreCase("1") &&
                    cards.get(position).getIS_CHEQUE().equals("1")) {
                fullName.setText(cards.get(position).getEXPIRATION_DATE());
                return R.drawable.card_gift_pass_standart_cheque;
            } else {
                return R.drawable.card_gift_pass_food;
            }
        }

        // Service "40" gets a blank image because instantiateItem draws a downloaded logo and
        // category name over it; any id other than "71", "32" and "40" uses the restaurant family
        // below.
        if (serviceID.equals("40")) {
            return R.drawable.card_empty_white;
        }

        // Get image by IS_VIRTUAL information
        if (cards.get(position).getIS_VIRTUAL().equalsIgnoreCase("1") &&
                cards.get(position).getIS_CHEQUE().equals("0")) {
            return R.drawable.card_restaurant_pass_virtual;
        } else if (cards.get(position).getIS_VIRTUAL().equalsIgnoreCase("1") &&
                cards.get(position).getIS_CHEQUE().equals("1")) {
            fullName.setText(cards.get(position).getEXPIRATION_DATE());
            return R.drawable.card_restaurant_cheque;
        } else {
            return R.drawable.card_restaurant_pass;
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) this.activity
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A new view is inflated for every page rather than reused, so visibility, text and
        // listeners set here never carry over from another card.
        View view = inflater.inflate(R.layout.card_list_item, null);

        ImageView card = view.findViewById(R.id.ivCard);
        TextView cardNumber = view.findViewById(R.id.txt_cardID);
        FrameLayout layoutAddCard = view.findViewById(R.id.layout_addcard);
        TextView txtClickCard = view.findViewById(R.id.txt_click_card);
        LinearLayout layoutMask = view.findViewById(R.id.layout_mask);
        FrameLayout layoutLeft = view.findViewById(R.id.layout_left);
        FrameLayout layoutRight = view.findViewById(R.id.layout_right);
        ImageView imgLeftArrow = view.findViewById(R.id.img_left_arrow);
        ImageView imgRightArrow = view.findViewById(R.id.img_right_arrow);
        TextView txtBlockedCard = view.findViewById(R.id.txt_blocked_card);
        RelativeLayout layoutMaskBlockedCard = view.findViewById(R.id.layout_mask_blocked_card);
        ConstraintLayout cl_card_logo_and_desc = view.findViewById(R.id.cl_card_logo_and_desc);
        ImageView iv_card_logo = view.findViewById(R.id.iv_card_logo);
        TextView tv_card_logo_desc = view.findViewById(R.id.tv_card_logo_desc);

        // The left arrow is hidden only on the first page; on others its area moves the pager back
        // one page.
        if (position == 0) {
            imgLeftArrow.setVisibility(View.GONE);
        } else {
            imgLeftArrow.setVisibility(View.VISIBLE);
            layoutLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position - 1);
                }
            });
        }

        // The right arrow is hidden only on the trailing add-card page, whose index equals
        // cards.size().
        if (position == cards.size()) {
            imgRightArrow.setVisibility(View.GONE);
        } else {
            imgRightArrow.setVisibility(View.VISIBLE);
            layoutRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        pager.setCurrentItem(position + 1);
                    } catch (Exception e) {

                    }

                }
            });
        }


        // The hint text stays laid out when hidden (INVISIBLE), so the page layout does not shift
        // with the flag.
        if (hideButtons) {
            txtClickCard.setVisibility(View.INVISIBLE);
        } else {
            txtClickCard.setVisibility(View.VISIBLE);
        }

        // The add-card page: the number is hidden, and both the hint text and the add-card frame
        // open AddCardActivity.
        if (position == cards.size()) {
            cardNumber.setVisibility(View.GONE);
            txtClickCard.setText(this.activity.getString(R.string.add_card_info));
            layoutAddCard.setVisibility(View.VISIBLE);
            card.setImageResource(R.drawable.card_guess);
            txtClickCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, AddCardActivity.class));
                }
            });
            layoutAddCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.startActivity(new Intent(activity, AddCardActivity.class));
                }
            });

        } else {
            cardNumber.setVisibility(View.VISIBLE);
            txtClickCard.setText(this.activity.getString(R.string.card_detail));
            layoutAddCard.setVisibility(View.GONE);
            // Text is set before getCardImage runs, so that method's expiration-date text for
            // cheque cards wins.
            cardNumber.setText(formatCardNumber(cards.get(position).getCARDNO()));
            card.setImageResource(getCardImage(cards.get(position).getSERVICEID(), position, cardNumber));

            //  Check blacklist
            if (!cards.get(position).getINFORMATIONMSG().equalsIgnoreCase("")) {
                // A non-empty information message marks the card as blocked and shows it over the
                // card; an empty one hides the overlay.
                txtBlockedCard.setText(cards.get(position).getINFORMATIONMSG());
                layoutMaskBlockedCard.setVisibility(View.VISIBLE);
            } else {
                layoutMaskBlockedCard.setVisibility(View.GONE);
            }

            // Cards with service id 40 show a logo and the category name
            if ("40".equals(cards.get(position).getSERVICEID())) {
                // Hiding layoutMask also hides the second tap target that opens transactions, so a
                // service "40" card keeps only the image tap.
                layoutMask.setVisibility(View.INVISIBLE);
                cl_card_logo_and_desc.setVisibility(View.VISIBLE);
                tv_card_logo_desc.setText(cards.get(position).getCATEGORY_NAME());
                Picasso.with(this.activity).load(cards.get(position).getIMAGE_NAME()).into(iv_card_logo);
            } else {
                layoutMask.setVisibility(View.VISIBLE);
                cl_card_logo_and_desc.setVisibility(View.GONE);
            }

            // Listeners are attached only when buttons are shown; pages built while hideButtons is
            // true stay inert until rebuilt.
            if (!hideButtons) {
                card.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        // The pager index is passed under the key "currentPositon", spelled as
                        // written; a reader of this extra must use the same string.
                        mBundle.putInt("currentPositon", position);
                        activity.startActivity(new Intent(activity, CardTransactionsActivity.class).putExtras(mBundle));
                    }
                });

                layoutMask.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle mBundle = new Bundle();
                        mBundle.putInt("currentPositon", position);
                        activity.startActivity(new Intent(activity, CardTransactionsActivity.class).putExtras(mBundle));
                    }
                });

            }
        }


        // The page must be added to the container here, since destroyItem removes the same view
        // and isViewFromObject matches it by identity.
        container.addView(view);

        return view;

    }

    /**
     * Affects only pages built afterwards; call notifyDataSetChanged to rebuild the visible ones.
     */
    public void setButtonsHidden(boolean hidden) {
        hideButtons = hidden;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // One extra slot for the trailing add-card page.
        return cards.size() + 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;

    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes ViewPager destroy and re-instantiate every page on
        // notifyDataSetChanged, so card list and hideButtons changes are redrawn.
        return POSITION_NONE;
    }
}
