/*
 * Plain holder for one link or menu entry of a location. Every field defaults to "", so an
 * attribute that is never set reads as empty rather than null.
 */
package com.prileto.pro.logic.models;

/**
 * A link or menu item of a location: a row of the links screen or, with type "bank", of the banks
 * dialog. action is "kind,url". source tells where its icon comes from ("uploaded",
 * "manufacturer_icon", "dealer_logo"); an uploaded icon is saved as Loc(location id)Link(id).png.
 */
public final class BankItem {
	public String id = "";
	public String key = "";
	public String type = "";
	public String title = "";
	public String name = "";
	public String url = "";
	public String action = "";
	public String icon = "";
	public String source = "";
	public String manufacturerIndex = "";
	public String imageMdpi = "";
	public String imageHdpi = "";
	public String imageXhdpi = "";
}
