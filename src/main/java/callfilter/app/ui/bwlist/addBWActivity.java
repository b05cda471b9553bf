/*
 * Adds an entry to the black or white list from a form that the intent can prefill with "phone"
 * and "type". The add step checks the phone, saves the entry through DatabaseHelper and closes the
 * screen.
 */
package callfilter.app.ui.bwlist;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.database.BwListEntry;
import app.database.DatabaseHelper;
import callfilter.app.R;

/** Adds a number with a name to the black list (type 1) or the white list (type 2). */
public class addBWActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_bw);
        String phone = getIntent().getStringExtra("phone");
        ((EditText) findViewById(R.id.editBwPhone)).setText(phone == null ? "" : phone);
        ((RadioButton) findViewById(getIntent().getIntExtra("type", 1) == 2 ? R.id.radioWhiteList : R.id.radioBlackList)).setChecked(true);
        findViewById(R.id.buttonBwAdd).setOnClickListener(view -> add());
    }

    private void add() {
        // The phone is trimmed first, so input made only of spaces is refused like an empty one.
        String phone = ((EditText) findViewById(R.id.editBwPhone)).getText().toString().trim();
        if (phone.isEmpty()) {
            Toast.makeText(this, R.string.bwEmptyPhone, Toast.LENGTH_SHORT).show();
            return;
        }
        String name = ((EditText) findViewById(R.id.editBwName)).getText().toString().trim();
        // The saved type comes from the radio buttons, not from the intent: white list checked
        // gives 2, anything else gives 1.
        int type = ((RadioButton) findViewById(R.id.radioWhiteList)).isChecked() ? 2 : 1;
        new DatabaseHelper(getApplicationContext()).addEntry(new BwListEntry(type, phone, name, null), getApplicationContext());
        Toast.makeText(this, R.string.bwAdded, Toast.LENGTH_SHORT).show();
        finish();
    }
}
