package com.obvanix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * The player and the system around the game: taps a dialog's button and answers the system's
 * permission request the way Android does, as the result of its request activity.
 */
public class Player {
    /**
     * The extras Android's permission request activity uses for the names asked and their results.
     */
    private static final String NAMES = "android.content.pm.extra.REQUEST_PERMISSIONS_NAMES";
    private static final String RESULTS = "android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS";

    /**
     * Taps the button of the dialog on screen and returns the dialog's message.
     */
    public static String tap(int button) {
        // The latest dialog shown must be an AlertDialog with a message view.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        dialog.getButton(button).performClick();
        // Lets work the click posted run before the caller goes on.
        shadowOf(Looper.getMainLooper()).idle();
        return message;
    }

    /**
     * Grants or denies every permission of the activity's pending request; returns their names.
     */
    public static String[] answer(Activity activity, boolean grant) {
        // A request must be pending, or request is null.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        String[] names = request.intent.getStringArrayExtra(NAMES);
        int[] results = new int[names.length];
        for (int i = 0; i < names.length; i++) {
            if (grant) {
                // Granted in the app too, so later permission checks see it; a denial revokes
                // nothing.
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names[i]);
            }
            // 0 is PERMISSION_GRANTED, -1 PERMISSION_DENIED.
            results[i] = grant ? 0 : -1;
        }
        Intent answer = new Intent().putExtra(NAMES, names).putExtra(RESULTS, results);
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, answer);
        return names;
    }
}
