/*
 * Tests the dashboard's alumni list and its advanced-search filter screen against the in-process
 * backend from AppTest. Each test signs a member in through alumni(), which builds ActivityTab and
 * waits for the full list. openSearch() then moves to ActivityAdvanceSearchTab, row() finds a
 * filter row by its label, and backToAlumni() pauses and resumes the tab so the list reflects the
 * filters just chosen. The filter lists in Constants are static and outlive any activity, so
 * freshProcessState empties them after every test; otherwise one test's ticks would carry into the
 * next.
 */
package com.PrireRen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.userdatabase.UserDb;
import com.utils.Constants;
import com.zalnevan.IndustryFragment;
import com.zalnevan.OrganizationFragment;
import com.zalnevan.UniversityFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;

import backend.Backend;

public class AlumniTest extends AppTest
{
    /**
     * Held as a controller rather than the activity so backToAlumni can drive its lifecycle. It is
     * set only by alumni(), so every helper that uses it needs alumni() to have run first.
     */
    private ActivityController<ActivityTab> tab;

    @After
    public void freshProcessState()
    {
        // These six lists cover every filter page. A new filter list added to Constants must also
        // be cleared here, or its ticks leak between tests.
        for (List<String> filter : Arrays.asList(Constants.industryFilterList, Constants.locationFilterList, Constants.batchFilterList,
                Constants.organizationFilterList, Constants.universityFilterList, Constants.universityNameFilterList))
            filter.clear();
    }

    /**
     * Blocks until the adapter exists and holds four rows, so callers always start from the
     * loaded, unfiltered list. If the backend's member set changes, this count must change with
     * it, or idleUntil fails after its 15-second limit.
     */
    private ListView alumni()
    {
        signIn("Asha", "asha@example.com");
        tab = Robolectric.buildActivity(ActivityTab.class).setup();
        ListView list = tab.get().findViewById(R.id.listAlumni);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        return list;
    }

    private static String name(ListView list, int i)
    {
        // Binds row i afresh through the adapter with no recycled view. The name read is therefore
        // what the adapter draws for that position now, even if the ListView has not laid the row
        // out.
        return ((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.txtUserName)).getText().toString();
    }

    /** The row of the filter tab showing that value, as the tab's adapter draws it. */
    private static View row(ActivityAdvanceSearchTab search, Class<? extends Fragment> page, String value)
    {
        // Scans every fragment the search screen holds and looks only at the requested page class,
        // so it works whichever filter tab is showing. University rows carry their text in a
        // different view id from the other pages. With no exact match it throws AssertionError
        // rather than returning null, so a mistyped label fails loudly.
        for (Fragment f : search.getSupportFragmentManager().getFragments())
            if (page.isInstance(f))
            {
                ListView list = f.getView().findViewById(R.id.listView);
                for (int i = 0; i < list.getAdapter().getCount(); i++)
                {
                    View row = list.getAdapter().getView(i, null, list);
                    if (((TextView) row.findViewById(page == UniversityFragment.class ? R.id.txtUnivItem : R.id.txtFilterItem)).getText().toString().equals(value))
                        return row;
                }
            }
        throw new AssertionError("no row " + value);
    }

    private ActivityAdvanceSearchTab openSearch()
    {
        // follow waits until the search activity has been started and then launches it with that
        // intent.
        tab.get().findViewById(R.id.imgAdvanceSearch).performClick();
        return follow(tab.get(), ActivityAdvanceSearchTab.class);
    }

    private ListView backToAlumni()
    {
        // Returning from the search screen is modelled by pausing and resuming the tab in place;
        // the list is then looked up again.
        tab.pause().resume();
        return tab.get().findViewById(R.id.listAlumni);
    }

