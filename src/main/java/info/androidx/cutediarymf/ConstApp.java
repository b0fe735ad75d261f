/*
 * Holds fixed appearance constants as public static finals: three integer sizes, many arrays of
 * "#RRGGBB" colour strings, and arrays of drawable and string resource ids. Nothing here is
 * computed. The final keyword fixes only each array reference, so any code can still reassign an
 * element, and every reader would see the change.
 */
package info.androidx.cutediarymf;

public class ConstApp
{

	/**
	 * Plain ints with no unit attached; the code that applies them decides how they are
	 * interpreted.
	 */
	public static final int CHARSIZE_CONTEXT = 14;
	public static final int CHARSIZE_HEADER = 12;
	public static final int CHARSIZE_TAGLIST = 20;

	/**
	 * Every array from here to the end has exactly seven entries, so indexes 0 to 6 are valid in
	 * all of them and index 7 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] CALENDERBACKCOLOR =    {"#FFF2F2", "#FFF2F2", "#ffffff", "#ffffff", "#ffffff", "#FFF2F2", "#FFF2F2" };
	public static final String[] CALENDERLISTBACKCOLOR =    {"#FFF2F2", "#FFF2F2", "#FAEBBC", "#FAD1D1", "#BECDFD", "#FFF2F2", "#FFF2F2" };
	public static final String[] CALENDERTITLE_FONTCOLOR = {"#B35900", "#8ABF00", "#B5D900", "#CC0000", "#003378", "#B45A6E", "#6C4D73" };
	public static final String[] CALENDERTITLECOLOR =   {"#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
	public static final String[] FONT_WEEKTITLECOLOR =   {"#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6","#B5B5B6", "#B5B5B6" };
	public static final String[] CALENDERTITLESUNCOLOR = {"#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
	/**
	 * Drawable ids resolved through R at compile time; these three arrays hold the same sequence,
	 * with week2 at indexes 1 and 2 and week3 at index 3.
	 */
	public static final Integer[] CALENDERTITLEBACK = 	{R.drawable.week1, R.drawable.week2, R.drawable.week2, R.drawable.week3, R.drawable.week1, R.drawable.week1,R.drawable.week1};
	public static final Integer[] CALENDERTITLESUNBACK = 	{R.drawable.week1, R.drawable.week2, R.drawable.week2, R.drawable.week3, R.drawable.week1, R.drawable.week1, R.drawable.week1};
	public static final Integer[] CALENDERTITLESATBACK = 	{R.drawable.week1, R.drawable.week2, R.drawable.week2, R.drawable.week3, R.drawable.week1, R.drawable.week1, R.drawable.week1};
	public static final String[] FONT_WEEKTITLESUNCOLOR =   {"#0264BC", "#F982BD", "#C30D23", "#00913A", "#B5B5B6","#B5B5B6", "#B5B5B6" };
	public static final String[] CALENDERTITLESATCOLOR =  {"#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff" };
	public static final String[]  FONT_WEEKTITLESATCOLOR =  {"#4E9FD1", "#F9BDDE", "#F4607F", "#8FC31F", "#664F2E","#664F2E", "#664F2E" };

	/**
	 * BUYMAINBACKCOLOR further down holds exactly these seven values in the same order.
	 */
	public static final String[]  TODOCOLOR =  {"#D9850E", "#A7BF69", "#FABC00", "#FA6C6C", "#136DE8","#FFBEBE", "#B480BF" };

	/**
	 * All seven entries are equal, so the index chosen makes no difference for this array.
	 */
	public static final String[]  ETCTODOCOLOR =  {"#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF", "#FAB4FF" };

	public static final String[] NOTODOCOLOR = {"#ffffff", "#ffffff", "#ffffff", "#ffffff", "#ffffff","#FFF2F2","#FFF2F2" };
	public static final String[]  NOCOLOR = 			{"#ffffff", "#ffffff", "#FAEBBC", "#FADADA", "#ffffff" ,"#FFF2F2","#FFF2F2"};
	public static final String[]  FONT_TODAYCOLOR = 	{"#000000", "#000000", "#000000", "#000000", "#000000","#000000", "#000000" };
	public static final String[]  FONT_TODAYNOWCOLOR = {"#4256FF", "#4256FF", "#4256FF", "#4256FF", "#4256FF", "#4256FF","#4256FF" };
	public static final String[]  FONT_TODAYNOWSELECOLOR = {"#4256FF", "#4256FF", "#4256FF", "#4256FF", "#76D0FD", "#4256FF","#1421FD"};
	public static final String[]  FONT_SUNCOLOR =    {"#0264BC", "#F982BD", "#C30D23", "#00913A", "#003378", "#B45A6E", "#6C4D73" };
	public static final String[]  FONT_SATCOLOR =  {"#4E9FD1", "#F9BDDE", "#F4607F", "#8FC31F", "#664F2E","#664F2E", "#664F2E" };
	public static final String[]  FONT_NOCOLOR = 		{"#B5B5B6", "#B5B5B6", "#B5B5B6", "#B5B5B6", "#000000","#000000", "#000000"};
	public static final String[]  TODAYTITLECOLOR = 		{"#B35900", "#8ABF00", "#B5D900", "#CC0000", "#003378","#B45A6E", "#6C4D73" };
	public static final String[]  TODAYTITLE_FONTCOLOR = 		{"#ffffff", "#ffffff", "#000000", "#ffffff", "#ffffff","#FFF2F2", "#FFF2F2" };
	public static final String[] BUYMAINBACKCOLOR =  { "#D9850E", "#A7BF69", "#FABC00", "#FA6C6C", "#136DE8", "#FFBEBE", "#B480BF" };

	/**
	 * String resource ids ordered sun through sat, so index 0 yields Sunday's name and index 6
	 * Saturday's.
	 */
	public static final Integer[]  WEEKNANME =       {R.string.sun,  R.string.mon, R.string.tue, R.string.wed, R.string.thu, R.string.fri, R.string.sat};

	}
