/*
 * Dialog that takes a new name in a text field inside the shared BaseDialog frame and refuses to
 * confirm while the name is empty or contains a slash. The field is only looked up in onCreate, so
 * getInputText and shouldBlockConfirm need the dialog to have been shown first.
 */
package com.elvalio.filemanager.main.storage.filemanager;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.Toast;

import com.mobile.app.file.manager.explorer.R;
import com.elvalio.filemanager.main.storage.dialog.BaseDialog;
import com.elvalio.filemanager.view.toast.ToastUtils;

public class FileAddDialog
  extends BaseDialog
{
  private Context context = null;
  private EditText nameInput = null;
  
  public FileAddDialog(Context context)
  {
    super(context);
    this.context = context;
    setupLayout();
  }
  
  private void setupLayout()
  {
    setCustomLayout(R.layout.dialog_diy_file_manager_add);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.nameInput = findViewById(R.id.et_name);
  }
  
  public String getInputText()
  {
    // Returns the text as typed, without trimming.
    return this.nameInput.getText().toString();
  }
  
  /**
   * Returning true keeps the dialog from confirming. Empty text only shows a toast, while text
   * containing '/', the path separator, is also wiped from the field. Whitespace-only text is not
   * empty to TextUtils.isEmpty, so it passes.
   */
  @Override
  public boolean shouldBlockConfirm()
  {
    String str = this.nameInput.getText().toString();
    if (TextUtils.isEmpty(str))
    {
      ToastUtils.show(this.context, this.context.getResources().getString(R.string.file_manager_add_error_empty_toast_title), Toast.LENGTH_SHORT);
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
