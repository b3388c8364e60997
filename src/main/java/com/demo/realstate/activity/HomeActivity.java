/*
 * Uses a bottom navigation bar to swap one container between the home, add and profile fragments,
 * starting on home. Each selection builds a new fragment instance, so a tab's state is not kept
 * when the user leaves and returns.
 */
package com.demo.realstate.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import com.demo.realstate.R;
import com.demo.realstate.fragment.AddFragment;
import com.demo.realstate.fragment.HomeFragment;
import com.demo.realstate.fragment.ProfileFragment;

public class HomeActivity extends AppCompatActivity {
    BottomNavigationView bottomNavigation_home;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        bottomNavigation_home = findViewById(R.id.bottomNavigation_home);
        showFragment(new HomeFragment(this));
        bottomNavigation_home.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                // Any other item, home included, falls back to the home fragment. Returning true
                // marks the tapped item as selected.
                if (item.getItemId() == R.id.nav_add) {
                    showFragment(new AddFragment(HomeActivity.this));
                } else if (item.getItemId() == R.id.nav_profile) {
                    showFragment(new ProfileFragment(HomeActivity.this));
                } else {
                    showFragment(new HomeFragment(HomeActivity.this));
                }
                return true;
            }
        });
    }

    private void showFragment(Fragment fragment) {
        // No back stack entry is added, so back leaves the activity instead of returning to the
        // previous tab.
        getSupportFragmentManager().beginTransaction().replace(R.id.container_home, fragment).commit();
    }
}
