/*
 * A label that, when clicked, opens an Android dialog with an EditText prefilled with its text and
 * copies the edited text back on OK; Cancel leaves the text unchanged.
 */
package game.actor;

import android.app.AlertDialog;
import android.text.InputFilter;
import android.widget.EditText;

import com.game.app.GameApp;

/**
 * 输入框：点一下打开系统输入对话框（预填当前文字），确定后文字写回；可限长度、单行或多行。
 */
public class TextField extends Label {

	private int maxLength = 0;
	private int lines = 1;

	public TextField(String text, int argb, int size) {
		super(text, argb, size);
		setPadding(4, 2);
		setBackground(new BorderStyle(0xFFB0B0B0, 1, 3));
		setClickListener(event -> edit());
	}

	/** 最多可输入的字数，0 为不限。 */
	public void setMaxLength(int maxLength) {
		this.maxLength = maxLength;
	}

	public void setLines(int lines) {
		this.lines = lines;
		setWrap(lines > 1);
	}

	void edit() {
		final EditText input = new EditText(GameApp.getInstance());
		// Single-line mode follows wrap, which setLines turns on for more than one line.
		input.setSingleLine(!wrap);
		if (lines > 1)
			input.setLines(lines);
		if (maxLength > 0)
			input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(maxLength) });
		input.setText(getText());
		new AlertDialog.Builder(GameApp.getInstance()).setView(input)
				.setPositiveButton(android.R.string.ok, (dialog, which) -> setText(input.getText().toString()))
				.setNegativeButton(android.R.string.cancel, null).show();
	}
}
