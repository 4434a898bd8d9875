/*
 * Configures one home-screen tile through setters, then turns it into an Android view. setSize
 * picks the layout and the background, icon and title view ids from a "WxH" string. buildView
 * inflates that layout once, caches it with its child views, and on each call fills in the
 * background, title text, icon and click listener. Background and icon images are read from app
 * files whose names join a fixed prefix, the current location id and the tile position. setSize
 * must run before buildView, and so must setType unless an image file is set.
 */
package com.prileto.pro.logic.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prileto.R;
import com.prileto.pro.data.ProfileStore;
import com.prileto.pro.data.xml.AppConfig;
import com.prileto.pro.logic.ClickListenerFactory;
import com.prileto.pro.logic.TileType;
import com.prileto.pro.logic.util.ContextUtils;

import java.io.File;

public final class HomeTile {
	private ImageView backgroundView;
	private ImageView iconView;
	private TextView titleView;
	private Point lastSize;
	/**
	 * Resource ids chosen by setSize for the tile's size; they stay 0 until one of the sizes 1x1,
	 * 1x2, 2x1 or 2x2 is set.
	 */
	private int backgroundId;
	private int iconId;
	private int layoutId;
	private int titleId;
	/**
	 * Tile slot index, built into the file names buildView reads images from, so tiles with the
	 * same position and location share those files.
	 */
	private int position;
	private String imageFile;
	private String caption;
	private String description;
	private String subtitle;
	private String footer;
	private String backgroundImage;
	private String title;
	private String backgroundColor;
	/**
	 * When non-null, it takes precedence over both backgroundImage and backgroundColor in
	 * buildView.
	 */
	private Drawable customDrawable;
	private String link;
	private String fallbackLink;
	private String label;
	private String tag;
	/**
	 * Inflated once by buildView and reused; the child view fields are looked up from it and
	 * cached as well.
	 */
	private RelativeLayout view;
	private TileType type;
	private Point size;
	private boolean enabled;

	public HomeTile(final int position) {
		this.position = position;
	}

	public final void setTitle(final String title) {
		this.title = title;
	}

	public final void setLink(final String link) {
		this.link = link;
	}

	/**
	 * Stores the parsed TileType rather than the string; buildView's icon switch and welcome title
	 * both read this value.
	 */
	public final void setType(final String type) {
		this.type = TileType.fromString(type);
	}

	public final void setFallbackLink(final String fallbackLink) {
		this.fallbackLink = fallbackLink;
	}

	/**
	 * Copies the coordinates into a new Point, so later changes to the caller's Point do not reach
	 * this tile.
	 */
	public final void setLastSize(final Point lastSize) {
		this.lastSize = new Point(lastSize.x, lastSize.y);
	}

	public final Point getSize() {
		return this.size;
	}

	/**
	 * Expects "WxH": "2x1" splits into ["2","1"], size becomes (2,1), and the 2x1 layout and ids
	 * are picked. Without an "x", pieces[1] throws ArrayIndexOutOfBoundsException, non-digits
	 * throw NumberFormatException, and parts after a second x are ignored.
	 */
	public final void setSize(final String size) {
		String[] pieces = size.split("x");

		this.size = new Point(Integer.parseInt(pieces[0]),
				Integer.parseInt(pieces[1]));

		// Each id is set by two if/else chains, one for width 2 and one for width 1. Because the
		// widths are disjoint, at most one branch assigns each id, and any other size leaves the
		// ids as they were.
		if (this.size.x == 2 && this.size.y == 2) {
			this.layoutId = R.layout.homescreen_tile_2x2;
		} else if (this.size.x == 2 && this.size.y == 1) {
			this.layoutId = R.layout.homescreen_tile_2x1;
		}

		if (this.size.x == 1 && this.size.y == 2) {
			this.layoutId = R.layout.homescreen_tile_1x2;
		} else if (this.size.x == 1 && this.size.y == 1) {
			this.layoutId = R.layout.homescreen_tile_1x1;
		}

		if (this.size.x == 2 && this.size.y == 2) {
			this.backgroundId = R.id.homeScreenTile2x2Background;
		} else if (this.size.x == 2 && this.size.y == 1) {
			this.backgroundId = R.id.homeScreenTile2x1Background;
		}

		if (this.size.x == 1 && this.size.y == 2) {
			this.backgroundId = R.id.homeScreenTile1x2Background;
		} else if (this.size.x == 1 && this.size.y == 1) {
			this.backgroundId = R.id.homeScreenTile1x1Background;
		}

		if (this.size.x == 2 && this.size.y == 2) {
			this.iconId = R.id.homeScreenTile2x2Icon;
		} else if (this.size.x == 2 && this.size.y == 1) {
			this.iconId = R.id.homeScreenTile2x1Icon;
		}

		if (this.size.x == 1 && this.size.y == 2) {
			this.iconId = R.id.homeScreenTile1x2Icon;
		} else if (this.size.x == 1 && this.size.y == 1) {
			this.iconId = R.id.homeScreenTile1x1Icon;
		}

		if (this.size.x == 2 && this.size.y == 2) {
			this.titleId = R.id.homeScreenTile2x2Title;
		} else if (this.size.x == 2 && this.size.y == 1) {
			this.titleId = R.id.homeScreenTile2x1Title;
		}

		if (this.size.x == 1 && this.size.y == 2) {
			this.titleId = R.id.homeScreenTile1x2Title;
		} else if (this.size.x == 1 && this.size.y == 1) {
			this.titleId = R.id.homeScreenTile1x1Title;
		}
	}

