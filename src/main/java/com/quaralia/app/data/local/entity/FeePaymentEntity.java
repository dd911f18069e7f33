/*
 * Holds one payment record whose amount and discount are kept as strings, unlike the int figures
 * on the fee item, alongside a fee id, payment date, payment mode and reference number.
 */
package com.quaralia.app.data.local.entity;

public class FeePaymentEntity {

	private int id;

	private int feeId;

	private String paymentDate;

	private String amount;
	private String discountAmount;
	private String paymentMode;
	private String referenceNo;

	/**
	 * The constructor leaves id at 0; setId assigns it later, and id is the only field that can
	 * change after construction.
	 */
	public FeePaymentEntity(int feeId, String paymentDate, String amount, String discountAmount, String paymentMode, String referenceNo) {
		this.feeId = feeId;
		this.paymentDate = paymentDate;
		this.amount = amount;
		this.discountAmount = discountAmount;
		this.paymentMode = paymentMode;
		this.referenceNo = referenceNo;
	}

	public int getId() {
		return id;
	}

	public int getFeeId() {
		return feeId;
	}

	public String getPaymentDate() {
		return paymentDate;
	}

	public String getAmount() {
		return amount;
	}

	public String getDiscountAmount() {
		return discountAmount;
	}

	public String getPaymentMode() {
		return paymentMode;
	}

	public String getReferenceNo() {
		return referenceNo;
	}

	public void setId(int id) {
		this.id = id;
	}
}
