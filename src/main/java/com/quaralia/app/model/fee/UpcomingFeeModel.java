/*
 * Describes a fee that is still due. isOverdue comes from the caller and is not worked out from
 * dueDate here, so the two can disagree if the caller passes inconsistent values.
 */
package com.quaralia.app.model.fee;

public class UpcomingFeeModel
{
    int id;
    int amount;
    int balance;
    String dueDate;
    String feeName;
    boolean isOverdue;
    public UpcomingFeeModel(int id, int amount, int balance, String dueDate, String feeName, boolean isOverdue) {
        this.id = id;
        this.amount = amount;
        this.balance = balance;
        this.dueDate = dueDate;
        this.feeName = feeName;
        this.isOverdue = isOverdue;
    }

    public int getId() {
        return id;
    }

    public int getAmount() {
        return amount;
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
}
