package valbetix.pionetechs.com.versaconcierge.activities;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.preference.PreferenceManager;

import valbetix.pionetechs.com.versaconcierge.R;

/**
 * Shown when a location beacon scan found nothing. Trying again starts the main screen afresh,
 * which scans again since no location has been found.
 */
public class VersaConciergeNoBeaconActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate and setContentView, or the views inflate
        // with the manifest theme instead.
        boolean darkModeToggle = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_mode_toggle", false);
        setTheme(darkModeToggle ? R.style.MyDarkMaterialDesignTheme : R.style.MyLightMaterialDesignTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_beacon_layout);

        findViewById(R.id.try_again_button).setOnClickListener(view -> {
            Intent intent = new Intent(this, VersaConciergeMainActivity.class);
            // Clearing the task starts the main screen with nothing below it, so back cannot
            // return here.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            finish();
        });
    }
}
