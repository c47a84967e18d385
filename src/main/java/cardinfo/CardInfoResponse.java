package cardinfo;

import com.brabebex.sodexo.core.GenericWrapper;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of cardInfo: one card's details.
 */
public class CardInfoResponse extends GenericWrapper {

    @SerializedName("cardNo")
    @Expose
    private String cardNo;
    @SerializedName("cardStatus")
    @Expose
    private String cardStatus;
    @SerializedName("expirationDate")
    @Expose
    private String expirationDate;

    public String getCardNo() {
        return cardNo;
    }

    public String getCardStatus() {
        return cardStatus;
    }

    public String getExpirationDate() {
        return expirationDate;
    }
}
