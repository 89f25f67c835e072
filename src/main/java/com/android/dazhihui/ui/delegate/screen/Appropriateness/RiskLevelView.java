/*
 * Draws a risk-assessment gauge: a 280° gradient arc open at the bottom, level labels and dot
 * ticks inside it, a needle, and centered result and score text. setLevel spreads the levels
 * evenly over 0–100, finds the user's level, and animates the needle position from 0 to that value
 * over one second, invalidating on each frame. onDraw calls paintDial first, which computes the
 * center and radius once and leaves the shared Paint in fill style with centered text, then
 * paintContext, which relies on that geometry and paint state. Labels and needle both map a
 * percent position to an angle at 2.8° per percent, from −140° at 0 to +140° at 100.
 */
package com.android.dazhihui.ui.delegate.screen.Appropriateness;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;
import com.android.dazhihui.util.BaseFuction;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;

/**
 * 风险测评仪表盘
 */
public class RiskLevelView extends View {

	/**
	 * Shared by paintDial and paintContext: the style, stroke, alignment and color set in one
	 * carry into the other, so paintContext's centered fill text depends on paintDial running
	 * first.
	 */
	private Paint mPaint = new Paint();
	/**
	 * 圆环宽度
	 */
	private int mRingWidth;
	/**
	 * 元素外层半径
	 */
	private int mOuterRadius;
	/**
	 * 指针半径
	 */
	private int mNeedleRadious;
	/**
	 * 笔画容器
	 */
	private Path mNeedlePath;
	/**
	 * Size and padding are cached on the first draw with a nonzero width and are not read again,
	 * so the center and radius derived from them stay fixed after that.
	 */
	private int mHeight;
	private int mPaddingTop;
	private int mPaddingBottom;
	private int mWidth;

	/**
	 * 风险等级
	 */

	private String[] mLevels;
	/**
	 * 我得风险等级
	 */
	private String mMyRiskLevel;
	/**
	 * 我的得分
	 */
	private String mMyScore;
	/**
	 * 小圆环半径
	 */
	private int mInterRingRadious;
	/**
	 * 间隔（刻度和拱环间隔，刻度线和刻度字间隔）
	 */
	private int mSpaceBetweenScale;
	private int mScaleTextSize;
	/**
	 * 刻度颜色
	 */
	private int mScaleColor;
	/**
	 * 刻度文字颜色
	 */
	private int mScaleTextColor;
	/**
	 * 指针位置百分比
	 */
	private float mMyPositon;
	/**
	 * 风险级别百分比
	 */
	private float[] mLevelsPosition;
	/**
	 * 左圆环颜色
	 */
	private int mColorOuterRingLeft;
	/**
	 * 中圆环颜色
	 */
	private int mColorOuterRingMiddle;
	/**
	 * 右圆环颜色
	 */
	private int mColorOuterRingRight;
	/**
	 * 指针长度
	 */
	private int mNeedleLength;
	/**
	 * 指针颜色
	 */
	private int mNeedleColor;
	/**
	 * 指针内圆半径
	 */
	private int mNeedleIntterRadious;
	/**
	 * 指针内园颜色
	 */
	private int mNeedleIntterColor;
	/**
	 * 中心圆点X坐标
	 */
	private int mCirclePointX;
	/**
	 * 中心圆点Y坐标
	 */
	private int mCirclePointY;
	/**
	 * 我的得分文字大小
	 */
	private int mMyPositonTextNameSize;
	/**
	 * 我的风险等级文字大小
	 */
	private int mMyPositonTextSize;
	/**
	 * 各维度颜色
	 */
	private int mColorBule, mColorRed, mColorWhite;

	private int mPaddingLeft;

	private int mPaddingRight;
	/**
	 * Holds the animator most recently created by setLevel; the update listener reads its current
	 * value through getAnimator.
	 */
	private ValueAnimator mAnimator;

	public RiskLevelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public RiskLevelView(Context context) {
		super(context);
		init();
	}

