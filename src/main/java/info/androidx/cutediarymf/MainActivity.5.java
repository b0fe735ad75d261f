package info.androidx.cutediarymf;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import info.androidx.cutediarymf.db.DayMemo;
import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.db.Todo;
import info.androidx.cutediarymf.util.UtilString;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MainActivity extends AbstractPetSelectivity implements
		 DialogCalcImple, DialogMarkImple {
	private boolean mBolcalenLong;
	// 選択
	private Calendar mTmpcal = Calendar.getInstance();
	// 選択カレンダー
	private int year;
	private int month;
	private int day;
	// 今日
	private int mTodaYear;
	private int mTodaMonth;
	private int mTodaDay;

	private TextView mSeleCalone;
	private List<DayMemo> mDayMemolist;
	private List<Dayevent> mDayeventlist;
	private List<Dayevent> mDiedtlist;
	private List<Dayevent> mPreSeiriStartList;
	private List<Dayevent> mPreSeiriList;
	private List<Dayevent> mNextSeiriList;



	// 月表示 カレンダーにマークをつける
	public void setCalenColor(TextView caltxt, String YmStr, Todo todot, int tmpyeari, int tmpmomtha, int tmpdayi, int tcel, int trow, int ryear, int youbi, List<Todo> todolist) {

		// Puts a fresh TagBean on the day text. It is set again with calen false once the cell has
		// been painted.
		TagBean tagbean = new TagBean();

		View row = (View) ((View) caltxt.getParent());
		ImageView imgi = (ImageView) row.findViewById(R.id.calcellimg);
		ImageView imgit = (ImageView) row.findViewById(R.id.calcellimgt);
		ImageView imgirt = (ImageView) row.findViewById(R.id.calcellimgrt);
		ImageView imgirt2 = (ImageView) row.findViewById(R.id.calcellimgrt2);
		ImageView imgirt3 = (ImageView) row.findViewById(R.id.calcellimgrt3);
		TextView txtm = (TextView) row.findViewById(R.id.calcelltxttm);
		TextView txtmb = (TextView) row.findViewById(R.id.calcelltxtbm);
		ImageView imgi3 = (ImageView) row.findViewById(R.id.calcellimg3);
		TextView caltxt_day = (TextView) row.findViewById(R.id.calday);

		if (caltxt != null)
			caltxt.setTag(tagbean);

		if (YmStr != null) {

			if (todot == null || todot.getRowid() != null) {
				// スケジュールデータ有り

			} else {
				// スケジュールが セットされてない場合
				// 予定あり:丸

				List<String> icons = new ArrayList<String>();
				boolean isyotei = false;
				int cnt = 0;
				for (Todo tmptodo : todolist) {
					if ((tmptodo.getSports().equals("Y") || tmptodo.getSports().equals("")) && tmptodo.getIdosirase() > 0) {
						if (tmptodo.getIcon().equals("")) {
							isyotei = true;
						} else {
							boolean isiconcom = false;
							for (String tmpstr : icons) {
								if (tmpstr.equals(tmptodo.getIcon())) {
									isiconcom = true;
									break;
								}
							}
							if (isiconcom) {
								continue;
							}
							if (cnt == 0) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgit.setBackgroundResource(resID);
								icons.add(tmptodo.getIcon());
								cnt++;
							} else if (cnt == 1) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgi.setBackgroundResource(resID);
								icons.add(tmptodo.getIcon());
								cnt++;
							} else if (cnt == 2) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgirt.setBackgroundResource(resID);
								icons.add(tmptodo.getIcon());
								cnt++;
							} else if (cnt == 3) {
								int resID = getResources().getIdentifier(
										tmptodo.getIcon(), "drawable",
										getPackageName());
								imgirt3.setBackgroundResource(resID);
								break;
							} else {
								icons.add(tmptodo.getIcon());
								cnt++;
							}
						}
					}
				}

				if (isyotei && cnt == 0) {
					if(mTodaYear == tmpyeari && mTodaMonth == tmpmomtha && mTodaDay == tmpdayi) {
						((ImageView) imgit).setBackgroundResource(R.drawable.mark2);
					}else{
						((ImageView) imgit).setBackgroundResource(R.drawable.mark);
					}
					cnt++;
				}

				List<String> chkicons = new ArrayList<String>();
				int chkicon = 0;
				for (Todo tmptodo : todolist) {
					if (tmptodo.getIdosirase() < 0) {
						boolean isiconcom = false;
						for (String tmpstr : chkicons) {
							if (tmpstr.equals(tmptodo.getIcon())) {
								isiconcom = true;
								break;
							}
						}
						if (isiconcom == false &&!tmptodo.getIcon().equals("") ) {
							chkicon++;
							chkicons.add(tmptodo.getIcon());
						}
					}
				}
				// メモがあれば
				if(cnt + chkicon > 4){
					// 画像表示は4つまで
					int tmpcnt = cnt - chkicon;
					// Only four images fit, so the second pass may start at an earlier slot and
					// draw over first-pass icons. For example, cnt 3 and chkicon 2 give tmpcnt 1,
					// so the second pass starts at imgi. With cnt 2 and chkicon 3, tmpcnt is -1
					// and cnt becomes 1.
					if(tmpcnt <= 0){
						if(cnt != 0){
							cnt = 1;
						}else{
							cnt = 0;
						}
					}else{
						cnt = tmpcnt;
					}
				}

				// Second pass covers idosirase < 0. It reuses the icons list, so an icon already
				// shown in the first pass is not repeated. Slot 3 ends the pass.
				isyotei = false;
				for (Todo tmptodo : todolist) {
					if ((tmptodo.getSports().equals("Y") || tmptodo.getSports().equals("")) && tmptodo.getIdosirase() < 0) {
						if (tmptodo.getIcon().equals("")) {
							isyotei = true;
						} else {
							boolean isiconcom = false;
							for (String tmpstr : icons) {
								if (tmpstr.equals(tmptodo.getIcon())) {
									isiconcom = true;
									break;
								}
							}
							if (!isiconcom) {
								if (cnt == 0) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgit.setBackgroundResource(resID);
								} else if (cnt == 1) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgi.setBackgroundResource(resID);
								} else if (cnt == 2) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgirt.setBackgroundResource(resID);
								} else if (cnt == 3) {
									int resID = getResources().getIdentifier(
											tmptodo.getIcon(), "drawable",
											getPackageName());
									imgirt3.setBackgroundResource(resID);
									break;
								}
								icons.add(tmptodo.getIcon());
								cnt++;
							}
						}
					}
				}
				// The mark takes the next free slot, or imgirt3 when cnt is 3.
				if (isyotei) {
					int imgid = R.drawable.mark;
					if(mTodaYear == tmpyeari && mTodaMonth == tmpmomtha && mTodaDay == tmpdayi) {
						imgid = R.drawable.mark2;
					}
					if (cnt == 0) {
						((ImageView) imgit).setBackgroundResource(imgid);
					} else if (cnt == 1) {
						((ImageView) imgi).setBackgroundResource(imgid);
					} else if (cnt == 2) {
						((ImageView) imgirt).setBackgroundResource(imgid);
					} else if (cnt == 3) {
						((ImageView) imgirt3).setBackgroundResource(imgid);
					}
				}
			}

			// ***************** Memo*******************
			if (mDayMemolist != null) {
				// Only the first memo with this date is applied.
				for (DayMemo tmpday : mDayMemolist) {
					if (tmpday.getHiduke().equals(YmStr)) {
						setMark(caltxt, tmpday, todolist, tmpyeari, tmpmomtha, tmpdayi);
						break;
					}
				}
			}

			// ***************** Event*******************
			if (mDayeventlist != null) {
				for (Dayevent tmpday : mDayeventlist) {
					if (tmpday.getHiduke().equals(YmStr)) {
						if (tmpday.getSex().equals("Y")) {
							caltxt_day.setBackgroundResource(R.drawable.heart);
						}
						if (tmpday.getWeightf() > 0) {
							// Type 0 compares getWeight against the next entry in mDiedtlist.
							int resID = getResources().getIdentifier(getUpDownMark(this, tmpday, mDiedtlist, 0)[0], "drawable", getPackageName());
							imgi3.setBackgroundResource(resID);
						}
						break;
					}
				}
			}

			//******************整理********************************
			if (FuncApp.mIsSeiri){
				// dol is the cell date from getJuliusGetL. Every differenceDays call below is
				// measured against it.
				long dol = UtilString.getJuliusGetL(tmpyeari, tmpmomtha, tmpdayi);
				// 周期が不規則な場合は直近の開始日(最大5件)の間隔の平均を周期にする
				if(FuncApp.mBaseHukisoku && mPreSeiriStartList.size() > 0){
					// Collects up to 5 start dates, in list order, while differenceDays(start,
					// dol) <= 0. At least 3 are needed to recompute the period. Unfilled entries
					// stay 0 and are skipped. If the pairs differ by 28 and 30, then 58 / 2 = 29
					// (integer division). mCalcPeriod is shared, so later cells use the new value.
					long[] a = new long[mPreSeiriStartList.size()];
					int i = 0,j = 0,day = 0;
					while (i < mPreSeiriStartList.size()
							&& UtilString.differenceDays(mPreSeiriStartList.get(i).getHidukeU(), dol) <= 0 && j < 5) {
						a[j] = mPreSeiriStartList.get(i).getHidukeU();
						j++;
						i++;
					}

					if(j >= 3){
						for(i = 0;i < a.length -1;i++){
							if (a[i + 1] > 0) {
								day += UtilString.differenceDays(a[i], a[i + 1]);
							}
						}
						FuncApp.mCalcPeriod = day / (j - 1);
					}

				}

				int calcnumberofdays = FuncApp.mCalcNumberofdays;

				//*************整理日がスケジュール予定がある場合************
				boolean isyoteioff = false;
				// A non-empty next list turns off predicted colouring for this cell.
				if (mNextSeiriList != null){
					if(mNextSeiriList.size() > 0){
						isyoteioff = true;
					}else{
						int i = mNextSeiriList.size() -1;
						while(i >= 0){
							if (UtilString.differenceDays(mNextSeiriList.get(i).getHidukeU(), dol) > 0) {
								isyoteioff = true;
							}
							i--;
						}
					}
				}

				int kaipoint = 0;
				// 過去の生理日
				Dayevent startday = null;
				Dayevent jissai = null;
				Dayevent endday = null;
				// Walks the list from last to first. Entries with dif <= 0 may set startday, and
				// the one nearest the front wins; dif == 0 paints the cell as actual. The first
				// entry with dif > 0 turns predictions off. If that entry is a start, it becomes
				// jissai and the walk ends.
				if(mPreSeiriList.size() > 0) {
					int i = mPreSeiriList.size() - 1;
					while (i >= 0) {
						int dif = UtilString.differenceDays(mPreSeiriList.get(i).getHidukeU(), dol);
						if (dif <= 0) {
							if (dif == 0) {
								kaipoint = FuncApp.JISSAICOLOR;
							}
							// 開始日
							if (mPreSeiriList.get(i).getStart().equals("Y")) {
								startday = mPreSeiriList.get(i);

								// 終了日の日付を確認
								endday = null;
								int j = mPreSeiriList.size() - 1;
								// An end day counts only when differenceDays from the start is 1
								// to 20. The search runs from the end of the list.
								while (j >= 0) {
									// start-->end  20日以内
									if (mPreSeiriList.get(j).getEnd().equals("Y")) {
										int dif2 = UtilString.differenceDays(mPreSeiriList.get(j).getHidukeU(), startday.getHidukeU());
										if(dif2 > 0 && dif2 <= 20) {
											endday = mPreSeiriList.get(j);
											break;
										}
									}
									j--;
								}
							}
						} else {
							isyoteioff = true;
							if (mPreSeiriList.get(i).getStart().equals("Y")) {
								jissai = mPreSeiriList.get(i);
								break;
							}
						}
						i--;
					}

				}
				int diffday = 0;
				if (startday != null) {
					// 日付の差分 (開始日-当日)
					int pdiff = UtilString.differenceDays(dol, startday.getHidukeU());
					diffday = 0;
					// 生理終了日より後ろ
					if (endday != null){
						diffday = UtilString.differenceDays(endday.getHidukeU(), dol);
					}
					// The day number wraps by period only while predictions are on and the cell is
					// not within the recorded span. For example, pdiff 30 with period 28 gives 30
					// % 28 + 1 = 3; otherwise it is 31. mCalcPeriod must be non-zero here and
					// below.
					if(!isyoteioff && !(endday != null && diffday >= 0)){
						diffday = pdiff % FuncApp.mCalcPeriod + 1;
					}else{
						diffday = pdiff + 1;
					}
					txtm.setText(String.valueOf(diffday));

					if (pdiff >= 0) {
						// 生理終了日を過ぎたら予定の日だけ表示
						if (endday != null) {
							int enddiff = UtilString.differenceDays(dol, endday.getHidukeU());
							if(enddiff <= 0) {
								kaipoint = FuncApp.JISSAICOLOR;
							}else {
								// Predicted colour starts from the second cycle. For example,
								// pdiff 10 with period 28 gives 0, so no colour.
								if(pdiff / FuncApp.mCalcPeriod > 0){
									if (diffday >= 1 && diffday <= calcnumberofdays) {
										kaipoint = FuncApp.YOTEICOLOR;
									}
								}
							}

						} else {
							if (YmStr.equals(startday.getHiduke())) {
								kaipoint = FuncApp.JISSAICOLOR;
							}else if (kaipoint == 0) {
								if (diffday >= 1 && diffday <= calcnumberofdays) {
									kaipoint = FuncApp.YOTEICOLOR;
								}
							}
						}
					}

				}
				// The predicted colour is always dropped when isyoteioff is set. The actual colour
				// is kept.
				if(kaipoint!=0){
					if(kaipoint==FuncApp.YOTEICOLOR && isyoteioff==true) {
						kaipoint = 0;
					}
					if(kaipoint!=0) {
						if (kaipoint == FuncApp.YOTEICOLOR) {
							txtm.setBackgroundResource(R.drawable.yotei);
						} else if (kaipoint == FuncApp.JISSAICOLOR) {
							txtm.setBackgroundResource(R.drawable.jissai);
						}
					}
				}

				if (startday != null && kaipoint == 0) {
					int hdiff = 0;
					// 前回整理日が本日を越えてる時
					if(jissai==null) {
						// Days until the next start. For example, period 28 with diffday 3 gives
						// 26.
						hdiff = FuncApp.mCalcPeriod - diffday + 1;
					}else{
						hdiff = UtilString.differenceDays(jissai.getHidukeU(), dol);
					}

					// 半圏日
					if (hdiff == FuncApp.mCalcHairan) {
						((TextView) txtmb).setBackgroundResource(R.drawable.flower3);
					} else if (hdiff < FuncApp.mCalcHairan && FuncApp.mCalcHairan - hdiff <= 3) {
						((TextView) txtmb).setBackgroundResource(R.drawable.circle5);
					} else if (hdiff > FuncApp.mCalcHairan && hdiff - FuncApp.mCalcHairan < 7) {
						// Within 7 days after mCalcHairan, the circle shows only once the end day
						// has passed.
						if(endday!=null){
							int chkdiff = UtilString.differenceDays(dol,endday.getHidukeU());
							if(chkdiff > 0 ) {
								((TextView) txtmb).setBackgroundResource(R.drawable.circle5);
							}
						}else{
							((TextView) txtmb).setBackgroundResource(R.drawable.circle5);
						}
					}
				}

				// getPeriod has the last word on the text. Its non-empty drawable names for txtm
				// (index 1) and txtmb (index 2) are painted over the marks above.
				String[] datastr = FuncApp.getPeriod(mPreSeiriStartList, mPreSeiriList,mNextSeiriList, YmStr, tmpyeari, tmpmomtha, tmpdayi);
				txtm.setText(datastr[0]);
				// 生理中
				if(!datastr[1].equals("")) {
					txtm.setBackgroundResource(getResources().getIdentifier(datastr[1], "drawable", getPackageName()));
				}
				// 半圏日
				if(!datastr[2].equals("")) {
					txtmb.setBackgroundResource(getResources().getIdentifier(datastr[2], "drawable", getPackageName()));
				}

			}

			tagbean.setCalen(false);
			caltxt.setTag(tagbean);

			// 今日
			setToday(caltxt, YmStr, tmpyeari, tmpmomtha, tmpdayi, youbi, true, todolist);

		}

	}

	//-----------------------------------
	//体重計の記号
	//-----------------------------------
	private static String[] getUpDownMark(Context context, Dayevent dtdt, List<Dayevent> ddl, int type){
		// Returns {mark drawable name, HTML difference text}. The previous record is the entry
		// after the matching date in ddl. If the date is missing or last, predt stays a new
		// Dayevent. "nochage" stays when either weight is 0 or no rowid is present. A change over
		// 0.2 gives up2/down2.
		String[] result = new String[]
		{"",""};
		Dayevent predt = new Dayevent();
		int i = 0;
		for (Dayevent wdt : ddl) {
			if(!dtdt.getHiduke().equals(wdt.getHiduke())){
				i++;
				continue;
			}
			if(ddl.size()>i+1) {
				predt = ddl.get(i + 1);
			}
			break;
		}

		Long rowid = predt.getRowid();
		String res = "nochage";
		float dif = 0.0f;
		if(rowid != null) {
			float kg1 = 0.0f;
			float kg2 = 0.0f;
			if(type==1) {
				kg1 = dtdt.getWeight1f();
				kg2 = predt.getWeight1f();
			}else if(type==2) {
				kg1 = dtdt.getWeight2f();
				kg2 = predt.getWeight2f();
			}else {
				kg1 = dtdt.getWeight();
				kg2 = predt.getWeight();
			}
			if(kg2 > 0 && kg1 > 0) {
				dif = kg1  - kg2;
				if (kg2 > kg1) {
					if (kg2 - kg1 > 0.2) {
						res = "down2";
					} else {
						res = "down";
					}
				} else if (kg2 < kg1) {
					if (dif > 0.2) {
						res = "up2";
					} else {
						res = "up";
					}
				}
			}
		}
		result[0] = res;
		//テキスト
		DecimalFormat df = new DecimalFormat("#,###.##");
		if(dif > 0) {
			double nextnumber = dif;
			// Adds 5e-12 and floors to 9 decimals, so float noise does not shift the two-decimal
			// format. For example, 0.3f (about 0.30000001) shows as "+0.3".
			nextnumber += 0.000000000005; nextnumber=Math.floor( nextnumber*1000000000 )/1000000000;
			String difstr = "+"+df.format(nextnumber);
			result[1] = " (<font color=#FF0066>"+difstr+FuncApp.mUnitofweight_name+"</font>)";
		} else if (dif < 0) {

			double nextnumber = dif*-1;
			nextnumber += 0.000000000005; nextnumber=Math.floor( nextnumber*1000000000 )/1000000000;
			String difstr = "-"+df.format(nextnumber);
			result[1] = " (<font color=#3300FF>"+difstr+FuncApp.mUnitofweight_name+"</font>)";
		}else{
			result[1] = " (-)";
		}
		return result;
	}

	// 日付選択の切り替え
	public void onClickText(View v, boolean bolcanel) {

		int ayear;
		int amomtha;

		TextView calentxt = (TextView) v;

		String calentxtstr = calentxt.getText().toString();
		// A click on an empty cell is ignored and keeps the current selection.
		if (calentxtstr.equals("")) {
			return;
		} else {
			ayear = year;
			amomtha = month;
		}

		if (mSeleCalone != null) {
			try {
				// ---- カレンダーの選択状態解除---
				day = Integer.parseInt(mSeleCalone.getText().toString());

				String olldatestr = UtilString.dateformat(ayear, amomtha, day);
				mTmpcal = UtilString.toCalendar(ayear, amomtha, day, mTmpcal);

				// The cell being unselected gets its weekday counted from 0, so Sunday is 0.
				int oltmpyoubi = mTmpcal.get(Calendar.DAY_OF_WEEK) - 1;

				setToday(mSeleCalone, olldatestr, ayear, amomtha, day, oltmpyoubi, false, null);

			} catch (Exception e) {
				Log.v("aaa", e.toString());
			}

		}
		mSeleCalone = calentxt;

		// ---- カレンダーの選択状態-変更---
		day = Integer.parseInt(mSeleCalone.getText().toString());

		// 選択日付
		String datestr = UtilString.dateformat(ayear, amomtha, day);

		mTmpcal = UtilString.toCalendar(ayear, amomtha, day, mTmpcal);
		int tmpyoubi = 0;
		try {
			tmpyoubi = mTmpcal.get(Calendar.DAY_OF_WEEK);// 曜日
		} catch (Exception e) {
			Log.v("aaa", e.toString());
		}

		// リスト
		List<Todo> todolist = selectedTask();
		setToday(mSeleCalone, datestr, year, month, day, tmpyoubi, true, todolist);
		// 長押し取り消し
		mBolcalenLong = false;

	}

}
