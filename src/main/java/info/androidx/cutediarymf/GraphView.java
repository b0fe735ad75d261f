/*
 * Draws a scrollable line graph of one diary measurement, chosen by mNowGraph, over a span of
 * days, and opens a popup for the point nearest a tap. The constructor calls setData, which turns
 * the date and measurement strings of each Dayevent into Plot lists (plots, plus plots2 for blood
 * pressure). setData also tracks the time and value extremes and the averages, and pads the value
 * range, before the view width is fixed. onDraw and onTouchEvent both call setPoint first, which
 * turns those extremes and the current height into per-day and per-unit pixel scales, so drawing
 * and hit-testing share one mapping. onDraw paints the grid, the bottom day/month bar and each
 * series with its max and min markers.
 */
package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import info.androidx.cutediarymf.db.Dayevent;
import info.androidx.cutediarymf.util.UtilEtc;
import info.androidx.cutediarymf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

//グラフ
public class GraphView extends View
{
	/**
	 * One point to draw. time is a day number and data is the value. kubun is null for placeholder
	 * days built from Dayevents without a rowid, and "Y" for recorded readings. half is 1 for the
	 * day's second reading, which shifts the point half a day right and gives it a white inner
	 * dot.
	 */
	class Plot
	{
		long time;	// days since epoch
		float data;
		String kubun;// The kubun of data
		int half;
		String extension;
		String extension2;
		String extension3;
		/**
		 * Date string of the source Dayevent, shown in the tap popup.
		 */
		String hiduke;
		/**
		 * Row id passed to the popup; -1 for placeholder points.
		 */
		long rowid;

		Plot(long time, float data, String kubun, int half, String extension,String extension2,String extension3,String hiduke,long rowid)
		{
			this.time = time;
			this.data = data;
			this.kubun = kubun;
			this.half  = half;
			this.extension = extension;
			this.extension2 = extension2;
			this.extension3 = extension3;
			this.hiduke = hiduke;
			this.rowid = rowid;
		}
	};
	
	public static final int GRAPH_MARGINRIGHT=0;
	public static final int X_YOHAKU = 30;	// A margin is provided on the left side.
	public static final int LEN_DAY  = 30;  
	/**
	 * setPoint reassigns this on each draw and touch to a sixth of the view height, capped at 100.
	 * Because it is static, every GraphView instance shares the last value set.
	 */
	public static int DIV_HEIGHT = 100;	// The height of the day display part.

	public static int DIV_HEIGHTHI;	// vertical offset used when hit-testing touches
	
	public static final SimpleDateFormat dateFormat = new SimpleDateFormat ("M/dd");


	/**
	 * Latest Dayevent date in milliseconds, set by setData. minTime is the earliest and stays
	 * Long.MAX_VALUE until a date is seen.
	 */
	private long maxTime;
	private long minTime;	// ms
	/**
	 * Padded axis bounds of all series together after setData. maxWeight maps to y 0 at the top,
	 * and the grid counts up from minWeight.
	 */
	private float maxWeight;
	private float minWeight;
	/**
	 * Raw extremes of the first value group (data1, data3), then of the second group (data2,
	 * data4). They seed the real extremes below.
	 */
	private float maxWeight1;
	private float minWeight1;
	private float maxWeight2;
	private float minWeight2;
	/**
	 * Extremes used to ring and label each series' max and min point and to draw its max/min
	 * lines. For single-series graphs, setData merges both groups into the first pair and zeroes
	 * the second.
	 */
	private float maxRealWeight;
	private float minRealWeight;
	private float maxRealWeight2;
	private float minRealWeight2;
	private long maxRealTime;
	private long minRealTime;
	
	/**
	 * Averages of positive readings: overall, first group and second group.
	 */
	private float mHeikin;
	private float mHeikin1;
	private float mHeikin2;
	
	
	private int width;
	private int height;

	/**
	 * nx is the day count on the x axis and dx the pixels per day. ny is the value span, at least
	 * 1, and dy the pixels per value unit. All four are set by setPoint.
	 */
	private int nx;
	private float ny;
	private float dx;
	private float dy;
	
	/**
	 * First series. plots2 holds the second blood pressure series and stays empty for the other
	 * graph kinds.
	 */
	private List<Plot> plots = null;
	private List<Plot> plots2 = null;

	private Paint paint; 
	private Paint paint_date;
	/**
	 * True fits the graph to the given width; false widens it for scrolling.
	 */
	public boolean mIsFit =false;
	
	/**
	 * Pixel location of the tapped point, ringed by onDraw; null clears the mark.
	 */
	private PointF mSelePoint =null;
	private boolean mIsTouch = false;
	private float x,y;
	private float lastTouchX,lastTouchY;

	/**
	 * Graph kind as a negative code (see the case labels in onDraw). mNowGraphMonth, from 1 to 4,
	 * picks how densely the day labels are drawn.
	 */
	private int mNowGraph;
	private int mNowGraphMonth;
	
	private Context mContext;
	private View mParentView;
	
