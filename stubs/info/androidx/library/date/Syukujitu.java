// Stands in for the maker's holiday calendar (info.androidx.library.date.Syukujitu): the Japanese
// public holiday of a date, computed by the rules of the holiday law (1980-2099).
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;

public class Syukujitu {

	/** The name of the public holiday on day ("yyyy-MM-dd"), or "" when it is none. */
	public static String getSyukuName(Context context, String day) {
		try {
			String[] p = day.split("-");
			return name(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2].trim()));
		} catch (Exception e) {
			return "";
		}
	}

	private static String name(int y, int m, int d) {
		String s = fixedName(y, m, d);
		if (!s.equals("")) {
			return s;
		}
		Calendar c = cal(y, m, d);
		// 振替休日: the first day after a Sunday holiday that is no holiday itself (from 1973-04-12;
		// before 2007 only the Monday).
		if (c.getTimeInMillis() >= cal(1973, 4, 12).getTimeInMillis()) {
			Calendar b = cal(y, m, d);
			for (int i = 1; i <= (y >= 2007 ? 7 : 1); i++) {
				b.add(Calendar.DATE, -1);
				if (fixedName(b).equals("")) {
					break;
				}
				if (b.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					return "振替休日";
				}
			}
		}
		// 国民の休日: a weekday between two holidays (from 1986).
		if (y >= 1986 && c.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY) {
			Calendar b = cal(y, m, d);
			b.add(Calendar.DATE, -1);
			Calendar a = cal(y, m, d);
			a.add(Calendar.DATE, 1);
			if (!fixedName(b).equals("") && !fixedName(a).equals("")) {
				return "国民の休日";
			}
		}
		return "";
	}

	private static String fixedName(Calendar c) {
		return fixedName(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	/** The holidays fixed by date or weekday, without substitute and in-between days. */
	private static String fixedName(int y, int m, int d) {
		int nth = (d - 1) / 7 + 1; // the n-th of this weekday in the month
		boolean isMonday = cal(y, m, d).get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
		switch (m) {
		case 1:
			if (d == 1) return "元日";
			if (y >= 2000 ? (isMonday && nth == 2) : d == 15) return "成人の日";
			break;
		case 2:
			if (d == 11) return "建国記念の日";
			if (d == 23 && y >= 2020) return "天皇誕生日";
			if (y == 1989 && d == 24) return "昭和天皇の大喪の礼";
			break;
		case 3:
			if (d == equinox(y, 20.8431)) return "春分の日";
			break;
		case 4:
			if (d == 29) return y >= 2007 ? "昭和の日" : y >= 1989 ? "みどりの日" : "天皇誕生日";
			break;
		case 5:
			if (d == 3) return "憲法記念日";
			if (d == 4 && y >= 2007) return "みどりの日";
			if (d == 5) return "こどもの日";
			if (y == 2019 && d == 1) return "天皇の即位の日";
			break;
		case 6:
			if (y == 1993 && d == 9) return "皇太子徳仁親王の結婚の儀";
			break;
		case 7:
			if (y == 2020) return d == 23 ? "海の日" : d == 24 ? "スポーツの日" : "";
			if (y == 2021) return d == 22 ? "海の日" : d == 23 ? "スポーツの日" : "";
			if (y >= 2003 ? (isMonday && nth == 3) : (y >= 1996 && d == 20)) return "海の日";
			break;
		case 8:
			if (y == 2020) return d == 10 ? "山の日" : "";
			if (y == 2021) return d == 8 ? "山の日" : "";
			if (d == 11 && y >= 2016) return "山の日";
			break;
		case 9:
			if (y >= 2003 ? (isMonday && nth == 3) : d == 15) return "敬老の日";
			if (d == equinox(y, 23.2488)) return "秋分の日";
			break;
		case 10:
			if (y == 2020 || y == 2021) return "";
			if (y >= 2000 ? (isMonday && nth == 2) : d == 10) {
				return y >= 2020 ? "スポーツの日" : "体育の日";
			}
			if (y == 2019 && d == 22) return "即位礼正殿の儀";
			break;
		case 11:
			if (d == 3) return "文化の日";
			if (d == 23) return "勤労感謝の日";
			if (y == 1990 && d == 12) return "即位礼正殿の儀";
			break;
		case 12:
			if (d == 23 && y >= 1989 && y <= 2018) return "天皇誕生日";
			break;
		}
		return "";
	}

	/** Day of the equinox in March (base 20.8431) or September (base 23.2488), 1980-2099. */
	private static int equinox(int y, double base) {
		return (int) (base + 0.242194 * (y - 1980) - (y - 1980) / 4);
	}

	private static Calendar cal(int y, int m, int d) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(y, m - 1, d);
		return c;
	}
}
