package com.dalnotia.golfshot2.widget.dialog;

import com.dalnotia.golfshot2.app.DalnotiaListDialog;

/**
 * Base of the app's list dialogs: a dialog that shows a list from an adapter, filled by its
 * subclass.
 */
public abstract class GolfshotListDialog extends DalnotiaListDialog {

    public static final String TAG = GolfshotListDialog.class.getSimpleName();
}
