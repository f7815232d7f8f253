/*
 * Builds the SOS screen: onCreateView inflates the layout, shows the up button and title, then
 * calls setSosButtons. setSosButtons picks a customer-service number and an emergency number for
 * the current resort and wires three dial buttons. The numbers sit in the atencio and emergencia
 * fields, and each listener reads them at tap time. After setSosButtons returns, onCreateView
 * adjusts the buttons again for resort ids 0 and 99992, overriding what setSosButtons set.
 * Dialling uses ACTION_DIAL, which opens the dialer with the number filled in rather than calling.
 */
package com.syrivan.NPY.SOS;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.syrivan.NPY.R;
import com.syrivan.skitudelibrary.Globalvariables;
import com.syrivan.skitudelibrary.Helpers.SharedPreferencesHelper;
import com.syrivan.skitudelibrary.Sos;
import com.syrivan.skitudelibrary.Utils.Utils;

public class SosCustom extends Sos {
    /**
     * Stays empty only when no resort branch assigns it (pontdespagne), and that resort's button
     * is hidden.
     */
    String atencio = "";
    String emergencia = "";
    ViewGroup container;
    LayoutInflater inflater;

    /**
     * Also compared with 0: resort 0 gets no listener on the NPY button.
     */
    int idLauncher;
    /**
     * Kept so onDestroy can undo the up-button and title settings.
     */
    ActionBar actionBar;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // view must be set before setSosButtons, which finds every button through it.
        view = inflater.inflate(R.layout.sos_npy, container, false);

        // The host must be an AppCompatActivity with a support action bar for this cast and these
        // calls to succeed.
        ActionBar actionBar = ((AppCompatActivity)getActivity()).getSupportActionBar();
        this.actionBar = actionBar;
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(true);

        this.inflater = inflater; this.container = container;
        text_lat = (TextView) view.findViewById(R.id.textView_coords_lat);
        text_long = (TextView) view.findViewById(R.id.textView_coords_long);

        getActivity().setTitle(R.string.LAB_TITLE_SOS);

        sendScreenNameToAnalytics("Tools - SOS");

        setSosButtons();

