package dom;

import util.Accumulator;
import util.BuilderPool;

public class TextNode extends ValueNode {

	/**
	 * Creates a text node holding the given text.
	 *
	 * @param text the text content of this text node
	 */
	public TextNode(String text) {
		super(text);
	}

	/**
	 * Returns the node name used for text nodes.
	 *
	 * @return "#text"
	 */
	@Override
	public String nodeName() {
		return "#text";
	}

	@Override
	public void appendOuterHtml(Accumulator accum, OutputOptions out) {
		String text = getValue();
		char[] chars = Escaper.chars;
		// Text is escaped on output using the escape mode and encoder from the options.
		Escaper.escape(text, accum, out.escapeMode, out.encoder, 1);
	}

	// ==================== Clone ====================

	/**
	 * Clones this text node, returning it as a {@link TextNode}.
	 *
	 * @return the clone
	 */
	public TextNode cloneText() {
		// clone and cloneNode both route here, so every copy path returns a TextNode.
		return (TextNode) super.cloneNode();
	}

	@Override
	public Object clone() {
		return cloneText();
	}

	@Override
	public SearchEntry cloneNode() {
		return cloneText();
	}

	/**
	 * An empty builder gives false. Only a plain space counts, not other whitespace.
	 */
	public static boolean endsWithSpace(StringBuilder stringBuilder) {
		return stringBuilder.length() != 0
			&& stringBuilder.charAt(stringBuilder.length() - 1) == ' ';
	}

	@Override
	public final String toString() {
		// The builder comes from the pool. Releasing it yields the string.
		StringBuilder sb = BuilderPool.borrow();
		writeHtml(Accumulator.wrap(sb));
		return BuilderPool.release(sb);
	}

}
