/*
 * Wraps one mutable Date for day-based mail dates. It is built from a moment, truncated to local
 * midnight, or from "dd.MM.yyyy" text. It can be shifted by days, months or years, formatted back
 * to the same text form, and compared with another date. Mail stores that text form, so toString
 * and the String constructor must keep the same pattern.
 */
package me.Caesar2011.Mailings.Library;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateOperations {

	Date date;

	public DateOperations(Date date) {
		// truncate to the start of the day
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		cal.set(Calendar.MILLISECOND, 0);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		this.date = cal.getTime();
	}

	/**
	 * A string that does not parse yields the current moment, with its time of day kept.
	 */
	public DateOperations(String text) {
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		try {
			this.date = format.parse(text);
		} catch (ParseException e) {
			this.date = new Date();
		}
	}

	/**
	 * Calendar.add rolls over month and year ends, so the last day of a month plus one day is the
	 * first of the next month; a negative amount moves back.
	 */
	public void addDays(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);
		cal.add(Calendar.DATE, amount);
		this.date = cal.getTime();
	}

	public void addMonth(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);
		cal.add(Calendar.MONTH, amount);
		this.date = cal.getTime();
	}

	public void addYears(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);
		cal.add(Calendar.YEAR, amount);
		this.date = cal.getTime();
	}

	public Date toDate() {
		return this.date;
	}

	@Override
	public String toString() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);

		// Day and month are padded to two digits to match the parse pattern. Calendar.MONTH counts
		// from 0, hence the +1, so month index 2 with day 7 gives "07.03".
		String buffDay = new Integer(cal.get(Calendar.DATE)).toString();
		if (buffDay.length() == 1) {
			buffDay = "0" + buffDay;
		}

		String buffMonth = new Integer(cal.get(Calendar.MONTH) + 1).toString();
		if (buffMonth.length() == 1) {
			buffMonth = "0" + buffMonth;
		}

		String buffYear = new Integer(cal.get(Calendar.YEAR)).toString();

		return buffDay + "." + buffMonth + "." + buffYear;
	}

	/**
	 * The argument is normalized through a new DateOperations, a Date to midnight and a string by
	 * parsing, while this.date is compared as stored. For a midnight-based instance, the
	 * comparison is therefore by whole days.
	 */
	public boolean isBefore(Date date) {
		DateOperations DateToComp = new DateOperations(date);
		if (this.date.compareTo(DateToComp.toDate()) < 0) {
			return true;
		}
		return false;
	}

	public boolean isBefore(String string) {
		DateOperations DateToComp = new DateOperations(string);
		if (this.date.compareTo(DateToComp.toDate()) < 0) {
			return true;
		}
		return false;
	}

	public boolean isAfter(Date date) {
		DateOperations DateToComp = new DateOperations(date);
		if (this.date.compareTo(DateToComp.toDate()) > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Used by the inbox scan: today's midnight is after an end date only from the following day,
	 * since equal days compare as 0.
	 */
	public boolean isAfter(String string) {
		DateOperations DateToComp = new DateOperations(string);
		if (this.date.compareTo(DateToComp.toDate()) > 0) {
			return true;
		}
		return false;
	}
}