	/**
	 * mNowGraph must be assigned before setData runs, because setData switches on it to choose the
	 * fields. Width is px when fitting, otherwise px times a scale factor. Height always matches
	 * the parent.
	 */
	public GraphView(Context context,List<Dayevent> list,int px,boolean isfit,int nowgraphmonth,int nowgraph,View parentView)
	{
		super(context);
	
		mContext = context;
		mParentView = parentView;
		mIsFit = isfit;
		mNowGraphMonth = nowgraphmonth;
		mNowGraph = nowgraph;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setStrokeWidth(1);
		paint.setColor(Color.rgb(255,100,170));

		paint_date = new Paint();
		paint_date.setAntiAlias(true);
		paint_date.setTextSize(24);
		paint_date.setColor(Color.BLACK);

		setData(list);
		if (mIsFit == true)
		{
			// Match screen
			width = px;
		}
		else
		{
			// Each branch below gives px * scale, so only the entry count changes the width. For
			// example, px 720 with 10 entries gives 2160, and 5 entries give 720.
			int scale;
			if (list.size() <= 5){
				scale = 1;	
			}else{
				scale = 3;
			}
			if (mNowGraphMonth == 1){
				width = px * scale;
			}else if (mNowGraphMonth == 2){
				width = px * scale;
			}else if (mNowGraphMonth == 3){
				width = px * scale;
			}else if (mNowGraphMonth == 4){
				width = px * scale;
			}else{
				width = px * scale;
			}
		}
		setLayoutParams(new ViewGroup.LayoutParams(width,ViewGroup.LayoutParams.MATCH_PARENT));
		
	}

	/**
	 * A down/up pair that moves less than 25 px on both axes counts as a tap. The tap is then
	 * matched against every plot in both series. If the nearest lies within 50 px, it is marked
	 * and a popup shows its date, value and row id; otherwise the mark is cleared. Returning true
	 * even for ACTION_DOWN keeps the view receiving the matching ACTION_UP.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch(event.getAction())
		{
			case MotionEvent.ACTION_DOWN:
				// Reset on every new press so an earlier tap cannot fire again.
				mIsTouch = false;
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
				
			case MotionEvent.ACTION_UP:
				//Slop settings  
				float upX = event.getX();
				float upY = event.getY();
				// Example: down at (100,200) and up at (120,210) move 20 and 10, both under 25, so
				// this is a tap. A 30 px scroll drag is not.
				if (Math.abs(lastTouchX - upX) < 25 && Math.abs(lastTouchY - upY) < 25){
					mIsTouch = true;
				}
				break;
			default:
				break;
		}

		if (mIsTouch ==true){
			mIsTouch = false;
			x = event.getX();
			y = event.getY();
			Log.v("aaa",String.valueOf(x) + ":" +String.valueOf(y));

			// Recomputes dx and dy from the current size so the hit test uses the same mapping as
			// the last draw.
			setPoint();
			// minTime is in milliseconds; dividing gives a day number in the same unit as
			// Plot.time.
			long minDay = minTime / 1000 / 60 / 60 / 24;
			
			Plot tmpplot = new Plot(0, 0,null,0,"","","","",-1);
			
			// The start value is larger than any on-screen distance, so the first plot checked
			// always becomes the candidate.
			double tmpmin = 9999999;
			PointF tmpmpoint =new PointF(x,y); 
			List<Plot> targetplots;
			PointF tmpmpoint2 =new PointF(x,y);
			for (int j=0;j<2;j++){
				targetplots = new ArrayList<Plot>();
				if (j==0){
					targetplots = plots;
				}else if (j==1){
					targetplots = plots2;
				}

				if (targetplots == null){
					break;
				}
				for (Plot plot : targetplots)
				{
					// put the plot in the center of the object
					float x = dx * (plot.time - minDay) + dx * plot.half / 2 + X_YOHAKU;
					// y is measured down from the top value maxWeight. DIV_HEIGHTHI is subtracted
					// here as an extra vertical offset.
					float y = dy * (maxWeight - plot.data) - DIV_HEIGHTHI;
					PointF tmpPoint1 =new PointF(x,y); 
					double tmpdistance = UtilEtc.getDistance(tmpmpoint,tmpPoint1);
					if (tmpmin > tmpdistance){
						tmpmin = tmpdistance;
						tmpplot = plot;
						tmpmpoint2 = tmpPoint1;
					}
				}
			}

			// Placeholder plots can also match, in which case the popup gets rowid -1.
			if (tmpmin < 50){
				mSelePoint = tmpmpoint2;
				invalidate();
				PopupWindow pw = new PopupWindow(mContext);
				pw.setLabel(tmpplot.hiduke + System.getProperty("line.separator") +  String.valueOf(tmpplot.data));
				pw.setRowid(tmpplot.rowid);
				pw.show(mParentView, 0, 0);
			}else{
				mSelePoint = null;
				invalidate();
			}
		}
		return true;
	}

	/**
	 * Derives the pixel mapping from the current view size and the ranges set by setData;
	 * getHeight is 0 before layout. Example: height 900 gives DIV_HEIGHT 150, capped to 100, so
	 * the plot area is 800 px. A range of 60..65 then gives ny 5 and dy 160.
	 */
	private void setPoint(){
		DIV_HEIGHT = getHeight() / 6;
		if (DIV_HEIGHT > 100){
			DIV_HEIGHT = 100;
		}
		height = getHeight() - DIV_HEIGHT;
		// Inclusive day count: a span from day 0 to day 6 gives nx 7.
		nx = (int)((maxTime - minTime)/1000/60/60/24) + 1;
		ny = (float)Math.max(maxWeight - minWeight,1.0);
		dx = (float)width / (float)nx;
		// dx is shaved by an amount that shrinks as the span grows. Width 720 over 30 days gives
		// 24 - 1 = 23 px per day.
		if (nx <= 31){
			dx = dx -1;
		}else if (nx <= 62){
			dx = dx -0.5f;
		}else if (nx <= 155){
			dx = dx -0.2f;
		}else{
			dx = dx -0.1f;
		}
		
		dy = (float)height /ny;
	}

