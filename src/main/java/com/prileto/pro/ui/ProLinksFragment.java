/*
 * Builds a vertical list of link buttons from the app configuration and carries out each link's
 * action when it is tapped. When the hosting activity is created, the configuration is loaded and
 * the activity's linkButtonsLayout is cleared. A button and a black divider are then added for
 * every link whose type is not "bank". Each button's icon comes from createButtonIcon, which tries
 * uploaded, bundled and downloaded images in turn. Buttons carry the id index+1, and
 * LinkClickListener turns that id back into the link index to read the action it dispatches.
 */
package com.prileto.pro.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;

import com.prileto.R;
import com.prileto.pro.data.ImageFileNames;
import com.prileto.pro.data.xml.AppConfigParser;
import com.prileto.pro.data.xml.BackgroundImages;
import com.prileto.pro.logic.LinkOpener;
import com.prileto.pro.logic.models.AppConfig;
import com.prileto.pro.logic.util.AnalyticsTracker;
import com.prileto.pro.logic.util.ContextUtils;

import java.io.File;

public class ProLinksFragment extends Fragment{
	Context context;
	AppConfig linkConfig;
	RelativeLayout linkLayout;
	/**
	 * Indexed like linkConfig.links; slots for "bank" links stay null because no button is made
	 * for them.
	 */
	Button[] linkButtons;
	
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// With no parent container the fragment has no view to show.
		if (container == null) {
            return null;
        }
 
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(
                R.layout.pro_links_fragment, container, false);
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        context = getActivity();
        
        AnalyticsTracker.trackScreen(getActivity(), "Links");
        
		// createButtonIcon and the click listener call AppConfigParser.load again rather than
		// reading this field.
		linkConfig = AppConfigParser.load(context);
		linkButtons = new Button[linkConfig.links.length];
		
        // The layout is looked up in the activity, not in this fragment's own view, and is emptied
        // first so that running this again does not add a second set of buttons.
        linkLayout = (RelativeLayout)this.getActivity().findViewById(R.id.linkButtonsLayout);
		linkLayout.removeAllViews();
		// offset counts the bank entries skipped since the last button was placed, and bankExist
		// marks that some were skipped, so the count is cleared once the next button is added.
		int offset = 0;
		boolean bankExist = false;
		for(int i = 0; i < linkConfig.links.length; i++) {

			if(!linkConfig.links[i].type.equals("bank")) {
				linkButtons[i] = new Button(this.getActivity().getApplicationContext());
				Drawable icon = createButtonIcon(i);
				icon.setBounds(0, 0, ContextUtils.dpToPx(50, context), ContextUtils.dpToPx(50,  context));
				linkButtons[i].setCompoundDrawables(icon, null, null, null);
				linkButtons[i].setCompoundDrawablePadding(ContextUtils.dpToPx(8,context));
				linkButtons[i].setBackgroundColor(Color.WHITE);
				linkButtons[i].setText(linkConfig.links[i].title);
				linkButtons[i].setTextSize(20);
				linkButtons[i].setGravity(Gravity.LEFT);
				linkButtons[i].setGravity(Gravity.CENTER_VERTICAL);
				linkButtons[i].setPadding(ContextUtils.dpToPx(16,context), ContextUtils.dpToPx(8,context), 
										  ContextUtils.dpToPx(16,context), ContextUtils.dpToPx(8,context));
				// Ids start at 1, not 0; the click listener subtracts 1 to recover the link index,
				// and the BELOW rules anchor to these ids.
				linkButtons[i].setId(i+1);
				linkButtons[i].setOnClickListener(new LinkClickListener());
				linkButtons[i].setTextColor(Color.BLACK);
				LayoutParams linkLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				linkLayoutParam.addRule(RelativeLayout.CENTER_HORIZONTAL, linkLayout.getId());
				
				
				// For links [A, bank, bank, B], A (id 1) is pinned to the top, the two bank
				// entries raise offset to 2, and B at index 3 goes BELOW id 3-2 = 1, under A;
				// offset then returns to 0.
				if(i == 0){
					// -1 equals RelativeLayout.TRUE, which switches a parent-alignment rule on.
					linkLayoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP,-1);
					linkLayoutParam.setMargins(0, ContextUtils.dpToPx(2, context), 0,0);
				}else{
					// skipped "bank" entries have no button, so place below the last added one
					linkLayoutParam.addRule(RelativeLayout.BELOW, i-offset);
					linkLayoutParam.setMargins(0, ContextUtils.dpToPx(2, context),0,0);
				}
				
				// The 2-pixel divider is anchored under this button; the next button anchors to
				// this button, not to the divider, with a 2dp top margin.
				View line = new View(context);
				LayoutParams lineLayoutParam = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, 2);
				lineLayoutParam.addRule(RelativeLayout.BELOW, linkButtons[i].getId());
				line.setBackgroundColor(Color.BLACK);
				line.setLayoutParams(lineLayoutParam);
				
