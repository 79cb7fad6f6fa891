/*
 * Wraps a java.util.Date as a mutable day-precision value. Dates are truncated to local midnight,
 * shifted in place by days, months or years, printed and parsed as "dd.MM.yyyy", and compared with
 * strict before/after checks.
 */
package me.Caesar2011.Mailings.Library;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateOperations {

	Date d;
	
	/**
	 * Clearing every time field in the default time zone makes comparisons day-based: two moments
	 * on the same day become equal.
	 */
	public DateOperations(Date d) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		this.d = cal.getTime();
	}
	
	/**
	 * A parse failure falls back to the current instant with its time of day kept, not truncated.
	 * SimpleDateFormat is lenient by default, so a day of 32 rolls into the next month instead of
	 * failing.
	 */
	public DateOperations(String s) {
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		try {
			this.d = format.parse(s);
		} catch (ParseException e) {
			this.d = new Date();
		}
	}	
	
	public void addDays(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.d);
		cal.add(Calendar.DATE, amount);
		this.d = cal.getTime();
	}
	
	/**
	 * Calendar clamps the day when the target month is shorter, so day 31 plus one month into a
	 * 30-day month lands on day 30.
	 */
	public void addMonth(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.d);
		cal.add(Calendar.MONTH, amount);
		this.d = cal.getTime();
	}
	
	public void addYears(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.d);
		cal.add(Calendar.YEAR, amount);
		this.d = cal.getTime();
	}
	
	public Date toDate() {
		return this.d;
	}
	
	/**
	 * Calendar.MONTH is zero-based, hence the +1. Day 5 of month index 2 prints as "05.03."
	 * followed by the year, which the String constructor parses back.
	 */
	public String toString() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.d);
		String buffDay = new Integer(cal.get(Calendar.DATE)).toString();
		if (buffDay.length() == 1) { buffDay = "0" + buffDay; }
		String buffMonth = new Integer(cal.get(Calendar.MONTH)+1).toString();
		if (buffMonth.length() == 1) { buffMonth = "0" + buffMonth; }
		String buffYear = (new Integer(cal.get(Calendar.YEAR))).toString();
		return (buffDay + "." + buffMonth + "." + buffYear);
	}
	
	/**
	 * The argument is truncated to midnight first, so a later time on the same day counts as equal
	 * and returns false.
	 */
	public boolean isBefore(java.util.Date date) {
		DateOperations DateToComp = new DateOperations(date);
		if (d.compareTo(DateToComp.toDate()) < 0) {
			return true;
		} else { return false; }
	}
	
	public boolean isBefore(String string) {
		DateOperations DateToComp = new DateOperations(string);
		if (d.compareTo(DateToComp.toDate()) < 0) {
			return true;
		} else { return false; }
	}
	
	public boolean isAfter(java.util.Date date) {
		DateOperations DateToComp = new DateOperations(date);
		if (d.compareTo(DateToComp.toDate()) > 0) {
			return true;
		} else { return false; }
	}
	
	public boolean isAfter(String string) {
		DateOperations DateToComp = new DateOperations(string);
		if (d.compareTo(DateToComp.toDate()) > 0) {
			return true;
		} else { return false; }
	}
	
	/**
	 * Unlike the other overloads, endDate is compared as stored, without truncation.
	 */
	public boolean isAfter(DateOperations endDate) {
		DateOperations DateToComp = endDate;
		if (d.compareTo(DateToComp.toDate()) > 0) {
			return true;
		} else { return false; }
	}
}
