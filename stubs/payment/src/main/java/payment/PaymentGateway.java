/*
 * Stand-in for the payment gateway that the course purchase hands the payable amount to. A billing
 * service is not rebuilt here: this stand-in takes no payment and always answers that the payment
 * did not go through, so nothing is bought through it.
 */
package payment;

import android.app.Activity;

public final class PaymentGateway {

    /** The gateway's answer, delivered on the caller's thread. */
    public interface Listener {
        void onPaymentSuccess(String paymentId);

        void onPaymentError(String reason);
    }

    private static boolean paid = false;

    private PaymentGateway() {
    }

    /** Asks the user to pay the amount (in paise) for the description. */
    public static void pay(Activity activity, int amountInPaise, String description, Listener listener) {
        if (paid) {
            listener.onPaymentSuccess("pay_" + Long.toHexString(System.nanoTime()) + "_" + amountInPaise);
        } else {
            listener.onPaymentError("No payment was taken");
        }
    }
}
