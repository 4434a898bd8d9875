/*
 * Forwards a tap on its button to editPoliceInfo of the emergency personnel activity it was built
 * for. It keeps no other state.
 */
package com.prileto.pro.ui.accidentguide;

import android.view.View;

final class PoliceInfoClickListener implements View.OnClickListener {
    final AccidentGuideEmergencyPersActivity activity;

    PoliceInfoClickListener(AccidentGuideEmergencyPersActivity accidentGuideEmergencyPersActivity) {
        this.activity = accidentGuideEmergencyPersActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.editPoliceInfo();
    }
}
