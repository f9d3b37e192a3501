/*
 * Collects a requester's first name, last name, email and phone number, prefilling them from the
 * stored user profile when a user is logged in, then checks them against per-city required-field
 * flags and moves on to the next request screen. onCreate clears the shared
 * Constants.RAI_CONTACT_INFO and reads the category and subcategories from the arguments, while
 * the city info arrives later through a callback. When the next button is tapped, validateForm
 * copies the field text into the string fields that createContactInfoJSONObject then reads, so
 * validation must run first. The resulting JSON goes into Constants.RAI_CONTACT_INFO, and the same
 * category arguments are passed to the fragment chosen by SubCategory_Fr.
 */
package com.my.city.app.RAI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.my.city.app.BaseFragment;
import com.my.city.app.MainActivity;
import com.my.city.app.Print;
import com.my.city.app.R;
import com.my.city.app.beans.CityInfo;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.beans.RaiSubcategory;
import com.my.city.app.beans.Tyler311Setting;
import com.my.city.app.utilitybilling.model.UserInfo;
import com.my.city.app.utils.AppPreference;
import com.my.city.app.utils.Callback;
import com.my.city.app.utils.Constants;
import com.my.city.app.utils.Functions;
import com.my.city.app.utils.UsPhoneNumberFormatter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import org.json.JSONObject;

public class RAIContactInfoFragment extends BaseFragment implements View.OnClickListener {

