/*
 * Carries card registration data as JSON, renaming the Java fields to the keys name, surname,
 * cardNumber, birthdate, tckimlik and allowDeleteExistCard. Values pass through untouched, and
 * birthDate and identityNumber are plain strings with no format check here.
 */
package app.brivovex.model;

import com.google.gson.annotations.SerializedName;

public final class CardRegistrationRequest {
    @SerializedName("name")
    private String firstName;

    @SerializedName("surname")
    private String lastName;

    /**
     * A Long, so Gson writes it as a JSON number: leading zeros are lost and nothing longer than
     * 19 digits fits.
     */
    @SerializedName("cardNumber")
    private Long cardNumber;

    @SerializedName("birthdate")
    private String birthDate;

    @SerializedName("tckimlik")
    private String identityNumber;

    /**
     * Boxed Boolean; left null, the key is omitted under Gson's default settings rather than sent
     * as false.
     */
    @SerializedName("allowDeleteExistCard")
    private Boolean allowDeleteExistingCard;

    public final void setAllowDeleteExistingCard(Boolean allowDeleteExistCard) {
        this.allowDeleteExistingCard = allowDeleteExistCard;
    }

    public final void setBirthDate(String birthdate) {
        this.birthDate = birthdate;
    }

    public final void setCardNumber(Long cardNumber) {
        this.cardNumber = cardNumber;
    }

    public final void setFirstName(String name) {
        this.firstName = name;
    }

    public final void setLastName(String surname) {
        this.lastName = surname;
    }

    public final void setIdentityNumber(String tckimlik) {
        this.identityNumber = tckimlik;
    }

    public final String getFirstName() {
        return firstName;
    }

    public final String getLastName() {
        return lastName;
    }

    public final String getIdentityNumber() {
        return identityNumber;
    }

    public final Long getCardNumber() {
        return cardNumber;
    }

    public final Boolean getAllowDeleteExistingCard() {
        return allowDeleteExistingCard;
    }

    public final String getBirthDate() {
        return birthDate;
    }
}
