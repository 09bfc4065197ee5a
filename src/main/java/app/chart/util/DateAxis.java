/*
 * Lays out a time axis whose positions come from the Calendar values that chart elements hold for
 * it. updateStack gathers and sorts those dates, fixes the bounds and the smallest gap, then calls
 * computeTickIntervals and updateRange and groups the dates into step-wide spans. applyStack turns
 * each span into a category slot, and generateTicks walks the visible range. All stepping goes
 * through addStep and subtractStep. These move by calendar months or years when monthStep or
 * yearStep is set, and by baseStep milliseconds otherwise, each step divided by stepFactor.
 */
package app.chart.util;

import app.chart.element.ChartElement;
import app.observable.list.TimeSpan;
import app.util.RectUtils;
import chart.axis.Axis;
import chart.axis.AxisOrder;
import chart.axis.LabelTick;
import chart.axis.StackInfo;
import chart.axis.Tick;
import chart.axis.category.AxisMarker;
import chart.axis.category.CategoryTick;
import chart.axis.option.CalendarField;
import chart.axis.option.Orientation;
import chart.axis.option.TickPosition;
import app.chart.attribute.AttributeRegistry;
import app.chart.plot.DataElement;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * A date axis.
 */
public class DateAxis extends Axis implements ChartMarker, AxisMarker {

	// --------------------------------------------------------------------------------

	/**
	 * 主坐标步长
	 */
	public static final int majorStep = AttributeRegistry.register(DateAxis.class, "MajorStep", 63);

	/**
	 * 主坐标步长单位
	 */
	public static final int majorStepUnit = AttributeRegistry.register(DateAxis.class, "MajorStepUnit", 63);

	/**
	 * 坐标空隙百分比
	 */
	public static final int gapLength = AttributeRegistry.register(DateAxis.class, "GapLength", 63);

	/**
	 * 坐标点方式
	 */
	public static final int plotMode = AttributeRegistry.register(DateAxis.class, "PlotMode", 63);

	/**
	 * 最小设置
	 */
	public static final int minimum = AttributeRegistry.register(DateAxis.class, "Minimum", 63);

	/**
	 * 最大设置
	 */
	public static final int maximum = AttributeRegistry.register(DateAxis.class, "Maximum", 63);

	/**
	 * 最大坐标数量
	 */
	public static final int maximumTicks = AttributeRegistry.register(DateAxis.class, "MaximumTicks", 63);

	/**
	 * 坐标刻度格式化（见DateFormat）
	 */
	public DateFormat dateFormat = DateFormat.getDateInstance();

	/**
	 * 范围
	 */
	public Range<Calendar> bounds = new Range<Calendar>();

	/**
	 * 范围2
	 */
	public PaddedRange range2;

	/**
	 * 可见范围
	 */
	public Range<Double> visibleBounds = new Range<Double>(-1.0, -1.0);

	/**
	 * 缩类因子
	 */
	public double stepFactor = 1D;

	/**
	 * 坐标
	 */
	public ArrayList<DateEntry> ticks2 = new ArrayList<DateEntry>(16);

	/**
	 * 月步长
	 */
	public int monthStep;

	/**
	 * 年步长
	 */
	public int yearStep;

	/**
	 * 坐标点方式
	 */
	public TickPosition tickPlacement;

	/**
	 * 主距离
	 */
	public TimeSpan majorInterval;

	/**
	 * 小距离
	 */
	public TimeSpan minInterval;

	/**
	 * 标尺
	 */
	public double baseStep;

	// --------------------------------------------------------------------------------

	/**
	 * 标尺
	 */
	public class Span {

		/**
		 * 长度
		 */
		public double length;

	}

	// --------------------------------------------------------------------------------

	/**
	 * 范围
	 */
	public class PaddedRange {

		/**
		 * 最小
		 */
		public double min = 0D;

		/**
		 * 最大
		 */
		public double max = 0D;

		/**
		 * 缩放
		 */
		public double padding = 0D;

	}

	// --------------------------------------------------------------------------------

