/*
 * Adds a type code to Technical and maps known codes to Spanish role labels, returning Delegado
 * for any other code.
 */
package nbn23.scoresheetintg.models;

public class Delegate extends Technical {
	private String type;

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTypeInfo() {
		// Switching on a null type throws NullPointerException.
		switch (getType()) {
			case "FIS":
				return "Fisioterapeuta";
			case "PREP":
				return "Preparador físico";
			case "TEAM_DELEGATE":
				return "Delegado de equipo";
			case "MEDICAL_STAFF":
				return "Médico";
			case "COURT":
				return "Delegado de campo";
			case "DIRTEC":
				return "Director técnico";
			default:
				return "Delegado";
		}
	}

}
