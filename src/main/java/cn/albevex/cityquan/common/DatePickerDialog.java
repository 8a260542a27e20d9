/*
 * Date picker that reads and writes yyyy-MM-dd strings. The constructor starts from a placeholder
 * date, then moves to the parsed initial date, clamps the range and registers itself with the
 * framework. When the user confirms, onDateSet formats the date and passes it to the
 * PickerDialogHelper callback.
 */
package cn.albevex.cityquan.common;

import android.content.Context;
import android.view.View;
import android.widget.DatePicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * 选日期的对话框: 从 initDate (yyyy-MM-dd, 不合格式时为今天) 开始, 限在 min 到 max 之间,
 * 确定后把选的日期以 yyyy-MM-dd 交给 onDateSelected
 */
public class DatePickerDialog extends android.app.DatePickerDialog implements android.app.DatePickerDialog.OnDateSetListener {
	private PickerDialogHelper.CategoryPickCallback callback;

	public DatePickerDialog(Context context, View parent, String title, String initDate, Calendar min, Calendar max) {
		// Placeholder year, month and day, replaced by updateDate below.
		super(context, null, 0, 0, 1);
		Calendar init = Calendar.getInstance();
		try {
			init.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).parse(initDate));
		} catch (ParseException e) {
		}
		// Calendar and DatePicker both count months from 0, so the value goes in without
		// adjustment.
		updateDate(init.get(Calendar.YEAR), init.get(Calendar.MONTH), init.get(Calendar.DAY_OF_MONTH));
		getDatePicker().setMinDate(min.getTimeInMillis());
		getDatePicker().setMaxDate(max.getTimeInMillis());
		setTitle(title);
		// Passing this resolves to the framework OnDateSetListener overload, so onDateSet is
		// called; the CategoryPickCallback overload below sets the outer callback.
		setOnDateSetListener(this);
	}

	public void setOnDateSetListener(PickerDialogHelper.CategoryPickCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
		if (callback != null) {
			// Adds 1 to turn the 0-based month into a calendar month, so month 0 and day 5 give
			// "-01-05" after the year.
			callback.onDateSelected(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
		}
	}
}
