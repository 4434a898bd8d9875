/*
 * Keeps the ListView, its adapter, the header views and the saved choice in step.
 * reloadDepartments loads the list and re-applies the saved index; choose saves a position and
 * fills the header. selectItem lets tab changes pick a department, and the header button builds a
 * MailActivity intent from the stored current department.
 */
package com.prileto.pro.logic;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfigXml;
import com.prileto.pro.data.xml.DepartmentStore;
import com.prileto.pro.logic.models.Department;
import com.prileto.pro.ui.MailActivity;

import java.util.List;

/**
 * The right (contact) drawer: the selected location's departments with their hours. Picking one
 * makes it the chosen department (DepartmentStore) that the forms send to; the header shows it
 * under the location's image, with a button that opens the form of its type addressed to it.
 */
public final class DepartmentDrawer {

	private final Context context;
	private final ImageView deptImage;
	private final ListView list;
	private final TextView nameView;
	private final TextView hoursView;
	/**
	 * Raw list from DepartmentStore, replaced on every reload; the adapter reads this field
	 * directly.
	 */
	private List departments;
	/**
	 * Null until selectItem first runs.
	 */
	private CharSequence title;

	public DepartmentDrawer(Context context, ImageView deptImage, ListView list, DrawerLayout drawerLayout, LinearLayout rightDrawer) {
		this.context = context;
		this.deptImage = deptImage;
		this.list = list;
		this.nameView = (TextView) rightDrawer.findViewById(R.id.slideMenuDeptName);
		this.hoursView = (TextView) rightDrawer.findViewById(R.id.slideMenuDeptHours);
		rightDrawer.findViewById(R.id.slideMenuDeptContact).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				contact();
			}
		});
		list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		// The adapter must be set before reloadDepartments below, which casts list.getAdapter() to
		// notify it.
		list.setAdapter(new DepartmentAdapter());
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				choose(position);
			}
		});
		reloadDepartments();
	}

	/**
	 * The title of the tab shown last, which the action bar gets back when the left drawer closes.
	 */
	public CharSequence getTitle() {
		return title;
	}

	/**
	 * Called with each tab's code: showroom tabs choose the sales department, My Garage the
	 * service department; other tabs keep the chosen one.
	 */
	public void selectItem(String tabCode) {
		// The context must be an AppCompatActivity with a support action bar; the title is kept
		// whatever the tab code.
		title = ((AppCompatActivity) context).getSupportActionBar().getTitle();
		// "inventory" gives "sales" and "my_garage" gives "service"; any other code gives null, so
		// the loop does not run.
		String key = tabCode.equals("inventory") ? "sales" : tabCode.equals("my_garage") ? "service" : null;
		for (int i = 0; key != null && i < departments.size(); i++) {
			// The match ignores case and the first match wins; when nothing matches, the current
			// choice stays.
			if (((Department) departments.get(i)).key.equalsIgnoreCase(key)) {
				choose(i);
				return;
			}
		}
	}

	public void reloadDepartments() {
		// Each call reloads the list, so a location change shows its departments.
		departments = DepartmentStore.loadDepartments(context);
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();
		String imageFile = ImageFileNames.getLocationImageFileName(AppConfigXml.getSelectedLocation(context).id);
		// A missing image file decodes to null, which clears the image.
		deptImage.setImageBitmap(BitmapFactory.decodeFile(context.getFileStreamPath(imageFile).toString()));
		int chosen = DepartmentStore.loadChosenIndex(context);
		// The saved index is applied only while the new list is long enough; otherwise the header
		// keeps its earlier text.
		if (chosen < departments.size()) {
			choose(chosen);
		}
	}

	private void choose(int position) {
		// Saving first keeps the store's choice equal to what the header is about to show.
		DepartmentStore.saveChosenDepartment(context, position);
		// Checking the row works because the list uses single-choice mode, which unchecks the
		// previous row.
		list.setItemChecked(position, true);
		Department department = (Department) departments.get(position);
		nameView.setText(department.name);
		hoursView.setText(department.detail);
	}

	private void contact() {
		Department department = DepartmentStore.getCurrentDepartment(context);
		// The form depends on the department's type, not its key: for example, body_shop opens
		// schedule_estimate, and an unknown type opens feedback.
		String type = department.type.equalsIgnoreCase("service") ? "schedule_service"
				: department.type.equalsIgnoreCase("parts") ? "order_part"
				: department.type.equalsIgnoreCase("body_shop") ? "schedule_estimate"
				: department.type.equalsIgnoreCase("sales") ? "simple_quote" : "feedback";
		Intent intent = new Intent(context, MailActivity.class);
		intent.putExtra("typeOfMessage", type);
		intent.putExtra("deptId", department.id);
		intent.putExtra("isMainDept", false);
		intent.putExtra("actionBarTitle", department.name);
		context.startActivity(intent);
	}

	private final class DepartmentAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			// getCount can run before the first load, so a null list shows no rows.
			return departments == null ? 0 : departments.size();
		}

		@Override
		public Object getItem(int position) {
			return departments.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position is the id; rows carry no stable ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows are reused, and both texts are always set, so no stale text remains.
			if (convertView == null) {
				convertView = View.inflate(context, R.layout.pro_department_item, null);
			}
			Department department = (Department) departments.get(position);
			((TextView) convertView.findViewById(R.id.deptItemName)).setText(department.name);
			((TextView) convertView.findViewById(R.id.deptItemHours)).setText(department.detail);
			return convertView;
		}
	}
}
