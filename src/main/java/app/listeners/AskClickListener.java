/*
 * Handles the buttons of the ask screen, one listener per button chosen by index. Indexes 0 and 2
 * open the negative and positive review screens through openScreen, and any index other than 0 to
 * 3 opens the main screen. Index 3 opens the list editor with the phone number. Index 1 stores the
 * number in the local list database at once, confirms with a toast and closes the screen.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import app.database.BwListEntry;
import app.database.DatabaseHelper;
import runtime.ValidationUtils;
import callfilter.app.AskActivity;
import callfilter.app.MainActivity;
import callfilter.app.R;
import callfilter.app.addReview_negative;
import callfilter.app.addReview_positive;
import callfilter.app.ui.bwlist.addBWActivity;

public final class AskClickListener implements View.OnClickListener {
    public final int index;
    public final AskActivity activity;

    public AskClickListener(AskActivity activity, int index) {
        this.index = index;
        this.activity = activity;
    }

    @Override
    public final void onClick(View it) {
        switch (this.index) {
            case 0: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.openScreen(new addReview_negative());
                break;
            }
            case 1: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                Context applicationContext = activity.getApplicationContext();
                ValidationUtils.checkExpressionNotNull(applicationContext, "applicationContext");
                DatabaseHelper databaseHelper = new DatabaseHelper(applicationContext);
                Intent intent = activity.getIntent();
                String phone;
                // A missing intent or a missing phone extra becomes an empty string, so an entry
                // is still stored, with an empty number.
                if (intent == null || (phone = intent.getStringExtra("phone")) == null) {
                    phone = "";
                }

                // This button stores the entry with type 2, while the editor opened by index 3 is
                // given type 1, so the two buttons file the number under different types.
                BwListEntry entry = new BwListEntry(2, phone, "", null);
                Context entryContext = activity.getApplicationContext();
                ValidationUtils.checkExpressionNotNull(entryContext, "applicationContext");
                databaseHelper.addEntry(entry, entryContext);
                // Confirms the insert; finish then closes the ask screen, so the user returns to
                // the screen beneath it.
                Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.sAskAddedBwToast), Toast.LENGTH_SHORT).show();

                activity.finish();
                break;
            }
            case 2: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.openScreen(new addReview_positive());
                break;
            }
            case 3: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                new addBWActivity();
                // Unlike index 1, this reads the extra with no null check on the intent, and a
                // missing phone extra is forwarded as null.
                String phone = activity.getIntent().getStringExtra("phone");
                Intent intent = new Intent(activity, addBWActivity.class);
                intent.putExtra("phone", phone);
                intent.putExtra("type", 1);
                activity.startActivity(intent);
                break;
            }
            default: {
                ValidationUtils.checkParameterNotNull(activity, "this$0");
                activity.openScreen(new MainActivity());
            }
        }

    }
}
