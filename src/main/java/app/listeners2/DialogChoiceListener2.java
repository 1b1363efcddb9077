/*
 * Handles the buttons of two dialogs on the camera screen, chosen by variant. Variant 0 is a
 * prompt whose positive button may show a one-time relocation notice and whose negative button
 * opens the app's store page; any other variant chooses between the full and the short address
 * format. Both branches write their results into the fragment's SharedPreferences, and any button
 * other than positive or negative changes nothing.
 */
package app.listeners2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import core.AppState;
import com.dratara.survey.cam.R;
import com.dratara.survey.cam.ui.fragment.CameraFragment;

public final class DialogChoiceListener2 implements DialogInterface.OnClickListener {
    public final int variant;
    public final CameraFragment fragment;

    public DialogChoiceListener2(CameraFragment fragment, int variant) {
        this.variant = variant;
        this.fragment = fragment;
    }

    // что происходит при нажатии на одну из кнопок
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.variant) {
            case 0: {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // relocation_update defaults to true, so the notice appears the first time the
                    // positive button is pressed. It is set to false right after, whether or not
                    // the dialog was shown, so later presses skip it.
                    boolean isThisFirstRelocationOfTheApp = fragment.prefs.getBoolean("relocation_update", true);
                    if (isThisFirstRelocationOfTheApp) {
                        // Создание инфо диалога
                        View view = LayoutInflater.from(fragment.requireContext()).inflate(R.layout.relocation_dialog, null);
                        // The OK button needs no action of its own; AlertDialog closes itself when
                        // a button is pressed.
                        NoOpDialogListener noOpDialogListener = NoOpDialogListener.INSTANCE;
                        AlertDialog relocationDialog = new AlertDialog.Builder(fragment.requireContext(), R.style.AlertDialog)
                                .setTitle(R.string.relocation_title)
                                .setMessage(R.string.relocation_text)
                                .setView(view)
                                .setPositiveButton(R.string.positive_btn, noOpDialogListener)
                                .setCancelable(true)
                                .create();
                        relocationDialog.show();
                    }
                    // Отметка на будущее чтобы не повторяться
                    fragment.prefs.edit().putBoolean("relocation_update", false).apply();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // Both flags are written before the store page is opened, so they persist even
                    // if no app can handle the intent.
                    fragment.prefs.edit().putBoolean("showFirstReview", false).apply();
                    fragment.prefs.edit().putBoolean("appWasRatedOnGooglePlay", true).apply();
                    // Открытие приложения в маркете
                    try {
                        // Any exception from startActivity, such as ActivityNotFoundException when
                        // nothing handles the market: scheme, becomes a short toast instead of a
                        // crash.
                        fragment.requireContext().startActivity(new Intent(
                                Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dratara.survey.cam")
                        ));
                    } catch (Exception e) {
                        Toast.makeText(fragment.requireContext(), R.string.play_store_failed, Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default: {
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    // Positive selects the full address: the two booleans are set as a pair so
                    // exactly one is true, and addressSystemPref takes element 0 of
                    // getAddressOptions. Negative mirrors this with element 1.
                    fragment.prefs.edit().putBoolean("fullAddressPref", true).apply();
                    fragment.prefs.edit().putBoolean("shortAddressPref", false).apply();
                    fragment.prefs.edit().putString(
                            "addressSystemPref",
                            AppState.scope.getAddressOptions(fragment.requireContext())[0]
                    ).apply();
                    // обновление состояния системы адреса
                    fragment.prefs.edit().putString(
                            "addressSystemPref",
                            AppState.scope.getAddressOptions(fragment.requireContext())[0]
                    ).apply();
                } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                    // То же самое, что и выше, но с единственной разницей: короткий адрес
                    fragment.prefs.edit().putBoolean("fullAddressPref", false).apply();
                    // getAddressOptions must return at least two entries, or indexing 1 throws
                    // ArrayIndexOutOfBoundsException.
                    fragment.prefs.edit().putBoolean("shortAddressPref", true).apply();
                    fragment.prefs.edit().putString(
                            "addressSystemPref",
                            AppState.scope.getAddressOptions(fragment.requireContext())[1]
                    ).apply();
                    // обновление состояния системы адреса
                    fragment.prefs.edit().putString(
                            "addressSystemPref",
                            AppState.scope.getAddressOptions(fragment.requireContext())[1]
                    ).apply();
                }
                return;
            }
        }
    }
}