	/**
	 * Painting order: background, horizontal grid by graph kind, bottom date bar with month and
	 * day labels, axes, each series with its lines, marks and max/min lines, and finally the tap
	 * mark.
	 */
	@Override
	protected void onDraw(Canvas canvas)
	{
		int textColor = getResources().getColor(R.color.graphtext);
		int gray = getResources().getColor(R.color.graytext);
		int backc = getResources().getColor(R.color.back);
		int graphmaxc = getResources().getColor(R.color.graphmax);
		int graphminc = getResources().getColor(R.color.graphmin);
		getResources().getColor(R.color.titlecolor);
		int daybarcolor = getResources().getColor(R.color.daybarcolor);
		canvas.drawColor(textColor);
		
		// Only the background is drawn when setData produced no first-series plots.
		if (plots == null){
			return ;
		}
		if (plots.size() <=0){
			return ;
		}
		
		setPoint();
		
		Calendar firstday = Calendar.getInstance();
		int cy = Calendar.getInstance().get(Calendar.YEAR);
		int cm = Calendar.getInstance().get(Calendar.MONTH ) + 1;
		int cd = Calendar.getInstance().get(Calendar.DATE );

		// c walks forward one day per column, starting from the earliest date.
		Calendar c = firstday;
		c.setTimeInMillis(minTime);
		// Standard
		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);	
		paint.setColor( gray );	

		Paint paint2 = new Paint();
		paint2.setStyle(Paint.Style.FILL);	
		paint2.setColor( backc );	
		
		 Paint paint30 = new Paint();
		 paint30.setAntiAlias(true);
		 paint30.setStyle(Paint.Style.STROKE);	
		 paint30.setStrokeWidth(2);
		 paint30.setColor ( Color.parseColor("#8b4513") );	

		 Paint paint4 = new Paint();
		 paint4.setAntiAlias(true);
		 paint4.setStyle(Paint.Style.STROKE);	
		 paint4.setStrokeWidth(0.5f);
		 paint4.setColor ( gray  );	
		 
		 Paint paint5 = new Paint();
		 paint5.setAntiAlias(true);
		 paint5.setStyle(Paint.Style.STROKE);	
		 paint5.setStrokeWidth(1);
		 paint5.setColor ( gray  );	

		 Paint paint10 = new Paint();
		 paint10.setAntiAlias(true);
		 paint10.setStyle(Paint.Style.STROKE);	
		 paint10.setStrokeWidth(2);
		 paint10.setColor (graphmaxc );	

		 Paint paint11 = new Paint();
		 paint11.setAntiAlias(true);
		 paint11.setStyle(Paint.Style.STROKE);	
		 paint11.setStrokeWidth(2);
		 paint11.setColor (graphminc );	
		 
		 Paint paint31 = new Paint();
		 paint31.setAntiAlias(true);
		 paint31.setTextSize(24);	// set text size
		 paint31.setColor(textColor);
		 

		 Paint paint2_date = new Paint();
		 paint2_date.setAntiAlias(true);
		 paint2_date.setTextSize(24);	// set text size
		 paint2_date.setColor(textColor);
		 
		 Paint.FontMetrics fontMetrics = paint2_date.getFontMetrics();
		 float fontheight = fontMetrics.descent - fontMetrics.ascent;
		 // Baselines for the two label rows in the date bar: the month on the upper row, the day
		 // on the lower. If the text does not fit above the middle, both rows are placed from the
		 // top with 5 px padding. Otherwise the upper row sits one font height above the middle
		 // and the lower row at the middle. Example: DIV_HEIGHT 100 and font height 28 give 50 -
		 // 14 - 28 = 8, so upper is 22 and lower is 50.
		 float dival_upper_y =DIV_HEIGHT / 2;
		 float dival_lower_y =DIV_HEIGHT / 2;

		 if (dival_upper_y - fontheight / 2 - fontheight < 0 )
		 {
			 dival_upper_y = fontheight / 2 + 5;
			 dival_lower_y = fontheight + 5 + (fontheight / 2);
		 }
		 else
		 {
			 dival_upper_y = (DIV_HEIGHT / 2) - fontheight;
		 }

		 Paint gridPaint = new Paint();
		 gridPaint.setAntiAlias(true);
		 gridPaint.setStyle(Paint.Style.STROKE);
		 gridPaint.setStrokeWidth(1);
		 gridPaint.setColor(gray);
		 