				linkButtons[i].setLayoutParams(linkLayoutParam);
				linkLayout.addView(linkButtons[i]);
				linkLayout.addView(line);
				
				if(bankExist){
					offset = 0;
					bankExist = false;
				}
			}else{
				offset++;
				bankExist = true;
			}
		}		
    }
	
	/**
	 * Tries icon sources in order: an uploaded Loc<locationId>Link<id>.png when source is
	 * "uploaded", then fixed drawables for the rate and share types, then the manufacturer icon or
	 * location logo, and finally the bundled image that BackgroundImages maps to the type. Files
	 * come from the app's private files directory, and a missing file moves on to the next
	 * candidate.
	 */
	private Drawable createButtonIcon(int linkIndex) {
		try {
			if (linkConfig.links[linkIndex].source != null && linkConfig.links[linkIndex].source.equals("uploaded")) {
				File uploaded = getActivity().getFileStreamPath("Loc"+AppConfigParser.load(getActivity()).locationId+
						"Link"+AppConfigParser.load(getActivity()).links[linkIndex].id+".png");
				if(uploaded.exists()) {
					return Drawable.createFromPath(uploaded.toString());
				}
			}
			if (linkConfig.links[linkIndex].type.equals("rate_this_app")) {
				return getResources().getDrawable(R.drawable.google_play);
			}
			else if (linkConfig.links[linkIndex].type.equals("share_this_app")) {
				return getResources().getDrawable(R.drawable.dashboard_feed_area_row_icon_share_this_app);
			} else if (linkConfig.links[linkIndex].type.equals("other")
					|| linkConfig.links[linkIndex].type.equals("bank") && linkConfig.links[linkIndex].source.equals("manufacturer_icon")) {
				// fall back to the logo file if there is no manufacturer icon
				File manufacturerIcon = getActivity().getFileStreamPath("manuIcon" 
					+ linkConfig.links[linkIndex].manufacturerIndex + ".png");
				if (manufacturerIcon.exists()) {
					return Drawable.createFromPath(manufacturerIcon.toString());
				}
				
				File carLogo = getActivity().getFileStreamPath(ImageFileNames.logoFileName(
						AppConfigParser.load(context).locationId));
				if(carLogo.exists()) {
					return Drawable.createFromPath(carLogo.toString());
				}
			}
			
			// && binds tighter than ||, so this reads as type "other", or type "bank" with source
			// "dealer_logo".
			if (linkConfig.links[linkIndex].type.equals("other") 
					|| linkConfig.links[linkIndex].type.equals("bank") && linkConfig.links[linkIndex].source.equals("dealer_logo")){
				File carLogo = getActivity().getFileStreamPath(ImageFileNames.logoFileName(
						AppConfigParser.load(context).locationId));
				
				if(carLogo.exists()) {
					return Drawable.createFromPath(carLogo.toString());
				}
			}
			
			return getResources().getDrawable(
					BackgroundImages.getResourceId(linkConfig.links[linkIndex].type));
		} catch (Exception e) {
			// Any exception above, such as a null source on a bank link or a failed resource
			// lookup, lands here; the logo is used if present, otherwise the type's bundled image
			// is tried again outside the try, so a failure there reaches the caller.
			e.printStackTrace();
			File carLogo = getActivity().getFileStreamPath(ImageFileNames.logoFileName(
					AppConfigParser.load(context).locationId));
			
			if(carLogo.exists()) {
				return Drawable.createFromPath(carLogo.toString());
			}else{
				return getResources().getDrawable(BackgroundImages.getResourceId(linkConfig.links[linkIndex].type));
			}
		} 
	}
	
	/**
	 * Reloads the configuration and reads link id-1, then tests the first comma-separated part of
	 * its action in order: RATE_THIS_APP, SHARE_THIS_APP, FACEBOOK_LIKE, anything containing
	 * plus.google.com, then any other non-empty text; an empty action does nothing.
	 */
	private final class LinkClickListener implements View.OnClickListener {
		@Override
		public final void onClick(View view) {
			String[] buttonAction = AppConfigParser.load(context).links[view.getId()-1].action.split(",");
			if (buttonAction[0].equals("RATE_THIS_APP")) {
				AnalyticsTracker.trackEvent(context, "links", "button_press", "rate_this_app");
				// The package name comes from the bundle_id string resource.
				Uri uri = Uri.parse("market://details?id="+getString(R.string.bundle_id));
				startActivity(new Intent(Intent.ACTION_VIEW,uri));
			}
			else if (buttonAction[0].equals("SHARE_THIS_APP")) {
				AnalyticsTracker.trackEvent(context, "links", "button_press", "share_this_app");
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				sharingIntent.setType("text/plain");
				String shareBody = "http://play.google.com/store/apps/details?id="+getString(R.string.bundle_id);
				sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Download this app!");
				sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
				context.startActivity(Intent.createChooser(sharingIntent, "Share with"));
			}
			else if (buttonAction[0].equals("FACEBOOK_LIKE")) {
				AnalyticsTracker.trackEvent(context, "links", "button_press", 
						"link/type="+AppConfigParser.load(context).links[view.getId()-1].type+
						"/name="+AppConfigParser.load(context).links[view.getId()-1].title);
				// FACEBOOK_LIKE actions carry the URL in their second part, as in
				// "FACEBOOK_LIKE,url".
				LinkOpener.open(context, buttonAction[1], "WebView "+AppConfigParser.load(context).links[view.getId()-1].title);
			}
			else if (buttonAction[0].contains("plus.google.com")) {
				AnalyticsTracker.trackEvent(context, "links", "button_press", 
						"link/type="+AppConfigParser.load(context).links[view.getId()-1].type+
						"/name="+AppConfigParser.load(context).links[view.getId()-1].title);
				// Google+ links go to a plain ACTION_VIEW intent, so the system picks the handler
				// instead of LinkOpener.
				Uri uri = Uri.parse(buttonAction[0]);
				startActivity(new Intent(Intent.ACTION_VIEW,uri));
			}
			else if (buttonAction[0].length() > 0) {
				AnalyticsTracker.trackEvent(context, "links", "button_press", 
						"link/type="+AppConfigParser.load(context).links[view.getId()-1].type+
						"/name="+AppConfigParser.load(context).links[view.getId()-1].title);
				String url = buttonAction[0];
				// rejoin a URL that was itself split on its commas
				if (buttonAction.length > 1) {
					// "a,b,c" splits into three parts and is rejoined unchanged, but split drops
					// trailing empty parts, so "a,b," comes back as "a,b".
					StringBuilder buf = new StringBuilder(buttonAction[0]);
					for (int e = 1; e < buttonAction.length; e++) {
						buf.append(",").append(buttonAction[e]);
					}
					url = buf.toString();
				}
				LinkOpener.open(context, url, "WebView "+AppConfigParser.load(context).links[view.getId()-1].title);
			}
		}
	}
}