	/**
	 * mMyPositonTextSize set here is only a starting value, because paintContext resets it to 28sp
	 * on every draw before shrinking it.
	 */
	private void init() {

		mNeedlePath = new Path();
		// 圆环宽度（圆环粗细）
		mRingWidth = getResources().getDimensionPixelOffset(R.dimen.dip15);
		// 指针衔接处半径
		mNeedleRadious = getResources().getDimensionPixelOffset(R.dimen.dip5);

		mColorBule = getResources().getColor(R.color.bule_color);

		mColorRed = getResources().getColor(R.color.red);

		mColorWhite = getResources().getColor(R.color.white);

		// 刻度颜色
		mScaleColor = getResources().getColor(R.color.scale_color);

		// 刻度文字颜色
		mScaleTextColor = getResources().getColor(R.color.scale_text_color);

		// 圆环左中右，渐变颜色
		mColorOuterRingLeft = getResources().getColor(R.color.outer_ring_left);
		mColorOuterRingMiddle = getResources().getColor(R.color.outer_ring_middle);
		mColorOuterRingRight = getResources().getColor(R.color.outer_ring_right);

		// 小圆环半径
		mInterRingRadious = getResources().getDimensionPixelOffset(R.dimen.dip1);
		// 刻度字和指针间距
		mSpaceBetweenScale = getResources().getDimensionPixelOffset(R.dimen.dip6);

		// 指针颜色
		mNeedleColor = getResources().getColor(R.color.level_view_arrow);
		mNeedleLength = getResources().getDimensionPixelOffset(R.dimen.dip18);

		mNeedleIntterRadious = getResources().getDimensionPixelOffset(R.dimen.dip2);

		// 指针里面小圆颜色
		mNeedleIntterColor = getResources().getColor(R.color.level_view_bg);
		// 刻度文字大小
		mScaleTextSize = getResources().getDimensionPixelSize(R.dimen.font_smaller);
		mMyPositonTextSize = getResources().getDimensionPixelSize(R.dimen.font_28sp);
		mMyPositonTextNameSize = getResources().getDimensionPixelSize(R.dimen.font_smaller);

	}

	/**
	 * The order matters: paintDial sets mWidth, the center and the radius that paintContext reads.
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		paintDial(canvas);
		paintContext(canvas);
	}

	/**
	 * 画测评结果、评分和指针
	 * 
	 * @param canvas
	 */
	private void paintContext(Canvas canvas) {

		// mWidth stays 0 until paintDial has measured, so nothing is drawn before the geometry
		// exists.
		if (0 == getWidth() || 0 == mWidth) {
			return;
		}

		mPaint.setTextSize(mMyPositonTextNameSize);
		mPaint.setColor(mColorWhite);
		// Measured at the size left from the previous draw; it is recomputed below when a level is
		// shown, and otherwise only positions the score line.
		int textheight = BaseFuction.stringHeightWithSize(mMyRiskLevel, mMyPositonTextSize);

		if (mMyRiskLevel != null && mMyRiskLevel.length() > 0) {
			String level = "测评结果";
			// The baseline sits half the result text's height plus one spacing above the center,
			// so this label clears the larger result drawn just below it.
			canvas.drawText(level, mCirclePointX, mCirclePointY - textheight / 2 - mSpaceBetweenScale, mPaint);
			mMyPositonTextSize = getResources().getDimensionPixelSize(R.dimen.font_28sp);
			// Half of this width is the needle tip's distance from the center minus the needle
			// length and base radius, which keeps the centered text clear of the needle's base at
			// any angle.
			int maxTextWidth = (mOuterRadius - mRingWidth / 2 - BaseFuction.stringHeightWithSize("100", mScaleTextSize) - mSpaceBetweenScale * 3 - mInterRingRadious * 2 - mNeedleLength - mNeedleRadious) * 2;
			// Shrinks one pixel at a time from 28sp until the text is narrower than the limit; the
			// floor of 1 ends the loop even if maxTextWidth is zero or negative.
			while (BaseFuction.stringWidthWithSize(mMyRiskLevel, mMyPositonTextSize) >= maxTextWidth && mMyPositonTextSize > 1) {
				mMyPositonTextSize -= 1;
			}

			mPaint.setTextSize(mMyPositonTextSize);
			textheight = BaseFuction.stringHeightWithSize(mMyRiskLevel, mMyPositonTextSize);

			// A baseline half a text height below the center places the result roughly centered on
			// the dial's center.
			canvas.drawText(mMyRiskLevel, mCirclePointX, mCirclePointY + textheight / 2, mPaint);
		}

		if (mMyScore != null && mMyScore.length() > 0) {
			mPaint.setTextSize(mMyPositonTextNameSize);

			int scorehight = BaseFuction.stringHeightWithSize(mMyRiskLevel, mMyPositonTextNameSize);
			String score = "测评分数：";

			// The score goes one line height plus one spacing below the result's baseline, reusing
			// textheight from above.
			canvas.drawText(score + mMyScore, mCirclePointX, mCirclePointY + textheight / 2 + scorehight + mSpaceBetweenScale, mPaint);
		}

		if (mLevels != null && mLevels.length != 0) {
			int percentageH = BaseFuction.stringHeightWithSize("100", mScaleTextSize);
			// 指针角度：位置百分比映射到 -140 ~ 140 度
			int needleAngle = (int) Functions.multiply(Functions.divide(mMyPositon + "", "100").toString(), "280").floatValue() - 140;
			// For example, with three levels and the user in the first, the position is 16.67, the
			// product 46.67 truncates to 46, and the angle is −94°; the middle level at 50 gives
			// 0°, straight up.
			mPaint.setColor(mNeedleColor);
			// Rotating about the center lets the needle be drawn pointing straight up; the
			// matching negative rotation at the end undoes it.
			canvas.rotate(needleAngle, mCirclePointX, mCirclePointY);

			// 指针尖端的Y坐标
			int needleTop = mCirclePointY - mOuterRadius + mRingWidth / 2 + percentageH + mSpaceBetweenScale * 3 + mInterRingRadious * 2;

			// The base circle's center lies needleLength − needleRadius below the tip, and the
			// triangle's base chord runs through that center, so the circle and triangle join into
			// one pointer.
			canvas.drawCircle(mCirclePointX, needleTop + mNeedleLength - mNeedleRadious, mNeedleRadious, mPaint);

			mNeedlePath.moveTo(mCirclePointX - mNeedleRadious, needleTop + mNeedleLength - mNeedleRadious);
			mNeedlePath.lineTo(mCirclePointX, needleTop);
			mNeedlePath.lineTo(mCirclePointX + mNeedleRadious, needleTop + mNeedleLength - mNeedleRadious);
			mNeedlePath.lineTo(mCirclePointX - mNeedleRadious, needleTop + mNeedleLength - mNeedleRadious);
			canvas.drawPath(mNeedlePath, mPaint);

			mPaint.setColor(mNeedleIntterColor);
			// A smaller dot in the background color is drawn over the base circle.
			canvas.drawCircle(mCirclePointX, needleTop + mNeedleLength - mNeedleRadious, mNeedleIntterRadious, mPaint);

			canvas.rotate(-needleAngle, mCirclePointX, mCirclePointY);
		}
	}

