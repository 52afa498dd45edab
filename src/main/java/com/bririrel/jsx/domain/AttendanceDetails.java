/*
 * Holds one IC status record (card checks, leaves and pickups) that comes with a result code, and
 * cuts it down to one day of the month. getICStatusByDay matches the day against characters 8–9 of
 * each item's creation date. It builds a new ICStatus from the matches and copies over the roster
 * ID, name and head URL. The status is stored and read through the icStatus accessors, and if it
 * was never set the per-day query returns null.
 */
package com.bririrel.jsx.domain;

import java.util.ArrayList;

public class AttendanceDetails extends JustForResultCodeJSX {
	private ICStatus ICStatus;
	/**
	 * @param day
	 *            01-31
	 */
	public ICStatus getICStatusByDay(String day) {
		// A one-digit day such as "5" becomes "05" so it can equal the two-character slice; day
		// must not be null or this line throws.
		if (day.length() == 1) {
			day = "0" + day;
		}
		if (ICStatus == null) {
			return null;
		}
		ArrayList<AttendanceICCardCheck> attendanceICCardChecks = new ArrayList<AttendanceICCardCheck>();
		ArrayList<AttendanceLeave> attendanceLeaves = new ArrayList<AttendanceLeave>();
		ArrayList<AttendancePickUp> attendancePickUps = new ArrayList<AttendancePickUp>();
		for (int i = 0; i < ICStatus.getICCarcChecks().size(); i++) {
			AttendanceICCardCheck attendanceICCardCheck = ICStatus
					.getICCarcChecks().get(i);
			final String creationDate = attendanceICCardCheck.getCreationDate();
			if (creationDate != null) {
				// Reads index 8 up to 10 of the date string, the day in a yyyy-MM-dd prefix; a
				// creation date shorter than 10 characters throws here.
				if (creationDate.substring(8, 8 + 2).equals(day)) {
					attendanceICCardChecks.add(attendanceICCardCheck);
				}
			}
		}
		for (int i = 0; i < ICStatus.getLeaves().size(); i++) {
			AttendanceLeave attendanceLeave = ICStatus.getLeaves().get(i);
			final String creationDate = attendanceLeave.getCreationDate();
			if (creationDate != null) {
				if (creationDate.substring(8, 8 + 2).equals(day)) {
					attendanceLeaves.add(attendanceLeave);
				}
			}
		}
		for (int i = 0; i < ICStatus.getPickups().size(); i++) {
			AttendancePickUp attendancePickUp = ICStatus.getPickups().get(i);
			final String creationDate = attendancePickUp.getCreationDate();
			if (creationDate != null) {
				if (creationDate.substring(8, 8 + 2).equals(day)) {
					// One stored pickup can add two entries. A request entry gets status 0 and the
					// creation date. A feedback entry is added only for status 1 or 2 and uses the
					// feedback user, info and date. So a pickup with both adds two items, and one
					// with neither adds none.
					if (attendancePickUp.getRequestUser() != null)
						attendancePickUps
								.add(new AttendancePickUp(
										attendancePickUp.getPickupID(),
										attendancePickUp.getTypeID(),
										attendancePickUp.getRequestUser(),
										attendancePickUp.getRequestInfo(),
										attendancePickUp.getImageURL(), 0,
										attendancePickUp.getCreationDate()));
					if (attendancePickUp.getFeedbackStatus() == 1
							|| attendancePickUp.getFeedbackStatus() == 2)
						attendancePickUps
								.add(new AttendancePickUp(
										attendancePickUp.getPickupID(),
										attendancePickUp.getTypeID(),
										attendancePickUp.getFeedbackUser(),
										attendancePickUp.getFeedbackInfo(),
										attendancePickUp.getImageURL(),
										attendancePickUp.getFeedbackStatus(),
										attendancePickUp.getFeedbackDate()));

				}
			}
		}
		
		// The lists are new, so the held status is not changed; only the identity fields are
		// carried over.
		return new ICStatus(attendanceICCardChecks, attendanceLeaves,
				attendancePickUps, ICStatus.getRosterID(), ICStatus.getName(),
				ICStatus.getHeadURL());
	}

	public ICStatus getIcStatus() {
		return ICStatus;
	}

	public void setIcStatus(ICStatus icStatus) {
		this.ICStatus = icStatus;
	}

}
