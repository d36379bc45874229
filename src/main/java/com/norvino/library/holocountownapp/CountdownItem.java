/*
 * Plain data for one countdown; hidden starts as false.
 */
package com.norvino.library.holocountownapp;

import java.util.Calendar;

public final class CountdownItem {
	String title;
	String note;
	String color;
	int sortOrder;
	Calendar date;
	boolean hidden = false;
}
