/*
 * Drives the voice-search overlay on the map screen. initMainAsrDialog binds the overlay views and
 * creates the recognizer, and startRecognition shows the wait text and starts listening in the
 * first configured locale. The status methods then update the hint text and the volume bar.
 * onFinshMapSearch puts the best text into the map's search field and runs a category search,
 * while onFinish hides the overlay and clears the running flag.
 */
package com.evtevio.necc.bdasr.uidialog;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evtevio.necc.bdasr.recog.MyRecognizer;
import com.evtevio.necc.view.fragment.MapFragment;
import com.naviguy.necc.R;

import necc.app.core.util.ToastUtils;

/**
 * The map's voice search: an overlay that shows what is heard, then searches the map for it.
 */
public class MainASRDialog {

    private final MapFragment fragment;
    public View maAsrDialogContentRoot;
    /**
     * Stops a second recognition from starting while one runs; only onFinish clears it.
     */
    public boolean mIsRunning = false;
    public DigitalDialogInput digitalDialogInput;
    private TextView tipText;
    private ProgressBar volume;

    public MainASRDialog(MapFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Must run before startRecognition, which uses the views and digitalDialogInput set here.
     */
    public void initMainAsrDialog() {
        maAsrDialogContentRoot = fragment.findViewById(R.id.idAsrDialogRoot);
        tipText = fragment.findViewById(R.id.idAsrTextFromDialog);
        volume = fragment.findViewById(R.id.idAsrVolumeFromDialog);
        // A tap on the overlay stops listening and closes it as a normal finish, without the
        // toast.
        maAsrDialogContentRoot.setOnClickListener(v -> {
            digitalDialogInput.getMyRecognizer().stop();
            onFinish(0, 0);
        });
        digitalDialogInput = new DigitalDialogInput(
                new MyRecognizer(fragment.getActivity(), new DialogStatusRecogListener(this)));
    }

    public void startRecognition() {
        if (mIsRunning) {
            return;
        }
        mIsRunning = true;
        tipText.setText(R.string.asr_wait);
        digitalDialogInput.getMyRecognizer().start(fragment.getResources().getConfiguration().getLocales().get(0));
    }

    public void onPrepared() {
        tipText.setText(R.string.asr_ready);
    }

    public void onBeginningOfSpeech() {
        tipText.setText(R.string.asr_listening);
    }

    public void onPartialResults(String[] results) {
        if (results != null && results.length > 0) {
            tipText.setText(results[0]);
        }
    }

    /**
     * The best result is searched as typed text.
     */
    public void onFinshMapSearch(String[] results) {
        // results must hold at least one entry; the first one is taken as the best.
        String text = results[0];
        fragment.mapHelpBehavior.idSearchFromBehavior.getSearchView().setText(text);
        fragment.mapPresenter.searchCategory(-1, text, false);
    }

    public void onFinish(int errorCode, int subErrorCode) {
        mIsRunning = false;
        maAsrDialogContentRoot.setVisibility(View.GONE);
        // Any nonzero code, including a no-match, shows the no-result toast.
        if (errorCode != 0) {
            ToastUtils.showToast(fragment.getActivity(), R.string.asr_no_result);
        }
    }

    public void onVolumeChanged(int volumePercent) {
        volume.setProgress(volumePercent);
    }

    public void onEndOfSpeech() {
        tipText.setText(R.string.asr_recognizing);
    }
}
