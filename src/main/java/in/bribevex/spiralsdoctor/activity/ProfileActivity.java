/*
 * Shows the profile screen: a toolbar with an up arrow and a fixed title, an edit button, and a
 * ViewPager whose five tabs are fragments built once in onCreate. The tab titles come from the
 * profile_tabs string array, in the same order as the fragment array. Tapping edit starts
 * EditProfileActivity and finishes this activity, so it is not left on the back stack beneath the
 * editor.
 */
package in.bribevex.spiralsdoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import in.bribevex.spiralsdoctor.R;
import in.bribevex.spiralsdoctor.activity.report.BaseActivity;
import in.bribevex.spiralsdoctor.fragment.AdditionalFragment;
import in.bribevex.spiralsdoctor.fragment.ContactFragment;
import in.bribevex.spiralsdoctor.fragment.EducationalFragment;
import in.bribevex.spiralsdoctor.fragment.EmergencyDetailFragment;
import in.bribevex.spiralsdoctor.fragment.GeneralFragment;

/**
 * The doctor's profile, read-only, in five tabs; each tab loads the profile itself. "Edit" opens
 * EditProfileActivity with KEY "3", which comes back here.
 */
public class ProfileActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((TextView) findViewById(R.id.toolbar_title)).setText(R.string.View_Profile);
        findViewById(R.id.btn_edit_profile).setOnClickListener(v -> {
            // The extra KEY "3" is the only data handed to the editor; the profile itself is not
            // passed along.
            startActivity(new Intent(this, EditProfileActivity.class).putExtra("KEY", "3"));
            finish();
        });

        // The array needs at least five entries, or getPageTitle throws
        // ArrayIndexOutOfBoundsException for the last tabs.
        final String[] titles = getResources().getStringArray(R.array.profile_tabs);
        final Fragment[] tabs = {new GeneralFragment(), new ContactFragment(), new EducationalFragment(),
                new EmergencyDetailFragment(), new AdditionalFragment()};
        ViewPager pager = findViewById(R.id.profile_pager);
        // With five pages the limit is 4, which keeps every tab attached, so swiping back and
        // forth never destroys a tab or makes it load again.
        pager.setOffscreenPageLimit(tabs.length - 1);
        // Under this behaviour only the visible tab reaches the resumed state; the other tabs stay
        // started but not resumed.
        pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                // The adapter calls getItem only when the fragment manager holds no fragment for
                // that position, so after the activity is recreated the restored fragments are
                // shown instead of these array instances.
                return tabs[position];
            }

            @Override
            public int getCount() {
                return tabs.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
    }
}
