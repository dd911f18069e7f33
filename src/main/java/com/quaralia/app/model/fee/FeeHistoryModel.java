package com.quaralia.app.model.fee;

import java.util.List;

/**
 * Has no getters, so the fields can be read only within com.quaralia.app.model.fee. The payments
 * list is stored as passed in.
 */
public class FeeHistoryModel
{
    int id;
    int amount;
    int paidAmount;
    int balance;
    String dueDate;
    String status;
    String feeName;
    List<PaymentModel> payments;
    public FeeHistoryModel(int id, int amount, int paidAmount, int balance, String dueDate, String status, String feeName, List<PaymentModel> payments) {
        this.id = id;
        this.amount = amount;
        this.paidAmount = paidAmount;
        this.balance = balance;
        this.dueDate = dueDate;
        this.status = status;
        this.feeName = feeName;
        this.payments = payments;
    }
}
