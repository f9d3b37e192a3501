/*
 * Drives Report an Issue end to end. It stores categories and subcategories in the local database,
 * picks the first category, and then checks the contact step: prefilled details, validation toasts
 * in order, phone formatting as typed, and a city with no required fields. Results are read from
 * the field text, the latest toast, the page shown and Constants.RAI_CONTACT_INFO.
 */
package com.my.city.app.RAI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.my.city.app.AppRun;
import com.my.city.app.MainActivity;
import com.my.city.app.R;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Report an Issue: a category, then the contact step, checked against the city's settings. */
@RunWith(RobolectricTestRunner.class)
public class ReportIssueTest {
    private MainActivity activity;

    /**
     * A test that switches city must not leave it switched for the next test.
     */
    @After
    public void restoreCity() {
        Utils.city_UDID = "my-city";
    }

    private void openContactStep(String user) throws Exception {
        AppRun.startStub();
        AppRun.signIn("demo-session", user);
        activity = AppRun.launch();
        // Rows go in after launch and before the menu opens, and the listing's assertion shows it
        // reads them. Both subcategories belong to category 1, Pothole.
        AppRun.insert("rai_category", "1", "Pothole");
        AppRun.insert("rai_category", "2", "Graffiti");
        AppRun.insert("rai_subcategory", "1", "Road");
        AppRun.insert("rai_subcategory", "1", "Sidewalk");
        AppRun.openMenu(activity, "Report an Issue");
        // The listing is the first child fragment of the shown fragment, and its view is the
        // ListView itself.
        ListView categories = (ListView) AppRun.shown(activity).getChildFragmentManager().getFragments().get(0).getView();
        assertEquals("Pothole\nGraffiti\n", AppRun.text(categories));
        categories.performItemClick(null, 0, 0);
        AppRun.idle();
        assertTrue(AppRun.shown(activity) instanceof RAIContactInfoFragment);
    }

    private EditText field(int id) {
        return activity.findViewById(id);
    }

    private String next(String first, String last, String email, String phone) {
        field(R.id.edt_firstName).setText(first);
        field(R.id.edt_lastName).setText(last);
        field(R.id.edt_email).setText(email);
        field(R.id.edt_phoneNumber).setText(phone);
        // Resetting first means a null result shows that this click raised no toast.
        ShadowToast.reset();
        activity.findViewById(R.id.nextButton).performClick();
        AppRun.idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void aLoggedInUserGoesOnWithPrefilledDetails() throws Exception {
        openContactStep("{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"email\":\"ann@example.com\",\"phoneNumber\":\"5551234567\"}");
        // The stored phone 5551234567 is shown as (555) 123-4567, so the formatter also runs on
        // prefilled text.
        assertEquals("Ann\nLee\nann@example.com\n(555) 123-4567\nNext\n", AppRun.text(AppRun.shown(activity).getView()));

        activity.findViewById(R.id.nextButton).performClick();
        AppRun.idle();
        assertEquals("{\"firstName\":\"Ann\",\"lastName\":\"Lee\",\"email\":\"ann@example.com\",\"phoneNumber\":\"(555) 123-4567\"}",
                Constants.RAI_CONTACT_INFO.toString());
        assertTrue(AppRun.shown(activity) instanceof RaiLocation_Fr);
        // The location step is handed the picked category's name and the list of its subcategory
        // names.
        assertEquals("Pothole\n[Road, Sidewalk]", AppRun.shown(activity).getArguments().get("RAI_CAT") + "\n"
                + AppRun.shown(activity).getArguments().get("RAI_SUB_CAT"));
        assertEquals("", AppRun.text(AppRun.shown(activity).getView()));
    }

    @Test
    public void requiredFieldsAreCheckedInOrderAndThePhoneIsFormattedAsTyped() throws Exception {
        openContactStep(null);
        // A lone space counts as empty, and each click reports only the first missing field.
        assertEquals("Please enter your first name", next(" ", "", "", ""));
        assertEquals("Please enter your last name", next("Ann", "", "", ""));
        assertEquals("Please enter your email address", next("Ann", "Lee", "", ""));
        assertEquals("Please enter a valid email address", next("Ann", "Lee", "ann@", ""));
        assertEquals("Please enter your phone number", next("Ann", "Lee", "ann@example.com", ""));
        // The formatter has already turned 555-12 into (555) 12, which has too few digits to pass
        // the check.
        assertEquals("Please enter a correct phone number", next("Ann", "Lee", "ann@example.com", "555-12"));
        assertEquals("(555) 12", field(R.id.edt_phoneNumber).getText().toString());
        assertTrue(AppRun.shown(activity) instanceof RAIContactInfoFragment);
        // Failed checks keep the contact step open and store no contact info.
        assertNull(Constants.RAI_CONTACT_INFO);

        field(R.id.edt_phoneNumber).setText("1-555-123-4567 ext 9");
        // Digits past ten are dropped: 1-555-123-4567 ext 9 keeps 1555123456, so the leading 1
        // becomes the first area code digit.
        assertEquals("(155) 512-3456", field(R.id.edt_phoneNumber).getText().toString());
    }

    @Test
    public void withNothingRequiredBlankDetailsGoOnAsNone() throws Exception {
        Utils.city_UDID = "small-town";
        openContactStep(null);
        assertNull(next("", " ", "", ""));
        assertTrue(AppRun.shown(activity) instanceof RaiLocation_Fr);
        assertNull(Constants.RAI_CONTACT_INFO);
    }
}
