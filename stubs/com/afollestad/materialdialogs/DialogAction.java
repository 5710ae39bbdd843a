// Stand-in for the material-dialogs 0.9.x library (not served as usable here): the dialog's buttons.
package com.afollestad.materialdialogs;

public enum DialogAction {
    POSITIVE, NEUTRAL, NEGATIVE
}
