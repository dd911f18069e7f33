/*
 * Records a single payment as text fields. Amounts and discounts are Strings, so any arithmetic on
 * them means parsing first.
 */
package com.quaralia.app.model.fee;

public class PaymentModel
{
    String paymentDate;
    String amount;
    String discountAmount;
    String paymentMode;
    String referenceNo;
    public PaymentModel(String paymentDate, String amount, String discountAmount, String paymentMode, String referenceNo) {
        this.paymentDate = paymentDate;
        this.amount = amount;
        this.discountAmount = discountAmount;
        this.paymentMode = paymentMode;
        this.referenceNo = referenceNo;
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
}