	/**
	 * 坐标节点
	 */
	public class DateEntry implements Comparable {

		/**
		 * 日期
		 */
		public Calendar date;

		/**
		 * 数据源
		 */
		public ChartElement source;

		/**
		 * 标尺
		 */
		public Span span;

		/**
		 * Orders entries by their Calendar dates; a ClassCastException results if other is not a
		 * DateEntry.
		 */
		@Override
		public int compareTo(Object other) {

			DateEntry tick = (DateEntry) other;

			return date.compareTo(tick.date);

		}

	}

	// --------------------------------------------------------------------------------

	public DateAxis() {

		// 以极值设置日历实例（结果未使用）
		Calendar.getInstance().setTime(new Date(Long.MIN_VALUE));

		Calendar.getInstance().setTime(new Date(Long.MAX_VALUE));

	}

	// --------------------------------------------------------------------------------

	/**
	 * 是否有数据
	 */
	public final boolean hasData() {

		// The size test comes first, so minInterval, which stays null until updateStack fills
		// ticks2 and sets it, is never read on an empty axis; a zero smallest gap also counts as
		// no data, because the step logic divides by it.
		return ticks2.size() > 0 && minInterval.totalMillis() > 0;

	}

	/**
	 * 数据更新
	 */
	@SuppressWarnings("unchecked")
	public final void updateRange() {

		// Rebuilt on every call, so padding from an earlier stepFactor never accumulates into max.
		range2 = new PaddedRange();
		range2.min = bounds.min.getTimeInMillis();
		range2.max = bounds.max.getTimeInMillis();

		// Padded modes reserve one extra step after the last date so the final slot has room; the
		// padding is measured with addStep, so in month mode it is calendar months of
		// milliseconds, not a fixed length.
		if(tickPlacement == TickPosition.BETWEEN_TICKS || tickPlacement == TickPosition.ON_TICKS_PADDED) {
            range2.padding = addStep(range2.max, stepFactor) - range2.max;
			range2.max += range2.padding;
		} else {

			// An unpadded single-date axis would have zero length, which applyStack and
			// generateTicks divide by, so one step is added.
			if(range2.min == range2.max) {
				range2.max = addStep(range2.min, stepFactor);
            }

        }

	}

