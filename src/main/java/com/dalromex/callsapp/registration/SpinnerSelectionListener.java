/*
 * Keeps the activity's selectedCountryIndex in step with the country spinner.
 */
package com.dalromex.callsapp.registration;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {
    final RegistrationActivity activity;

    SpinnerSelectionListener(RegistrationActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        // The adapter position is stored as is, so the index follows the spinner's item order.
        activity.selectedCountryIndex = pos;
    }

    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
        // When nothing is selected, the index falls back to 0, the first item.
        activity.selectedCountryIndex = 0;
    }
}
