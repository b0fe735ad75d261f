package info.androidx.cutediarymf;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.text.DecimalFormat;

/**
 * The value scale at the left of Graph2Activity's graph. It divides its height as GraphView
 * does (the bottom sixth, at most 100 px, is the date strip; the rest runs from the minimum at
 * the bottom to the maximum at the top) and writes the values of the grid lines.
 */
public class DivisionView extends View {

	private int mNowGraph = 0;
	private float mMax = 0;
	private float mMin = 0;
	private Paint mPaint = new Paint();
	private Paint mBarPaint = new Paint();

	public DivisionView(Context context) {
		super(context);
		init();
	}

	public DivisionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(22);
		mPaint.setTextAlign(Paint.Align.RIGHT);
		mPaint.setColor(getResources().getColor(R.color.graytext));
		mBarPaint.setStyle(Paint.Style.FILL);
		mBarPaint.setColor(getResources().getColor(R.color.daybarcolor));
	}

	/** The kind of graph shown (Graph2Activity.GRAPH_*), which decides the steps of the scale. */
	public void setNowGraph(int nowGraph) {
		mNowGraph = nowGraph;
	}

	/** The top and bottom values of the graph (GraphView.getMaxWeight / getMinWeight). */
	public void setRange(float max, float min) {
		mMax = max;
		mMin = min;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(getResources().getColor(R.color.graphtext));

		int divHeight = getHeight() / 6;
		if (divHeight > 100) {
			divHeight = 100;
		}
		int height = getHeight() - divHeight;
		canvas.drawRect(0, height, getWidth(), getHeight(), mBarPaint);
		if (mMax <= 0 && mMin <= 0) {
			return;
		}

		float ny = Math.max(mMax - mMin, 1.0f);
		float dy = height / ny;

		// the same steps as GraphView's grid lines
		float step;
		if (ny > 500) {
			step = 100;
		} else if (ny > 100) {
			step = 50;
		} else if (ny > 30) {
			step = 10;
		} else if (ny > 20) {
			step = 5;
		} else {
			step = 1;
		}
		if (mNowGraph == -4 && step == 1) {
			// temperature: every 0.5
			step = 0.5f;
		}
		// keep the labels apart
		Paint.FontMetrics fm = mPaint.getFontMetrics();
		float fontHeight = fm.descent - fm.ascent;
		while (dy * step < fontHeight && step < 1000) {
			step = step * 2;
		}

		DecimalFormat df = new DecimalFormat(step < 1 ? "0.0" : "#,##0");
		float first = (float) (Math.ceil(mMin / step) * step);
		for (float v = first; v <= mMax + step / 100; v += step) {
			float y = height - dy * (v - mMin);
			float base = y - (fm.ascent + fm.descent) / 2;
			if (base < fontHeight) {
				base = fontHeight;
			}
			if (base > height) {
				base = height;
			}
			canvas.drawText(df.format(v), getWidth() - 4, base, mPaint);
		}
	}
}
