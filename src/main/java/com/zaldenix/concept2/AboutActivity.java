/*
 * Shows the about screen: a back button that closes it and a version line built from this
 * installed package's version name.
 */
package com.zaldenix.concept2;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.zaldenix.concept2.databinding.AboutBinding;

/** The settings' about page: the app's name, version and what it is for. */
public class AboutActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AboutBinding binding = AboutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        binding.buttonBack.setOnClickListener(v -> finish());
        // If the package manager cannot find this package, NameNotFoundException leaves the
        // version line empty instead of ending the screen.
        try {
            String version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            binding.appVersion.setText(getString(R.string.about_version, version));
        } catch (PackageManager.NameNotFoundException e) {
            binding.appVersion.setText(null);
        }
    }
}
