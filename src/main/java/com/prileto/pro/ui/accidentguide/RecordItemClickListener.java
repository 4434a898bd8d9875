package com.prileto.pro.ui.accidentguide;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Click listener for each report button; the button's tag holds the
 * report's position
 */
final class RecordItemClickListener implements View.OnClickListener {
    final AccidentGuideMainActivity activity;

    RecordItemClickListener(AccidentGuideMainActivity accidentGuideMainActivity) {
        this.activity = accidentGuideMainActivity;
    }

    @Override
    public final void onClick(View v) {
        int tag;
        // The view must be a Button whose tag holds an Integer position.
        final Button sourceButton = (Button) v;
        final Intent intent = new Intent(activity.context, AccidentGuideRecordActivity.class);
        // A missing tag fails when unboxed, and a tag of any other type fails the cast.
        tag = (Integer) sourceButton.getTag();
        intent.putExtra("accidentId", activity.accidentReporter.getAccidentIdAt(tag));
        activity.startActivity(intent); // Start the record Activity
    }
}
