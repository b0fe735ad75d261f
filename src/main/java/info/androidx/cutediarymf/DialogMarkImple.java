package info.androidx.cutediarymf;

/**
 * Callback from DialogMark; code tells which field asked for the mark.
 */
public interface DialogMarkImple {

	/** drawableName is the chosen mark, a drawable name of this package. */
	void execMark(String drawableName, int code);

}
