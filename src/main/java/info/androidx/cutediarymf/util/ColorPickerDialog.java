package info.androidx.cutediarymf.util;

/**
 * Held only in fields of DialogBunruiEdit and DialogSportsEdit, which never create or call it.
 */
public class ColorPickerDialog {
}
