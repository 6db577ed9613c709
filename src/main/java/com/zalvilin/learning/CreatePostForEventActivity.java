package com.zalvilin.learning;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvilin.classes.ConstantValues;
import com.zalvilin.classes.HeaderImplementation;
import com.zalvilin.classes.ToastLayout;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Announces an event to some of the user's classes: its name, date, place and details, sent with
 * submission_of_creation_post. The screen closes once the server accepts the post.
 */
public class CreatePostForEventActivity extends PostToClassesActivity {

	private EditText nameEditText, venueEditText, detailsEditText;
	private TextView dateText;
	private Calendar eventDate;
	/**
	 * The day is shown as "dd MMM yyyy" and sent as "yyyy-MM-dd", both in the fixed locale from
	 * ConstantValues rather than the device's.
	 */
	private final SimpleDateFormat displayFormat = new SimpleDateFormat("dd MMM yyyy", ConstantValues.LOCALE);
	private final SimpleDateFormat requestFormat = new SimpleDateFormat("yyyy-MM-dd", ConstantValues.LOCALE);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_post_for_event);
		HeaderImplementation.singleTitleHeader(getSupportActionBar(), this,
				getResources().getString(R.string.create_event_title), false);
		EduposseApplication.getInstance().trackScreenView("CREATE EVENT POST");

		nameEditText = (EditText) findViewById(R.id.et_create_event_name);
		venueEditText = (EditText) findViewById(R.id.et_create_event_venue);
		detailsEditText = (EditText) findViewById(R.id.et_create_event_details);
		dateText = (TextView) findViewById(R.id.tv_create_event_date);
		dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pickDate();
			}
		});

		showClasses(R.id.lv_create_event_classes);
		findViewById(R.id.tv_create_event_submit).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submitEvent();
			}
		});
	}

	private void pickDate() {
		// The picker opens on the date already chosen, or on today before the first pick.
		Calendar shown = eventDate != null ? eventDate : Calendar.getInstance();
		DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
				// A fresh Calendar keeps the current time of day. Only year, month (0-based, as
				// the picker gives it) and day are set, and requestFormat sends just the date.
				eventDate = Calendar.getInstance();
				eventDate.set(year, month, dayOfMonth);
				dateText.setText(displayFormat.format(eventDate.getTime()));
			}
		}, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
		// An event is announced for today or later.
		datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
		datePickerDialog.show();
	}

	private void submitEvent() {
		String name = nameEditText.getText().toString().trim();
		// Name and date are both required. Venue and details may be empty and are then sent as "".
		if (name.equalsIgnoreCase("") || eventDate == null) {
			ToastLayout.show(this, getResources().getString(R.string.create_event_name_and_date), ToastLayout.sDuration);
			return;
		}
		sendPost();
	}

	@Override
	protected void putPost(JSONObject jsonRequest) throws JSONException {
		jsonRequest.put("opcode", "cl-create-event-post");
		jsonRequest.put("title", nameEditText.getText().toString().trim());
		// eventDate is set here because submitEvent only calls sendPost once a date has been
		// picked.
		jsonRequest.put("eventdate", requestFormat.format(eventDate.getTime()));
		jsonRequest.put("venue", venueEditText.getText().toString().trim());
		jsonRequest.put("content", detailsEditText.getText().toString().trim());
	}
}