	/**
	 * 计算坐标数目
	 */
	@SuppressWarnings("unchecked")
	public final void computeTickIntervals() {

		// An explicit MajorStep fixes the interval from the chosen unit; without it the interval
		// is derived from the smallest gap between dates and the tick limit.
		Number step = (Number) getAttribute(majorStep);

		TimeSpan totalSpan = TimeSpan.fromMillis(bounds.max.getTimeInMillis() - bounds.min.getTimeInMillis());

		// -1 turns month and year stepping off, so addStep falls back to baseStep milliseconds
		// unless a branch below sets one of them.
		monthStep = yearStep = -1;

		if(step != null) {

			long count = step.longValue();

			// Units are matched by their ordinal in CalendarField, with YEAR as the fallback when
			// MajorStepUnit is unset.
			switch(getProperty(majorStepUnit, CalendarField.YEAR).ordinal()) {

				// 毫秒
				case 12:
					majorInterval = TimeSpan.fromMillis(count);
					break;

				// 秒
				case 11: {
					// Second, minute and hour steps are built as spans from the epoch to count
					// units later.
					Calendar startDate = Calendar.getInstance();
					startDate.setTimeInMillis(0);
					Calendar endDate = Calendar.getInstance();
					endDate.setTimeInMillis(count * 1000);
					majorInterval = new TimeSpan(startDate, endDate);
					break;
				}

				// 分钟
				case 10: {
					Calendar startDate = Calendar.getInstance();
					startDate.setTimeInMillis(0);
					Calendar endDate = Calendar.getInstance();
					endDate.setTimeInMillis(count * 60 * 1000);
					majorInterval = new TimeSpan(startDate, endDate);
					break;
				}

				// 小时
				case 9: {
					Calendar startDate = Calendar.getInstance();
					startDate.setTimeInMillis(0);
					Calendar endDate = Calendar.getInstance();
					endDate.setTimeInMillis(count * 60 * 60 * 1000);
					majorInterval = new TimeSpan(startDate, endDate);
					break;
				}

				// 天
				case 5:
					majorInterval = TimeSpan.fromDays(count);
					break;

				// 周
				case 3:
					majorInterval = TimeSpan.fromDays(count * 7);
					break;

				// 月
				case 2:
					// monthStep makes addStep move by real calendar months; the 30-day interval
					// only serves the length comparison below.
					monthStep = (int) count;
					majorInterval = TimeSpan.fromDays(count * 30);
					break;

				// 年及其他单位
				default:
					// Years and any unlisted unit step by calendar years, with 365 days as the
					// approximate length.
					yearStep = (int) count;
					majorInterval = TimeSpan.fromDays(count * 365);
					break;

				// 季度
				case 1:
					monthStep = (int) (count * 3.);
					majorInterval = TimeSpan.fromDays(count * 30);
					break;

			}

			// A step longer than the whole data span is cut to the span, e.g. a 1-year step over
			// 90 days of data becomes 90 days.
			if(majorInterval.compareTo(totalSpan) > 0) {
				majorInterval = totalSpan;
			}

		} else {

			majorInterval = minInterval;

			/**
			 * if not specified ticks number
			 */
			if(getAttribute(maximumTicks) == null) {

				TimeSpan span = majorInterval;

				{

					// Gaps that round to about 1, 2, 3, 4 or 6 months, or 1 or 2 years, switch to
					// calendar stepping of 1 so ticks land on month or year boundaries; a 30-day
					// gap sets monthStep to 1.
					int days = (int) Math.round(span.totalMillis() / (24D * 60 * 60 * 1000));

					if((days >= 28 && days <= 31) || (days >= 59 && days <= 62) || (days >= 89 && days <= 92) || (days >= 120 && days <= 122) || (days >= 181 && days <= 184)) {
                        monthStep = 1;
                    } else if ((days >= 365 && days <= 366) || (days >= 730 && days <= 731)) {
						yearStep = 1;
                    }

				}

			}

			double tickCount = layoutStrategy.getScale();

			double tickSpacing = (double) majorInterval.totalMillis() / tickCount;

			double availableSpacing = (double) totalSpan.totalMillis();

			int maxTickCount = getProperty(maximumTicks, 31);

			// With the default limit of 31, a 365-day span with a 1-day gap at scale 1 needs 365
			// steps, more than 30, so majorInterval becomes 365 days / 30, about 12.2 days.
			if(availableSpacing / tickSpacing > maxTickCount - 1.) {
				majorInterval = TimeSpan.fromMillis(totalSpan.totalMillis() / (long) (maxTickCount - 1.));
			}

		}

		// baseStep is what addStep and subtractStep use when neither monthStep nor yearStep is
		// set.
		baseStep = majorInterval.totalMillis();

		// A zero interval would leave addStep unable to advance and the step loops in updateStack
		// and generateTicks would never end, so monthly stepping is forced.
		if(baseStep == 0) {
			monthStep = 1;
		}

		double tickCount = layoutStrategy.getScale();

		double tickSpacing = (double) majorInterval.totalMillis() / tickCount;

		long minMillis = minInterval.totalMillis();

		// When a scaled step would fall below the smallest gap, the factor is the major interval
		// divided by that gap, at least 1; otherwise it is the scale rounded down to an even
		// number, so 5 gives 4 and 1 gives 0, raised to 1 by the max.
		if(tickSpacing < minMillis) {

			stepFactor = Math.max(1., majorInterval.totalMillis() / minMillis);

		} else {

			stepFactor = Math.max(1, tickCount - tickCount % 2);

		}

	}

	// --------------------------------------------------------------------------------

