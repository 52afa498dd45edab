/*
 * Fourteen field-less menu kinds; attendance is deprecated and spriteLine comes last.
 */
package com.bririrel.jsx.enums;

public enum MainMenu7Type {
	@Deprecated
	attendance,
	program,
	notifacation,
	classAlive,
	growth,
	collect,
	schoolLoca,
	schoolCars,
	attendanceStatistics,
	oneWeekUse,
	oneWeekPost,

	locaRecoder,
	locaRecoderList,

	spriteLine
}
