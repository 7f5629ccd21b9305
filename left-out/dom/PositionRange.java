/*
 * Holds start and end offsets into text, with an index of sorted line-start offsets, and prints
 * each offset as a TextPosition with a 1-based line and column. Offset -1 marks no position, as in
 * the empty range built by the no-argument constructor. Equality and hashing use only start and
 * end, so ranges over different indexes compare equal.
 */
package dom;

import java.util.Arrays;

import util.BuilderPool;
import util.IntList;

public final class PositionRange {

	public static final IntList EMPTY_BOUNDS = new IntList();
	public static final int[] EMPTY_INTS = {};
	public static final TextPosition NO_POSITION = new TextPosition(-1, -1, -1);
	public static final PositionRange EMPTY_RANGE = new PositionRange();

	public final IntList index;
	public final int start;
	public final int end;

	/**
	 * Offsets given here must both be non-negative; -1 is kept for the empty range.
	 */
	public PositionRange(IntList index, int start, int end) {
		this.index = index;
		if (start < 0 || end < 0) {
			io.objectbox.query.c_2
				.o("Range positions must be non-negative"); //$NON-NLS-1$
			throw null;
		}
		this.start = start;
		this.end = end;
	}

	@Override
	public boolean equals(Object object) {
		if (this == object) {
			return true;
		}
		if (object == null || this.getClass() != object.getClass()) {
			return false;
		}

		PositionRange range = (PositionRange) object;
		return this.start == range.start && this.end == range.end;
	}

	@Override
	public int hashCode() {
		// Combines both offsets; for example, start 3 and end 7 hash to 3 * 31 + 7 = 100.
		return this.start * 31 + this.end;
	}

	@Override
	public String toString() {
		StringBuilder builder = BuilderPool.borrow();
		IntList index = this.index;

		// Line and column are looked up in the sorted offsets held by the index.
		TextPosition startPosition = NO_POSITION;
		if (this.start != -1) {
			int line = -1;
			int column = -1;
			if (this.start >= 0) {
				int lineIndex = Arrays.binarySearch(index.values, 0,
					index.size, this.start);
				if (lineIndex < 0) {
					lineIndex = -lineIndex - 2;
				}
				line = lineIndex + 2;
				column = lineIndex == -1 ? this.start + 1
					: this.start - index.values[lineIndex] + 1;
			}
			startPosition = new TextPosition(this.start, line, column);
		}
		builder.append(startPosition).append('-');

		TextPosition endPosition = NO_POSITION;
		if (this.end != -1) {
			int line = -1;
			int column = -1;
			if (this.end >= 0) {
				int lineIndex = Arrays.binarySearch(index.values, 0,
					index.size, this.end);
				if (lineIndex < 0) {
					lineIndex = -lineIndex - 2;
				}
				line = lineIndex + 2;
				column = lineIndex == -1 ? this.end + 1
					: this.end - index.values[lineIndex] + 1;
			}
			endPosition = new TextPosition(this.end, line, column);
		}
		return BuilderPool.release(builder.append(endPosition));
	}

	public PositionRange() {
		this.index = EMPTY_BOUNDS;
		this.start = -1;
		this.end = -1;
	}
}
