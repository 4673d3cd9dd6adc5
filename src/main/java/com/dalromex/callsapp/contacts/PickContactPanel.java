/*
 * Drives an activity's recipient panel. It finds the panel, recipient field and pick button in the
 * activity's layout, and a tap on the button opens ContactsActivity in phone-number pick mode with
 * request code 10001. The hosting activity has to pass its activity results to handlePickResult,
 * which copies the picked URI's address into the recipient field. The type mask set through
 * setContactTypesFilter is sent to the picker as an extra.
 */
package com.dalromex.callsapp.contacts;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.dalromex.callsapp.R;
import com.jalvatra.util.Logger;
import com.jalvatra.util.Uri;

public final class PickContactPanel implements View.OnClickListener {

    private Activity activity;
    private View panel;
    private EditText recipientField;
    private ImageButton pickButton;
    /**
     * Defaults to all bits set. A value of 0 means no filter extra is sent.
     */
    private int contactTypesFilter = Integer.MAX_VALUE;

    private PickContactPanel(Activity activity) {
        this.activity = activity;
        this.panel = activity.findViewById(R.id.contact_input_panel);
        // Construction fails with IllegalArgumentException when the layout has no
        // contact_input_panel view.
        if (panel == null)
            throw new IllegalArgumentException("Panel view with specified id not defined!");
        recipientField = (EditText) activity.findViewById(R.id.edt_recipient_number);
        pickButton = (ImageButton) activity.findViewById(R.id.btn_pick_contact);
        pickButton.setOnClickListener(this);
    }

    public PickContactPanel(Activity activity, byte unused) {
        this(activity);
    }

    public void setHintResource(int resourceId) {
        recipientField.setHint(resourceId);
    }

    /**
     * Returns true only for request 10001 with RESULT_OK, even when no uri came back. Cancelled
     * picks and other request codes return false so the caller can handle them.
     */
    public boolean handlePickResult(int requestCode, int resultCode, Intent data) {
        boolean handled = false;
        switch (requestCode) {
            case 10001:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = (Uri) data.getParcelableExtra("uri");
                    if (uri != null)
                        recipientField.setText(uri.getAddressString());
                    else
                        Logger.warn("No uri in activity result!");
                    handled = true;
                }
                break;
        }
        return handled;
    }

    public EditText getRecipientField() {
        return recipientField;
    }

    public void setPanelVisible(boolean visible) {
        panel.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setContactTypesFilter(int types) {
        this.contactTypesFilter = types;
    }

    @Override
    public void onClick(View v) {
        // The listener is registered only on the pick button, and this check ignores any other
        // view.
        if (v == pickButton) {
            Intent picker = new Intent(activity, ContactsActivity.class);
            ContactsActivity.putPickMode(PickMode.PICK_PHONE_NUMBER, picker);
            if (contactTypesFilter != 0)
                picker.putExtra("contact_number_types_filter", contactTypesFilter);
            activity.startActivityForResult(picker, 10001);
        }
    }
}
