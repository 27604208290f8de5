/*
 * Shows a feedback form of four checkboxes and three text fields. On commit, submitFeedback
 * gathers the checked option numbers, the trimmed texts, and the device model and OS release. It
 * hands them to a FeedbackSubmitRunnable on a new thread and then resets the form. onCreate must
 * set the layout before initViews finds the views and bindListeners wires them.
 */
package cn.brirovo.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.brirovo.ui.base.BaseActivity;
import cn.brirovo.vrutils.VrUtils;

import com.qitu.vr.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户反馈
 */
public class VrFeedbackActivity extends BaseActivity implements View.OnClickListener{

	private ImageView commitButton,backButton;
	
	private CheckBox feedbackOption1,feedbackOption2,feedbackOption3,feedbackOption4;
	
	private EditText phoneModelEdit,contentEdit,emailEdit;
	
	Handler handler = new FeedbackHandler(this);
	
	private void submitFeedback(){
		boolean flag1 = false,flag2 = false,flag3 = false,flag4 = false;
		flag1 = feedbackOption1.isChecked();
		flag2 = feedbackOption2.isChecked();
		flag3 = feedbackOption3.isChecked();
		flag4 = feedbackOption4.isChecked();
		// Holds the numbers of the checked options in order, e.g. options 1 and 3 give [1, 3]; it
		// is empty when only text was entered.
		List feedType = new ArrayList();
		if(flag1){
			feedType.add(1);
		}
		if(flag2){
			feedType.add(2);
		}
		if(flag3){
			feedType.add(3);
		}
		if(flag4){
			feedType.add(4);
		}
		
		String phoneModel = phoneModelEdit.getText().toString().trim();
		String content = contentEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		final String modelId = Build.MODEL;
		final String versionCode = Build.VERSION.RELEASE;
		
		// A submission needs at least one checked option or one field that is non-empty after
		// trimming, so a field of spaces alone does not count.
		if(flag1 || flag2 || flag3 || flag4 || !TextUtils.isEmpty(phoneModel) || !TextUtils.isEmpty(content) || !TextUtils.isEmpty(email) ){
			new Thread(new FeedbackSubmitRunnable(this,feedType,phoneModel,content,email,modelId,versionCode)).start();
			// The toast and the reset follow the thread start at once, without waiting for the
			// send to finish.
			VrUtils.showToast(this, "已提交", 600L);
			resetForm();
		} else {
			// Nothing is sent when the form is empty.
			Toast.makeText(this, "您还没写东西呢", Toast.LENGTH_SHORT).show();
		}
	}
	
	private void resetForm(){
		feedbackOption1.setChecked(false);
		feedbackOption2.setChecked(false);
		feedbackOption3.setChecked(false);
		feedbackOption4.setChecked(false);
		
		phoneModelEdit.setText("");
		contentEdit.setText("");
		emailEdit.setText("");
	}
	
	@Override
	protected void initViews() {
		backButton =(ImageView) findViewById(R.id.vr_img_user_back);
		commitButton=(ImageView) findViewById(R.id.vr_img_commit);
		
		feedbackOption1 = (CheckBox) findViewById(R.id.vr_cb_feedback_01);
		feedbackOption2 = (CheckBox) findViewById(R.id.vr_cb_feedback_02);
		feedbackOption3 = (CheckBox) findViewById(R.id.vr_cb_feedback_03);
		feedbackOption4 = (CheckBox) findViewById(R.id.vr_cb_feedback_04);
		
		phoneModelEdit = (EditText) findViewById(R.id.vr_et_phone_model);
		contentEdit = (EditText) findViewById(R.id.vr_et_content);
		emailEdit = (EditText) findViewById(R.id.vr_et_email);
	}

	@Override
	protected void bindListeners() {
		// Runs after initViews, which must have found both buttons first.
		backButton.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// A null view is ignored.
		if(v == null){
			return;
		}
		switch (v.getId()) {
			case R.id.vr_img_user_back:
                  finish();
				break;
			case R.id.vr_img_commit:
				submitFeedback();
				break;
			}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vr_activity_feedback);
		initViews();
		bindListeners();
	}
}
