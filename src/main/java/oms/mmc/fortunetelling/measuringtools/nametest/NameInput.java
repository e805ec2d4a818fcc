/*
 * Reads a Chinese name, splits it into surname and given name, and opens NameResult with them as
 * the extras "xing" and "ming". The rb_fu radio button selects a two-character surname. The
 * contacts button starts ContactsListView for a result, and onActivityResult copies the returned
 * name into the text field for editing before submitting.
 */
package oms.mmc.fortunetelling.measuringtools.nametest;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Toast;

import jason.base.plug.ThemeControlActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class NameInput extends ThemeControlActivity {
	private EditText editText1;
	/**
	 * Request code for ContactsListView, matched again in onActivityResult.
	 */
	private static final int GO_TO_ContactsListView = 1;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.name_input);
		editText1 = (EditText) findViewById(R.id.editText1);

		Button submitBt = (Button) findViewById(R.id.submit);
		submitBt.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Surname length in characters: 1 by default, 2 when rb_fu is checked.
				int jq = 1;
				RadioGroup rg = (RadioGroup) (NameInput.this
						.findViewById(R.id.rg_danfu));
				if (rg.getCheckedRadioButtonId() == R.id.rb_fu) {
					jq =2;
				}
				String str = editText1.getText().toString().trim();
				String word1 = "", word2 = "";
				// Splits only names of two or more characters. For example, "张三丰" gives "张"+"三丰"
				// with jq=1 and "张三"+"丰" with jq=2, while a two-character name with jq=2 leaves
				// word2 empty.
				if (str.length() > 1) {
					word1 = str.substring(0, jq);
					word2 = str
							.substring(jq, str.length());
				}
				// Matches any character outside U+4E00–U+9FA5, the CJK Unified Ideographs block.
				String regEx = "[^\\u4e00-\\u9fa5]"; // 只可输入中文
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(str);
				// 姓或名为空时计数，并统计非中文字符
				int i = 0;
				// An empty surname or given name counts as one error, which covers one-character
				// input and an empty given part.
				if ("".equals(word1) || "".equals(word2)) {
					i++;
				}
				while (m.find()) {
					// The pattern has no groups, so groupCount is 0 and each non-Chinese character
					// adds exactly one.
					for (int n = 0; n <= m.groupCount(); n++) {
						i++;
					}
				}
				if (i > 0) {
					Toast.makeText(NameInput.this, R.string.qingshuru,
							Toast.LENGTH_SHORT).show();
				} else {
					Intent intent = new Intent(NameInput.this,
							NameResult.class);
					intent.putExtra("xing", word1);
					intent.putExtra("ming", word2);
					NameInput.this.startActivity(intent);
				}
			}
		});
		Button txl = (Button) findViewById(R.id.tongxunlu);
		txl.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
			    Integer sdkVersion = Integer.valueOf(Build.VERSION.SDK);
			    if(sdkVersion != null){
			    	Intent lvIntent = new Intent(NameInput.this,
							ContactsListView.class);
					startActivityForResult(lvIntent, GO_TO_ContactsListView);
			    }
    	
			}
		});
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only ContactsListView's C_2_R result carries a name; finishing with the back key yields a
		// different code and is ignored.
		if (requestCode == GO_TO_ContactsListView && resultCode == ContactsListView.C_2_R) {
			String resultString = data.getExtras().getString("contact_name");
			editText1.setText(resultString);
		}
	}
}