	/**
	 * 调整坐标
	 */
	@Override
	public void applyStack(StackInfo stackInfo) {

		// Relies on updateStack having run; hasData guards an empty axis and the length test
		// guards the division below.
		if(!hasData()) {
			return;
		}

		double length = range2.max - range2.min;

		if(length == 0) {
			return;
		}

		/**
		 * 遍历坐标节点
		 */
		for(DateEntry tick : ticks2) {

			if(tick.span == null) {
				continue;
			}

			// The date becomes a fraction of range2, shifted by half the padding so it sits
			// mid-slot.
			double time = tick.date.getTimeInMillis();

			double start = range2.min;

			time -= start;

			time += range2.padding / 2.;

			time /= length;

			// Slot width is the span's share of the range less the GapLength share, default 0.3:
			// with length 1000, span 100, date 300 and padding 100, time is 0.35 and percent 0.07,
			// giving offset 0.315 and width 0.07.
			double percent = (tick.span.length / length) - (tick.span.length / length) * getProperty(gapLength, 0.3D);

			CategoryTick t = new CategoryTick();

			t.axis = this;

			t.offset = time - percent / 2.;

			t.width = percent;

			// The slot is stored on the source element keyed by this axis.
			tick.source.setProperty(this, t);

		}

	}

	/**
	 * 更新坐标
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void updateStack(StackInfo stackInfo) {

		// Entries from earlier data never survive a rebuild.
		ticks2.clear();

		if(stackInfo.ticks != null) {

			// The FIRST axis lays series out vertically and any other order horizontally; every
			// series is tagged with that direction.
			Orientation direction = order == AxisOrder.FIRST ? Orientation.VERTICAL : Orientation.HORIZONTAL;

			for(DataElement series : stackInfo.ticks) {

				series.setAttribute(Axis.PLOT_DIRECTION, direction);

				for(ChartElement e : (List<ChartElement>) series.getElements()) {

					Object value = e.getProperty(this);

					// Elements without a Calendar value for this axis get no entry, slot or
					// influence on the bounds.
					if(!(value instanceof Calendar)) {
						continue;
					}

					DateEntry t = new DateEntry();

					t.source = e;

					t.date = (Calendar) value;

					ticks2.add(t);

				}
			}
			// Sorting lets the first and last entries give the bounds and lets neighbours give the
			// gaps.
			Collections.sort(ticks2, new EntryComparator(this));

		}

		if(ticks2.size() == 0) {
			return;
		}

		ArrayList<DataElement> entries = stackInfo.ticks;

		/**
		 * calc tick placement
		 */
		if(properties.get(DateAxis.plotMode) != null) {
			// An explicit PlotMode wins; otherwise the placement is taken from the series.
			tickPlacement = getProperty(DateAxis.plotMode, TickPosition.BETWEEN_TICKS);
        } else {
			tickPlacement = DataElement.positionOf(entries);
        }

		// Bounds default to the first and last dates; Minimum and Maximum, when set, replace them
		// and must be Calendar values or the cast fails.
		bounds = new Range<Calendar>();
		bounds.min = ticks2.get(0).date;
		bounds.max = ticks2.get(ticks2.size() - 1).date;

		Object minimumObject = getAttribute(minimum);
		if(minimumObject != null) {
			bounds.min = (Calendar) minimumObject;
        }

		Object maximumObject = getAttribute(maximum);
		if(maximumObject != null) {
			bounds.max = (Calendar) maximumObject;
        }

		/**
		 * 计算最小标记间隔
		 */
		minInterval = new TimeSpan();
		// A zero TimeSpan means no gap found yet, and equal dates are skipped; dates on days 1, 3
		// and 4 give gaps of 2 and 1, so minInterval is 1 day.
		DateEntry last = null;

		for(DateEntry i : ticks2) {
			if((last != null) && (last.date.getTimeInMillis() != i.date.getTimeInMillis())) {
				TimeSpan span = TimeSpan.fromMillis(i.date.getTimeInMillis() - last.date.getTimeInMillis());
				if(span.compareTo(minInterval) < 0 || minInterval.compareTo(new TimeSpan()) == 0) {
					minInterval = span;
				}
			}
			last = i;
		}

