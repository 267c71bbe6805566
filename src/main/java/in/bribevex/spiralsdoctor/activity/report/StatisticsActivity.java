/*
 * Shows one income report page at a time in report_content, chosen by a four-tab TabLayout.
 * Selecting a tab replaces the page with a new fragment for that period.
 */
package in.bribevex.spiralsdoctor.activity.report;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import in.bribevex.spiralsdoctor.R;

/** Hosts the income charts: one tab each for Today, Week, Month and Year. */
public class StatisticsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_statistics);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TabLayout tabs = findViewById(R.id.tabs);
        // The listener is registered before any tab exists so that it also sees the automatic
        // selection made by the first addTab.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Every selection builds all four pages afresh and keeps only the one at the tab's
                // position (0 for Today up to 3 for Year), so a page doesn't carry state across
                // tab switches.
                Fragment[] pages = {TodayFragment.newInstance("", ""), Week_Fragment.newInstance("", ""),
                        Fragment_Month.newInstance("", ""), Year_Fragment.newInstance("", "")};
                // No back-stack entry is made, so back leaves the screen instead of revisiting
                // earlier tabs.
                getSupportFragmentManager().beginTransaction().replace(R.id.report_content, pages[tab.getPosition()]).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // TabLayout selects the first tab added, which fires onTabSelected for position 0 and
        // loads the Today page.
        tabs.addTab(tabs.newTab().setText(R.string.Today));
        tabs.addTab(tabs.newTab().setText(R.string.Week));
        tabs.addTab(tabs.newTab().setText(R.string.Month));
        tabs.addTab(tabs.newTab().setText(R.string.Year));
    }
}
