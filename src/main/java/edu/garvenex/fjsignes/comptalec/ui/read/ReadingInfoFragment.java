/*
 * Shows one subscriber's meter data and collects a new reading, in one of two modes. onCreateView
 * binds every widget, then picks a mode: a non-empty ARG_ABONAT_NUMBER argument means
 * single-subscriber mode, and its absence means reading-path mode with a button bar. Each mode
 * builds a ReadingInfoPresenterImpl, which fills the labels through the ReadingInfoView setters
 * and reads back the typed value and the last reading. The OCR button starts OcrCaptureActivity
 * for a result, and onActivityResult puts the returned text into the new-reading field or shows an
 * error dialog. The presenter and button-handler fields outlive a single view, so a re-created
 * view reuses them.
 */
package edu.garvenex.fjsignes.comptalec.ui.read;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.NestedActivityResultFragment;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.read.ReadingInfoPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.read.ReadingInfoView;
import edu.garvenex.fjsignes.comptalec.core_lib.util.Constants;
import edu.garvenex.fjsignes.comptalec.ui.botonera.BotoneraHandler;
import edu.garvenex.fjsignes.comptalec.ui.ocr.OcrCaptureActivity;
import edu.garvenex.fjsignes.comptalec.ui.util.Util;

public class ReadingInfoFragment extends NestedActivityResultFragment implements ReadingInfoView, ReadFragmentBase {

    TextView num_abonat;
    TextView current_position;
    TextView lastread;
    TextView meter_number;
    TextView meter_location;
    TextView meter_caliber;
    TextView name;
    TextView phone_number;
    TextView email;
    TextView information;
    TextView newread;

    ImageButton bReadOCR;

    LinearLayout layoutbotonera;
    Button breadinginfosave;
    BotoneraHandler botonera;

