/*
 * Gson model of the card-info reply: status and user text come from GenericWrapper, and the card
 * fields sit under the JSON key data. CardManagementActivity reads the three strings into its info
 * pop-up.
 */
package cardinfo;

import com.brabebex.sodexo.core.GenericWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of cardInfo: one card's details.
 */
public class CardInfoResponse extends GenericWrapper {

    @SerializedName("data")
    @Expose
    private CardInfo data;

    public CardInfo getData() {
        return data;
    }

    /**
     * The SerializedName values bind each field to its upper-case JSON key. All three stay
     * strings, so the expiration date is shown exactly as the server sends it.
     */
    public static class CardInfo {
        @SerializedName("CARD_NO")
        @Expose
        private String CARD_NO;
        @SerializedName("CARD_STATUS")
        @Expose
        private String CARD_STATUS;
        @SerializedName("EXPIRATION_DATE")
        @Expose
        private String EXPIRATION_DATE;

        public String getCARD_NO() {
            return CARD_NO;
        }

        public String getCARD_STATUS() {
            return CARD_STATUS;
        }

        public String getEXPIRATION_DATE() {
            return EXPIRATION_DATE;
        }
    }
}