	private void paintDial(Canvas canvas) {

		if (0 == getWidth()) {
			return;
		}

		if (0 == mWidth) {
			mHeight = getHeight();
			mWidth = getWidth();

			mPaddingLeft = getPaddingLeft();
			mPaddingRight = getPaddingRight();

			mPaddingTop = getPaddingTop();
			mPaddingBottom = getPaddingBottom();

			// The radius comes from the smaller content dimension minus two ring widths, halved,
			// and the center sits one radius above the bottom padding. Example: content 300×200
			// with a ring of 15 gives (200 − 30) / 2 = 85.
			if ((mHeight - mPaddingTop - mPaddingBottom) <= (mWidth - mPaddingLeft - mPaddingRight)) {
				mOuterRadius = (mHeight - mPaddingTop - mPaddingBottom - mRingWidth * 2) / 2;
			} else {
				mOuterRadius = (mWidth - mPaddingLeft - mPaddingRight - mRingWidth * 2) / 2;
			}
			mCirclePointX = mPaddingLeft + (mWidth - mPaddingLeft - mPaddingRight) / 2;
			mCirclePointY = mHeight - mPaddingBottom - mOuterRadius;
		}

		// 圆环
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setStrokeWidth(mRingWidth);
		RectF outerRing = new RectF(mCirclePointX - mOuterRadius, mCirclePointY - mOuterRadius, mCirclePointX + mOuterRadius, mCirclePointY + mOuterRadius);

		// Rotating by +50 turns the arc range 80°–360° into 130°–410° in Android's
		// clockwise-from-3-o'clock angles, which leaves an 80° gap centered on straight down.
		canvas.rotate(50, mCirclePointX, mCirclePointY);

		// The 0°–80° segment is drawn with alpha 0, so it leaves no visible mark.
		mPaint.setAlpha(0);
		canvas.drawArc(outerRing, 0, 80, false, mPaint);

		mPaint.setAlpha(255);

		// Gradient stops are fractions of a full turn in the rotated frame: 0.223 is about 80°,
		// the arc's start, so the left color begins at the left end, the middle color sits at
		// 288°, and the right color sits at the end.
		SweepGradient sweepGradient = new SweepGradient(mCirclePointX, mCirclePointY, new int[] { mColorOuterRingLeft, mColorOuterRingMiddle, mColorOuterRingRight }, new float[] { 0.223f, 0.8f, 1 });
		mPaint.setShader(sweepGradient);

		canvas.drawArc(outerRing, 80, 280, false, mPaint);
		mPaint.setShader(null);

		canvas.rotate(-50, mCirclePointX, mCirclePointY);

		// −140° carries the top point to the arc's start at 130° for the left cap, a further −80°
		// reaches the end at 50°, and the final −140° completes −360°, leaving the canvas
		// unrotated.
		canvas.rotate(-140, mCirclePointX, mCirclePointY);
		mPaint.setStrokeWidth(getResources().getDimension(R.dimen.dip1));
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setTextAlign(Paint.Align.CENTER);
		mPaint.setColor(mColorOuterRingLeft);

		canvas.drawCircle(mCirclePointX, mCirclePointY - mOuterRadius, mRingWidth / 2, mPaint);

		canvas.rotate(-80, mCirclePointX, mCirclePointY);
		mPaint.setColor(mColorOuterRingRight);
		canvas.drawCircle(mCirclePointX, mCirclePointY - mOuterRadius, mRingWidth / 2, mPaint);

		canvas.rotate(-140, mCirclePointX, mCirclePointY);
		canvas.save();
		canvas.restore();

		// The ring and caps are drawn even without levels; labels and ticks need them.
		if (null == mLevels || 0 == mLevels.length) {
			return;
		}
		int percentageH = BaseFuction.stringHeightWithSize("100", mScaleTextSize);
		// 刻度总旋转角度为280度
		float angent = Functions.divide("280", "100").floatValue();
		mPaint.setTextSize(mScaleTextSize);
		mPaint.setColor(mScaleTextColor);
		// Starting at −140° puts position 0 at the arc's left end, and each label then rotates by
		// 2.8° times its step from the previous position, so rotations accumulate. With 4 levels:
		// 12.5, 37.5, 62.5 and 87.5 give −105°, −35°, 35° and 105°.
		canvas.rotate(-140, mCirclePointX, mCirclePointY);

		// 标记画布经过反向偏移
		float totalAngent = 0;

		for (int i = 0; i < mLevelsPosition.length; i++) {
			// 计算刻度字和指针偏移量
			float rotateAngent = 0;

			// Records the accumulated rotation, 2.8 times the last position, so it can be undone
			// after the loop.
			if (i == mLevelsPosition.length - 1) {
				totalAngent = Functions.multiply(angent + "", mLevelsPosition[i] + "").floatValue();
			}

			if (0 == i) {
				rotateAngent = Functions.multiply(angent + "", mLevelsPosition[i] + "").floatValue();
			} else {
				rotateAngent = Functions.multiply(angent + "", (mLevelsPosition[i] - mLevelsPosition[i - 1]) + "").floatValue();
			}

			canvas.rotate(rotateAngent, mCirclePointX, mCirclePointY);

			mPaint.setTextAlign(Paint.Align.CENTER);
			// The label baseline sits one spacing plus one text height inside the ring's inner
			// edge, which is at the radius minus half the ring width.
			canvas.drawText(mLevels[i], mCirclePointX, mCirclePointY - mOuterRadius + mRingWidth / 2 + mSpaceBetweenScale + percentageH, mPaint);
		}

		// This +140° together with −totalAngent cancels the starting −140° and the loop's
		// rotations.
		canvas.rotate(140, mCirclePointX, mCirclePointY);

		// 旋转画布
		canvas.rotate(-totalAngent, mCirclePointX, mCirclePointY);
		mPaint.setColor(mScaleColor);

		// Tick dots sit one further spacing plus a dot radius inward from the label band; this
		// first dot is at the top.
		canvas.drawCircle(mCirclePointX, mCirclePointY - mOuterRadius + mRingWidth / 2 + percentageH + mSpaceBetweenScale * 2 + mInterRingRadious, mInterRingRadious, mPaint);
		// 29 steps of −5° draw dots from −5° to −145°.
		for (int i = 0; i <= 140; i += 5) {
			canvas.rotate(-5, mCirclePointX, mCirclePointY);
			canvas.drawCircle(mCirclePointX, mCirclePointY - mOuterRadius + mRingWidth / 2 + percentageH + mSpaceBetweenScale * 2 + mInterRingRadious, mInterRingRadious, mPaint);
		}
		// +140° leaves the canvas at −5°, so the next loop's 29 steps of +5° draw from 0° to 140°,
		// and the closing −140° returns it to unrotated.
		canvas.rotate(140, mCirclePointX, mCirclePointY);
		for (int i = 0; i <= 140; i += 5) {
			canvas.rotate(5, mCirclePointX, mCirclePointY);
			canvas.drawCircle(mCirclePointX, mCirclePointY - mOuterRadius + mRingWidth / 2 + percentageH + mSpaceBetweenScale * 2 + mInterRingRadious, mInterRingRadious, mPaint);
		}
		canvas.rotate(-140, mCirclePointX, mCirclePointY);
		canvas.save();
		canvas.restore();
	}

