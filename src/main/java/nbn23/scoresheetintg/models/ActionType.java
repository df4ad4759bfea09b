package nbn23.scoresheetintg.models;

/**
 * An action type as a spinner lists it (SimpleActionSpinnerAdapter shows its title). It is the
 * same thing as a SportAction, so it only names it.
 */
public class ActionType extends SportAction {
    private static final long serialVersionUID = 1L;
}
