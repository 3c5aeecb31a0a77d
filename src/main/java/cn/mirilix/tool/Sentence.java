/*
 * Holds one line of scrolling text; VerticalScrollTextView shows what getContent returns.
 */
package cn.mirilix.tool;

/**
 * 滚动文本中的一行
 */
public class Sentence {
	private int index;
	private String content;

	public Sentence(int index, String content) {
		this.index = index;
		this.content = content;
	}

	public String getContent() {
		return content;
	}
}
