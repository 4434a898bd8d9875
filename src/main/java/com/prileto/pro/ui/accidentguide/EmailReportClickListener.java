/*
 * Reads the record screen's accidentId and context at click time, so an id set after the screen
 * opened is the one used. A fresh AccidentReporter is made on each click.
 */
package com.prileto.pro.ui.accidentguide;

import android.view.View;

import com.prileto.pro.logic.AccidentReporter;

/**
 * Emails the report for the record screen's accident, through a new AccidentReporter on the
 * activity's context.
 */
final class EmailReportClickListener implements View.OnClickListener {
    final AccidentGuideRecordActivity activity;

    EmailReportClickListener(AccidentGuideRecordActivity accidentGuideRecordActivity) {
        this.activity = accidentGuideRecordActivity;
    }

    @Override
    public final void onClick(View v) {
        // A negative accidentId is ignored, so only ids of 0 or above send anything.
        if (activity.accidentId > -1) {
            AccidentReporter reporter = new AccidentReporter(activity.context);

            reporter.emailReport(activity.accidentId);
        }
    }
}
