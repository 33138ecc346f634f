/*
 * Hosts a four-page ViewPager bound to a TabLayout with custom icon-and-title tab views. Back-key
 * and tab behaviour depend on flags that the tab listener sets and on public static flags that
 * onBackPressed and onResume read and reset. A broadcast receiver shows the notification badge and
 * stores the count in a static field; onResume registers it and onPause unregisters it. On API 23
 * and above, storage permissions are requested through Dexter, and a denial opens a dialog that
 * either asks again or sends the user to app settings. onActivityResult forwards results to the
 * Facebook and LinkedIn SDKs and refreshes the home and event lists.
 */
package com.PrireRen;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.facebook.CallbackManager;
import com.zalnevan.AlumniFragment;
import com.zalnevan.EventFragment;
import com.zalnevan.HomeFragment;
import com.zalnevan.MoreFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.interfaces.PermissionsInterface;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.linkedin.platform.LISessionManager;
import com.utils.SessionManager;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;

/**
 * This is the dashboard class of the application. Its mainly holds the bottom navigation bar which is
 * a fragment container.
 */
public class ActivityTab extends AppCompatActivity implements PermissionsInterface
{

    /**
     * Created in onCreate, and onActivityResult hands every result to it; being static, one
     * instance is shared across activity instances.
     */
    public  static CallbackManager callbackManager;
    private Toolbar toolbar;
    private AppBarLayout appBarLayout;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private TabLayoutFragmentAdapter pagerAdapter;
    private ImageView imgNoti;
    private View popupView;
    private ListView listPopUp;
    private SessionManager sessionManager;
    /**
     * 1 while the home tab is selected; 0 on the other tabs, so back first returns to home instead
     * of leaving.
     */
    private int backFlag = 1;
    /**
     * tabBarHeight is filled from the measured app bar in onCreate.
     */
    private int screenWidth = 0, tabBarHeight = 0;
    /**
     * notiCount is overwritten by each broadcast and becomes null when the broadcast carries no
     * "notiCount" extra.
     */
    public static String  pushType = "", notiCount = "0";
    /**
     * onBackPressed treats 1 as a filtered list to reset, then clears the flag so the next back
     * press moves on.
     */
    public static int setAdapterFlag = 0, setEventAdapterFlag = 0;
    /**
     * Action used by the onCreate registration of pushReceiver; onResume builds its own filter
     * with the same action.
     */
    private IntentFilter filter     =    new IntentFilter("com.futurEd.broad");
    /**
     * 0 only while the home tab is selected; reselecting home scrolls its list to the top only in
     * that state.
     */
    private int listRefreshFlag = 0;
    /**
     * Points at this activity, so Dexter results come back to onPermissionsGranted and
     * onPermissionsDenied here.
     */
    private PermissionsInterface permissionsInterface;
    /**
     * Two entries, so a plain denial uses the plural message in onPermissionsDenied.
     */
    private Collection<String> permissions = Arrays.asList(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    /**
     * onResume reads this once; "Feed created" or "Event created" picks the tab to show and is
     * then cleared.
     */
    public static String create_type = "";

    /* This is called the first time the dashboard is created. The screen for displaying the header
     and the tabs of the section are initiated and respective communications are made accordingly.  */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.layout_material_tab);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_bar_color));
        }
        registerReceiver(pushReceiver, filter);
        // Set before askPermissions runs below.
        permissionsInterface = this;
        sessionManager = new SessionManager(this);
        callbackManager = CallbackManager.Factory.create();

        Log.e("TabisLoggedIn:::", "TabisLoggedIn:::" + sessionManager.isLoggedIn());
        uiInitialize();
        // Measured now so tabBarHeight has a value before the first layout pass.
        appBarLayout.measure(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        tabBarHeight = appBarLayout.getMeasuredHeight();

        pagerAdapter = new TabLayoutFragmentAdapter(getSupportFragmentManager(), this);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page on each side of the current page alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        tabLayout.setupWithViewPager(viewPager);

        // getTabView also keeps imgNoti pointing at the badge of the attached tab views
        for (int i = 0; i < tabLayout.getTabCount(); i++)
        {
            Log.e("tabLayout?????", "tabLayout?????");
            tabLayout.getTabAt(i).setCustomView(pagerAdapter.getTabView(i));
        }

        // The selection listener added below is not fired for the initial tab, so the first custom
        // view is marked selected here to show its selected drawable.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            askPermissions(permissions, permissionsInterface);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab)
            {
                Log.e("selectedTab::::",":::::" +tab.getPosition());
                viewPager.setCurrentItem(tab.getPosition());

                // Positions follow the adapter order HOME, ALUMNI, EVENTS, MORE; only home resets
                // both flags to their home values.
                if (tab.getPosition() == 0)
                {
                    listRefreshFlag = 0;
                    backFlag = 1;
                }
                else if (tab.getPosition() == 1)
                {
                    listRefreshFlag = 1;
                    backFlag = 0;
                }
                else if (tab.getPosition() == 2)
                {
                    listRefreshFlag = 1;
                    backFlag = 0;
                }
                else if (tab.getPosition() == 3)
                {
                    Log.e("tab.getPosition()::::", "::::" + tab.getPosition());
                    listRefreshFlag = 1;
                    try
                    {
                        // Opening the MORE tab hides the badge that setValue showed.
                        imgNoti.setVisibility(View.GONE);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                    backFlag = 0;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab)
            {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab)
            {
                Log.e("listRefreshFlag::::",":::::" +listRefreshFlag);
                if (tab.getPosition() == 0)
                {
                    // Example: after selecting home, listRefreshFlag is 0, so a second tap on home
                    // scrolls the list to the top.
                    if (listRefreshFlag == 0)
                    {
                        HomeFragment.setListToTop();
                    }
                }
            }
        });
    }

    private void uiInitialize()
    {
        appBarLayout = findViewById(R.id.appBarLayout);
        viewPager = findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tabs);
    }

    /**
     * Shows the badge only for position 3; the receiver always passes 3, and any other value hides
     * it.
     */
    private void setValue(int position)
    {
        Log.e("position????", "????" + position);
        if (position == 3)
        {
            Log.e("position>>>>", ">>>>>" + position);
            imgNoti.setVisibility(View.VISIBLE);
        }
        else
        {
            Log.e("elseposition????", "????" + position);
            imgNoti.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed()
    {
        Log.e("backFlag::::", "backFlag::::" + backFlag);
        // Order matters. Example: on EVENTS with a search active, the first back clears the event
        // search, the second returns to home, and the third leaves unless the home search is
        // active.
        if (setEventAdapterFlag == 1)
        {
            setEventAdapterFlag = 0;
            EventFragment.setAdapter();
            EventFragment.searchHomeEditText.setText("");
        }
        else if (backFlag == 0)
        {
            backFlag = 1;
            // Moving the pager fires onTabSelected for home, which also resets listRefreshFlag.
            viewPager.setCurrentItem(0);
        }
        else if (setAdapterFlag == 1)
        {
            setAdapterFlag = 0;
            HomeFragment.txtSearchTag.setText("");
            HomeFragment.setAdapter();
        }
        else
        {
            super.onBackPressed();
            // Resets the home overlay state shared through HomeFragment's static field before the
            // activity closes.
            HomeFragment.overLayFlag    =    0;
            finish();
            overridePendingTransition(R.anim.trans_right_in, R.anim.trans_right_out);
        }
    }

    @Override
    protected void onResume()
    {
        Log.e("TabOnResume::::", "TabOnResume::::");
        // Registers again on every resume because onPause always unregisters.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.futurEd.broad");
        registerReceiver(pushReceiver, filter);

        if (create_type.equals("Feed created"))
        {
            create_type = "";
            viewPager.setCurrentItem(0);
        }
        else if (create_type.equals("Event created"))
        {
            create_type = "";
            // Page 2 is the EVENTS tab in the adapter order.
            viewPager.setCurrentItem(2);
        }

        super.onResume();
    }

    BroadcastReceiver pushReceiver    =    new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent)
        {
            try
            {
                Log.e("onReceiveTab::::::", "onReceiveTab::::::");
                // Shows the badge whatever tab is current; selecting MORE hides it again.
                setValue(3);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            try
            {
                // Each step has its own try, so a failure showing the badge still lets the count
                // be stored.
                notiCount = intent.getStringExtra("notiCount");
                Log.e("notiCount>>>>", "?????" + notiCount);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        Log.e("tabOnactivityResult::", "::::");
        // Results go first to Facebook, then the lists are refreshed, then to LinkedIn; separate
        // try blocks keep one failure from skipping the rest.
        callbackManager.onActivityResult(requestCode, resultCode, intent);

        try
        {
            HomeFragment.updateList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            EventFragment.updateList();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        try
        {
            LISessionManager.getInstance(getApplicationContext()).onActivityResult(this, requestCode,
                    resultCode, intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onPause()
    {
        Log.e("NewsFeedonPause::::", "NewsFeedonPause::::");

        try
        {
            // unregisterReceiver throws IllegalArgumentException when the receiver is not
            // registered; the catch only logs it.
            unregisterReceiver(pushReceiver);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        super.onPause();
    }

    @Override
    public void onPermissionsGranted()
    {

    }

    @Override
    public void onPermissionsDenied(boolean isDeniedPermanently)
    {
        // A permanent denial takes priority; otherwise the message depends on how many permissions
        // were asked for, two here.
        String message = isDeniedPermanently ? getString(R.string.permanentlyDeniedMessage) : permissions.size() == 1 ? getString(R.string.permissionRequired) : getString(R.string.permissionsRequired);
        openPermissionsScreen(isDeniedPermanently, message, this, permissions);
    }

    /**
     * Below API 23 permissions are granted at install time, so the method reports success at once.
     */
    public void askPermissions(final Collection<String> permissions, final PermissionsInterface permissionsInterface)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Dexter.withActivity(this)
                    .withPermissions(permissions)
                    .withListener(new MultiplePermissionsListener()
                    {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report)
                        {

                            boolean areAllGranted = report.areAllPermissionsGranted();
                            // Permanent denial is checked before full grant, so any permanently
                            // denied permission sends the user to settings.
                            if (report.isAnyPermissionPermanentlyDenied())
                            {
                                permissionsInterface.onPermissionsDenied(true);
                            }
                            else if (areAllGranted)
                            {

                                permissionsInterface.onPermissionsGranted();
                            }
                            else
                            {
                                permissionsInterface.onPermissionsDenied(false);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                        {
                            // Continues straight to the system dialog without showing a rationale
                            // first.
                            token.continuePermissionRequest();
                        }
                    })
                    .check();
        }
        else
        {
            permissionsInterface.onPermissionsGranted();
        }
    }

    /**
     * Ok either opens this app's settings page (permanent denial) or asks again; Cancel only
     * closes the dialog.
     */
    public void openPermissionsScreen(final boolean isPermanentlyDenied, String message,
                                      final PermissionsInterface permissionsInterface, final Collection<String> permissions)
    {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setTitle("Information");
        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int id)
            {
                dialog.cancel();
                if (isPermanentlyDenied)
                {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.fromParts("package", getPackageName(), null));
                    // Started for a result, so returning from settings runs onActivityResult and
                    // its list refreshes.
                    startActivityForResult(intent, 0);
                }
                else
                {
                    askPermissions(permissions, permissionsInterface);
                }
            }
        });
        alertDialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener()
        {

            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    /**
     * Supplies the four tab fragments and builds each tab's custom view from parallel title and
     * icon arrays.
     */
    public class TabLayoutFragmentAdapter extends FragmentPagerAdapter
    {

        /**
         * Must match the length of tabTitles and imageResId, because getTabView indexes both by
         * position.
         */
        int PAGE_COUNT = 4;
        private Context context;
        private String tabTitles[] = new String[]{"HOME", "ALUMNI", "EVENTS", "MORE"};
        private int imageResId[] = {R.drawable.home_img_selector,R.drawable.alumni_img_selector,
                R.drawable.events_img_selector,
                R.drawable.more_img_selector};

        public TabLayoutFragmentAdapter(FragmentManager fm, Context context)
        {
            super(fm);
            this.context = context;
        }

        @Override
        public Fragment getItem(int position)
        {
            // Each fragment receives its position plus one; positions outside 0 to 3 fall back to
            // MoreFragment.
            if (position == 0)
            {
                return HomeFragment.newInstance(position + 1);
            }
            else if (position == 1)
            {
                return AlumniFragment.newInstance(position+1);
            }
            else if (position == 2)
            {
                return EventFragment.newInstance(position+1);
            }
            else if (position == 3)
            {
                return MoreFragment.newInstance(position + 1);
            }

            return MoreFragment.newInstance(position + 1);
        }

        @Override
        public int getCount()
        {
            return PAGE_COUNT;
        }

        public View getTabView(int position)
        {
            // Inflated without a parent because the TabLayout attaches it as the tab's custom
            // view.
            View v = LayoutInflater.from(context).inflate(R.layout.layout_custom_tabs, null);
            TextView tv = v.findViewById(R.id.text_tab);
            tv.setText(tabTitles[position]);
            ImageView tab_icon = v.findViewById(R.id.iv_icon);
            tab_icon.setImageResource(imageResId[position]);
            imgNoti = v.findViewById(R.id.imgNoti);
            return v;
        }
    }
}
