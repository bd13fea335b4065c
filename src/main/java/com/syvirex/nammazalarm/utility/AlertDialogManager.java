package com.syvirex.nammazalarm.utility;

/**
 * The screens only construct it; their dialogs come from onCreateDialog.
 */
public class AlertDialogManager {
}
