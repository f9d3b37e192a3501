/*
 * Inflates the rai_location form, and onViewCreated picks the mode from the serializable "account"
 * argument. With an account, the fields are prefilled and Save calls saveAddress. That method
 * posts the fields, as currently typed, as a GeoResult through SaveWasteAddressAPIController and
 * writes the returned TrashInfo list into the schedule text. The progress dialog and the error
 * toasts come from BaseFragment's PageCallback.
 */
package com.my.city.app.RAI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.apicontroller.APIController;
import com.my.city.app.apicontroller.SaveWasteAddressAPIController;
import com.my.city.app.beans.Account;
import com.my.city.app.beans.TrashInfo;
import com.my.city.app.geocoder.GeoResult;

import java.util.ArrayList;

/**
 * The location step: street, city, state and zip. Handed a waste "account", it shows that account's
 * service address, and Save sends the address and lists the collection schedule the server answers
 * with. In a report, with no account, the fields start empty and there is no Save.
 */
public class RaiLocation_Fr extends BaseFragment {
    private EditText street, city, state, zip;
    private TextView schedule;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.rai_location, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        street = view.findViewById(R.id.edt_street);
        city = view.findViewById(R.id.edt_city);
        state = view.findViewById(R.id.edt_state);
        zip = view.findViewById(R.id.edt_zip);
        schedule = view.findViewById(R.id.tv_schedule);
        View save = view.findViewById(R.id.btn_save);
        // A missing bundle and a bundle without "account" both give null here.
        Account account = getArguments() == null ? null : (Account) getArguments().getSerializable("account");
        if (account == null) {
            save.setVisibility(View.GONE);
            // Returning early leaves the fields empty and sets no click listener.
            return;
        }
        street.setText(account.getServiceAddress());
        city.setText(account.getServiceAddressCity());
        state.setText(account.getServiceAddressState());
        zip.setText(account.getServiceAddressZip());
        save.setOnClickListener(v -> saveAddress());
    }

    private void saveAddress() {
        // The fields are sent exactly as typed, with no trimming and no check for empty values.
        GeoResult address = new GeoResult(street.getText().toString(), city.getText().toString(),
                state.getText().toString(), zip.getText().toString(), 0, 0);
        SaveWasteAddressAPIController.getController(getContext()).postData(address)
                .startWebService(new PageCallback<ArrayList<TrashInfo>>() {
                    @Override
                    public void postSuccess(ArrayList<TrashInfo> trashInfos) {
                        // PageCallback shows the dialog in pre but leaves postSuccess abstract, so
                        // this method must dismiss the dialog itself.
                        dismissProgressDialog();
                        StringBuilder text = new StringBuilder();
                        for (TrashInfo info : trashInfos) {
                            // Each entry becomes one line. For example, category Recycling with
                            // start S, recurring "yes", frequency Weekly and days [Tue] gives
                            // "Recycling: from S, Weekly Tue".
                            text.append(info.getCategory()).append(": from ").append(info.getStartDate()).append(", ");
                            // isRecurring is compared without regard to case. A recurring entry
                            // with no frequency option is written as "once".
                            if ("yes".equalsIgnoreCase(info.getIsRecurring()) && info.getFrequencyOption() != null) {
                                text.append(info.getFrequencyOption().getRecurringFreq()).append(' ')
                                        .append(String.join(" ", info.getFrequencyOption().getDayOfWeek()));
                            } else {
                                text.append("once");
                            }
                            text.append('\n');
                        }
                        // trim drops the final newline, and an empty list leaves the schedule
                        // blank.
                        schedule.setText(text.toString().trim());
                    }

                    @Override
                    public void postFail(APIController apiController, String message) {
                        // Clears any schedule from an earlier save before the base method
                        // dismisses the dialog and shows the toast.
                        schedule.setText("");
                        super.postFail(apiController, message);
                    }
                });
    }
}
