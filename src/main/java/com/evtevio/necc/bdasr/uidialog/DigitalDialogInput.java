/*
 * Holds the single MyRecognizer that the speech dialog starts and stops; it is fixed at
 * construction.
 */
package com.evtevio.necc.bdasr.uidialog;

import com.evtevio.necc.bdasr.recog.MyRecognizer;

/**
 * What the speech dialog listens with.
 */
public class DigitalDialogInput {

    private final MyRecognizer myRecognizer;

    public DigitalDialogInput(MyRecognizer myRecognizer) {
        this.myRecognizer = myRecognizer;
    }

    public MyRecognizer getMyRecognizer() {
        return myRecognizer;
    }
}
