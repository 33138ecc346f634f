/*
 * Hosts the advanced-search filter screen: five filter fragments (industry, location, batch,
 * organization, university) in a swipeable pager with a matching tab row. The chosen filters live
 * in shared static lists on Constants. This activity reads those lists to decide whether the reset
 * control is shown, and other code can call updateResetFilterVisibility() to recheck after a
 * change. Reset clears the lists and asks each fragment to refresh its adapter. Leaving through
 * Done, or through back after a reset, sets AlumniFragment.selectAdvanceSearch to 1 before
 * finishing.
 */
package com.PrireRen;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toolbar;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zalnevan.AlumniFragment;
import com.zalnevan.BatchFragment;
import com.zalnevan.IndustryFragment;
import com.zalnevan.LocationFragment;
import com.zalnevan.OrganizationFragment;
import com.zalnevan.UniversityFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.utils.Constants;

import java.util.ArrayList;
import java.util.List;

public class ActivityAdvanceSearchTab extends AppCompatActivity {

    private TabLayout tabLayout;
    private Toolbar toolbar;
    private ViewPager viewPager;
    private ViewPagerAdapter adapter;
    private AppBarLayout appBarLayout;
    /**
     * The tab listener sets this to 1 while the first (Industry) tab is selected and to 0 for tabs
     * 1 to 4.
     */
    private int backFlag = 1;
    private Typeface typeLatoRegular, typeLatoSemiBold;
    private ImageView imgBack;
    /**
     * Public and static so showTick() can reveal it from any caller; like imgResetFilter it points
     * at the view assigned by the latest onCreate.
     */
    public static ImageView imgDone;
    private ViewPager pager;
    private boolean isPopupShowing = false;
    private int screenWidth = 0;
    private IndustryFragment industryFragment;
    private LocationFragment locationFragment;
    private BatchFragment batchFragment;
    private UniversityFragment universityFragment;
    private OrganizationFragment organizationFragment;
    /**
     * Static so updateResetFilterVisibility() can toggle it. It holds the view from the most recent onCreate.
     */
    private static TextView imgResetFilter;
    private int tabBarHeight = 0;
    /**
     * Becomes 1 when reset is tapped. The back icon and onBackPressed read it, set
     * AlumniFragment.selectAdvanceSearch to 1 and clear it, so a reset followed by back is
     * reported to AlumniFragment the same way Done is.
     */
    private int resetFilterFlag = 0;

