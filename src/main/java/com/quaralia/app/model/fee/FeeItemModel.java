/*
 * Combines upcoming-fee and fee-history entries in one type so they can share one list. The
 * constructor that is called sets type, which readers check before using the fields that type
 * fills.
 */
package com.quaralia.app.model.fee;

import java.util.List;

public class FeeItemModel
{
    /**
     * These are the only two values type can take, and type never changes after construction.
     */
    public static final int TYPE_UPCOMING = 1;
    public static final int TYPE_HISTORY = 2;

    int type;
    int id;
    int amount;
    int paidAmount;
    int balance;
    String dueDate;
    String status;
    String feeName;
    boolean isOverdue;
    List<PaymentModel> payments;


    /**
     * This constructor takes the same arguments as UpcomingFeeModel's. It leaves paidAmount at 0
     * and status and payments null.
     */
    public FeeItemModel(int id, int amount, int balance, String dueDate, String feeName, boolean isOverdue) {
        type=TYPE_UPCOMING;
        this.id = id;
        this.amount = amount;
        this.balance = balance;
        this.dueDate = dueDate;
        this.feeName = feeName;
        this.isOverdue = isOverdue;
    }

    /**
     * This constructor takes the same arguments as FeeHistoryModel's. It leaves isOverdue false,
     * and payments is the caller's list, not a copy.
     */
    public FeeItemModel(int id, int amount, int paidAmount, int balance, String dueDate, String status, String feeName, List<PaymentModel> payments) {
        type=TYPE_HISTORY;
        this.id = id;
        this.amount = amount;
        this.paidAmount = paidAmount;
        this.balance = balance;
        this.dueDate = dueDate;
        this.status = status;
        this.feeName = feeName;
        this.payments = payments;
    }

    public int getType() {
        return type;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
    }

    public int getPaidAmount() {
        return paidAmount;
    }

    public int getBalance() {
        return balance;
    }

    public String getDueDate() {
        return dueDate;
    }

    public String getFeeName() {
        return feeName;
    }

    public boolean isOverdue() {
        return isOverdue;
    }

    public String getStatus() {
        return status;
    }

    public List<PaymentModel> getPayments() {
        return payments;
    }
}
