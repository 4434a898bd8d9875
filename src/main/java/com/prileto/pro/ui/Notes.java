/*
 * Edits the free-text service notes that are shared with the schedule service guide summary
 * through its static serviceNotes field. The field is loaded into the text box when the screen is
 * created, and on save it is overwritten before the screen closes.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import com.prileto.R;
import com.prileto.pro.logic.util.ActionBarHelper;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.ui.serviceguide.ScheduleServiceGuideSummary;

public class Notes extends AppCompatActivity {

    EditText notesEditText;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pro_notes);

        // Analytics
        AnalyticsTracker.trackScreen(this, "Service Notes");

        context = this;

        // Header
        ActionBarHelper.setup(this, false, "Notes");

        notesEditText = (EditText) findViewById(R.id.notesEditText);

        // A stored note of one character or fewer is not copied in, so the box starts empty in
        // that case.
        if (ScheduleServiceGuideSummary.serviceNotes.length() > 1) {
            notesEditText.setText(ScheduleServiceGuideSummary.serviceNotes);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.save_menu, menu);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            case R.id.menu_save:

                String message = notesEditText.getText().toString();

                // Saving needs at least three characters: "ok" is rejected with a toast and the
                // screen stays open, while "oil" is stored and the activity finishes.
                if (message.length() > 2) {
                    // Analytics
                    AnalyticsTracker.trackEvent(context,
                            "my_garage_schedule_service_guide_service_notes",
                            "button_press", "save");

                    ScheduleServiceGuideSummary.serviceNotes = message;
                    finish();
                } else {
                    Toast.makeText(this, "Please enter a message.",
                            Toast.LENGTH_SHORT).show();
                }

                // Breaking out leads to the final return of true, so the save item counts as
                // handled whether or not the note was accepted.
                break;

            default:
                return super.onOptionsItemSelected(menuItem);
        }

        return true;
    }
}