		 Paint slimgridPaint = new Paint();
		 slimgridPaint.setAntiAlias(true);
		 slimgridPaint.setStyle(Paint.Style.STROKE);
		 slimgridPaint.setStrokeWidth((float)0.2);
		 slimgridPaint.setColor(gray);

		 
		 // grid step by value range
		 int graphstep = 1;
		 if (ny > 500){
			 graphstep = 100;
		 }else if(ny > 100){
			 graphstep = 50;
		 }else if(ny > 30){
			 graphstep = 10;
		 }else if(ny > 20){
			 graphstep = 5;
		 }else{
			 graphstep = 1;
		 }
		 // horizontal grid lines
		switch(mNowGraph){
		 	case -6:	// pulse
		 	case -3:	// body fat
		 	case -2:	// weight
		 	case -1:	// sleeping time
		 		// Steps in half units from minWeight. A thick line marks values that are multiples
		 		// of graphstep. With step 1, a thin line marks values where value*10 is a multiple
		 		// of 5; for example, 60.5 gives 605.
		 		for (int n = 0; n < ny * 2; n++){
		 			float d = n * 0.5f;
		 			float val = minWeight + d;
		 			if (val % (graphstep * 1) == 0){
		 				canvas.drawLine(0 , height - (dy*d) , width , height - (dy*d) , gridPaint);
		 			}else if (graphstep == 1 && Math.round(val * 10) % (graphstep * 5) == 0){
		 				canvas.drawLine(0 , height - (dy*d) , width , height - (dy*d) , slimgridPaint);
		 			}
		 		}
		 		break;

		 	case -5:	// blood pressure
			 	// For blood pressure, every qualifying half-unit line is thin. With step 1, every
			 	// half unit gets a line.
			 	for (int n = 0; n < ny * 2; n++){
			 		float e = n * 0.5f;
			 		if ((minWeight + e) % (graphstep * 1 ) == 0){	
			 			canvas.drawLine(0 , height - (dy*e) , width , height - (dy*e) , slimgridPaint);
		 			
			 		}
			 		else if (graphstep == 1){
			 			canvas.drawLine(0 , height - (dy*e) , width , height - (dy*e) , slimgridPaint);
			 		}
			 	}
			 	break;
		 	case -4:	// body temperature
		 		// Temperature steps in hundredths. With step 1, whole values and values whose
		 		// value*100 is a multiple of 50 get thick lines, and the remaining tenths get thin
		 		// lines. Example: 36.3 gives 3630, a multiple of 10 but not of 50, so the line is
		 		// thin.
		 		for (int n = 0; n < ny * 100; n++){
		 			float e = n * 0.01f;
		 			float val = minWeight + e;
		 			if (val % (graphstep * 1 ) == 0){	
		 				canvas.drawLine(0 , height - (dy*e) , width , height - (dy*e) , gridPaint);
		 			}
		 			else if (graphstep == 1){
		 				int tmpint = Math.round(val * 100);
		 				if (tmpint % (graphstep * 50) == 0){
		 					canvas.drawLine(0 , height - (dy*e) , width , height - (dy*e) , gridPaint);
		 				}else if (tmpint % (graphstep * 10) == 0){
			 				canvas.drawLine(0 , height - (dy*e) , width , height - (dy*e) , slimgridPaint);
		 				}
		 			}
		 		}
		 		break;
			default:
				break;
		}
		 
		paint.setColor( daybarcolor );	
		// Date bar under the plot area, DIV_HEIGHT tall.
		canvas.drawRect(0 , height , width + GRAPH_MARGINRIGHT , height + DIV_HEIGHT , paint);
		
		int prevMonth= 0;
		// One column per day from the earliest date; column i sits at X_YOHAKU + dx * i.
		for (int i=0; i < nx; i++)
		{
			int gy = c.get(Calendar.YEAR);
			int gm = c.get(Calendar.MONTH ) + 1;
			int gd = c.get(Calendar.DATE );
			int dow = c.get(Calendar.DAY_OF_WEEK);	//day of week
			
			// mark today
			if (cy == gy && cm == gm && cd == gd){
				canvas.drawRect(X_YOHAKU + dx * i - dx / 2, height-2 , X_YOHAKU + dx * i + dx / 2, height+4, paint2);
			}
			
			paint2_date.setColor(gray);
			// Calendar.DAY_OF_WEEK 1 is Sunday and 7 is Saturday; these get their own label
			// colors, and other days are gray.
			switch(dow){
			case 1:
				paint2_date.setColor(Color.parseColor("#E60012"));
				break;
			case 7:
				paint2_date.setColor(Color.parseColor("#0071BC"));
				break;
			default:
				break;
			}
			 
			float fontwidth = paint2_date.measureText(String.valueOf(gd));
			// The first column and each month change get a vertical line: paint5 when the day is
			// the 1st, the thinner paint4 otherwise (for example, a range starting mid-month).
			// They also get the month number on the upper row and, except in fitted mode 4, the
			// day number.
			if (prevMonth != c.get(Calendar.MONTH) + 1)
			{
				// month changed
				if (gd==1){
					canvas.drawLine(X_YOHAKU + dx * i , 0 , X_YOHAKU + dx * i , height , paint5);
				}else{
					canvas.drawLine(X_YOHAKU + dx * i , 0 , X_YOHAKU + dx * i , height , paint4);
				}
				float fontwidth2 = paint2_date.measureText(String.valueOf(c.get(Calendar.MONTH) + 1));
				canvas.drawText(String.valueOf(c.get(Calendar.MONTH) + 1),X_YOHAKU + i * dx - fontwidth2 / 2, height + dival_upper_y,paint31); //Displayed text, width decision coordinates, baseline coordinates
				
				if (mNowGraphMonth == 4){
					if (mIsFit == false){
						canvas.drawText(String.valueOf(gd),X_YOHAKU + i * dx - fontwidth / 2, height + dival_lower_y,paint2_date); //Displayed text, width decision coordinates, baseline coordinates
					}
				}else{
					canvas.drawText(String.valueOf(gd),X_YOHAKU + i * dx - fontwidth / 2, height + dival_lower_y,paint2_date); //Displayed text, width decision coordinates, baseline coordinates
				}

			}
			else
			{
				// On other days, mNowGraphMonth and mIsFit pick which days get a line. Fitted
				// modes 1 to 4 use every 5th, 10th and 15th day, or only the 1st. Unfitted modes
				// use every day, then every 2nd, 5th and 10th.
				int targetday = 0;
				if (mIsFit == true)
				{
					if (mNowGraphMonth == 1){
						if (gd % 5 == 0){
							targetday = 1;
						}
					}else if (mNowGraphMonth == 2){
						if (gd % 10 == 0){
							targetday = 1;
						}
					}else if (mNowGraphMonth == 3){
						if (gd % 15 == 0){
							targetday = 1;
						}
					}else if (mNowGraphMonth == 4){
						if (gd == 1){
							targetday = 1;
						}
					}
				}
				else
				{
					if (mNowGraphMonth == 1){		//every day
						targetday = 1;
					}else if (mNowGraphMonth == 2){
						if (gd % 2 == 0){	//2 days
							targetday = 1;
						}
					}else if (mNowGraphMonth == 3){
						if (gd % 5 == 0){	//5 day
							targetday = 1;
						}
					}else if (mNowGraphMonth == 4){
						if (gd % 10 == 0){	//10 day
							targetday = 1;
						}
					}
				}
				
				if (targetday == 1){
					canvas.drawLine(X_YOHAKU + dx * i , 0 , X_YOHAKU + dx * i , height , paint4);
					// Outside mode 1, day 30 keeps its line but gets no number.
					if (mNowGraphMonth == 1){
						canvas.drawText(String.valueOf(gd),X_YOHAKU + i * dx - fontwidth / 2, height + dival_lower_y,paint2_date); //Displayed text, width decision coordinates, baseline coordinates
					}else if (gd%30 == 0){
						// no label on days divisible by 30
					}else{
						canvas.drawText(String.valueOf(gd),X_YOHAKU + i * dx - fontwidth / 2, height + dival_lower_y,paint2_date); //Displayed text, width decision coordinates, baseline coordinates
					}
				}
			}
			
			// Stored before c advances so the next column can detect a month change.
			prevMonth = c.get(Calendar.MONTH) + 1;
			c.add(Calendar.DAY_OF_MONTH,1);
		}

