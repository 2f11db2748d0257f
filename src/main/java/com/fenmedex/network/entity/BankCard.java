/*
 * Holds one bank card's details as private string fields, each with a plain getter and setter;
 * being Serializable, the whole card can ride in an Intent extra.
 */
package com.fenmedex.network.entity;

import java.io.Serializable;

/**
 * 银行卡. Passed as the "bank" extra, so it is Serializable.
 */
public class BankCard implements Serializable {
    private String bankName;
    /**
     * The card number is kept as a String, so leading zeros and long digit runs survive unchanged.
     */
    private String bankNo;
    //持卡人姓名
    private String cardName;
    //身份证号
    private String cardId;
    /**
     * Phone number linked to the card, stored as text like the other fields.
     */
    private String userPhone;

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankNo() {
        return bankNo;
    }

    public void setBankNo(String bankNo) {
        this.bankNo = bankNo;
    }

    public String getCardName() {
        return cardName;
    }

    public void setCardName(String cardName) {
        this.cardName = cardName;
    }

    public String getCardId() {
        return cardId;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }
}
