package com.prileto.pro.logic;

import java.util.Locale;

/**
 * The kinds of drawer tabs, toolkit cells and home tiles. Each has the lowercase code that the
 * dealer config, the stored start tab and the drawer use; toString gives that code.
 */
public enum TileType {
	URL("url"),
	INVENTORY("inventory"),
	HOMESCREEN("home_screen"),
	MY_GARAGE("my_garage"),
	POSTBOARD("messages"),
	TOOLKIT("toolkit"),
	DEALER_NEWS("dealer_news"),
	MANUFACTURER_NEWS("manufacturer_news"),
	LINKS("links"),
	SETTINGS("settings"),
	ABOUT_US("about_us"),
	PRIVACY_POLICY("privacy_policy"),
	CHANGE_LOCATION("change_location"),
	BANKS("banks"),
	EXPRESS_DROP_OFF("express_drop_off"),
	EXPRESS_PICKUP("express_pickup"),
	IMAGE_ONLY("image_only"),
	CREDIT_FORM("credit_form"),
	SIMPLE_CREDIT_FORM("simple_credit_form"),
	REFERRAL_FORM("referral_form"),
	KBB("kbb"),
	LOCAL_GAS_PRICES("local_gas_prices"),
	REWARDS_POINTS("rewards_points"),
	SCHEDULE_SERVICE("schedule_service"),
	INVENTORY_VIN_SCANNER("inventory_vin_scanner"),
	FLASHLIGHT("flashlight"),
	LOAN_CALCULATORS("loan_calculators"),
	PARKING_ASSISTANT("parking_assistant"),
	ROADSIDE("roadside"),
	DIAL_PHONE_NUMBER("dial_phone_number"),
	UPDATE("update"),
	WELCOME_TILE("welcome_tile");

	private final String code;

	TileType(String code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return code;
	}

	/**
	 * The type with exactly this code, or null.
	 */
	public static TileType fromCode(String code) {
		for (TileType type : values()) {
			if (type.code.equals(code)) {
				return type;
			}
		}
		return null;
	}

	/**
	 * Reads a code, a constant name ("POSTBOARD", the old name of messages) or a title written
	 * with spaces ("Loan Calculators"), in any case. Unknown or null text gives null.
	 */
	public static TileType fromString(String text) {
		if (text == null) {
			return null;
		}
		String key = text.trim().toLowerCase(Locale.US).replace(' ', '_');
		for (TileType type : values()) {
			if (type.code.equals(key) || type.name().toLowerCase(Locale.US).equals(key)) {
				return type;
			}
		}
		return null;
	}
}
