/*
 * Free-throw outcome: toString gives TL when made, TLF when missed, and UNKNOWN otherwise.
 */
package nbn23.scoresheetintg.models;

public enum FreeThrow {
		UNSPECIFIED,
		MISSED,
		MAKE;
	
		@Override
		public String toString(){
			switch (this){
			case MISSED:
				return "TLF";
			case MAKE:
				return "TL";
			default:
				return "UNKNOWN";
			}
		}
	}
