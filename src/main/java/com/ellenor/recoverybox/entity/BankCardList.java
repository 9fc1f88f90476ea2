/*
 * Holds the list of BankCard items carried inside a BankCardEntity.
 */
package com.ellenor.recoverybox.entity;

import java.util.ArrayList;

public class BankCardList {

    private ArrayList<BankCard> cardList;

    public ArrayList<BankCard> getCardList() {
        return cardList;
    }

    public void setCardList(ArrayList<BankCard> cardList) {
        this.cardList = cardList;
    }
}
