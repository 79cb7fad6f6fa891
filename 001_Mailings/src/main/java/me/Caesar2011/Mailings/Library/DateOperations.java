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
		cal.set(14, 0);
		cal.set(13, 0);
		cal.set(12, 0);
		cal.set(11, 0);
		this.date = cal.getTime();
	}

	public DateOperations(String text) {
		SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
		try {
			this.date = format.parse(text);
		} catch (ParseException e) {
			this.date = new Date();
		}
	}

	public void addDays(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);
		cal.add(5, amount);
		this.date = cal.getTime();
	}

	public void addMonth(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);
		cal.add(2, amount);
		this.date = cal.getTime();
	}

	public void addYears(int amount) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);
		cal.add(1, amount);
		this.date = cal.getTime();
	}

	public Date toDate() {
		return this.date;
	}

	@Override
	public String toString() {
		Calendar cal = Calendar.getInstance();
		cal.setTime(this.date);

		String buffDay = new Integer(cal.get(5)).toString();
		if (buffDay.length() == 1) {
			buffDay = new StringBuilder("0").append(buffDay).toString();
		}

		String buffMonth = new Integer(cal.get(2) + 1).toString();
		if (buffMonth.length() == 1) {
			buffMonth = new StringBuilder("0").append(buffMonth).toString();
		}

		String buffYear = new Integer(cal.get(1)).toString();

		return new StringBuilder(String.valueOf(buffDay)).append(".")
				.append(buffMonth).append(".").append(buffYear).toString();
	}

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

	public boolean isAfter(String string) {
		DateOperations DateToComp = new DateOperations(string);
		if (this.date.compareTo(DateToComp.toDate()) > 0) {
			return true;
		}
		return false;
	}
}
