/*
 * Cycles through a list of Sentence lines, sliding each line up from below and posting the next
 * step after SCROLL_DELAY milliseconds. The posted Runnable advances index and redraws, so the
 * loop keeps itself going until the list is empty.
 */
package cn.mirilix.tool;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import java.util.List;

/**
 * 竖直滚动显示多行文字，每隔几秒换下一行
 */
public class VerticalScrollTextView extends TextView {
	private static final long SCROLL_DELAY = 3000;
	private List<Sentence> list;
	private int index = 0;

	private Runnable next = new Runnable() {
		@Override
		public void run() {
			index++;
			showCurrent();
		}
	};

	public VerticalScrollTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only resets the position; nothing is shown until updateUI is called.
	 */
	public void setList(List<Sentence> list) {
		this.list = list;
		index = 0;
	}

	public void updateUI() {
		showCurrent();
	}

	private void showCurrent() {
		// Dropping the pending step first keeps a single timer running, however often updateUI is
		// called.
		removeCallbacks(next);
		if (list == null || list.isEmpty()) {
			setText("");
			return;
		}
		setText(list.get(index % list.size()).getContent());
		TranslateAnimation up = new TranslateAnimation(0, 0, getHeight(), 0);
		up.setDuration(500);
		startAnimation(up);
		postDelayed(next, SCROLL_DELAY);
	}
}
