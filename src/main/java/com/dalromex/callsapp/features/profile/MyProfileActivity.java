/*
 * Shows and edits the user's own profile: email, username, number sharing, presence status and
 * avatar. onCreate starts FetchProfileTask behind a cancelable progress dialog, and detail edits
 * go to a separate activity whose result (request 6) replaces profile. Avatar changes run through
 * a picker, a crop app and an upload in onActivityResult. onDestroy writes email and sharing back,
 * starts SaveProfileTask if the profile reports changes, and publishes the status text if it
 * differs from the stored one.
 */
package com.dalromex.callsapp.features.profile;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.dalromex.callsapp.R;
import com.dalromex.callsapp.VippieActivity;
import com.dalromex.callsapp.VippieApplication;
import com.dalromex.callsapp.dialer.RegistrationStatusIndicator;
import com.dalromex.callsapp.features.avatar.AvatarManager;
import com.dalromex.callsapp.features.avatar.PresenceListener;
import com.jalvatra.config.AccountInfo;
import com.jalvatra.sip.PresenceManager;
import com.jalvatra.util.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyProfileActivity extends VippieActivity {

    Context context;

    EditText emailField;

    EditText vippieIdField;

    ToggleButton shareNumberToggle;

    ImageView avatar;

    /**
     * Stays null until assigned; onDestroy writes and saves profile fields only when it is set.
     */
    UserProfile profile = null;

    /**
     * Set once the user edits the username; onBackPressed then stops asking to confirm the
     * username.
     */
    boolean usernameChanged = false;

    private EditText statusField;

    private ImageButton detailsButton;

    private LinearLayout detailsSection;

    private TextView vippieIdLabel;

    ProgressDialog progressDialog;

    private String avatarPath;

    private boolean avatarUpdated = false;

    /**
     * URI of the image to crop; showCropChooser sends it as the crop intent's data.
     */
    Uri imageUri;

    private ImageView statusIcon;

    private TextView yourNumberText;

    private RegistrationStatusIndicator presenceIndicator;

    // Sends the entered username; on a non-200 answer the error handler is notified.
    static void submitUsername(MyProfileActivity activity) {
        new ProfileService();
        // Any answer other than the string "200", including null, posts message -1 to the error
        // handler; the activity finishes either way.
        if (!"200".equals(ProfileService.updateUsername(activity.vippieIdField.getText().toString()))) {
            activity.handler.sendEmptyMessage(-1);
        }
        activity.finish();
    }

    /**
     * Records that the username was edited so back presses no longer raise the confirmation;
     * always returns true.
     */
    static boolean markUsernameChanged(MyProfileActivity activity) {
        activity.usernameChanged = true;
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_profile_activity);
        
        context = this;
        
        avatar = (ImageView) findViewById(R.id.avatar_image);
        statusIcon = (ImageView) findViewById(R.id.contacts_info_status_icon);
        yourNumberText = (TextView) findViewById(R.id.profile_your_number_val);

        emailField = (EditText) findViewById(R.id.profile_email_val);
        vippieIdField = (EditText) findViewById(R.id.profile_vippie_id_val);

        shareNumberToggle = (ToggleButton) findViewById(R.id.profile_share_your_number_checkbox);
        
        statusField = (EditText) findViewById(R.id.profile_status);
        vippieIdLabel = (TextView) findViewById(R.id.profile_vippie_id);
        detailsButton = (ImageButton) findViewById(R.id.profile_details_button);
        detailsSection = (LinearLayout) findViewById(R.id.profile_details_section);
        
        // The app name fills the placeholder in the localized hint and label strings.
        String status = String.format(getString(R.string.profile_my_status), getString(R.string.app_name));
        statusField.setHint(status);
        
        String vippieID = String.format(getString(R.string.profile_vippie_id), getString(R.string.app_name));
        vippieIdLabel.setText(vippieID);

        // The dialog stays up while the profile loads; because it is cancelable the user can
        // dismiss it, which runs TaskDismissListener.
        progressDialog = ProgressDialog.show(this, getText(R.string.profile_progress_title), getText(R.string.profile_progress_message));
        progressDialog.setCancelable(true);
        progressDialog.setOnDismissListener(new TaskDismissListener(this));

        loadTask = new FetchProfileTask(this).execute();
        
        // AvatarSourceClickListener receives the index into this array: camera is 0 and phone
        // gallery is 1.
        String[] items = new String[] { 
        		getString(R.string.profile_camera), 
        		getString(R.string.profile_phone) 
        		};
        
        ArrayAdapter<String> adapterDialog = new ArrayAdapter<String>(this, android.R.layout.select_dialog_item, items);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Select Image");
        builder.setAdapter(adapterDialog, new AvatarSourceClickListener(this));
        final AlertDialog dialog = builder.create();

        avatar.setOnClickListener(new ShowDialogClickListener(this, dialog));
        // Both the button and the whole section open the details editor, each with its own
        // listener instance.
        detailsButton.setOnClickListener(createDetailsClickListener());
        detailsSection.setOnClickListener(createDetailsClickListener());
        presenceIndicator = new RegistrationStatusIndicator(statusIcon);
        presenceIndicator.refreshStatus();
        
        // Created here but registered only in onResume when no avatar timestamp is stored, and
        // removed in onPause.
        profileListener = new AvatarLoadCallback(this);

    }

    private View.OnClickListener createDetailsClickListener() {
        return new EditDetailsClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenceIndicator.register();
        AccountInfo settings = VippieApplication.getSettings();
        statusField.setText(settings.getSipPresenceStatus());
        yourNumberText.setText(settings.getDisplayName());
        // An empty avatar timestamp means no uploaded avatar is known; then, unless the
        // first-check flag is set, the feature manager syncs avatars and reports back through
        // profileListener.
        if (!settings.getMyProfileAlc().equals("")) {
            Bitmap loadAvatar = ProfileService.loadAvatar();
            if (loadAvatar != null) {
                avatar.setImageBitmap(loadAvatar);
            }
        } else {
            if (!settings.isMyProfileAvFirstCheck()) {
                VippieApplication.getSipManager().getFeatureManager().addListener(profileListener);
                VippieApplication.getSipManager().getFeatureManager().syncAvatars();
            }
        }

    }	// onResume
    
    private PresenceListener profileListener;
	
	@Override
	protected void onPause() {
		super.onPause();
		Logger.debug("MyProfileActivity: onPause");
		// Removal runs even when onResume never added the listener.
		VippieApplication.getSipManager().getFeatureManager().removeListener(profileListener);
		presenceIndicator.unregister();
	}	// onPause

	@Override
	protected void onStop() {
		progressDialog = null;
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		Logger.debug("MyProfileActivity: onDestroy");
		if (profile != null) {

			// Read before super.onDestroy while the views still hold the user's input; an empty
			// email is stored as "NULL".
			profile.setEmail("".equals(emailField.getText().toString()) ? "NULL" : emailField.getText().toString());
			profile.setSubscribed(shareNumberToggle.isChecked());

			// SaveProfileTask runs only for a modified profile, so an unchanged profile sends no
			// request.
			if (profile.isModified())
				new SaveProfileTask(this).execute();
		}
		saveStatus(statusField.getText().toString());
		super.onDestroy();
	}	// onDestroy

	/**
	 * Stores and publishes the presence status only when it differs from the stored one; the XML
	 * payload pairs it with the current avatar timestamp.
	 */
	public static void saveStatus(String newStatus) {
		AccountInfo settings = VippieApplication.getSettings();
		String oldStatus = settings.getSipPresenceStatus();
		if (!newStatus.equals(oldStatus)) {
			settings.setSipPresenceStatus(newStatus);
			String xmlPayload = ProfileService.buildXmlMessage(settings.getMyProfileAlc(), newStatus);
			sendStatusToServer(xmlPayload);
		}
	}

	@Override
    public void onBackPressed() {
		// The confirmation is shown only when the username field has text and was not edited in
		// this session.
		boolean vippieIdSet = !usernameChanged && vippieIdField.getText().length() > 0;
        if (vippieIdSet) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.profile_username_title);
            builder.setMessage(getString(R.string.profile_username_alert));
            builder.setPositiveButton("Yes", new DialogConfirmClickListener(this));
            builder.setNegativeButton("Cancel", new ExitActivityClickListener(this));

            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        } else {
            super.onBackPressed();
        }
    }

    AsyncTask loadTask;

    Handler handler = new ProfileErrorHandler(this);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            // Request 6 returns an edited profile, 3 a gallery pick, 2 a cropped image, and 1 goes
            // straight to cropping imageUri.
            case 6:
                profile = data.getParcelableExtra("extraUserProfile");
                break;
            case 3:
                // Working with Phone gallery
                Uri selectedImage = data.getData();
                String[] filePathColumn = { MediaStore.Images.Media.DATA };
                // The gallery file path is looked up through MediaStore's DATA column and kept in
                // avatarPath; a missing column or empty cursor leaves it unchanged.
                Cursor cursor = managedQuery(selectedImage, filePathColumn, null, null, null);
                if (cursor != null) {
                    startManagingCursor(cursor);
                    int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (columnIndex >= 0 && cursor.moveToFirst()) {
                        avatarPath = cursor.getString(columnIndex);
                    }
                }
                // The crop step works from the content URI, not the file path.
                imageUri = data.getData();
                
                showCropChooser();
                break;
                
            case 2:
            	Logger.debug("On crop from camera result");
            	Bundle extras = data.getExtras();
            	if (extras != null) {
	                // The crop intent asks for return-data, so the 200 by 200 bitmap arrives in
	                // the "data" extra.
	                Bitmap cropedBitmap = extras.getParcelable("data");
	                avatar.setImageBitmap(cropedBitmap);
	                OutputStream stream;
	                avatarUpdated = true;
	                
	                try {
	                	File tempPath = new File("/sdcard/Vippie/avatars/VippieAvatarTemp.jpg");
		                stream = new FileOutputStream(tempPath);
		                // The bitmap is written as JPEG at quality 95 to a temporary file, which
		                // is the file uploaded next.
		                boolean status = cropedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
		                Logger.debug("On crop from camera result of saveing: " + status);
		                stream.flush();
		                stream.close();
		                String timestamp = AvatarManager.uploadAvatar(tempPath.getPath());
		                AccountInfo settings = VippieApplication.getSettings();
		                // A result of three characters or fewer counts as a failed upload: the
		                // avatar is shown locally but no timestamp is stored or published.
		                if (timestamp.length() > 3) {
		                	// Each "T" in the timestamp becomes a space before it is stored as the
		                	// avatar timestamp and sent in the presence payload.
		                	timestamp = timestamp.replace("T", " ");
		                	settings.setMyProfileAlc(timestamp);
		                	String xmlPayload = ProfileService.buildXmlMessage(timestamp, statusField.getText().toString());
		                	sendStatusToServer(xmlPayload);
		                	// A second copy is kept under the user name plus "av.jpg"; this copy
		                	// stays, while the temp file is deleted in finally even after errors.
		                	File targetPath = new File("/sdcard/Vippie/avatars/" + settings.getUserName() + "av.jpg");
		                	stream = new FileOutputStream(targetPath);
		                    cropedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
		                    stream.flush();
		                    stream.close();
		                }
	                }
	                catch (Exception e) {
	                	Logger.info("MyProfileActivity: error sending avatar", e);
	                }
		            finally {
	                	File tempFile = new File("/sdcard/Vippie/avatars/VippieAvatarTemp.jpg");
		                if (tempFile.exists())
		                	tempFile.delete();
	                }
            	}
                break;
                
            case 1:
                showCropChooser();
                break;
           
           
            default:
                break;

            }
        }
    }
    
    /**
     * Finds activities that handle the crop action. With none it shows a toast, with one it starts
     * it directly with request code 2, and with several it lists them in a dialog where each item
     * carries its own copy of the intent with an explicit component.
     */
    private void showCropChooser() {
    	
    	final List<ChooserItem> chooserItems = new ArrayList<>();
    	
    	Intent intent = new Intent("com.android.camera.action.CROP");
    	intent.setType("image/*");
    	List<ResolveInfo> list = getPackageManager().queryIntentActivities(intent, 0);
    	
    	int size = list.size();
    	
        if (size == 0) {
            Toast.makeText(this, "Can not find image crop app", Toast.LENGTH_SHORT).show();           
        } else {
        	
        	intent.setData(imageUri);

            // Requests a square 200 by 200 result returned inline, which case 2 of
            // onActivityResult reads.
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            if (size == 1) {
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);
                i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
                startActivityForResult(i, 2);
            } else {
            	
            	for (ResolveInfo res : list) {
            		
            		final ChooserItem item = new ChooserItem(this);
            		item.label = getPackageManager().getApplicationLabel(res.activityInfo.applicationInfo);
            		item.icon = getPackageManager().getApplicationIcon(res.activityInfo.applicationInfo);
            		item.intent = new Intent(intent);
            		item.intent.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            		chooserItems.add(item);
            		
            	}

            	ChooserItemAdapter adapter = new ChooserItemAdapter(this, getApplicationContext(), chooserItems);

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Choose Crop App");
                builder.setAdapter(adapter, new ChooserItemClickListener(this, chooserItems));
                builder.setOnCancelListener(new AvatarCancelListener(this));
                builder.create().show();
            }
        }
    }

    /**
     * Publishing is skipped when the SIP stack has no presence manager.
     */
    private static void sendStatusToServer(String xmlPayload) {
        PresenceManager presManager = VippieApplication.getSipManager().getPresenceManager();
        if (presManager != null) {
            presManager.publishPresence(xmlPayload);
        }
    }

}
