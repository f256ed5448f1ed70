/*
 * Screen that edits a record's name and phone number, prefilled from the "id", "name" and "tel"
 * intent extras. A TextWatcher strips disallowed characters from the name as it is typed and cuts
 * it to mMaxlength characters. The save button runs ksave, which checks the phone length and sends
 * the update through a BaoBeiDAO created on first use. The DAO answers through OnMessageResponse,
 * which returns result code 100 with the field texts and closes the screen, and onDestroy detaches
 * the listener again.
 */
package com.belvovia;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.dao.BaoBeiDAO;
import com.belvovia.model.BaoBei;

import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdatedkrActivity extends BaseActivity implements BusinessResponse {


	  private TextView quxiao;
	  private TextView save;
	  private EditText viewMan;
	  private EditText viewTel;
	  String id;
	  int mMaxlength=100;
	  private BaoBei baobei;
	  private BaoBeiDAO baobeidao;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_updatedkr);


			Intent intent = getIntent();
			// id is kept in a field because ksave sends it with the update long after onCreate has
			// returned.
			id = intent.getStringExtra("id");
			String name = intent.getStringExtra("name");
			String tel = intent.getStringExtra("tel");

			viewMan = (EditText) findViewById(R.id.view_Man);
			viewTel = (EditText) findViewById(R.id.view_tel);
			viewMan.setText(name);
			viewTel.setText(tel);
			quxiao = (TextView) findViewById(R.id.top_view_back);
			quxiao.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
			viewMan.addTextChangedListener(new TextWatcher() {
				private int cou =0;
				int selectionEnd = 0;
				
				@Override
				public void onTextChanged(CharSequence s, int start, int before,
						int count) {
					cou=before+count;
					String editable = viewMan.getText().toString();
					String str = stringFilter(editable);
				    // Calling setText fires this watcher again; on that pass the text is already
				    // filtered, so the strings match and the re-entry stops. The cursor is then
				    // moved to the end because the replaced text may be shorter.
				    if(!editable.equals(str)){
				      viewMan.setText(str);
				    }
				    viewMan.setSelection(viewMan.length());
				    cou =viewMan.length();
				}
				
				@Override
				public void beforeTextChanged(CharSequence s, int start, int before,
						int count) {
					
				}
				
				@Override
				public void afterTextChanged(Editable s) {
					// cou holds the length left by onTextChanged; with the cursor at the end,
					// deleting from mMaxlength to the selection end trims the excess, e.g. 105
					// characters lose positions 100 to 104.
					if(cou>mMaxlength){
						selectionEnd = viewMan.getSelectionEnd();
						s.delete(mMaxlength, selectionEnd);
					}

				}
			});
			save = (TextView) findViewById(R.id.top_view_tijiao);
			save.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					ksave();
				}
			});
		}
		  /**
		   * Keeps only ASCII letters, digits and characters from U+4E00 to U+9FA5, then trims;
		   * e.g. "Li Ming-1!" becomes "LiMing1".
		   */
		  public static String stringFilter(String str) throws PatternSyntaxException {
				/*             
	     清除掉所有特殊字符
	     */
				String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
				Pattern p = Pattern.compile(regEx);
				Matcher m = p.matcher(str);
				return m.replaceAll("").trim();
			}
			/**
			 * 提交保存
			 */
			protected void ksave() {

				
				String name=viewMan.getText().toString().trim();
				String tel=viewTel.getText().toString().trim();
				// The trimmed phone must have at least 11 characters; a 10-digit entry gets a
				// toast and nothing is sent.
				if(tel.length()<11){
					Util.showToastView(this, R.string.phone_number_can_not_format);
					return;
				}
				// The DAO is created once, so this activity is registered as its listener once
				// however often save is pressed.
				if (baobeidao ==null){
					baobeidao=new BaoBeiDAO(this);
					baobeidao.addResponseListener(this);
				}
				baobeidao.update(name,tel,id);
			}
				@Override
				public void OnMessageResponse(String url, JSONObject jo,
						AjaxStatus status) throws JSONException {
					url.endsWith("/rs/baobei/editViewMan");
					// Any response shows the success toast; the returned extras carry the
					// untrimmed field texts, while the values sent were trimmed.
					Util.showToastView(this, R.string.name_tijiao_success);
					Intent intent=new Intent();
					intent.putExtra("viewMan",viewMan.getText().toString());
					intent.putExtra("viewTel",viewTel.getText().toString());
					setResult(100,intent);
					finish();
				}
				
				@Override
				public void onDestroy() {
					super.onDestroy();
					if(baobeidao!=null){
						baobeidao.removeResponseListener(this);
					}
				}
			
		
		
		
}