	public final void setBackgroundColor(final String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public final void setBackgroundImage(final String backgroundImage) {
		this.backgroundImage = backgroundImage;
	}

	public final void setDescription(final String description) {
		this.description = description;
	}

	public final void setSubtitle(final String subtitle) {
		this.subtitle = subtitle;
	}

	public final void setFooter(final String footer) {
		this.footer = footer;
	}

	public final void setImageFile(final String imageFile) {
		this.imageFile = imageFile;
	}

	public final void setCaption(final String caption) {
		this.caption = caption;
	}

	public final void setLabel(final String label) {
		this.label = label;
	}

	public final void setTag(final String tag) {
		this.tag = tag;
	}

	public final void setEnabled(final boolean enabled) {
		this.enabled = enabled;
	}

	/**
	 * Must run after setSize, since layoutId comes from it. Repeated calls reuse the inflated view
	 * and its cached children but reapply background, title, icon and listener, so setter changes
	 * made between calls show up.
	 */
	public final RelativeLayout buildView(final Context context) {
		// Check if the view needs to be created
		if (this.view == null) {
			this.view = (RelativeLayout) View.inflate(context, this.layoutId,
					null);
		}

		// Find the background view
		if (this.backgroundView == null) {
			this.backgroundView = (ImageView) this.view
					.findViewById(this.backgroundId);
		}
		// Background precedence is customDrawable, then a non-empty backgroundImage, then a plain
		// colour. The backgroundImage text only turns the file branch on; the file is named by
		// location and position, so location id 7 and position 3 give HomeScreenTileBg7tilePos3.
		if (this.customDrawable != null) {
			// Use the preset background drawable
			this.backgroundView.setImageDrawable(this.customDrawable);
		} else if (this.backgroundImage != null
				&& this.backgroundImage.length() > 0) {
			// Set the background from a local image file
			File file = context.getFileStreamPath("HomeScreenTileBg"
					+ AppConfig.getCurrentLocation(context).id + "tilePos" + this.position);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inPreferredConfig = Bitmap.Config.ARGB_8888;

			// A non-empty backgroundColor is used in place of the derived default hex colour.
			if (this.backgroundColor != null && this.backgroundColor.length() > 0) {
				this.backgroundView.setImageDrawable(ContextUtils.createTintedDrawable(context,
						BitmapFactory
								.decodeFile(file.getAbsolutePath()),
						this.backgroundColor));
			} else {
				this.backgroundView
						.setImageDrawable(ContextUtils.createTintedDrawable(context,
								BitmapFactory
										.decodeFile(file.getAbsolutePath()),
								defaultBackgroundHex(context)));
			}
		} else {
			// Without an image the tile is a flat colour: backgroundColor when non-empty,
			// otherwise the colour derived from the location's primary colour.
			if (this.backgroundColor != null && this.backgroundColor.length() > 0) {
				this.backgroundView
						.setImageDrawable(ContextUtils.createColorDrawable(this.backgroundColor));
			} else {
				// Set the background to the default color
				this.backgroundView
						.setImageDrawable(ContextUtils
								.createColorDrawable(defaultBackgroundHex(context)));
			}
		}

		// Find the title view
		if (this.titleView == null) {
			this.titleView = (TextView) this.view.findViewById(this.titleId);
		}

		// A non-empty title wins. Otherwise a WELCOME_TILE shows "Welcome, " plus the stored
		// profile name and "!" when a profile exists, or "Create a Profile" when none does. Every
		// other type shows an empty string.
		this.titleView
				.setText(this.title != null && this.title.length() > 0 ? this.title
						: this.type == TileType.WELCOME_TILE ? ProfileStore
								.hasProfile(context) ? "Welcome, "
								+ ProfileStore.getName(context)
								+ "!"
								: "Create a Profile"
								: "");

		// Find the icon view and set its drawable
		if (this.iconView == null) {
			this.iconView = (ImageView) this.view.findViewById(this.iconId);
		}

		Drawable iconDrawable = null;

		// A non-empty imageFile loads the icon from HomeScreenTileImage plus location id plus
		// tilePos plus position; as with the background, the imageFile text is not part of the
		// path.
		if (this.imageFile != null && this.imageFile.length() > 0) {
			String filePath = context.getFileStreamPath("HomeScreenTileImage"
					+ AppConfig.getCurrentLocation(context).id + "tilePos" + this.position)
					.toString();

			iconDrawable = Drawable.createFromPath(filePath);
		} else {
			// Without an image file the icon comes from the type. Switching on a null type throws
			// NullPointerException, so setType must have run, and types without a case fall to
			// default and leave the icon null.
			switch (this.type) {
			case DIAL_PHONE_NUMBER:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_phone);
				break;
			case BANKS:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_banks);
				break;
			case CREDIT_FORM:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_credit_form);
				break;
			case EXPRESS_PICKUP:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_express_pickup);
				break;
			case FLASHLIGHT:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_flashlight);
				break;
			case INVENTORY:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_inventory);
				break;
			case INVENTORY_VIN_SCANNER:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_vin_scan);
				break;
			case KBB:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_kbb);
				break;
			case LOAN_CALCULATORS:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_loan_calculators);
				break;
			case LOCAL_GAS_PRICES:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_local_gas_prices);
				break;
			case MY_GARAGE:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.my_garage_icon);
				break;
			case PARKING_ASSISTANT:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_parking_assistant);
				break;
			case ROADSIDE:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_roadside);
				break;
			case SCHEDULE_SERVICE:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_schedule_service);
				break;
			case SETTINGS:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_settings);
				break;
			case URL:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.dashboard_toolkit_icon_url);
				break;
			case WELCOME_TILE:
				iconDrawable = context.getResources().getDrawable(
						R.drawable.ic_perm_identity_white_36dp);
				break;
			default:
				break;
			}
		}

		// A null drawable clears any icon left over from an earlier buildView call.
		this.iconView.setImageDrawable(iconDrawable);

		// Get the link to use for this tile
		String link = "";
		// link is used when non-empty, then fallbackLink; if both are null or empty, the listener
		// receives an empty string.
		if (this.link != null && this.link.length() > 0) {
			link = this.link;
		} else if (this.fallbackLink != null && this.fallbackLink.length() > 0) {
			link = this.fallbackLink;
		}

		// Set the click listener for this tile; the link goes in as the title, which URL and dial
		// tiles read
		this.view.setOnClickListener(ClickListenerFactory.createTitledClickListener(
				context, this.type, link, "home_screen"));

		return this.view;
	}

	/**
	 * Masks the parsed primary colour to its low 24 bits to drop alpha, formats it as #RRGGBB,
	 * passes that to deriveColor, then masks and formats the result the same way. For example,
	 * 0xFF3366CC becomes "#3366CC" before deriveColor.
	 */
	private static String defaultBackgroundHex(final Context context) {
		return String.format(
				"#%06X",
				ContextUtils.deriveColor(String.format(
						"#%06X",
						(0xFFFFFF & ContextUtils.parseColor(AppConfig
								.getCurrentLocation(context).getPrimaryColor()))))
						& 0xFFFFFF);
	}
}
