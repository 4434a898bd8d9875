/*
 * Forwards a tap on its button to editFireDeptInfo of the emergency personnel activity it was
 * built for. It keeps no other state.
 */
package com.prileto.pro.ui.accidentguide;

import android.view.View;

final class FireDeptInfoClickListener implements View.OnClickListener {
    final AccidentGuideEmergencyPersActivity activity;

    FireDeptInfoClickListener(AccidentGuideEmergencyPersActivity accidentGuideEmergencyPersActivity) {
        this.activity = accidentGuideEmergencyPersActivity;
    }

    @Override
    public final void onClick(View v) {
        activity.editFireDeptInfo();
    }
}
