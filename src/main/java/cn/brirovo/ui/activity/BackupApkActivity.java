/*
 * Shows the recycle-bin screen ("回收站") by scanning BackupCommands.backupDirectory with a
 * FileScanner that reports to a BackupApkHandler made for this activity. onCreate sets the layout,
 * then initView finds the list, back button and title, then initListener starts the scan and wires
 * the back button.
 */
package cn.brirovo.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.brirovo.adapter.BackupApkAdapter;
import cn.brirovo.backup.BackupCommands;
import cn.brirovo.ui.base.BaseActivity;
import cn.brirovo.utils.FileScanner;

import com.qitu.vr.R;

import java.io.File;
import java.util.List;

public class BackupApkActivity extends BaseActivity{
	ListView backupList;
	BackupApkAdapter apkAdapter;
	List apkList;
	private FileScanner scanTask;
	private ImageView backButton;
	private TextView titleText;
	
	private Handler handler = new BackupApkHandler(this);
	@Override
	protected void initView() {
		backupList=(ListView) findViewById(R.id.backup_list);
		backButton=(ImageView) findViewById(R.id.btn_back);
		titleText=(TextView)findViewById(R.id.t_title);
		titleText.setText("回收站");
	}

	@Override
	protected void initListener() {
		// The scan starts as soon as the views exist, and the handler it posts to was already
		// created with the activity's fields.
		scanTask = new FileScanner(handler, new File(BackupCommands.backupDirectory));
		scanTask.startScan();
		backButton.setOnClickListener(new BackupApkBackListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_backup_apk);
		initView();
		initListener();
	}
}
