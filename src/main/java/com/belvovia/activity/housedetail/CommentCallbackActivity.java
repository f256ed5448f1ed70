/*
 * Lets the user post a reply to one comment. The ContentR passed under "data" supplies the text
 * shown above the input, plus the id and type sent with the reply. Typing updates a character
 * counter, and Send posts the text through RealtyDAO unless it is empty. The addComment response
 * closes the screen with result code 100, which both calling screens in this document check for to
 * raise their answer counts.
 */
package com.belvovia.activity.housedetail;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.ZalteZa.activity.BaseActivity;
import com.ZalteZa.model.BusinessResponse;
import com.external.androidquery.callback.AjaxStatus;
import com.belvovia.R;
import com.belvovia.Util;
import com.belvovia.dao.RealtyDAO;
import com.belvovia.databinding.CommentcallbackActivityBinding;
import com.belvovia.model.ContentR;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentCallbackActivity extends BaseActivity implements BusinessResponse {
	private RealtyDAO realtyDAO;
	private CommentcallbackActivityBinding binding;
	private ContentR contentR;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = DataBindingUtil.setContentView(this, R.layout.commentcallback_activity);
		contentR = (ContentR) getIntent().getSerializableExtra("data");
		realtyDAO = new RealtyDAO(this);
		// Registering as listener routes DAO responses to OnMessageResponse; without it the
		// addComment reply would never close this screen.
		realtyDAO.addResponseListener(this);
		passemoji(binding.comment,300);
		binding.q.setText(contentR.content);
		binding.topViewBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CommentCallbackActivity.this.finish();
			}
		});
		binding.topViewText.setText("回复Ta");
		binding.comment.addTextChangedListener(new TextWatcher() {


			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length against the 300 limit, so 12 typed characters display
				// as "12/300".
				binding.count.setText(binding.comment.getText().toString().length() + "/300");
			}
		});
		binding.send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An empty input shows a toast and returns before any request is sent.
				if(binding.comment.getText().toString().length() == 0){
					Util.showToastView(CommentCallbackActivity.this, "请先添加内容");
					return;
				}
				realtyDAO.addComment(contentR.id,contentR.type,binding.comment.getText().toString());
			}
		});

	}


	@Override
	public void OnMessageResponse(String url, JSONObject jo, AjaxStatus status) throws JSONException {
		// Only the addComment URL is handled here; callers test for result code 100 with a
		// non-null intent, so both must be kept.
		if(url.endsWith("/rs/comment/addComment")){
			Util.showToastView(CommentCallbackActivity.this, "回复成功!");
			Intent intent = new Intent();
			intent.putExtra("data", "回复成功");
			setResult(100, intent);
			finish();
		}
	}

}
