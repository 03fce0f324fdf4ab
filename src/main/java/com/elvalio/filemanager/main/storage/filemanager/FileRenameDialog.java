/*
 * Rename dialog that edits a name in a text field. For a file, the extension is kept out of the
 * editable text and added back when the name is read. setFileName must run before the dialog is
 * first shown, because onCreate copies originalName into the field. getFileName needs the same
 * isDirectory flag so the extension is only re-added for files.
 */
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
  /**
   * The part of a file name from its last dot onward, dot included, e.g. ".txt"; only setFileName
   * assigns it, and only for files.
   */
  private String extension;
  private Context context = null;
  private EditText nameInput = null;
  private String originalName = null;
  
  public FileRenameDialog(Context context)
  {
    super(context);
    this.context = context;
    setupLayout();
  }
  
  private void setupLayout()
  {
    setCustomLayout(R.layout.dialog_diy_file_manager_rename);
  }
  
  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    this.nameInput = findViewById(R.id.et_name);
    // An empty base name leaves the field blank; otherwise the cursor goes after the prefilled
    // text.
    if (!TextUtils.isEmpty(this.originalName))
    {
      this.nameInput.setText(this.originalName);
      this.nameInput.setSelection(this.originalName.length());
    }
  }
  
  public String getFileName(boolean isDirectory)
  {
    // Folders get the text as typed, while files get the text plus the stored extension, e.g.
    // "report" + ".pdf" gives "report.pdf".
    if (!isDirectory)
    {
      StringBuilder builder = new StringBuilder();
      builder.append(this.nameInput.getText().toString());
      builder.append(this.extension);
      return builder.toString();
    }
    return this.nameInput.getText().toString();
  }
  
  public void setFileName(String name, boolean isDirectory)
  {
    if (TextUtils.isEmpty(name)) {
      return;
    }
    // For files, the extension is kept apart so only the base name is edited
    if (!isDirectory)
    {
      // Splits at the last dot, so "a.tar.gz" leaves "a.tar" editable with ".gz" kept apart. A
      // name starting with its only dot, like ".profile", gives an empty editable part and the
      // whole name as extension.
      int i = name.lastIndexOf(".");
      if (i != -1)
      {
        this.extension = name.substring(i);
        this.originalName = name.substring(0, i);
      }
      else
      {
        this.extension = "";
        this.originalName = name;
      }
    }
    else
    {
      this.originalName = name;
    }
  }
  
  /**
   * Returning true keeps the dialog from confirming. The check sees only the edited base name,
   * before the extension is added. Empty text shows a toast, and text containing '/' is also
   * cleared.
   */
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
