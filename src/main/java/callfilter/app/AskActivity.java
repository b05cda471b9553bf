package callfilter.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.listeners.AskClickListener;

/** The prompt after an unknown call ("phone" in the intent): review it, list it, or go on. */
public class AskActivity extends AppCompatActivity {
    private static final int[] BUTTONS = {R.id.buttonAskUnwanted, R.id.buttonAskWhiteList, R.id.buttonAskUseful,
            R.id.buttonAskBlackList, R.id.buttonAskLater};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
        ((TextView) findViewById(R.id.textAskPhone)).setText(getIntent().getStringExtra("phone"));
        // Each button's index in BUTTONS is its listener's mode, so the array order must match the
        // modes AskClickListener handles.
        for (int mode = 0; mode < BUTTONS.length; mode++) {
            findViewById(BUTTONS[mode]).setOnClickListener(new AskClickListener(this, mode));
        }
    }

    /** Starts the screen of the given activity's class with the number, and closes the prompt. */
    public void openScreen(Activity screen) {
        // Only the class is used. A new instance is started, not `screen` itself.
        Intent intent = new Intent(this, screen.getClass());
        intent.putExtra("phone", getIntent().getStringExtra("phone"));
        startActivity(intent);
        // Closing the prompt keeps Back from returning to it.
        finish();
    }
}