	/**
	 * These static accessors let the anonymous update listener read the animator and push each
	 * value into the view.
	 */
	public static ValueAnimator getAnimator(RiskLevelView view) {
		return view.mAnimator;
	}

	public static void applyMyPosition(RiskLevelView view, float f) {
		view.setMyPostion(f);
	}

	private void setAnimator(float targetPosition) {

		// The animation always starts from 0, so the needle sweeps from the left end at −140° to
		// its target over 1000 ms.
		mAnimator = ValueAnimator.ofFloat(0, targetPosition);
		mAnimator.setDuration(1000);
		mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator valueAnimator) {
				float f = new BigDecimal(getAnimator(RiskLevelView.this).getAnimatedValue().toString()).floatValue();
				applyMyPosition(RiskLevelView.this, f);
			}
		});

		mAnimator.start();
	}

	/**
	 * Storing the position and invalidating triggers onDraw, where paintContext turns it into the
	 * needle angle.
	 */
	private void setMyPostion(float f) {
		mMyPositon = f;
		invalidate();
	}

	/**
	 * 设置风险等级
	 * 
	 * @param levels
	 */
	public void setLevel(String levels[], String myLevel) {

		// levels and myLevel must be non-null, since length and equals are called on them. Each
		// level takes the middle of an equal share of 0–100: with 4 levels each share is 25,
		// giving 12.5, 37.5, 62.5 and 87.5.
		mMyPositon = 0f;
		mMyRiskLevel = myLevel;
		mLevels = levels;
		mLevelsPosition = new float[levels.length];
		int portion = levels.length;
		float singlePortion = Functions.divide("100", portion + "").floatValue();

		for (int i = 0; i < portion; i++) {
			// 对半取刻度
			mLevelsPosition[i] = i * singlePortion + singlePortion / 2;

			// The loop does not break, so if names repeat, the last exact match wins.
			if (mMyRiskLevel.equals(mLevels[i])) {
				mMyPositon = mLevelsPosition[i];
			}
		}

		// For a non-empty array every position is above 0, so 0 here means no exact match; the
		// fallback compares the first two characters, or the whole string if it is shorter, and
		// the first hit wins. With no hit the position stays 0 and the needle rests at the left
		// end.
		if (mMyPositon == 0f) {

			for (int i = 0; i < portion; i++) {
				String tempMyRiskLeval = mMyRiskLevel;
				if (tempMyRiskLeval.length() >= 2) {
					tempMyRiskLeval = mMyRiskLevel.substring(0, 2);
				}

				String tempLeval = mLevels[i];
				if (tempLeval.length() >= 2) {
					tempLeval = mLevels[i].substring(0, 2);
				}

				if (tempMyRiskLeval.equals(tempLeval)) {
					mMyPositon = mLevelsPosition[i];
					break;
				}
			}
		}

		setAnimator(mMyPositon);
	}

	/**
	 * 中心文字区域
	 * 
	 * @param myRiskLevel
	 */
	public void setMyLevel(String myRiskLevel) {
		// Changes only the centered text; the needle position and labels stay as setLevel left
		// them.
		mMyRiskLevel = myRiskLevel;
		invalidate();
	}

	public void setMyScore(String score) {
		// The score is appended after a fixed label; a null or empty value hides the line.
		mMyScore = score;
		invalidate();
	}
}