    @Test
    public void findAlumnusByNameAndOpenTheirProfile()
    {
        ListView list = alumni();
        // on a fresh install a second helper may run onCreate over the tables the first one made
        UserDb db = new UserDb(tab.get());
        db.onCreate(db.getWritableDatabase());
        ((EditText) tab.get().findViewById(R.id.etSearch)).setText("dan");
        // Setting the search text narrows the adapter without a wait: from four rows to one for
        // "dan".
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Daniel", name(list, 0));

        // The click must start the profile screen with the member's id as the String extra
        // "userId"; "3" is the id the backend gave that member.
        list.performItemClick(null, 0, 0);
        ActivityOtherUserProfile profile = follow(tab.get(), ActivityOtherUserProfile.class);
        assertEquals("3", profile.getIntent().getStringExtra("userId"));
    }

    @Test
    public void filterScreenOpensWhenNoMemberHasACompanyOrUniversity()
    {
        for (Backend.User u : backend.users.values())
        {
            // Blanking company and university for every member leaves those filter pages empty.
            // The test checks that the screen still opens and that the industry filter alone still
            // narrows the list.
            u.company = "";
            u.university_c_s = "";
        }
        alumni();
        ActivityAdvanceSearchTab search = openSearch();
        row(search, IndustryFragment.class, "Finance").performClick();
        search.findViewById(R.id.imgDone).performClick();
        assertEquals("Daniel", name(backToAlumni(), 0));
    }

    @Test
    public void narrowedOrganizationsShowOnlyTickedOnesTicked()
    {
        alumni();
        ActivityAdvanceSearchTab search = openSearch();
        ListView list = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments())
            if (f instanceof OrganizationFragment)
                list = f.getView().findViewById(R.id.listView);
        // Row 0 is ticked by clicking its label. Its view is kept so it can be passed back below
        // as a recycled view.
        View ticked = list.getAdapter().getView(0, null, list);
        ticked.findViewById(R.id.txtCompanyItem).performClick();
        String other = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txtCompanyItem)).getText().toString();
        ((EditText) search.findViewById(R.id.edOrganization)).setText(other);
        ListAdapter narrowed = list.getAdapter();
        // Narrowing happens asynchronously, so the count is awaited on the adapter captured before
        // the change.
        idleUntil(() -> narrowed.getCount() == 1);
        // the list view hands the ticked row's view back for the one row left
        View row = narrowed.getView(0, ticked, list);
        assertEquals(other, ((TextView) row.findViewById(R.id.txtCompanyItem)).getText().toString());
        // The recycled view came from a ticked row. The remaining row is unticked, so its checkbox
        // must be set from its own state rather than kept from the old view.
        assertFalse(((CheckBox) row.findViewById(R.id.checkboxCompany)).isChecked());
    }

    @Test
    public void filterAlumniAndResetTheFilters()
    {
        alumni();
        ActivityAdvanceSearchTab search = openSearch();
        row(search, IndustryFragment.class, "Finance").performClick();
        row(search, UniversityFragment.class, "University of Mumbai").performClick();
        // The reset icon becomes visible as soon as any filter is ticked.
        assertEquals(View.VISIBLE, search.findViewById(R.id.imgResetFilter).getVisibility());
        search.findViewById(R.id.imgDone).performClick();
        ListView list = backToAlumni();
        // The industry and university filters together match exactly one member.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Daniel", name(list, 0));

        search = openSearch();
        search.findViewById(R.id.imgResetFilter).performClick();
        // Reset empties the static industry list at once, before done is pressed.
        assertTrue(Constants.industryFilterList.isEmpty());
        // A university ticked after a reset is the one shown ticked, and filters by its id.
        row(search, UniversityFragment.class, "Panjab University").performClick();
        assertTrue(((CheckBox) row(search, UniversityFragment.class, "Panjab University").findViewById(R.id.checkboxUniv)).isChecked());
        search.findViewById(R.id.imgDone).performClick();
        list = backToAlumni();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Olivia", name(list, 0));

        search = openSearch();
        search.findViewById(R.id.imgResetFilter).performClick();
        // Resetting and then leaving with back instead of done still clears the filters, so all
        // four members show again.
        search.onBackPressed();
        assertEquals(4, backToAlumni().getAdapter().getCount());
    }
}
