/*
 * Shows the police, ambulance and fire department details stored for one accident and lets each
 * section be edited in AccidentGuideFormActivity. The accident id arrives in the "accidentId"
 * extra, with -1 meaning none. Each section's click listener calls an edit method, which sends the
 * current values and id to the form under request code 100. When the form returns OK, the id it
 * sends back replaces the current one and all three sections are reloaded. Pressing back hands the
 * current id to the caller.
 */
package com.prileto.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.logic.AccidentReporter;
import com.prileto.pro.logic.models.KeyValue;
import com.prileto.pro.logic.models.Option;
import com.prileto.pro.logic.models.PoliceInfo;

public class AccidentGuideEmergencyPersActivity extends Activity {
	Context context;
	AccidentReporter accidentRepository;
	PoliceInfo policeInfo;
	KeyValue ambulanceInfo;
	Option fireDeptInfo;
	/**
	 * -1 while no accident exists; replaced by the id the form returns.
	 */
	long accidentId;
	
	LinearLayout policeInfoLayout;
	LinearLayout ambulanceInfoLayout;
	LinearLayout fireDeptInfoLayout;
	TextView policeDeptName;
	TextView officerName;
	TextView badgeNum;
	TextView reportNum;
	TextView ambulanceComp;
	TextView ambulancePhone;
	TextView fireDept;
	TextView firePhone;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_emergency_pers);
		context = this;
		
		Intent incomingIntent = getIntent();
		accidentId = incomingIntent.getLongExtra("accidentId", -1);
		accidentRepository = new AccidentReporter(this);
		
		policeInfoLayout = (LinearLayout)findViewById(R.id.proAccidentGuideEmergPersPoliceInfo);
		ambulanceInfoLayout = (LinearLayout)findViewById(R.id.proAccidentGuideEmergPersAmbulanceInfo);
		fireDeptInfoLayout = (LinearLayout)findViewById(R.id.proAccidentGuideEmergPersFireDeptInfo);
		policeDeptName = (TextView)findViewById(R.id.proAccidentGuideEmergPersPoliceDeptName);
		officerName = (TextView)findViewById(R.id.proAccidentGuideEmergPersOfficerName);
		badgeNum = (TextView)findViewById(R.id.proAccidentGuideEmergPersBadgeNum);
		reportNum = (TextView)findViewById(R.id.proAccidentGuideEmergPersReportNum);
		ambulanceComp = (TextView)findViewById(R.id.proAccidentGuideEmergPersAmbulanceComp);
		ambulancePhone = (TextView)findViewById(R.id.proAccidentGuideEmergPersAmbulancePhone);
		fireDept = (TextView)findViewById(R.id.proAccidentGuideEmergPersFireDept);
		firePhone = (TextView)findViewById(R.id.proAccidentGuideEmergPersFirePhone);
		
		policeInfoLayout.setOnClickListener(new PoliceInfoClickListener(this));
		ambulanceInfoLayout.setOnClickListener(new AmbulanceInfoClickListener(this));
		fireDeptInfoLayout.setOnClickListener(new FireDeptInfoClickListener(this));
		
		populateViews();
		
	}
	
	/**
	 * Rebuilds the three record fields and, when an id is known, copies their values into the text
	 * views; runs at creation and after every successful edit.
	 */
	private void populateViews() {
		// Without an accident id nothing is loaded, and the views keep their layout text; the
		// sections then edit empty details that the form saves as a new accident.
		if (accidentId < 0) {
			policeInfo = new PoliceInfo("", "", "", "", accidentId);
			ambulanceInfo = new KeyValue("", "", accidentId);
			fireDeptInfo = new Option("", "", accidentId);
		} else {
			policeInfo = accidentRepository.loadPoliceInfo(accidentId);
			ambulanceInfo = accidentRepository.loadAmbulanceInfo(accidentId);
			fireDeptInfo = accidentRepository.loadFireDeptInfo(accidentId);
			
			policeDeptName.setText(policeInfo.getPoliceDeptName());
			officerName.setText(policeInfo.getOfficerName());
			badgeNum.setText(policeInfo.getBadgeNumber());
			reportNum.setText(policeInfo.getReportNumber());
			ambulanceComp.setText(ambulanceInfo.getName());
			ambulancePhone.setText(ambulanceInfo.getValue());
			fireDept.setText(fireDeptInfo.getName());
			firePhone.setText(fireDeptInfo.getValue());
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// All three edit methods share request code 100, so any successful edit reloads every
		// section; a result without an id resets accidentId to -1.
		if (requestCode == 100 && resultCode == RESULT_OK) {
			accidentId = data.getLongExtra("accidentId", -1);
			populateViews();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The id is returned with RESULT_OK so the caller receives it, including an id the form
		// created while this screen was open.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent resultIntent = new Intent();
			resultIntent.putExtra("accidentId", accidentId);
			setResult(RESULT_OK, resultIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	
	// Opens the form to edit the police details; called from the police info click listener.
	void editPoliceInfo() {
		// The form opens in edit mode with witnessType naming the section, the current values as
		// extras and the accident id, which is -1 when none exists yet.
		Intent intent = new Intent(context, AccidentGuideFormActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("witnessType", "policeOfficer");
		intent.putExtra("policeDept", policeInfo.getPoliceDeptName());
		intent.putExtra("officerName", policeInfo.getOfficerName());
		intent.putExtra("badgeNum", policeInfo.getBadgeNumber());
		intent.putExtra("reportNum", policeInfo.getReportNumber());
		intent.putExtra("accidentId", accidentId);
		startActivityForResult(intent, 100);
	}
	
	// Opens the form to edit the ambulance details; called from the ambulance info click listener.
	void editAmbulanceInfo() {
		Intent intent = new Intent(context, AccidentGuideFormActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("witnessType", "ambulance");
		intent.putExtra("ambulanceComp", ambulanceInfo.getName());
		intent.putExtra("ambulancePhone", ambulanceInfo.getValue());
		intent.putExtra("accidentId", accidentId);
		startActivityForResult(intent, 100);
	}
	
	// Opens the form to edit the fire department details; called from the fire department click listener.
	void editFireDeptInfo() {
		Intent intent = new Intent(context, AccidentGuideFormActivity.class);
		intent.putExtra("isEdit", true);
		intent.putExtra("witnessType", "fireDept");
		// Each section uses its own extra names; the fire phone goes under "fireDeptPhone" where
		// the ambulance uses "ambulancePhone".
		intent.putExtra("fireDept", fireDeptInfo.getName());
		intent.putExtra("fireDeptPhone", fireDeptInfo.getValue());
		intent.putExtra("accidentId", accidentId);
		startActivityForResult(intent, 100);
	}
}