		this.paint.setColor(getResources().getColor(R.color.graytext));
		//leftaxis
		this.paint.setStrokeWidth(0.5f);
		// Left axis at x 2 and bottom axis at height - 2, drawn as two segments.
		canvas.drawLines(new float[]{ 2 , 0 , 2 , height-2 ,  2 , height-2 , width-2, height-2 } , this.paint );
		this.paint.setColor(Color.rgb(0, 0, 25));
		this.paint.setStrokeWidth(2);

		Paint scrlPlotPaint = new Paint();
		int arccolor = getResources().getColor(R.color.graytext);
		scrlPlotPaint.setAntiAlias(true);
		scrlPlotPaint.setColor(arccolor);
		scrlPlotPaint.setStrokeWidth(2);
		Paint innerscrlPlotPaint = new Paint();
		int innercolor = Color.parseColor("#FFFFFF");
		innerscrlPlotPaint.setAntiAlias(true);
		innerscrlPlotPaint.setColor(innercolor);
		innerscrlPlotPaint.setStrokeWidth(2);
			 
		Paint graphmaxLinePaint = new Paint();
		graphmaxLinePaint.setColor(graphmaxc);
		graphmaxLinePaint.setStrokeWidth(2);
			 
		Paint graphminLinePaint = new Paint();
		graphminLinePaint.setColor(graphminc);
		graphminLinePaint.setStrokeWidth(2);
			 

		Paint scrlPlotPaint2 = new Paint();
		scrlPlotPaint2.setColor(getResources().getColor(R.color.graytext));
		scrlPlotPaint2.setStrokeWidth(2);
			 
			 
		Paint scrlLinePaint = new Paint();
		int scrlcolor = getResources().getColor(R.color.graytext);
		scrlLinePaint.setAntiAlias(true);
		scrlLinePaint.setColor(scrlcolor);
		scrlLinePaint.setStrokeWidth(3);

		paint_date.setColor(graphmaxc);
		 
		Paint maxsubwordpaint = new Paint();
		maxsubwordpaint.setAntiAlias(true);
		maxsubwordpaint.setTextSize(24);	// set text size
		maxsubwordpaint.setColor(graphminc);
		