		/**
		 * 如果只有单个坐标
		 */
		if(minInterval.compareTo(new TimeSpan()) == 0) {
			minInterval = TimeSpan.fromMillis(ticks2.get(0).date.getTimeInMillis());
		}

		if(!hasData()) {
			return;
		}

		// Order matters: computeTickIntervals sets the steps and stepFactor that the padding in
		// updateRange and the span loop below depend on.
		computeTickIntervals();

		updateRange();

		long s1 = ticks2.get(0).date.getTimeInMillis();
		long s2 = ticks2.get(ticks2.size() - 1).date.getTimeInMillis();

		// A single distinct date gets one shared span of one unscaled step from bounds.min.
		if(s1 == s2) {

			double start = (double) bounds.min.getTimeInMillis();
			double end = addStep(start, (double) 1.);
			Span span = new Span();
			span.length = end - start;

			for(DateEntry tick : ticks2) {
				tick.span = span;
			}

		} else {

			// Walks one unscaled step at a time from the first date to the last; entries dated
			// before the step's end share its Span, and empty steps are passed over. With daily
			// steps and dates at 0h, 6h and 30h, the first two share one span and the third gets
			// its own.
			int i = 0;

			double start = s1;

			int max = ticks2.size();

			while(start <= s2) {

				double end = addStep(start, 1.0);

				if(i < max) {

					DateEntry tick = ticks2.get(i);

					if(tick.date.getTimeInMillis() < end) {

						Span span = new Span();
						span.length = end - start;
						tick.span = span;

						while(++i < max) {

							tick = ticks2.get(i);

							if(tick.date.getTimeInMillis() >= end) {
								break;
							}

							tick.span = span;

						}

					}

				}

				start = end;

			}

		}

	}

	/**
	 * 获取对齐方式
	 */
	@Override
	public TickPosition getTickAlignment() {
		return tickPlacement;
	}

	/**
	 * 刷新
	 */
	@Override
	public void invalidate() {

		// layoutDone is cleared before any early return, so layout reruns even without data.
		layoutDone = false;

		if(!hasData()) {
			return;
		}

		// Cached visibleBounds only fit the old stepFactor, so a change resets them; in
		// BETWEEN_TICKS mode the padding also depends on the factor, so range2 is rebuilt.
		double old = stepFactor;

		computeTickIntervals();

		if(old != stepFactor) {

			visibleBounds = new Range<Double>(-1.0, -1.0);

			if(tickPlacement == TickPosition.BETWEEN_TICKS) {
				updateRange();
				needsRefresh = false;
			}

		}

	}

	/**
	 * 重置坐标
	 */
	@Override
	public void reset() {
		super.reset();
		// -1 marks visibleBounds as unset so generateTicks starts again from range2.
		visibleBounds = new Range<Double>(-1.0, -1.0);
	}

	/**
	 * 计算ticks
	 * @param scaleRange 范围
	 */
	@Override
	public Iterable<Tick> generateTicks(Range<Double> scaleRange) {

		if(!hasData()) {
			return new ArrayList<Tick>();
		}

		// scaleRange holds fractions of range2, turned into milliseconds here; 0.5 of 0 to 1000
		// gives 500.
		double absMin = range2.min;
		double absMax = range2.max;
		double absRange = absMax - range2.min;

		double min = scaleRange.min * absRange + absMin;
		double max = scaleRange.max * absRange + absMin;

		if(visibleBounds.min == -1.) {
			visibleBounds.min = range2.min;
		}
		if(visibleBounds.max == -1.) {
			visibleBounds.max = range2.max;
		}

		// The cached bounds move in whole steps so they stay on the step grid: min ends at the
		// first step at or above the visible start, and max at the last step at or below the
		// visible end.
		while(visibleBounds.min > min) {
			visibleBounds.min = subtractStep(visibleBounds.min, stepFactor);
		}
		while(visibleBounds.min < min) {
			visibleBounds.min = addStep(visibleBounds.min, stepFactor);
		}
		while(visibleBounds.max < max)
        {
			visibleBounds.max = addStep(visibleBounds.max, stepFactor);
        }
		while(visibleBounds.max > max) {
			visibleBounds.max = subtractStep(visibleBounds.max, stepFactor);
		}

		// 添加左右缓冲图形
		visibleBounds.min = subtractStep(visibleBounds.min, stepFactor);
		visibleBounds.max = addStep(visibleBounds.max, stepFactor);

		double length = (range2.max - range2.min);

		// Back to fractions, clamped to 0..1 so the added buffer steps never reach past range2.
		min = Math.max(0., (visibleBounds.min - range2.min) / length);
		max = Math.min(1., (visibleBounds.max - range2.min) / length);

		int i = (int) (min * ticks2.size());

		double position = min;

		// Positions move by half of one padding step so ticks sit mid-slot.
		if(tickPlacement == TickPosition.ON_TICKS_PADDED) {

			double padding = (addStep(range2.min, stepFactor) - range2.min) / length;

			position += (padding / 2.);
		}

		LinkedList<Tick> ticks = new LinkedList<Tick>();

		// approxEquals keeps the last tick when rounding leaves position just above max.
		while(position < max || RectUtils.approxEquals(position, max)) {

			Tick tick = new LabelTick(min * length + range2.min, position, i);

			// The advance is measured again from each tick's value because calendar months and
			// years differ in length.
			double advance = (addStep(tick.value, stepFactor) - tick.value) / length;

			min += advance;

			position += advance;

			i++;

			ticks.add(tick);

		}

		return ticks;
	}

	/**
	 * 格式化标签
	 */
	@Override
	public Object formatLabel(Tick tick) {
		Date date = new Date((long) tick.value);
		return dateFormat == null ? DateFormat.getDateInstance().format(date) : dateFormat.format(date);
	}

	/**
	 * 格式化Item
	 */
	@Override
	public Object acceptChild(ChartElement entry) {
		Object result = entry.getProperty(this);
		// Elements without a value for this axis fall back to their 1-based index.
		return result != null ? result : entry.index + 1;
	}

	// --------------------------------------------------------------------------------

	public final Double addStep(Double value, Double i) {
		// The month or year count is divided by the factor and truncated, but never below one:
		// monthStep 3 with factor 2 adds 1 month. Otherwise baseStep divided by the factor is
		// added, so a 1-day baseStep with factor 2 adds 12 hours.
		if(monthStep != -1) {

			Calendar calendar = Calendar.getInstance();

			calendar.setTimeInMillis(value.longValue());

			Double step = (double) monthStep;

			step /= i.doubleValue();

			calendar.add(Calendar.MONTH, Math.max(1, step.intValue()));

			return Double.valueOf(calendar.getTimeInMillis());

		} else if(yearStep != -1) {

			Calendar calendar = Calendar.getInstance();

			calendar.setTimeInMillis(value.longValue());

			Double step = (double) yearStep;

			step /= i.doubleValue();

			calendar.add(Calendar.YEAR, Math.max(1, step.intValue()));

			return Double.valueOf(calendar.getTimeInMillis());

		} else {

			double step = baseStep;

			step /= i.doubleValue();

			return value + step;
		}
	}

	/**
	 * Moves back by the amount addStep would add; Calendar clamps the day of month, so a month
	 * added to the 31st and then taken away can land on an earlier day.
	 */
	public final double subtractStep(Double value, Double i) {
		if(monthStep != -1) {

			Calendar calendar = Calendar.getInstance();

			calendar.setTimeInMillis(value.longValue());

			Double step = (double) monthStep;

			step /= i.doubleValue();

			calendar.add(Calendar.MONTH, -Math.max(1, step.intValue()));

			return calendar.getTimeInMillis();

		} else if(yearStep != -1) {

			Calendar calendar = Calendar.getInstance();

			calendar.setTimeInMillis(value.longValue());

			Double step = (double) yearStep;

			step /= i.doubleValue();

			calendar.add(Calendar.YEAR, -Math.max(1, step.intValue()));

			return calendar.getTimeInMillis();

		} else {

			double step = baseStep;

			step /= i.doubleValue();

			return value - step;

		}

	}

}