    ReadingInfoPresenterImpl presenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The empty default means that a missing arguments bundle selects reading-path mode.
        String abonatnumber = "";

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_reading_info, container, false);

        num_abonat = view.findViewById(R.id.textViewNumAbonat);
        current_position = view.findViewById(R.id.lcurrentPosition);
        lastread = view.findViewById(R.id.textViewLastRead);
        meter_number = view.findViewById(R.id.textViewNumComptador);
        meter_location = view.findViewById(R.id.textViewUbicacio);
        meter_caliber = view.findViewById(R.id.textViewCalibre);
        name = view.findViewById(R.id.textViewNom);
        phone_number = view.findViewById(R.id.textViewPhone);
        email = view.findViewById(R.id.textViewEmail);
        information = view.findViewById(R.id.textViewInci);
        newread = view.findViewById(R.id.editTextNewRead);
        layoutbotonera = view.findViewById(R.id.layoutbotonera);
        breadinginfosave = view.findViewById(R.id.breadinginfosave);
        // OCR button
        bReadOCR = view.findViewById(R.id.bReadOCR);

        Bundle b = this.getArguments();
        if (b != null) {
            abonatnumber = b.getString(Constants.ARG_ABONAT_NUMBER);
        }

        // For example, the argument "1234" leads to loadOneItemLayout("1234"), and no argument
        // leads to loadReadingPathLayout.
        Boolean showOneItem = (!abonatnumber.isEmpty());

        if (!showOneItem) {
            // When the first load fails this becomes null, so onCreateView returns no view.
            view = loadReadingPathLayout(view);
        } else
            loadOneItemLayout(abonatnumber);

        // The listener is attached in both modes, so OCR capture is always available.
        bReadOCR.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchOCRCamera();
            }
        });

        return view;
    }

    /**
     * Launch the OCR activity (which encapsulates the camera)
     * in order to read a meter number
     */
    public void launchOCRCamera() {
        Intent intent = new Intent(getActivity(), OcrCaptureActivity.class);
        // Asks the capture activity to use autofocus.
        intent.putExtra("AutoFocus", true);

        // The outcome returns to onActivityResult below and is matched by REQUEST_OCR_CAPTURE.
        startActivityForResult(intent, Constants.REQUEST_OCR_CAPTURE);
    }

    /**
     * Reading-path mode. Until a first load succeeds, each call creates the presenter and the
     * button handler, or returns null if firtsLoad(false) fails. Later calls keep the existing
     * presenter: they refresh the current item and re-point the existing handler at the newly
     * inflated view.
     */
    public View loadReadingPathLayout(View view) {
        // This mode hides the single save button and uses the button bar instead.
        breadinginfosave.setVisibility(View.GONE);
        layoutbotonera.setVisibility(View.VISIBLE);

        // A null botonera marks "not yet loaded", because it is only created after firtsLoad
        // succeeds, so a failed load is retried when the view is next created.
        if (botonera == null) {
            presenter = new ReadingInfoPresenterImpl(this);
            if (presenter.firtsLoad(false))
                botonera = new BotoneraHandler(view, presenter);
            else
                view = null;
        } else {
            // The widgets were just re-bound in onCreateView, so showData writes into the new
            // labels.
            reloadCurrentItem();
            // The old view is gone, so the handler must be re-pointed at the fresh view before
            // init rebinds its buttons.
            botonera.presenter = presenter;
            botonera.view = view;
            botonera.init();
        }
        return view;
    }

    /**
     * Single-subscriber mode. The presenter is built only once. Each new view shows the data, and
     * gets its button bar hidden and the save listener attached, when firtsLoad(true) succeeds.
     */
    public void loadOneItemLayout(String abonatnumber) {
        // The save button is shown whether or not the load succeeds, but the button bar is hidden
        // only when it does.
        breadinginfosave.setVisibility(View.VISIBLE);

        if(presenter == null)
            presenter = new ReadingInfoPresenterImpl(this, abonatnumber);
        if (presenter.firtsLoad(true)) {
            layoutbotonera.setVisibility(View.GONE);
            breadinginfosave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Saving goes through nextItem, and the lok confirmation toast follows as soon
                    // as it returns.
                    presenter.nextItem();
                    Toast.makeText(getContext(), getResources().getString(R.string.lok), Toast.LENGTH_LONG).show();
                }
            });
        }
    }

    @Override
    public void setNum_abonat(String num_abonat) {
        this.num_abonat.setText(num_abonat);
    }

    @Override
    public void setCurrent_position(String current_position) {
        this.current_position.setText(current_position);
    }

    @Override
    public void setLastread(String lastread) {
        this.lastread.setText(lastread);
    }

    @Override
    public void setMeter_number(String meter_number) {
        this.meter_number.setText(meter_number);
    }

    @Override
    public void setMeter_location(String meter_location) {
        this.meter_location.setText(meter_location);
    }

    @Override
    public void setMeter_caliber(String meter_caliber) {
        this.meter_caliber.setText(meter_caliber);
    }

    @Override
    public void setName(String name) {
        this.name.setText(name);
    }

    @Override
    public void setPhone_number(String phone_number) {
        this.phone_number.setText(phone_number);
    }

    @Override
    public void setEmail(String email) {
        this.email.setText(email);
    }

    @Override
    public void setInformation(String information) {
        this.information.setText(information);
    }

    @Override
    public String getCurrentRead() {
        // Returns the text exactly as typed, with no parsing; the presenter decides whether it is
        // valid.
        return newread.getText().toString();
    }

    @Override
    public int getLastRead() {
        // Empty or non-numeric text yields 0: "" gives 0, "0452" gives 452, and "12a" throws, is
        // caught and gives 0.
        int value = 0;
        String aux = lastread.getText().toString();
        if (!aux.isEmpty())
            try {
                value = Integer.parseInt(aux);
            } catch (Exception e) {}
        return value;
    }

    @Override
    public void setCurrentRead(String currentRead) {
        newread.setText(currentRead);
    }

    @Override
    public void showError(String message) {
        // Used both by the presenter and by OCR failures below.
        AlertDialog alerta = new AlertDialog.Builder(getActivity()).create();
        alerta.setTitle(getResources().getString(R.string.lerror));
        alerta.setMessage((message == "")?getResources().getString(R.string.read_no_lower_read_allowed):message);
        // The neutral button only dismisses the dialog.
        alerta.setButton(AlertDialog.BUTTON_NEUTRAL, getResources().getString(R.string.lbok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                // Do nothing
            }
        });
        alerta.show();
    }

    @Override
    public void reloadCurrentItem() {
        // Needs presenter to be set; in single-subscriber mode botonera stays null, so only
        // showData runs.
        presenter.showData();

        if (botonera != null)
            botonera.enableDisableSuitableButtons();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes go to NestedActivityResultFragment's own handling.
        if (requestCode == Constants.REQUEST_OCR_CAPTURE) {
            if (resultCode == CommonStatusCodes.SUCCESS) {
                if (data != null) {
                    String text = data.getStringExtra("String");
                    // The raw OCR text is kept for the error message, because sanitizeRead
                    // replaces text.
                    String original_text = text;

                    // The text is cleaned with the currently displayed last reading as the second
                    // argument.
                    text = Util.sanitizeRead(text, lastread.getText().toString());

                    if (text == "")
                        showError(String.format(getString(R.string.ocr_error_no_number),original_text));
                    // newread receives the sanitized text even when the error dialog above was
                    // shown.
                    newread.setText(text);

                }
                else {
                    // A success code arrived without a result intent.
                    showError(getResources().getString(R.string.ocr_failure));
                }
            } else
                showError(String.format(getString(R.string.ocr_error), CommonStatusCodes
                        .getStatusCodeString(resultCode)));
        } else super.onActivityResult(requestCode, resultCode, data);
    }
}