    /**
     * This order fixes the tab order, and loadViewPagerData adds the fragments in the same order,
     * so tab i and page i are the same filter: index 3 is Organization and 4 is University, unlike
     * the field declaration order above.
     */
    private String[] tabLabel = {"Industry", "Location", "Batch", "Organization", "University"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_advance_search);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        // uiInitialize has to run first, because setTypeFace and the visibility check below both
        // dereference imgResetFilter.
        uiInitialize();
        initializeTypeFace();
        setTypeFace();
        try {
            // Same rule as updateResetFilterVisibility: the reset control shows if any of the five
            // filter lists is non-empty. universityNameFilterList is not part of the test. For
            // example, one industry chosen and all other lists empty gives VISIBLE.
            if (Constants.industryFilterList.size() > 0 || Constants.locationFilterList.size() > 0 ||
                    Constants.batchFilterList.size() > 0 || Constants.organizationFilterList.size() > 0 ||
                    Constants.universityFilterList.size() > 0) {
                imgResetFilter.setVisibility(View.VISIBLE);
            } else {
                imgResetFilter.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The fragments are built before loadViewPagerData, which hands these exact instances to
        // the adapter. The reset listener later calls setNotifyAdapter on the same references.
        industryFragment = new IndustryFragment();
        locationFragment = new LocationFragment();
        batchFragment = new BatchFragment();
        universityFragment = new UniversityFragment();
        organizationFragment = new OrganizationFragment();

        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
        loadViewPagerData();
        // Two listeners keep the tabs and pages in step both ways: a swipe updates the selected
        // tab, and a tab tap moves the pager in onTabSelected.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
                if (tab.getPosition() == 0) {
                    backFlag = 1;
                } else if (tab.getPosition() == 1) {
                    backFlag = 0;
                } else if (tab.getPosition() == 2) {
                    backFlag = 0;
                } else if (tab.getPosition() == 3) {
                    backFlag = 0;
                } else if (tab.getPosition() == 4) {
                    backFlag = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        imgDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Done always sets the flag, whether or not anything changed, then closes with the
                // right-slide animation.
                AlumniFragment.selectAdvanceSearch = 1;
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resetFilterFlag == 1) {
                    resetFilterFlag = 0;
                    AlumniFragment.selectAdvanceSearch = 1;
                }
                finish();
                overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
            }
        });
        imgResetFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears six shared lists, including universityNameFilterList, then refreshes
                // every fragment. Each setNotifyAdapter call has its own try, so an exception in
                // one fragment still lets the others refresh and the reset control still hides.
                resetFilterFlag = 1;
                Constants.industryFilterList.clear();
                Constants.locationFilterList.clear();
                Constants.batchFilterList.clear();
                Constants.organizationFilterList.clear();
                Constants.universityFilterList.clear();
                Constants.universityNameFilterList.clear();
                try {
                    industryFragment.setNotifyAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    locationFragment.setNotifyAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    batchFragment.setNotifyAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    organizationFragment.setNotifyAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    universityFragment.setNotifyAdapter();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Hidden directly, with no size check, because every list was just emptied.
                imgResetFilter.setVisibility(View.GONE);
            }
        });
    }

    private void loadViewPagerData() {
        for (int i = 0; i < tabLabel.length; i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabLabel[i]));
        }
        // GRAVITY_FILL spreads the five tabs across the full width instead of centering them.
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Gives each tab the item_nav_tab layout, with its nav_label set from tabLabel in black.
        // The tab text comes from here, not from the adapter's getPageTitle.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            LinearLayout tabView = (LinearLayout) LayoutInflater.from(ActivityAdvanceSearchTab.this).inflate(R.layout.item_nav_tab, null);
            TextView tabTextView = tabView.findViewById(R.id.nav_label);
            tabTextView.setText(tabLabel[i]);
            tabTextView.setTextColor(getResources().getColor(R.color.colorBlack));
            tabLayout.getTabAt(i).setCustomView(tabView);
        }

        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(industryFragment, "Industry");
        adapter.addFragment(locationFragment, "Location");
        adapter.addFragment(batchFragment, "Batch");
        adapter.addFragment(organizationFragment, "Organization");
        adapter.addFragment(universityFragment, "University");
        viewPager.setAdapter(adapter);
        // The limit equals the tab count (5), so pages up to five away stay in memory. With five
        // pages that is all of them, which keeps every fragment's list alive when reset refreshes
        // them.
        viewPager.setOffscreenPageLimit(tabLabel.length);
        viewPager.setCurrentItem(0);
        // Starts on the Industry page and tab.
        tabLayout.getTabAt(0).select();
    }

    private void setTypeFace() {

        imgResetFilter.setTypeface(typeLatoRegular);
    }

    private void initializeTypeFace() {
        typeLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        typeLatoSemiBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf");
    }

    private void uiInitialize() {
        imgDone = findViewById(R.id.imgDone);
        imgBack = findViewById(R.id.imgBack);
        imgResetFilter = findViewById(R.id.imgResetFilter);
    }

    /**
     * Builds the same five-page adapter as loadViewPagerData, but sets neither the tabs nor the
     * offscreen limit.
     */
    private void setupViewPager(ViewPager viewPager) {
        adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(industryFragment, "Industry");
        adapter.addFragment(locationFragment, "Location");
        adapter.addFragment(batchFragment, "Batch");
        adapter.addFragment(organizationFragment, "Organization");
        adapter.addFragment(universityFragment, "University");
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onBackPressed() {
        // Same flag handling as the back icon, so the hardware back key and the toolbar arrow
        // report a reset alike.
        if (resetFilterFlag == 1) {
            resetFilterFlag = 0;
            AlumniFragment.selectAdvanceSearch = 1;
        }
        finish();
        overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        super.onBackPressed();
    }

    /**
     * Pager adapter backed by two parallel lists. addFragment appends to both, so index i in each
     * refers to the same page. getItem returns the prebuilt instance instead of creating one.
     */
    class ViewPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The titles are stored but not returned; the tabs get their text from the custom
            // views set in loadViewPagerData.
            return null;
        }
    }

    @Override
    protected void onResume() {
        Log.e("ActivityTabOnResume::::", "ActivityTabOnResume::::");
        // The adapter exists here because onCreate always builds it before onResume.
        // notifyDataSetChanged makes the pager query its count and pages again each time the
        // screen returns.
        adapter.notifyDataSetChanged();
        super.onResume();
    }

    /**
     * Static entry point for other classes; it depends on onCreate having assigned imgDone.
     */
    public static void showTick() {
        imgDone.setVisibility(View.VISIBLE);
    }

    /**
     * Logs each list's size, then applies the same any-non-empty rule used in onCreate. It depends
     * on imgResetFilter having been assigned by an onCreate.
     */
    public static void updateResetFilterVisibility() {
        Log.e("industrySize:::", ":::" + Constants.industryFilterList.size());
        Log.e("locationSize:::", ":::" + Constants.locationFilterList.size());
        Log.e("batchSize:::", ":::" + Constants.batchFilterList.size());
        Log.e("organizationSize:::", ":::" + Constants.organizationFilterList.size());
        Log.e("universitySize:::", ":::" + Constants.universityFilterList.size());
        if (Constants.industryFilterList.size() > 0 || Constants.locationFilterList.size() > 0 ||
                Constants.batchFilterList.size() > 0 || Constants.organizationFilterList.size() > 0 ||
                Constants.universityFilterList.size() > 0) {
            imgResetFilter.setVisibility(View.VISIBLE);
        } else {
            imgResetFilter.setVisibility(View.GONE);
        }
    }
}
