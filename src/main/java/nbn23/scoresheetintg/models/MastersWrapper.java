/*
 * Bundles the reference lists for categories, divisions, genders, configurations, sport actions
 * and languages into one Serializable object. Getters return and setters store the lists
 * themselves, with no copying and no empty-list defaults, so any list never set is null.
 */
package nbn23.scoresheetintg.models;

import java.io.Serializable;
import java.util.ArrayList;

public class MastersWrapper implements Serializable {
	private static final long serialVersionUID = 1L;
	private ArrayList<Master> categories;
	private ArrayList<Master> divisions;
	private ArrayList<Master> genders;
	private ArrayList<Configuration> configurations;
	private ArrayList<SportAction> actions;
	/**
	 * The name is singular, but like the other fields it holds a whole list of Language entries.
	 */
	private ArrayList<Language> language;

	public ArrayList<Master> getCategories() {
		return categories;
	}
	public void setCategories(ArrayList<Master> categories) {
		this.categories = categories;
	}
	public ArrayList<Master> getDivisions() {
		return divisions;
	}
	public void setDivisions(ArrayList<Master> divisions) {
		this.divisions = divisions;
	}
	public ArrayList<Master> getGenders() {
		return genders;
	}
	public void setGenders(ArrayList<Master> genders) {
		this.genders = genders;
	}
	public ArrayList<Configuration> getConfigurations() {
		return configurations;
	}
	public void setConfigurations(ArrayList<Configuration> configs) {
		this.configurations = configs;
	}
	public ArrayList<SportAction> getActions() { return actions; }
	public void setActions(ArrayList<SportAction> actions) { this.actions = actions;}

	public ArrayList<Language> getLanguage() {
		return language;
	}
	public void setLanguage(ArrayList<Language> language) { this.language = language;}

	/**
	 * Static accessor for the fixed serialization version 1, the same constant checked when
	 * instances are read back.
	 */
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
}
