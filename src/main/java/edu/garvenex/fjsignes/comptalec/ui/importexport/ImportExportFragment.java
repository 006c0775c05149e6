/*
 * Runs a data import or export, chosen by a "type" argument, and shows its progress and results.
 * The fragment creates the matching presenter, hides every statistic row, and calls processData.
 * The presenter then reports back through the ImportExportView methods: messages, counts of
 * seconds, reads, issues and pictures, and finally hiding the progress bar. Statistic rows stay
 * hidden until hideImportMessage runs showIcons, which reveals only the rows whose text was set.
 */
package edu.garvenex.fjsignes.comptalec.ui.importexport;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import edu.garvenex.fjsignes.comptalec.R;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ExportPresenterImpl;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ImportExportPresenter;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ImportExportView;
import edu.garvenex.fjsignes.comptalec.core_lib.domain.importexport.ImportPresenterImpl;

public class ImportExportFragment extends Fragment implements ImportExportView {

    private ImportExportPresenter presenter;

    /**
     * Bundle key shared by newInstance and onCreate.
     */
    private static final String TYPE = "type";
    /**
     * Default used when the fragment is created without arguments.
     */
    private String type = "import";
    ProgressBar progressBarImport;
    TextView limportantdades, textViewImportInfo, textViewNumberSeconds, textViewNumberReads;
    TextView textViewNumberIssues, textViewNumberPictures;
    ImageView secondsicon, issueicon, picturesicon, readicon;

    private long startTime;
    private long finishTime;

    public ImportExportFragment(){
    }

    /**
     * The type travels in the fragment arguments, so it is read again in onCreate when the
     * fragment is recreated.
     */
    public static ImportExportFragment newInstance(String type) {
        ImportExportFragment fragment = new ImportExportFragment();
        Bundle args = new Bundle();
        args.putString(TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            type = getArguments().getString(TYPE);
            // An empty string falls back to "import". A missing key leaves type null, and null is
            // later treated like any other non-import value.
            if (type != null && type.isEmpty())
                type = "import";
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_import, container, false);
        progressBarImport = view.findViewById(R.id.progressBarImport);
        limportantdades = view.findViewById(R.id.limportantdades);
        textViewImportInfo = view.findViewById(R.id.textViewImportInfo);
        textViewNumberSeconds = view.findViewById(R.id.tienumsecond);
        textViewNumberReads = view.findViewById(R.id.tienumread);
        textViewNumberIssues = view.findViewById(R.id.tienumissue);
        textViewNumberPictures = view.findViewById(R.id.tienumpictures);
        secondsicon = view.findViewById(R.id.imageiestime);
        issueicon = view.findViewById(R.id.imageienumissue);
        picturesicon = view.findViewById(R.id.imageienumpicture);
        readicon = view.findViewById(R.id.imageienumread);
        // Only the exact string "import" picks the import presenter. Any other value, null
        // included, picks the export presenter.
        if (presenter == null) {
            if ("import".equals(type))
                presenter = new ImportPresenterImpl(this, getContext());
            else
                presenter = new ExportPresenterImpl(this, getContext());
        }
        // The rows are hidden before processData so that showIcons later reveals only those the
        // presenter filled.
        prepareScreen();
        presenter.processData();
        return view;
    }



    /**
     * Hides each count and its icon. The empty-text test in showIcons decides which ones come
     * back.
     */
    void prepareScreen() {
        textViewNumberSeconds.setVisibility(View.GONE);
        textViewNumberReads.setVisibility(View.GONE);
        textViewNumberIssues.setVisibility(View.GONE);
        textViewNumberPictures.setVisibility(View.GONE);
        secondsicon.setVisibility(View.GONE);
        issueicon.setVisibility(View.GONE);
        picturesicon.setVisibility(View.GONE);
        readicon.setVisibility(View.GONE);
    }

    @Override
    public void showMessage(String message) {
        textViewImportInfo.setText(message);
    }

    @Override
    public void hideProgressBar() {
        progressBarImport.setVisibility(View.GONE);
    }

    @Override
    public void hideImportMessage() {
        limportantdades.setVisibility(View.GONE);
        showIcons();
    }

    @Override
    public void showMessageError(String message){
        showMessage(message);
        // The error path also reveals any counts already reported, in addition to showing the
        // message and stopping the progress bar.
        hideImportMessage();
        hideProgressBar();
    }

    @Override
    public void setNumberSeconds(String numseconds) {
        // The raw value is placed into a localized format string. Setting the text makes the row
        // non-empty, so showIcons will show it.
        textViewNumberSeconds.setText(String.format(getResources().getString(R.string.lienumbersecond),numseconds));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void setNumberIssues(String numissues) {
        textViewNumberIssues.setText(String.format(getResources().getString(R.string.lexportnumissuestoexport),numissues));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void setNumberPictures(String numpictures) {
        textViewNumberPictures.setText(String.format(getResources().getString(R.string.lexportnumissuespicturestoexport), numpictures));
    }

    @SuppressLint("StringFormatInvalid")
    @Override
    public void setNumberRead(String numread) {
        textViewNumberReads.setText(String.format(getResources().getString(R.string.lexportnumreadstoexport), numread));
    }

    /**
     * A row counts as set once its setter has written text. For example, if only setNumberSeconds
     * and setNumberRead ran, only the seconds and read rows appear, and the issues and pictures
     * rows stay hidden.
     */
    void showIcons() {
        // Only show the information that we have!!!
        if (textViewNumberSeconds.getText() != null && !textViewNumberSeconds.getText().toString().isEmpty()) {
            secondsicon.setVisibility(View.VISIBLE);
            textViewNumberSeconds.setVisibility(View.VISIBLE);
        }
        if (textViewNumberReads.getText() != null && !textViewNumberReads.getText().toString().isEmpty()) {
            readicon.setVisibility(View.VISIBLE);
            textViewNumberReads.setVisibility(View.VISIBLE);
        }
        if (textViewNumberPictures.getText() != null && !textViewNumberPictures.getText().toString().isEmpty()) {
            picturesicon.setVisibility(View.VISIBLE);
            textViewNumberPictures.setVisibility(View.VISIBLE);
        }
        if (textViewNumberIssues.getText() != null && !textViewNumberIssues.getText().toString().isEmpty()) {
            issueicon.setVisibility(View.VISIBLE);
            textViewNumberIssues.setVisibility(View.VISIBLE);
        }
    }
}
