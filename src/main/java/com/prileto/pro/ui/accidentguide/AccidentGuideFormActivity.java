/*
 * Builds its form at runtime. fieldsOf maps the witnessType extra to a flat array of alternating
 * extra keys and hints, onCreate adds one EditText per pair, and save reads the fields back by
 * position into the matching model. Because save indexes fields by number, each array's order is
 * tied to the constructor calls in save. An edit updates the row named by the "id" extra, while a
 * new entry takes the id the reporter returns.
 */
package com.prileto.pro.ui.accidentguide;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.prileto.R;
import com.prileto.pro.logic.AccidentReporter;
import com.prileto.pro.logic.models.FeedItem;
import com.prileto.pro.logic.models.KeyValue;
import com.prileto.pro.logic.models.Option;
import com.prileto.pro.logic.models.OtherDriver;
import com.prileto.pro.logic.models.PoliceInfo;

/**
 * One form for a police officer, an ambulance, a fire department, a witness or another driver
 * ("witnessType" extra). The fields are prefilled from the extras of the same names when editing.
 * Save stores them through AccidentReporter and returns the accident id, which is new when the
 * form was opened with -1.
 */
public class AccidentGuideFormActivity extends Activity {
	/**
	 * Each array alternates extra key and hint. POLICE's four pairs become four fields, from
	 * fields[0], the department, to fields[3], the report number.
	 */
	static final String[] POLICE = { "policeDept", "Police Department", "officerName", "Officer Name", "badgeNum", "Badge Number", "reportNum", "Report Number" };
	static final String[] AMBULANCE = { "ambulanceComp", "Ambulance Company", "ambulancePhone", "Phone Number" };
	static final String[] FIRE_DEPT = { "fireDept", "Fire Department", "fireDeptPhone", "Phone Number" };
	/**
	 * Besides witnesses, this array is used for any unknown or null witnessType.
	 */
	static final String[] WITNESS = { "name", "Name", "address", "Address", "phone", "Phone", "email", "E-mail" };
	/**
	 * Twelve pairs give fields 0 to 11. save passes field 4, the license number, after the model
	 * at field 7.
	 */
	static final String[] OTHER_DRIVER = { "name", "Name", "address", "Address", "phone", "Phone", "email", "E-mail",
			"licenseNumber", "License Number", "year", "Year of Vehicle", "make", "Make of Vehicle", "model", "Model of Vehicle",
			"licensePlate", "License Plate", "insuranceName", "Insurance Company", "policyNumber", "Insurance Policy #",
			"insurancePhone", "Insurance Phone" };

	/**
	 * Starts as the "accidentId" extra, or -1 when that extra is absent, and is replaced by the id
	 * a save returns.
	 */
	long accidentId;
	String witnessType;
	EditText[] fields;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pro_accident_guide_form);
		accidentId = getIntent().getLongExtra("accidentId", -1);
		witnessType = getIntent().getStringExtra("witnessType");

		String[] keys = fieldsOf(witnessType);
		LinearLayout fieldsLayout = (LinearLayout)findViewById(R.id.proAccidentGuideFormFields);
		// One field per key/hint pair. The 8 entries in WITNESS make 4 fields.
		fields = new EditText[keys.length / 2];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = new EditText(this);
			fields[i].setHint(keys[2 * i + 1]);
			// A missing extra gives null, which setText shows as empty text, so a new form starts
			// blank.
			fields[i].setText(getIntent().getStringExtra(keys[2 * i]));
			fieldsLayout.addView(fields[i]);
		}
		findViewById(R.id.proAccidentGuideFormSaveBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save();
			}
		});
	}

	static String[] fieldsOf(String witnessType) {
		// equals is called on the constant, so a null witnessType falls through to WITNESS without
		// throwing.
		if ("policeOfficer".equals(witnessType)) {
			return POLICE;
		} else if ("ambulance".equals(witnessType)) {
			return AMBULANCE;
		} else if ("fireDept".equals(witnessType)) {
			return FIRE_DEPT;
		} else if ("otherDriver".equals(witnessType)) {
			return OTHER_DRIVER;
		}
		return WITNESS;
	}

	private String field(int i) {
		return fields[i].getText().toString();
	}

	final void save() {
		AccidentReporter reporter = new AccidentReporter(this);
		boolean isEdit = getIntent().getBooleanExtra("isEdit", false);
		// The row id defaults to -1. An edit relies on the caller passing both "isEdit" and "id".
		long rowId = getIntent().getLongExtra("id", -1);
		if ("policeOfficer".equals(witnessType)) {
			accidentId = reporter.savePoliceInfo(new PoliceInfo(field(0), field(1), field(2), field(3), accidentId));
		} else if ("ambulance".equals(witnessType)) {
			accidentId = reporter.saveAmbulanceInfo(new KeyValue(field(0), field(1), accidentId));
		} else if ("fireDept".equals(witnessType)) {
			accidentId = reporter.saveFireDeptInfo(new Option(field(0), field(1), accidentId));
		} else if ("otherDriver".equals(witnessType)) {
			OtherDriver driver = new OtherDriver(field(0), field(1), field(2), field(3), accidentId, field(5), field(6),
					field(7), field(4), field(8), field(9), field(10), field(11));
			// On an edit the row keeps the id from the "id" extra, and accidentId keeps its extra
			// value.
			if (isEdit) {
				driver.setId(rowId);
				reporter.updateOtherDriver(driver);
			} else {
				accidentId = reporter.saveOtherDriver(driver);
			}
		} else {
			// The witness constructor takes the phone before the address.
			FeedItem witness = new FeedItem(field(0), field(2), field(1), field(3), accidentId);
			if (isEdit) {
				witness.setId(rowId);
				reporter.updateWitness(witness);
			} else {
				accidentId = reporter.saveWitness(witness);
			}
		}
		Intent intent = new Intent();
		// Returning accidentId, new or unchanged, lets the caller pass it to later forms for the
		// same accident instead of -1.
		intent.putExtra("accidentId", accidentId);
		setResult(RESULT_OK, intent);
		finish();
	}
}
