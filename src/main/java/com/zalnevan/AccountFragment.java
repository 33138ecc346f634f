/*
 * Shows a user's profile details from the first entry of Constants.userDetailsList, hides each row
 * whose value is empty, and lets the user call the shown phone number or open the membership
 * details screen. On API 23 and above, tapping the phone number runs a Dexter permission request.
 * Its result comes back through the PermissionsInterface callbacks this fragment implements, which
 * either place the call or show a dialog that retries the request or opens the app's system
 * settings. The static instance field is set when the view is created, so other code can reach the
 * live fragment and call setList again.
 */
package com.zalnevan;

import android.Manifest;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.PrireRen.ActivityMembershipDetails;
import com.PrireRen.R;
import com.interfaces.PermissionsInterface;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.models.UserFieldsGetSet;
import com.utils.Constants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class AccountFragment extends Fragment implements PermissionsInterface
{
    /**
     * Holds the fragment whose view was created most recently; getInstance returns null until
     * onCreateView has run at least once.
     */
    public static AccountFragment instance;
    private Context ctx;
    private Typeface typeLatoRegular;
    private TextView txtEmail,txtPhone,txtCompanyName,txtLocation,txtCollege,txtIndustry,txtMembershipNumber;
    public List<UserFieldsGetSet> userDetailsList = new ArrayList<>();
    private PermissionsInterface permissionsInterface;
    private String phoneNumber = "";
    /**
     * Both permissions are requested together. Because the collection has two entries, a plain
     * denial picks the plural permissionsRequired message in onPermissionsDenied.
     */
    private Collection<String> permissions = Arrays.asList(Manifest.permission.CALL_PHONE,Manifest.permission.READ_PHONE_STATE);
    private RelativeLayout rLayoutPhone,rLayoutPay;

    public static AccountFragment getInstance()
    {
        return instance;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        ctx = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.layout_account_frag,container,false);

        typeLatoRegular = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Lato-Regular.ttf");

        // The fragment passes itself as the callback target, so permission results arrive in
        // onPermissionsGranted and onPermissionsDenied below.
        permissionsInterface = this;
        instance = this;

        uiInitialize(view);
        setTypeFace();
        // Only the reference to the shared Constants list is assigned, so setList reads whatever
        // that shared list holds at the moment it runs.
        userDetailsList = Constants.userDetailsList;

        // setList writes to the views found by uiInitialize, so it must run after that call.
        setList();

        txtPhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Below API 23 permissions are granted at install time, so the call is placed
                // directly without a request.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    askPermissions(permissions,permissionsInterface);
                }
                else
                {
                    phoneCall();
                }
            }
        });

        txtMembershipNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), ActivityMembershipDetails.class);
                // Tags the launch with fromClass set to accountFrag, for the receiving activity to
                // read.
                i.putExtra("fromClass","accountFrag");
                startActivity(i);
                // Replaces the default transition with the slide animations; it has to follow
                // startActivity to apply to that launch.
                getActivity().overridePendingTransition(R.anim.trans_left_in, R.anim.trans_left_out);
            }
        });

        return view;
    }

    private void setTypeFace()
    {
        txtEmail.setTypeface(typeLatoRegular);
        txtPhone.setTypeface(typeLatoRegular);
        txtCompanyName.setTypeface(typeLatoRegular);
        txtLocation.setTypeface(typeLatoRegular);
        txtCollege.setTypeface(typeLatoRegular);
        txtIndustry.setTypeface(typeLatoRegular);
        txtMembershipNumber.setTypeface(typeLatoRegular);
    }

    private void uiInitialize(View view)
    {
        rLayoutPhone = view.findViewById(R.id.rLayoutPhone);
        rLayoutPay = view.findViewById(R.id.rLayoutPay);
        // The pay row is hidden on every view creation, whatever the user's data holds.
        rLayoutPay.setVisibility(View.GONE);
        txtEmail = view.findViewById(R.id.txtEmail);
        txtPhone = view.findViewById(R.id.txtPhone);
        txtCompanyName = view.findViewById(R.id.txtCompanyName);
        txtLocation = view.findViewById(R.id.txtLocation);
        txtCollege = view.findViewById(R.id.txtCollege);
        txtIndustry = view.findViewById(R.id.txtIndustry);
        txtMembershipNumber = view.findViewById(R.id.txtMembershipNumber);
    }

    /**
     * Expects userDetailsList to hold at least one entry: only index 0 is read, and get(0) throws
     * on an empty list. A text field is shown only when its value is not the empty string, so an
     * empty value removes its row with GONE rather than leaving a blank line.
     */
    public void setList()
    {
        if(userDetailsList.get(0).getMembership_code().length() > 0)
        {
            String strMembershipNo = userDetailsList.get(0).getMembership_code();
            // A trailing slash is dropped before display. For example, A12/ becomes A12 and the
            // label reads Membership No. A12, while A12 stays as is. The length check above
            // ensures substring has at least one character to work on.
            String lastChar = strMembershipNo.substring(strMembershipNo.length() - 1);
            String membershipCode = lastChar.equals("/") ? (strMembershipNo.substring(0, strMembershipNo.length() - 1)) : strMembershipNo;
            txtMembershipNumber.setText("Membership No. "+membershipCode);
            // Only a real membership code enables the click that opens the membership details
            // screen; the fallback label below is disabled and drawn in the plain text colour.
            txtMembershipNumber.setEnabled(true);
            txtMembershipNumber.setTextColor(getResources().getColor(R.color.tab_color));
        }
        else
        {
            txtMembershipNumber.setText("EVA Membership");
            txtMembershipNumber.setEnabled(false);
            txtMembershipNumber.setTextColor(getResources().getColor(R.color.text_color));
        }

        if(userDetailsList.get(0).getUserEmail().equals(""))
        {
            txtEmail.setVisibility(View.GONE);
        }
        else
        {
            txtEmail.setVisibility(View.VISIBLE);
            txtEmail.setText(userDetailsList.get(0).getUserEmail());
        }

        if(userDetailsList.get(0).getUserCompany().equals(""))
        {
            txtCompanyName.setVisibility(View.GONE);
        }
        else
        {
            txtCompanyName.setVisibility(View.VISIBLE);
            txtCompanyName.setText(userDetailsList.get(0).getUserCompany());
        }

        if(userDetailsList.get(0).getLocation().equals(""))
        {
            txtLocation.setVisibility(View.GONE);
        }
        else
        {
            txtLocation.setVisibility(View.VISIBLE);
            txtLocation.setText(userDetailsList.get(0).getLocation());
        }

        if(userDetailsList.get(0).getUniversity().equals(""))
        {
            txtCollege.setVisibility(View.GONE);
        }
        else
        {
            txtCollege.setVisibility(View.VISIBLE);
            txtCollege.setText(userDetailsList.get(0).getUniversity());
        }

        if(userDetailsList.get(0).getUserIndustry().equals(""))
        {
            txtIndustry.setVisibility(View.GONE);
        }
        else
        {
            txtIndustry.setVisibility(View.VISIBLE);
            txtIndustry.setText(userDetailsList.get(0).getUserIndustry());
        }

        // The phone row stays hidden when the number is empty or when phone_privacy is exactly
        // Private; any other privacy value shows the number.
        if(userDetailsList.get(0).getUserPhone().equals(""))
        {
            rLayoutPhone.setVisibility(View.GONE);
        }
        else
        {
            if(userDetailsList.get(0).getPhone_privacy().equals("Private"))
            {
                rLayoutPhone.setVisibility(View.GONE);
            }
            else
            {
                rLayoutPhone.setVisibility(View.VISIBLE);
                txtPhone.setText(userDetailsList.get(0).getUserPhone());
            }

        }
    }
    //========================================= Permissions ===========================================

    public void askPermissions(Collection<String> permissions, final PermissionsInterface permissionsInterface)
    {
        // Runs the Dexter multi-permission check; below API 23 it skips the request and reports
        // success at once.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            Dexter.withActivity(getActivity())
                    .withPermissions(permissions)
                    .withListener(new MultiplePermissionsListener() {
                        @Override
                        public void onPermissionsChecked(MultiplePermissionsReport report)
                        {
                            boolean isGranted = report.areAllPermissionsGranted();

                            // A permanent denial of either permission takes priority over partial
                            // grants, so the settings dialog is shown even if the other permission
                            // was granted.
                            if(report.isAnyPermissionPermanentlyDenied())
                            {
                                permissionsInterface.onPermissionsDenied(true);
                            }
                            else
                            {
                                if(isGranted)
                                    permissionsInterface.onPermissionsGranted();
                                else
                                    permissionsInterface.onPermissionsDenied(false);
                            }
                        }

                        @Override
                        public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token)
                        {
                            // Continues straight to the system prompt without showing any custom
                            // rationale first.
                            token.continuePermissionRequest();
                        }
                    }).check();
        }
        else
        {
            permissionsInterface.onPermissionsGranted();
        }
    }

    /**
     * Shows an Ok/Cancel dialog with msg. Ok opens this app's details page in system settings when
     * the denial is permanent; otherwise it repeats the same permission request, which can lead
     * back to this dialog on another denial. Cancel only closes the dialog, and no call is placed.
     */
    public void openPermissionsScreen(final boolean isPermanentlyDenied, String msg, final PermissionsInterface permissionsInterface, final Collection<String> permissions)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Information");
        builder.setMessage(msg);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                if(isPermanentlyDenied)
                {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The package URI points the settings screen at this app, where the user can
                    // grant the permissions by hand.
                    Uri uri = Uri.fromParts("package",getActivity().getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, 0);
                }
                else
                {
                    askPermissions(permissions,permissionsInterface);
                }
            }
        });

        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }

    @Override
    public void onPermissionsDenied(boolean isPermanentlyDenied)
    {
        String msg;
        if(isPermanentlyDenied)
        {
            msg = getString(R.string.permanentlyDeniedMessage);
        }
        else
        {
            // With the two permissions this fragment requests, the size is 2, so the plural
            // message is chosen.
            if(permissions.size() == 1)
                msg = getString(R.string.permissionRequired);
            else
                msg = getString(R.string.permissionsRequired);
        }

        // Passes this fragment as the callback, so a retried request reports back here again.
        openPermissionsScreen(isPermanentlyDenied,msg,this,permissions);
    }

    @Override
    public void onPermissionsGranted()
    {
        phoneCall();
    }

    /**
     * Reads the number back from the phone text view rather than from the data list, so it dials
     * whatever setList last displayed. Nothing is dialled when that text is empty.
     */
    private void phoneCall()
    {
        phoneNumber = txtPhone.getText().toString();
        if(phoneNumber.length() > 0)
        {
            phoneNumber = phoneNumber.trim();

            try
            {
                // ACTION_CALL dials at once and needs CALL_PHONE. Any exception from starting it,
                // such as no app able to handle it or a missing grant, is printed and otherwise
                // ignored.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + phoneNumber));
                startActivity(intent);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
