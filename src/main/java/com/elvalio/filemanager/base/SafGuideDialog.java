package com.elvalio.filemanager.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mobile.app.file.manager.explorer.R;

import obnerel.li.xui.view.BaseDialog;

public class SafGuideDialog extends BaseDialog {
	private SafGuideListener listener = null;
	private Context context = null;
	private TextView descriptionView = null;
	private Button okButton = null;
	private Button cancelButton = null;

	private String description = null;

	public SafGuideDialog(Context context) {
		super(context, R.style.DialogTheme);
		this.context = context;
		initDialog();
	}

	public void setListener(SafGuideListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_file_manager_saf_guide);
		this.descriptionView = findViewById(R.id.tv_description);
		this.descriptionView.setText(description);
		this.okButton = findViewById(R.id.btn_ok);
		this.okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
		this.cancelButton = findViewById(R.id.btn_cancel);
		this.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				cancel();
				if (listener != null) {
					listener.onCancel();
				}
			}
		});
		this.setCancelable(false);
		this.setCanceledOnTouchOutside(false);
	}

	public void setDescription(String description) {
		this.description = description;
	}

	private void initDialog() {

	}

	public interface SafGuideListener {
		public void onConfirm();

		public void onCancel();
	}
}
