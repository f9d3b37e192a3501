/*
 * Reads the report categories once from the local database and lists them with ArrayAdapter, which
 * shows each RaiCategory by its toString. A tap puts that category under RAI_CAT and its
 * sub-categories, read by the category's id, under RAI_SUB_CAT, then opens RAIContactInfoFragment
 * in content_frame.
 */
package com.my.city.app.RAI;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.my.city.app.BaseFragment;
import com.my.city.app.R;
import com.my.city.app.beans.RaiCategory;
import com.my.city.app.database.DBParser;
import com.my.city.app.utils.UILApplication;

import java.util.ArrayList;

/**
 * The report categories stored in the local database. A tap starts a report of that category, with
 * its sub-categories, at the contact step.
 */
public class LogIntoIssue extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The parser is kept for the click lambda, so sub-categories are read from the database
        // only when a row is tapped.
        final DBParser parser = new DBParser(UILApplication.application.getDbHelper().getReadableDatabase());
        final ArrayList<RaiCategory> categories = parser.getRaiCategories();
        ListView listView = new ListView(getContext());
        listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, categories));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Bundle bundle = new Bundle();
            bundle.putSerializable("RAI_CAT", categories.get(position));
            bundle.putSerializable("RAI_SUB_CAT", parser.getRaiSubcategories(categories.get(position).getId()));
            RAIContactInfoFragment fragment = new RAIContactInfoFragment();
            fragment.setArguments(bundle);
            // Adding the transaction to the back stack lets Back return to this list.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment)
                    .addToBackStack(null).commit();
        });
        return listView;
    }
}