        TextView button_callAtencioClient = (TextView) view.findViewById(R.id.button_callAtencioClient);
        // The customer-service button stays visible only for resort 0 in winter, where a missing
        // preference counts as winter. There a suffix is appended to the label setSosButtons gave
        // it; in every other case the button is hidden.
        if (Globalvariables.getIdResort() == 0 && SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter").equals("winter")) {
            button_callAtencioClient.setVisibility(View.VISIBLE);
            String text = button_callAtencioClient.getText().toString() + " " + "Alpine Group";
            button_callAtencioClient.setText(text);
        }
        else{
            // Replaces the SOS label that setSosButtons set with LAB_CALL_ASSIST.
            if ( Globalvariables.getIdResort()==99992 ){
                TextView button_callSos = (TextView) view.findViewById(R.id.button_callSos);
                button_callSos.setText(getString(R.string.LAB_CALL_ASSIST));
            }

            button_callAtencioClient.setVisibility(View.GONE);
        }



        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only resort 0 turns the up button and title back off.
        if ((Globalvariables.getIdResort() == 0) && (actionBar != null)) {
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setDisplayShowTitleEnabled(false);
        }
    }

    /**
     * Compares the resort id with integer resources in a fixed order, and the first match wins. An
     * unmatched id falls to the default branch, where the language decides the customer-service
     * number.
     */
    protected void setSosButtons() {

        Resources resources = getResources();
        idLauncher = Globalvariables.getIdResort();
        if (idLauncher == resources.getInteger(R.integer.cauterets)) {
            atencio = "0033199000001";
            emergencia = "0033199000002";
        }
        else if (idLauncher == resources.getInteger(R.integer.gourette)) {
            atencio = "0033199000003";
            emergencia = "0033199000003";
        }
        else if (idLauncher == resources.getInteger(R.integer.lapierre)) {
            atencio = "0033199000004";
            emergencia = "0033199000004";
        }
        else if (idLauncher == resources.getInteger(R.integer.luz)) {
            atencio = "0033199000005";
            emergencia = "0033199000006";
        }
        else if (idLauncher == resources.getInteger(R.integer.piau)) {
            atencio = "0033199000007";
            emergencia = "0033199000007";
        }
        else if (idLauncher == resources.getInteger(R.integer.picdumidi)) {
            atencio = "0033199000008";
            emergencia = "0033199000009";
        }
        else if (idLauncher == resources.getInteger(R.integer.tourmalet)) {
            atencio = "0033199000010";
            emergencia = "0033199000009";
        }
        else if (idLauncher == resources.getInteger(R.integer.peyragudes)) {
            atencio = "0033199000011";
            emergencia = "0033199000012";
        }
        else if (idLauncher == resources.getInteger(R.integer.larhune)) {
            atencio = "0033199000013";
            emergencia = "112";
        }
        else if (idLauncher == resources.getInteger(R.integer.pontdespagne)) {
            emergencia = "112";
        }
        else {
            if (Utils.getLang(getActivity()).equals("fr"))
                atencio = "0199000014";
            else
                atencio = "0033199000015";
            emergencia = "112";
        }

        Button button_callAtencioClient = (Button) view.findViewById(R.id.button_callAtencioClient);
        button_callAtencioClient.setText(getString(R.string.BUT_PHONE_DESCRIPTION_ATTCLIENT)+ " "+ SharedPreferencesHelper.getInstance(context).getString("nameResort", ""));
        // Summer sets the emergency number to 112 for every resort, after the per-resort choice.
        // For example, picdumidi in summer dials 112 instead of its own emergency number.
        if(SharedPreferencesHelper.getInstance(context).getString("seasonMode", "winter").equals("summer")) {
            emergencia = "112";
            button_callAtencioClient.setBackgroundResource(R.color.button_normal_summer);

            Button button_callSos = (Button) view.findViewById(R.id.button_callSos);
            button_callSos.setBackgroundResource(R.color.button_normal_summer);

            Button button_callNPY = (Button) view.findViewById(R.id.button_callNPY);
            button_callNPY.setBackgroundResource(R.color.button_normal_summer);
        }

        if (idLauncher == resources.getInteger(R.integer.pontdespagne)) {
            button_callAtencioClient.setVisibility(View.GONE);
        }
        else {
            button_callAtencioClient.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Reads atencio at tap time. If no app handles ACTION_DIAL, the thrown
                        // ActivityNotFoundException becomes a short toast.
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + atencio));
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), R.string.rss_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }



        Button button_callSos = (Button) view.findViewById(R.id.button_callSos);
        button_callSos.setText(getString(R.string.BUT_PHONE_DESCRIPTION_ASSISTANCE)+ " "+ SharedPreferencesHelper.getInstance(context).getString("nameResort", ""));


        button_callSos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + emergencia));
                    startActivity(callIntent);
                } catch (ActivityNotFoundException ex) {
                    Toast.makeText(getActivity(), R.string.rss_not_available, Toast.LENGTH_SHORT).show();
                }
            }
        });

        Button button_callNPY = (Button) view.findViewById(R.id.button_callNPY);
        if (idLauncher != 0) {
            button_callNPY.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String phoneNumber = "";
                        // A French or English interface gets one number; any other language gets
                        // the other.
                        if (Utils.getLang(getActivity()).equals("fr") || Utils.getLang(getActivity()).equals("en"))
                            phoneNumber = "0033199000017";
                        else
                            phoneNumber = "0033199000016";
                        Intent callIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNumber));
                        startActivity(callIntent);
                    } catch (ActivityNotFoundException ex) {
                        Toast.makeText(getActivity(), R.string.rss_not_available, Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }
}
