/*
 * Applies the saved light or dark theme, shows a toolbar titled with the settings string, and
 * hosts the preference fragment in the settings container.
 */
package valbetix.pionetechs.com.versaconcierge.activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;

import valbetix.pionetechs.com.versaconcierge.R;
import valbetix.pionetechs.com.versaconcierge.fragments.VersaConciergePreferenceFragment;

/**
 * Shows the application's settings, reached from the main screen's menu after the password.
 */
public class VersaConciergeSettingsActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that the layout inflates with it.
        boolean darkModeToggle = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("dark_mode_toggle", false);
        setTheme(darkModeToggle ? R.style.MyDarkMaterialDesignTheme : R.style.MyLightMaterialDesignTheme);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity_layout);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.settings);
        setSupportActionBar(toolbar);

        // On re-creation the fragment manager restores the fragment by itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.settings_container, new VersaConciergePreferenceFragment())
                    .commit();
        }
    }
}
