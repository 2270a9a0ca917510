/*
 * Shows the purchase outcome dialogs. Each is an alert whose title and message come from a
 * caller-supplied StringProvider, with one OK button that only dismisses it. Every method skips
 * the dialog when the activity is finishing. The first four methods catch and print any exception
 * from building or showing the dialog, while showPurchaseErrorDialog and
 * showPurchaseCancelledDialog let it reach the caller.
 */
package app.billing;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

public final class DialogHelper {
    /**
     * Stateless singleton; the private constructor leaves INSTANCE as the only object.
     */
    public static final DialogHelper INSTANCE = new DialogHelper();

    private DialogHelper() {
    }

    /**
     * Supplies the text for each DialogText key, keeping the wording outside this class; it is
     * called twice per dialog, once for the title and once for the message.
     */
    public interface StringProvider {
        String getDialogText(DialogText id);
    }

    /**
     * Keys come in title and message pairs, one pair per show method.
     */
    public enum DialogText {
        PURCHASE_OK_DIALOG_TITLE, PURCHASE_OK_DIALOG_MESSAGE,
        VERIFY_PURCHASE_ERROR_DIALOG_TITLE, VERIFY_PURCHASE_ERROR_DIALOG_MESSAGE,
        NOT_CONNECTED_DIALOG_TITTLE, NOT_CONNECTED_DIALOG_MESSAGE,
        PRODUCT_NOT_AVAILABLE_DIALOG_TITLE, PRODUCT_NOT_AVAILABLE_DIALOG_MESSAGE,
        PURCHASE_CANCELLED_BY_USER_DIALOG_TITLE, PURCHASE_CANCELLED_BY_USER_DIALOG_MESSAGE,
        PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_TITLE, PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_MESSAGE
    }

    public final void showPurchaseOkDialog(Activity activity, StringProvider strings) {
        // For a finishing activity nothing is shown, and the caller is not told.
        if (!activity.isFinishing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(strings.getDialogText(DialogText.PURCHASE_OK_DIALOG_TITLE));
                builder.setMessage(strings.getDialogText(DialogText.PURCHASE_OK_DIALOG_MESSAGE));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown by InAppAdsRemoval when a new purchase fails verification and has been sent for
     * consumption.
     */
    public final void showVerifyPurchaseErrorDialog(Activity activity, StringProvider strings) {
        if (!activity.isFinishing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(strings.getDialogText(DialogText.VERIFY_PURCHASE_ERROR_DIALOG_TITLE));
                builder.setMessage(strings.getDialogText(DialogText.VERIFY_PURCHASE_ERROR_DIALOG_MESSAGE));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown when purchase() finds no cached details for the requested product.
     */
    public final void showProductNotAvailableDialog(Activity activity, StringProvider strings) {
        if (!activity.isFinishing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(strings.getDialogText(DialogText.PRODUCT_NOT_AVAILABLE_DIALOG_TITLE));
                builder.setMessage(strings.getDialogText(DialogText.PRODUCT_NOT_AVAILABLE_DIALOG_MESSAGE));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shown when purchase() is called while the billing client is not ready.
     */
    public final void showNotConnectedDialog(Activity activity, StringProvider strings) {
        if (!activity.isFinishing()) {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle(strings.getDialogText(DialogText.NOT_CONNECTED_DIALOG_TITTLE));
                builder.setMessage(strings.getDialogText(DialogText.NOT_CONNECTED_DIALOG_MESSAGE));
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Covers every failed purchase update except user cancellation. With no try block here,
     * builder or show() exceptions reach the caller; InAppAdsRemoval.onPurchaseError catches them.
     */
    public final void showPurchaseErrorDialog(Activity activity, StringProvider strings) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(strings.getDialogText(DialogText.PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_TITLE));
            builder.setMessage(strings.getDialogText(DialogText.PURCHASE_CANCELLED_BY_OHTER_ERROR_DIALOG_MESSAGE));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }

    /**
     * Used for response code 1; like showPurchaseErrorDialog, it leaves exceptions to the caller.
     */
    public final void showPurchaseCancelledDialog(Activity activity, StringProvider strings) {
        if (!activity.isFinishing()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(strings.getDialogText(DialogText.PURCHASE_CANCELLED_BY_USER_DIALOG_TITLE));
            builder.setMessage(strings.getDialogText(DialogText.PURCHASE_CANCELLED_BY_USER_DIALOG_MESSAGE));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
    }
}