		// Two passes: j 0 draws plots against the first real extremes, and j 1 draws plots2
		// against the second pair.
		for (int j=0;j<2;j++){
			List<Plot> localplots = new ArrayList<Plot>();
			 
			float localmaxRealWeight = maxRealWeight;
			float localminRealWeight = minRealWeight;
	
			if (j==1){
				localmaxRealWeight = maxRealWeight2;
				localminRealWeight = minRealWeight2;
			}
			scrlLinePaint.setColor(scrlcolor);
			
			if (j==0){
				localplots = plots;
			}else if (j==1){
				localplots = plots2;
			}
			if (localplots == null){
				break;
			}

			PointF prePoint = null;

			Plot preplot = new Plot(0, 0,null,0,"","","","",-1);
	
			int m = 0;
			boolean isMaxSet = false;	// max label drawn once
			boolean isMinSet = false;	// min label drawn once
			
			for (Plot plot : localplots)
			{
				// put the plot in the center of the object
				float x = dx * (plot.time - minTime / 1000 / 60 / 60 / 24) + dx * plot.half / 2 + X_YOHAKU;
				float y = dy * (maxWeight - plot.data);	
				// preplot is the previous list entry, or the entry itself for the first, and is
				// used to test whether a segment touches a zero reading.
				if (m > 0){	
					preplot = localplots.get(m-1); 	
				}else{
					preplot = localplots.get(0);   	
				}
				// The first point links to itself, so its segment has zero length.
				if (prePoint == null){  prePoint = new PointF(x, y);  }
	
				boolean isMarkDraw = true;
				// Single-value kinds always connect, so zero placeholders pull the line down to
				// value 0. Blood pressure and temperature connect only when both ends are
				// positive. Temperature also hides the mark of a point without such a segment.
				switch(mNowGraph){
				 	case -6:
				 	case -3:
				 	case -2:
				 	case -1:
						canvas.drawLine(x ,y , prePoint.x,prePoint.y, scrlLinePaint);
						break;
				 	case -5:
						if (plot.data > 0 && preplot.data > 0){
							canvas.drawLine(x ,y , prePoint.x,prePoint.y, scrlLinePaint);
						}
						 break;
				 	case -4:
						 if (plot.data > 0 && preplot.data > 0){
							 canvas.drawLine(x ,y , prePoint.x,prePoint.y, scrlLinePaint);
						 }else{
							 isMarkDraw = false;
						 }
						 break;
					 default:
				}
	
	
				// Each point becomes the start of the next segment even when no line was drawn to
				// it.
				prePoint = new PointF(x, y);
	
				// draw the mark
	
				if (isMarkDraw == true){
	
					// Placeholders (kubun null) get a small dot. A recorded point equal to the
					// series max gets a ring in the max color and its value 20 px above. A
					// recorded point equal to the min gets a ring in the min color and its value
					// 30 px below.
					if (plot.kubun == null)
					{
						canvas.drawCircle(x , y, 3 ,scrlPlotPaint2);
						
					}else if (plot.data == localmaxRealWeight){
						String maxstr =  "" + String.valueOf(plot.data);
						float fontwidth3 = paint_date.measureText(maxstr);
						canvas.drawCircle(x , y, 6 ,graphmaxLinePaint);
						// Equal extreme values can repeat; the flag limits the label to the first
						// occurrence, while every match still gets a ring.
						if (!isMaxSet){
							canvas.drawText(maxstr,x - fontwidth3 / 2, y - 20,paint_date); //Displayed text, width decision coordinates, baseline coordinates
						}
						
						isMaxSet = true;
					}else if (plot.data == localminRealWeight){
					
						float fontwidth3 = paint_date.measureText("");
						
						canvas.drawCircle(x , y, 6 ,graphminLinePaint);
						if (!isMinSet){
							if (plot.data > preplot.data){
								canvas.drawText("",x - fontwidth3 / 2, y - 20,paint_date); //Displayed text, width decision coordinates, baseline coordinates
							}else{
								canvas.drawText("",x - fontwidth3 / 2, y + 30,paint_date); //Displayed text, width decision coordinates, baseline coordinates
							}
							float fontwidth4 = maxsubwordpaint.measureText(String.valueOf(plot.data));
							canvas.drawText(String.valueOf(plot.data),x + fontwidth3 / 2, y + 30,maxsubwordpaint); //Displayed text, width decision coordinates, baseline coordinates
						
						}
						isMinSet = true;
					}
		
				}
				// Positive recorded readings get the gray ring, and a day's second reading (half
				// 1) also gets a white center.
				if (plot.data > 0 && plot.kubun != null){
					canvas.drawCircle(x , y, 6 ,scrlPlotPaint);
					if (plot.half > 0 ){
						canvas.drawCircle(x , y, 3 ,innerscrlPlotPaint);
					}
				}
				m++;
			}
			// scrlPlotPaint2 keeps this color into the second pass, so second-series placeholder
			// dots use it. The line color is reset at the top of each pass.
			scrlLinePaint.setColor(backc);
			scrlLinePaint.setStrokeWidth(3);
			scrlPlotPaint2.setColor(backc);
					
			// Full-width horizontal lines at this series' max and min, using the same y mapping as
			// the points.
			float subtmp =  maxWeight - localmaxRealWeight;
			float liney = dy * (subtmp);	
			canvas.drawLine(0 ,liney , width,liney, graphmaxLinePaint);
			
			subtmp = maxWeight - localminRealWeight;
			liney = dy * (subtmp);	
			canvas.drawLine(0 ,liney , width,liney, graphminLinePaint);
		
		}
		
