// Stand-in for Material Dialogs (com.afollestad.materialdialogs.DialogAction, obfuscated b): which button was pressed.
package com.afollestad.materialdialogs;

public enum b {
    POSITIVE, NEGATIVE
}
