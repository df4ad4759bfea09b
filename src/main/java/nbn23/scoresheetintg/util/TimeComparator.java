/*
 * Orders actions by later period first, then by ascending mm:ss clock value, then by higher
 * sequence number (now) first. For example, any period-2 action comes before every period-1
 * action.
 */
package nbn23.scoresheetintg.util;

import java.util.Comparator;

import nbn23.scoresheetintg.models.Action;

public class TimeComparator implements Comparator<Action> {

	@Override
	public int compare(Action object1, Action object2) {

		if(object2.getPeriod() > object1.getPeriod())
			return 1;
		else if(object2.getPeriod() < object1.getPeriod())
			return -1;
		else if(object2.getPeriod() == object1.getPeriod()){

			final long time2 = getTimeStamp(object2.getTime());
			final long time1 = getTimeStamp(object1.getTime());

			if(time2 > time1)
				return -1;
			else if(time2 < time1)
				return 1;

			else if(object2.getNow() > object1.getNow())
				return 1;
			else if(object2.getNow() < object1.getNow())
				return -1;
		}
		return 0;
	}

	private long getTimeStamp(String time){
		try {
			return Utils.minuteSecondFormat.parseMillis(time);
		}catch (Exception e){
			e.printStackTrace();
		}
		// A time that fails to parse compares as -1 after its stack trace is printed.
		return -1;
	}

}
