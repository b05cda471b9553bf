/*
 * Shows the coin activation screen and routes its store, mail and activate buttons to
 * CoinClickListener with modes 0, 1 and 2. The binding stays a public field, where other classes
 * can reach the order id input and the status text.
 */
package callfilter.app;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.CoinBinding;
import app.listeners.CoinClickListener;

/** Coin activation: an order id bought in the store unlocks the subscriber features. */
public class CoinActivity extends AppCompatActivity {
    public static final int CLASS_ID = 0;
    public CoinBinding binding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = CoinBinding.inflate(getLayoutInflater());
        setContentView(binding.root);
        binding.storeButton.setOnClickListener(new CoinClickListener(this, 0));
        binding.mailButton.setOnClickListener(new CoinClickListener(this, 1));
        binding.activateButton.setOnClickListener(new CoinClickListener(this, 2));
    }
}