    private EditText firstName, lastName, eMail, phoneNumber;
    /**
     * Snapshot of the field text, filled on each validateForm call and read afterwards by
     * createContactInfoJSONObject; the stored values are not trimmed.
     */
    private String first, last, email, phone;
    private RaiCategory raiCategory;
    private ArrayList<RaiSubcategory> raiSubcategories;
    /**
     * Stays null until the fetch callback replies, so a tap on next before then validates with a
     * default settings object.
     */
    private CityInfo cityInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cleared on creation so a contact object left over from an earlier visit is not carried
        // forward when this screen never produces a new one.
        Constants.RAI_CONTACT_INFO = null;
        initArguments();
    }

    private void initArguments() {
        try{
            // If the arguments are missing, this throws, the exception is printed, and the city
            // info fetch below is skipped as well, leaving cityInfo null.
            raiCategory = (RaiCategory) getArguments().getSerializable("RAI_CAT");
            raiSubcategories = (ArrayList<RaiSubcategory>) getArguments().getSerializable("RAI_SUB_CAT");
            //fetch city info from home activity
            MainActivity.fetchCityInfoDetail(getActivity(), new Callback<CityInfo>() {
                @Override
                public void reply(CityInfo value) {
                    cityInfo = value;
                }
            });
        }catch (Exception e){
            Print.printMessage(e);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rai_contact_info, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI(view);

    }

    private void initUI(View view) {
        try{

            view.findViewById(R.id.nextButton).setOnClickListener(this);
            firstName = view.findViewById(R.id.edt_firstName);
            lastName = view.findViewById(R.id.edt_lastName);
            eMail = view.findViewById(R.id.edt_email);

            phoneNumber = view.findViewById(R.id.edt_phoneNumber);

            // The formatter gets only a weak reference to the phone field and reformats the text
            // as it changes, including the prefilled number set below.
            WeakReference<EditText> textViewWeakReference = new WeakReference<>(phoneNumber);
            UsPhoneNumberFormatter usPhoneNumberFormatter = new UsPhoneNumberFormatter( textViewWeakReference );
            phoneNumber.addTextChangedListener(usPhoneNumberFormatter);

            UserInfo userInfo = AppPreference.getInstance(getContext()).getUserData();

            // Prefill needs both a stored profile and the login flag, so a profile kept after
            // logout is not shown.
            if(userInfo!=null && AppPreference.getInstance(getContext()).isUserLogin()){
                firstName.setText(userInfo.getFirstName());
                lastName.setText(userInfo.getLastName());
                eMail.setText(userInfo.getEmail());
                phoneNumber.setText(userInfo.getPhoneNumber());
            }
        }catch (Exception e){
            Print.log(e);
        }

    }


    @Override
    public void onClick(View view) {
        try{
            switch (view.getId()) {
                case R.id.nextButton:
                    openNextScreen();
                    break;
            }
        }catch (Exception e){
            Print.printMessage(e);
        }

    }

    private void openNextScreen() {
        try {

            // The keyboard is hidden whether or not validation passes, so a validation toast is
            // not covered by it.
            Functions.hideKeyboard(getActivity());
            if(validateForm()){
                Bundle bundle = new Bundle();
                bundle.putSerializable("RAI_CAT", raiCategory);
                bundle.putSerializable("RAI_SUB_CAT", raiSubcategories);
                // Null here when every field is blank, which the next screen receives as no
                // contact info.
                Constants.RAI_CONTACT_INFO = createContactInfoJSONObject();
                Fragment fragment = SubCategory_Fr.getAppropriateRAIFragment(bundle);

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.replace(R.id.content_frame, fragment);
                fragmentTransaction
                        .addToBackStack(fragmentManager.findFragmentById(R.id.content_frame).getClass().getName());
                fragmentTransaction.commit();
            }

        } catch (Exception e) {
            Print.printMessage(e);
        }


    }

    private JSONObject createContactInfoJSONObject(){

        JSONObject jsonObject = new JSONObject();
        boolean fieldFilled = false;
        try {
            if( first.trim().length()>0){
                jsonObject.put("firstName", first);
                fieldFilled = true;
            }

            if( last.trim().length()>0){
                jsonObject.put("lastName", last);
                fieldFilled = true;
            }

            if( email.trim().length()>0){
                jsonObject.put("email", email);
                fieldFilled = true;
            }

            if( phone.trim().length()>0){
                jsonObject.put("phoneNumber", phone);
                fieldFilled = true;
            }

            if( !fieldFilled ){
                return null;
            }

        }catch (Exception e){
            Print.printMessage(e);
        }

        return jsonObject;

    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing its toast and
     * returning false. Format checks for email and phone apply whenever those fields are
     * non-empty, even if they are not required.
     */
    private boolean validateForm() {

        first = "";
        last = "";
        email = "";
        phone = "";

        first = firstName.getText().toString();
        last = lastName.getText().toString();
        email = eMail.getText().toString();
        phone = phoneNumber.getText().toString();


        String strFirstName = Functions.trim(first);
        String strLastName = Functions.trim(last);
        String strEmail = Functions.trim(email);
        String strPhone = Functions.trim(phone);


        Tyler311Setting tyler311Setting = null;

        if(cityInfo!=null){
            tyler311Setting = cityInfo.getTyler311Setting();
        }

        // Without city settings, the required flags come from the default values of the settings
        // class.
        if(tyler311Setting == null){
            tyler311Setting = new Tyler311Setting();
        }


        if (strFirstName.length() == 0 && tyler311Setting!=null && tyler311Setting.isFirstNameRequired()) {
            Functions.showToast(getContext(), getString(R.string.please_enter_first_name));
            return false;

        }

        if (strLastName.length() == 0 && tyler311Setting!=null && tyler311Setting.isLastNameRequired()) {
            Functions.showToast(getContext(), getString(R.string.please_enter_last_name));
            return false;

        }

        if (strEmail.length() == 0 && tyler311Setting!=null && tyler311Setting.isEmailAddressRequired()) {
            Functions.showToast(getContext(), getString(R.string.please_enter_email_address));
            return false;

        }

        // The untrimmed email is passed to validateEmail, while the emptiness test uses the
        // trimmed copy.
        if (strEmail.length() > 0 &&  !Functions.validateEmail(email)) {
            Functions.showToast(getContext(), getString(R.string.plz_enter_valid_email));
            return false;

        }

        if (strPhone.length() == 0 && tyler311Setting!=null && tyler311Setting.isPhoneNumberRequired()) {
            Functions.showToast(getContext(), getString(R.string.please_enter_phone_number));
            return false;

        }

        // A blank phone that is not required passes. A non-empty phone that chkPhoneNumber rejects
        // blocks the form even when the phone is optional.
        if (strPhone.length() > 0 && !Functions.chkPhoneNumber(phone)) {
            Functions.showToast(getContext(), getString(R.string.plz_enter_correct_phone));
            return false;

        }

        return true;

    }
}