		// Tap mark: two concentric circles, 8 and 3 px, at the point found by onTouchEvent.
		if (mSelePoint != null){
			graphminLinePaint.setColor(Color.parseColor("#FF0000"));
			canvas.drawCircle(mSelePoint.x , mSelePoint.y, 8 ,graphminLinePaint);
			graphminLinePaint.setColor(Color.parseColor("#FFFFFF"));
			canvas.drawCircle(mSelePoint.x , mSelePoint.y, 3 ,graphminLinePaint);	
		}
	}

	/**
	 * Rebuilds both plot lists, all extremes and the averages from list. The graph kind picks
	 * which numeric strings become data1..data4, and non-numeric strings stay 0. Positive values
	 * feed the averages and extremes, with data1/data3 as the first group and data2/data4 as the
	 * second. Events without a rowid become placeholder plots; other events get one plot per
	 * positive reading. Finally the value range is rounded outward and padded.
	 */
	public void setData(List<Dayevent> list)
	{
		this.plots = new ArrayList<Plot>();
		this.plots2= new ArrayList<Plot>();
		this.maxWeight = 0;
		// Minimums seed at Float.MAX_VALUE so the first positive value replaces them. If no value
		// is positive, the check after the loop sets both bounds to 0.
		this.minWeight = Float.MAX_VALUE;
		this.maxWeight1 = 0;
		this.minWeight1 = Float.MAX_VALUE;
		this.maxWeight2 = 0;
		this.minWeight2 = Float.MAX_VALUE;
		this.maxTime= 0;
		this.minTime = Long.MAX_VALUE;
		
		long time;
		float data1= 0;
		float data2= 0;
		float data3= 0;
		float data4= 0;
	
		Calendar c = Calendar.getInstance();
		float tarval2 = 0;
		float tarval3 = 0;
		float total = 0;
		float g1total = 0;
		float g2total = 0;
		
		int bunbo = 0;
		int g1bunbo = 0;
		int g2bunbo = 0;
		this.mHeikin = 0;
		this.mHeikin2= 0;
		
		for (Dayevent dayevent : list)
		{
			// The same Calendar is reused for every event.
			c = UtilString.toCalendar(dayevent.getHiduke(),c);
			time  = c.getTimeInMillis();
			data1 = 0;
			data2 = 0;
			data3 = 0;
			data4 = 0;
			switch(mNowGraph){
				case -2:	// weight
					if (UtilString.checkNum(dayevent.getWeight1()) == true){
						data1 = Float.valueOf(dayevent.getWeight1()); 
					}
					if (UtilString.checkNum(dayevent.getWeight2()) == true){
						data2 = Float.valueOf(dayevent.getWeight2());
					}	 		
					break;
				
				case -5:	// blood pressure
					if (UtilString.checkNum(dayevent.getKetuatu11()) == true){
						data1 = Float.valueOf(dayevent.getKetuatu11());
					}
					if (UtilString.checkNum(dayevent.getKetuatu12()) == true){
						data2 = Float.valueOf(dayevent.getKetuatu12());
					}	
					if (UtilString.checkNum(dayevent.getKetuatu21()) == true){
						data3 = Float.valueOf(dayevent.getKetuatu21());
					}
					if (UtilString.checkNum(dayevent.getKetuatu22()) == true){
						data4 = Float.valueOf(dayevent.getKetuatu22());
					}
					break;
				case -4:	// body temperature
					if (UtilString.checkNum(dayevent.getTaion1()) == true){
						data1 = Float.valueOf(dayevent.getTaion1());
					}	 		
					if (UtilString.checkNum(dayevent.getTaion2()) == true){
						data2 = Float.valueOf(dayevent.getTaion2());
					}	 		
					break;
				case -1:	// sleeping time
					if (UtilString.checkNum(dayevent.getSleepingtime()) == true){
						data1 = Float.valueOf(dayevent.getSleepingtime());
					}
					break;
				case -3:	// body fat
					if (UtilString.checkNum(dayevent.getBodyfatper()) == true){
						data1 = Float.valueOf(dayevent.getBodyfatper());
					}	 		
					if (UtilString.checkNum(dayevent.getBodyfatper2()) == true){
						data2 = Float.valueOf(dayevent.getBodyfatper2());
					}	
					break;
				case -6:	// pulse
					if (UtilString.checkNum(dayevent.getMyaku1()) == true){
						data1 = Float.valueOf(dayevent.getMyaku1());
					}
					if (UtilString.checkNum(dayevent.getMyaku2()) == true){
						data2 = Float.valueOf(dayevent.getMyaku2());
					}	 		
					break;
			}
	
			// Zero means missing, so only positive values count toward totals and extremes.
			if (data1 > 0){
				total = total + data1;
				g1total = g1total + data1;
				bunbo++;
				g1bunbo++;
			}
			if (data3 > 0){
				total = total + data3;
				g1total = g1total + data3;
				bunbo++;
				g1bunbo++;
			}
			if (data2 > 0){
				total = total + data2;
				g2total = g2total + data2;
				bunbo++;
				g2bunbo++;
			}
			if (data4 > 0){
				total = total + data4;
				g2total = g2total + data4;
				bunbo++;
				g2bunbo++;
			}
	
			// track max/min values
			if (data1 > 0){
				if (data1 > maxWeight){
					maxWeight = data1;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data1 < minWeight){
					minWeight = data1;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data1 > maxWeight1){
					maxWeight1 = data1;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data1 < minWeight1){
					minWeight1 = data1;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
			}
			if (data3 > 0){
				if (data3 > maxWeight){
					maxWeight = data3;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data3 < minWeight){
					minWeight = data3;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data3 > maxWeight1){
					maxWeight1 = data3;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data3 < minWeight1){
					minWeight1 = data3;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
			}
			if (data2 > 0){
				if (data2 > maxWeight){
					maxWeight = data2;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data2 < minWeight){
					minWeight = data2;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data2 > maxWeight2){
					maxWeight2 = data2;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data2 < minWeight2){
					minWeight2 = data2;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
			}
			if (data4 > 0){
				if (data4 > maxWeight){
					maxWeight = data4;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data4 < minWeight){
					minWeight = data4;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data4 > maxWeight2){
					maxWeight2 = data4;
					maxRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
				if (data4 < minWeight2){
					minWeight2 = data4;
					minRealTime = (int)(time / 1000 / 60 / 60 / 24);
				}
			}
	
			// dayNumber is days since epoch, the unit Plot.time uses, while maxTime and minTime
			// stay in milliseconds.
			int dayNumber = (int)(time / 1000 / 60 / 60 / 24);
			if (time > this.maxTime)
			{
				this.maxTime = time;
			}
			if (time < this.minTime)
			{
				this.minTime = time;
			}
			// A null rowid adds a placeholder with kubun null, holding data1 for most kinds. For
			// temperature it holds 0 when FuncApp.mIsGraphTaion is true. For blood pressure, both
			// lists get a placeholder.
			if (dayevent.getRowid() == null){
				switch(mNowGraph){
					case -2:
						this.plots.add(new Plot(dayNumber, data1 ,null,0,"","","",dayevent.getHiduke(),-1));
						break;
					case -5:
						this.plots.add(new Plot(dayNumber, data1,null,0,"","","",dayevent.getHiduke(),-1));
						this.plots2.add(new Plot(dayNumber, data2,null,0,"","","",dayevent.getHiduke(),-1));
						break;
					case -4:
						if (FuncApp.mIsGraphTaion == true){
							this.plots.add(new Plot(dayNumber, 0 ,null,0,"","","",dayevent.getHiduke(),-1));
						}else{
							this.plots.add(new Plot(dayNumber, data1 ,null,0,"","","",dayevent.getHiduke(),-1));
						}
						break;
					case -1:
						this.plots.add(new Plot(dayNumber, data1 ,null,0,"","","",dayevent.getHiduke(),-1));
						break;
					case -3:
						this.plots.add(new Plot(dayNumber, data1 ,null,0,"","","",dayevent.getHiduke(),-1));
						break;
					case -6:
						this.plots.add(new Plot(dayNumber, data1 ,null,0,"","","",dayevent.getHiduke(),-1));
						break;
				}
			}else{	
				// Data exists
				switch(mNowGraph){
					// Saved entries add the second reading (half 1) before the first (half 0), and
					// that list order decides the line path. Sleeping time always adds data1, even
					// when it is 0.
					case -6:
					case -4:
					case -3:
					case -2:
						if (data2 > 0){
							this.plots.add(new Plot(dayNumber, data2 ,"Y",1,"","","",dayevent.getHiduke(),dayevent.getRowid()));
						}
						if (data1 > 0){
							this.plots.add(new Plot(dayNumber, data1 ,"Y",0,"","","",dayevent.getHiduke(),dayevent.getRowid()));
						}
						break;
					case -5:
						if (data3 > 0){
							this.plots.add(new Plot(dayNumber, data3 ,"Y",1,"","","",dayevent.getHiduke(),dayevent.getRowid()));
						}
						if (data1 > 0){
							this.plots.add(new Plot(dayNumber, data1 ,"Y",0,"","","",dayevent.getHiduke(),dayevent.getRowid()));
						}
						if (data4 > 0){
							this.plots2.add(new Plot(dayNumber, data4 ,"Y",1,"","","",dayevent.getHiduke(),dayevent.getRowid()));
						}
						if (data2 > 0){
							this.plots2.add(new Plot(dayNumber, data2 ,"Y",0,"","","",dayevent.getHiduke(),dayevent.getRowid()));
						}
						break;
					case -1:
						this.plots.add(new Plot(dayNumber, data1 ,"Y",0,"","","",dayevent.getHiduke(),dayevent.getRowid()));
						break;
					default:
						break;
				}
			}
		}
		
		// With no positive value, max stays 0 below min's Float.MAX_VALUE; both collapse to 0.
		if (this.maxWeight < this.minWeight)
		{	// no data
			this.maxWeight = 0;
			this.minWeight = 0;
		}
		this.maxRealWeight = maxWeight1;
		this.minRealWeight = minWeight1;
		this.maxRealWeight2 = maxWeight2;
		this.minRealWeight2 = minWeight2;
		
		// single-series graphs merge both value groups
		if (mNowGraph == -6 ||
		 	mNowGraph == -4 ||
		 	mNowGraph == -3 ||
		 	mNowGraph == -2){
			if (maxRealWeight < maxRealWeight2){
				maxRealWeight = maxRealWeight2;
			}
			if (minRealWeight > minRealWeight2){
				minRealWeight = minRealWeight2;
			}
			maxRealWeight2 = 0;
			minRealWeight2 = 0;
		}
		
		// Each average is 0 when no positive reading contributed, avoiding division by zero.
		if (bunbo == 0){
			this.mHeikin = 0;
		}else{
			this.mHeikin = total / bunbo;
		}

		if (g1bunbo == 0){
			this.mHeikin1 = 0;
		}else{
			this.mHeikin1 = g1total / g1bunbo;
		}

		if (g2bunbo == 0){
			this.mHeikin2 = 0;
		}else{
			this.mHeikin2 = g2total / g2bunbo;
		}


		// disp min max
		tarval2 = maxWeight;
		tarval3 = minWeight;
		
		//　disp up　down
		maxWeight = (int)Math.ceil(maxWeight);
		minWeight = (int)minWeight;
		int diff = (int)(maxWeight - minWeight);	// 最大最小差
		
		if (diff > 30){
			maxWeight = maxWeight + 10;			// 最大
			minWeight = minWeight - 10;
		}else if (diff > 10){
			maxWeight = maxWeight + 2;			// 最大
			minWeight = minWeight - 2;
		}else if (diff > 5){
			maxWeight = maxWeight + 1;			// 最大
			minWeight = minWeight - 1;
		}else if (diff > 3){
			maxWeight = maxWeight + 0.5f;			// 最大
			minWeight = minWeight - 0.5f;
		}else{
			if (maxWeight - tarval2 < 0.5){
				maxWeight = maxWeight + 0.5f;			// 最大
			}
			if (tarval3 - minWeight < 0.5){
				minWeight = minWeight - 0.5f;			// 最小
			}else if (tarval3 - minWeight > 0.5){
				minWeight = minWeight + 0.5f;			// 最小
			}
		}
	}
	/**
	 * Padded axis bounds produced by setData.
	 */
	public float getMaxWeight() { return maxWeight; }
	public float getMinWeight() { return minWeight; }
	/**
	 * Average of all positive readings.
	 */
	public float getHeikin() { return mHeikin; }
	public float getHeikin1() { return mHeikin1; }
	public float getHeikin2() { return mHeikin2; }
}
