/*
 * Holds one fee line as plain values: an id, an int type code, three int money figures, a due date
 * and name as strings, an overdue flag and a status string.
 */
package com.quaralia.app.data.local.entity;

public class FeeItemEntity {

	private int id;

	private int type;

	private int amount;
	private int balance;
	private int paidAmount;

	private String dueDate;
	private String feeName;
	private boolean isOverdue;
	private String status;

	/**
	 * All nine fields are set only here and there are no setters, so a changed fee needs a new
	 * instance; balance and paidAmount are stored as given, not derived from amount.
	 */
	public FeeItemEntity(int id, int type, int amount, int balance, int paidAmount, String dueDate, String feeName, boolean isOverdue, String status) {
		this.id = id;
		this.type = type;
		this.amount = amount;
		this.balance = balance;
		this.paidAmount = paidAmount;
		this.dueDate = dueDate;
		this.feeName = feeName;
		this.isOverdue = isOverdue;
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public int getType() {
		return type;
	}

	public int getAmount() {
		return amount;
	}

	public int getBalance() {
		return balance;
	}

	public int getPaidAmount() {
		return paidAmount;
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
}
