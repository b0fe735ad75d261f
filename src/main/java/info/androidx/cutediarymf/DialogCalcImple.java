/*
 * Callback for calculator dialogs; the request code tells the receiver which field the result
 * belongs to.
 */
package info.androidx.cutediarymf;

public abstract interface DialogCalcImple {

	abstract void execCalc(String calc, String keisiki, int requestCode);

	abstract void backCalc(int requestCode);

}
