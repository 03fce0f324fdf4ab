package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.storage.dialog.BaseDialog;

public class FileRenameDialog
  extends BaseDialog
{
  private String extension;
  private Context context = null;
  private EditText nameInput = null;
  private String originalName = null;
  
  public FileRenameDialog(Context paramContext)
  {
    super(paramContext);
    this.context = paramContext;
    setupLayout();
  }
  
  private void setupLayout()
  {
    setCustomLayout(R.layout.dialog_diy_file_manager_rename);
  }
  
  @Override
  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    this.nameInput = findViewById(R.id.et_name);
    if (!TextUtils.isEmpty(this.originalName))
    {
      this.nameInput.setText(this.originalName);
      this.nameInput.setSelection(this.originalName.length());
    }
  }
  
  public String getFileName(boolean isDirectory)
  {
    if (!isDirectory)
    {
      StringBuilder localStringBuilder = new StringBuilder();
      localStringBuilder.append(this.nameInput.getText().toString());
      localStringBuilder.append(this.extension);
      return localStringBuilder.toString();
    }
    return this.nameInput.getText().toString();
  }
  
  public void setFileName(String paramString, boolean isDirectory)
  {
    if (TextUtils.isEmpty(paramString)) {
      return;
    }
    // For files, the extension is kept apart so only the base name is edited
    if (!isDirectory)
    {
      int i = paramString.lastIndexOf(".");
      if (i != -1)
      {
        this.extension = paramString.substring(i);
        this.originalName = paramString.substring(0, i);
      }
      else
      {
        this.extension = "";
        this.originalName = paramString;
      }
    }
    else
    {
      this.originalName = paramString;
    }
  }
  
  @Override
  public boolean shouldBlockConfirm()
  {
    String str = this.nameInput.getText().toString();
    if (TextUtils.isEmpty(str))
    {
      Toast.makeText(this.context, this.context.getResources().getString(R.string.file_manager_add_error_empty_toast_title), Toast.LENGTH_SHORT).show();
      return true;
    }
    if (str.contains("/"))
    {
      this.nameInput.setText("");
      Toast.makeText(this.context, this.context.getResources().getString(R.string.file_manager_add_error_characters_toast_title), Toast.LENGTH_SHORT).show();
      return true;
    }
    return false;
  }
}
