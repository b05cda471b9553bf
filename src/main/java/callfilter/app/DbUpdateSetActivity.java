/*
 * Shows the database settings screen and sends its help, coin, shop and subscribe buttons to
 * DbUpdateClickListener with modes 0 to 3. It also shows the online mode switch from the
 * "onlineMode" setting, which defaults to on.
 */
package callfilter.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.FragmentStatusBinding;
import app.listeners.CheckedChangeListener;
import app.listeners.DbUpdateClickListener;

/** Database settings: help, coin activation, shop, subscription, and the online mode for subscribers. */
public class DbUpdateSetActivity extends AppCompatActivity {
    public FragmentStatusBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = FragmentStatusBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        binding.helpButton.setOnClickListener(new DbUpdateClickListener(this, 0));
        binding.coinButton.setOnClickListener(new DbUpdateClickListener(this, 1));
        binding.shopButton.setOnClickListener(new DbUpdateClickListener(this, 2));
        binding.subscribeButton.setOnClickListener(new DbUpdateClickListener(this, 3));
        // Set before the listener is attached, so loading the state does not fire
        // CheckedChangeListener and rewrite the setting.
        binding.onlineModeSwitch.setChecked(getSharedPreferences("Settings", MODE_PRIVATE).getBoolean("onlineMode", true));
        binding.onlineModeSwitch.setOnCheckedChangeListener(new CheckedChangeListener(this, 1));
    }
}
